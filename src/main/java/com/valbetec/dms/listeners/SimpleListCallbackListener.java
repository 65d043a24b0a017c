/*
 * Receives a plain list of items, or a failure message.
 */
package com.valbetec.dms.listeners;

import java.util.List;

public interface SimpleListCallbackListener<T> {
    void onSuccess(List<T> items);

    void onFailure(String message);
}
