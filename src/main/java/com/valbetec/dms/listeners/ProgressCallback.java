/*
 * Follows a long task through integer progress updates, then finish or error.
 */
package com.valbetec.dms.listeners;

public interface ProgressCallback {
    void onProgressUpdate(int progress);

    void onFinish();

    void onError();
}
