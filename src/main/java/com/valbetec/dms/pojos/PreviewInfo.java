/*
 * Describes a file's preview as Gson reads it, with the status and type kept as strings and tested
 * through the is- methods. Each test calls equals on the constant, so a missing status or type
 * reads as false instead of throwing. A null previewStatus, for example, is neither available nor
 * publishing.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the server says of a file's preview: its kind, pages and whether it is ready. */
public class PreviewInfo implements Serializable {

  @Expose @SerializedName("fileId")
  private String fileId;

  @Expose @SerializedName("containerId")
  private String containerId;

  @Expose @SerializedName("objectType")
  private String objectType;

  @Expose @SerializedName("fileName")
  private String fileName;

  @Expose @SerializedName("fileType")
  private String fileType;

  /**
   * JSON key "revisionNumber"; 0 when the server leaves it out.
   */
  @Expose @SerializedName("revisionNumber")
  private int revision;

  /**
   * 0 when the server sends no page count.
   */
  @Expose @SerializedName("totalPages")
  private int totalPages;

  /** AVAILABLE, PUBLISHING or NOT_AVAILABLE. */
  @Expose @SerializedName("previewStatus")
  private String previewStatus;

  /** TEXT, SDN, PDF, SVG or IMAGE. */
  @Expose @SerializedName("previewType")
  private String previewType;

  public String getFileId() {
    return fileId;
  }

  public String getContainerId() {
    return containerId;
  }

  public String getObjectType() {
    return objectType;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFileType() {
    return fileType;
  }

  public int getRevision() {
    return revision;
  }

  public int getTotalPages() {
    return totalPages;
  }

  /**
   * Only this status lets an offline task start downloading.
   */
  public boolean isAvailable() {
    return "AVAILABLE".equals(previewStatus);
  }

  public boolean isPublishing() {
    return "PUBLISHING".equals(previewStatus);
  }

  public boolean isText() {
    return "TEXT".equals(previewType);
  }

  public boolean isSdn() {
    return "SDN".equals(previewType);
  }

  public boolean isPdf() {
    return "PDF".equals(previewType);
  }

  public boolean isSvg() {
    return "SVG".equals(previewType);
  }
}
