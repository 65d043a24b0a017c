package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A public link to a file or folder. */
public class ShareLink {

  @Expose @SerializedName("id")
  private String id;

  @Expose @SerializedName("link")
  private String link;

  public String getId() {
    return id;
  }

  public String getLink() {
    return link;
  }
}
