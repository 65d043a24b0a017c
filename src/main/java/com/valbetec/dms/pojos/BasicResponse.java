package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Every server answer carries a success flag and, on failure, a message. */
public class BasicResponse {

  @Expose @SerializedName("success")
  private boolean success;

  @Expose @SerializedName("message")
  private String message;

  public boolean isSuccess() {
    return success;
  }

  public String getMessage() {
    return message;
  }
}
