/*
 * Builds and drives a full-screen purchase overlay for cloud-play content, laid over the video
 * view and filled from the buy data passed to renderWithData. setPresenter must run before
 * renderWithData: it caches the statistics values (tv id, caid, s2, s3, rank) that every pingback
 * sends, and renderWithData returns early without a presenter. Each tappable element turns into a
 * numbered presenter click event plus a click pingback, and the purchase buttons pass a Bundle
 * carrying the chosen purchase info. A 9-second countdown on the second replay entry fires the
 * same event as tapping it, and every click path or picture-in-picture entry stops that countdown
 * first.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import media.util.ColorUtils2;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.tkcloud.TkCloudBuyData;
import org.velreren.android.corejar.model.tkcloud.TkCloudPreviewTipData;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

import passport.util.ExceptionLogger;

import com.velreren.video.child.R;

/**
 * 云游购买浮层
 */

public class TkCloudBuyLayer extends AbsPelraVoLayer<TKCloudExtraContract.IView> implements TKCloudExtraContract.IView {
    /**
     * View references are resolved once in initView from whichever layout was inflated, so both
     * the tablet and the phone layouts must define the same ids.
     */
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mLoginView;
    private LinearLayout subTitleLayout;
    private TextView mButtonLeft;
    private LinearLayout mButtonLayout;
    private TextView mButtonMain;
    private TextView mButtonMainSub;
    private View cloudBackLayout;//云游背景图片布局
    private View tipLy;
    private View contentLy;
    private TextView mButtonReplayer;
    private View bottom_divide;
    private TextView bottom_skip_next;
    private TextView bottom_skip_timer;
    /**
     * Buy data from the latest renderWithData call; the click handlers and both pingback methods
     * read its pingback map and "block" value later, so it must stay set while the overlay is
     * shown.
     */
    private TkCloudBuyData mTkCloudBuyData;
    /**
     * Statistics values filled by setPresenter; they stay as empty strings when the presenter does
     * not implement the cloud contract.
     */
    private String tvId = "";
    private String caid = "";
    private String statS2 = "";
    private String statS3 = "";
    /**
     * Rank sent with every pingback; setPresenter refreshes it, and so do the login, replay and
     * skip handlers just before sending their click pingback, while the purchase buttons send
     * whatever value is cached.
     */
    private String rank = "";
    /**
     * The single active countdown for the bottom skip link; renderWithData cancels and clears it
     * before possibly starting a new one.
     */
    private CountDownTimer bottom_skip_countdown_timer = null;
    /**
     * Set when a countdown is started, and again by cancelTimer once the timer is stopped;
     * renderWithData resets it to false for each new render.
     */
    private boolean bottom_skip_countdown_timer_showed = false;
    /**
     * Makes the automatic purchase launch happen at most once per layer instance; no shown code
     * sets it back to false.
     */
    private boolean isAutoPulled;

    /**
     * Receives every click event; it is null until setPresenter runs, and each handler checks it
     * before calling.
     */
    protected AbsPelraVoPresenter mPresenter;

    /**
     * The status getter is set before initView because resetViewPadding and the layout pass it
     * posts both read mVideoViewStatus.
     */
    public TkCloudBuyLayer(ViewGroup view, IVideoViewStatus statusGetter, QYPelraVoLayerConfig config) {
        super(view, config);
        this.setVideoViewStatus(statusGetter);
        initView();
    }

    @Override
    public TkCloudBuyLayer getIView() {
        return this;
    }

    /**
     * Removes the container from its parent only when it is currently showing and a parent exists,
     * then clears the showing flag so a second hide call does nothing.
     */
    @Override
    public void hide() {
        super.hide();
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    /**
     * Picks the tablet or phone layout, binds every child view, wires the back arrow to click
     * event 1, then applies padding and font tweaks; it runs once, from the constructor.
     */
    @Override
    public void initView() {
        // The tablet layout uses a different id for the background container, so cloudBackLayout
        // is looked up per branch.
        if (TkCloudFontSizeUtil.isGpadDevice()) {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.tkcloud_buy_layer_gpad, null);
            cloudBackLayout = mViewContainer.findViewById(R.id.cloud_back_layout_gpad);
        } else {
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.tkcloud_buy_layer, null);
            cloudBackLayout = mViewContainer.findViewById(R.id.cloud_back_layout);
        }
        mTitleView = (TextView) mViewContainer.findViewById(R.id.title);
        mSubTitleView = (TextView) mViewContainer.findViewById(R.id.sub_title);
        mLoginView = (TextView) mViewContainer.findViewById(R.id.login);
        subTitleLayout = (LinearLayout) mViewContainer.findViewById(R.id.sub_title_layout);
        mButtonLeft = (TextView) mViewContainer.findViewById(R.id.button_left);
        mButtonLayout = (LinearLayout) mViewContainer.findViewById(R.id.button_layout);
        mButtonMain = (TextView) mViewContainer.findViewById(R.id.button_main);
        mButtonMainSub = (TextView) mViewContainer.findViewById(R.id.button_main_sub);
        mButtonReplayer = (TextView) mViewContainer.findViewById(R.id.button_replay);
        bottom_divide = mViewContainer.findViewById(R.id.bottom_divide);
        bottom_skip_next = mViewContainer.findViewById(R.id.bottom_skip_next);
        bottom_skip_timer = mViewContainer.findViewById(R.id.bottom_skip_timer);
        tipLy = mViewContainer.findViewById(R.id.tip_layout);
        contentLy = mViewContainer.findViewById(R.id.content_layout);

        mBackImg = (ImageView) mViewContainer.findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TkCloudBuyLayer.this.mPresenter != null) {
                    TkCloudBuyLayer.this.mPresenter.onClickEvent(1);
                }
            }
        });
        // The back arrow is made visible first, then the layer config may hide it again when
        // isShowBack is false; with no config it stays visible.
        mBackImg.setVisibility(View.VISIBLE);

        // Padding is applied before the first render because it depends on immersive mode, cutout
        // and orientation, and it also schedules the tip-margin pass.
        this.resetViewPadding();
        if (this.mQYPelraVoLayerConfig != null) {
            if (this.mQYPelraVoLayerConfig.isShowBack()) {
                ViewUtils.visibleView(mBackImg);
            } else {
                ViewUtils.goneViews(mBackImg);
            }
        }
        refreshCloudBuyLayer();
    }

    /**
     * Applies line-count and font-level settings for phones only; tablets keep the sizes defined
     * in their layout.
     */
    private void refreshCloudBuyLayer() {
        if (!TkCloudFontSizeUtil.isGpadDevice()) {
            TkCloudFontSizeUtil.setTitleLineNum(mTitleView);
            TkCloudFontSizeUtil.setRefreshLevel(mButtonReplayer, true);
            TkCloudFontSizeUtil.setRefreshLevel(bottom_skip_next, false);
        }
    }

    @Override
    public boolean isShowing() {
        return this.mIsShowing;
    }

    /**
     * Entering picture-in-picture swaps in the cloud-specific tip text and stops the countdown, so
     * the automatic skip cannot fire while the overlay is minimised.
     */
    @Override
    public void onInPipShow() {
        super.onInPipShow();
        if(mPipViewContextTxt!=null) {
            mPipViewContextTxt.setText(R.string.tkcloud_pip_tip);
        }
        cancelTimer();
    }

    /**
     * On every size change the back arrow is forced visible, the tablet background is resized, and
     * the tip margin is recomputed for the new container height.
     */
    @Override
    public void onScreenSizeChanged(boolean isLandScape, int width, int height) {
        super.onScreenSizeChanged(isLandScape, width, height);
        mBackImg.setVisibility(View.VISIBLE);
        updateBgLayoutForGPad(width, height);
        refreshTKCloudLayout();
    }

    /**
     * Rebuilds every part of the overlay from data. Each part is hidden first and shown only when
     * its data is present, so a render with less data never leaves stale views from an earlier
     * call. It also cancels any old countdown, may launch the purchase flow automatically, and may
     * preload a plugin.
     */
    public void renderWithData(BuyInfo data) {
        super.renderWithData();

        // Nothing is rendered without a presenter, which is why setPresenter has to come first.
        if(data == null || data.mTkCloudBuyData == null || mPresenter == null) return;

        mTkCloudBuyData = data.mTkCloudBuyData;
        // The background blur loads asynchronously; the show pingback is sent right away, without
        // waiting for the image.
        blurBg(mTkCloudBuyData.getPicture(), cloudBackLayout);
        sendTkCloudShowPingback();

		mTitleView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(mTkCloudBuyData.getHeadViewingTip())) {
			mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTkCloudBuyData.getHeadViewingTip());
		}

		// The subheading may carry the marker "go_login". The text before the marker becomes the
		// subtitle, and the marker turns on the login link. For example, "Log in to watch
		// go_login" shows the subtitle "Log in to watch " and then searches for an expand entry
		// with clickReplace "go_login". If there is no marker, loginReplace becomes empty and the
		// login link stays hidden. If the subheading is empty, the marker value stays set.
		subTitleLayout.setVisibility(View.GONE);
        // 副标题 & go_login
        String loginReplace = "go_login";
        if (!TextUtils.isEmpty(mTkCloudBuyData.getHeadSubheading())) {
            String headSubheading = mTkCloudBuyData.getHeadSubheading();
            String headSubStr = mTkCloudBuyData.getHeadSubheading();
            int index = headSubheading.indexOf(loginReplace);
            if (index != -1) {
                headSubStr = headSubheading.substring(0, headSubheading.indexOf(loginReplace));
            } else {
                loginReplace = "";
            }
            // A subheading that starts with the marker leaves an empty prefix, so the subtitle row
            // is hidden even though the login link may still show.
            if (!StringUtils.isEmpty(headSubStr)) {
                mSubTitleView.setText(headSubStr);
                subTitleLayout.setVisibility(View.VISIBLE);
                mSubTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleLayout.setVisibility(View.GONE);
                mSubTitleView.setVisibility(View.GONE);
            }
        }

        // 登录按钮
        mLoginView.setVisibility(View.GONE);
        // The login link shows only when an expand entry's clickReplace equals the marker; the
        // loop takes the first match and ignores later duplicates.
        if (mTkCloudBuyData.getExpandDataList() != null && mTkCloudBuyData.getExpandDataList().size() > 0 && !TextUtils.isEmpty(loginReplace)) {
            TkCloudPreviewTipData.TkCloudExpandData tkCloudExpandData = null;
            int length = mTkCloudBuyData.getExpandDataList().size();
            for (int i = 0; i < length; i++) {
                TkCloudPreviewTipData.TkCloudExpandData expandData = mTkCloudBuyData.getExpandDataList().get(i);
                if (expandData.clickReplace.equals(loginReplace)) {
                    tkCloudExpandData = expandData;
                    break;
                }
            }
            if (tkCloudExpandData != null) {
                mLoginView.setVisibility(View.VISIBLE);
                mLoginView.setText(tkCloudExpandData.clickText);
                TkCloudFontSizeUtil.setLoginLevel(mLoginView, mSubTitleView);
                String loginTextColor = tkCloudExpandData.styleColor;

                // A missing style color falls back to a fixed light color before parsing.
                if (TextUtils.isEmpty(loginTextColor)) {
                    loginTextColor = "#A3E7FF";
                }
                mLoginView.setTextColor(ColorUtils2.parseColor(loginTextColor));
                // urlType and rseat are copied into finals for the listener; the tap acts only
                // when the url type is "3", sending event 19 and a click pingback.
                final String urlType = tkCloudExpandData.urlType;
                final String rseat = tkCloudExpandData.rseat;

                mLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (urlType.equals("3") && mPresenter != null) {
                            cancelTimer();
                            rank = getTKCloudRank();
                            mPresenter.onClickEvent(19);
                            sendTkCloudClickPingback(rseat);
                        }

                    }
                });

            }
        }

        // The first replay entry drives the replay button, which sends event 31. A second entry,
        // handled below, drives the bottom skip link.
        mButtonReplayer.setVisibility(View.GONE);
        List<QiyiComBuyData.TkCloudReplayData> replayDataList = mTkCloudBuyData.mReplayDataList;
        if (replayDataList != null && replayDataList.size() > 0) {
            final QiyiComBuyData.TkCloudReplayData replayData = mTkCloudBuyData.mReplayDataList.get(0);
            if (replayData != null && !TextUtils.isEmpty(replayData.rePlayTip)) {
                mButtonReplayer.setVisibility(View.VISIBLE);
                mButtonReplayer.setText(replayData.rePlayTip);
                mButtonReplayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter != null) {
                            cancelTimer();
                            rank = getTKCloudRank();
                            mPresenter.onClickEvent(31);
                            sendTkCloudClickPingback(replayData.rseat);
                        }
                    }
                });
            }
        }

        // 关闭bottom count down相关
        bottom_skip_next.setVisibility(View.GONE);
        bottom_skip_timer.setVisibility(View.GONE);
        bottom_divide.setVisibility(View.GONE);
        // Any countdown from a previous render is cancelled and the flags are reset, so renders
        // never stack timers.
        if (bottom_skip_countdown_timer != null) {
            bottom_skip_countdown_timer.cancel();
        }
        bottom_skip_countdown_timer = null;
        bottom_skip_countdown_timer_showed = false;

        // 第二条重播数据：底部跳转及倒计时
        List<QiyiComBuyData.TkCloudReplayData> replayDataList1 = mTkCloudBuyData.mReplayDataList;
        // The bottom skip link needs at least two replay entries and uses the second one; tapping
        // it sends event 52.
        if (replayDataList1 != null && replayDataList1.size() > 1) {
            final QiyiComBuyData.TkCloudReplayData replayData = mTkCloudBuyData.mReplayDataList.get(1);
            if (replayData != null && !TextUtils.isEmpty(replayData.rePlayTip)) {
                bottom_skip_next.setVisibility(View.VISIBLE);
                bottom_divide.setVisibility(View.VISIBLE);
                bottom_skip_next.setText(replayData.rePlayTip);
                bottom_skip_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter != null) {
                            cancelTimer();
                            rank = getTKCloudRank();
                            mPresenter.onClickEvent(52);
                            sendTkCloudClickPingback(replayData.rseat);
                        }
                    }
                });
                // Starts a 9-second countdown with 1-second ticks. When it ends it fires the same
                // event 52 and pingback as a tap, so the overlay skips onward on its own unless
                // some click or picture-in-picture calls cancelTimer first.
                if (bottom_skip_countdown_timer == null && !bottom_skip_countdown_timer_showed) {
                    bottom_skip_timer.setVisibility(View.VISIBLE);
                    bottom_skip_countdown_timer_showed = true;
                    bottom_skip_countdown_timer = new CountDownTimer(9000, 1000) {
                        @Override
                        public void onTick(long mills) {
                            // Integer division truncates, so 8999 ms remaining shows as "8s".
                            bottom_skip_timer.setText((mills / 1000) + "s");
                        }

                        @Override
                        public void onFinish() {
                            // cancelTimer hides the label and marks the countdown as shown before
                            // the automatic skip event is sent.
                            cancelTimer();
                            if (bottom_skip_timer != null) {
                                bottom_skip_timer.setVisibility(View.GONE);
                            }
                            if (mPresenter != null) {
                                rank = getTKCloudRank();
                                mPresenter.onClickEvent(52);
                                sendTkCloudClickPingback(replayData.rseat);
                            }
                        }
                    }.start();
                } else {
                    bottom_skip_timer.setVisibility(View.GONE);
                }
            }
        }


        mButtonLeft.setVisibility(View.GONE);
        // 主要展示的购买信息
        mButtonMain.setVisibility(View.GONE);
        mButtonMainSub.setVisibility(View.GONE);
        List<QYPurchaseInfo> vipList = mTkCloudBuyData.getPurchaseData();
        // The first purchase entry fills the main (right) button and the second fills the left
        // button; entries beyond the second are not shown.
        if (vipList != null && vipList.size() >= 1) {
            final QYPurchaseInfo purchaseInfoRight = vipList.get(0);
            // The sub text is passed on so the font helper can size the button layout whether or
            // not a second line is present.
            TkCloudFontSizeUtil.setRightButton(mButtonLayout, mButtonMain, mButtonMainSub, purchaseInfoRight.getButtonSubText());
            mButtonMain.setVisibility(View.VISIBLE);
            // right button the second text, strickout or underline
            if (!TextUtils.isEmpty(purchaseInfoRight.getButtonSubText())) {
                mButtonMainSub.setVisibility(View.VISIBLE);
                mButtonMainSub.setText(purchaseInfoRight.getButtonSubText());
                // Paint flags are cleared first so a style from an earlier render does not linger;
                // "strickout" gives a strike-through, "underline" an underline, and any other
                // style leaves plain text.
                mButtonMainSub.getPaint().setFlags(0);
                if (purchaseInfoRight.getButtonTipStyle().equals("strickout")) {
                    mButtonMainSub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (purchaseInfoRight.getButtonTipStyle().equals("underline")) {
                    mButtonMainSub.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
            }
            // right button main text case
            if (TextUtils.isEmpty(purchaseInfoRight.getButtonText())) {
                // With no button text, the default string is used for a single option and the
                // multi-option string when the list has two or more entries.
                if (vipList.size() == 1) {
                    mButtonMain.setText(R.string.tkcloud_buy_button_default);
                } else {
                    mButtonMain.setText(R.string.tkcloud_buy_button_multi);
                }
            } else {
                mButtonMain.setText(purchaseInfoRight.getButtonText());
            }

            // The whole button layout is the tap target, covering both text lines. A tap stops the
            // countdown, tags the purchase info with block and rseat, and sends event 45 with the
            // info in the Bundle.
            mButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelTimer();
                    if (purchaseInfoRight != null) {
                        String rseat = purchaseInfoRight.getButtonRseat();
                        Bundle buyBundle = new Bundle();
                        // The block comes from the server pingback map's "block" entry, and
                        // "cloud_float" is used only when there is no data or no map; a map
                        // without that key yields null.
                        String block = mTkCloudBuyData != null && mTkCloudBuyData.getPingback() != null ? mTkCloudBuyData.getPingback().get("block") : "cloud_float";
                        purchaseInfoRight.setButtonBlock(block);
                        purchaseInfoRight.setButtonRseat(rseat);
                        // isTKCloudBuy marks the Bundle as coming from these manual buttons; the
                        // automatic launch below does not set it.
                        buyBundle.putBoolean("isTKCloudBuy", true);
                        buyBundle.putSerializable("QYPurchaseInfo", purchaseInfoRight);
                        if (mPresenter != null) {
                            mPresenter.onClickEventWithParam(45, buyBundle);
                        }
                        sendTkCloudClickPingback(rseat);
                    }
                }
            });

            // The left button appears only with a second purchase entry, falls back to the default
            // text, and sends the same event 45 with its own purchase info.
            if (vipList.size() >= 2) {
                TkCloudFontSizeUtil.setLeftButton(mButtonLeft);
                mButtonLeft.setVisibility(View.VISIBLE);
                final QYPurchaseInfo purchaseInfoLeft = vipList.get(1);
                if (TextUtils.isEmpty(purchaseInfoLeft.getButtonText())) {
                    mButtonLeft.setText(R.string.tkcloud_buy_button_default);
                } else {
                    mButtonLeft.setText(purchaseInfoLeft.getButtonText());
                }
                mButtonLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelTimer();
                        String rseat = purchaseInfoLeft.getButtonRseat();
                        Bundle buyBundle = new Bundle();
                        String block = mTkCloudBuyData != null && mTkCloudBuyData.getPingback() != null ? mTkCloudBuyData.getPingback().get("block") : "cloud_float";
                        purchaseInfoLeft.setButtonBlock(block);
                        purchaseInfoLeft.setButtonRseat(rseat);
                        buyBundle.putBoolean("isTKCloudBuy", true);
                        buyBundle.putSerializable("QYPurchaseInfo", purchaseInfoLeft);
                        if (mPresenter != null) {
                            mPresenter.onClickEventWithParam(45, buyBundle);
                        }
                        sendTkCloudClickPingback(rseat);
                    }
                });

            }
        }


        // 自动拉起购买
        // 横屏不需要
        // 只拉起一次
        final boolean isLandscape = ScreenUtil.isLandscapeScreen();
        // The automatic launch runs only in portrait and only once. It also needs a non-empty
        // button address and a presenter; if any of these is missing, isAutoPulled stays false and
        // a later render can still try.
        if (!isAutoPulled && !isLandscape) {
            QYPurchaseInfo autoPullAction = mTkCloudBuyData.autoPullAction;
            if (autoPullAction != null && !StringUtils.isEmpty(autoPullAction.getButtonAddr()) && mPresenter != null){
                    isAutoPulled = true;
                    final Bundle bundle = new Bundle();
                    // The automatic launch always uses the fixed block "cloud_float" instead of
                    // the pingback map's value.
                    autoPullAction.setButtonBlock("cloud_float");
                    autoPullAction.setButtonRseat(autoPullAction.getButtonRseat());
                    bundle.putSerializable("QYPurchaseInfo", autoPullAction);
                    mPresenter.onClickEventWithParam(45, bundle);
                    sendTkCloudClickPingback(autoPullAction.getButtonRseat());
            }
        }

        // 云游设备预加载插件
        if (mTkCloudBuyData != null && mTkCloudBuyData.getCloudProduct() != null && mTkCloudBuyData.getCloudProduct().vodSource == 1) {
            // The plugin preload is triggered only when the cloud product's vodSource equals 1.
            TkCloudCheckTool.preLoadPlugin(mContext);
        }

    }

    /**
     * Fetches the picture, blurs the returned bitmap in place, and sets it as the background with
     * a semi-transparent black layer on top (alpha 0x99 of 0xFF). An empty url or a null view
     * skips the fetch, and a failed load leaves the background unchanged.
     */
    private void blurBg(String msg, final View bg) {
        if (bg != null && !TextUtils.isEmpty(msg)) {
            ImageLoader.fetchFromNetwork(mContext, msg, true, new AbstractImageLoader.ImageLoadListener() {
                @Override
                public void onErrorResponse(int err) {
                }

                @Override
                public void onSuccessResponse(Bitmap bitmap, String url) {
                    try {
                        // The blur changes the fetched bitmap itself rather than a copy, so the
                        // bitmap must be mutable; a RuntimeException thrown here is logged and
                        // leaves the background unchanged.
                        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, 4, 10);  //把原本的图片模糊化
                        BitmapDrawable blurDraw = new BitmapDrawable(bitmap);

                        Drawable[] array = new Drawable[2];

                        array[0] = blurDraw;
                        // Layer order matters: index 0 is drawn first, so the dark tint covers the
                        // blurred image.
                        array[1] = new ColorDrawable(0x99000000);

                        LayerDrawable la = new LayerDrawable(array);

                        bg.setBackground(la);
                    } catch (RuntimeException e) {
                        ExceptionLogger.log(e);
                    }

                }
            });
        }
    }

    /**
     * Both default offsets are zeroed, then the back arrow and custom views are padded. Immersive
     * mode pads under the status bar in portrait or by the curve padding in landscape. Cutout
     * devices also shift the arrow sideways in landscape and pad the top in play port mode 4.
     * Every branch ends with the tip-margin pass.
     */
    @Override
    protected void resetViewPadding() {
        mTopDefault = 0;
        mLeftDefault = 0;
        if (mIsImmersive) {
            if (mVideoViewStatus != null && mVideoViewStatus.isScreenLandscape()) {
                mBackImg.setPadding(mLeftDefault, mTopDefault + mCurvePadding, 0, 0);
                resetCustomViewPadding(mTopDefault + mCurvePadding, mRightDefault);
            } else {
                mBackImg.setPadding(mLeftDefault, mStatusHeight + mTopDefault, 0, 0);
                resetCustomViewPadding(mStatusHeight + mTopDefault, mRightDefault);
            }
        } else if (mHasCutout) {
            // In landscape on a cutout device the status height is added to the left and right
            // insets, so the arrow clears the cutout side.
            if (mVideoViewStatus != null && mVideoViewStatus.isScreenLandscape()) {
                mBackImg.setPadding(mStatusHeight + mLeftDefault, mTopDefault + mCurvePadding, 0, 0);
                resetCustomViewPadding(mTopDefault + mCurvePadding, mStatusHeight + mRightDefault);
            } else if (mVideoViewStatus != null && mVideoViewStatus.getPlayPortMode() == 4) {
                mBackImg.setPadding(mLeftDefault, mStatusHeight + mTopDefault, 0, 0);
                resetCustomViewPadding(mStatusHeight + mTopDefault, mRightDefault);
            } else {
                mBackImg.setPadding(mLeftDefault, mTopDefault, 0, 0);
                resetCustomViewPadding(mTopDefault, mRightDefault);
            }
        } else {
            // Without immersive mode or a cutout, the back arrow gets no padding at all.
            mBackImg.setPadding(0, 0, 0, 0);
            resetCustomViewPadding(mTopDefault, mRightDefault);
        }
        // Padding changes move the content, so the tip margin is recomputed afterwards.
        refreshTKCloudLayout();
    }

    /**
     * Phone layouts only: places the tip halfway between the top edge and the content, capped at
     * 14dp in portrait or 32dp in landscape. Example: container 1000px, content 600px, tip 40px
     * gives aTop 200 and a gap of 80. With a 14dp cap at density 3 (42px), the bottom margin
     * becomes 42.
     */
    private void refreshTKCloudLayout() {
        // All three views must exist, because the calculation reads their heights.
        if (contentLy == null || mViewContainer == null || tipLy == null ) return;
        if(!TkCloudFontSizeUtil.isGpadDevice()){
            // Posting waits until the views have been laid out, since getHeight returns 0 before
            // the first measure.
            contentLy.post(new Runnable() {
                @Override
                public void run() {
                    int adjustBotMargin = DensityUtil.dpToPx(mContext, 14);
                    if (mVideoViewStatus.isScreenLandscape())
                        adjustBotMargin = DensityUtil.dpToPx(mContext, 32);

                    // (内容上方空白 - tip高度)/2，与上限取较小值
                    int aTop = (mViewContainer.getHeight() - contentLy.getHeight()) / 2;
                    int getTopHt = (aTop - tipLy.getHeight()) / 2;
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tipLy.getLayoutParams();

                    // The smaller of the computed gap and the cap is used.
                    mlp.bottomMargin = getTopHt > adjustBotMargin ? adjustBotMargin : getTopHt;

                    tipLy.setLayoutParams(mlp);
                }
            });
        }
    }

    /**
     * Stores the presenter and, only when its inner presenter implements the cloud contract,
     * caches the tv id, caid, s2, s3 and rank that the pingbacks send; otherwise the earlier
     * cached values stay.
     */
    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
        if (presenter != null && presenter.getIPresenter() instanceof TKCloudExtraContract.IPresenter) {
            TKCloudExtraContract.IPresenter tkCloudPresenter = (TKCloudExtraContract.IPresenter) mPresenter.getIPresenter();
            tvId = PlayerInfoUtils.getTvId(tkCloudPresenter.getPlayerInfo());
            caid = tkCloudPresenter.getStatistics2("caid");
            statS2 = tkCloudPresenter.getStatistics2("s2");
            statS3 = tkCloudPresenter.getStatistics2("s3");
            this.rank = getTKCloudRank();
        }
    }

    /**
     * Returns an empty string when no presenter is set, so pingbacks never get a null rank from
     * this path.
     */
    private String getTKCloudRank() {
        return mPresenter!=null?mPresenter.getTKCloudRank():"";
    }

    /**
     * Tablet only: the background always fills the height. In landscape it keeps a 16:9 width
     * centred horizontally; for example, w=2000 and h=900 gives width 1600 with 200px margins on
     * each side. In portrait it fills the full width.
     */
    private void updateBgLayoutForGPad(int w, int h) {
        if (TkCloudFontSizeUtil.isGpadDevice()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cloudBackLayout.getLayoutParams();
            lp.height = h;
            if (ScreenUtil.isLandscapeScreen()) {
                int width = h * 16 / 9;
                lp.width = width;
                lp.leftMargin = (w - width) / 2;
                lp.rightMargin = (w - width) / 2;
            } else {
                lp.width = w;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
            }
            cloudBackLayout.requestLayout();
        }
    }

    /**
     * Sends a type "21" pingback when the overlay is shown. It carries the page, cached
     * statistics, the tv id under both sqpid and r, and the rank. The server pingback map is
     * merged last, so its entries replace any base key with the same name.
     */
    private void sendTkCloudShowPingback() {
        HashMap<String, String> params = new HashMap<>();
        // rpage is derived from the play port mode, and 0 is used when there is no status getter.
        String r_page = TKCloudBuyPingBackTool.getRpage(mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0);
        params.put("t", "21");
        params.put("rpage", r_page);
        params.put("s2", statS2);
        params.put("s3", statS3);
        params.put("caid", caid);
        params.put("sqpid", tvId);
        params.put("r", tvId);
        params.put("rank", rank);
        if (mTkCloudBuyData != null && mTkCloudBuyData.getPingback() != null) {
            Map<String, String> tkPingBack = mTkCloudBuyData.getPingback();
            Iterator<Map.Entry<String, String>> iterator = tkPingBack.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                params.put(entry.getKey(), entry.getValue());
            }
        }

        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, params);
    }


    /**
     * Sends a type "20" pingback for a click, with the same base fields as the show pingback plus
     * rseat. The server map is merged last, so it can override rseat or any other base key.
     */
    private void sendTkCloudClickPingback(String rseat) {

        HashMap<String, String> params = new HashMap<>();
        String r_page = TKCloudBuyPingBackTool.getRpage(mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0);
        params.put("t", "20");
        params.put("rpage", r_page);
        params.put("s2", statS2);
        params.put("s3", statS3);
        params.put("rseat", rseat);
        params.put("caid", caid);
        params.put("sqpid", tvId);
        params.put("r", tvId);
        params.put("rank", rank);

        if (mTkCloudBuyData != null && mTkCloudBuyData.getPingback() != null) {
            Map<String, String> tkPingBack = mTkCloudBuyData.getPingback();
            Iterator<Map.Entry<String, String>> iterator = tkPingBack.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                params.put(entry.getKey(), entry.getValue());
            }
        }

        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, params);
    }


    /**
     * Stops the countdown and marks it as shown when one exists, and always hides the timer label.
     * The timer field is not cleared here; renderWithData clears it on the next render.
     */
    private void cancelTimer() {
        if (bottom_skip_countdown_timer != null) {
            bottom_skip_countdown_timer.cancel();
            bottom_skip_countdown_timer_showed = true;
        }
        if (bottom_skip_timer != null) {
            bottom_skip_timer.setVisibility(View.GONE);
        }
    }


}
