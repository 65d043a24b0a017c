/*
 * One look-up value, read by Gson from the "id" and "value" keys; both stay null when absent.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One evaluated value of a look-up field. */
public class LookUpItem {

  @Expose @SerializedName("id")
  private String id;

  @Expose @SerializedName("value")
  private String value;

  public String getId() {
    return id;
  }

  public String getValue() {
    return value;
  }
}
