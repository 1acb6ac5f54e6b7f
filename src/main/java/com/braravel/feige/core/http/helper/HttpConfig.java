/*
 * Builds the server URLs the app uses from the saved "server_ip" and "server_port" preferences,
 * falling back to built-in defaults when no server is saved. Each getter rereads the preferences
 * on every call, writes its result into the matching public static field and returns that field.
 * The fields therefore hold the last computed value and are shared state with no locking. The
 * getters differ in how they treat a trailing slash on server_ip and in what happens when no
 * server is saved. Most return whatever their field last held, while
 * getBaseDistributionPreviewUrl, getUserAgreement and getPrivacyPolicy reset to their built-in
 * defaults.
 */
package com.braravel.feige.core.http.helper;

import android.text.TextUtils;

import app.util.SpUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/*
 * http请求帮助类
 *
 */

public class HttpConfig {
    public static final String WS_SCHEMA_HTTP = "wss://";
    public static final String WS_SCHEMA_HTTPS = "wss://";

    public static final String SUB_DOMAIN = "sub";


    public static final int SUCCESS_CODE = 1;
    //超时时间
    public static final int TIME_OUT = 30;

    //基础url
    public static String BASE_URL = "https://www.server.example";
    //测试环境url
    public static final String BASE_URL_TEST = "http://172.30.213.171/api/";

    //下载文件根目录
    public static String BASE_DOWNLOAD_URL = HttpConfig.BASE_URL + File.separator + "api_1.2/";

    //上传文件根目录
    public static String BASE_UPLOAD_URL = "https://www.server.example/api_1.2/file/upload4Mobile/";

    //上传分块文件根目录
    public static String BASE_UPLOAD_CHUNK_URL = "https://www.server.example/api_1.2/file/uploadChunkFile";

    //文件预览根目录
    public static String BASE_PREVIEW_VIEW = "https://www.server.example/appPreview/";

    //文件下发预览根目录
    public static String BASE_DISTRIBUTE_PREVIEW_VIEW = "https://www.server.example/appNotification/";

    //WS请求url
    public static String BASE_WS_URL = "https://www.server.example/api_1.2//wssfg/websocket/server/";

    //用户协议url
    public static String BASE_USER_SERVICE = "https://www.server.example/userAgreement/";

    //隐私协议url
    public static String BASE_PRIVACY_POLICY = "https://www.server.example/privacyPolicy/";

    public static String getTextSearchUrl() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            BASE_URL = SpUtils.getString2("server_ip") + "" + "/";
        }
        return BASE_URL + "ferret/api/search";
    }

    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            if (!TextUtils.isEmpty(SpUtils.getString2("server_port"))) {
                // The regex "/$" strips a single trailing slash, so ":port" lands directly after
                // the host part.
                BASE_URL = SpUtils.getString2("server_ip").replaceAll("/$", "") + ":" + SpUtils.getString2("server_port") + "/";
            } else {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    BASE_URL = SpUtils.getString2("server_ip");
                } else {
                    BASE_URL = SpUtils.getString2("server_ip") + "/";
                }
            }
        }
        return BASE_URL;
    }


    /**
     * With a port, one trailing slash is stripped before ":port" is added. Without a port,
     * "/api_1.2/" is appended to server_ip exactly as saved.
     */
    public static String getDownloadBaseUrl() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            if (!TextUtils.isEmpty(SpUtils.getString2("server_port"))) {
                BASE_DOWNLOAD_URL = SpUtils.getString2("server_ip").replaceAll("/$", "") + ":" + SpUtils.getString2("server_port") + "/api_1.2/";
            } else {
                BASE_DOWNLOAD_URL = SpUtils.getString2("server_ip") + "/api_1.2/";
            }
        }
        return BASE_DOWNLOAD_URL;
    }

    public static String getBaseUploadUrl() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            String distribute = SpUtils.getString2("server_ip");
            if (!TextUtils.isEmpty(SpUtils.getString2("server_port"))) {
                BASE_UPLOAD_URL = distribute.replaceAll("/$", "") + ":" + SpUtils.getString2("server_port") + "/api_1.2//file/upload4Mobile";
            } else {
                BASE_UPLOAD_URL = SpUtils.getString2("server_ip") + "/api_1.2//file/upload4Mobile";
            }
        }
        return BASE_UPLOAD_URL;
    }

    /**
     * Once a server is saved, the path becomes uploadPartFile; only the built-in default uses
     * uploadChunkFile.
     */
    public static String getBaseChunkUploadUrl() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            if (!TextUtils.isEmpty(SpUtils.getString2("server_port"))) {
                BASE_UPLOAD_CHUNK_URL = SpUtils.getString2("server_ip").replaceAll("/$", "") + ":" + SpUtils.getString2("server_port") + "/api_1.2/file/uploadPartFile";
            } else {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    BASE_UPLOAD_CHUNK_URL = SpUtils.getString2("server_ip") + "api_1.2/file/uploadPartFile";

                } else {
                    BASE_UPLOAD_CHUNK_URL = SpUtils.getString2("server_ip") + "/api_1.2/file/uploadPartFile";
                }
            }
        }
        return BASE_UPLOAD_CHUNK_URL;
    }

    public static String getBasePreviewUrl() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            if (!TextUtils.isEmpty(SpUtils.getString2("server_port"))) {
                BASE_PREVIEW_VIEW = SpUtils.getString2("server_ip").replaceAll("/$", "") + ":" + SpUtils.getString2("server_port") + "/appPreview/";
            } else {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    BASE_PREVIEW_VIEW = SpUtils.getString2("server_ip") + "appPreview/";
                } else {
                    BASE_PREVIEW_VIEW = SpUtils.getString2("server_ip") + "/appPreview/";

                }
            }
        }
        return BASE_PREVIEW_VIEW;
    }


    /**
     * When a port is set, one trailing slash is removed with substring rather than a regex. With
     * no saved server, the field is reset to the built-in default instead of keeping its last
     * value.
     */
    public static String getBaseDistributionPreviewUrl() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            String currentDistributeIp = SpUtils.getString2("server_ip");
            if (!TextUtils.isEmpty(SpUtils.getString2("server_port"))) {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    //去掉结尾的"/"，再拼接端口
                    BASE_DISTRIBUTE_PREVIEW_VIEW = currentDistributeIp.substring(0, currentDistributeIp.length() - 1) + ":" + SpUtils.getString2("server_port") + "/appNotification/";
                } else {
                    BASE_DISTRIBUTE_PREVIEW_VIEW = SpUtils.getString2("server_ip") + ":" + SpUtils.getString2("server_port") + "/appNotification/";
                }
            } else {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    BASE_DISTRIBUTE_PREVIEW_VIEW = SpUtils.getString2("server_ip") + "appNotification/";
                } else {
                    BASE_DISTRIBUTE_PREVIEW_VIEW = SpUtils.getString2("server_ip") + "/appNotification/";
                }
            }
        } else {
            BASE_DISTRIBUTE_PREVIEW_VIEW = "https://www.server.example/appNotification/";
        }
        return BASE_DISTRIBUTE_PREVIEW_VIEW;
    }


    public static String getWsUrl() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            String currentDistributeIp = SpUtils.getString2("server_ip");
            String port = SpUtils.getString2("server_port");
            try {
                String host = new URL(currentDistributeIp).getHost();
                StringBuilder sb = new StringBuilder();
                sb.append("https".equals(new URL(currentDistributeIp).getProtocol()) ? "wss://" : "ws://");
                sb.append(host);
                if (!TextUtils.isEmpty(port)) {
                    sb.append(":");
                    sb.append(port);
                }
                sb.append("/");
                sb.append("/wssfg/websocket/server/");
                sb.append(SpUtils.getString2("token"));
                sb.append("/");
                sb.append("2");
                BASE_WS_URL = sb.toString();

            } catch (MalformedURLException e) {
                // A malformed server_ip prints the stack trace and leaves BASE_WS_URL at its
                // previous value, which is then returned.
                e.printStackTrace();
            }
        } else {
            try {
                // The fallback derives the socket URL from the current BASE_URL. URL.getPort
                // returns -1 when no port is written in the URL.
                URL url = new URL(BASE_URL);
                String host = url.getHost();
                int port = url.getPort();
                boolean equals = url.getProtocol().equals("https");
                StringBuilder sb = new StringBuilder();
                if (equals) {
                    sb.append("wss://");
                } else {
                    sb.append("ws://");
                }
                sb.append(host);
                if (port != -1) {
                    sb.append(":");
                    sb.append(port);
                    sb.append("/");
                }
                sb.append("/wssfg/websocket/server/");
                sb.append(SpUtils.getString2("token"));
                sb.append("/");
                sb.append("2");
                BASE_WS_URL = sb.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return BASE_WS_URL;
    }

    /**
     * With a port, one trailing slash is cut from server_ip before ":port" is added. With no saved
     * server, the field is reset to the default.
     */
    public static String getUserAgreement() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            if (!TextUtils.isEmpty(SpUtils.getString2("server_port"))) {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    BASE_USER_SERVICE = SpUtils.getString2("server_ip")
                            .substring(0, SpUtils.getString2("server_ip").length() - 1) + ":" + SpUtils.getString2("server_port") + "/userAgreement/";
                } else {
                    BASE_USER_SERVICE = SpUtils.getString2("server_ip") + ":" + SpUtils.getString2("server_port") + "/userAgreement/";
                }
            } else {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    BASE_USER_SERVICE = SpUtils.getString2("server_ip") + "/userAgreement/".replaceFirst("/", "");
                } else {
                    BASE_USER_SERVICE = SpUtils.getString2("server_ip") + "/userAgreement/";
                }
            }
        } else {
            BASE_USER_SERVICE = "https://www.server.example/userAgreement/";
        }
        return BASE_USER_SERVICE;
    }

    /**
     * Follows the same steps as getUserAgreement, with the privacyPolicy path.
     */
    public static String getPrivacyPolicy() {
        if (!TextUtils.isEmpty(SpUtils.getString2("server_ip"))) {
            if (!TextUtils.isEmpty(SpUtils.getString2("server_port"))) {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    BASE_PRIVACY_POLICY = SpUtils.getString2("server_ip")
                            .substring(0, SpUtils.getString2("server_ip").length() - 1) + ":" + SpUtils.getString2("server_port") + "/privacyPolicy/";
                } else {
                    BASE_PRIVACY_POLICY = SpUtils.getString2("server_ip") + ":" + SpUtils.getString2("server_port") + "/privacyPolicy/";
                }
            } else {
                if (SpUtils.getString2("server_ip").endsWith("/")) {
                    BASE_PRIVACY_POLICY = SpUtils.getString2("server_ip") + "/privacyPolicy/".replaceFirst("/", "");
                } else {
                    BASE_PRIVACY_POLICY = SpUtils.getString2("server_ip") + "/privacyPolicy/";
                }
            }
        } else {
            BASE_PRIVACY_POLICY = "https://www.server.example/privacyPolicy/";
        }
        return BASE_PRIVACY_POLICY;
    }
}
