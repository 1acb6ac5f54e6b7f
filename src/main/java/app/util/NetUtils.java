/*
 * Builds OkHttp request bodies for API calls and reads the device's network and GPS state. Three
 * of the JSON builders share one shape: Gson serializes a RequestParams holding the caller's data
 * and a header with the stored token, and that JSON text becomes the body. The two signed variants
 * also put a signature of that exact text into the caller's ResultHeader. createBody sends only
 * the data's own JSON, and createUploadBody builds a multipart form for one file. The network
 * checks read the active network from ConnectivityManager and answer 0, -1 or false when there is
 * none.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;


import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braravel.feige.core.http.helper.ResultHeader;
import com.braravel.feige.core.http.params.BackfieldParam;
import com.braravel.feige.core.http.params.HeaderParams;
import com.braravel.feige.core.http.params.RequestParams;
import com.braravel.feige.ui.file.params.UploadFileParams;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NetUtils {
    /**
     * Media type given to every JSON body built here.
     */
    private final static String jsonMediaType = "application/json; charset=utf-8";

    /**
     * Only the first file is sent, so fileList must be non-empty or get(0) throws
     * IndexOutOfBoundsException. The form carries a fixed clientOS of "2", the stored token, the
     * folder, scope and identifier from the params, and the file's name as relativePath.
     */
    public static RequestBody createUploadBody(UploadFileParams requestUploadParams, List<File> fileList) {
        LogUtil.debug("requestUploadParams===" + new Gson().toJson(requestUploadParams));
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("clientOS", "2")
                .addFormDataPart("token", SpUtils.getString2("token"))
                .addFormDataPart("folderId", requestUploadParams.getFolderId())
                .addFormDataPart("scope", requestUploadParams.getScope())
                .addFormDataPart("relativePath", fileList.get(0).getName())
                .addFormDataPart("identifier", requestUploadParams.getIdentifier());
        LogUtil.debug("requestUploadParams" + multipartBodyBuilder.toString());
        // The file part is named after the file and streams its contents with media type
        // multipart/form-data.
        multipartBodyBuilder.addFormDataPart("file", fileList.get(0).getName(), RequestBody.create(MediaType.parse("multipart/form-data"), fileList.get(0)));
        return multipartBodyBuilder.build();
    }

    public static RequestBody createSignedBody(Object data, ResultHeader resultHeader) {
        // Pretty printing adds line breaks and indentation, and disableHtmlEscaping keeps
        // characters such as < and = literal. The signature is taken over this same text and the
        // body is this same text, so the signed bytes are the bytes sent.
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        gson.toJson(data);

        RequestParams requestParams = new RequestParams();
        HeaderParams headerParams = new HeaderParams();
        headerParams.setToken(SpUtils.getString2("token"));

        // setB takes the payload, setA takes the token header and setC takes an empty string; all
        // three are serialized together as one JSON object.
        requestParams.setB(data);
        requestParams.setA(headerParams);
        new BackfieldParam();
        requestParams.setC("");
        String listStar = gson.toJson(requestParams);
        // Md5Util.sign runs over the final JSON, and the result reaches the caller only through
        // resultHeader.
        resultHeader.setHeader(Md5Util.sign(listStar));
        // Debug output only: an MD5 of the JSON with a fixed suffix appended; it does not change
        // the body.
        LogUtil.debug("finalrequestparams md5:" + Md5Util.md5String(listStar + "&eXVxaWFuZw"));
        return RequestBody.create(MediaType.parse(jsonMediaType), listStar);
    }

    /**
     * The body is data's compact Gson JSON with no token wrapper and no signature; listStar below
     * only feeds the debug logs.
     */
    public static RequestBody createBody(Object data) {
        Gson gson = new Gson();
        String requestdata = gson.toJson(data);

        RequestParams requestParams = new RequestParams();
        HeaderParams headerParams = new HeaderParams();
        headerParams.setToken(SpUtils.getString2("token"));

        new BackfieldParam();
        requestParams.setC("");
        String listStar = gson.toJson(requestParams);
        LogUtil.debug("finalrequestparams:" + listStar);
        LogUtil.debug("listStar md5:" + listStar);
        LogUtil.debug("finalrequestparams md5:" + Md5Util.md5String(listStar + "&eXVxaWFuZw"));
        return RequestBody.create(MediaType.parse(jsonMediaType), requestdata);
    }

    /**
     * Same wrapper as createSignedBody, but uses compact default Gson and writes no signature.
     */
    public static RequestBody createPlainBody(Object data) {
        Gson gson = new Gson();
        gson.toJson(data);

        RequestParams requestParams = new RequestParams();
        HeaderParams headerParams = new HeaderParams();
        headerParams.setToken(SpUtils.getString2("token"));

        requestParams.setB(data);
        requestParams.setA(headerParams);
        new BackfieldParam();
        requestParams.setC("");
        String listStar = gson.toJson(requestParams);
        return RequestBody.create(MediaType.parse(jsonMediaType), listStar);
    }

    /**
     * Like createSignedBody but with default Gson, so the signed text is compact and
     * HTML-sensitive characters such as < > & = are escaped as unicode sequences.
     */
    public static RequestBody createHeaderSignedBody(Object data, ResultHeader resultHeader) {
        Gson gson = new Gson();
        gson.toJson(data);

        RequestParams requestParams = new RequestParams();
        HeaderParams headerParams = new HeaderParams();
        headerParams.setToken(SpUtils.getString2("token"));

        requestParams.setB(data);
        requestParams.setA(headerParams);
        new BackfieldParam();
        requestParams.setC("");
        String listStar = gson.toJson(requestParams);
        resultHeader.setHeader(Md5Util.sign(listStar));
        LogUtil.debug("finalrequestparams md5:" + Md5Util.md5String(listStar + "&eXVxaWFuZw"));
        return RequestBody.create(MediaType.parse(jsonMediaType), listStar);
    }

    /**
     * 获取网络类型
     *
     * @return 0:无网络连接 1:wifi 2:2g 3:3g 4:4g
     */
    public static int getNetworkType(Context context) {
        // Returns 0 to 4. Any active mobile network yields at least 2, because EVDO_0 or CDMA
        // while roaming, and unlisted subtypes all reach the final return 2. Active
        // networks that are neither mobile nor Wi-Fi return 0.
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null)
            return 0;

        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                int type = activeNetwork.getSubtype();
                // The TelephonyManager is needed only for the roaming checks on EVDO_0 and CDMA.
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // For example, LTE gives 4, HSPAP gives 3 and GPRS gives 2.
                if (type == TelephonyManager.NETWORK_TYPE_LTE) {
                    return 4;// 4G
                } else if (type == TelephonyManager.NETWORK_TYPE_UMTS
                        || type == TelephonyManager.NETWORK_TYPE_HSDPA
                        || type == TelephonyManager.NETWORK_TYPE_HSUPA
                        || type == TelephonyManager.NETWORK_TYPE_HSPA
                        || type == TelephonyManager.NETWORK_TYPE_HSPAP
                        || type == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || (type == TelephonyManager.NETWORK_TYPE_EVDO_0 && !manager.isNetworkRoaming())) {
                    return 3;// 3G
                } else if (type == TelephonyManager.NETWORK_TYPE_EDGE
                        || type == TelephonyManager.NETWORK_TYPE_GPRS
                        || (type == TelephonyManager.NETWORK_TYPE_CDMA && !manager.isNetworkRoaming())) {
                    return 2;// 2G
                }
                return 2;

            case ConnectivityManager.TYPE_WIFI:
                return 1;

            default:
                break;
        }
        return 0;
    }

    /**
     * 获取当前的网络类型
     * 当前没有网络连接时，返回-1
     * 网络连接时，返回值为以下常量值之一：
     * 移动 蜂窝网络：ConnectivityManager.TYPE_MOBILE 的值为0
     * WIFI网络：ConnectivityManager.TYPE_WIFI 的值为1
     * 蓝牙数据：ConnectivityManager.TYPE_BLUETOOTH 的值为7
     */
    public static int getActiveNetworkType(Context context) {
        // A null context and an unavailable network both give -1, so the caller cannot tell them
        // apart.
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A network that is active but reports isAvailable false also gives -1.
            if (networkInfo != null && networkInfo.isAvailable())
                return networkInfo.getType();
        }

        return -1;
    }

    /**
     * 检测GPS是否打开
     */
    public static boolean isGpsEnabled(Context context) {
        // Unlike the other checks, context is not null-checked, and only the GPS provider is
        // asked, not network-based location.
        LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public static boolean isMobileDataAvailable(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Only the active network counts: while Wi-Fi is active this returns false even if
            // mobile data is switched on.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return networkInfo.isAvailable();
        }

        return false;
    }

    /**
     * 判断手机网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Goes through the application context; the answer is isAvailable of the active network,
        // so any network type counts.
        if (context != null && context.getApplicationContext() != null) {
            NetworkInfo nwInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (nwInfo != null)
                return nwInfo.isAvailable();
        }

        return false;
    }

    /**
     * 检测Wifi是否可用
     */
    public static boolean isWifiAvailable(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Mirrors isMobileDataAvailable: true only if the active network is Wi-Fi and
            // available.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return networkInfo.isAvailable();
        }

        return false;
    }


}
