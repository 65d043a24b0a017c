/*
 * Gson fills the GUID, name and formTaskMapId from the server's JSON. The class has getters only,
 * so these values are set only through deserialization.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A file attached to a workflow request or task. */
public class WorkflowFile extends ListItem {

  @Expose @SerializedName("fileGUID")
  private String fileGUID;

  @Expose @SerializedName("fileName")
  private String fileName;

  @Expose @SerializedName("formTaskMapId")
  private String formTaskMapId;

  public String getFileGUID() {
    return fileGUID;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFormTaskMapId() {
    return formTaskMapId;
  }
}
