package com.valbetec.dms.model.offline;

import com.valbetec.dms.ValbeTec;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.pojos.PreviewInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates, runs and removes the offline tasks; their files sit in a folder per file under the
 * app's files.
 */
public class OfflineHelper {
    private static final Map<String, OfflineTask> runningTasks = new ConcurrentHashMap<>();

    public static File getOfflineFolderOfFile(String fileId, String containerId, String objectType) {
        File folder = new File(ValbeTec.getValbeTecContext().getFilesDir(),
                "offline/" + objectType + "/" + containerId + "/" + fileId);
        folder.mkdirs();
        return folder;
    }

    private static DatabaseHelper database() {
        return new DatabaseHelper(ValbeTec.getValbeTecContext(),
                ModelHelper.getInstance().getUserDetailsFromPrefs().getId(), ModelHelper.getInstance().getBaseUrl());
    }

    /**
     * Records the file's task in the state its preview allows, and starts it when the preview exists.
     */
    public static void addToOffline(PreviewInfo info) {
        OfflineTask.State state = info.isAvailable() ? OfflineTask.State.IN_PROGRESS
                : info.isPublishing() ? OfflineTask.State.PUBLISHING : OfflineTask.State.NO_PREVIEW_AVAILABLE;
        OfflineTask task = new OfflineTask(info, state);
        try (DatabaseHelper database = database()) {
            database.updateTaskStatus(task);
        }
        if (state == OfflineTask.State.IN_PROGRESS) {
            runningTasks.put(info.getFileId(), task);
            task.start();
        }
    }

    public static OfflineTask.State getState(String fileId) {
        try (DatabaseHelper database = database()) {
            return database.getState(fileId);
        }
    }

    /**
     * Cancels the file's running task, then deletes its folder and its record.
     */
    public static void removeFromOffline(String fileId, String containerId, String objectType) {
        OfflineTask task = runningTasks.remove(fileId);
        if (task != null)
            task.cancel();
        delete(getOfflineFolderOfFile(fileId, containerId, objectType));
        try (DatabaseHelper database = database()) {
            database.deleteTask(fileId);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }
}
