/*
 * Decides whether the zoom AI engine can run on this device, loads its native libraries and model
 * files, and stores the on/off choice for the main player and the feed player. Public checks such
 * as isSupportZoomAi and isRateSupportSR probe the device lazily and cache the answer in static
 * fields. A platform probe asks ZoomImageEngine whether that platform's NPU is valid and whether a
 * preference switch allows it. On success it records the platform code, pushes SDK parameters once
 * and loads the libraries once. If no NPU platform is found, a server switch may select a GPU-only
 * mode instead. QoS pingbacks report failures and user clicks.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.zoomai.ZoomImageEngine;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.norvabex.player.nativemediaplayer.NativeMediaPlayer;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import player.kernel.LibraryPaths;

import app.talritia.TalriTiaHelper;

import app.player.setup.DownloadController;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;

import app.lanvino.LanviNoManager;

import app.pingback5.PingbackFactory;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import logging.Logger2;

import fileutils.AssetReader;

/**
 * All state is static, so a probe result, a loaded library or a cached switch value lasts for the
 * whole process. Nothing in this class resets the probe fields to their starting values.
 */
public class ZoomAIHelper {

    private static final String TAG = "ZoomAIHelper";

    public static final String ZOOM_LAST_FOLDER_PREFIX = "assets_";

    public static final String HUAWEI_LAST_FOLDER = "assets";
    public static final String MTK_LAST_FOLDER = "mtkmodel";
    public static final String ONLY_GPU_LAST_FOLDER = MTK_LAST_FOLDER;
    public static final String SUB_FOLDER = "resolution";

    public static final String ZOOM_AI_LOG_FILE_NAME = "zoomai.log";

    private static final String ZOOM_AI_ENABLED = "enabled_super_resolution";
    private static final String ZOOM_AI_IS_USER_CLICKED = "zoom_ai_is_user_clicked";
    private static final String FEED_PLAYER_ZOOM_AI_ENABLED = "feed_player_zoom_ai_enabled";
    private static final String FEED_PLAYER_ZOOM_AI_IS_USER_CLICKED = "feed_player_zoom_ai_is_user_clicked";

    public static final int ZOOM_AI_SUPPORT_PLATFORM_HUAWEI = 100;
    public static final int ZOOM_AI_SUPPORT_PLATFORM_MTK = 200;
    public static final int ZOOM_AI_SUPPORT_PLATFORM_VIVO = 300;

    private static final String SUPPORT_SUPER_RESOLUTION_DEFAULT_STATUS = "support_super_resolution_default_status";
    private static final String SUPPORT_MTK_SR_DEFAULT_STATUS = "support_mtk_sr_default_status";
    private static final String SUPER_RESOLUTION_SKIP_PROCESS_STATUS = "super_resolution_skip_process_status";
    private static final String MTK_ZOOM_AI_SKIP_SWITCH = "mtk_zoom_ai_skip_switch";

    private static final String HUAWEI_ZOOM_AI_FUSION_SWITCH = "support_super_resolution";
    private static final String MTK_ZOOM_AI_FUSION_SWITCH = "support_mtk_zoom_ai";
    private static final String ZOOM_AI_FUSION_SWITCH = "support_super_resolution_";
    private static final String FUSION_ZOOM_AI = "player_zoom_ai";

    /**
     * Set only after the native libraries are loaded and handed to the player, so loadPlatformLibs
     * does its work at most once. A failed load leaves it false, so a later probe retries.
     */
    private static boolean mLoadLibsSuccess = false;
    /**
     * Guards setZoomSDKSwitch so the parameter string is sent to ZoomImageEngine only once per
     * process.
     */
    private static boolean setZoomSdkSwitchDone = false;

    /**
     * -1 means not probed yet, 0 means no NPU platform was found, and a positive value is one of
     * the ZOOM_AI_SUPPORT_PLATFORM_* codes. Probe failures reset it to -1, so a later call probes
     * again.
     */
    private static int mCurrentPlatform = -1;
    /**
     * Set from outside through updateCurrentZoomAiStatus, and set to 2 by loadPlatformLibs when
     * the engine version is too old. In this class, 2 blocks support everywhere, and 1 blocks it
     * unless a caller asks to ignore the timeout.
     */
    private static int mCurrentZoomAiStatus = 0;
    /**
     * Cached value of the per-platform fusion switch preference. -1 means it has not been read
     * yet.
     */
    private static int mCurrentPlatformFusionSwitchValue = -1;
    /**
     * The directory name that follows "com.velreren.zoomai.engine" in the engine path.
     * isInvalidEngineVersion fills it, and loadPlatformLibs checks its first character.
     */
    private static String versionField = "";

    private static final String ZOOM_AI_SWITCH = "zoom_ai_switch";
    private static final String ZOOM_AI_OPEN_TIMEOUT = "zoom_ai_open_timeout";
    private static final String ZOOM_AI_DEBUG_LOG = "zoom_ai_debug_log";
    private static final String ZOOM_AI_OPEN_VCAP_IN_OTHERPLT = "zoom_ai_open_vcap_in_otherplt";
    private static final String ZOOM_AI_SUPPORT_720P = "zoom_ai_support_720p";
    private static final String ZOOM_AI_DISABLE_PLATFORMS = "zoom_ai_disable_platforms";
    private static final String ZOOM_AI_MTK_FREE = "zoom_ai_mtk_free";

    public static String SUPPORT_FEED_PLAYER_ZOOM_AI = "support_feed_player_zoom_ai";
    public static final String ZOOM_AI_SUPPORT_DEGRADE_GPU = "zoom_ai_support_degrade_gpu";
    /**
     * Null until isZoomAiModelExist decides. After that, the cached Boolean is returned without
     * touching the file system.
     */
    private static Boolean mIsModelFileExist = null;

    /**
     * Read once when the class is initialised. In GPU-only mode, isZoomAiEnabled returns false
     * unless this is true.
     */
    public static final boolean openHonorProcess = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("zoom_ai_open_honor_process") == 1;
    public static String SUPPORT_MTK_FEED_PLAYER_ZOOM_AI = "support_mtk_feed_player_zoom_ai";
    /**
     * Public flag written elsewhere. While it is true, canForcePlay480PForZoomAi always returns
     * false.
     */
    public static boolean sClickedFeedPlayerOtherStream = false;

    private static final String ZOOM_AI_MTK_NEW_SOLUTION = "zoom_ai_mtk_new_solution";
    private static final String ZOOM_AI_SUPPORT_ONLY_GPU = "zoom_ai_support_only_gpu";
    /**
     * -1 means not decided yet, 0 means GPU-only mode is off, and 1 means it is on. A value of 1
     * changes which engine .so is used, which rate is supported and which libraries are loaded.
     */
    private static int sOnlyGpuType = -1;

    /**
     * Returns the full path of the engine .so from the library manager, or "" when none is
     * installed. In debug builds with the doctor option on, it returns a locally copied file
     * instead.
     */
    private static String getZoomImageEnginePath() {
        if (PlayerSdkLog.isDebug() && PlayerDoctor.isUseLocalZoomAiSo()) {
            return getLocalPathOnDebugDoctorMode();
        }

        String soName = "libzoom_image_engine.so";

        // GPU-only mode loads a separate engine library, so sOnlyGpuType must be decided before
        // this path is built.
        if (sOnlyGpuType == 1) {
            soName = "libzoom_image_engine_gpu.so";
        }

        final String libPath = PlayerCommonParameterHelper.getLibPathFromLibManager(QyContext.getAppContext(),
                "com.velreren.zoomai.engine", soName);

        if (!TextUtils.isEmpty(libPath)) {
            return libPath;
        }

        return "";
    }

    /**
     * Copies the first file in the debug zoomai folder whose name contains "libzoom_image_engine"
     * into the library cache directory. It returns the destination path even when the copy fails;
     * the copy result is only logged. It returns "" when the folder is missing or holds no such
     * file.
     */
    private static String getLocalPathOnDebugDoctorMode() {
        if (PlayerSdkLog.isDebug() && PlayerDoctor.isUseLocalZoomAiSo()) {
            String libPathOnDebugMode = LibraryPaths.getCacheDir(QyContext.getAppContext());

            File[] files = new File("/storage/emulated/0/Android/data/com.velreren.video/" + "files" + "/zoomai").listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains("libzoom_image_engine")) {
                        // The file name is appended directly to the cache directory string, which
                        // gives the destination that copyFile writes to.
                        libPathOnDebugMode = libPathOnDebugMode + file.getName();
                        boolean result = copyFile(file.getAbsolutePath(), libPathOnDebugMode);
                        PlayerSdkLog.i(TAG,"copy soFile " +  file.getName() + " result:", result,"; destinationPath:", libPathOnDebugMode);
                        return libPathOnDebugMode;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Streams fromFile into toFile in 1 KB chunks. It returns true only when the whole copy
     * finished, and false on any IOException. Both streams are closed in finally, and errors while
     * closing are logged, not thrown.
     */
    private static boolean copyFile(String fromFile, String toFile) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            // The output is opened before the input, so a missing source file can still leave an
            // empty destination file behind.
            fileOutputStream = new FileOutputStream(toFile);
            File file = new File(fromFile);
            fileInputStream = new FileInputStream(file);
            byte[] temp = new byte[1024];
            int r = fileInputStream.read(temp);
            while (r != -1) {
                fileOutputStream.write(temp, 0, r);
                r = fileInputStream.read(temp);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    ExceptionLogger.logException(e);
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    ExceptionLogger.logException(e);
                }
            }
        }
        return false;
    }

    /**
     * Returns the directory that holds libvcap_core.so, with its trailing separator. For example,
     * "/a/b/libvcap_core.so" becomes "/a/b/". It returns "" when the library manager has no such
     * file.
     */
    public static String getLibPath() {
        final String libVcapPath = PlayerCommonParameterHelper.getLibPathFromLibManager(QyContext.getAppContext(),
                "com.velreren.zoomai", "libvcap_core.so");
        if (!TextUtils.isEmpty(libVcapPath)) {
            return libVcapPath.replace("libvcap_core.so", "");
        }
        return "";
    }

    public static boolean isRateSupportSR(FenleNex rate) {
        return checkRateSupportSR(rate, false);
    }

    public static boolean isRateSupportSR(FenleNex rate, boolean ignoreTimeout) {
        return checkRateSupportSR(rate, ignoreTimeout);
    }

    /**
     * A null rate or unsupported device gives false. In GPU-only mode only a rate value of 8 is
     * accepted. Otherwise ZoomImageEngine decides from the probed platform code and the rate
     * value.
     */
    private static boolean checkRateSupportSR(FenleNex rate, boolean ignoreTimeout) {
        if (rate == null) {
            return false;
        }

        if (!checkSupportZoomAi(ignoreTimeout)) {
            return false;
        }

        if (supportOnlyGPUModeForNonNPUDevice()) {
            return rate.getRate() == 8;
        }

        return ZoomImageEngine.isNPUValid(mCurrentPlatform, rate.getRate());
    }

    public static boolean isSupportZoomAi() {
        return checkSupportZoomAi(false);
    }

    public static boolean isSupportZoomAiIgnoreTimeout() {
        return checkSupportZoomAi(true);
    }

    /**
     * Probes NPU platforms in a fixed order, then falls back to the GPU-only check. Once a
     * positive platform or GPU-only mode is found, later calls return early without probing again.
     */
    private static boolean checkSupportZoomAi(boolean ignoreTimeout) {
        if (TalriTiaHelper.isTalriTia()) {
            return false;
        }

        // Status 2 always blocks support; status 1 blocks it only when ignoreTimeout is false.
        if (mCurrentZoomAiStatus == 2) {
            return false;
        }

        if (!ignoreTimeout && mCurrentZoomAiStatus == 1) {
            return false;
        }

        if (sOnlyGpuType == 1) {
            return true;
        }

        // A platform was found by an earlier probe, so the probes below are skipped.
        if (mCurrentPlatform > 0) {
            return true;
        }

        // Each probe sets mCurrentPlatform itself when it succeeds, so the three results are only
        // used to detect the case where none matched. That case is recorded as 0.
        if (mCurrentPlatform < 0) {
            boolean isHuaweiNpu = isSupportHuaweiZoomAi();
            boolean isVivo = isSupportZoomAiInPlatform(ZOOM_AI_SUPPORT_PLATFORM_VIVO);
            boolean isMTKNpu = isSupportMTKZoomAi();

            if (!isHuaweiNpu && !isVivo && !isMTKNpu) {
                mCurrentPlatform = 0;
            }
        }

        // The GPU-only check runs at most once after all NPU probes fail; afterwards sOnlyGpuType
        // is 0 or 1 and this block is skipped.
        if (mCurrentPlatform == 0 && sOnlyGpuType == -1) {
            internalCheckSupportOnlyGPU();
            if (sOnlyGpuType == 1) {
                return true;
            }
        }

        // Reached with 0 when no platform matched, or with -1 when a probe failed with a load
        // error; both give false.
        return mCurrentPlatform > 0;
    }

    public static int getCurrentPlatform() {
        return mCurrentPlatform;
    }

    /**
     * The folder name depends on mCurrentPlatform, so calling this before probing looks up
     * "assets_-1.zip".
     */
    public static void loadZoomAiModel() {
        String zipFileAndLastFolderName = getAssetFolder();

        loadZoomAiModel(zipFileAndLastFolderName);
    }

    /**
     * Looks up "<name>.zip" through LanviNoManager and unpacks it into the "resolution" storage
     * folder. Existing files are replaced. It then passes "<folder>/<name>/|<vcap lib dir>" to
     * PumaPlayer as zoomai_asset_folder. Nothing happens when the returned path contains no
     * ".zip".
     */
    public static void loadZoomAiModel(String zipFileAndLastFolderName) {
        Logger2.i(TAG, "loadZoomAiModel. zipFileAndLastFolderName:", zipFileAndLastFolderName);

        String cloudResourceZipPath = LanviNoManager.getInstance().getResourcePath(zipFileAndLastFolderName + ".zip");

        Logger2.i(TAG, "loadZoomAiModel. lanviNoPath:", cloudResourceZipPath);

        if (cloudResourceZipPath.lastIndexOf(".zip") >= 0) {
            ZipInputStream zipInputStream = null;
            FileOutputStream fileOutputStream = null;
            FileInputStream fileInputStream = null;

            // Every entry is unpacked under this folder. The entry path inside the zip, such as
            // "assets_200/x.bin", keeps its own sub-folder.
            File newFolder = StorageUtil.getStorageDir(QyContext.getAppContext(), SUB_FOLDER);
            try {
                fileInputStream = new FileInputStream(cloudResourceZipPath);
                zipInputStream = new ZipInputStream(fileInputStream);
                ZipEntry zipEntry;

                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    String name = zipEntry.getName();
                    // 跳过会解压到目标目录之外的条目
                    if (!new File(newFolder, name).getCanonicalPath()
                            .startsWith(newFolder.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (zipEntry.isDirectory()) {
                        // 获取文件夹的相对路径并创建文件夹
                        int size = name.length() - 1;
                        // Directory entries end with '/'. Dropping the last character turns
                        // "assets_200/" into "assets_200" before mkdirs.
                        String tmpFolderName = name.substring(0, size);
                        File tempFile = new File(newFolder.getPath() + File.separator + tmpFolderName);
                        tempFile.mkdirs();
                    } else {
                        // For a file entry such as "assets_200/sub/x.bin", the parent
                        // "assets_200/sub" is created first. An entry with no '/' needs no parent.
                        int lastIndex = name.lastIndexOf('/');
                        if (lastIndex > 0) {
                            String folderName = name.substring(0, lastIndex);
                            new File(newFolder + File.separator + folderName).mkdirs();
                        }
                        File nouseFile = new File(newFolder + File.separator + name);
                        // An existing file is deleted first so that createNewFile can succeed. If
                        // creation still fails, the entry is skipped and its bytes are not read.
                        if (nouseFile.exists()) {
                            AssetReader.deleteFile(nouseFile);
                        }

                        if (!nouseFile.createNewFile()) {
                            continue;
                        }

                        // Reading from the ZipInputStream returns -1 at the end of the current
                        // entry, so this copies one entry only. Then the stream moves on to the
                        // next getNextEntry.
                        fileOutputStream = new FileOutputStream(nouseFile);
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, length);
                            fileOutputStream.flush();
                        }
                        close(fileOutputStream);
                        String filePath = nouseFile.getAbsolutePath();
                        Logger2.i(TAG, "loadZoomAiModel. put file:", filePath);
                    }
                }
                // Built only after every entry has been processed. A failure during unpacking
                // skips the player notification.
                JSONObject config = new JSONObject();
                try {
                    config.put("zoomai_asset_folder", newFolder.getPath() + "/" + zipFileAndLastFolderName + "/|" + ZoomAIHelper.getLibPath());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The value passes the model folder and the vcap library directory to the native
                // player in one string, separated by '|'.
                PumaPlayer.SetMctoPlayerState(config.toString());

                String zoomai_asset_folder = newFolder.getPath() + "/" + zipFileAndLastFolderName + "/";
                PlayerSdkLog.d(TAG," SetMctoPlayerState ", "zoomai_asset_folder=", zoomai_asset_folder);
            } catch (Exception e) {
                // Any failure deletes the whole "resolution" folder, including models unpacked
                // earlier.
                AssetReader.deleteFile(newFolder);
                Logger2.error(TAG, "unzip file failed: ", e.getMessage());
            } finally {
                close(fileOutputStream);
                close(zipInputStream);
                close(fileInputStream);
            }
        }
    }

    /**
     * Closes a stream if it is not null and logs, rather than throws, any IOException. This lets
     * the finally block close all three streams even when one of them fails.
     */
    private static void close(Closeable fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * 判断当前平台是否支持huawei npu加速
     */
    public static boolean isSupportHuaweiZoomAi() {
        // In GPU-only mode every NPU platform check reports false.
        if (supportOnlyGPUModeForNonNPUDevice()) {
            return false;
        }

        // After a successful probe, the answer comes from the recorded platform code and no new
        // probe runs.
        if (mCurrentPlatform > 0) {
            return mCurrentPlatform == ZOOM_AI_SUPPORT_PLATFORM_HUAWEI;
        }

        return internalCheckSupportHuaweiZoomAi();
    }

    /**
     * 判断当前平台是否支持MTK npu加速
     */
    public static boolean isSupportMTKZoomAi() {
        // Mirrors isSupportHuaweiZoomAi: GPU-only mode gives false, a known platform is compared
        // with ZOOM_AI_SUPPORT_PLATFORM_MTK, and otherwise the MTK probe runs.
        if (supportOnlyGPUModeForNonNPUDevice()) {
            return false;
        }

        if (mCurrentPlatform > 0) {
            return mCurrentPlatform == ZOOM_AI_SUPPORT_PLATFORM_MTK;
        }

        return internalCheckSupportMTKZoomAi();
    }


    /**
     * Feed 播放器的智能加倍开关是否开启
     */
    public static boolean isFeedPlayerZoomAiEnabled() {
        // The feed switch is reported off while no model folder exists, whatever the stored
        // preference says.
        if (!isZoomAiModelExist()) {
            return false;
        }

        boolean feedEnableZoomAi = false;
        if (isSupportFeedPlayerZoomAi()) {
            feedEnableZoomAi = PlayerSPHelper.get(QyContext.getAppContext(), FEED_PLAYER_ZOOM_AI_ENABLED, false, "qy_media_player_sp");
            boolean isUserClicked = PlayerSPHelper.get(QyContext.getAppContext(), FEED_PLAYER_ZOOM_AI_IS_USER_CLICKED, false, "qy_media_player_sp");

            // The first time it is read, with no stored value and no user click, the feed switch
            // is turned on and saved.
            if (!feedEnableZoomAi && !isUserClicked) {
                feedEnableZoomAi = true;
                PlayerSPHelper.set(QyContext.getAppContext(), FEED_PLAYER_ZOOM_AI_ENABLED, feedEnableZoomAi, "qy_media_player_sp");
            }

            // After the default above, a stored "on" returns true and a user's explicit "off"
            // returns false.
            if (feedEnableZoomAi || isUserClicked) {
                return feedEnableZoomAi;
            }

            int feedPlayerZoomAiServerFlag = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(SUPPORT_FEED_PLAYER_ZOOM_AI);

            if (feedPlayerZoomAiServerFlag == 1) {
                feedEnableZoomAi = PlayerSPHelper.get(QyContext.getAppContext(), ZOOM_AI_ENABLED, false, "qy_media_player_sp");
            } else if (feedPlayerZoomAiServerFlag == 2 || feedPlayerZoomAiServerFlag == 3) {
                feedEnableZoomAi = true;
            }
        }

        return feedEnableZoomAi;
    }

    /**
     * 老的智能加倍开关是否开启判断
     */
    public static boolean isZoomAiEnabled() {
        // In GPU-only mode the main-player switch is off unless openHonorProcess was set.
        if (sOnlyGpuType == 1 && !openHonorProcess) {
            return false;
        }

        // Status 1 disables the main-player switch here, even though isSupportZoomAi is only
        // blocked by status 2 when the timeout is ignored.
        if (mCurrentZoomAiStatus == 1) {
            return false;
        }

        if (!isZoomAiModelExist()) {
            return false;
        }

        boolean zoomAiEnabled = false;
        if (isSupportZoomAi()) {
            zoomAiEnabled = PlayerSPHelper.get(QyContext.getAppContext(), ZOOM_AI_ENABLED, false, "qy_media_player_sp");

            boolean isUserClicked = PlayerSPHelper.get(QyContext.getAppContext(), ZOOM_AI_IS_USER_CLICKED, false, "qy_media_player_sp");
            // As in the feed player, the first read with no stored value and no click turns the
            // switch on and saves it.
            if (!zoomAiEnabled && !isUserClicked) {
                zoomAiEnabled = true;
                PlayerSPHelper.set(QyContext.getAppContext(), ZOOM_AI_ENABLED, zoomAiEnabled, "qy_media_player_sp");
            }

            if (zoomAiEnabled || isUserClicked) {
                return zoomAiEnabled;
            }

            int isDefaultOpenSwitch = SharedPrefs.getDefaultInt(QyContext.getAppContext(), SUPPORT_SUPER_RESOLUTION_DEFAULT_STATUS, 0);

            if (ZoomImageEngine.isMTKNPUValid()) {
                isDefaultOpenSwitch = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(SUPPORT_MTK_SR_DEFAULT_STATUS);
            }
            zoomAiEnabled = isDefaultOpenSwitch == 1;
        }
        return zoomAiEnabled;
    }

    /**
     * Saves the main-player choice only when the device supports zoom AI. Once a click is
     * recorded, the click flag stays true, and each click queues a QoS pingback.
     */
    public static void setZoomAiState(boolean opened, boolean isUserClicked) {
        if (isSupportZoomAi()) {
            PlayerSPHelper.set(QyContext.getAppContext(), ZOOM_AI_ENABLED, opened, "qy_media_player_sp");
            if (isUserClicked) {
                PlayerSPHelper.set(QyContext.getAppContext(), ZOOM_AI_IS_USER_CLICKED, true, "qy_media_player_sp");

                sendUserClickZoomAiQosPingback(false);
            }
        }
    }

    /**
     * Feed-player version of setZoomAiState. It uses the feed preference keys and is gated by
     * isSupportFeedPlayerZoomAi.
     */
    public static void setFeedPlayerZoomAiState(boolean opened, boolean isUserClicked) {
        if (isSupportFeedPlayerZoomAi()) {
            PlayerSPHelper.set(QyContext.getAppContext(), FEED_PLAYER_ZOOM_AI_ENABLED, opened, "qy_media_player_sp");
            if (isUserClicked) {
                PlayerSPHelper.set(QyContext.getAppContext(), FEED_PLAYER_ZOOM_AI_IS_USER_CLICKED, true, "qy_media_player_sp");

                sendUserClickZoomAiQosPingback(true);
            }
        }
    }

    /**
     * Treats a path as holding a model only when it is a non-empty string naming a directory with
     * more than one entry. A single file is not enough.
     */
    public static boolean isZoomAiModelExist(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }

        File dir = new File(path);
        return dir.exists() && dir.list() != null && dir.list().length > 1;
    }

    /**
     * Checks three candidate folders under "resolution": "assets", "mtkmodel" (the GPU-only
     * folder), then the current platform's "assets_<code>". Any non-empty one counts. A true
     * result is cached at once.
     */
    public static boolean isZoomAiModelExist() {
        if (mIsModelFileExist != null) {
            return mIsModelFileExist;
        }

        boolean isExist = false;
        File newFolder = StorageUtil.getStorageDir(QyContext.getAppContext(), SUB_FOLDER);
        String localPath = newFolder.getPath() + "/" + HUAWEI_LAST_FOLDER;
        File dir1 = new File(localPath);
        if (dir1.exists() && dir1.list() != null && dir1.list().length > 0) {
            mIsModelFileExist = true;

            return true;
        }

        String localPath2 = newFolder.getPath() + "/" + ONLY_GPU_LAST_FOLDER;
        File dir2 = new File(localPath2);
        if (dir2.exists() && dir2.list() != null && dir2.list().length > 0) {
            mIsModelFileExist = true;

            return true;
        }

        // This uses the platform known at call time. If it runs before probing, the result is
        // "assets_-1", and a false result is not cached then.
        String localPath3 = newFolder.getPath() + "/" + getAssetFolder();
        File dir3 = new File(localPath3);
        if (dir3.exists() && dir3.list() != null && dir3.list().length > 0) {
            mIsModelFileExist = true;

            return true;
        }

        // A false result is cached only once the platform is known, because the third folder name
        // depends on it. Nothing in this class clears the cache after a later unpack.
        if (mCurrentPlatform != -1) {
            mIsModelFileExist = isExist;
        }
        return isExist;
    }

    /**
     * 智能加倍运行过程中，或者当前打开画质失败，需要判断是否是智能加倍失败
     */
    public static boolean isZoomAiProcessError(PlayerErrorV2 error) {
        if (error == null) {
            return false;
        }

        // Only an error whose code string equals "9-0-31" counts as a zoom AI process error; any
        // other error or a null error gives false.
        return StringUtils.equals(error.getCodeString(), "9-0-31");
    }

    /**
     * No range check is made. Callers pass the values that checkSupportZoomAi and the internal
     * probes test for, 1 and 2.
     */
    public static void updateCurrentZoomAiStatus(int status) {
        mCurrentZoomAiStatus = status;
    }

    public static int getCurrentZoomAiStatus() {
        return mCurrentZoomAiStatus;
    }

    /**
     * Probes one platform code. The device must run SDK 29 or newer, and either the play core or
     * the system kernel must be active. It returns true only when that platform's NPU is valid and
     * its fusion switch preference is 1. It then also sends the SDK parameters and loads the
     * libraries.
     */
    private static boolean internalCheckSupportZoomAiInPlatform(int platform) {
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }

        if (!DownloadController.getInstance().isPlayCoreActive() && !DownloadController.getInstance().isSystemKernelActive()) {
            return false;
        }

        boolean isSupportZoomAi = false;

        // A full probe runs only while the platform is unknown. When a positive code is already
        // set, only the switch is checked again. When the code is 0, nothing is probed and the
        // result is false.
        if (mCurrentPlatform == -1) {
            try {
                isSupportZoomAi = ZoomImageEngine.isNPUValidInPlatform(platform);
                if (isSupportZoomAi) {
                    // mCurrentPlatform is set before the fusion switch check, because
                    // currentPlatformOpenInFusionSwitch reads it to build the pref key. If that
                    // switch is off, the platform is reset to -1.
                    mCurrentPlatform = platform;

                    isSupportZoomAi = currentPlatformOpenInFusionSwitch();

                    if (isSupportZoomAi) {
                        setZoomSDKSwitch();

                        loadPlatformLibs();
                    } else {
                        mCurrentPlatform = -1;
                    }
                }
            } catch (UnsatisfiedLinkError | SecurityException e) {
                isSupportZoomAi = false;
                Logger2.i(TAG, "load library is false and isSupportZoomAi = ", isSupportZoomAi);
                mCurrentPlatform = -1;
            }
        } else if (mCurrentPlatform > 0) {
            isSupportZoomAi = currentPlatformOpenInFusionSwitch();

            if (isSupportZoomAi) {
                setZoomSDKSwitch();
                loadPlatformLibs();
            }
        }

        Logger2.i(TAG, platform, " isSupportZoomAi = ", isSupportZoomAi);
        return isSupportZoomAi;
    }

    // 判断当前设备是否支持指定平台的 npu 加速
    public static boolean isSupportZoomAiInPlatform(int platform) {
        // Same gate as the other per-platform checks: GPU-only mode gives false, and a known
        // platform is compared directly.
        if (supportOnlyGPUModeForNonNPUDevice()) {
            return false;
        }

        if (mCurrentPlatform > 0) {
            return mCurrentPlatform == platform;
        }

        return internalCheckSupportZoomAiInPlatform(platform);
    }

    /**
     * Decides GPU-only mode on first use and then returns the cached answer. Only a value of 1
     * gives true.
     */
    public static boolean supportOnlyGPUModeForNonNPUDevice() {
        if (sOnlyGpuType == 1) {
            return true;
        } else if (sOnlyGpuType == 0 ) {
            return false;
        } else if (sOnlyGpuType == -1) {
            internalCheckSupportOnlyGPU();
            return sOnlyGpuType == 1;
        }

        return false;
    }

    /**
     * All three checks must pass. isSupportZoomAi runs last, so both preferences are read before
     * any device probe starts.
     */
    public static boolean isCurrentZoomAIOpen(Context context) {
        // 加倍包开关打开，并且平台支持
        return PlayerSPHelper.get(context, ZOOM_AI_SWITCH, false, "qy_media_player_sp")
                && isFusionSwichZoomAIOpen(context) && isSupportZoomAi();
    }

    /**
     * 融合开关播放加倍，默认关闭
     */
    public static boolean isFusionSwichZoomAIOpen(Context context) {
        return PlayerSPHelper.get(context, FUSION_ZOOM_AI, false, "qy_media_player_sp");
    }

    /**
     * Reads the feed-player click flag that setFeedPlayerZoomAiState stores.
     */
    public static boolean isUserClickedFeedPlayerSwitch() {
        boolean isUserClicked = PlayerSPHelper.get(QyContext.getAppContext(), FEED_PLAYER_ZOOM_AI_IS_USER_CLICKED, false, "qy_media_player_sp");

        return isUserClicked;
    }

    /**
     * 当前平台是否开启支持了加倍开关，默认不开启
     */
    private static boolean currentPlatformOpenInFusionSwitch() {
        // The preference key is the prefix plus the platform code. For platform 300 it reads
        // "support_super_resolution_300", and only a value of 1 turns the switch on.
        if (mCurrentPlatform <= 0) {
            return false;
        }

        // The value is read once and then reused. A later call reuses it even if mCurrentPlatform
        // has changed.
        if (mCurrentPlatformFusionSwitchValue == -1) {
            mCurrentPlatformFusionSwitchValue = SharedPrefs.getDefaultInt(QyContext.getAppContext(), ZOOM_AI_FUSION_SWITCH + mCurrentPlatform, 0);
        }

        return mCurrentPlatformFusionSwitchValue == 1;
    }

    /**
     * Reads the MTK feed switch when MTK is supported, and the general one otherwise. Values 1, 2
     * and 3 enable feed support. The device check then ignores timeout status 1 only when the
     * degrade switch is 1.
     */
    public static boolean isSupportFeedPlayerZoomAi() {
        int mValue;
        if (!isSupportMTKZoomAi()) {
            mValue = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(SUPPORT_FEED_PLAYER_ZOOM_AI);
        } else {
            mValue = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(SUPPORT_MTK_FEED_PLAYER_ZOOM_AI);
        }

        boolean enable =  (mValue == 1 || mValue == 2 || mValue == 3);
        if (!enable) {
            return false;
        }

        int degrade = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_SUPPORT_DEGRADE_GPU);
        if (degrade == 1) {
            return checkSupportZoomAi(true);
        } else {
            return checkSupportZoomAi(false);
        }
    }

    /**
     * Returns true only when feed zoom AI is supported and a model exists. The user must not have
     * switched the feed stream, and must not have clicked the feed switch off. With server flag 2
     * the answer is true; with flag 1 it follows isZoomAiEnabled; any other flag gives false.
     */
    public static boolean canForcePlay480PForZoomAi() {
        // 智能加倍功能打开，并且用户没有手动切换到其他码流
        if (!sClickedFeedPlayerOtherStream && ZoomAIHelper.isSupportFeedPlayerZoomAi() && isZoomAiModelExist()
                && (!ZoomAIHelper.isUserClickedFeedPlayerSwitch() || ZoomAIHelper.isFeedPlayerZoomAiEnabled())) {

            int feedPlayerZoomAiServerFlag = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(SUPPORT_FEED_PLAYER_ZOOM_AI);
            if (feedPlayerZoomAiServerFlag == 2) {
                return true;
            } else if (feedPlayerZoomAiServerFlag == 1) {
                return isZoomAiEnabled();
            }
        }

        return false;
    }

    /**
     * Probes the Huawei NPU path. It needs status other than 2, an active play core or system
     * kernel, and a non-zero fusion switch. It sets the platform to
     * ZOOM_AI_SUPPORT_PLATFORM_HUAWEI only when ZoomImageEngine reports the NPU as valid.
     */
    private static boolean internalCheckSupportHuaweiZoomAi() {
        if (mCurrentZoomAiStatus == 2) {
            return false;
        }

        if (!DownloadController.getInstance().isPlayCoreActive() && !DownloadController.getInstance().isSystemKernelActive()) {
            return false;
        }

        boolean isSupportZoomAi = false;
        if (SharedPrefs.getDefaultInt(QyContext.getAppContext(), HUAWEI_ZOOM_AI_FUSION_SWITCH, 0) == 0) {
            return false;
        }

        try {
            if (ZoomImageEngine.isHuaweiNPUValid()) {
                // The platform is recorded before the libraries load, so a load error in the catch
                // below can reset it to -1.
                mCurrentPlatform = ZOOM_AI_SUPPORT_PLATFORM_HUAWEI;
                setZoomSDKSwitch();
                loadPlatformLibs();
            }
        } catch (UnsatisfiedLinkError | SecurityException e) {
            // Computed only for the log line; the method returns false on any load error.
            isSupportZoomAi = mCurrentPlatform == ZOOM_AI_SUPPORT_PLATFORM_HUAWEI;
            Logger2.i(TAG, "load library is false and isHuaweiDeviceSupportZoomAi = ", isSupportZoomAi);
            mCurrentPlatform = -1;
            return false;
        }

        isSupportZoomAi = mCurrentPlatform == ZOOM_AI_SUPPORT_PLATFORM_HUAWEI;
        Logger2.i(TAG, "isHuaweiDeviceSupportZoomAi = ", isSupportZoomAi);

        return isSupportZoomAi;
    }

    /**
     * MTK counterpart of the Huawei probe. It also requires Android R or newer. Here
     * setZoomSDKSwitch runs before the platform code is recorded.
     */
    private static boolean internalCheckSupportMTKZoomAi() {
        if (mCurrentZoomAiStatus == 2) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }

        if (!DownloadController.getInstance().isPlayCoreActive() && !DownloadController.getInstance().isSystemKernelActive()) {
            return false;
        }

        boolean isSupportZoomAi = false;
        if (SharedPrefs.getDefaultInt(QyContext.getAppContext(), MTK_ZOOM_AI_FUSION_SWITCH, 0) == 0) {
            return false;
        }

        try {
            if (ZoomImageEngine.isMTKNPUValid()) {
                setZoomSDKSwitch();
                mCurrentPlatform = ZOOM_AI_SUPPORT_PLATFORM_MTK;

                loadPlatformLibs();
            }
        } catch (UnsatisfiedLinkError | SecurityException e) {
            isSupportZoomAi = mCurrentPlatform == ZOOM_AI_SUPPORT_PLATFORM_MTK;
            Logger2.i(TAG, "load library is false and isSupportMtkZoomAi = ", isSupportZoomAi);
            mCurrentPlatform = -1;
            return false;
        }

        isSupportZoomAi = mCurrentPlatform == ZOOM_AI_SUPPORT_PLATFORM_MTK;
        Logger2.i(TAG, "isSupportMtkZoomAi = ", isSupportZoomAi);

        return isSupportZoomAi;
    }

    /**
     * Returns false at once under status 2 and leaves sOnlyGpuType at -1, so the check runs again
     * on a later call. Every other path stores 0 or 1 before returning.
     */
    private static boolean internalCheckSupportOnlyGPU() {
        if (mCurrentZoomAiStatus == 2) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            sOnlyGpuType = 0;

            return false;
        }

        if (!DownloadController.getInstance().isPlayCoreActive() && !DownloadController.getInstance().isSystemKernelActive()) {
            sOnlyGpuType = 0;

            return false;
        }


        int supportZoomAiOnlyGPU = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_SUPPORT_ONLY_GPU);

        // GPU-only mode is chosen only when the server switch is 1 and none of the three NPU
        // platforms both has its switch on and reports a valid NPU.
        if (supportZoomAiOnlyGPU == 1) {
            if (SharedPrefs.getDefaultInt(QyContext.getAppContext(), HUAWEI_ZOOM_AI_FUSION_SWITCH, 0) == 1 && ZoomImageEngine.isHuaweiNPUValid()) {
                sOnlyGpuType = 0;

                return false;
            }

            if (SharedPrefs.getDefaultInt(QyContext.getAppContext(), MTK_ZOOM_AI_FUSION_SWITCH, 0) == 1 && ZoomImageEngine.isMTKNPUValid()) {
                sOnlyGpuType = 0;

                return false;
            }

            if (SharedPrefs.getDefaultInt(QyContext.getAppContext(), ZOOM_AI_FUSION_SWITCH + ZOOM_AI_SUPPORT_PLATFORM_VIVO, 0) == 1
                    && ZoomImageEngine.isNPUValidInPlatform(ZOOM_AI_SUPPORT_PLATFORM_VIVO)) {
                sOnlyGpuType = 0;

                return false;
            }

            // Set before setZoomSDKSwitch and loadPlatformLibs because both read it. The parameter
            // string carries its value, and loadPlatformLibs takes the GPU-only branch only when
            // it is 1.
            sOnlyGpuType = 1;

            try {
                setZoomSDKSwitch();

                loadPlatformLibs();
            } catch (UnsatisfiedLinkError | SecurityException e) {
                // A load error restores the undecided state, so the next
                // supportOnlyGPUModeForNonNPUDevice call probes again instead of staying in
                // GPU-only mode.
                sOnlyGpuType = -1;
                Logger2.warn(TAG, "internalCheckSupportOnlyGPU. load library failed");
                return false;
            }

            return sOnlyGpuType == 1;
        }

        sOnlyGpuType = 0;
        return false;
    }

    /**
     * Loads the engine and its native dependencies once, then registers the engine path with the
     * player. GPU-only mode registers only the GPU engine. The NPU path also loads the vcap
     * libraries and the listed vendor .so files, and needs libvcap_core.so to be present.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void loadPlatformLibs() {
        if (mLoadLibsSuccess) {
            return;
        }

        // The path is stored in PlayerCommonParameterHelper first and read back, so the version
        // check and other users see the same value.
        PlayerCommonParameterHelper.setZoomImageEnginePath(getZoomImageEnginePath());
        String libPath = PlayerCommonParameterHelper.getZoomImageEnginePath();
        // 加油包版本过老，不能打开加油包
        if (isInvalidEngineVersion(libPath)) {
            // The engine path is sent as key8 in the pingback. It is built here, before the job is
            // posted to JobScheduler2.
            final Map<String, String> sendMap = new HashMap<>();
            sendMap.put("key8", libPath);

            Logger2.log(TAG, "isInvalidEngineVersion close zoomai. libPath:", libPath);

            // Status 2 makes every later support check return false.
            updateCurrentZoomAiStatus(2);
            JobScheduler2.postRunnable(new Runnable() {
                @Override
                public void run() {
                    sendQosPingback(4, 0, sendMap);
                }
            }, "SendZoomTooLowQos");
        }

        // GPU-only mode registers the GPU engine with type 2 and loads no vcap or vendor
        // libraries.
        if (sOnlyGpuType == 1) {
            String libsInfo =  "[{\"zoomai_path\":\"" + getZoomImageEnginePath() + "\", \"type\":" + 2 + "}]";

            NativeMediaPlayer.MctoMediaPlayer3rdDllLoad(libsInfo);

            mLoadLibsSuccess = true;
            return;
        }

        final String libVcapPath = PlayerCommonParameterHelper.getLibPathFromLibManager(QyContext.getAppContext(),
                "com.velreren.zoomai", "libvcap_core.so");

        final String libVcapNpuPath = PlayerCommonParameterHelper.getLibPathFromLibManager(QyContext.getAppContext(),
                "com.velreren.zoomai", "libvcap_npu.so");

        String[] huaweiSoFilesArray = { "libhiai_ir.so", "libhiai_ir_infershape.so", "libhiai_hcl_model_runtime.so",
                "libhiai.so", "libhcl.so", "libhiai_v1cl.so", "libai_fmk_dnnacl.so", "libhiai_enhance.so" };

        // Without libvcap_core.so nothing is loaded, and mLoadLibsSuccess stays false.
        if (!TextUtils.isEmpty(libVcapPath)) {
            try {
                // versionField was set by isInvalidEngineVersion just above. The two vcap
                // libraries are loaded only when the engine directory name starts with a character
                // below '2'. For example, "1.9.0" loads them and "2.1.0" does not.
                if (!TextUtils.isEmpty(versionField) && versionField.charAt(0) < '2') {
                    System.load(libVcapPath);
                    System.load(libVcapNpuPath);
                }
                // Each library is loaded by full path from the same package. The first one that
                // fails aborts the loop through the catch below.
                for (String soFile : huaweiSoFilesArray) {
                    System.load(PlayerCommonParameterHelper.getLibPathFromLibManager(QyContext.getAppContext(),
                            "com.velreren.zoomai", soFile));
                }


                final String libsInfo = "[{\"zoomai_path\":\"" + getZoomImageEnginePath() + "\", \"type\":" + 2 + "}]";

                NativeMediaPlayer.MctoMediaPlayer3rdDllLoad(libsInfo);

                mLoadLibsSuccess = true;
            } catch (UnsatisfiedLinkError | SecurityException error) {
                // Errors are logged here and not rethrown, so callers of the NPU branch see no
                // exception. The flag stays false and allows a retry.
                mLoadLibsSuccess = false;
                ExceptionLogger.logThrowable(error);
            }
        }
    }

    /**
     * Returns the CPU platform string from the native CpuInfos, or "" when neither kernel is
     * active or the native call is missing.
     */
    private static String getCpuPlatform() {
        String cpuPlatform = "";
        if (DownloadController.getInstance().isSystemKernelActive() || DownloadController.getInstance().isPlayCoreActive()) {
            try {
                cpuPlatform = CpuInfos.GetPlatform();
            } catch (UnsatisfiedLinkError e) {
                ExceptionLogger.logError(e);
            }
        }

        return cpuPlatform;
    }

    /**
     * This sets versionField from the path segment after "com.velreren.zoomai.engine". If that segment
     * is missing, the old value stays. It returns true when the path is empty, or when the segment
     * starts with 1 to 9 and sorts below "2.0.6".
     */
    private static boolean isInvalidEngineVersion(String libPath) {
        if (TextUtils.isEmpty(libPath)) {
            return true;
        }

        // The last path segment equal to "com.velreren.zoomai.engine" wins. The segment after it
        // is taken as the version, so ".../com.velreren.zoomai.engine/2.0.5/lib.so" gives "2.0.5".
        String[] items = libPath.split("/");
        int index = -1;
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                if (TextUtils.equals(items[i], "com.velreren.zoomai.engine")) {
                    index = i;
                }
            }
        }
        if (index != -1 && items.length > index + 1) {
            versionField = items[index + 1];
        }

        // The comparison is a string comparison against "2.0.6". For example, "2.0.5" is invalid
        // and "2.0.6" or "2.1.0" is valid. A first character outside '1' to '9' is never treated
        // as invalid.
        if (!TextUtils.isEmpty(versionField)
                && versionField.charAt(0) <= '9' && versionField.charAt(0) > '0' && versionField.compareTo("2.0." + '6') < 0) {
            return true;
        }

        return false;
    }

    public static void onPlayerActivityRelease() {
    }

    /**
     * Older form that always adds the device fields and puts netType in key2 and durTime in key7.
     * It is sent with a delay of 0.
     */
    @Deprecated
    public static void sendQosPingback(int failReason, String netType, int durTime) {
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("biztype", "120");
        sendMap.put("key1", "" + failReason);
        sendMap.put("key2", netType);
        sendMap.put("key3", DeviceUtil.getModelName());
        sendMap.put("key4", getCpuPlatform());
        sendMap.put("key5", "" + Build.VERSION.SDK_INT);
        sendMap.put("key6", Build.DEVICE);
        sendMap.put("key7", "" + durTime);

        PingbackFactory.createQos11("plycomm", sendMap, 0L).setGuaranteed(true).send();

        Logger2.log(TAG, "sendQosPingback. map:", sendMap.toString());
    }

    /**
     * With a null map only biztype, key1 and key2 are sent. With a map, default device fields are
     * added for keys the map lacks. The map's own entries are copied last, so they override any
     * default.
     */
    public static void sendQosPingback(int failReason, int durTime, Map<String, String> map) {
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("biztype", "120");
        sendMap.put("key1", "" + failReason);
        sendMap.put("key2", "" + durTime);

        if (map != null) {
            if (!map.containsKey("key3")) {
                sendMap.put("key3", DeviceUtil.getModelName());
            }
            if (!map.containsKey("key4")) {
                sendMap.put("key4", getCpuPlatform());
            }
            if (!map.containsKey("key5")) {
                sendMap.put("key5", "" + Build.VERSION.SDK_INT);
            }
            if (!map.containsKey("key6")) {
                sendMap.put("key6", Build.DEVICE);
            }
            // key7 is set to "2" only in GPU-only mode. Otherwise key7 is absent unless the map
            // supplies it.
            if (!map.containsKey("key7") && sOnlyGpuType == 1) {
                sendMap.put("key7", "2");
            }

            for (Map.Entry<String, String> entry : map.entrySet()) {
                sendMap.put(entry.getKey(), entry.getValue());
            }
        }

        PingbackFactory.createQos11("plycomm", sendMap, 3000L).setGuaranteed(true).send();

        Logger2.log(TAG, "sendQosPingback. map:", sendMap.toString());
    }

    /**
     * Posts the click pingback to a background job with failReason 5. durTime is 1 for the main
     * player and 0 for the feed player.
     */
    private static void sendUserClickZoomAiQosPingback(boolean isFeedPlayer) {
        JobScheduler2.postRunnable(new Runnable() {
            @Override
            public void run() {
                sendQosPingback(5, (!isFeedPlayer ? 1 : 0), null);
            }
        }, "sendUserClickZoomAiQosPingback");
    }

    /**
     * Builds a parameter string of "name=value" pairs joined by '&' and passes it to
     * ZoomImageEngine once. It starts with "configPath=<resolution dir>/config&". The fixed pairs
     * end at zoom_ai_support_720p without a trailing '&', so each later pair adds its own leading
     * '&'.
     */
    private static void setZoomSDKSwitch() {
        if (setZoomSdkSwitchDone) {
            return;
        }

        StringBuilder zoomSdkParams = new StringBuilder();
        File newFolder = StorageUtil.getStorageDir(QyContext.getAppContext(), SUB_FOLDER);
        zoomSdkParams.append("configPath").append("=").append(newFolder.getPath()).append("/config").append("&");

        String disablePlats = SharedPrefs.getDefaultString(QyContext.getAppContext(), ZOOM_AI_DISABLE_PLATFORMS, "");
        if (!StringUtils.isEmpty(disablePlats)) {
            zoomSdkParams.append("disable_platform").append("=").append(disablePlats).append("&");
        }

        int defaultSkip = 0;
        // The skip switch comes from the MTK key when the MTK NPU is valid, and from the general
        // key otherwise. A stored 0 gives "close" and any other value "open".
        if (ZoomImageEngine.isMTKNPUValid()) {
            defaultSkip = SharedPrefs.getDefaultInt(QyContext.getAppContext(), MTK_ZOOM_AI_SKIP_SWITCH, 0);
        } else {
            defaultSkip = SharedPrefs.getDefaultInt(QyContext.getAppContext(), SUPER_RESOLUTION_SKIP_PROCESS_STATUS, 0);
        }

        String skipStatus = defaultSkip == 0 ? "close" : "open";
        zoomSdkParams.append("skip_switch").append("=").append(skipStatus).append("&");

        int mtkNewSolution = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_MTK_NEW_SOLUTION);
        zoomSdkParams.append(ZOOM_AI_MTK_NEW_SOLUTION).append("=").append(mtkNewSolution).append("&");

        int zoomAiOpenTimeout = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_OPEN_TIMEOUT);
        zoomSdkParams.append(ZOOM_AI_OPEN_TIMEOUT).append("=").append(zoomAiOpenTimeout).append("&");

        int zoomAiDebugLog = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_DEBUG_LOG);
        zoomSdkParams.append("debug_log").append("=").append(zoomAiDebugLog).append("&");

        // 日志输出开关
        int writeLogFile = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("zoom_ai_write_log_file");
        zoomSdkParams.append("write_log_file").append("=").append(writeLogFile).append("&");

        int openHuaweiVcap = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_OPEN_VCAP_IN_OTHERPLT);
        zoomSdkParams.append(ZOOM_AI_OPEN_VCAP_IN_OTHERPLT).append("=").append(openHuaweiVcap).append("&");

        int zoomAiOpen720p = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_SUPPORT_720P);
        zoomSdkParams.append(ZOOM_AI_SUPPORT_720P).append("=").append(zoomAiOpen720p);

        // 智能加倍超时保护的时间值
        int timeoutThreshold = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("zoom_ai_timeout_threshold");
        // The three threshold pairs are added only when the server value is positive. With 0 the
        // engine receives no entry for them.
        if (timeoutThreshold > 0) {
            zoomSdkParams.append("&").append("zoom_ai_timeout_threshold").append("=").append(timeoutThreshold);
        }

        // 连续超时检测错误阀值
        int continueCheckSize = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("zoom_ai_continue_check_size");
        if (continueCheckSize > 0) {
            zoomSdkParams.append("&").append("zoom_ai_continue_check_size").append("=").append(continueCheckSize);
        }

        // 连续超时检测总阀值
        int totalCountThreshold = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("zoom_ai_total_count_threshold");
        if (totalCountThreshold > 0) {
            zoomSdkParams.append("&").append("zoom_ai_total_count_threshold").append("=").append(totalCountThreshold);
        }

        int glFinishOption = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("zoom_ai_glfinish_option");
        zoomSdkParams.append("&").append("zoom_ai_glfinish_option").append("=").append(glFinishOption);

        int supportZoomAiSize = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt("support_vertical_size_video");
        zoomSdkParams.append("&").append("support_vertical_size_video").append("=").append(supportZoomAiSize);

        // sOnlyGpuType is sent as it is at call time. Because this runs only once, a later change
        // of mode is not passed to the engine.
        zoomSdkParams.append("&").append(ZOOM_AI_SUPPORT_ONLY_GPU).append("=").append(sOnlyGpuType);

        Logger2.log(TAG, "setZoomSDKParams:", zoomSdkParams.toString());

        ZoomImageEngine.setZoomSDKParams(zoomSdkParams.toString(), QyContext.getAppContext());

        setZoomSdkSwitchDone = true;
    }

    /**
     * Builds a one-line debug summary of switch and support values. Reading them calls the support
     * checks, so this can start the device probe and write the default-on preferences.
     */
    public static String getZoomSwitchInfo() {
        StringBuilder builder = new StringBuilder();
        boolean isPlayerZoomAiOpen = ZoomAIHelper.isZoomAiEnabled();

        boolean isFeedPlayerZoomAiOpen = ZoomAIHelper.isFeedPlayerZoomAiEnabled();

        boolean isHuaweiDeviceSupportZoomAi = ZoomAIHelper.isSupportHuaweiZoomAi();

        boolean isMtkDeviceSupportZoomAi = ZoomAIHelper.isSupportMTKZoomAi();

        boolean isVivoDeviceSupportZoomAi = ZoomAIHelper.isSupportZoomAiInPlatform(ZOOM_AI_SUPPORT_PLATFORM_VIVO);

        boolean isUserClicked = PlayerSPHelper.get(QyContext.getAppContext(), ZOOM_AI_IS_USER_CLICKED, false, "qy_media_player_sp");

        int status = SharedPrefs.getDefaultInt(QyContext.getAppContext(), SUPPORT_SUPER_RESOLUTION_DEFAULT_STATUS, 0);

        int mtkDefaultSwitch = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(SUPPORT_MTK_SR_DEFAULT_STATUS);

        int zoomAiDebugLog = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_DEBUG_LOG);

        int timeoutCloseValue = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(ZOOM_AI_OPEN_TIMEOUT);

        int debugFeedZoomAi = PlayerSwitchHelper.getValueForMQiyiAndroidTechAsInt(SUPPORT_FEED_PLAYER_ZOOM_AI);

        // Each value after the first is preceded by an '&' separator.
        builder.append("ZoomAiSwitch:")
                .append("isZoomAiEnabled").append("=").append(isPlayerZoomAiOpen)
                .append("&").append("isFeedPlayerZoomAiEnabled").append("=").append(isFeedPlayerZoomAiOpen)
                .append("&").append("supportHuawei").append("=").append(isHuaweiDeviceSupportZoomAi)
                .append("&").append("supportMTK").append("=").append(isMtkDeviceSupportZoomAi)
                .append("&").append("supportVivo").append("=").append(isVivoDeviceSupportZoomAi)
                .append("&").append("isUserClicked").append("=").append(isUserClicked)
                .append("&").append("defaultStatus").append("=").append(status)
                .append("&").append("mtkDefaultStatus").append("=").append(mtkDefaultSwitch)
                .append("&").append("debugLog").append("=").append(zoomAiDebugLog)
                .append("&").append("supportFeedPlayerZoomAi").append("=").append(debugFeedZoomAi)
                .append("&").append("timeoutCloseEnabled").append("=").append(timeoutCloseValue)
                .append("\n");

        return builder.toString();
    }

    /**
     * Gives "assets_" plus the platform code, such as "assets_200", or "assets_-1" before probing.
     * This is both the zip name and the folder name used for models.
     */
    public static String getAssetFolder() {
        return ZOOM_LAST_FOLDER_PREFIX + ZoomAIHelper.getCurrentPlatform();
    }

    /**
     * The log file sits in the same "resolution" storage folder as the unpacked models and the
     * config path sent to the SDK.
     */
    public static String getZoomAiLogPath() {
        File logFolder = StorageUtil.getStorageDir(QyContext.getAppContext(), SUB_FOLDER);

        String logFilePath = logFolder.getPath() + File.separator + ZOOM_AI_LOG_FILE_NAME;
        return logFilePath;
    }


}
