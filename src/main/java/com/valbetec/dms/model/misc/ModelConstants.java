/*
 * Holds the fixed strings the model layer uses to talk to the server: endpoint paths, the base
 * paths and container names those paths are built from, a user-agent value and failure messages.
 * The paths come in three forms. Full paths start with a base such as /server/user/api/v7. Others,
 * such as the /wkf and /share ones, have a leading slash but no base. Container-relative ones such
 * as favorites/add.json have no leading slash. The shorter forms match the full ones' shape only
 * once a base, and for relative ones a container, is put in front.
 */
package com.valbetec.dms.model.misc;

/**
 * Every member is a static constant, so the class is read without creating an instance.
 */
public class ModelConstants {

    public static final String UserAgent = "AndroidAgent";
    /**
     * Container-relative with no leading slash; USER_API_BASE_PATH + "/" + CONTAINER_MY_FILES +
     * "/" + this gives /server/user/api/v7/myfiles/favorites/add.json, the same shape as
     * LIST_MYFILES_FAVORITES_API.
     */
    public final static String ADD_TO_FAVORITES_API = "favorites/add.json";
    /**
     * The two BACKUP_ properties paths are bare file names with neither a slash nor a folder,
     * unlike the file/ and folder/ properties paths below.
     */
    public final static String BACKUP_FILE_PROPERTIES_API = "getFileDetails.json";
    public final static String BACKUP_FOLDER_PROPERTIES_API = "getFolderDetails.json";
    /**
     * Public paths like this one and FORGOT_PASSWORD_API sit under PUBLIC_API_BASE_PATH, while
     * most full paths here sit under USER_API_BASE_PATH.
     */
    public final static String CHECK_DOMAIN_API = "/server/common/api/v7/checkDomain.json";
    /**
     * Leading slash but no base; appended to USER_API_BASE_PATH it reads
     * /server/user/api/v7/file/preview.json.
     */
    public final static String CHECK_PREVIEW_AVAILABILITY_API = "/file/preview.json";
    public final static String CREATE_FOLDER_API = "folder/add.json";
    public final static String DELETE_FILE_API = "file/delete.json";
    public final static String DELETE_FOLDER_API = "folder/delete.json";
    public final static String EMPTY_RECYCLE_BIN_API = "recyclebin/empty.json";
    public final static String FILE_PROPERTIES_API = "file/properties.json";
    public final static String FOLDER_PROPERTIES_API = "folder/properties.json";
    public final static String FORGOT_PASSWORD_API = "/server/public/api/v7/forgotPassword.json";
    public final static String GENERATE_SHARE_LINK_API = "/share/getLink.json";
    /**
     * Has no .json suffix, unlike every other endpoint in this class.
     */
    public final static String GET_COMPANY_LOGO_API =
            "/server/public/api/v7/company/getLogo";
    public final static String GET_LINK_DETAILS_API = "/share/linkGetDetails.json";
    public final static String GET_USER_AVATAR_API = "/server/user/api/v7/userProfileImage/get.json";
    public final static String LIST_USERS_API = "/user/list.json";
    public final static String LINK_PREVIEW_API = "/share/link/preview.json";
    public final static String LIST_BACKUPS_API = "/server/user/api/v7/backup/listBackup.json";
    public final static String LIST_BACKUP_DEVICES_API = "/server/user/api/v7/device/listDevice.json";
    public final static String LIST_BACKUP_FAVORITES_API = "/server/user/api/v7/backup/favorites/list.json";
    public final static String LIST_BACKUP_FILES_API = "/server/user/api/v7/backup/listFolderContents.json";
    public final static String LIST_DEPARTMENTS_API = "/server/user/api/v7/department/list.json";
    public final static String LIST_DEPARTMENT_FAVORITES_API = "/server/user/api/v7/department/favorites/list.json";
    public final static String LIST_DEPARTMENT_FILES_API = "/server/user/api/v7/department/folder/listContents.json";
    public final static String LIST_DEPARTMENT_RECYCLE_BIN_API = "/server/user/api/v7/department/recyclebin/list.json";
    /**
     * Full list paths follow base, container, action, as in /server/user/api/v7 + /myfiles +
     * /favorites/list.json here.
     */
    public final static String LIST_MYFILES_FAVORITES_API = "/server/user/api/v7/myfiles/favorites/list.json";
    public final static String LIST_MYFILES_FILES_API = "/server/user/api/v7/myfiles/folder/listContents.json";
    public final static String LIST_MYFILES_RECYCLE_BIN_API = "/server/user/api/v7/myfiles/recyclebin/list.json";
    public final static String LIST_PROJECTS_API = "/server/user/api/v7/project/list.json";
    public final static String LIST_PROJECT_FILES_API = "/server/user/api/v7/project/folder/listContents.json";
    public final static String LIST_PROJECT_FAVORITES_API = "/server/user/api/v7/project/favorites/list.json";
    public final static String LIST_PROJECT_RECYCLE_BIN_API = "/server/user/api/v7/project/recyclebin/list.json";
    public final static String LIST_RECEIVED_LINKS_API = "/share/receivedLinks/list.json";
    public final static String LIST_RECYCLED_BACKUP_DEVICES_API = "/server/user/api/v7/backup/listRecycleBackup.json";
    public final static String LIST_SENT_LINKS_API = "/share/sentLinks/list.json";
    /**
     * Share-space paths use two container spellings: favorites and search use share, matching
     * CONTAINER_SHARE_SPACE_ALTERNATE, while files and recycle bin use shareSpace, matching
     * CONTAINER_SHARE_SPACE.
     */
    public final static String LIST_SHARE_SPACE_FAVORITES_API = "/server/user/api/v7/share/favorites/list.json";
    public final static String LIST_SHARE_SPACE_FILES_API = "/server/user/api/v7/shareSpace/folder/list.json";
    public final static String LIST_SHARE_SPACE_RECYCLE_BIN_API = "/server/user/api/v7/shareSpace/recyclebin/list.json";
    public final static String LOGIN_API = "/server/user/api/v7/auth/login.json";
    public final static String LOGOUT_API = "/server/user/api/v7/auth/logout.json";
    /**
     * PDF_PREVIEW_API and PREVIEW_API differ only in getPdf versus getImage; the SHARED_ pair
     * below repeats them under the public base.
     */
    public final static String PDF_PREVIEW_API = "/server/user/api/v7/file/getPdf.json";
    public final static String PREVIEW_API = "/server/user/api/v7/file/getImage.json";
    public final static String REMOVE_FROM_FAVORITES_API = "favorites/delete.json";
    /**
     * File renames have two distinct paths, file/rename.json and file/edit.json for share files,
     * just as uploads have file/create.json and file/add.json.
     */
    public final static String RENAME_FILE_API = "file/rename.json";
    public final static String RENAME_FOLDER_API = "folder/edit.json";
    public final static String RENAME_SHARE_FILE_API = "file/edit.json";
    public final static String RESTORE_FILE_FOLDER_API = "recyclebin/restore.json";
    public final static String SEARCH_BACKUP_FILE_FOLDER_API = "/server/user/api/v7/backup/advSearch.json";
    public final static String SEARCH_DEPARTMENT_FILE_FOLDER_API = "/server/user/api/v7/department/advSearch.json";
    public final static String SEARCH_MY_FILES_FILE_FOLDER_API = "/server/user/api/v7/myfiles/advSearch.json";
    public final static String SEARCH_PROJECT_FILE_FOLDER_API = "/server/user/api/v7/project/advSearch.json";
    public final static String SEARCH_SHARE_SPACE_FILE_FOLDER_API = "/server/user/api/v7/share/advSearch.json";
    public final static String SHARED_FILE_PREVIEW_API = "/server/public/api/v7/share/file/getImage.json";
    public final static String SHARED_PDF_PREVIEW_API = "/server/public/api/v7/share/file/getPdf.json";
    public static final String SHARED_FILE_PREVIEW_INFO_API = "/share/preview.json";
    public final static String SHARED_FOLDER_CONTENTS_LIST_API = "/share/getFoldercontents.json";
    public final static String UPDATE_SHARE_LINK_API = "/share/updateLink.json";
    public final static String UPLOAD_FILE_API = "file/create.json";
    public final static String UPLOAD_SHARE_FILE_API = "file/add.json";

    /**
     * Equals the prefix already written out in the full user paths above, so a fragment appended
     * to it yields the same shape.
     */
    public final static String USER_API_BASE_PATH = "/server/user/api/v7";
    public final static String PUBLIC_API_BASE_PATH = "/server/public/api/v7";
    /**
     * Container segments for path building; the last two give the two spellings the share-space
     * paths use.
     */
    public final static String CONTAINER_BACKUP = "backup";
    public final static String CONTAINER_DEPARTMENT = "department";
    public final static String CONTAINER_MY_FILES = "myfiles";
    public final static String CONTAINER_PROJECT = "project";
    public final static String CONTAINER_SHARE_SPACE = "shareSpace";
    public final static String CONTAINER_SHARE_SPACE_ALTERNATE = "share";

    /**
     * Workflow paths have a leading slash but no base, except WKF_PREVIEW_API, which is written in
     * full under the user base.
     */
    public final static String WKF_LIST_AVAILABLE_WORKFLOW_DEFINITIONS_API = "/wkf/definition/list.json";
    public final static String WKF_LIST_OBSERVING_WORKFLOWS_API = "/wkf/observeInstance/list.json";
    public final static String WKF_LIST_REQUESTS_API = "/wkf/myInstance/list.json";
    public final static String WKF_LIST_QUERIES_API = "/wkf/query/list.json";
    public final static String WKF_GET_QUERY_DETAILS_API = "/wkf/query/getDetails.json";
    public final static String WKF_GET_QUERY_INFO_API = "/wkf/query/getInfo.json";
    public final static String WKF_ADD_QUERY_API = "/wkf/query/add.json";
    public final static String WKF_LIST_TASKS_API = "/wkf/myTask/list.json";
    public final static String WKF_COMPLETE_TASK_API = "/wkf/task/complete.json";
    public final static String WKF_GET_TASK_DOCUMENTS_API = "/wkf/file/list.json";
    public final static String WKF_INITIATE_API = "/wkf/startForm/get.json";
    public final static String WKF_EVALUATE_LOOK_UP_API = "/wkf/lookup/evaluate.json";
    public final static String WKF_GET_WORKFLOW_HISTORY_API = "/wkf/request/task/list.json";
    public final static String WKF_GET_INSTANCE_DETAILS_API = "/wkf/instance/getDetails.json";
    public final static String WKF_CANCEL_REQUEST_API = "/wkf/instance/cancel.json";
    public final static String WKF_PREVIEW_API = "/server/user/api/v7/wkf/file/getImage.json";
    public final static String WKF_FILE_PREVIEW_AVAILABILITY_API = "/wkf/file/preview.json";
    public final static String WKF_ATTACH_FILE_API = "/wkf/file/add.json";
    public final static String WKF_DELEGATE_TASK_API = "/wkf/myTask/delegate.json";
    public final static String WKF_GET_TASK_DETAILS_API = "/wkf/myTask/getDetails.json";
    public final static String WKF_START_WORKFLOW_API = "/wkf/instance/start.json";

    /**
     * Plain message strings for failed password reset, URL checks and login.
     */
    public final static String CANNOT_RESET_PASSWORD = "Couldn't reset password";
    public final static String INVALID_VALBETEC_URL = "Invalid ValbeTec URL";
    public final static String INVALID_URL = "Invalid URL";
    public final static String LOGIN_FAILED = "Login Failed";
    private final static String VERSION = "v7";

}
