/*
 * Reports and clears a file's offline copy through OfflineHelper, keyed by the file's id.
 */
package com.valbetec.dms.model;

import com.valbetec.dms.Constants.FileFolderType;
import com.valbetec.dms.model.interfaces.OfflineModel;
import com.valbetec.dms.model.offline.OfflineHelper;
import com.valbetec.dms.model.offline.OfflineTask;
import com.valbetec.dms.pojos.FileFolder;

public class OfflineModelImpl implements OfflineModel {
    /**
     * Offline tasks are kept by file id, whatever the container type.
     */
    public OfflineModelImpl(FileFolderType type) {
    }

    @Override
    public int isFileAvailableOffline(FileFolder fileFolder) {
        // Maps the stored state to a number: no task gives 0, no preview -1, in progress or paused
        // 1, complete 2, and any other state 0.
        OfflineTask.State state = OfflineHelper.getState(fileFolder.getId());
        if (state == null)
            return 0;
        switch (state) {
            case NO_PREVIEW_AVAILABLE:
                return -1;
            case IN_PROGRESS:
            case PAUSED:
                return 1;
            case COMPLETE:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public void removeFromOffline(FileFolder fileFolder) {
        // Removal passes the container id and object type along with the id.
        OfflineHelper.removeFromOffline(fileFolder.getId(), fileFolder.getContainerId(), fileFolder.getObjectType());
    }
}
