/*
 * Receives a file's preview information, or a failure message.
 */
package com.valbetec.dms.listeners;

import com.valbetec.dms.pojos.PreviewInfo;

public interface PreviewListener {
    void onSuccess(PreviewInfo previewInfo);

    void onFailure(String message);
}
