/*
 * Static entry points that choose a MemberStrategy from the current login state, delegate one
 * benefit calculation to it, and log the input source and the result under the MemberBenefit tag.
 * Only the download check distinguishes three cases: logged out, logged in with an empty VIP type
 * string, and logged in with VIP types. The audio and video checks split only on logged out versus
 * logged in. VIP types travel as one comma-joined string that MemberStrategy splits with SPLIT,
 * and each call builds a fresh strategy, so nothing is kept between calls.
 */
package com.iqiyi.video.memberbenefit;

import android.text.TextUtils;

import com.iqiyi.video.memberbenefit.strategy.LoginStrategy;
import com.iqiyi.video.memberbenefit.strategy.MemberStrategy;
import com.iqiyi.video.memberbenefit.strategy.UnLoginStrategy;
import com.iqiyi.video.memberbenefit.videosource.DownloadSource;
import com.iqiyi.video.memberbenefit.videosource.IQHimeroAudioSource;
import com.iqiyi.video.memberbenefit.videosource.VipAudioSource;
import com.iqiyi.video.memberbenefit.videosource.VipRateSource;

import logging.DebugLog;

public class MemberBenefitTool {
    public static final String TAG = "MemberBenefit";
    /**
     * 多个vipType拼接用,分隔
     */
    public static final String SPLIT = ",";

    /**
     * 生成缓存权益。
     */
    public static DownloadBenefit generateDownloadBenefit(DownloadSource source) {
        DebugLog.i(TAG, "generateDownloadBenefit source = ", source.toString());
        MemberStrategy strategy;
        // The login check comes first, so LoginStrategy is reached only by a logged-in user whose
        // VIP type string is empty.
        if (!PassportTool.isLogin()) {
            strategy = new UnLoginStrategy();
        } else if (TextUtils.isEmpty(PassportTool.getAllVipTypes())) {
            //登录用户但vipType 为空
            strategy = new LoginStrategy();
        } else {
            // A plain MemberStrategy here still asks the per-type strategies from StrategyFactory
            // for the VIP-quality flag through canDownloadVipRateByAllVipTypes.
            strategy = new MemberStrategy();
        }

        DownloadBenefit benefit = strategy.generateDownloadBenefit(source);
        DebugLog.i(TAG, "generateDownloadBenefit result = ", benefit.toString());
        return benefit;
    }

    /**
     * 生成IQHimero音轨权益IQHimeroAudioBenefit。
     */
    public static IQHimeroAudioBenefit generateIQHimeroAudioBenefit(IQHimeroAudioSource source) {
        DebugLog.i(TAG, "generateIQHimeroAudioBenefit source = ", source.toString());
        MemberStrategy strategy;
        // A logged-in user without VIP types also lands on MemberStrategy, where the vut check
        // then denies access unless vut is null or empty.
        if (!PassportTool.isLogin()) {
            //未登录
            strategy = new UnLoginStrategy();
        } else {
            strategy = new MemberStrategy();
        }
        IQHimeroAudioBenefit benefit = strategy.generateIQHimeroAudioBenefit(source);
        DebugLog.i(TAG, "generateVipAudioBenefit result = ", benefit.toString());
        return benefit;
    }

    /**
     * 生成音轨权益VipAudioBenefit。
     */
    public static AudioBenefit generateVipAudioBenefit(VipAudioSource source) {
        DebugLog.i(TAG, "generateVipAudioBenefit source = ", source.toString());
        MemberStrategy strategy;
        if (!PassportTool.isLogin()) {
            //未登录
            strategy = new UnLoginStrategy();
        } else {
            strategy = new MemberStrategy();
        }
        AudioBenefit benefit = strategy.generateVipAudioBenefit(source);
        DebugLog.i(TAG, "generateVipAudioBenefit result = ", benefit.toString());
        return benefit;
    }

    /**
     * 生成视频权益vipRate。
     */
    public static VideoBenefit generateVipRateBenefit(VipRateSource source) {
        DebugLog.i(TAG, "generateVipRateBenefit source = ", source.toString());
        MemberStrategy strategy;
        if (!PassportTool.isLogin()) {
            //未登录
            strategy = new UnLoginStrategy();
        } else {
            strategy = new MemberStrategy();
        }
        VideoBenefit benefit = strategy.generateVipRateBenefit(source);
        DebugLog.i(TAG, "generateVipRateBenefit result = ", benefit.toString());
        return benefit;
    }

    /**
     * 生成视频权益VideoBenefit。包含试看的清晰度判断
     */
    public static VideoBenefit generateVipRateBenefitIncludingSolveVia(VipRateSource source) {
        DebugLog.i(TAG, "generateVipRateBenefit source = ", source.toString());
        MemberStrategy strategy;
        // Same strategy choice as generateVipRateBenefit; only the delegated method differs,
        // adding the trial-position check for s equal to 2.
        if (!PassportTool.isLogin()) {
            //未登录
            strategy = new UnLoginStrategy();
        } else {
            strategy = new MemberStrategy();
        }
        VideoBenefit benefit = strategy.generateVipRateBenefitIncludingSolveVia(source);
        DebugLog.i(TAG, "generateVipRateBenefit result = ", benefit.toString());
        return benefit;
    }
}
