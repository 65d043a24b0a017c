/*
 * Declares the callbacks a file and folder screen receives: a menu of allowed options for one
 * item, success or failure reports tagged with an Action, item properties, and link-generation
 * updates through the nested PublicLinkView.
 */
package com.valbetec.dms.view.interfaces;

import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.pojos.FileFolderProperty;
import com.valbetec.dms.pojos.ShareLink;

public interface FileFolderOperationsView extends BaseView {

    void showOptions(FileFolder fileFolder, FileFolderOption[] args);

    void operationSuccess(Action action, FileFolder object);

    void operationFailed(Action action, FileFolder object, String error);

    void showProperties(FileFolderProperty properties);

    enum Action {
        CREATE_FOLDER,
        DELETE,
        RENAME,
        DELETE_PERMANENT,
        RESTORE,
        EMPTY_BIN,
        ADD_TO_FAVORITES,
        REMOVE_FROM_FAVORITES,
        PROPERTIES,
        ADD_TO_OFFLINE,
        REMOVE_FROM_OFFLINE, UPLOAD,
        PUBLIC_LINK_GENERATED
    }

    /**
     * BEING_ADDED_TO_OFFLINE and NONE have no counterpart in Action, so the two enums do not map
     * onto each other by name; DELETE_PERMANENTLY is also spelled differently from
     * Action.DELETE_PERMANENT.
     */
    enum FileFolderOption {
        ADD_TO_FAVORITES,
        REMOVE_FROM_FAVORITES,
        DELETE,
        RENAME,
        PROPERTIES,
        ADD_TO_OFFLINE,
        REMOVE_FROM_OFFLINE,
        RESTORE,
        DELETE_PERMANENTLY,
        PUBLIC_LINK,
        BEING_ADDED_TO_OFFLINE,
        NONE
    }

    interface PublicLinkView {

        void linkGenerationFailed(String error);

        void linkUpdated(ShareLink link);

        void linkUpdating();
    }
}
