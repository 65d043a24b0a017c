/*
 * Holds the share-link choices for one file or folder. After construction, only the share link can
 * be set.
 */
package com.valbetec.dms.pojos;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The settings pushed with a share link: downloads allowed (1) or not (0) and an optional expiry. */
public class ShareLinkSettings {
  /**
   * Shared by every caller, and SimpleDateFormat keeps state while it formats, so concurrent use
   * needs outside locking.
   */
  public static final SimpleDateFormat LINK_EXPIRY_DATE_FORMAT =
      new SimpleDateFormat("yyyy-MM-dd", Locale.US);

  private final FileFolder fileFolder;
  private ShareLink shareLink;
  /**
   * Starts at 1, meaning downloads are allowed.
   */
  private int allowDownload = 1;
  private Date expiryDate;

  public ShareLinkSettings(final FileFolder fileFolder) {
    this.fileFolder = fileFolder;
  }

  public FileFolder getFileFolder() {
    return fileFolder;
  }

  public ShareLink getShareLink() {
    return shareLink;
  }

  public void setShareLink(final ShareLink shareLink) {
    this.shareLink = shareLink;
  }

  public int getAllowDownload() {
    return allowDownload;
  }

  public Date getExpiryDate() {
    return expiryDate;
  }
}
