/*
 * Declares the callbacks a query conversation screen receives: the message list, a header with the
 * query and its recipient, the user's avatar bitmap, a sending-state flag, and load or send
 * failures as text.
 */
package com.valbetec.dms.view.interfaces;

import android.graphics.Bitmap;

import com.valbetec.dms.pojos.QueryRecipient;
import com.valbetec.dms.pojos.WorkflowQueryInstance;

import java.util.List;

public interface QueryMessagesView extends BaseView {

    void loadQueryMessages(List<WorkflowQueryInstance> queryMessages);

    void scrollToBottom();

    void sendingQueryFailed(String error);

    void setSendingQuery(boolean sendingQuery);

    void loadQueryHeader(WorkflowQueryInstance queryInstance, QueryRecipient recipient);

    void loadingFailed(String error);

    void loadUserAvatar(Bitmap userAvatar);
}
