/*
 * Holds one available workflow definition read from JSON by Gson. It adds definition details to
 * the shared fields inherited from WorkflowInstance, such as category, version, status, visibility
 * and upload-field counts. Every field is a String, so counts and flags stay as text and are not
 * parsed here.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The type Workflow available workflow instance. */
public class WorkflowAvailableWorkflowInstance extends WorkflowInstance {

  @Expose @SerializedName("categoryId")
  private String categoryId;

  @Expose @SerializedName("description")
  private String description;

  @Expose @SerializedName("modifiedByFirstName")
  private String modifiedByFirstName;

  @Expose @SerializedName("status")
  private String status;

  @Expose @SerializedName("modifiedByLastName")
  private String modifiedByLastName;

  @Expose @SerializedName("name")
  private String name;

  @Expose @SerializedName("categoryName")
  private String categoryName;

  @Expose @SerializedName("modifiedByLoginName")
  private String modifiedByLoginName;

  @Expose @SerializedName("modifiedById")
  private String modifiedById;

  @Expose @SerializedName("workflowType")
  private String workflowType;

  @Expose @SerializedName("version")
  private String version;

  /**
   * Upload-field counts are kept as text: under Gson's String handling, a JSON number 2 or a JSON
   * string "2" both end up as "2".
   */
  @Expose @SerializedName("mainDocUploadFieldCount")
  private String mainDocUploadFieldCount;

  @Expose @SerializedName("workflowStatus")
  private String workflowStatus;

  @Expose @SerializedName("modifiedDate")
  private String modifiedDate;

  @Expose @SerializedName("refDocUploadFieldCount")
  private String refDocUploadFieldCount;

  @Expose @SerializedName("hasFileUpload")
  private String hasFileUpload;

  @Expose @SerializedName("visibilityMode")
  private String visibilityMode;

  @Expose @SerializedName("workflowStatusId")
  private String workflowStatusId;

  /**
   * Name and description are the only fields in this class with setters, so the other fields get
   * values only through deserialization.
   */
  public void setName(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Returns null when the JSON had no categoryName key; unlike the creator-name getters in
   * WorkflowInstance, there is no empty-string fallback.
   */
  public String getCategoryName() {
    return categoryName;
  }
}
