/*
 * Describes one workflow form field, and also a person entry through the first and last name
 * fields, deserialized by Gson from the server's field definition. Its getters turn raw strings
 * into usable values: fieldType into FieldType, comma lists into arrays, and flag strings into
 * booleans and FieldAccessType. Alongside the JSON data it carries runtime state: the rendered
 * View, lookup items filled in later, and a FormMappingInterface that answers whether the user's
 * entry is valid or empty. Validation questions asked before a mapping is attached get permissive
 * answers.
 */
package com.valbetec.dms.pojos;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkflowRequestBody {

  @SerializedName("criteria")
  @Expose
  private String criteria;

  @SerializedName("defaultValue")
  @Expose
  private String defaultValue;

  @SerializedName("firstName")
  @Expose
  private String firstName;

  @SerializedName("value")
  @Expose
  private String value;

  @SerializedName("lastName")
  @Expose
  private String lastName;

  @SerializedName("taskFormMapId")
  @Expose
  private String taskFormMapId;

  /**
   * Gson reads the id from "id" or "fieldReferenceId", and the name from "name" or "fieldName"
   * below, so both JSON shapes fill the same fields.
   */
  @SerializedName(value = "id", alternate = "fieldReferenceId")
  @Expose
  private String id;

  @SerializedName(value = "name", alternate = "fieldName")
  @Expose
  private String name;

  @SerializedName("variable")
  @Expose
  private String variable;

  @SerializedName("options")
  @Expose
  private String options;

  @SerializedName("selectionType")
  @Expose
  private String selectionType;

  @SerializedName("isRequired")
  @Expose
  private String isRequired;

  @SerializedName("fieldSize")
  @Expose
  private String fieldSize;

  @SerializedName("minValue")
  @Expose
  private String minValue;

  @SerializedName("maxValue")
  @Expose
  private String maxValue;

  /**
   * An int field, so it stays 0 when "decScale" is missing from the JSON.
   */
  @SerializedName("decScale")
  @Expose
  private int decimalScale;

  @SerializedName("displayOrder")
  @Expose
  private String displayOrder;

  @SerializedName("objectType")
  @Expose
  private String objectType;

  @SerializedName("label1")
  @Expose
  private String labelOne;

  @SerializedName("label2")
  @Expose
  private String labelTwo;

  @SerializedName("fieldType")
  @Expose
  private String fieldType;

  /**
   * Defaults to -1, which survives deserialization when "maxNumFiles" is absent, because Gson
   * builds the object through its no-argument constructor, where this initializer runs.
   */
  @SerializedName("maxNumFiles")
  @Expose
  private int maxNumFiles = -1;

  @SerializedName("instructions")
  @Expose
  private String instructions;

  @SerializedName("fieldAccessType")
  @Expose
  private String fieldAccessType;

  private List<LookUpItem> lookUpItems;

  /**
   * Gson skips transient fields, so the Android View bound to this field is never serialized.
   */
  private transient View formFieldView;

  /**
   * Set after the field's input is built; isValidEntry, isEmpty and getFormField delegate to it.
   */
  private FormMappingInterface formMappingInterface;

  public String getId() {
    return this.id;
  }

  public FieldType getFieldType() {
    // Matching is exact and case-sensitive, so "date" or an unknown type returns null instead of a
    // FieldType.
    switch (this.fieldType) {
      case "SECTION":
        return FieldType.SECTION;
      case "NAME":
        return FieldType.NAME;
      case "CHECK_BOX":
        return FieldType.CHECK_BOX;
      case "PHONE_NUMBER":
        return FieldType.PHONE_NUMBER;
      case "FILE":
        return FieldType.FILE;
      case "EMAIL":
        return FieldType.EMAIL;
      case "DATE":
        return FieldType.DATE;
      case "SINGLE_LINE":
        return FieldType.SINGLE_LINE;
      case "RADIO":
        return FieldType.RADIO;
      case "DECIMAL":
        return FieldType.DECIMAL;
      case "NUMBER":
        return FieldType.NUMBER;
      case "DATE_RANGE":
        return FieldType.DATE_RANGE;
      case "DROP_DOWN":
        return FieldType.DROP_DOWN;
      case "MULTI_LINE":
        return FieldType.MULTI_LINE;
      case "LOOKUP":
        return FieldType.LOOKUP;
      case "CUSTOM":
        return FieldType.CUSTOM;
      case "COMMENTS":
        return FieldType.COMMENTS;
      case "FORMULA":
        return FieldType.FORMULA;
    }
    return null;
  }

  /**
   * The title is the name field, which is filled from either "name" or "fieldName".
   */
  public String getTitle() {
    return name;
  }

  public String getTaskFormMapId() {
    return taskFormMapId;
  }

  public String getVariable() {
    return variable;
  }

  public String[] getOptions() {
    if (options == null) {
      return null;
    }
    // Splits on bare commas without trimming: "A, B" gives "A" and " B", and trailing empty pieces
    // are dropped, so "A,B," gives two items.
    return options.split(",");
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getValue() {
    return value;
  }

  /**
   * The value is read as a comma list of checked options, split the same way as getOptions; a null
   * value gives null, not an empty array.
   */
  public String[] getCheckedItems() {
    if (getValue() == null) return null;
    return getValue().split(",");
  }

  public boolean isRequired() {
    // Only the exact string "true" counts; "TRUE", "1" or null mean not required.
    return isRequired != null && isRequired.equals("true");
  }

  public String getLabelOne() {
    return labelOne;
  }

  public String getLabelTwo() {
    return labelTwo;
  }

  public int getDecimalScale() {
    return decimalScale;
  }

  public String getMinValue() {
    return minValue;
  }

  public String getMaxValue() {
    return maxValue;
  }

  /**
   * Returns -1 when the JSON gave no maxNumFiles.
   */
  public int getMaxFileCount() {
    return maxNumFiles;
  }

  public void setLookUpItems(final List<LookUpItem> lookUpItems) {
    this.lookUpItems = lookUpItems;
  }

  public List<LookUpItem> getLookUpItems() {
    return lookUpItems;
  }

  public boolean isSingleInputLookup() {
    // A case-insensitive match, so "single" and "SINGLE" both count; a null selection type means
    // not single.
    return selectionType != null && selectionType.equalsIgnoreCase("Single");
  }

  public String getCriteria() {
    return criteria;
  }

  public View getView() {
    return formFieldView;
  }

  public void setView(final View formFieldView) {
    this.formFieldView = formFieldView;
  }

  public FieldAccessType getFieldAccessType() {
    // A missing access type falls back to READABLE, but any unrecognised text such as "editable"
    // falls to HIDDEN in the default branch.
    if (fieldAccessType == null) {
      return FieldAccessType.READABLE;
    }
    switch (fieldAccessType) {
      case "EDITABLE":
        return FieldAccessType.EDITABLE;
      case "READABLE":
        return FieldAccessType.READABLE;
      case "HIDDEN":
        return FieldAccessType.HIDDEN;
      default:
        return FieldAccessType.HIDDEN;
    }
  }

  public void setFieldAccessType(final FieldAccessType fieldAccessType) {
    // Stores the enum's name, so getFieldAccessType maps it back to the same constant.
    this.fieldAccessType = fieldAccessType.name();
  }

  public String getInstructions() {
    return instructions;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public FormFieldItem getFormField() {
    // Returns null until setFormMappingInterface has been called.
    if (formMappingInterface == null) {
      return null;
    }
    return formMappingInterface.getFormField();
  }

  public boolean isValidEntry() {
    // With no mapping attached, a field counts as both valid and empty.
    return formMappingInterface == null || formMappingInterface.isValidEntry();
  }

  public boolean isEmpty() {
    return formMappingInterface == null || formMappingInterface.isEmpty();
  }

  public void setFormMappingInterface(final FormMappingInterface formMappingInterface) {
    this.formMappingInterface = formMappingInterface;
  }

  public enum FieldType {
    SECTION,
    NAME,
    CHECK_BOX,
    PHONE_NUMBER,
    FILE,
    EMAIL,
    DATE,
    SINGLE_LINE,
    RADIO,
    DECIMAL,
    NUMBER,
    DATE_RANGE,
    DROP_DOWN,
    MULTI_LINE,
    COMMENTS,
    FORMULA,
    LOOKUP,
    CUSTOM,
  }

  public enum FieldAccessType {
    EDITABLE,
    READABLE,
    HIDDEN,
  }

  /**
   * Implemented by whatever builds a field's input, so the form can collect the entered value and
   * check it without knowing the input kind.
   */
  public interface FormMappingInterface {
    FormFieldItem getFormField();

    boolean isValidEntry();

    boolean isEmpty();
  }
}
