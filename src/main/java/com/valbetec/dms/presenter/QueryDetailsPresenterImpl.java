/*
 * Shows one query thread. On load it requests the message list and the header info in parallel,
 * and after a message is sent it reloads the list. The presenter is itself the list listener, so
 * every message list, from either path, goes through onSuccess, which drops the first entry, shows
 * the rest and scrolls to the bottom.
 */
package com.valbetec.dms.presenter;

import android.graphics.Bitmap;

import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.ImageCallbackListener;
import com.valbetec.dms.listeners.QueryInfoListener;
import com.valbetec.dms.listeners.SimpleListCallbackListener;
import com.valbetec.dms.model.WorkflowModelImpl;
import com.valbetec.dms.model.interfaces.WorkflowModel;
import com.valbetec.dms.pojos.QueryRecipient;
import com.valbetec.dms.pojos.WorkflowQueryInstance;
import com.valbetec.dms.presenter.interfaces.QueryDetailsPresenter;
import com.valbetec.dms.view.interfaces.QueryMessagesView;

import java.util.List;

public class QueryDetailsPresenterImpl implements QueryDetailsPresenter, SimpleListCallbackListener<WorkflowQueryInstance> {

    QueryMessagesView view;
    WorkflowModel model;
    private String myLoginName;

    public QueryDetailsPresenterImpl(QueryMessagesView view, String myLoginName) {
        this.view = view;
        this.myLoginName = myLoginName;
        this.model = new WorkflowModelImpl();
    }

    @Override
    public void sendQuery(final String queryId, String text) {
        view.setSendingQuery(true);
        model.addQuery(queryId, text, new CallbackListener() {
            @Override
            public void onSuccess() {
                view.setSendingQuery(false);
                // The thread is reloaded only after the send succeeds, and the result arrives in
                // this class's onSuccess below.
                model.getQueryDetails(queryId, QueryDetailsPresenterImpl.this);
            }

            @Override
            public void onFailure(String message) {
                view.setSendingQuery(false);
                view.sendingQueryFailed(message);
            }
        });
    }

    @Override
    public void viewLoaded(final String queryId) {
        // Both requests start without waiting for each other, so the list and the header may
        // arrive in either order.
        this.model.getQueryDetails(queryId, this);
        this.model.getQueryInfo(queryId, new QueryInfoListener() {
            @Override
            public void onSuccess(final WorkflowQueryInstance queryInstance, final QueryRecipient recipient) {
                view.loadQueryHeader(queryInstance, recipient);
                // The avatar shown is the other party's: if the recipient is the current user, the
                // creator's avatar is fetched, otherwise the recipient's. An avatar failure is
                // ignored.
                model.fetchUserAvatar(recipient.getRecipientUserLoginName().equals(myLoginName) ? queryInstance.getCreatedByLoginName() : recipient.getRecipientUserLoginName(), new ImageCallbackListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        view.loadUserAvatar(bitmap);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                view.loadingFailed(message);
            }
        });
    }

    @Override
    public void onSuccess(List<WorkflowQueryInstance> queryMessages) {
        // The first message is never shown, and an empty list makes remove(0) throw
        // IndexOutOfBoundsException.
        queryMessages.remove(0);
        view.loadQueryMessages(queryMessages);
        view.scrollToBottom();
    }

    @Override
    public void onFailure(String message) {
        view.loadingFailed(message);
    }
}
