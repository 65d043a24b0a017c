package com.valbetec.dms.model;

import com.valbetec.dms.Constants.FileFolderCategory;
import com.valbetec.dms.Constants.FileFolderType;
import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.CreateFolderListener;
import com.valbetec.dms.listeners.ListCallbackListener;
import com.valbetec.dms.listeners.PreviewListener;
import com.valbetec.dms.listeners.PropertiesCallbackListener;
import com.valbetec.dms.listeners.ShareLinkListener;
import com.valbetec.dms.model.interfaces.FileFolderListingModel;
import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.pojos.ListItem;
import java.io.File;
import java.util.Map;
import javax.annotation.Nullable;

public class FileFolderListingModelImpl implements FileFolderListingModel<FileFolder> {
    private final FileFolderType type;
    private final FileFolderCategory category;

    public FileFolderListingModelImpl(FileFolderType type, FileFolderCategory category) {
        this.type = type;
        this.category = category;
    }

    @Override
    public void emptyRecycleBin(@Nullable String moduleType, final CallbackListener modelEmptyRecyleBinListener) {
    }

    @Override
    public void searchFileFolder(final Map<String, String> parametersMap, final ListCallbackListener<FileFolder> modelSearchFilesListener) {
    }

    @Override
    public void renameFolder(final String folderId, final String newFolderName, final CallbackListener modelRenameFolderListener) {
    }

    @Override
    public void renameFile(final String fileId, final String newFileName, final Map<String, String> parametersMap, final CallbackListener modelRenameFileListener) {
    }

    @Override
    public void addFileToOffline(FileFolder fileFolder) {
    }

    @Override
    public void checkPreviewAvailability(final String moduleType, final String fileGUID, final PreviewListener modelPreviewListener) {
    }

    @Override
    public void addToFavorites(final Integer id, final boolean isFolder, final Map<String, String> parametersMap, final CallbackListener modelFavoritesListener) {
    }

    @Override
    public void removeFromFavorites(final Integer id, final boolean isFolder, final Map<String, String> parametersMap, final CallbackListener modelFavoritesListener) {
    }

    @Override
    public void getProperties(@Nullable final String id, @Nullable final String folderPath, final PropertiesCallbackListener propertiesCallbackListener) {
    }

    @Override
    public void deleteFileFolder(@Nullable final String fileId, @Nullable final String folderId, final boolean permanentDelete, final CallbackListener deleteCallbackListener) {
    }

    @Override
    public void uploadFile(final File file, @Nullable final String folderId, @Nullable final Integer containerId) {
    }

    @Override
    public void createFolder(final String folderName, final String parentFolderId, final Map<String, String> parametersMap, final CreateFolderListener createFolderListener) {
    }

    @Override
    public void generateShareLink(final FileFolder fileFolder, final ShareLinkListener generateShareLinkListener) {
    }

    @Override
    public void updateShareLink(final FileFolder fileFolder, final String linkId, final int allowDownload, @Nullable final String expiryDate, final ShareLinkListener updateShareLinkListener) {
    }

    @Override
    public void restoreFileFolder(@Nullable final String fileId, @Nullable final String folderId, final CallbackListener restoreCallbackListener) {
    }

    @Override
    public void fetchFavorites(final Map<String, String> parametersMap, ListCallbackListener<FileFolder> favoritesListCallbackListener) {
    }

    @Override
    public void fetchRecycleBin(final Map<String, String> parametersMap, ListCallbackListener<FileFolder> recycleBinListCallbackListener) {
    }
}
