/*
 * Holds one file or folder as Gson reads it from a listing, with each field mapped to its JSON
 * key. Absent keys leave strings null and flags false. The three setters change the name, favorite
 * flag and parent in place.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A file or folder of a container, as the listing endpoints return it. */
public class FileFolder extends ListItem {

  @Expose @SerializedName("id")
  private String id;

  @Expose @SerializedName("name")
  private String name;

  /**
   * JSON key "isFolder"; a missing key reads as a file.
   */
  @Expose @SerializedName("isFolder")
  private boolean folder;

  @Expose @SerializedName("isFavorite")
  private boolean favorite;

  @Expose @SerializedName("parentId")
  private String parentId;

  @Expose @SerializedName("containerId")
  private String containerId;

  /**
   * Kept with containerId, as both name the offline folder of a file.
   */
  @Expose @SerializedName("objectType")
  private String objectType;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public boolean isFolder() {
    return folder;
  }

  public boolean isFavorite() {
    return favorite;
  }

  public void setFavorite(final boolean favorite) {
    this.favorite = favorite;
  }

  public String getParentId() {
    return parentId;
  }

  public void setParentId(final String parentId) {
    this.parentId = parentId;
  }

  public String getContainerId() {
    return containerId;
  }

  public String getObjectType() {
    return objectType;
  }
}
