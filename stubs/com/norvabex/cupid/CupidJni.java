// Stand-in for the Cupid ad SDK's native bridge (libcupid), which can't be had here: the native ad
// engine is not part of this build. It holds only the members the SDK's Java side calls. With no
// engine, nothing is registered, requested or
// reported: each query answers empty (null text, id 0; no ad server domain) and each event is dropped.
package com.norvabex.cupid;

import com.norvabex.cupid.constant.ExtraParams;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.cupid.model.CupidPlayRoutines;

public class CupidJni {

    private CupidJni() {
    }

    public static void jniCreateCupid(CupidInitParam initParam) {
    }

    public static void jniDestroyCupid() {
    }

    public static void jniSetSdkStatus(String status) {
    }

    public static void jniSetMemberStatus(short vipType, String passportId, String passportCookie) {
    }

    public static void jniSetPlayRoutines(CupidPlayRoutines playRoutines) {
    }

    public static void jniSaveGlobalData(int type, String data) {
    }

    public static void jniDeleteOfflineAds(String tvId) {
    }

    public static int jniInitCupidEpisode(CupidEpisodeParam param) {
        return 0;
    }

    public static void jniShutDownCupidEpisode(int pageId) {
    }

    public static int jniInitCupidPage(CupidPageParam param) {
        return 0;
    }

    public static void jniUninitCupidPage(int pageId) {
    }

    public static void jniRequestAd(int pageId) {
    }

    public static int jniRegisterCupidDataDelegate(int typeId, ICupidDataDelegate delegate) {
        return 0;
    }

    public static void jniDeregisterCupidDataDelegate(int typeId, ICupidDataDelegate delegate) {
    }

    public static void jniRegisterJsonDelegate(int pageId, int slotType, IAdJsonDelegate delegate) {
    }

    public static void jniDeregisterJsonDelegate(int pageId, int slotType, IAdJsonDelegate delegate) {
    }

    public static void jniRegisterObjectAppDelegate(int pageId, int slotType, IAdObjectAppDelegate delegate) {
    }

    public static void jniDeregisterObjectAppDelegate(int pageId, int slotType, IAdObjectAppDelegate delegate) {
    }

    public static void jniRegisterObjectDelegate(int pageId, int slotType, IAdObjectDelegate delegate) {
    }

    public static void jniDeregisterObjectDelegate(int pageId, int slotType, IAdObjectDelegate delegate) {
    }

    public static String jniGenerateRequestUrl(int type, String extParam) {
        return null;
    }

    public static String jniGetAdExtraInfo(int adId) {
        return null;
    }

    public static String jniGetAdInfoByAdZoneId(int pageId, int slotType, long tvId, String pageTriggerEvent,
            String extParam) {
        return null;
    }

    public static String jniGetCupidGlobalConfig() {
        return null;
    }

    public static String jniGetCupidInfo(String type) {
        return null;
    }

    public static String jniGetExportLog() {
        return null;
    }

    public static String jniGetReadySlotsInfoByVVId(int pageId) {
        return null;
    }

    public static String jniGetSdkVersion() {
        return null;
    }

    public static String jniGetServerDomain() {
        return "";
    }

    public static String jniGetAdnInfoByAzt(String azt, String plt) {
        return null;
    }

    public static int jniHandleAdDataReqByProxyServer(int type, String url, ExtraParams extraParams) {
        return 0;
    }

    public static String jniNativeJSBridge(int type, String otherData) {
        return null;
    }

    public static void jniNotifyCupidCallback(int type, int result) {
    }

    public static void jniNotifyCupidErrorAds(int pageId, int slotType, String extParam) {
    }

    public static void jniNoticeAdnServerCallback(int adId, boolean success, String message) {
    }

    public static void jniOnAdCardEvent(int pageId, int event) {
    }

    public static void jniOnAdCardEventWithProperties(int pageId, int event, String properties) {
    }

    public static void jniOnAdCardShow(int pageId, int slotType, long adZoneId, String timeSlice, String properties) {
    }

    public static void jniOnAdEvent(int adId, int event) {
    }

    public static void jniOnAdEventWithProperties(int adId, int event, String properties) {
    }

    public static void jniOnAdEventByAdZoneId(int event, int pageId, int slotType, long adZoneId, String timeSlice,
            String properties) {
    }

    public static void jniOnCreativeEvent(int pageId, int slotType, int creativeType, String url) {
    }

    public static void jniOnVVEvent(int pageId, int event) {
    }

    public static void jniOnVVEventWithProperties(int pageId, int event, String properties) {
    }

    public static void jniUpdateAdProgress(int adId, int playTime) {
    }

    public static void jniUpdateVVProgress(int pageId, int playTime, boolean isPlayVideo) {
    }
}
