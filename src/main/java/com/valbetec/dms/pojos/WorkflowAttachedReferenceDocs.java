package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The reference documents attached to a task before it is completed. */
public class WorkflowAttachedReferenceDocs {

  @Expose @SerializedName("files")
  private List<WorkflowFile> files = new ArrayList<>();

  public List<WorkflowFile> getFiles() {
    return files;
  }
}
