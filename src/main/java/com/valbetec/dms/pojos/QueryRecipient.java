/*
 * Holds the login name and the first and last names of a query's recipient. Each is read from its
 * JSON key and stays null when absent.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The user a query is addressed to. */
public class QueryRecipient {

  /**
   * Written back under the same key, as all three fields are exposed.
   */
  @Expose @SerializedName("recipientUserLoginName")
  private String recipientUserLoginName;

  @Expose @SerializedName("recipientUserFirstName")
  private String recipientUserFirstName;

  @Expose @SerializedName("recipientUserLastName")
  private String recipientUserLastName;

  public String getRecipientUserLoginName() {
    return recipientUserLoginName;
  }

  public String getRecipientUserFirstName() {
    return recipientUserFirstName;
  }

  public String getRecipientUserLastName() {
    return recipientUserLastName;
  }
}
