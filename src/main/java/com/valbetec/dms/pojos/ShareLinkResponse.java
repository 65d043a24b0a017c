/*
 * Answer of a share-link request; the link sits under "shareLink" next to the success flag.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareLinkResponse extends BasicResponse {

  @Expose @SerializedName("shareLink")
  private ShareLink shareLink;

  public ShareLink getShareLink() {
    return shareLink;
  }
}
