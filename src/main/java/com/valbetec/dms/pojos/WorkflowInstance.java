/*
 * Holds the fields shared by every workflow list entry: id, creation and completion dates, engine
 * status and creator details, as read from JSON by Gson. The subclasses for available, observing,
 * query and task entries extend it, so one mapping of these keys serves all four.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The type Workflow Instance. */
public class WorkflowInstance extends ListItem {

  @Expose @SerializedName("id")
  private String id;

  @Expose @SerializedName("createdDate")
  private String createdDate;

  @Expose @SerializedName("completedDate")
  private String completedDate;

  @Expose @SerializedName("createdByLastName")
  private String createdByLastName;

  /**
   * Gson fills this field from either "activitiStatus" or "activitiTaskStatus"; if both keys
   * appear, the later one in the JSON wins, and serialization writes "activitiStatus".
   */
  @Expose
  @SerializedName(value = "activitiStatus", alternate = "activitiTaskStatus")
  private String activitiStatus;

  @Expose @SerializedName("createdByLoginName")
  private String createdByLoginName;

  @Expose @SerializedName("createdByEmailId")
  private String createdByEmailId;

  @Expose @SerializedName("createdByFirstName")
  private String createdByFirstName;

  @Expose @SerializedName("createdById")
  private String createdById;

  public void setId(final String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public String getActivitiStatus() {
    return activitiStatus;
  }

  public String getCompletedDate() {
    return completedDate;
  }

  public String getCreatedByFirstName() {
    // Returns an empty string rather than null when the JSON omits the name, so joining first and
    // last names never yields the text "null".
    if (createdByFirstName == null) return "";
    return createdByFirstName;
  }

  public String getCreatedByLastName() {
    if (createdByLastName == null) return "";
    return createdByLastName;
  }

  /**
   * Login name has no empty fallback and may be null.
   */
  public String getCreatedByLoginName() {
    return createdByLoginName;
  }

  public String getCreatedDate() {
    return createdDate;
  }
}
