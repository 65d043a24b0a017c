/*
 * Sends the document server's file and folder requests for one container type: listings, renames,
 * favorites, properties, deletes, uploads, new folders, share links and restores. Each request
 * becomes a Retrofit call, and each answer is handed to the caller's listener. The type's ordinal
 * picks a row of list paths and a container segment from two fixed tables, so one instance serves
 * every screen of that container. Calls are enqueued and return at once, so results arrive only
 * later. Uploads report through a notification instead of a listener.
 */
package com.valbetec.dms.model;

import com.valbetec.dms.Constants.FileFolderCategory;
import com.valbetec.dms.Constants.FileFolderType;
import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.CreateFolderListener;
import com.valbetec.dms.listeners.ListCallbackListener;
import com.valbetec.dms.listeners.PreviewListener;
import com.valbetec.dms.listeners.PropertiesCallbackListener;
import com.valbetec.dms.listeners.ShareLinkListener;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.model.core.ModelHelper.ResponseCallback;
import com.valbetec.dms.model.interfaces.FileFolderListingModel;
import com.valbetec.dms.model.offline.OfflineHelper;
import com.valbetec.dms.model.retrofits.FileFolderFunctionsRetrofit;
import com.valbetec.dms.model.retrofits.FileFolderListRetrofit;
import com.valbetec.dms.model.upload.ProgressRequestBody;
import com.valbetec.dms.model.upload.UploadNotification;
import com.valbetec.dms.pojos.BasicResponse;
import com.valbetec.dms.pojos.CreateFolderResponse;
import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.pojos.ListItem;
import com.valbetec.dms.pojos.PreviewInfo;
import com.valbetec.dms.pojos.PropertiesResponse;
import com.valbetec.dms.pojos.ShareLinkResponse;
import com.valbetec.dms.pojos.SimpleListResponse;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import okhttp3.MultipartBody;

import static com.valbetec.dms.model.misc.ModelConstants.*;

public class FileFolderListingModelImpl implements FileFolderListingModel<FileFolder> {
    /** The parameter of searchFileFolder holding the search text; without it the folder is listed. */
    public static final String SEARCH_TEXT = "searchText";
    /**
     * These are column indexes into a LISTS row. SEARCH has no FileFolderCategory and is chosen
     * only by searchFileFolder.
     */
    private static final int FILES = 0, FAVORITES = 1, RECYCLE_BIN = 2, SEARCH = 3;
    /** Per FileFolderType: the paths of its files, favorites, recycle bin and search lists. */
    private static final String[][] LISTS = {
            {LIST_MYFILES_FILES_API, LIST_MYFILES_FAVORITES_API, LIST_MYFILES_RECYCLE_BIN_API, SEARCH_MY_FILES_FILE_FOLDER_API},
            {LIST_DEPARTMENT_FILES_API, LIST_DEPARTMENT_FAVORITES_API, LIST_DEPARTMENT_RECYCLE_BIN_API, SEARCH_DEPARTMENT_FILE_FOLDER_API},
            {LIST_PROJECT_FILES_API, LIST_PROJECT_FAVORITES_API, LIST_PROJECT_RECYCLE_BIN_API, SEARCH_PROJECT_FILE_FOLDER_API},
            {LIST_PROJECT_FILES_API, LIST_PROJECT_FAVORITES_API, LIST_PROJECT_RECYCLE_BIN_API, SEARCH_PROJECT_FILE_FOLDER_API},
            {LIST_BACKUP_FILES_API, LIST_BACKUP_FAVORITES_API, null, SEARCH_BACKUP_FILE_FOLDER_API},
            {LIST_SHARE_SPACE_FILES_API, LIST_SHARE_SPACE_FAVORITES_API, LIST_SHARE_SPACE_RECYCLE_BIN_API, SEARCH_SHARE_SPACE_FILE_FOLDER_API}};
    /** Per FileFolderType: the container segment of its paths. */
    private static final String[] CONTAINERS = {CONTAINER_MY_FILES, CONTAINER_DEPARTMENT, CONTAINER_PROJECT,
            CONTAINER_PROJECT, CONTAINER_BACKUP, CONTAINER_SHARE_SPACE};
    /**
     * LISTS and CONTAINERS are read by this type's ordinal, so their rows must follow
     * FileFolderType's declaration order. A new constant needs a row in each table, or lookups
     * throw ArrayIndexOutOfBoundsException. PARTNER_PROJECT_FILE reuses the project paths.
     */
    private final FileFolderType type;
    private final FileFolderCategory category;

    public FileFolderListingModelImpl(FileFolderType type, FileFolderCategory category) {
        this.type = type;
        this.category = category;
    }

    /**
     * Asks the shared ModelHelper for the service on every call, so this instance holds no service
     * of its own.
     */
    private FileFolderFunctionsRetrofit api() {
        return ModelHelper.getInstance().create(FileFolderFunctionsRetrofit.class);
    }

    private String container() {
        // Example: SHARE_FILE has ordinal 5, so CONTAINERS[5], which is CONTAINER_SHARE_SPACE,
        // becomes the segment sent by every container call.
        return CONTAINERS[type.ordinal()];
    }

    /** Share-space favorites use the "share" segment, as their list does. */
    private String favoritesContainer() {
        return type == FileFolderType.SHARE_FILE ? CONTAINER_SHARE_SPACE_ALTERNATE : container();
    }

    /**
     * Takes the path from this type's row at the given column; for example, DEPARTMENT_FILE with
     * FAVORITES reads LISTS[1][1], which is LIST_DEPARTMENT_FAVORITES_API. The parameters go out
     * unchanged, and only the response's items reach the listener.
     */
    private void list(int list, Map<String, String> parametersMap, final ListCallbackListener<FileFolder> listener) {
        ModelHelper.getInstance().create(FileFolderListRetrofit.class).list(LISTS[type.ordinal()][list], parametersMap)
                .enqueue(new ResponseCallback<SimpleListResponse<FileFolder>>() {
                    @Override
                    public void onSuccess(SimpleListResponse<FileFolder> body) {
                        listener.onSuccess(body.getItems());
                    }

                    @Override
                    public void onFailure(String message) {
                        listener.onFailure(message);
                    }
                });
    }

    /**
     * Share-link paths are USER_API_BASE_PATH plus the given path, whatever the container type,
     * sent with the fields the caller built.
     */
    private void shareLink(String path, Map<String, String> fields, final ShareLinkListener listener) {
        ModelHelper.getInstance().create(FileFolderListRetrofit.class).shareLink(USER_API_BASE_PATH + path, fields)
                .enqueue(new ResponseCallback<ShareLinkResponse>() {
                    @Override
                    public void onSuccess(ShareLinkResponse body) {
                        listener.onSuccess(body.getShareLink());
                    }

                    @Override
                    public void onFailure(String message) {
                        listener.onFailure(message);
                    }
                });
    }

    @Override
    public void emptyRecycleBin(@Nullable String containerId, final CallbackListener modelEmptyRecycleBinListener) {
        // A null containerId is passed to the service as it is.
        api().emptyRecycleBin(container(), containerId).enqueue(ResponseCallback.done(modelEmptyRecycleBinListener));
    }

    @Override
    public void searchFileFolder(final Map<String, String> parametersMap, final ListCallbackListener<FileFolder> modelSearchFilesListener) {
        // A missing or empty search text lists the folder instead. For example, {searchText: ""}
        // goes to FILES and {searchText: "inv"} goes to SEARCH, and either way the whole map is
        // sent.
        String text = parametersMap.get(SEARCH_TEXT);
        list(text == null || text.isEmpty() ? FILES : SEARCH, parametersMap, modelSearchFilesListener);
    }

    @Override
    public void renameFolder(final String folderId, final String newFolderName, final CallbackListener modelRenameFolderListener) {
        // Folders use one rename call for every type. Files instead have a separate call for the
        // share space.
        api().renameFolder(container(), folderId, newFolderName).enqueue(ResponseCallback.done(modelRenameFolderListener));
    }

    /**
     * Share-space files go to renameShareFile and all other types go to renameFile. Both calls
     * take the container segment, the id, the new name and the extra parameters.
     */
    @Override
    public void renameFile(final String fileId, final String newFileName, final Map<String, String> parametersMap, final CallbackListener modelRenameFileListener) {
        (type == FileFolderType.SHARE_FILE ? api().renameShareFile(container(), fileId, newFileName, parametersMap)
                : api().renameFile(container(), fileId, newFileName, parametersMap)).enqueue(ResponseCallback.done(modelRenameFileListener));
    }

    @Override
    public void addFileToOffline(FileFolder fileFolder) {
        // The container segment serves as the preview module type. Only a successful check stores
        // the returned preview info offline, and a failed check is dropped because this method has
        // no listener.
        checkPreviewAvailability(container(), fileFolder.getId(), new PreviewListener() {
            @Override
            public void onSuccess(PreviewInfo previewInfo) {
                OfflineHelper.addToOffline(previewInfo);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public void checkPreviewAvailability(final String moduleType, final String fileGUID, final PreviewListener modelPreviewListener) {
        // The GUID is passed first and the module type second, which is the reverse of this
        // method's parameter order.
        api().checkPreviewAvailability(fileGUID, moduleType).enqueue(ResponseCallback.preview(modelPreviewListener));
    }

    @Override
    public void addToFavorites(final Integer id, final boolean isFolder, final Map<String, String> parametersMap, final CallbackListener modelFavoritesListener) {
        // Only one id slot is filled, chosen by kind: id 42 with isFolder true sends (null, 42),
        // and with isFolder false sends (42, null). removeFromFavorites sends the same shape with
        // REMOVE_FROM_FAVORITES_API.
        api().addOrRemoveFavorites(favoritesContainer(), ADD_TO_FAVORITES_API, isFolder ? null : id, isFolder ? id : null,
                parametersMap).enqueue(ResponseCallback.done(modelFavoritesListener));
    }

    @Override
    public void removeFromFavorites(final Integer id, final boolean isFolder, final Map<String, String> parametersMap, final CallbackListener modelFavoritesListener) {
        api().addOrRemoveFavorites(favoritesContainer(), REMOVE_FROM_FAVORITES_API, isFolder ? null : id, isFolder ? id : null,
                parametersMap).enqueue(ResponseCallback.done(modelFavoritesListener));
    }

    @Override
    public void getProperties(@Nullable final String fileId, @Nullable final String folderId, final PropertiesCallbackListener propertiesCallbackListener) {
        boolean backup = type == FileFolderType.BACKUP_FILE;
        // A non-null fileId picks the file endpoint even when folderId is also set. Backup
        // containers have their own pair of endpoints, so BACKUP_FILE with a null fileId gives
        // BACKUP_FOLDER_PROPERTIES_API.
        String endpoint = fileId != null ? (backup ? BACKUP_FILE_PROPERTIES_API : FILE_PROPERTIES_API)
                : (backup ? BACKUP_FOLDER_PROPERTIES_API : FOLDER_PROPERTIES_API);
        api().fetchProperties(container(), endpoint, fileId, folderId).enqueue(new ResponseCallback<PropertiesResponse>() {
            @Override
            public void onSuccess(PropertiesResponse body) {
                propertiesCallbackListener.onSuccess(body.getProperties());
            }

            @Override
            public void onFailure(String message) {
                propertiesCallbackListener.onFailure(message);
            }
        });
    }

    @Override
    public void deleteFileFolder(@Nullable final String fileId, @Nullable final String folderId, final boolean permanentDelete, final CallbackListener deleteCallbackListener) {
        // As with properties, a non-null fileId picks the file endpoint. permanentDelete is sent
        // as the text "true" or "false".
        api().deleteFileFolder(container(), fileId != null ? DELETE_FILE_API : DELETE_FOLDER_API, fileId, folderId,
                String.valueOf(permanentDelete)).enqueue(ResponseCallback.done(deleteCallbackListener));
    }

    @Override
    public void uploadFile(final File file, @Nullable final String folderId, @Nullable final Integer containerId) {
        // The notification is named after the file and added as the body's progress callback, so
        // it follows the bytes written. It is the only place where this upload's outcome appears.
        final UploadNotification notification = new UploadNotification(file.getName());
        ProgressRequestBody body = new ProgressRequestBody(file);
        body.addCallback(notification);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // folderId must be numeric text. "12" becomes 12, while "abc" throws NumberFormatException
        // here, before any request is made.
        Integer folder = folderId == null ? null : Integer.valueOf(folderId);
        // containerId is sent only when it is given; otherwise the empty map adds no attribute.
        Map<String, Integer> attributes = containerId == null ? Collections.<String, Integer>emptyMap()
                : Collections.singletonMap("containerId", containerId);
        (type == FileFolderType.SHARE_FILE ? api().uploadShareFile(container(), part, folder, attributes)
                : api().uploadFile(container(), part, folder, attributes)).enqueue(new ResponseCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse body) {
            }

            @Override
            public void onFailure(String message) {
                // The caller has no listener, so a failure message goes to the notification; a
                // success needs nothing more here.
                notification.failed(message);
            }
        });
    }

    @Override
    public void createFolder(final String folderName, final String parentFolderId, final Map<String, String> parametersMap, final CreateFolderListener createFolderListener) {
        api().createFolder(container(), folderName, parentFolderId, parametersMap).enqueue(new ResponseCallback<CreateFolderResponse>() {
            @Override
            public void onSuccess(CreateFolderResponse body) {
                // The listener receives the created folder from the response, not just a success
                // signal.
                createFolderListener.onSuccess(body.getFolder());
            }

            @Override
            public void onFailure(String message) {
                createFolderListener.onFailure(message);
            }
        });
    }

    @Override
    public void generateShareLink(final FileFolder fileFolder, final ShareLinkListener generateShareLinkListener) {
        // The request carries a single id field named by kind; for example, a folder with id 7
        // sends folderId=7.
        Map<String, String> fields = new HashMap<>();
        fields.put(fileFolder.isFolder() ? "folderId" : "fileId", fileFolder.getId());
        shareLink(GENERATE_SHARE_LINK_API, fields, generateShareLinkListener);
    }

    @Override
    public void updateShareLink(final FileFolder fileFolder, final String linkId, final int allowDownload, @Nullable final String expiryDate, final ShareLinkListener updateShareLinkListener) {
        Map<String, String> fields = new HashMap<>();
        // Only linkId identifies the link being changed. allowDownload is sent as decimal text, so
        // 1 becomes "1", and expiryDate is left out when it is null.
        fields.put("linkId", linkId);
        fields.put("allowDownload", String.valueOf(allowDownload));
        if (expiryDate != null)
            fields.put("expiryDate", expiryDate);
        shareLink(UPDATE_SHARE_LINK_API, fields, updateShareLinkListener);
    }

    @Override
    public void restoreFileFolder(@Nullable final String fileId, @Nullable final String folderId, final CallbackListener restoreCallbackListener) {
        // Both ids go to the server as given, and either may be null.
        api().restoreFileFolder(container(), fileId, folderId).enqueue(ResponseCallback.done(restoreCallbackListener));
    }

    @Override
    public void fetchFavorites(final Map<String, String> parametersMap, ListCallbackListener<FileFolder> favoritesListCallbackListener) {
        // Favorites and the recycle bin read the FAVORITES and RECYCLE_BIN columns of this type's
        // row.
        list(FAVORITES, parametersMap, favoritesListCallbackListener);
    }

    @Override
    public void fetchRecycleBin(final Map<String, String> parametersMap, ListCallbackListener<FileFolder> recycleBinListCallbackListener) {
        list(RECYCLE_BIN, parametersMap, recycleBinListCallbackListener);
    }
}
