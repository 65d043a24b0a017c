/*
 * Answer of a properties request, carrying the properties object next to the success flag and
 * message.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PropertiesResponse extends BasicResponse {

  @Expose @SerializedName("properties")
  private FileFolderProperty properties;

  public FileFolderProperty getProperties() {
    return properties;
  }
}
