package com.valbetec.dms.pojos;

/** The filled start form of a workflow. */
public class FormField extends Form<FormFieldItem> {
}
