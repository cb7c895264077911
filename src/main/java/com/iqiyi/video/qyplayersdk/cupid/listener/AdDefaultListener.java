/*
 * A do-nothing implementation of IAdListener: every callback has an empty body and every query
 * returns a fixed neutral value (false, null, 0, or 1.0 for the split ratio). AdListenerManager
 * stores one instance as its fallback and assigns it to each narrower listener type, so this class
 * has to satisfy all of them. When a host registers only this default, every ad event is swallowed
 * and every query gets the neutral answer. Subclasses override just the hooks they need.
 */
package com.iqiyi.video.qyplayersdk.cupid.listener;

import android.app.Activity;
import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.listener.IAdListener;

import java.util.HashMap;
import java.util.Map;

public class AdDefaultListener implements IAdListener {

    @Override
    public void onAdsCallback(int state, String ext) {

    }

    @Override
    public boolean onAdClicked(PlayerCupidAdParams adParams) {
        return false;
    }

    @Override
    public boolean onAdUIEvent(int eventType, PlayerCupidAdParams adParams) {
        return false;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public boolean onAdUIEventWithMapParams(int eventType, Map<String, Object> params) {
        return false;
    }

    @Override
    public int getAdShowPolicy() {
        return 0;
    }

    @Override
    public void onPauseAdAudioPlayStart() {

    }

    @Override
    public void onPauseAdAudioPlayEnd(boolean hasError) {

    }

    /**
     * Not an interface override. AdListenerManager.showPlayerTips calls it directly on the default
     * instance, so overriding it here is the only way to make tips appear.
     */
    public void showPlayerTips(String tipText, boolean cover) {

    }

    @Override
    public void queryDownloadStatus(CupidAD<PreAD> ad) {

    }

    @Override
    public void onIVGAdShow(String id) {

    }

    @Override
    public void onIVGAdProgressChanged(String id, long position) {

    }

    @Override
    public void onIVGAdVisibilityChanged(boolean visible) {

    }

    @Override
    public void onIVGAdPlayEnd() {

    }

    @Override
    public void onIVGAdVideoChanged(String id) {

    }

    @Override
    public boolean isNeedRequestPauseAds() {
        return false;
    }

    /**
     * Returns 0, not the requested position. The manager returns the position unchanged only when
     * no listener at all is set, so a bare default turns any seek request, for example 5000, into
     * 0.
     */
    @Override
    public int onIVGSeekTo(int position) {
        return 0;
    }

    @Override
    public void onAdReqBack(int code, String content) {

    }

    @Override
    public void onAdDataSourceReady(QYAdDataSource dataSource) {

    }

    @Override
    public boolean isAdPanelShowing() {
        return false;
    }

    @Override
    public boolean isMaxViewAdShowing() {
        return false;
    }

    @Override
    public boolean isLandscapeForVertical() {
        return false;
    }

    @Override
    public void onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType type, int showType) {

    }

    @Override
    public void onAdMayBeBlocked(int errorCode) {

    }

    @Override
    public boolean isFoldPlayer() {
        return false;
    }

    @Override
    public View getAnchorAdTopLayer() {
        return null;
    }

    @Override
    public View getSplitWebviewAnchor() {
        return null;
    }

    @Override
    public int getSplitType() {
        return 0;
    }

    /**
     * The float literal widens to the double 1.0, the same value the manager uses when it has no
     * fetcher.
     */
    @Override
    public double splitRatio() {
        return 1.0f;
    }

    @Override
    public void getPortraitAdContainerData(AdContainerData data) {

    }

    /**
     * Callers get null here, so anything reading the page info must handle a missing map.
     */
    @Override
    public HashMap<String, String> getPageInfoFormPortraitVideoByAd() {
        return null;
    }
}
