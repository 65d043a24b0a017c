package com.valbetec.dms.model.offline;

import android.content.Context;

public class DatabaseHelper {

    public DatabaseHelper(Context context, String userId, String baseUrl) {
    }

    public void updateTaskStatus(OfflineTask task) {
    }
}
