package com.valbetec.dms.model;

import com.valbetec.dms.Constants.FileFolderType;
import com.valbetec.dms.model.interfaces.OfflineModel;
import com.valbetec.dms.pojos.FileFolder;

public class OfflineModelImpl implements OfflineModel {
    private final FileFolderType type;

    public OfflineModelImpl(FileFolderType type) {
        this.type = type;
    }

    @Override
    public int isFileAvailableOffline(FileFolder fileFolder) {
        return 0;
    }

    @Override
    public void removeFromOffline(FileFolder fileFolder) {
    }
}
