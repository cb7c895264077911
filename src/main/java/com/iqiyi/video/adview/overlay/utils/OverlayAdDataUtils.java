/*
 * Wraps Cupid ad-SDK page and slot calls in static helpers that log their arguments under
 * PLAY_SDK_AD_OVERLAY and then forward them. initCupidPage and getResultId return integer ids, and
 * those ids are then passed to registerJsonDelegate, getAdInfoByAdZoneId and release. release
 * undoes registration in a fixed order: it deregisters the JSON delegate first and only then
 * uninitializes the page.
 */
package com.iqiyi.video.adview.overlay.utils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.IAdJsonDelegate;
import com.norvabex.cupid.constant.ExtraParams;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.widget.banner.utils.BannerAdToolsKt;
import org.velreren.context.QyContext;

import app.player.util.CupidAdHelper;

import app.utils.SharedPrefs;

public class OverlayAdDataUtils {

    private static final String TAG = "{OverlayAdDataUtils}";

    /**
     * Returns Cupid's ad info for one zone of a result unchanged; the wrapper adds only the log
     * line.
     */
    public static String getAdInfoByAdZoneId(int pageId, int resultId, long zoneId, String timeStr, String zoneInfo) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "getAdInfoByAdZoneId(): "
                + " pageId: ", pageId,
                " resultId: ", resultId,
                " adZoneId: ", zoneId,
                " timeSlice: ", timeStr,
                " properties: ", zoneInfo);
        return Cupid.getAdInfoByAdZoneId(pageId, resultId, zoneId, timeStr, zoneInfo);
    }

    public static int getResultId(int pageId, String requestStr, ExtraParams extraParams) {
        // Only whether extraParams is null is logged, not its contents.
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "getResultId():"
                + " pageId: ", pageId,
                " adStr: ", requestStr,
                "extraParams: ", (extraParams == null));
        // The caller's extraParams are sent; a fresh empty ExtraParams is used when none is given.
        return Cupid.handleAdDataReqByProxyServer(pageId, requestStr,
                extraParams != null ? extraParams : new ExtraParams());
    }

    public static int initCupidPage(int pageType, String albumId, String tvId, boolean isLongVideo) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "initCupidPage(): "
                + " pageType: ", pageType,
                " albumId: ", albumId,
                " tvId: ", tvId,
                " isLand: ", isLongVideo);
        // The page id comes from CupidAdHelper rather than from Cupid directly.
        return CupidAdHelper.initCupidPage(pageType, albumId, tvId, isLongVideo);
    }

    public static void registerJsonDelegate(int resultID, int packageSlotType, IAdJsonDelegate delegate) {
        // The resultID is logged under the label pageId, and the delegate only as a null check.
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "registerJsonDelegate():"
                + " pageId: ", resultID,
                " slotType: ", packageSlotType,
                " delegate: ", (delegate == null));
        Cupid.registerJsonDelegate(resultID, packageSlotType, delegate);
    }

    public static void release(int resultID, int packageSlotType, IAdJsonDelegate delegate) {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "release():"
                + " pageId: ", resultID,
                " slotType: ", packageSlotType,
                " delegate: ", (delegate == null));
        // Deregistering happens before the page is torn down, so the delegate is detached before
        // the page goes away.
        Cupid.deregisterJsonDelegate(resultID, packageSlotType, delegate);
        // The stored flag "isUseSubThread" defaults to "1". A missing value or "1" routes the
        // teardown through BannerAdToolsKt.unInitCupidPage, and any other stored value calls
        // Cupid.uninitCupidPage directly.
        String isUseUnInit = SharedPrefs.getDefaultString(QyContext.getAppContext(), "isUseSubThread", "1");
        if (StringUtils.equals(isUseUnInit, "1")) {
            BannerAdToolsKt.unInitCupidPage(resultID);
        } else {
            Cupid.uninitCupidPage(resultID);
        }
    }
}
