/*
 * Holds one workflow query or message entry read from JSON by Gson. It adds task, process,
 * recipient and message fields, together with read, reply and edit flags, to the shared fields
 * inherited from WorkflowInstance. The getters return the stored strings unchanged, and each one
 * gives null when its key was missing.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The type Workflow Query Instance. */
public class WorkflowQueryInstance extends WorkflowInstance {

  /**
   * Read, replied and edit flags are kept as raw strings; nothing here converts them to booleans.
   */
  @Expose @SerializedName("isRead")
  private String isRead;

  @Expose @SerializedName("wkfTaskInstanceName")
  private String wkfTaskInstanceName;

  @Expose @SerializedName("wkfProcessInstanceId")
  private String wkfProcessInstanceId;

  @Expose @SerializedName("wkfProcessName")
  private String wkfProcessName;

  @Expose @SerializedName("recipientUserFirstName")
  private String recipientUserFirstName;

  @Expose @SerializedName("objectType")
  private String objectType;

  @Expose @SerializedName("wkfTaskInstanceDescription")
  private String wkfTaskInstanceDescription;

  @Expose @SerializedName("isReplied")
  private String isReplied;

  @Expose @SerializedName("isEdit")
  private String isEdit;

  @Expose @SerializedName("recipientUserEmailId")
  private String recipientUserEmailId;

  @Expose @SerializedName("recipientUserId")
  private String recipientUserId;

  @Expose @SerializedName("recipientId")
  private String recipientId;

  @Expose @SerializedName("wkfProcessInstanceName")
  private String wkfProcessInstanceName;

  @Expose @SerializedName("recipientUserLastName")
  private String recipientUserLastName;

  /**
   * Parent and root parent ids are stored for deserialization and have no getters in this class.
   */
  @Expose @SerializedName("rootParentId")
  private String rootParentId;

  @Expose @SerializedName("message")
  private String message;

  @Expose @SerializedName("recipientUserLoginName")
  private String recipientUserLoginName;

  @Expose @SerializedName("parentId")
  private String parentId;

  @Expose @SerializedName("wkfTaskInstanceId")
  private String wkfTaskInstanceId;

  /**
   * Returns the message text exactly as received, with no trimming or decoding.
   */
  public String getMessage() {
    return message;
  }

  public String getWkfProcessInstanceName() {
    return wkfProcessInstanceName;
  }

  public String getWkfTaskInstanceName() {
    return wkfTaskInstanceName;
  }

  /**
   * Recipient names have no empty-string fallback, unlike the creator names in WorkflowInstance,
   * so callers joining them must handle null themselves.
   */
  public String getRecipientUserFirstName() {
    return recipientUserFirstName;
  }

  public String getRecipientUserLastName() {
    return recipientUserLastName;
  }

  /**
   * Login name of the recipient; null if the key was absent.
   */
  public String getRecipientUserLoginName() {
    return recipientUserLoginName;
  }
}
