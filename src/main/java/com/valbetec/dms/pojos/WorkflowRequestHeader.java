/*
 * Adds the workflow's name and description, read by Gson from the JSON keys "name" and
 * "description", to the WorkflowInstance fields.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The header of a workflow's start form. */
public class WorkflowRequestHeader extends WorkflowInstance {

  @Expose @SerializedName("name")
  private String name;

  @Expose @SerializedName("description")
  private String description;

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }
}
