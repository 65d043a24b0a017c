package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The value the user gave one form field, keyed by the field's id. */
public class FormFieldItem {

  @Expose @SerializedName("id")
  private String id;

  @Expose @SerializedName("value")
  private String value;

  public FormFieldItem(final String id, final String value) {
    this.id = id;
    this.value = value;
  }

  public String getId() {
    return id;
  }

  public String getValue() {
    return value;
  }
}
