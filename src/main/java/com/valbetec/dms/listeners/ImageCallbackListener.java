/*
 * Receives a decoded image, such as a user avatar, or a failure message.
 */
package com.valbetec.dms.listeners;

import android.graphics.Bitmap;

public interface ImageCallbackListener {
    void onSuccess(Bitmap bitmap);

    void onFailure(String message);
}
