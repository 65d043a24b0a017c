/*
 * Follows a file download through its expected length, progress, bytes, failure or cancellation.
 */
package com.valbetec.dms.listeners;

public interface FileListener {
    void onPrepare(long length);

    void onSuccess(byte[] bytes);

    void progressUpdate(int progress);

    void onFailure(String message);

    void onCancelled(long bytesLoaded);
}
