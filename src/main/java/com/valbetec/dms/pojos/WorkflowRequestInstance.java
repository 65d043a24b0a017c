/*
 * Adds the request's name, its workflow process name and its priority to the WorkflowInstance
 * fields. All three are strings from the server's JSON, and the class has getters only.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A request started from a workflow. */
public class WorkflowRequestInstance extends WorkflowInstance {

  @Expose @SerializedName("name")
  private String name;

  @Expose @SerializedName("wkfProcessName")
  private String wkfProcessName;

  @Expose @SerializedName("priority")
  private String priority;

  public String getName() {
    return name;
  }

  public String getWkfProcessName() {
    return wkfProcessName;
  }

  public String getPriority() {
    return priority;
  }
}
