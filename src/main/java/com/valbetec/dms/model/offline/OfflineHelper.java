package com.valbetec.dms.model.offline;

import java.io.File;

public class OfflineHelper {

    public static File getOfflineFolderOfFile(String fileId, String containerId, String objectType) {
        return null;
    }
}
