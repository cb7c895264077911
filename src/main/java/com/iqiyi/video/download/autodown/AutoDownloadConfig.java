package com.iqiyi.video.download.autodown;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.video.download.module.DownloadExternalHelper;
import org.velreren.video.module.download.exbean.DownloadExBean;

import org.velreren.context.QyContext;

/**
 * 自动下载的配置与状态，存于 SharedPreferences（auto_download_config），跨进程重启保留：
 * 下载路径、码流、用户与会员身份、下次请求/重试时间、已订阅的自动下载专辑列表等。
 */
public class AutoDownloadConfig {
    private static final String PREFS_NAME = "auto_download_config";
    private static final String KEY_CUR_SD_PATH = "cur_sd_path";
    private static final String KEY_CUR_DOWNLOAD_RATE = "cur_download_rate";
    private static final String KEY_ENTER_DOWNLOAD_TOAST = "enter_download_toast";
    private static final String KEY_NEXT_REQUEST_TIME = "next_request_time";
    private static final String KEY_PLAY_CORE = "play_core";
    private static final String KEY_SILVER_VIP_OR_VIP = "silver_vip_or_vip";
    private static final String KEY_TENNIS_USER = "tennis_user";
    private static final String KEY_TOAST_TYPE = "toast_type";
    private static final String KEY_USER_COOKIE = "user_cookie";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_FUN_VIP = "fun_vip";
    private static final String KEY_SPORTS_VIP = "sports_vip";
    private static final String KEY_AUTO_ENTITYS = "auto_entitys";
    private static final String KEY_NEED_REQUEST_WHEN_HAS_NET = "need_request_when_has_net";
    /** 请求失败后，隔多久重试。 */
    private static final long RETRY_INTERVAL_MS = 30 * 60 * 1000L;

    private static volatile AutoDownloadConfig sInstance;

    private AutoDownloadConfig() {
    }

    public static AutoDownloadConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoDownloadConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoDownloadConfig();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return QyContext.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getCurentSDPath() {
        return prefs().getString(KEY_CUR_SD_PATH, "");
    }

    public void setCurrentSDPath(String value) {
        prefs().edit().putString(KEY_CUR_SD_PATH, value).apply();
    }

    public int getCurrentDownloadRate() {
        return prefs().getInt(KEY_CUR_DOWNLOAD_RATE, 0);
    }

    public void setCurrentDownloadRate(int value) {
        prefs().edit().putInt(KEY_CUR_DOWNLOAD_RATE, value).apply();
    }

    public boolean getEnterDownloadToast() {
        return prefs().getBoolean(KEY_ENTER_DOWNLOAD_TOAST, false);
    }

    public void setEnterDownloadToast(boolean value) {
        prefs().edit().putBoolean(KEY_ENTER_DOWNLOAD_TOAST, value).apply();
    }

    public long getNextRequestTime() {
        return prefs().getLong(KEY_NEXT_REQUEST_TIME, 0L);
    }

    public void setNextRequestTime(long value) {
        prefs().edit().putLong(KEY_NEXT_REQUEST_TIME, value).apply();
    }

    public String getPlayCore() {
        return prefs().getString(KEY_PLAY_CORE, "");
    }

    public void setPlayCore(String value) {
        prefs().edit().putString(KEY_PLAY_CORE, value).apply();
    }

    public boolean getSliverVipOrVip() {
        return prefs().getBoolean(KEY_SILVER_VIP_OR_VIP, false);
    }

    public void setSliverVipOrVip(boolean value) {
        prefs().edit().putBoolean(KEY_SILVER_VIP_OR_VIP, value).apply();
    }

    public boolean getTennisUser() {
        return prefs().getBoolean(KEY_TENNIS_USER, false);
    }

    public void setTennisUser(boolean value) {
        prefs().edit().putBoolean(KEY_TENNIS_USER, value).apply();
    }

    public int getToastType() {
        return prefs().getInt(KEY_TOAST_TYPE, 0);
    }

    public void setToastType(int value) {
        prefs().edit().putInt(KEY_TOAST_TYPE, value).apply();
    }

    public String getUserCookie() {
        return prefs().getString(KEY_USER_COOKIE, "");
    }

    public void setUserCookie(String value) {
        prefs().edit().putString(KEY_USER_COOKIE, value).apply();
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public void setUserId(String value) {
        prefs().edit().putString(KEY_USER_ID, value).apply();
    }

    public boolean isFunVip() {
        return prefs().getBoolean(KEY_FUN_VIP, false);
    }

    public void setFunVip(boolean value) {
        prefs().edit().putBoolean(KEY_FUN_VIP, value).apply();
    }

    public boolean isSportsVip() {
        return prefs().getBoolean(KEY_SPORTS_VIP, false);
    }

    public void setSportsVip(boolean value) {
        prefs().edit().putBoolean(KEY_SPORTS_VIP, value).apply();
    }

    /** 不含白银等的会员身份（黄金、白金），按当前账号实时判断。 */
    public boolean getVip() {
        DownloadExBean ret = DownloadExternalHelper.isVipUser(false);
        return ret != null && ret.iValue == 1;
    }

    /**
     * 下次请求的时间已到而当时没有网络时为 true：有网后应立即补发请求。
     */
    public boolean getNeedRequestWhenHasNet() {
        return prefs().getBoolean(KEY_NEED_REQUEST_WHEN_HAS_NET, false);
    }

    public void setNeedRequestWhenHasNet(boolean need) {
        prefs().edit().putBoolean(KEY_NEED_REQUEST_WHEN_HAS_NET, need).apply();
    }

    /** 下次重试请求的时间：从现在起隔 RETRY_INTERVAL_MS。 */
    public long getNextRetryTime() {
        return System.currentTimeMillis() + RETRY_INTERVAL_MS;
    }

    public String loadAutoEntitys() {
        return prefs().getString(KEY_AUTO_ENTITYS, "");
    }

    public void saveAutoEntitys(String entitys) {
        prefs().edit().putString(KEY_AUTO_ENTITYS, entitys).apply();
    }
}
