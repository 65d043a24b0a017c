package com.valbetec.dms.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valbetec.dms.Constants.FileFolderCategory;
import com.valbetec.dms.Constants.FileFolderType;

/**
 * Lists a container's files and folders and runs their operations.
 */
public class FileFolderActivity extends Activity {
    public static final String TYPE = "type";
    public static final String CATEGORY = "category";
    public static final String CONTAINER_ID = "containerId";
    public static final String CONTAINER_NAME = "containerName";
    public static final String EXTERNAL_SHARE_MODE = "externalShareMode";
    public static final String FOLDER_ID = "folderId";

    public static Intent intent(Context context, FileFolderType type, Integer containerId, String containerName) {
        return new Intent(context, FileFolderActivity.class)
                .putExtra(TYPE, type)
                .putExtra(CATEGORY, FileFolderCategory.FILES)
                .putExtra(CONTAINER_ID, containerId)
                .putExtra(CONTAINER_NAME, containerName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(CONTAINER_NAME));
    }
}
