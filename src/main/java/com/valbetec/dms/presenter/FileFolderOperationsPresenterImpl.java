/*
 * Turns actions on a single file or folder (option menu, favorites, create, rename, delete,
 * restore, properties, offline copies, upload and public links) into calls on a listing model or
 * an offline model. Each outcome goes back to the view through operationSuccess or
 * operationFailed, tagged with an Action value. The constructor fixes the listing type, category
 * and container, builds both models from them and fills the shared params map once; several model
 * calls then carry that map along. Most operations are asynchronous: results arrive through
 * anonymous listeners that may also update the passed FileFolder before the view is notified.
 */
package com.valbetec.dms.presenter;

import com.valbetec.dms.Constants.FileFolderCategory;
import com.valbetec.dms.Constants.FileFolderType;
import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.CreateFolderListener;
import com.valbetec.dms.listeners.PropertiesCallbackListener;
import com.valbetec.dms.listeners.ShareLinkListener;
import com.valbetec.dms.model.FileFolderListingModelImpl;
import com.valbetec.dms.model.OfflineModelImpl;
import com.valbetec.dms.model.interfaces.FileFolderListingModel;
import com.valbetec.dms.model.interfaces.OfflineModel;
import com.valbetec.dms.pojos.FileFolder;
import com.valbetec.dms.pojos.FileFolderProperty;
import com.valbetec.dms.pojos.ShareLink;
import com.valbetec.dms.pojos.ShareLinkSettings;
import com.valbetec.dms.presenter.interfaces.FileFolderOperationsPresenter;
import com.valbetec.dms.view.interfaces.FileFolderOperationsView;
import com.valbetec.dms.view.interfaces.FileFolderOperationsView.FileFolderOption;
import com.valbetec.dms.view.interfaces.FileFolderOperationsView.PublicLinkView;
import com.valbetec.dms.view.misc.ViewHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static com.valbetec.dms.view.interfaces.FileFolderOperationsView.Action.*;

public class FileFolderOperationsPresenterImpl implements FileFolderOperationsPresenter {

    /**
     * Extra request values shared by the favorites, create-folder and file-rename calls. Only
     * setContainerId fills it, once, in the constructor, and it stays empty when containerId is
     * null or the type has no matching key.
     */
    private Map<String, String> params = new HashMap<>();
    private FileFolderOperationsView view;
    private FileFolderType type;
    private FileFolderCategory category;
    private FileFolderListingModel<FileFolder> model;
    private Integer containerId;
    private String containerName;
    /**
     * When true, viewOptions offers only the properties option, whatever the type or category.
     */
    private boolean externalShareMode;
    /**
     * Used for offline status lookups in viewOptions and for removal in removeFromOffline; adding
     * to offline goes through the listing model instead.
     */
    private OfflineModel offlineModel;

    public FileFolderOperationsPresenterImpl(FileFolderOperationsView view, FileFolderType type, FileFolderCategory category, Integer containerId, String containerName, boolean externalShareMode) {
        this.view = view;
        this.type = type;
        this.category = category;
        this.containerId = containerId;
        this.containerName = containerName;
        this.externalShareMode = externalShareMode;
        model = new FileFolderListingModelImpl(type, category);
        offlineModel = new OfflineModelImpl(type);
        // Needs type and containerId to be assigned first, which the lines above do.
        setContainerId();
    }

    @Override
    public void viewOptions(final FileFolder fileFolder) {
        // Checked first, so external share mode overrides both the backup and the recycle bin
        // menus.
        if (externalShareMode) {
            view.showOptions(fileFolder, new FileFolderOption[]{FileFolderOption.PROPERTIES});
            return;
        }
        // Backup listings get favorites, offline, public link and properties but never rename or
        // delete; the recycle bin check below does not apply to them.
        if (type == FileFolderType.BACKUP_FILE) {
            int status = offlineModel.isFileAvailableOffline(fileFolder);
            FileFolderOption optionToAdd = FileFolderOption.NONE;
            // Folders always get NONE in the offline slot. For files only statuses -1 to 2 map to
            // an option, and any other value also leaves NONE.
            if (!fileFolder.isFolder()) {
                switch (status) {
                    case -1:
                        optionToAdd = FileFolderOption.NONE;
                        break;
                    case 0:
                        optionToAdd = FileFolderOption.ADD_TO_OFFLINE;
                        break;
                    case 1:
                        optionToAdd = FileFolderOption.BEING_ADDED_TO_OFFLINE;
                        break;
                    case 2:
                        optionToAdd = FileFolderOption.REMOVE_FROM_OFFLINE;
                        break;
                }
            }
            // The NONE entry stays in the array, so the array always has four entries here, one of
            // which may be NONE.
            view.showOptions(fileFolder,
                    new FileFolderOption[]{
                            fileFolder.isFavorite() ? FileFolderOption.REMOVE_FROM_FAVORITES : FileFolderOption.ADD_TO_FAVORITES,
                            optionToAdd,
                            FileFolderOption.PUBLIC_LINK,
                            FileFolderOption.PROPERTIES,
                    });
        } else {
            // Recycle bin items can only be restored or deleted permanently, and no offline lookup
            // is made for them.
            if (category == FileFolderCategory.RECYCLE_BIN)
                view.showOptions(fileFolder, new FileFolderOption[]{FileFolderOption.RESTORE, FileFolderOption.DELETE_PERMANENTLY});
            else {
                // Same status mapping as the backup branch. For example, a non-favorite file with
                // status 0 yields ADD_TO_FAVORITES, RENAME, DELETE, ADD_TO_OFFLINE, PUBLIC_LINK,
                // PROPERTIES.
                int status = offlineModel.isFileAvailableOffline(fileFolder);
                FileFolderOption optionToAdd = FileFolderOption.NONE;
                if (!fileFolder.isFolder()) {
                    switch (status) {
                        case -1:
                            optionToAdd = FileFolderOption.NONE;
                            break;
                        case 0:
                            optionToAdd = FileFolderOption.ADD_TO_OFFLINE;
                            break;
                        case 1:
                            optionToAdd = FileFolderOption.BEING_ADDED_TO_OFFLINE;
                            break;
                        case 2:
                            optionToAdd = FileFolderOption.REMOVE_FROM_OFFLINE;
                            break;
                    }
                }
                view.showOptions(fileFolder, new FileFolderOption[]{
                        fileFolder.isFavorite() ? FileFolderOption.REMOVE_FROM_FAVORITES : FileFolderOption.ADD_TO_FAVORITES,
                        FileFolderOption.RENAME,
                        FileFolderOption.DELETE,
                        optionToAdd,
                        FileFolderOption.PUBLIC_LINK,
                        FileFolderOption.PROPERTIES
                });
            }
        }
    }

    @Override
    public void addToFavorites(final FileFolder fileFolder) {
        // getId is parsed as a decimal integer, so a non-numeric id throws NumberFormatException
        // before the model is called. The favorite flag is written on both paths, true on success
        // and false on failure, before the view hears of it.
        model.addToFavorites(Integer.valueOf(fileFolder.getId()), fileFolder.isFolder(), params, new CallbackListener() {
            @Override
            public void onSuccess() {
                fileFolder.setFavorite(true);
                view.operationSuccess(ADD_TO_FAVORITES, fileFolder);
            }

            @Override
            public void onFailure(String message) {
                fileFolder.setFavorite(false);
                view.operationFailed(ADD_TO_FAVORITES, fileFolder, message);
            }
        });
    }

    @Override
    public void removeFromFavorites(final FileFolder fileFolder) {
        // Mirror of addToFavorites: the flag ends false on success and true on failure, and the
        // same numeric id rule applies.
        model.removeFromFavorites(Integer.valueOf(fileFolder.getId()), fileFolder.isFolder(), params, new CallbackListener() {
            @Override
            public void onSuccess() {
                fileFolder.setFavorite(false);
                view.operationSuccess(REMOVE_FROM_FAVORITES, fileFolder);
            }

            @Override
            public void onFailure(String message) {
                fileFolder.setFavorite(true);
                view.operationFailed(REMOVE_FROM_FAVORITES, fileFolder, message);
            }
        });
    }

    @Override
    public void createFolder(String folderName, final String folderId) {
        model.createFolder(folderName, folderId, params, new CreateFolderListener() {
            @Override
            public void onSuccess(FileFolder fileFolder) {
                // The returned folder gets folderId as its parent before the view sees it; a
                // failure reports a null item since no folder exists.
                fileFolder.setParentId(folderId);
                view.operationSuccess(CREATE_FOLDER, fileFolder);
            }

            @Override
            public void onFailure(String message) {
                view.operationFailed(CREATE_FOLDER, null, message);
            }
        });
    }

    @Override
    public void deleteFileFolder(final FileFolder fileFolder, final boolean permanent) {
        // Exactly one of the two ids is set, chosen by isFolder, so the model can tell a file from
        // a folder; getProperties and restore use the same pattern.
        String fileId = null, folderId = null;
        if (fileFolder.isFolder())
            folderId = fileFolder.getId();
        else
            fileId = fileFolder.getId();
        model.deleteFileFolder(fileId, folderId, permanent, new CallbackListener() {
            @Override
            public void onSuccess() {
                // The permanent flag picks DELETE_PERMANENT or DELETE for both the success and the
                // failure report.
                if (permanent)
                    view.operationSuccess(DELETE_PERMANENT, fileFolder);
                else
                    view.operationSuccess(DELETE, fileFolder);
            }

            @Override
            public void onFailure(String message) {
                view.operationFailed(permanent ? DELETE_PERMANENT : DELETE, fileFolder, message);
            }
        });
    }

    @Override
    public void renameFileFolder(final FileFolder fileFolder, final String newName) {
        CallbackListener callback = new CallbackListener() {
            @Override
            public void onSuccess() {
                // newName is passed to the model without an extension. Locally a file's current
                // extension is appended, so if getExtension gives ".pdf" for "report.pdf",
                // renaming to "summary" shows "summary.pdf". A folder keeps the name as given.
                fileFolder.setName(newName + (fileFolder.isFolder() ? "" : ViewHelper.getExtension(fileFolder.getName())));
                view.operationSuccess(RENAME, fileFolder);
            }

            @Override
            public void onFailure(String message) {
                view.operationFailed(RENAME, fileFolder, message);
            }
        };
        // Folders are renamed without the params map; only file renames carry the container
        // values.
        if (fileFolder.isFolder())
            model.renameFolder(fileFolder.getId(), newName, callback);
        else
            model.renameFile(fileFolder.getId(), newName, params, callback);
    }

    @Override
    public void getProperties(final FileFolder fileFolder) {
        String fileId = null, folderId = null;
        if (fileFolder.isFolder())
            folderId = fileFolder.getId();
        else
            fileId = fileFolder.getId();
        model.getProperties(fileId, folderId, new PropertiesCallbackListener() {
            @Override
            public void onSuccess(FileFolderProperty fileFolderProperty) {
                // Success goes to showProperties rather than operationSuccess, so no PROPERTIES
                // success action is raised.
                view.showProperties(fileFolderProperty);
            }

            @Override
            public void onFailure(String message) {
                view.operationFailed(PROPERTIES, fileFolder, message);
            }
        });
    }

    @Override
    public void restore(final FileFolder fileFolder) {
        String fileId = null, folderId = null;
        if (fileFolder.isFolder())
            folderId = fileFolder.getId();
        else
            fileId = fileFolder.getId();
        model.restoreFileFolder(fileId, folderId, new CallbackListener() {
            @Override
            public void onSuccess() {
                view.operationSuccess(RESTORE, fileFolder);
            }

            @Override
            public void onFailure(String message) {
                view.operationFailed(RESTORE, fileFolder, message);
            }
        });
    }

    @Override
    public void emptyRecycleBin() {
        // containerId, as given to the constructor, selects the bin to empty; both outcomes report
        // a null item.
        model.emptyRecycleBin(String.valueOf(containerId), new CallbackListener() {
            @Override
            public void onSuccess() {
                view.operationSuccess(EMPTY_BIN, null);
            }

            @Override
            public void onFailure(String message) {
                view.operationFailed(EMPTY_BIN, null, message);
            }
        });
    }

    @Override
    public void uploadFile(File file, String folderId) {
        // No listener is passed, so this method reports nothing to the view itself.
        model.uploadFile(file, folderId, containerId);
    }

    @Override
    public void addToOffline(FileFolder fileFolder) {
        // The view is told of success as soon as the model call returns, with no callback
        // involved.
        model.addFileToOffline(fileFolder);
        view.operationSuccess(ADD_TO_OFFLINE, fileFolder);
    }

    @Override
    public void removeFromOffline(FileFolder fileFolder) {
        // Like addToOffline, success is reported immediately and there is no failure path here.
        offlineModel.removeFromOffline(fileFolder);
        view.operationSuccess(REMOVE_FROM_OFFLINE, fileFolder);
    }

    @Override
    public void getPublicLink(final PublicLinkView publicLinkView, final FileFolder fileFolder) {
        // linkUpdating is signalled now and again inside updateShareLinkSettings, so the link view
        // sees it twice per generation.
        publicLinkView.linkUpdating();
        model.generateShareLink(fileFolder, new ShareLinkListener() {
            @Override
            public void onSuccess(ShareLink shareLink) {
                // A fresh ShareLinkSettings for the item carries its defaults into the update;
                // only the new link is set on it.
                ShareLinkSettings editedLinkSettings = new ShareLinkSettings(fileFolder);
                editedLinkSettings.setShareLink(shareLink);
                //Fetching share link succeed, now update the share link with default settings
                updateShareLinkSettings(publicLinkView, editedLinkSettings);
                // This runs right after the update request is sent, not after it finishes.
                // linkUpdated is therefore called once here with the generated link, and again
                // with the updated link when the update succeeds.
                publicLinkView.linkUpdated(shareLink);
            }

            @Override
            public void onFailure(String message) {
                publicLinkView.linkGenerationFailed(message);
            }
        });
    }

    @Override
    public void updateShareLinkSettings(final PublicLinkView publicLinkView, ShareLinkSettings editedLinkSettings) {
        publicLinkView.linkUpdating();
        // A null expiry date is sent as null; otherwise it is formatted with
        // LINK_EXPIRY_DATE_FORMAT. The settings must hold a share link, since its id is read here.
        model.updateShareLink(editedLinkSettings.getFileFolder(), editedLinkSettings.getShareLink().getId(), editedLinkSettings.getAllowDownload(),
                editedLinkSettings.getExpiryDate() == null ? null : ShareLinkSettings.LINK_EXPIRY_DATE_FORMAT.format(editedLinkSettings.getExpiryDate()),
                new ShareLinkListener() {
                    @Override
                    public void onFailure(String message) {
                        publicLinkView.linkGenerationFailed(message);
                    }

                    @Override
                    public void onSuccess(ShareLink shareLink) {
                        // On success both views are told: the link view gets the new link and the
                        // main view gets PUBLIC_LINK_GENERATED with no item.
                        publicLinkView.linkUpdated(shareLink);
                        view.operationSuccess(PUBLIC_LINK_GENERATED, null);
                    }
                });
    }

    private void setContainerId() {
        if (containerId != null) {
            // For example, a PROJECT_FILE or PARTNER_PROJECT_FILE with containerId 7 puts
            // projectId=7, while types not listed add nothing.
            switch (type) {
                case DEPARTMENT_FILE:
                    params.put("departmentId", String.valueOf(containerId));
                    break;
                case PROJECT_FILE:
                case PARTNER_PROJECT_FILE:
                    params.put("projectId", String.valueOf(containerId));
                    break;
                case BACKUP_FILE:
                    params.put("backupId", String.valueOf(containerId));
                    break;
                case SHARE_FILE:
                    params.put("shareId", String.valueOf(containerId));
            }
        }
    }

}
