/*
 * Holds one workflow task as read from JSON by Gson. It adds the assignee, the request initiator,
 * process links, due date, status and delegation and escalation flags to the shared fields
 * inherited from WorkflowInstance. Most getters return raw strings; the person-name getters turn
 * null into an empty string. Three methods interpret text: task type by exact match, task status
 * by substring search in a fixed order, and overdue by comparing with "1". The nested enums hold
 * the values these methods can return.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The type Workflow task instance. */
public class WorkflowTaskInstance extends WorkflowInstance {

  @Expose @SerializedName("revisionNumber")
  private String revisionNumber;

  @Expose @SerializedName("requestInitiatorCreatedDate")
  private String requestInitiatorCreatedDate;

  @Expose @SerializedName("updatedDate")
  private String updatedDate;

  @Expose @SerializedName("requestInitiatorEmailId")
  private String requestInitiatorEmailId;

  @Expose @SerializedName("assignedToFirstName")
  private String assignedToFirstName;

  @Expose @SerializedName("requestInitiatorId")
  private String requestInitiatorId;

  @Expose @SerializedName("assignedToEmailId")
  private String assignedToEmailId;

  @Expose @SerializedName("requestInitiatorFirstName")
  private String requestInitiatorFirstName;

  @Expose @SerializedName("assignmentMode")
  private String assignmentMode;

  @Expose @SerializedName("wkfProcessInstanceId")
  private String wkfProcessInstanceId;

  @Expose @SerializedName("assignedToLoginName")
  private String assignedToLoginName;

  @Expose @SerializedName("statusId")
  private String statusId;

  @Expose @SerializedName("wkfProcessDefId")
  private String wkfProcessDefId;

  @Expose @SerializedName("wkFTaskCategory")
  private String wkFTaskCategory;

  @Expose @SerializedName("wkfTaskType")
  private String wkfTaskType;

  @Expose @SerializedName("assignedToId")
  private String assignedToId;

  @Expose @SerializedName("wkfProcessName")
  private String wkfProcessName;

  @Expose @SerializedName("isDelegated")
  private String isDelegated;

  /**
   * Gson fills this field from either "isOverdue" or "overdue"; if both appear, the later key
   * wins.
   */
  @Expose
  @SerializedName(value = "isOverdue", alternate = "overdue")
  private String isOverdue;

  @Expose @SerializedName("name")
  private String name;

  @Expose @SerializedName("requestInitiatorLoginName")
  private String requestInitiatorLoginName;

  @Expose @SerializedName("requestInitiatorLastName")
  private String requestInitiatorLastName;

  @Expose @SerializedName("assignedToDate")
  private String assignedToDate;

  @Expose @SerializedName("wkfProcessInstanceName")
  private String wkfProcessInstanceName;

  @Expose @SerializedName("wkfProcessKey")
  private String wkfProcessKey;

  @Expose @SerializedName("objectType")
  private String objectType;

  @Expose @SerializedName("priority")
  private String priority;

  @Expose @SerializedName("assignedToLastName")
  private String assignedToLastName;

  @Expose @SerializedName("taskStatus")
  private String taskStatus;

  @Expose @SerializedName("dueDate")
  private String dueDate;

  @Expose @SerializedName("enableDelegation")
  private String enableDelegation;

  @Expose @SerializedName("comment")
  private String comment;

  @Expose @SerializedName("wkfTaskKey")
  private String wkfTaskKey;

  @Expose @SerializedName("isEscalated")
  private String isEscalated;

  @Expose @SerializedName("isDrafted")
  private String isDrafted;

  public String getObjectType() {
    return objectType;
  }

  public String getName() {
    return name;
  }

  public String getDueDate() {
    return dueDate;
  }

  public String getWkfProcessName() {
    return wkfProcessName;
  }

  public String getWkfProcessInstanceId() {
    return wkfProcessInstanceId;
  }

  public String getWkfProcessInstanceName() {
    return wkfProcessInstanceName;
  }

  public String getRequestInitiatorFirstName() {
    // Initiator and assignee names return an empty string when missing, so joining first and last
    // names never produces "null".
    if (requestInitiatorFirstName == null) return "";
    return requestInitiatorFirstName;
  }

  public String getRequestInitiatorLastName() {
    if (requestInitiatorLastName == null) return "";
    return requestInitiatorLastName;
  }

  /**
   * Returns the same field as getRequestInitiatorLoginName.
   */
  public String getLoginName() {
    return requestInitiatorLoginName;
  }

  public String getRequestInitiatorCreatedDate() {
    return requestInitiatorCreatedDate;
  }

  public String getRequestInitiatorLoginName() {
    return requestInitiatorLoginName;
  }

  public String getAssignedToFirstName() {
    if (assignedToFirstName == null) return "";
    return assignedToFirstName;
  }

  public String getAssignedToLastName() {
    if (assignedToLastName == null) return "";
    return assignedToLastName;
  }

  public String getAssignedToLoginName() {
    return assignedToLoginName;
  }

  public String getAssignedToDate() {
    return assignedToDate;
  }

  public String getUpdatedDate() {
    return updatedDate;
  }

  public String getAssignedToEmailId() {
    return assignedToEmailId;
  }

  public TaskType getTaskType() {

    // Exact, case-sensitive match on the raw task type; any other text, such as "review", returns
    // null.
    switch (getWkfTaskType()) {
      case "REVIEW":
        return TaskType.REVIEW;
      case "APPROVE":
        return TaskType.APPROVE;
      case "SYSTEM_TASK":
        return TaskType.SYSTEM_TASK;
    }
    return null;
  }

  private String getWkfTaskType() {
    return wkfTaskType;
  }

  public TaskStatus getTaskStatus() {
    if (taskStatus == null) {
      return null;
    } else if (taskStatus.contains("APPROVED")) {
      return TaskStatus.APPROVED;
    } else if (taskStatus.contains("REJECTED")) {
      return TaskStatus.REJECTED;
    } else if (taskStatus.contains("DELEGATED")) {
      return TaskStatus.DELEGATED;
    } else if (taskStatus.contains("COMPLETED")) {
      return TaskStatus.COMPLETED;
    } else if (taskStatus.contains("FAILED")) {
      return TaskStatus.FAILED;
    }
    return null;
  }

  public String getComment() {
    return comment;
  }

  public boolean isOverdue() {
    // Only the exact text "1" means overdue; "true", "0" or a missing value give false.
    return isOverdue != null && isOverdue.equals("1");
  }

  /** The enum Task type. */
  public enum TaskType {
    /**
     * The values getTaskType can return; it returns null for any other task type.
     */
    APPROVE,
    REVIEW,
    SYSTEM_TASK
  }

  /** The enum Task status. */
  public enum TaskStatus {
    /**
     * The values getTaskStatus can return; it returns null for a null status or one that matches
     * none of them.
     */
    APPROVED,
    REJECTED,
    DELEGATED,
    FAILED,
    COMPLETED
  }
}
