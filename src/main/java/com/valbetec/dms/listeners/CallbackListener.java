/*
 * Reports whether an operation with no result succeeded, or why it failed.
 */
package com.valbetec.dms.listeners;

public interface CallbackListener {
    void onSuccess();

    void onFailure(String message);
}
