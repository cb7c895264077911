/*
 * Implements IPlayerStatisticsTool by turning each ad interaction into a string map and sending it
 * through PingbackController's send2 with the LONGYUAN_ALT URL type. Most methods choose their
 * values by screen mode: full screen or landscape uses the full-play rpage, a full_ply_ rseat and
 * block qtgg2, while half screen uses the half-play rpage, a half_ply_ rseat and block qtgg1.
 * Click events set t to 20 and show events set it to 21. No state is kept between calls, and every
 * call builds a fresh map.
 */
package com.iqiyi.video.qyplayersdk.cupid.statistics;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.constants.LongyuanPingbackConstants;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

public class GPhoneStatisticsTool implements IPlayerStatisticsTool {

    /**
     * The map records which screen mode the volume button was clicked in: rseat full_ply_ggjy with
     * block qtgg2, or half_ply_ggjy with qtgg1.
     */
    @Override
    public void onStatisticAdVolumeButtonClick(boolean fullScreenAd, boolean isMute,
                                               int mVolumeBeforeMute) {
        if(fullScreenAd){
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
            mExtraParams.put("rseat", "full_ply_ggjy");
            mExtraParams.put("block", "qtgg2");
            // send2 receives a HashMap copy of the map, so the controller never holds the map
            // built in this method; the other methods pass their maps the same way.
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 点击 声音
        }else{
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
            mExtraParams.put("rseat", "half_ply_ggjy");
            mExtraParams.put("block", "qtgg1");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 点击 声音
        }
    }

    /**
     * Records a click on ad content, with rseat full_ply_ggdjnr or half_ply_ggdjnr. The parameter
     * set is chosen from fullScreenAd alone.
     */
    @Override
    public void onStatisticsClickAdContent(boolean fullScreenAd, int currentPlayerWindow) {
        if (fullScreenAd) {
            Map<String, String> mExtraParams1 = new HashMap<>();
            mExtraParams1.put("t", "20");
            mExtraParams1.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
            mExtraParams1.put("rseat", "full_ply_ggdjnr");
            mExtraParams1.put("block", "qtgg2");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams1));  // 全屏状态下跳转广告外链
        } else {
            Map<String, String> mExtraParams2 = new HashMap<>();
            mExtraParams2.put("t", "20");
            mExtraParams2.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
            mExtraParams2.put("rseat", "half_ply_ggdjnr");
            mExtraParams2.put("block", "qtgg1");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams2));  // 半屏状态下跳转广告外链
        }
    }

    /**
     * Detail-button clicks follow the same two-branch pattern, with rseat ending in ggljxq in both
     * modes.
     */
    @Override
    public void onStatisticAdDetailButtonClick(boolean fullScreenAd) {
        if(fullScreenAd){
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
            mExtraParams.put("rseat", "full_ply_ggljxq");
            mExtraParams.put("block", "qtgg2");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 点击 广告详情
        }else{
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
            mExtraParams.put("rseat", "half_ply_ggljxq");
            mExtraParams.put("block", "qtgg1");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 点击 广告详情
        }
    }
    /**
     * The rseat, rpage and block all differ by screen mode.
     */
    @Override
    public void onStatisticAdScreenButtonClick(boolean fullScreenAd) {
        // Builds a single map with ternaries rather than two branches, and the result has the same
        // shape as the other click events. For example, fullScreenAd false gives the half-play
        // rpage, rseat half_ply_ggqp and block qtgg1.
        Map<String, String> mExtraParams = new HashMap<>();
        mExtraParams.put("t", "20");
        mExtraParams.put("rpage", fullScreenAd ? LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY : LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
        mExtraParams.put("rseat", fullScreenAd ? "full_ply_ggqp" : "half_ply_ggqp");
        mExtraParams.put("block", fullScreenAd ? "qtgg2" : "qtgg1");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 点击 全屏
    }

    /**
     * Skip clicks use rseat full_ply_ggmgg with qtgg2, or half_ply_ggmgg with qtgg1. These are
     * also the fallback values that the coupon methods below send when their data is null.
     */
    @Override
    public void onStatisticsClickSkip(boolean fullScreenAd) {
        if (fullScreenAd) {
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
            mExtraParams.put("rseat", "full_ply_ggmgg");
            mExtraParams.put("block", "qtgg2");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));  // 全屏状态下点击跳过广告
        } else {
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
            mExtraParams.put("rseat", "half_ply_ggmgg");
            mExtraParams.put("block", "qtgg1");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 半屏状态下点击跳过广告
        }
    }

    /**
     * isLand chooses the mode here. When data is non-null, rseat and block come from CouponsUtils
     * and the bstp and mcnt keys are added. When data is null, the map is identical to
     * onStatisticsClickSkip's for the same mode; for example, isLand true with null data gives
     * full_ply_ggmgg, qtgg2 and no bstp.
     */
    @Override
    public void onStatisticsClickSkipWhenCouponsShow(CouponsData data, boolean isLand) {
        if (isLand) {
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
            mExtraParams.put("rseat", data != null ? CouponsUtils.getRseatValue(data) : "full_ply_ggmgg");
            mExtraParams.put("block", data != null ? CouponsUtils.getBlockValue(data) : "qtgg2");
            // The null check is repeated because bstp=56 and mcnt=qiyue_interact belong only to
            // the coupon case.
            if (data != null) {
                mExtraParams.put("bstp", "56");
                mExtraParams.put("mcnt", "qiyue_interact");
            }
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));  // 全屏状态下点击跳过广告
        } else {
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
            mExtraParams.put("rseat", data != null ? CouponsUtils.getRseatValue(data) : "half_ply_ggmgg");
            mExtraParams.put("block", data != null ? CouponsUtils.getBlockValue(data) : "qtgg1");
            if (data != null) {
                mExtraParams.put("bstp", "56");
                mExtraParams.put("mcnt", "qiyue_interact");
            }
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 半屏状态下点击跳过广告
        }
    }

    @Override
    public void onStatisticViewPointAdBuyClick() {

    }

    /**
     * Full screen sends rseat full_ply_ggbfzt and half screen sends half_ply_ggztbf. The two
     * endings are not the same letters, so they cannot be built from one shared suffix plus a mode
     * prefix.
     */
    @Override
    public void onStatisticPlayPauseClick(boolean fullScreenAd) {
        if (fullScreenAd) {
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
            mExtraParams.put("rseat", "full_ply_ggbfzt");
            mExtraParams.put("block", "qtgg2");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 点击广告暂停、播放按钮
        } else {
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "20");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
            mExtraParams.put("rseat", "half_ply_ggztbf");
            mExtraParams.put("block", "qtgg1");
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 点击广告暂停、播放按钮
        }
    }

    /**
     * A show event with t=21, no rseat and a fixed delay of 10. There is no mode branch, so the
     * values are always the full-play rpage and qtgg2.
     */
    @Override
    public void onStatisticShowLandAd() {
        Map<String, String> mStatisticsExtraParams = new HashMap<>();
        mStatisticsExtraParams.put("t", "21");
        mStatisticsExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
        mStatisticsExtraParams.put("block", "qtgg2");
        mStatisticsExtraParams.put("delay", "10");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mStatisticsExtraParams));
    }

    /**
     * Portrait show event with the half-play rpage and qtgg1, plus c1, qpid and aid taken from the
     * arguments as given. HashMap accepts null values, so a null argument is sent as a null entry
     * rather than being dropped.
     */
    @Override
    public void onStatisticShowPortraitAd(String channelId, String qpid, String aid) {
        Map<String, String> mStatisticsExtraParams = new HashMap<>();
        mStatisticsExtraParams.put("t", "21");
        mStatisticsExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
        mStatisticsExtraParams.put("block", "qtgg1");
        mStatisticsExtraParams.put("c1", channelId);
        mStatisticsExtraParams.put("qpid", qpid);
        mStatisticsExtraParams.put("aid", aid);
        mStatisticsExtraParams.put("delay", "10");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mStatisticsExtraParams));
    }

    /**
     * Uses the same key rules as onStatisticsClickSkipWhenCouponsShow, including the CouponsUtils
     * values and the bstp and mcnt pair for non-null data, but sets t to 21. With null data, the
     * fallback rseat is still the ggmgg skip value.
     */
    @Override
    public void onStatisticsShowAdCoupons(CouponsData data, boolean isLand) {
        if(isLand){
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "21");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_FULL_PLY);
            mExtraParams.put("rseat", data != null ? CouponsUtils.getRseatValue(data) : "full_ply_ggmgg");
            mExtraParams.put("block", data != null ? CouponsUtils.getBlockValue(data) : "qtgg2");
            if (data != null) {
                mExtraParams.put("bstp", "56");
                mExtraParams.put("mcnt", "qiyue_interact");
            }
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));  // 全屏状态下展示广告优惠券
        } else {
            Map<String, String> mExtraParams = new HashMap<>();
            mExtraParams.put("t", "21");
            mExtraParams.put("rpage", LongyuanPingbackConstants.VALUE_FINAL_RPAGE_HALF_PLY);
            mExtraParams.put("rseat", data != null ? CouponsUtils.getRseatValue(data) : "half_ply_ggmgg");
            mExtraParams.put("block", data != null ? CouponsUtils.getBlockValue(data) : "qtgg1");
            if (data != null) {
                mExtraParams.put("bstp", "56");
                mExtraParams.put("mcnt", "qiyue_interact");
            }
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, new HashMap<>(mExtraParams));    // 半屏状态下展示广告优惠券
        }
    }

}
