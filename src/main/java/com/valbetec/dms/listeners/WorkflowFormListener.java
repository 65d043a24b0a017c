/*
 * Receives a workflow instance together with its form fields, or a failure message.
 */
package com.valbetec.dms.listeners;

import com.valbetec.dms.pojos.WorkflowRequestBody;

import java.util.List;

public interface WorkflowFormListener<T> {
    void onSuccess(T instance, List<WorkflowRequestBody> formData);

    void onFailure(String message);
}
