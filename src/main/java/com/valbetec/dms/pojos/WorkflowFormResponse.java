package com.valbetec.dms.pojos;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A workflow form: the instance it belongs to, of the caller's type, and its fields. */
public class WorkflowFormResponse extends BasicResponse {

  @Expose @SerializedName("instance")
  private JsonObject instance;

  @Expose @SerializedName("formData")
  private List<WorkflowRequestBody> formData;

  public JsonObject getInstance() {
    return instance;
  }

  public List<WorkflowRequestBody> getFormData() {
    return formData;
  }
}
