/*
 * Operations the file and folder screen hands to its presenter: favorites, offline copies,
 * creating, renaming, deleting, restoring, properties, emptying the recycle bin, uploads and
 * public links. Every method returns void, so outcomes reach the screen through the view's
 * callbacks. The two link methods take the PublicLinkView to report to. The activity passes
 * permanent as true only for its permanent-delete option.
 */
package com.valbetec.dms.presenter.interfaces;

import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.pojos.ShareLinkSettings;
import com.valbetec.dms.view.interfaces.FileFolderOperationsView.PublicLinkView;

import java.io.File;

public interface FileFolderOperationsPresenter {
    void viewOptions(FileFolder fileFolder);

    void addToFavorites(FileFolder fileFolder);

    void removeFromFavorites(FileFolder fileFolder);

    void createFolder(String folderName, String folderId);

    void deleteFileFolder(FileFolder fileFolder, boolean permanent);

    void renameFileFolder(FileFolder fileFolder, String newName);

    void getProperties(FileFolder fileFolder);

    void restore(FileFolder fileFolder);

    void emptyRecycleBin();

    void uploadFile(File file, String folderId);

    void addToOffline(FileFolder fileFolder);

    void removeFromOffline(FileFolder fileFolder);

    void getPublicLink(PublicLinkView publicLinkView, FileFolder fileFolder);

    void updateShareLinkSettings(PublicLinkView publicLinkView, ShareLinkSettings editedLinkSettings);
}
