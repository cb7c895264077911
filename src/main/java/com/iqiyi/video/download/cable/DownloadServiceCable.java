/*
 * Exposes download-related settings, preference values and trace collection behind the
 * IDownloadServiceCable interface, with every method delegating to DownloadHelper, ReddotUtils,
 * CubeLoadManager, DownloadModulePlayer, TraceManager or SharedPrefs. Each call uses the
 * application context from QyContext.j(). Callers reach an instance through mainProcess() rather
 * than constructing this class, as PribeNoManager does when it hands off finished traces.
 */
package com.iqiyi.video.download.cable;

import com.iqiyi.cable.BizWhitelist;
import com.iqiyi.video.download.CubeLoadManager;
import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ReddotUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;
import trace2.TraceManager;

public class DownloadServiceCable implements IDownloadServiceCable {
    /**
     * Asks BizWhitelist for an IDownloadServiceCable, passing the interface, this implementation
     * class and the app's package name; callers should use this instead of new so the lookup
     * decides which object serves the call.
     */
    public static IDownloadServiceCable mainProcess() {
        return BizWhitelist.getLocalOrProxyModule(IDownloadServiceCable.class, DownloadServiceCable.class, QyContext.j().getPackageName());
    }

    @Override
    public Boolean allowDownloadFromSetting(String key) {
        return DownloadHelper.allowDownloadFromSetting(QyContext.j(), key);
    }

    @Override
    public Boolean allowDownloadInMobile() {
        return DownloadHelper.allowMobileNetworkDownloadFromSetting(QyContext.j());
    }

    @Override
    public Boolean checkQsv() {
        // Reads from the default preferences and yields true when the key has never been written.
        return SharedPrefs.getDefaultBoolean(QyContext.j(), "SP_KEY_CHECK_QSV", true);
    }

    @Override
    public void collectPribeNo(List l) {
        TraceManager.getInstance().collectTraces(l);
    }

    @Override
    public void collectPribeNo(HashMap info) {
        TraceManager.getInstance().collectTrace(info);
    }

    @Override
    public void downloadBigCoreIfNeed() {
        DownloadModulePlayer.downloadBigCoreIfNeed();
    }

    @Override
    public String getNewUserTypeFromSP() {
        return DownloadHelper.getNewUserTypeFromSP();
    }

    @Override
    public String getPPSNetIP() {
        // An empty string comes back when no value was stored.
        return SharedPrefs.getDefaultString(QyContext.j(), "PPS_IP_MESSAGE", "");
    }

    @Override
    public Map<String, String> getRemoteSoPathMap() {
        return CubeLoadManager.getRemoteSoPathMap();
    }

    @Override
    public String getSkipControl() {
        // Unlike the other reads, this one uses the named preference file "qy_media_player_sp"
        // instead of the default preferences, with an empty string as the default.
        return SharedPrefs.getFileString(QyContext.j(), "skip_opening_ending", "", "qy_media_player_sp");
    }

    @Override
    public String getVideoDownloadPath(String key) {
        return DownloadHelper.getVideoDownloadPathForUserPreference(QyContext.j(), key);
    }

    @Override
    public void setBatteryInfoWhenAutoNextRequest(String bf) {
        // String.valueOf turns a null argument into the text "null", so a null is stored as that
        // four-letter string, not removed.
        SharedPrefs.putDefaultString(QyContext.j(), "setBatteryInfoWhenAutoNextRequest", String.valueOf(bf));
    }

    @Override
    public void setEnterDownloadToast(boolean flag) {
        DownloadHelper.setEnterDownloadToast(flag);
    }

    @Override
    public void setMyMainReddotSp(boolean flag) {
        ReddotUtils.setMyMainReddotSp(flag);
    }

    @Override
    public void setMyTabReddotList(boolean flag) {
        ReddotUtils.setMyTabReddotList(flag);
    }

    @Override
    public void setVipTipTime(long vipTipTime) {
        SharedPrefs.putDefaultLong(QyContext.j(), "KEY_DOWNLOAD_VIP_TIPS", vipTipTime);
    }

    @Override
    public void updateReddotSp(boolean flag) {
        ReddotUtils.setVideoReddotSp(flag);
    }
}
