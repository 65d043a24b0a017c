/*
 * Answer to creating a folder: the new folder next to the success flag and message.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateFolderResponse extends BasicResponse {

  @Expose @SerializedName("folder")
  private FileFolder folder;

  public FileFolder getFolder() {
    return folder;
  }
}
