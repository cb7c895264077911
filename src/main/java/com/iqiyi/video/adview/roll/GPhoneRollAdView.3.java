package com.iqiyi.video.adview.roll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import com.iqiyi.video.adview.activity.EasterEggGifActivity;
import com.iqiyi.video.adview.activity.PluginEasterEggGifActivity;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyUtils;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.velreren.baselib.utils.StringUtils;
import app.screen.ScreenUtil;
import app.taldenex.TaldeNexLayerManager;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;
import org.velreren.context.QyContext;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.mode.LocaleInfo;

@Deprecated
public class GPhoneRollAdView implements IRollAdView {

    private final Context mContext;

    private boolean mShowCoupon = false;  //是否显示优惠券
    private ShakeGuideImpl mShakeGuideImpl = null;

    private CouponsData mCouponData;  //优惠券数据
    private CupidAD<PreAD> mCupidAd;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    private IAdInvoker mAdInvoker;

    /**
     * 跳转扭一扭/摇一摇彩蛋页
     */
    private void handleJumpAdSurprise() {
        // Copied to a local so the null check and the getActivity call see the same presenter.
        IQYAdContract.IQYAdPresenter presenter = mQYAdPresenter;
        // With no presenter or no host activity, nothing starts and no receiver is registered.
        Activity hostActivity = presenter != null ? presenter.getActivity() : null;
        if (hostActivity != null) {
            Bundle args = new Bundle();
            // mCupidAd and its creative object are dereferenced without checks; the only caller
            // here checks both first.
            args.putInt("adid", mCupidAd.getAdId());
            args.putString("act_url", mCupidAd.getCreativeObject().getActUrl());
            args.putString("click_through_url", mCupidAd.getClickThroughUrl());
            args.putString("ad_extra_info", mCupidAd.getAdExtrasInfo());
            args.putString("ad_tunnel", mCupidAd.getTunnel());
            args.putBoolean("is_roll_twist", true);
            args.putInt("act_duration", mCupidAd.getCreativeObject().getActDuration());
            Intent intent;
            // The plugin process needs its own activity class; the extras are identical either
            // way.
            if (QyContext.isPluginProcess(QyContext.getAppContext())) {
                intent = new Intent(mContext, PluginEasterEggGifActivity.class);
            } else {
                intent = new Intent(mContext, EasterEggGifActivity.class);
            }
            intent.putExtras(args);
            hostActivity.startActivity(intent);

            // The shake guide is paused so it does not fire again while the easter-egg page is in
            // front.
            if (mShakeGuideImpl != null) {
                mShakeGuideImpl.pause();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_finish");
            filter.addAction("action_jump");
            // The receiver is registered on the host activity, so it must be unregistered on that
            // same activity once a finish or jump action arrives.
            hostActivity.registerReceiver(easterGifReceiver, filter);
        }
    }

    /**
     * 打开广告的 H5 落地页
     */
    private void handleJumpH5() {
        if (mCupidAd != null) {
            String clickThroughUrl = mCupidAd.getClickThroughUrl();
            // An empty click-through URL opens nothing.
            if (!StringUtils.isEmpty(clickThroughUrl)) {
                WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
                builder.setLoadUrl(mCupidAd.getClickThroughUrl());
                builder.setAdExtrasInfo(mCupidAd.getAdExtrasInfo());
                builder.setADMonitorExtra(mCupidAd.getTunnel());
                builder.setOrientation(true);
                BackPopupInfo info = TaldeNexLayerManager.getInstance().getInfo();
                // A separate task is used only when the URL matches neither listed host and no
                // back popup is due; otherwise the page opens in the current task so the back
                // popup can still show.
                boolean isStartIndependentActivity =
                        !clickThroughUrl.contains("video-host.example") && !clickThroughUrl
                                .contains("stream-host.example") && (
                                info == null || !info.shouldDisplay());
                PlayerSdkLog
                        .d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}",
                                "jumpClickThroughUrl. isStartIndependentActivity:",
                                isStartIndependentActivity, "; url:",
                                clickThroughUrl);
                if (isStartIndependentActivity) {
                    CommonWebViewHelper.getInstance()
                            .InvokeCommonWebViewNewActivityWithIndependent(mContext,
                                    builder.build());
                } else {
                    CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(
                            mContext,
                            builder.build());
                }
            }
        }
    }

    /**
     * 处理 摇一摇/扭一扭 按钮跳转事件
     */
    private void handleShakeOrTwistJump() {
        // Any other actType, or a missing easter-egg URL, falls back to the normal detail click.
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null
                && mCupidAd.getCreativeObject().getActType() == 2
                && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getActUrl())) {
            //actType 为 2 且有彩蛋地址时跳转彩蛋页
            handleJumpAdSurprise();
        } else {
            handleClickDetails("", -1, false);
        }
    }

    /**
     * 处理 购买vip按钮
     */
    private void handleSkipEvent() {
        // The skip/close pingback is sent before any check, so it fires even when no purchase page
        // opens.
        sendAdClickSkipOrClosePingback();
        String albumId;
        String tvid;
        // videoType 1 goes to the sports VIP page outside special locales; without an invoker the
        // tvid is sent as an empty string.
        if (mCupidAd != null && mCupidAd.getVideoType() == 1 && !LocaleInfo.isSpecialLocale()) {
            if (mAdInvoker == null) {
                PlayerPayAdapterHelper.toSportsVip(mContext, 1, "");
                return;
            } else {
                tvid = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
                PlayerPayAdapterHelper.toSportsVip(mContext, 1, tvid);
                return;
            }
        }
        // The regular VIP or coupon flow needs player info, so it is dropped without an invoker.
        if (mAdInvoker == null) {
            return;
        }
        albumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        tvid = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " handleSkipEvent: [mShowCoupon] ? ",
                mShowCoupon, ", aid:", albumId, ", tvid:", tvid);
        String fc;
        if (mShowCoupon) {
            // With no coupon data, fc is empty and the null coupon data is still passed on.
            fc = (mCouponData != null) ? mCouponData.getFc() : "";
            CupidClickEvent.onCouponsClick(mAdInvoker.getActivity(), mCouponData,
                    "P-VIP-0002", fc, albumId, tvid,
                    ScreenUtil.isLandscape(mContext));
        } else {
            // mQYAdPresenter is assumed non-null here; a concurrent ban blocks the buy page.
            if (mQYAdPresenter.getConcurrentBanStatus()) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}",
                        " handleSkipEvent: returned due to a concurrent ban");
                return;
            }
            BuyUtils.doBuyVip(mContext, 1, albumId, tvid, "P-VIP-0003",
                    "a3aa77e4bb08fdd9", ScreenUtil.isLandscape(mContext));
        }
    }
}
