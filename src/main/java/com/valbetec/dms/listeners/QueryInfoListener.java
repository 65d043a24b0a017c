/*
 * Receives a workflow query together with its recipient, or a failure message.
 */
package com.valbetec.dms.listeners;

import com.valbetec.dms.pojos.QueryRecipient;
import com.valbetec.dms.pojos.WorkflowQueryInstance;

public interface QueryInfoListener {
    void onSuccess(WorkflowQueryInstance queryInstance, QueryRecipient recipient);

    void onFailure(String message);
}
