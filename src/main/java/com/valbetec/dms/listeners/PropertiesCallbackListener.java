/*
 * Receives the properties of a file or folder, or a failure message.
 */
package com.valbetec.dms.listeners;

import com.valbetec.dms.pojos.FileFolderProperty;

public interface PropertiesCallbackListener {
    void onSuccess(FileFolderProperty fileFolderProperty);

    void onFailure(String message);
}
