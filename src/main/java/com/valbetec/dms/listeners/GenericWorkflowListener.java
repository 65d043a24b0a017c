/*
 * Receives the items of a workflow list, or a failure message.
 */
package com.valbetec.dms.listeners;

import java.util.List;

public interface GenericWorkflowListener<T> {
    void onSuccess(List<T> instances);

    void onFailure(String message);
}
