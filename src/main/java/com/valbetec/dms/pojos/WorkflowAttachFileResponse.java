/*
 * Gson-mapped reply to a file attach, carrying the stored file's GUID beside the BasicResponse
 * fields.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkflowAttachFileResponse extends BasicResponse {

  @Expose @SerializedName("fileGUID")
  private String fileGUID;

  public String getFileGUID() {
    return fileGUID;
  }
}
