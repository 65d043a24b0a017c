package com.valbetec.dms.view.interfaces;

/** Base of the views the presenters talk to. */
public interface BaseView {
}
