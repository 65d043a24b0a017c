/*
 * Gson-mapped user record: the server's JSON fills the exposed fields, and the class only reads
 * them back through getters, so nothing here ever changes them.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A user of the server: the one signed in, or one of the users list. */
public class User extends ListItem {

  @Expose @SerializedName("id")
  private String id;

  @Expose @SerializedName("loginName")
  private String loginName;

  @Expose @SerializedName("firstName")
  private String firstName;

  @Expose @SerializedName("lastName")
  private String lastName;

  /**
   * The email comes from the JSON key "emailId", not "email".
   */
  @Expose @SerializedName("emailId")
  private String email;

  public String getId() {
    return id;
  }

  public String getLoginName() {
    return loginName;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getEmail() {
    return email;
  }
}
