/*
 * Answer of a preview request; previewInfo stays null when the server sends none.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreviewResponse extends BasicResponse {

  @Expose @SerializedName("previewInfo")
  private PreviewInfo previewInfo;

  public PreviewInfo getPreviewInfo() {
    return previewInfo;
  }
}
