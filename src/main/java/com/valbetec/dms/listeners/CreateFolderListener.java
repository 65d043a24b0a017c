/*
 * Receives the folder the server created, or a failure message.
 */
package com.valbetec.dms.listeners;

import com.valbetec.dms.pojos.FileFolder;

public interface CreateFolderListener {
    void onSuccess(FileFolder fileFolder);

    void onFailure(String message);
}
