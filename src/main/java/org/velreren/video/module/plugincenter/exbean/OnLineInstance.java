/*
 * Models one version of a plugin as read from a feed or a saved cache entry. The constructor
 * copies JSON fields into public fields, and toJSON writes them back under the same keys so a
 * later load can rebuild the object. A lifecycle is kept in mPluginState: each switchTo method
 * replaces it and reports the change to the single registered observer. The static create reads a
 * class-name key and builds this class or one of three subclasses. Each instance belongs to a
 * CertainPlugin, whose mCertainInstances list and highest-version instance drive the upgrade and
 * neighbour lookups, ordered through compareTo.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velreren.plugin.qimo.NetworkStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.network4.NetworkTypeUtils;
import app.plugin.registry.PluginClassRegistry;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadPausedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadingState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;
import org.velreren.video.module.plugincenter.exbean.state.InstallingState;
import org.velreren.video.module.plugincenter.exbean.state.OffLineState;
import org.velreren.video.module.plugincenter.exbean.state.OriginalState;
import org.velreren.video.module.plugincenter.exbean.state.UninstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.UninstalledState;
import org.velreren.video.module.plugincenter.exbean.state.UninstallingState;
import plugin.policy.PluginPolicy;
import plugin.policy.VersionComparator;

/**
 * Ordering comes from VersionComparator through compareTo. The observer and proxy fields are
 * transient, so Java serialization skips them and they must be set again after it.
 */
public class OnLineInstance implements Serializable,Comparable<OnLineInstance> {
    private final static String TAG = "OnLineInstance";
    /**
     * toJSON writes the runtime class here, while KEY_CLASS_NAME holds whatever class the caller
     * passes in, so the two can differ.
     */
    protected static final String KEY_SELF_CLASS_NAME = "self_class.name";
    private static final String KEY_CLASS_NAME = "class.name";
    private static final String KEY_H5_URL = "h5_url";
    private static final String KEY_URL = "url";
    private static final String KEY_TYPE = "type";
    private static final String KEY_GRAY_VER = "plugin_gray_ver";
    private static final String KEY_VER = "ver";
    private static final String KEY_DESC = "desc";
    private final static String KEY_CRC = "crc";
    private final static String KEY_SCRC = "scrc";
    private final static String KEY_MD5 = "md5";
    private final static String KEY_URL_64 = "url_64";
    private final static String KEY_CRC_64 = "crc_64";
    private final static String KEY_SCRC_64 = "scrc_64";
    private final static String KEY_MD5_64 = "md5_64";
    private final static String KEY_UPDATE_FREQUENCY = "dl_mn_step";
    private static final String KEY_PLUGIN_PATH = "plugin_path";
    private static final String KEY_APK_PATH = "apk_path";
    private static final String KEY_APK_PKG_NAME = "apk_pkg_name";
    private static final String KEY_UPGRADE_TYPE = "upgrade_type";
    private static final String KEY_IS_DELIEVE_STARTUP = "s_pingback";
    /**
     * toJSON writes this key, but the JSON constructor never reads it, so a reloaded
     * local_priority keeps its field default of 1.
     */
    private static final String KEY_LOCAL_PRIORITY = "local_priority";
    private static final String KEY_PLUGIN_TYPE = "plugin_type";
    private static final String KEY_IS_BASE = "is_base";

    public static final int TYPE_APK = 0;
    public static final int TYPE_SO = 1;
    public static final int TYPE_DEX = 2;
    public static final int TYPE_SHADOW = 3;

    public String id = "";
    public String name = "";
    public String desc = "";
    public int plugin_type = TYPE_APK;
    public String packageName = "";
    public String plugin_ver = "";
    public String plugin_gray_ver = "";
    public String url = "";
    public String md5 = "";
    public String crc = "";
    public String scrc = "";
    public long pluginTotalSize;
    public String icon_url = "";
    public String plugin_icon_url = "";
    public String h5_url = "";
    public int is_base = 0;
    /**
     * A comma-separated list that getPluginRefs splits. The JSON constructor sets it to an empty
     * string rather than null when the key is absent.
     */
    public String plugin_refs = null;
    public CertainPlugin certainPlugin;
    /**
     * Replaced by each download-related switch and by update. getDownloadTotalBytes prefers its
     * total over pluginTotalSize whenever that total is positive.
     */
    public PluginDownloadObject mPluginDownloadObject;
    public int invisible = 0;
    public int isAllowUninstall = 0;
    public int autoUninstall = 0;
    public int start_icon = 0;
    public int type = 0;
    public int upgrade_type = 0;
    public int priority = 1;
    public int local_priority = 1;
    public int recoveryMode = 0;
    public int allowedDownloadMobile = 0;
    /**
     * Only the value 1 allows automatic download in allowedDownloadAutomatic. The JSON constructor
     * forces it to 0 whenever autoUninstall is positive.
     */
    public int allowedDownloadAuto = 1;
    /**
     * Measured in days and multiplied by ONE_DAY. The default of 3 gives a mobile-download window
     * of 259,200,000 ms.
     */
    protected double updateFrequency = 3;
    public int is_deliver_startup = 0;
    /**
     * The protected constructor sets this to an OriginalState before anything else, so toJSON and
     * mappingErrorCode can read it right after construction.
     */
    public BasePluginState mPluginState;
    public String patches = "";
    public String patch_url = "";
    public String patch_md5 = "";
    public String mergeBaseVer = "";
    protected transient PluginCenterMarker mAppProxy;
    public transient PluginStateObserver mPluginObserver;
    public String mSuffixType = "";
    public int ver = 0;
    public int local = 0;
    /**
     * Stays -1 until a failure switch maps its reason through mappingErrorCode. Later successful
     * switches leave it unchanged.
     */
    public int errorCode = -1;
    public int fromSource;

    private static final String KEY_ID = "plugin_id";
    private static final String KEY_NAME = "plugin_name";
    private static final String KEY_PLUGIN_TOTAL_SIZE = "size";
    private static final String KEY_PLUGIN_TOTAL_SIZE_64 = "size_64";
    private static final String KEY_LOCAL = "local";
    private static final String KEY_ICON_URL = "icon_url";
    private static final String KEY_PLUGIN_ICON_URL = "plugin_icon_url";
    private static final String KEY_START_ICON = "start_icon";
    private static final String KEY_AUTOUNINSTALL = "uninstall";
    private static final String KEY_UNINSTALL_FLAG = "remove";
    private static final String KEY_ERRORCODE = "errorcode";
    private static final String KEY_SUFFIX_TYPE = "suffix_type";
    protected static final String KEY_PAK_NAME = "pak_name";
    private static final String KEY_PLUGIN_VISIBLE = "invisible";
    private static final String KEY_PLUGIN_VER = "plugin_ver";
    private static final String KEY_PLUGIN_REFS = "baseplugins";
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_RECOVERY_MODE = "p_r";
    private static final String KEY_ALLOW_DOWNLOAD_MOBILE = "c_dl_mn";
    private static final String KEY_ALLOWED_DOWNLOAD_AUTO = "c_dl_at";
    private static final String KEY_APK_VERSION = "apk_version";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_PATCHES = "patch";
    private static final String KEY_PATCH_URL = "patch_url";
    private static final String KEY_PATCH_URL_64 = "patch_url_64";
    private static final String KEY_PATCH_MD5 = "patch_md5";
    private static final String KEY_PATCH_MD5_64 = "patch_md5_64";
    private static final String KEY_PATCH_MERGE_BASE_VER = "patch_base_ver";
    private static final String KEY_SUPPORT_MIN_VERSION = "l_ver";
    private static final String KEY_PREVIOUS_ALLOWED_DOWNLOAD_MOBILE = "PREVIOUS_ALLOWED_DOWNLOAD_NOT_UNDER_WIFI";
    /**
     * 86,400,000 ms. This fits in an int, so computing it in int arithmetic cannot overflow.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;
    /**
     * Policy values for allowedDownloadMobile, read by the switch in allowedDownloadNotUnderWifi.
     * Any other value denies metered downloads.
     */
    private static final int ALLOWED_MOBILE_NET_TYPE_ALL = 0;
    private static final int ALLOWED_MOBILE_NET_TYPE_NONE = 1;
    private static final int ALLOWED_MOBILE_NET_TYPE_4G = 2;
    private static final int ALLOWED_MOBILE_NET_TYPE_4G_3G = 3;

    public static final int FROM_CACHE = 1;
    public static final int FROM_ASSET = 2;
    public static final int FROM_SDCARD = 3;
    public static final int FROM_NETWORK = 4;

    /**
     * Time in milliseconds of the last granted metered download. It starts at 0, so the first
     * check passes once the window has elapsed since the epoch. toJSON saves it, so the window
     * survives a reload.
     */
    protected long previousAllowedDownloadMobile;
    public String srcApkPath;
    public String srcApkPkgName;
    public String srcApkVersion;
    public String app_ver;
    public String pluginPath;
    public String support_min_version;

    /**
     * Assigns the state before any fields are filled in. At this point no observer is registered
     * yet, so the switch notifies nobody.
     */
    protected OnLineInstance(CertainPlugin certainPlugin) {
        this.certainPlugin = certainPlugin;
        switchToOriginalState("initialize");
    }

    /**
     * Returns false in this class and logs the decision against packageName.
     */
    public boolean canKillPluginProcess() {
        boolean canKill = false;

        PluginLogger.logFormatted(TAG, "plugin %s canKillPluginProcess %s", packageName, canKill);
        return canKill;
    }

    /**
     * Example: a download object with totalSizeBytes 0 and pluginTotalSize 5000 gives 5000; once
     * the download object reports 5200, that value wins.
     */
    public long getDownloadTotalBytes() {
        if (mPluginDownloadObject != null && mPluginDownloadObject.totalSizeBytes > 0) {
            return mPluginDownloadObject.totalSizeBytes;
        }

        return pluginTotalSize;
    }

    /**
     * Uses KEY_CLASS_NAME, which toJSON fills with the class given to it, or with the runtime
     * class when none is given.
     */
    public static OnLineInstance create(CertainPlugin ceratinPlugin, JSONObject object) {
        return create(ceratinPlugin, object, KEY_CLASS_NAME);
    }

    /**
     * The stored name goes through PluginClassRegistry.resolveClassName and is matched exactly
     * against four class names. A null resolution returns null. An unknown non-null name throws
     * when debug logging is on and otherwise logs and returns null. A missing key gives an empty
     * className from optString.
     */
    public static OnLineInstance create(CertainPlugin certainPlugin, JSONObject object, String classKey) {
        String className = object.optString(classKey);
        String resolvedClassName = PluginClassRegistry.resolveClassName(className);
        OnLineInstance instance;
        if (TextUtils.equals(resolvedClassName, OnLineInstance.class.getName())) {
            instance = new OnLineInstance(certainPlugin, object);
            PluginLogger.logMessage(TAG,"OnLineInstance create online :" + instance.packageName);
        } else if (TextUtils.equals(resolvedClassName, BuiltInInstance.class.getName())) {
            instance = new BuiltInInstance(certainPlugin, object);
            PluginLogger.logMessage(TAG,"OnLineInstance create Builtin :" + instance.packageName);
        } else if (TextUtils.equals(resolvedClassName, RelyOnInstance.class.getName())) {
            instance = new RelyOnInstance(certainPlugin, object);
            PluginLogger.logMessage(TAG,"OnLineInstance create RelyOnInstance :" + instance.packageName);
        } else if (TextUtils.equals(resolvedClassName, SdcardInstance.class.getName())) {
            instance = new SdcardInstance(certainPlugin, object);
            PluginLogger.logMessage(TAG,"OnLineInstance create SdcardInstance :" + instance.packageName);
        } else {
            if (resolvedClassName == null) {
                PluginLogger.logMessage(TAG, "unable create from legacy class name " + className);
                return null;
            }
            String message = String.format("unknown OnlineInstance class %s from %s", resolvedClassName, className);
            if (PluginLogger.isDebugEnabled()) {
                throw new IllegalArgumentException("unknown OnLineInstance class: " + resolvedClassName);
            }
            PluginLogger.logMessage(TAG, message);
            instance = null;
        }

        return instance;
    }

    /**
     * On a 64-bit plugin every download field comes from its _64 key. Example: url is read from
     * url_64 and size from size_64. Anything missing falls back to an empty string or 0. It then
     * records whether the two ABI builds are interchangeable.
     */
    private void initParamsByAbi(JSONObject object) {
        url = object.optString(certainPlugin.getIs64Bit() ? KEY_URL_64 : KEY_URL);
        md5 = object.optString(certainPlugin.getIs64Bit() ? KEY_MD5_64 : KEY_MD5);
        crc = object.optString(certainPlugin.getIs64Bit() ? KEY_CRC_64 : KEY_CRC);
        scrc = object.optString(certainPlugin.getIs64Bit() ? KEY_SCRC_64 : KEY_SCRC);
        pluginTotalSize = object.optLong(certainPlugin.getIs64Bit() ? KEY_PLUGIN_TOTAL_SIZE_64 : KEY_PLUGIN_TOTAL_SIZE);
        patch_url = object.optString(certainPlugin.getIs64Bit() ? KEY_PATCH_URL_64 : KEY_PATCH_URL);
        patch_md5 = object.optString(certainPlugin.getIs64Bit() ? KEY_PATCH_MD5_64 : KEY_PATCH_MD5);
        initPluginReuseFlag(object);
    }

    /**
     * Cached entries hold only the plain keys, because toJSON writes the ABI-chosen url, md5, crc,
     * scrc, size and patch fields under the non-64 names.
     */
    private void initParamsFromCache(JSONObject object) {
        url = object.optString(KEY_URL);
        md5 = object.optString(KEY_MD5);
        crc = object.optString(KEY_CRC);
        scrc = object.optString(KEY_SCRC);
        pluginTotalSize = object.optLong(KEY_PLUGIN_TOTAL_SIZE);
        patch_url = object.optString(KEY_PATCH_URL);
        patch_md5 = object.optString(KEY_PATCH_MD5);
    }

    /**
     * The builds count as reusable only when both size and md5 match across the plain and _64
     * keys. Example: size 100 with md5 "a" and no _64 keys compares 100 with 0 and gives false. An
     * entry with none of the four keys gives 0 == 0 and "" == "", which is true.
     */
    private void initPluginReuseFlag(JSONObject object) {
        long size = object.optLong(KEY_PLUGIN_TOTAL_SIZE);
        long size_64 = object.optLong(KEY_PLUGIN_TOTAL_SIZE_64);
        String md5 = object.optString(KEY_MD5);
        String md5_64 = object.optString(KEY_MD5_64);

        boolean canBeReused = false;
        if (size == size_64) {
            if (TextUtils.equals(md5, md5_64)) {
                canBeReused = true;
            }
        }

        certainPlugin.setCanBeReused(canBeReused);
    }

    /**
     * Known validation reasons map to fixed codes, and an empty or null reason gives -1. Any other
     * text is parsed for a number. Example: "net failed code: 404-timeout" finds "code:" at a
     * positive index, keeps "404-timeout", cuts at "-" and returns 404. "code:12" has the marker
     * at index 0, so it is not stripped, parsing fails and the result is -1.
     */
    private int mappingErrorCode(String reason) {
        if (TextUtils.isEmpty(reason) || TextUtils.equals(reason, "fallback state when restore from local")) {
            return -1;
        } else if (TextUtils.equals(reason, "downloaded_plugin_file_not_pass_validate")) {
            return 2000;
        } else if (TextUtils.equals(reason, "downloaded_plugin_sign_not_pass_validate")) {
            return 2003;
        } else if (TextUtils.equals(reason, "downloaded_plugin_old_file_not_pass_validate")) {
            return 3001;
        } else if (TextUtils.equals(reason, "downloaded_plugin_patch_file_not_pass_validate")) {
            return 3000;
        } else if (TextUtils.equals(reason, "downloaded_plugin_patch_sign_not_pass_validate")) {
            return 3002;
        } else if (TextUtils.equals(reason, "plugin_patch_merge_failed")) {
            return 3003;
        } else {
            String errorRealReason = "";
            // Both failure switches assign mPluginState before calling here. A download failure
            // therefore reads its number from the download object's error reason, not from the
            // action string.
            if (mPluginState instanceof DownloadFailedState && mPluginDownloadObject != null) {
                errorRealReason = mPluginDownloadObject.getErrorReason().trim();
            } else {
                String codeStr = "code:";
                int index = reason.indexOf(codeStr);
                // The index must be above 0, so a marker at the very start is left in place.
                if (index > 0) {
                    errorRealReason = reason.substring(codeStr.length() + index).trim();
                } else {
                    errorRealReason = reason.trim();
                }

            }

            // With "#" the second piece wins. "E#2001#x" gives 2001, while "123#" splits to just
            // ["123"] and gives 123.
            if (errorRealReason.contains("#")) {
                String[] split = errorRealReason.split("#");
                if (split.length >= 2) {
                    errorRealReason = split[1];
                } else {
                    errorRealReason = split[0];
                }
            } else if(errorRealReason.contains("-")) {
                // Keeps only the text before the first "-". A leading minus, as in "-5", leaves an
                // empty string, so parsing fails and the result is -1.
                errorRealReason = errorRealReason.split("-")[0];
            }

            try {
                return Integer.parseInt(errorRealReason.trim());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Chaining to the protected constructor guarantees an OriginalState even when no stored state
     * can be rebuilt. Fields with an explicit fallback in optInt or optDouble keep their field
     * defaults when absent. priority has no fallback, so a missing key gives 0, not 1.
     */
    public OnLineInstance(CertainPlugin certainPlugin, JSONObject object) {
        this(certainPlugin);
        this.id = object.optString(KEY_ID);
        this.name = object.optString(KEY_NAME);
        this.plugin_type = object.optInt(KEY_PLUGIN_TYPE);
        this.type = object.optInt(KEY_TYPE);
        this.ver = object.optInt(KEY_VER);
        this.desc = object.optString(KEY_DESC);
        this.icon_url = object.optString(KEY_ICON_URL);
        this.plugin_icon_url = object.optString(KEY_PLUGIN_ICON_URL);
        this.h5_url = object.optString(KEY_H5_URL);
        this.isAllowUninstall = object.optInt(KEY_UNINSTALL_FLAG);
        this.autoUninstall = object.optInt(KEY_AUTOUNINSTALL);
        this.local = object.optInt(KEY_LOCAL);
        this.start_icon = object.optInt(KEY_START_ICON);
        this.upgrade_type = object.optInt(KEY_UPGRADE_TYPE);
        this.invisible = object.optInt(KEY_PLUGIN_VISIBLE, invisible);
        this.mSuffixType = object.optString(KEY_SUFFIX_TYPE);
        this.packageName = object.optString(KEY_PAK_NAME);
        this.plugin_gray_ver = object.optString(KEY_GRAY_VER);
        this.plugin_ver = object.optString(KEY_PLUGIN_VER);
        this.plugin_refs = object.optString(KEY_PLUGIN_REFS);
        this.is_base = object.optInt(KEY_IS_BASE, is_base);
        this.allowedDownloadMobile = object.optInt(KEY_ALLOW_DOWNLOAD_MOBILE, allowedDownloadMobile);
        this.allowedDownloadAuto = object.optInt(KEY_ALLOWED_DOWNLOAD_AUTO, allowedDownloadAuto);
        this.updateFrequency = object.optDouble(KEY_UPDATE_FREQUENCY, updateFrequency);
        this.previousAllowedDownloadMobile = object.optLong(KEY_PREVIOUS_ALLOWED_DOWNLOAD_MOBILE, previousAllowedDownloadMobile);
        this.srcApkPath = object.optString(KEY_APK_PATH);
        this.srcApkPkgName = object.optString(KEY_APK_PKG_NAME);
        this.srcApkVersion = object.optString(KEY_APK_VERSION);
        this.app_ver = object.optString(KEY_APP_VERSION);
        this.pluginPath = object.optString(KEY_PLUGIN_PATH);
        this.support_min_version = object.optString(KEY_SUPPORT_MIN_VERSION);
        this.is_deliver_startup = object.optInt(KEY_IS_DELIEVE_STARTUP, is_deliver_startup);
        this.patches = object.optString(KEY_PATCHES);
        this.mergeBaseVer = object.optString(KEY_PATCH_MERGE_BASE_VER);
        this.priority = object.optInt(KEY_PRIORITY);
        this.errorCode = object.optInt(KEY_ERRORCODE, -1);
        this.recoveryMode = object.optInt(KEY_RECOVERY_MODE, recoveryMode);
        // Network entries still carry both ABI variants and must be resolved now. Cached entries
        // were already resolved before they were saved.
        if (certainPlugin.isFromNetwork()) {
            initParamsByAbi(object);
        } else {
            initParamsFromCache(object);
        }
        // A positive autoUninstall overrides whatever the entry says about automatic download.
        if (autoUninstall > 0) {
            allowedDownloadAuto = 0;
        }

        BasePluginState state;
        // toJSON writes the state class under this key. The null fallback lets the registry see a
        // missing entry as null rather than an empty string.
        String classKey = "mPluginState.class_name";
        String className = object.optString(classKey, null);
        // The stored state reason is kept only when there is a download URL, a non-zero size and
        // an md5. Otherwise a validation-failure reason is substituted: the file reason for a
        // missing URL or zero size, the signature reason for a missing md5.
        if (!TextUtils.isEmpty(url) && (pluginTotalSize != 0)) {
            if (TextUtils.isEmpty(md5)) {
                state = BasePluginState.create(this, PluginClassRegistry.resolveClassName(className),
                        "downloaded_plugin_sign_not_pass_validate");
            }else {
                state = BasePluginState.create(this, PluginClassRegistry.resolveClassName(className),
                        object.optString("mPluginState.mStateReason"));
            }
        } else {
            state = BasePluginState.create(this, PluginClassRegistry.resolveClassName(className),
                    "downloaded_plugin_file_not_pass_validate");
        }

        // When no state could be built, the OriginalState from the chained constructor stays in
        // place.
        if (state != null) {
            mPluginState = state;
        }

        // A fresh download object is always built, even for entries that never downloaded, from
        // the flattened keys toJSON writes. Missing keys give 0 or an empty string.
        mPluginDownloadObject = new PluginDownloadObject();
        mPluginDownloadObject.downloadPath = object.optString("mFileDownloadStatus.downloadPath");
        mPluginDownloadObject.reason = object.optInt("mFileDownloadStatus.reason");
        mPluginDownloadObject.currentStatus = object.optInt("mFileDownloadStatus.status");
        mPluginDownloadObject.downloadedBytes = object.optLong("mFileDownloadStatus.bytes_downloaded_so_far");
        mPluginDownloadObject.totalSizeBytes = object.optLong("mFileDownloadStatus.total_size_bytes");
        mPluginDownloadObject.originalUrl = object.optString("mFileDownloadStatus.originalUrl");
        mPluginDownloadObject.downloadUrl = object.optString("mFileDownloadStatus.downloadUrl");
        mPluginDownloadObject.errorCode = object.optString("mFileDownloadStatus.errorCode");
    }

    /**
     * Every status other than OFF and WIFI counts as metered here, including any status the enum
     * adds.
     */
    private boolean underMeteredNetwork(Context context) {
        NetworkStatus status = NetworkTypeUtils.getNetworkStatus(context);
        return (NetworkStatus.OFF != status) && (NetworkStatus.WIFI != status);
    }


    /**
     * Any non-zero autoUninstall blocks automatic download. Otherwise only allowedDownloadAuto ==
     * 1 allows it, so a value such as 2 is refused.
     */
    public boolean allowedDownloadAutomatic() {
        boolean autoDownload = true;
        if (autoUninstall != 0) {
            autoDownload = false;
        } else {
            autoDownload = allowedDownloadAuto == 1;
        }
        return autoDownload;
    }

    public boolean allowedDownloadNotUnderWifi(Context context, boolean needRestrict) {
        boolean allowDownload = true;
        // Without needRestrict, or when not on a metered connection (not off and not Wi-Fi), the
        // download is allowed at once and skips the policy and the window below.
        if (!needRestrict || !underMeteredNetwork(context)) {
            return true;
        }
        // The policy chooses how a metered download is judged. NONE and unknown values deny, and
        // the two 4G values share the same time window. The current mobile generation is not
        // checked in this method.
        switch (allowedDownloadMobile) {
            case ALLOWED_MOBILE_NET_TYPE_NONE:
                allowDownload = false;
                break;
            case ALLOWED_MOBILE_NET_TYPE_4G:
            case ALLOWED_MOBILE_NET_TYPE_4G_3G:
                // Example with updateFrequency 3: a grant at time T denies a call at T plus 2 days
                // (172,800,000 ms is not above 259,200,000) and allows one at T plus 4 days.
                allowDownload = (System.currentTimeMillis() - previousAllowedDownloadMobile) > updateFrequency * ONE_DAY;
                if (allowDownload) {
                    // Recording the grant starts a new window, so repeated calls inside the window
                    // return false. Only a successful check moves the timestamp.
                    previousAllowedDownloadMobile = System.currentTimeMillis();
                }
                break;
            case ALLOWED_MOBILE_NET_TYPE_ALL:
                // Policy ALL also needs the package on the PluginPolicy whitelist, checked first.
                // The timestamp moves only when both conditions hold.
                allowDownload = PluginPolicy.isPackageWhitelisted(packageName) && (System.currentTimeMillis() - previousAllowedDownloadMobile) > updateFrequency * ONE_DAY;
                if (allowDownload) {
                    previousAllowedDownloadMobile = System.currentTimeMillis();
                }
                break;
            default:
                allowDownload = false;
                break;
        }
        return allowDownload;
    }

    /**
     * Only the exact value 1 counts here, while allowedDownloadAutomatic treats any non-zero
     * autoUninstall as blocking.
     */
    public boolean shouldAutoUninstall() {
        return (this.autoUninstall == 1);
    }

    public boolean isFromSdcard() {
        return false;
    }

    /**
     * A null clazz means the runtime class. Passing another class makes create rebuild this entry
     * as that class on the next load. A JSONException is only printed, and the object built so far
     * is returned.
     */
    protected JSONObject toJSON(Class clazz) {
        JSONObject object = new JSONObject();
        try {
            if (clazz == null) {
                clazz = getClass();
            }
            object.put(KEY_CLASS_NAME, clazz.getName());
            object.put(KEY_SELF_CLASS_NAME, getClass().getName());
            object.put(KEY_ID, id);
            object.put(KEY_NAME, name);
            object.put(KEY_PLUGIN_TYPE, plugin_type);
            object.put(KEY_CRC, crc);
            object.put(KEY_SCRC, scrc);
            object.put(KEY_TYPE, type);
            object.put(KEY_VER, ver);
            object.put(KEY_DESC, desc);
            object.put(KEY_ICON_URL, icon_url);
            object.put(KEY_PLUGIN_ICON_URL, plugin_icon_url);
            object.put(KEY_H5_URL, h5_url);
            object.put(KEY_URL, url);
            object.put(KEY_UNINSTALL_FLAG, isAllowUninstall);
            object.put(KEY_PLUGIN_TOTAL_SIZE, pluginTotalSize);
            object.put(KEY_LOCAL, local);
            object.put(KEY_START_ICON, start_icon);
            object.put(KEY_UPGRADE_TYPE, upgrade_type);
            object.put(KEY_PLUGIN_VISIBLE, invisible);
            object.put(KEY_SUFFIX_TYPE, mSuffixType);
            object.put(KEY_PAK_NAME, packageName);
            object.put(KEY_GRAY_VER, plugin_gray_ver);
            object.put(KEY_PLUGIN_VER, plugin_ver);
            object.put(KEY_PLUGIN_REFS, plugin_refs);
            object.put(KEY_IS_BASE, is_base);

            object.put(KEY_ALLOW_DOWNLOAD_MOBILE, allowedDownloadMobile);
            object.put(KEY_ALLOWED_DOWNLOAD_AUTO, allowedDownloadAuto);
            object.put(KEY_AUTOUNINSTALL, autoUninstall);
            object.put(KEY_UPDATE_FREQUENCY, updateFrequency);
            object.put(KEY_PREVIOUS_ALLOWED_DOWNLOAD_MOBILE, previousAllowedDownloadMobile);
            object.put(KEY_APK_PATH, srcApkPath);
            object.put(KEY_APK_PKG_NAME, srcApkPkgName);
            object.put(KEY_APK_VERSION, srcApkVersion);
            object.put(KEY_APP_VERSION, app_ver);
            object.put(KEY_PLUGIN_PATH, pluginPath);
            object.put(KEY_IS_DELIEVE_STARTUP, is_deliver_startup);
            object.put(KEY_SUPPORT_MIN_VERSION, support_min_version);

            // ABI-resolved values go under the plain keys, which is what initParamsFromCache
            // expects on reload.
            object.put(KEY_MD5, md5);
            object.put(KEY_PATCH_URL, patch_url);
            object.put(KEY_PATCH_MD5, patch_md5);
            object.put(KEY_PATCHES, patches);
            object.put(KEY_PATCH_MERGE_BASE_VER, mergeBaseVer);
            object.put(KEY_PRIORITY, priority);
            object.put(KEY_LOCAL_PRIORITY, local_priority);
            object.put(KEY_ERRORCODE, errorCode);
            object.put(KEY_RECOVERY_MODE, recoveryMode);

            // mPluginState must be non-null here. mDuration is the time in milliseconds since the
            // state's mTime, measured at the moment of writing. The constructor does not read the
            // name, level or duration back.
            object.put("mPluginState.name", mPluginState.getName());
            object.put("mPluginState.class_name", mPluginState.getClass().getName());
            object.put("mPluginState.mStateReason", mPluginState.mStateReason);
            object.put("mPluginState.mStateLevel", mPluginState.mStateLevel);
            object.put("mPluginState.mDuration", System.currentTimeMillis() - mPluginState.mTime);
            // These keys mirror the ones the JSON constructor reads into its new download object.
            if (mPluginDownloadObject != null) {
                object.put("mFileDownloadStatus.downloadPath", mPluginDownloadObject.downloadPath);
                object.put("mFileDownloadStatus.reason", mPluginDownloadObject.reason);
                object.put("mFileDownloadStatus.status", mPluginDownloadObject.currentStatus);
                object.put("mFileDownloadStatus.bytes_downloaded_so_far", mPluginDownloadObject.downloadedBytes);
                object.put("mFileDownloadStatus.total_size_bytes", mPluginDownloadObject.totalSizeBytes);
                object.put("mFileDownloadStatus.originalUrl", mPluginDownloadObject.originalUrl);
                object.put("mFileDownloadStatus.downloadUrl", mPluginDownloadObject.downloadUrl);
                object.put("mFileDownloadStatus.errorCode", mPluginDownloadObject.errorCode);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String toJsonStr() {
        return toJSON(null).toString();
    }

    public String toJsonStr(Class clazz) {
        return toJSON(clazz).toString();
    }

    /**
     * Asks the owning CertainPlugin to put the given instance in place of this one, then returns
     * the given instance.
     */
    @SuppressWarnings("unchecked")
	public OnLineInstance loadSdcardInstance(SdcardInstance instance) {
        this.certainPlugin.replaceOnlineInstance(this, instance);
        return instance;
    }

    /**
     * Returns null in this class.
     */
    public OnLineInstance unloadSdcardInstance() {
        return null;
    }

    /**
     * The host minimum version comes from the owning CertainPlugin, not from this entry's
     * support_min_version, and is checked with packageName and plugin_ver.
     */
    public boolean isSupportMinVersion() {
        String host_min_app_ver = certainPlugin.getSupportMinVersion();
        return PluginPolicy.isPluginSupported(packageName, plugin_ver, host_min_app_ver);
    }



    /**
     * Returns true for any reason in this class.
     */
    public boolean canOffLine(String checkReason) {
        return true;
    }


    /**
     * Ignores the proxy in this class. No code in this class assigns mAppProxy.
     */
    public void setAppProxy(PluginCenterMarker proxy) {
    }

    /**
     * The highest version is returned only if it ranks above this one and is not already
     * installed. Example: this at 1.0 and a highest entry at 1.2 in DownloadedState returns that
     * entry; the same entry in InstalledState gives null.
     */
    public OnLineInstance getUpgradeInstance() {
        OnLineInstance instance = certainPlugin.getHighestVersionInstance();
        if (instance != null) {
            if (compareTo(instance) < 0 && !(instance.mPluginState instanceof InstalledState)) {
                return instance;
            }
        }

        return null;
    }

    /**
     * Produces the full JSON of this entry, including the state duration computed at call time.
     */
    @Override
    public String toString() {
        return toJsonStr(getClass());
    }

    /**
     * Holds the list's lock while scanning backward from this entry's position and returns the
     * nearest earlier entry that is installed and ranks lower. If this entry is not in the list,
     * indexOf gives -1, the loop starts at -2 and the result is null.
     */
    public OnLineInstance getLowerVersionInstalledInstance() {
        OnLineInstance lastUsableInstance = null;
        synchronized (certainPlugin.mCertainInstances) {
            int position = certainPlugin.mCertainInstances.indexOf(this);
            for (int i = position - 1; i >= 0; i--) {
                OnLineInstance instance = certainPlugin.mCertainInstances.get(i);
                if (instance.mPluginState instanceof InstalledState && instance.compareTo(this) < 0) {
                    lastUsableInstance = instance;
                    break;
                }
            }
        }
        return lastUsableInstance;
    }

    /**
     * Empty pieces are dropped but the others are not trimmed. "a,,b" gives [a, b], "a, b" keeps "
     * b", and a null or empty string gives an empty list.
     */
    public List<String> getPluginRefs() {
        List<String> refs = new ArrayList<String>();
        if (!TextUtils.isEmpty(plugin_refs)) {
            String[] split = plugin_refs.split(",");

            for(String ref : split) {
                if (!TextUtils.isEmpty(ref)) {
                    refs.add(ref);
                }
            }
        }

        return refs;
    }

    /**
     * Scans from the end down to just after this entry and overwrites the result on each match, so
     * the qualifying entry closest after this one wins. If this entry is absent, position + 1 is 0
     * and the whole list is scanned.
     */
    public OnLineInstance getHigherVersionInstalledInstance() {
        OnLineInstance usableInstance = null;
        synchronized (certainPlugin.mCertainInstances) {
            int position = certainPlugin.mCertainInstances.indexOf(this);
            for (int i = certainPlugin.mCertainInstances.size() - 1; i >= position + 1; i--) {
                OnLineInstance instance = certainPlugin.mCertainInstances.get(i);
                if (instance.mPluginState instanceof InstalledState && compareTo(instance) < 0) {
                    usableInstance = instance;
                }
            }
        }
        return usableInstance;
    }

    /**
     * Only one observer is held, and registering replaces the previous one.
     */
    public void registerPluginObserver(PluginStateObserver observer) {
        mPluginObserver = observer;
    }

    /**
     * Clears only when the given observer is the one registered, so a stale caller cannot remove a
     * newer observer.
     */
    public void unRegisterPluginObserver(PluginStateObserver observer) {
        if (mPluginObserver != null && mPluginObserver == observer) {
            mPluginObserver = null;
        }
    }

    public void unRegisterPluginObserver() {
        mPluginObserver = null;
    }

    /**
     * Each switch method builds a new state object, stores it, then notifies the observer, which
     * therefore sees the new state already in place.
     */
    public void switchToInstallingState(String action) {
        mPluginState = new InstallingState(this, action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToInstalledState(String action) {
        mPluginState = new InstalledState(this, action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * The state is assigned first because mappingErrorCode checks which state is current.
     */
    public void switchToInstallFailedState(String action) {
        mPluginState = new InstallFailedState(this, action);
        errorCode = mappingErrorCode(action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Resets the download progress, so getDownloadedBytes reports 0 after an uninstall. The
     * download object itself is kept.
     */
    public void switchToUninstalledState(String action) {
        mPluginState = new UninstalledState(this, action);
        if (mPluginDownloadObject != null) {
            mPluginDownloadObject.downloadedBytes = 0;
        }
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToUninstallingState(String action) {
        mPluginState = new UninstallingState(this, action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Resets the download progress in the same way as the uninstalled switch.
     */
    public void switchToUninstallFailedState(String action) {
        mPluginState = new UninstallFailedState(this, action);
        if (mPluginDownloadObject != null) {
            mPluginDownloadObject.downloadedBytes = 0;
        }
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToOffLineState(String action) {
        mPluginState = new OffLineState(this, action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }
    /**
     * When the previous state was also downloading, its mTime is copied over. Repeated progress
     * switches therefore keep the original start time, and the duration in toJSON covers the whole
     * download.
     */
    public void switchToDownloadingState(String action, PluginDownloadObject object) {
        mPluginDownloadObject = object;
        BasePluginState previousState = mPluginState;
        mPluginState = new DownloadingState(this, action);
        if (previousState instanceof DownloadingState) {
            ((DownloadingState) mPluginState).
                    mTime =
                    ((DownloadingState) previousState).mTime;
        }
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * The new download object is stored before the mapping, because mappingErrorCode reads the
     * failure reason from it.
     */
    public void switchToDownloadFailedState(String action, PluginDownloadObject object) {
        mPluginDownloadObject = object;
        mPluginState = new DownloadFailedState(this, action);
        errorCode = mappingErrorCode(action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToDownloadPausedState(String action, PluginDownloadObject object) {
        mPluginDownloadObject = object;
        mPluginState = new DownloadPausedState(this, action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }


    /**
     * A non-empty download path replaces pluginPath. Without one, the existing pluginPath must be
     * non-empty, or an IllegalStateException is thrown before the state changes.
     */
    public void switchToDownloadedState(String action, PluginDownloadObject object) {
        mPluginDownloadObject = object;
        if ((mPluginDownloadObject != null) && !TextUtils.isEmpty(mPluginDownloadObject.downloadPath)) {
            pluginPath = mPluginDownloadObject.downloadPath;
        } else if (TextUtils.isEmpty(pluginPath)) {
            throw new IllegalStateException("pluginPath is empty and downloadObject path is null");
        }
        mPluginState = new DownloadedState(this, action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToOriginalState(String action) {
        mPluginState = new OriginalState(this, action);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * A non-empty gray version takes priority. Example: plugin_ver "2.1" with plugin_gray_ver
     * "2.1.5" returns "2.1.5".
     */
    public String getPluginVersion() {
        if (TextUtils.isEmpty(plugin_gray_ver)) {
            return plugin_ver;
        } else {
            return plugin_gray_ver;
        }
    }

    public String getSchemePath() {
        Uri uri = Uri.parse(pluginPath);
        String path = pluginPath;
        String scheme = uri.getScheme();
        String host = uri.getPath();
        if (!TextUtils.isEmpty(host) && TextUtils.isEmpty(scheme)) {
            String pathPrefix;
            if (plugin_type == TYPE_SO) {
                pathPrefix = "so://";
            } else if (plugin_type == TYPE_DEX) {
                pathPrefix = "dex://";
            } else {
                pathPrefix = "file://";
            }
            path = pathPrefix + host;
        }
        return path;
    }

    /**
     * Returns 0 when no download object is attached.
     */
    public long getDownloadedBytes() {
        if (mPluginDownloadObject == null) {
            return 0;
        }
        return mPluginDownloadObject.downloadedBytes;
    }


    /**
     * Copies each listed field that differs in the newer instance and returns this if anything
     * changed, otherwise null. Identity, version, checksum and patch URL fields and the state are
     * never copied. fromSource and app_ver are always taken but do not count as a change.
     */
    public OnLineInstance update(OnLineInstance instance) {
        OnLineInstance modifiedInstance = null;
        if (!TextUtils.equals(name, instance.name)) {
            PluginLogger.logDebug(TAG, "update plugin name:%s", instance.name);
            name = instance.name;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(desc, instance.desc)) {
            PluginLogger.logDebug(TAG, "update plugin desc:%s", instance.desc);
            desc = instance.desc;
            modifiedInstance = this;
        }
        if (plugin_type != instance.plugin_type) {
            PluginLogger.logDebug(TAG, "update plugin type:%s", instance.plugin_type);
            plugin_type = instance.plugin_type;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(support_min_version, instance.support_min_version)) {
            PluginLogger.logDebug(TAG, "update plugin support_min_version:%s", instance.support_min_version);
            support_min_version = instance.support_min_version;
            modifiedInstance = this;
        }
        if (is_deliver_startup != instance.is_deliver_startup) {
            PluginLogger.logDebug(TAG, "update plugin is_deliver_startup:%d", instance.is_deliver_startup);
            is_deliver_startup = instance.is_deliver_startup;
            modifiedInstance = this;
        }
        if (allowedDownloadMobile != instance.allowedDownloadMobile) {
            PluginLogger.logDebug(TAG, "update plugin allowedDownloadMobile:%d", instance.allowedDownloadMobile);
            allowedDownloadMobile = instance.allowedDownloadMobile;
            modifiedInstance = this;
        }
        if (allowedDownloadAuto != instance.allowedDownloadAuto) {
            PluginLogger.logDebug(TAG, "update plugin allowedDownloadAuto: %d", instance.allowedDownloadAuto);
            allowedDownloadAuto = instance.allowedDownloadAuto;
            modifiedInstance = this;
        }
        // Doubles are compared with a 1e-7 tolerance so that tiny rounding differences are not
        // counted as changes. This change is not logged.
        if (Math.abs(updateFrequency - instance.updateFrequency) > 0.0000001) {
            updateFrequency = instance.updateFrequency;
            modifiedInstance = this;
        }
        if (invisible != instance.invisible) {
            PluginLogger.logDebug(TAG, "update plugin invisible:%d", instance.invisible);
            invisible = instance.invisible;
            modifiedInstance = this;
        }
        if (isAllowUninstall != instance.isAllowUninstall) {
            PluginLogger.logDebug(TAG, "update plugin isAllowUninstall:%d", instance.isAllowUninstall);
            isAllowUninstall = instance.isAllowUninstall;
            modifiedInstance = this;
        }
        if (autoUninstall != instance.autoUninstall) {
            PluginLogger.logDebug(TAG, "update plugin autoUninstall:%d", instance.autoUninstall);
            autoUninstall = instance.autoUninstall;
            modifiedInstance = this;
        }
        if (start_icon != instance.start_icon) {
            PluginLogger.logDebug(TAG, "update plugin start_icon:%d", instance.start_icon);
            start_icon = instance.start_icon;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(patches, instance.patches)) {
            PluginLogger.logDebug(TAG, "update plugin patches:%s", instance.patches);
            patches = instance.patches;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(url, instance.url)) {
            PluginLogger.logDebug(TAG, "update plugin download url:%s", instance.url);
            url = instance.url;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(icon_url, instance.icon_url)) {
            PluginLogger.logDebug(TAG, "update plugin icon_url:%s", instance.icon_url);
            icon_url = instance.icon_url;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(plugin_icon_url, instance.plugin_icon_url)) {
            PluginLogger.logDebug(TAG, "update plugin plugin_icon_url:%s", instance.plugin_icon_url);
            plugin_icon_url = instance.plugin_icon_url;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(h5_url, instance.h5_url)) {
            PluginLogger.logDebug(TAG, "update plugin plugin_icon_url:%s", instance.h5_url);
            h5_url = instance.h5_url;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(plugin_refs, instance.plugin_refs)) {
            PluginLogger.logDebug(TAG, "update plugin plugin_refs:%s", instance.plugin_refs);
            plugin_refs = instance.plugin_refs;
            modifiedInstance = this;
        }
        if (pluginTotalSize != instance.pluginTotalSize) {
            PluginLogger.logDebug(TAG, "update plugin totalSize:%d", instance.pluginTotalSize);
            pluginTotalSize = instance.pluginTotalSize;
            modifiedInstance = this;
        }
        if (!TextUtils.equals(md5, instance.md5)) {
            PluginLogger.logDebug(TAG, "update plugin md5:%s", instance.md5);
            md5 = instance.md5;
            modifiedInstance = this;
        }
        if (priority != instance.priority) {
            PluginLogger.logDebug(TAG, "update plugin priority:%d", instance.priority);
            priority = instance.priority;
            modifiedInstance = this;
        }
        if (recoveryMode != instance.recoveryMode) {
            PluginLogger.logDebug(TAG, "update plugin p_r:%s", instance.recoveryMode);
            recoveryMode = instance.recoveryMode;
            modifiedInstance = this;
        }
        // Compares references, so a different download object with the same contents still counts
        // as a change.
        if (mPluginDownloadObject != instance.mPluginDownloadObject) {
            PluginLogger.logDebug(TAG, "update plugin mPluginDownloadObject:%s", instance.mPluginDownloadObject);
            mPluginDownloadObject = instance.mPluginDownloadObject;
            modifiedInstance = this;
        }

        fromSource = instance.fromSource;
        app_ver = instance.app_ver;

        return modifiedInstance;
    }

    /**
     * Order is decided entirely by VersionComparator.compareInstances. getUpgradeInstance and the
     * two installed-instance lookups rely on it.
     */
    @Override
    public int compareTo(OnLineInstance other) {
        return VersionComparator.compareInstances(this, other);
    }
}
