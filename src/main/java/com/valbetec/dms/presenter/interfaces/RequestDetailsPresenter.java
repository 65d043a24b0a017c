/*
 * Loads a workflow request's details, and cancels the request with a reason.
 */
package com.valbetec.dms.presenter.interfaces;

public interface RequestDetailsPresenter {
    void cancelRequest(String requestId, String reason);

    void getInstanceDetails(String requestId);
}
