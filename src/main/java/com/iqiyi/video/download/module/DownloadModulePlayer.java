/*
 * Static helpers that answer download questions about the device, the account and the player by
 * asking the player module, the main module and shared preferences, and logging most answers.
 * getVrsNpParams combines two preferences, high frame rate and high bitrate first, into one of
 * four request codes. The H.265 rate list is cached in a shared static array: isRateSupportH265
 * fills it lazily, and getSupportH265RateLists overwrites it on every call. Some answers are
 * overridden locally: basic VIP accounts lose the high-fps preference and the multi-bitrate
 * ability, and a preference flag can veto Dolby Vision.
 */
package com.iqiyi.video.download.module;

import android.text.TextUtils;

import com.iqiyi.video.download.deliver.DownloadQosHelper;
import org.teldetix.video.utils.ModuleFetcher;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.module.v2.ModuleManager;

import app.utils.SharedPrefs;

import logging.Logger2;

public class DownloadModulePlayer {

    private static final String TAG = "DownloadModulePlayer";

    /**
     * Cache of H.265-capable rates, written only by getSupportH265RateLists; null or empty makes
     * isRateSupportH265 fetch again.
     */
    public static int[] mSupportH265RateLists = null;

    /**
     * The four request codes picked by getVrsNpParams; their numeric order does not follow fps or
     * bitrate, so compare them by constant, never by size.
     */
    public static final int LOW_FPS_SINGLE_BIT = 15; // 低帧率单码率
    public static final int HIGH_FPS_MULTI_BIT = 2; // 高帧率多码率
    public static final int LOW_FPS_MULTI_BIT = 16;
    public static final int HIGH_FPS_SINGLE_BIT = 17;


    /**
     * 根据帧率与码率偏好选择 vrs np 参数
     */
    public static int getVrsNpParams() {
        boolean bPreferHight = isPreferHighFps();
        boolean bHighBitRateFirst = downloadHighBitFirst();

        // Worked cases: both preferences on gives 2, only high fps gives 17, only high bitrate
        // gives 16, neither gives 15.
        if (bPreferHight && bHighBitRateFirst) {
            return HIGH_FPS_MULTI_BIT;
        } else if (bPreferHight) {
            return HIGH_FPS_SINGLE_BIT;
        } else if (bHighBitRateFirst) {
            return LOW_FPS_MULTI_BIT;
        } else {
            return LOW_FPS_SINGLE_BIT;
        }
    }

    public static boolean isPreferHighFps() {
        // Basic VIP forces the low-fps branch, so getVrsNpParams can then only return 15 or 16.
        if (DownloadModulePassport.isBasicVip()) {
            return false;
        }
        return ModuleFetcher.getMyMainModule().downloadHighFrameFirst();
    }

    public static boolean downloadHighBitFirst() {
        return ModuleFetcher.getMyMainModule().downloadHighBitFirst();
    }

    public static boolean isSupportH265() {
        // The player API answers with an int; only the value 1 counts as support.
        boolean result = ModuleManager.getModule("player", IPlayerApi.class).isSupportH265() == 1;

        Logger2.log(TAG, "isSupportH265: result: " + result);
        return result;
    }

    public static void downloadBigCoreIfNeed() {
        Logger2.debug(TAG, "initCube downloadBigCoreIfNeed");
        // Hands the application context to the player API and returns at once without reporting a
        // result.
        ModuleManager.getModule("player", IPlayerApi.class).downloadBigCoreIfNeed(QyContext.getAppContext());
    }

    /**
     * 设备是否支持HDR
     */
    public static boolean isSupportHDR() {
        boolean supportHDR = ModuleFetcher.getPlayerModule().checkVCodecAbility("hdr");

        Logger2.debug(TAG, "isSupportHDR:" + supportHDR);
        return supportHDR;
    }

    /**
     * 设备是否支持码率
     */
    public static boolean isRateSupportH265(int rate) {

        boolean isSupport = false;

        // An empty array is treated like a missing one, so when the player reports no rates the
        // lookup is repeated on every call.
        if (mSupportH265RateLists == null || mSupportH265RateLists.length == 0) {
            mSupportH265RateLists = getSupportH265RateLists();
        }

        // If the fetch still gives null the answer is false; with a list {4, 8}, rate 8 returns
        // true and rate 16 returns false.
        if (mSupportH265RateLists != null) {
            for (int support : mSupportH265RateLists) {
                if (rate == support) {
                    isSupport = true;
                    break;
                }
            }
        }
        return isSupport;
    }


    /**
     * 获取调度配置
     *
     * @param abilityName supt_multi_bitrate、hdr
     */
    public static String getVCodecAbility(String abilityName) {
        // For basic VIP the multi-bitrate ability is answered "0" without asking the player; every
        // other ability name always goes to the player.
        if ("supt_multi_bitrate".equals(abilityName)) { //多码率功能
            if (DownloadModulePassport.isBasicVip()) {
                return "0";
            }
        }
        final String result = ModuleFetcher.getPlayerModule().getVCodecAbility(abilityName);
        Logger2.info(TAG, "getVCodecAbility, abilityName:", abilityName, ", result:" + result);
        // A null answer from the player becomes "", so callers never receive null.
        if (result != null) {
            return result;
        }
        return "";
    }

    /**
     * 检查vcodec的ability是否支持
     *
     * @param abilityName supt_multi_bitrate、hdr
     */
    public static boolean checkVCodecAbility(String abilityName) {
        final boolean result = ModuleFetcher.getPlayerModule().checkVCodecAbility(abilityName);
        Logger2.info(TAG, "checkVCodecAbility, abilityName:", abilityName, ", result:" + result);
        return result;
    }

    /**
     * 获取支持 H265 的码率列表
     */
    public static int[] getSupportH265RateLists() {
        // Replaces the shared cache each time, even with null, which makes the next
        // isRateSupportH265 call fetch again.
        mSupportH265RateLists = ModuleFetcher.getPlayerModule().getSupportH265RateLists();
        Logger2.debug(TAG, "getSupportH265RateLists:" + Arrays.toString(mSupportH265RateLists));
        return mSupportH265RateLists;
    }

    /**
     * 设备是否支持杜比
     */
    public static boolean isSupportDolbyVision() {
        boolean supportDolby = ModuleFetcher.getPlayerModule().isSupportDownloadDolbyVision();
        Logger2.debug(TAG, "supportDownloadDolbyVision:" + supportDolby);
        // Both conditions are needed: the "download_forbid_dolby" preference must be 0 or unset,
        // and the player must report support; the player is queried and logged even when the
        // preference forbids it.
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "download_forbid_dolby", 0) == 0 && supportDolby;
    }

    /**
     * 设备是否支持EDR
     */
    public static boolean isSupportEDR() {
        // True when "set_support_edr" is 0 or unset; any other stored value turns EDR off.
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "set_support_edr", 0) == 0;
    }

    /**
     * 设备是否支持CUVA EDR
     */
    public static boolean isSupportCuvaEDR() {
        // Opt-in flag: only a stored 1 enables CUVA EDR, and unset defaults to false.
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "player_support_cuva_edr", 0) == 1;
    }

    /**
     * 设备是否支持 下载 Audio Vivid 音轨
     */
    public static boolean supportAudioVividDownload() {
        boolean result = ModuleManager.getModule("player", IPlayerApi.class).supportAudioVividDownload();

        Logger2.logValue(TAG, " supportAudioVividDownload ", result);

        return result;
    }

    /**
     * 设备是否支持 下载 Dash Audio音轨
     */
    public static boolean supportDashAudioDownload() {
        boolean result = ModuleManager.getModule("player", IPlayerApi.class).supportDashAudioDownload();

        Logger2.logValue(TAG, " supportDashAudioDownload ", result);

        return result;
    }

    /**
     * 设备是否支持 China Drm V5 能力
     */
    public static boolean supportChinaDrmV5() {
        return ModuleManager.getModule("player", IPlayerApi.class).supportChinaDrmV5();
    }

    public static String getServerApiVersion() {
        // The player module's answer is cast to String, so any other returned type throws
        // ClassCastException here.
        PlayerExBean bean = PlayerExBean.obtain(506);
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPlayerModule()
                .getDataFromModule(bean);
    }

    public static String getPlayerCore() {
        PlayerExBean bean = PlayerExBean.obtain(204);
        String result = (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPlayerModule()
                .getDataFromModule(bean);
        // A null or empty core is reported as QoS error "5003-1" and replaced by "4", so callers
        // always get a non-empty value.
        if (TextUtils.isEmpty(result)) {
            DownloadQosHelper.deliverDownloadQosForErrorCode(QyContext.getAppContext(), "5003-1");
            return "4";
        }
        return result;
    }

    public static Object getIsThirdPartner() {
        return PlayerStrategy.getInstance().isThirdPartner();
    }

    public static Object getSecurityHeaderInfo() {
        return Utility.getSecurityHeaderInfor(QyContext.getAppContext());
    }

    public static Map<String, String> getEffectiveLibPath(List<String> neededLibNames) {
        return ModuleManager.getModule("player", IPlayerApi.class).getEffectiveLibPath(neededLibNames);
    }


}
