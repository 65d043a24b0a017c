/*
 * Callbacks a request details presenter calls to show a request's header and an avatar, and to
 * report the outcome of cancelling.
 */
package com.valbetec.dms.view.interfaces;

import android.graphics.Bitmap;

import com.valbetec.dms.pojos.WorkflowRequestInstance;

public interface RequestDetailsView extends WorkflowFormView {

    void loadFormHeader(WorkflowRequestInstance instance);

    void loadUserAvatar(Bitmap userAvatar);

    void requestCancelled();

    void requestCancellingFailed(String error);
}
