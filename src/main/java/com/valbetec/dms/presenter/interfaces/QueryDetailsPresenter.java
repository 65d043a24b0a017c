/*
 * Loads a query thread when its view is ready, and sends replies.
 */
package com.valbetec.dms.presenter.interfaces;

public interface QueryDetailsPresenter {
    void sendQuery(String queryId, String text);

    void viewLoaded(String queryId);
}
