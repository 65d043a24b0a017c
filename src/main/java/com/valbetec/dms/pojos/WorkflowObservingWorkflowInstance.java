/*
 * Holds one workflow entry that the user observes rather than acts on, as read from JSON by Gson.
 * It adds process, revision, current-task and priority details to the shared fields inherited from
 * WorkflowInstance. Only name, process name, current task info and modified date are exposed
 * through getters.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The type Workflow observing workflow instance. */
public class WorkflowObservingWorkflowInstance extends WorkflowInstance {

  @Expose @SerializedName("statusId")
  private String statusId;

  @Expose @SerializedName("modifiedByFirstName")
  private String modifiedByFirstName;

  @Expose @SerializedName("modifiedByLastName")
  private String modifiedByLastName;

  @Expose @SerializedName("name")
  private String name;

  @Expose @SerializedName("modifiedByLoginName")
  private String modifiedByLoginName;

  @Expose @SerializedName("modifiedById")
  private String modifiedById;

  @Expose @SerializedName("revisionNumber")
  private String revisionNumber;

  @Expose @SerializedName("wkfProcessDefId")
  private String wkfProcessDefId;

  /**
   * Task count stays as text, as all fields here are Strings.
   */
  @Expose @SerializedName("currentTaskCount")
  private String currentTaskCount;

  @Expose @SerializedName("modifiedDate")
  private String modifiedDate;

  @Expose @SerializedName("approvalTaskStatus")
  private String approvalTaskStatus;

  @Expose @SerializedName("wkfProcessName")
  private String wkfProcessName;

  @Expose @SerializedName("objectType")
  private String objectType;

  /**
   * Current task details arrive as one string and are returned unparsed by getCurrentTaskInfo.
   */
  @Expose @SerializedName("currentTaskInfo")
  private String currentTaskInfo;

  @Expose @SerializedName("priority")
  private String priority;

  public String getName() {
    return name;
  }

  public String getWkfProcessName() {
    return wkfProcessName;
  }

  public String getCurrentTaskInfo() {
    return currentTaskInfo;
  }

  /**
   * Returns the raw date text from the JSON; no date parsing or formatting happens here.
   */
  public String getModifiedDate() {
    return modifiedDate;
  }
}
