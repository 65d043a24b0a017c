package com.valbetec.dms.model.interfaces;

import com.valbetec.dms.pojos.FileFolder;

public interface OfflineModel {
    /**
     * @return -1 no preview, 0 not offline (or failed), 1 being added, 2 available offline
     */
    int isFileAvailableOffline(FileFolder fileFolder);

    void removeFromOffline(FileFolder fileFolder);
}
