/*
 * Lazily builds one downloader Config per process, naming its database after the user_id stored in
 * preferences and allowing one download thread overall and one per download. The cached instance
 * keeps the first user's database name.
 */
package com.braravel.feige.core.base;

import app.util.LogUtil;
import app.util.SpUtils;

import com.ixuea.android.downloader.config.Config;

public class ConfigManager {
    private static Config config;

    public static Config getInstance() {
        if (config == null) {
            config = new Config();
            config.setDatabaseName("download_info" + SpUtils.getString2("user_id"));
            // 下载线程数与每个下载的线程数均为1
            config.setDownloadThread(1);
            config.setEachDownloadThread(1);
            LogUtil.debug("config: userId=" + SpUtils.getString2("user_id"));
            // 按userid设置数据库名
            config.setDatabaseName("download_info" + SpUtils.getString2("user_id"));
            // 设置连接超时的时间
            config.setConnectTimeout(2000 * 100);
            // 设置连接读取的时间
            config.setReadTimeout(2000 * 100);
        }
        return config;
    }

}
