package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A filled form: the values of its fields. */
public class Form<T> {

  @Expose @SerializedName("fields")
  private List<T> fields = new ArrayList<>();

  public List<T> getFields() {
    return fields;
  }
}
