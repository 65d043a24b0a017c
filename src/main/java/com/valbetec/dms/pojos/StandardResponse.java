package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A page of a list, with the count of all its items. */
public class StandardResponse<T> extends SimpleListResponse<T> {

  @Expose @SerializedName("totalCount")
  private int totalCount;

  public int getTotalCount() {
    return totalCount;
  }
}
