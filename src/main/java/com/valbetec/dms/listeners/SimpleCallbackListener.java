/*
 * Receives a single text result, such as file text or a GUID, or a failure message.
 */
package com.valbetec.dms.listeners;

public interface SimpleCallbackListener {
    void onSuccess(String result);

    void onFailure(String message);
}
