package com.valbetec.dms;

public class Constants {

    /** The container an item belongs to. */
    public enum FileFolderType {
        MY_FILE, DEPARTMENT_FILE, PROJECT_FILE, PARTNER_PROJECT_FILE, BACKUP_FILE, SHARE_FILE
    }

    /** Which of a container's lists a screen shows. */
    public enum FileFolderCategory {
        FILES, FAVORITES, RECYCLE_BIN
    }
}
