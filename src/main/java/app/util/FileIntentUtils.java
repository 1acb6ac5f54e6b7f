package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a local file to other apps through the system chooser: start()/open()/share()/
 * shareBySystem() send it (转发). The Uri should be a content Uri (CacheUtils.getUriForFile/getFileUri);
 * read permission on it is granted to the chosen app. The static helpers open QQ or WeChat so the
 * user can paste a link already put on the clipboard.
 */
public class FileIntentUtils {
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_WECHAT = "com.tencent.mm";

    private final Activity activity;
    private final String type;
    private final Uri uri;
    private final String title;

    private FileIntentUtils(Builder builder) {
        this.activity = builder.activity;
        this.type = builder.type;
        this.uri = builder.uri;
        this.title = builder.title;
    }

    public void start() {
        shareBySystem();
    }

    public void open() {
        start();
    }

    /**
     * Sends the file to an app chosen by the user.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public void share() {
        shareBySystem();
    }

    public static void shareToQq(Activity activity) {
        launch(activity, PACKAGE_QQ, "请先安装QQ");
    }

    public static void shareToWechat(Activity activity) {
        launch(activity, PACKAGE_WECHAT, "请先安装微信");
    }

    public static void shareWithWeChat(Activity activity) {
        shareToWechat(activity);
    }

    private static void launch(Activity activity, String packageName, String notInstalled) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastHelper.showText(activity, notInstalled);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static class Builder {
        private final Activity activity;
        private String type = "*/*";
        private Uri uri;
        private String title = "";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return setType(mimeType);
        }

        public Builder setFileType(String fileType) {
            return setType(fileType);
        }

        public Builder setContentType(String contentType) {
            return setType(contentType);
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFileUri(Uri uri) {
            return setUri(uri);
        }

        public Builder setShareFileUri(Uri uri) {
            return setUri(uri);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public FileIntentUtils build() {
            return new FileIntentUtils(this);
        }
    }
}
