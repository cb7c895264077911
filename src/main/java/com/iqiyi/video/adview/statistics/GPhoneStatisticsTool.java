package com.iqiyi.video.adview.statistics;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.deliver.AdPingbackModel;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.constants.LongyuanPingbackConstants;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

/**
 * The ad views' statistics: the player SDK's ad pingbacks (inherited), plus the show and click
 * pingbacks built from an {@link AdPingbackModel}. Like the inherited ones they go out as
 * LONGYUAN_ALT pingbacks with t=21 for a show and t=20 for a click, under the full-screen or
 * half-screen rpage.
 */
public class GPhoneStatisticsTool extends com.iqiyi.video.qyplayersdk.cupid.statistics.GPhoneStatisticsTool
        implements IPlayerStatisticsTool {

    @Override
    public void onAdShowOrClick(AdPingbackModel model, boolean fullScreenAd) {
        send(modelParams(model, fullScreenAd));
    }

    /** As above, with the album and video of the movie the ad runs in. */
    @Override
    public void onAdShowOrClick(AdPingbackModel model, boolean fullScreenAd, IAdInvoker adInvoker) {
        Map<String, String> params = modelParams(model, fullScreenAd);
        if (params == null) {
            return;
        }
        PlayerInfo playerInfo = adInvoker == null ? null : adInvoker.getPlayerInfo();
        if (playerInfo != null) {
            putIfPresent(params, "aid", PlayerInfoUtils.getAlbumId(playerInfo));
            putIfPresent(params, "r", PlayerInfoUtils.getTvId(playerInfo));
        }
        send(params);
    }

    @Override
    public void onRpageShowOrClick(AdPingbackModel model) {
        if (model == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("t", model.getPingbackType() == AdPingbackModel.AD_PINGBACK_TYPE_CLICK ? "20" : "21");
        params.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
        putIfPresent(params, "block", model.getBlock());
        putIfPresent(params, "rseat", model.getRseat());
        putIfPresent(params, "r", model.getQpid());
        putIfPresent(params, "log_str", model.getLogStr());
        send(params);
    }

    @Override
    public void onStatisticAdScreenButtonClick(boolean fullScreenAd) {
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", fullScreenAd ? LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY : LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
        params.put("rseat", fullScreenAd ? "full_ply_ggqp" : "half_ply_ggqp");
        params.put("block", fullScreenAd ? "qtgg2" : "qtgg1");
        send(params);
    }

    /** The coupon shown inside the ad content: the same pingback as the coupon shown on the ad. */
    @Override
    public void onStatisticsContentShowAdCoupons(CouponsData data, boolean isSpecial) {
        onStatisticsShowAdCoupons(data, isSpecial);
    }

    /** The newer roll ad views' coupon show: the same pingback as the coupon shown on the ad. */
    @Override
    public void onStatisticsShowAdCouponsV2(CouponsData data, boolean isSpecial) {
        onStatisticsShowAdCoupons(data, isSpecial);
    }

    /** The newer roll ad views' skip click while the coupon shows: the same pingback. */
    @Override
    public void onStatisticsClickSkipWhenCouponsShowV2(CouponsData data, boolean isLand) {
        onStatisticsClickSkipWhenCouponsShow(data, isLand);
    }

    private static Map<String, String> modelParams(AdPingbackModel model, boolean fullScreenAd) {
        if (model == null) {
            return null;
        }
        boolean click = model.getPingbackType() == AdPingbackModel.AD_PINGBACK_TYPE_CLICK;
        Map<String, String> params = new HashMap<>();
        params.put("t", click ? "20" : "21");
        params.put("rpage", fullScreenAd ? LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY : LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
        String block = model.getBlock();
        params.put("block", TextUtils.isEmpty(block) ? (fullScreenAd ? "qtgg2" : "qtgg1") : block);
        if (click) {
            putIfPresent(params, "rseat", model.getRseat());
        }
        putIfPresent(params, "aid", model.getAid());
        putIfPresent(params, "r", model.getQpid());
        putIfPresent(params, "oris", model.getOris());
        putIfPresent(params, "log_str", model.getLogStr());
        return params;
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static void send(Map<String, String> params) {
        if (params != null) {
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(params));
        }
    }
}
