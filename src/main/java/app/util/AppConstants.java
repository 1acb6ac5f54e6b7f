/*
 * Holds the app's shared constants: preference keys, file type and sort names, file action names,
 * server codes and size limits. There is no behavior here. SpUtils reads PREFS_NAME and builds
 * several preference keys by appending the int codes below to key prefixes. Changing a value
 * therefore changes which stored entry is read or written.
 */
package app.util;

import com.braravel.feige.BuildConfig;

public class AppConstants {

    public static final String APP_VERSION = "2.0";
    /**
     * Unlike most fields here it is not final. SpUtils copies it into its own static field when
     * SpUtils is first loaded, so a later reassignment is not seen there.
     */
    public static String PREFS_NAME = "feige_sp";
    public static final String EMPTY_STRING = "";
    /**
     * Each FLAG_n equals n. In SpUtils.resetAll they are concatenated onto key prefixes, so
     * FILE_FILTER_TYPE_KEY + FLAG_4 yields the key "file_filter_type4".
     */
    public static final int FLAG_1 = 1;
    /**
     * The four VALUE_TWO constants all hold "2" and VALUE_FOUR holds "4". As strings they must be
     * compared with equals, and "2" is never equal to the int FLAG_2.
     */
    public static final String VALUE_TWO_A = "2";
    public static final int FLAG_2 = 2;
    public static final String VALUE_TWO_B = "2";
    public static final int FLAG_3 = 3;
    public static final String VALUE_TWO_C = "2";
    public static final int FLAG_4 = 4;
    public static final String VALUE_TWO_D = "2";
    public static final String VALUE_FOUR = "4";
    public static final int FLAG_5 = 5;
    public static final int FLAG_6 = 6;
    public static final int FLAG_7 = 7;
    public static final int FLAG_8 = 8;
    public static final int FLAG_9 = 9;
    public static final int FLAG_10 = 10;

    /**
     * Type names are lower-case strings. DOC_TYPE, APK_EXT and RAR_EXT below repeat the values of
     * TYPE_DOC, TYPE_APK and TYPE_RAR, so either constant matches the same input.
     */
    public static final String TYPE_PDF = "pdf";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_EXCEL = "excel";
    public static final String TYPE_PPT = "ppt";
    public static final String TYPE_APK = "apk";
    public static final String TYPE_RAR = "rar";
    public static final String TYPE_MUSIC = "music";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_DIR = "dir";
    public static final String TYPE_DOC = "doc";
    public static final String TYPE_ZIP = "zip";
    /**
     * Each sort value is a field name and a direction, asc or desc, separated by one space, for
     * example "create_time desc".
     */
    public static final String SORT_FNAME_ASC = "fname asc";
    public static final String SORT_FNAME_DESC = "fname desc";
    public static final String SORT_CREATE_TIME_DESC = "create_time desc";
    public static final String SORT_CREATE_TIME_ASC = "create_time asc";
    public static final String SORT_FSIZE_DESC = "fsize desc";
    public static final String SORT_FSIZE_ASC = "fsize asc";
    /**
     * These action names have the same values as the matching FileActions members; STAR_ACTION and
     * FileActions.STAR are both "star". Code comparing against either set therefore matches the
     * same string.
     */
    public static final String STAR_ACTION = "star";
    public static final String PREVIEW_ACTION = "preview";
    public static final String TOP_ACTION = "top";
    public static final String MOVE_ACTION = "move";
    public static final String DOWNLOAD_ACTION = "download";
    public static final String LOOK_PROPERTY_ACTION = "lookProperty";

    public static final String SHARE_ACTION = "share";
    public static final String NEW_FOLDER_ACTION = "newFolder";
    public static final String NEW_FILE_ACTION = "newFile";
    public static final String CREATE_FOLDER_BK_ACTION = "createFolderBk";
    public static final String CREATE_FILE_BK_ACTION = "createFileBk";
    public static final String UPLOAD_FILE_ACTION = "uploadFile";
    public static final String DELETE_FOLDER_ACTION = "deleteFolder";
    public static final String DELETE_FILE_ACTION = "deleteFile";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    /**
     * Not final: it takes the build-time flag when the class is initialized and can be reassigned
     * at run time.
     */
    public static boolean SUPPORT_SLICE_UPLOAD = BuildConfig.IS_SUPPORT_SLICE_UPLOAD;
    public static final String DOC_TYPE = "doc";
    /**
     * Codes are kept as strings, so leading zeros matter: "0001" does not equal "1", and
     * comparison must use equals rather than a numeric check.
     */
    public static final String SPACE_CODE_0001 = "0001";
    public static final String ERROR_CODE_40205 = "40205";
    public static final String ERROR_CODE_42001 = "42001";
    public static final String ERROR_CODE_404 = "404";
    public static final String APK_EXT = "apk";
    public static final String RAR_EXT = "rar";
    public static final String ERROR_CODE_1001 = "1001";
    public static final String ERROR_CODE_60057 = "60057";
    public static final String SPACE_CODE_0004 = "0004";

    /**
     * DEFAULT_SPACE_CODE and PERSONAL_SPACE_CODE hold the same value, "0000", so a check against
     * one also matches the other.
     */
    public static final String DEFAULT_SPACE_CODE = "0000";

    public static final String PERSONAL_SPACE_CODE = "0000";

    /**
     * CODE_TWO and CODE_TWO_ALT are both 2. resetAll appends these codes to key prefixes, so
     * SORT_TYPE_KEY + CODE_ONE becomes "sort_type1".
     */
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;

    public static final int CODE_TWO_ALT = 2;

    /**
     * Each key names a stored entry, and the exact string is the lookup key, including case as in
     * "IS_LOGINED". Editing a value makes data stored under the old string unreachable.
     */
    public static final String IS_FROM_LOGIN_KEY = "is_from_login";
    public static final String IS_EXPIRE_KEY = "is_expire";
    public static final String REMEMBER_PWD_KEY = "is_remember_pwd";
    public static final String FORCE_UPDATE_KEY = "is_force_update";
    public static final String SHOW_PRIVACY_KEY = "is_show_privacy";
    public static final String UPLOAD_TYPE = "upload_type";
    public static final String LOGIN_STATE_KEY = "IS_LOGINED";
    public static final String TOKEN_KEY = "token";
    public static final String AGREE_SERVICE_KEY = "has_agree_service";
    public static final String SERVER_PORT_KEY = "server_port";
    public static final String SORT_TYPE_KEY = "sort_type";
    public static final String FILE_FILTER_TYPE_KEY = "file_filter_type";
    public static final String HAS_RECYCLER_BIN_KEY = "has_recycler_bin";
    public static final String CAN_RECYCLER_BIN_OPERATE_KEY = "can_recycler_bin_operate";

    public static final String PERSONAL_SPACE = "personal_space";
    public static final String ENTERPRISE_SPACE = "enterprise_space";
    public static final String DEPARTMENT_SPACE = "department_space";
    public static final String GROUP_SPACE = "group_space";

    public static final String IP_KEY = "ip";
    public static final String EXTRA_PATHS = "extra_paths";
    public static final String EXTRA_KEY = "extra_key";
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_VIDEO = "extra_video";
    public static final String EXTRA_MUSIC = "extra_music";
    public static final String EXTRA_PHOTO = "extra_photo";
    public static final String EXTRA_PREFIX = "extra_prefix";
    /**
     * REAL_NAME_CAMEL_KEY and REAL_NAME_KEY are different keys, "realName" and "real_name", and do
     * not share a stored value.
     */
    public static final String REAL_NAME_CAMEL_KEY = "realName";
    public static final String REAL_NAME_KEY = "real_name";
    public static final String IGNORE_VERSION_KEY = "ingore_version";
    public static final String HAS_WATERMARK_KEY = "has_watermark";
    /**
     * resetAll stores an empty string under this key but a long 0 under MAX_FILE_SIZE_KEY, so the
     * two entries hold different types.
     */
    public static final String MAX_FILE_SIZE_MB_KEY = "max_file_size_mb";
    public static final String USER_PWD_KEY = "user_pwd";
    public static final String BASE_DOWNLOAD_PATH_KEY = "base_download_path";

    public static final String MAX_FILE_SIZE_KEY = "max_file_size";
    public static final String SERVER_IP_KEY = "server_ip";
    public static final String ALL_MENU_ACCESS_LIST_KEY = "all_menu_access_list";
    public static final String MENU_ACCESS_LIST_KEY = "menu_access_list";
    public static final String SERVER_DATA_PORT_KEY = "server_data_port";
    public static final String DATA_PORT_KEY = "data_port";
    public static final String SERVICE_SM_KEY = "service_sm";
    public static final String USER_ID_KEY = "user_id";
    public static final String OLD_POSITION_KEY = "old_position";
    public static final String CURRENT_POSITION_KEY = "current_position";
    public static final String USER_ACCOUNT_KEY = "user_account";
    public static final String PACKAGE_NAME = "com.braravel.feige";

    public static final String HAS_NEW_MSG_KEY = "has_new_msg";

    public static final String NEW_MESSAGE_NUM_KEY = "new_message_num";

    /**
     * Both sizes are boxed Long values. TEN_MB_SIZE is 10 × 1024 × 1024 = 10,485,760 bytes.
     * Comparing boxed values needs equals or unboxing rather than ==.
     */
    public static final Long ZERO_SIZE = 0L;
    public static final Long TEN_MB_SIZE = 10 * 1024 * 1024L;
    /**
     * Groups the file action names under one nested class. Several top-level ..._ACTION fields
     * repeat these same values.
     */
    public static class FileActions {
        public static final String LOOK_PROPERTY = "lookProperty";
        public static final String PREVIEW = "preview";
        public static final String STAR = "star";
        public static final String TOP = "top";
        public static final String DOWNLOAD = "download";
        public static final String UPLOAD_FILE = "uploadFile";
        public static final String SHARE = "share";
        public static final String DISTRIBUTE = "distribute";
        public static final String RENAME_FILE = "renameFile";
        public static final String DELETE_FILE = "deleteFile";
        public static final String TAG_FILE = "tagFile";
        public static final String NOTE_FILE = "noteFile";
        public static final String NEW_FILE = "newFile";
        public static final String CREATE_FILE_BK = "createFileBk";
        public static final String CREATE_FOLDER_BK = "createFolderBk";
        public static final String MOVE = "move";
        public static final String UPLOAD_FOLDER = "uploadFolder";
        public static final String RENAME_FOLDER = "renameFolder";
        public static final String DELETE_FOLDER = "deleteFolder";
        public static final String TAG_FOLDER = "tagFolder";
        public static final String NOTE_FOLDER = "noteFolder";
        public static final String NEW_FOLDER = "newFolder";
        public static final String SET_ACCESS = "setAccess";
        public static final String OPEN_BY_OTHER = "openByOther";
        public static final String FORWARD = "forward";
        public static final String FILE_DYNAMIC = "fileDynamic";
    }
}
