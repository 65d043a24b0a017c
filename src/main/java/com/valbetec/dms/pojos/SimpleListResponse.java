/*
 * Gson-mapped server response that adds a list of items, read from the "items" key, to the
 * BasicResponse fields.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleListResponse<T> extends BasicResponse {

  @Expose @SerializedName("items")
  private List<T> items;

  public List<T> getItems() {
    return items;
  }
}
