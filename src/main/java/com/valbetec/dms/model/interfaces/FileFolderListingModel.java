/*
 * Declares the file and folder operations a listing model offers on top of ListingModel, for lists
 * whose items are a ListItem subtype. Each method returns void, so a caller learns results only
 * through the listener it passes in; addFileToOffline and uploadFile take no listener and report
 * nothing. Rename, delete, restore and properties name items by String ids, while favorites use an
 * Integer id plus an isFolder flag. Many calls also carry a parametersMap of extra string pairs.
 */
package com.valbetec.dms.model.interfaces;

import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.CreateFolderListener;
import com.valbetec.dms.listeners.ListCallbackListener;
import com.valbetec.dms.listeners.PreviewListener;
import com.valbetec.dms.listeners.PropertiesCallbackListener;
import com.valbetec.dms.listeners.ShareLinkListener;
import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.pojos.ListItem;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * T is bound to ListItem so listing results inherited from ListingModel share one item base type,
 * while search, favorites and recycle-bin results here are typed FileFolder instead.
 */
public interface FileFolderListingModel<T extends ListItem> extends ListingModel<T> {
    /**
     * containerId may be null. The listener is the only way the caller learns the outcome.
     */
    void emptyRecycleBin(@Nullable String containerId, final CallbackListener modelEmptyRecycleBinListener);
    void searchFileFolder(final Map<String, String> parametersMap,
                          final ListCallbackListener<FileFolder> modelSearchFilesListener);

    /**
     * Unlike renameFile, this takes no parametersMap, so a folder rename carries only the id and
     * the new name.
     */
    void renameFolder(final String folderId,
                      final String newFolderName,
                      final CallbackListener modelRenameFolderListener);

    void renameFile(final String fileId,
                    final String newFileName,
                    final Map<String, String> parametersMap,
                    final CallbackListener modelRenameFileListener);

    /**
     * Takes a whole FileFolder rather than an id, and has neither a listener nor a return value to
     * report the outcome.
     */
    void addFileToOffline(FileFolder fileFolder);

    /**
     * The module type is passed alongside the file GUID, and the answer comes back through the
     * PreviewListener.
     */
    void checkPreviewAvailability(final String moduleType,
                                  final String fileGUID,
                                  final PreviewListener modelPreviewListener);


    /**
     * Favorites are keyed by an Integer id plus isFolder, not by the String ids used elsewhere;
     * removeFromFavorites takes the same arguments and listener type.
     */
    void addToFavorites(final Integer id,
                        final boolean isFolder,
                        final Map<String, String> parametersMap,
                        final CallbackListener modelFavoritesListener);

    void removeFromFavorites(final Integer id,
                             final boolean isFolder,
                             final Map<String, String> parametersMap,
                             final CallbackListener modelFavoritesListener);

    /**
     * Both fileId and folderId are nullable.
     */
    void getProperties(@Nullable final String fileId, @Nullable final String folderId,
                       final PropertiesCallbackListener propertiesCallbackListener);

    /**
     * Exactly one of fileId and folderId is set. permanentDelete is passed with them on every delete.
     */
    void deleteFileFolder(@Nullable final String fileId, @Nullable final String folderId, final boolean permanentDelete,
                          final CallbackListener deleteCallbackListener);

    /**
     * No listener and no return value, so callers see neither completion nor failure here.
     * folderId and containerId may be null.
     */
    void uploadFile(final File file, @Nullable final String folderId,
                    @Nullable final Integer containerId);

    void createFolder(final String folderName, final String parentFolderId,
                     final Map<String, String> parametersMap,
                     final CreateFolderListener createFolderListener);

    void generateShareLink(final FileFolder fileFolder,
                           final ShareLinkListener generateShareLinkListener);

    /**
     * Unlike generateShareLink, this also takes the link id, an int allowDownload setting and an
     * expiry date that may be null.
     */
    void updateShareLink(final FileFolder fileFolder, final String linkId,
                         final int allowDownload,
                         @Nullable final String expiryDate,
                         final ShareLinkListener updateShareLinkListener);

    /**
     * fileId and folderId as in deleteFileFolder.
     */
    void restoreFileFolder(@Nullable final String fileId, @Nullable final String folderId,
                           final CallbackListener restoreCallbackListener);

    void fetchFavorites(final Map<String, String> parametersMap,
                        ListCallbackListener<FileFolder> favoritesListCallbackListener);

    void fetchRecycleBin(final Map<String, String> parametersMap,
                        ListCallbackListener<FileFolder> recycleBinListCallbackListener);
}
