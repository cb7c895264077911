/*
 * Shows an overlay over a roll ad and keeps it in step with the ad and the screen: it inflates its
 * layout once into the anchor ViewGroup, fills it from the stored CupidAD's PreAD creative, and
 * forwards clicks to GPhoneRollAdView, the presenter or CupidClickEvent. updateAdModel must run
 * before showOrHideGuide(true), which inflates the views, fills them in showPreAdGuideUI, wires
 * listeners in setPreAdGuideClickListener and only then makes them visible. A live ad (getLive()
 * == 1) shows a Lottie icon and title; any other ad shows the app icon, name and a detail or
 * download button. changeVideoSize, onSurfaceChange and each show or hide re-run the padding rules
 * in adjustScreenUI and the size presets in adjustViewSize.
 */
package com.iqiyi.video.adview.roll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageConfig;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

import app.talritia.TalriTiaHelper;
import app.player.util.DeviceUtils2;
import media.util.BitmapUtils;

/**
 * All state lives in the view fields filled by initSkipPreAdGuideView, the current ad model and
 * the RollDownloadView built on each show, so one instance serves one anchor.
 */
@Deprecated
public class SkipGuideView {

    /**
     * Converted from 10dp once, when the class loads; adjustScreenUI uses it only in its fallback
     * branch, e.g. viewport "3" pads 10dp on three sides and other viewports pad twice that on
     * top.
     */
    private static final int PADDING_LAND = DeviceUtils2.dpToPx(10);

    private SkipRollAdView mSkipRollAdView;

    private GPhoneRollAdView mParentPreAdView;

    private IAdInvoker mAdInvoker;

    private IQYAdContract.IQYAdPresenter mAdPresenter;

    private IPlayerStatisticsTool mPlayerStatisticsTool;

    private Context mContext;

    private CupidAD<PreAD> mCupidAd;

    private ViewGroup mSkipAblePreAdGuideAnchor;

    // 引导视图
    private RelativeLayout mSkipAblePreAdGuideLy;
    private RelativeLayout mSkipGuideBottomLayout;
    private RelativeLayout mEmbeddedLayout;
    private TextView mSkipPreAdGuideTime;
    private AdDraweView mSkipPreAdGuideIcon;
    private TextView mSkipPreAdGuideTitle;
    private TextView mSkipPreAdGuideAwardTitle;
    private TextView mSkipPreAdGuideDetail;
    private AdDraweView mSkipPreAdGuideBg;
    private View mSkipPreAdGuideDetailLy;
    private DownloadButtonView mSkipPreAdGuideDownloadButton;
    private RollDownloadView mRollGuideDownloadView;
    private TextView mSkipPreAdGuideBack;
    private TextView mSkipPreAdGuideChangeScreen;
    private RelativeLayout guideTopArea;
    private LinearLayout mGuideTopRightCustomLayout;

    private RelativeLayout mLiveAdIconRel;
    private LottieAnimationView mLiveAdIcon;
    private TextView mLiveAdIconCorner;
    private TextView mLiveAdTitle;

    /**
     * The constructor replaces -1 with the status bar height; adjustScreenUI adds it to the top
     * padding when the parent enables immersive mode.
     */
    private int mTopImmersive = -1;

    public SkipGuideView(SkipRollAdView skipRollAdView, GPhoneRollAdView preAdViewView,
                         IAdInvoker adInvoker, IQYAdContract.IQYAdPresenter adPresenter, IPlayerStatisticsTool playerStatisticsTool,
                         Context context, ViewGroup anchor) {
        mSkipRollAdView = skipRollAdView;
        mParentPreAdView = preAdViewView;
        mAdInvoker = adInvoker;
        mAdPresenter = adPresenter;
        mPlayerStatisticsTool = playerStatisticsTool;
        mContext = context;
        mSkipAblePreAdGuideAnchor = anchor;

        // Read once here, so a later change in status bar height is not seen by the immersive
        // padding.
        mTopImmersive = DeviceUtils2.getStatusBarHeight(context);
    }

    /**
     * 显示前置广告引导视图信息
     */
    private void showPreAdGuideUI() {
        // With no ad model nothing is filled and the views keep their previous content; the views
        // must already be inflated, because several of them are used below without a null check.
        if (mCupidAd == null) {
            return;
        }
        String logoUrl = mCupidAd.getCreativeObject().getAppIcon();
        String bgUrl = mCupidAd.getCreativeObject().getBackground();
        String detailBtnTxt = mParentPreAdView.getDetailButtonText();
        String appName = mCupidAd.getCreativeObject().getAppName();
        View embeddedView = mParentPreAdView.getEmbeddedView();
        CupidViewModel customView = mParentPreAdView.getCupidViewModel();

        // Only the value 1 selects the live layout; 0 or any other value gives the general layout.
        boolean isLiveAd = mCupidAd.getLive() == 1;
        String liveIconCorner = mCupidAd.getCreativeObject().getLiveIcon();
        String liveAdTitle = mCupidAd.getCreativeObject().getBackgroundButtonTitle();

        // The switch button's drawable depends on whether the parent reports a vertical video
        // resource.
        mSkipPreAdGuideChangeScreen.setBackgroundResource(
                mParentPreAdView.isVerticalVideoResource() ? R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal :
                        R.drawable.qiyi_sdk_play_ads_to_landscape);

        if (isLiveAd) {
            updateLiveIcon(mCupidAd.getCreativeObject());
            if (mLiveAdTitle != null) {
                mLiveAdTitle.setText(liveAdTitle);
            }
            if (mLiveAdIconCorner != null) {

                if (!TextUtils.isEmpty(liveIconCorner)) {
                    mLiveAdIconCorner.setText(liveIconCorner);
                    mLiveAdIconCorner.setVisibility(View.VISIBLE);
                } else {
                    mLiveAdIconCorner.setVisibility(View.GONE);
                }
            }
            // Live views on, general views off; the corner label is handled just above, on its
            // own, by whether its text is empty.
            changeLiveAndGeneralAdMode(View.VISIBLE, View.GONE);
        } else {
            changeLiveAndGeneralAdMode(View.GONE, View.VISIBLE);
            // logo
            if (mSkipPreAdGuideIcon != null) {
                // The logo is loaded from its URL with a corner radius of 10 set through
                // AdImageConfig.
                mSkipPreAdGuideIcon.setImageURI(logoUrl, new AdImageConfig.Builder().cornersRadius(10).build());
            }
            // title
            if (mSkipPreAdGuideTitle != null) {
                mSkipPreAdGuideTitle.setText(appName);
            }
            // detail
            if (mSkipPreAdGuideDetail != null) {
                mSkipPreAdGuideDetail.setText(detailBtnTxt);
            }

            // In the general layout the award title is always hidden and the detail button gets
            // the plain overlay background with white text, whatever state an earlier show left.
            mSkipPreAdGuideAwardTitle.setVisibility(View.GONE);
            mSkipPreAdGuideDetail.setBackgroundResource(R.drawable.player_overlay_ad_button_bg);
            mSkipPreAdGuideDetail.setTextColor(Color.WHITE);
        }

        // An empty background URL leaves whatever image was shown before. Android's
        // setOnClickListener marks the view clickable even when given null, so taps on the
        // background are taken by it and do nothing.
        if (mSkipPreAdGuideBg != null && !StringUtils.isEmpty(bgUrl)) {
            mSkipPreAdGuideBg.setImageURI(bgUrl);
            mSkipPreAdGuideBg.setOnClickListener(null);
        }

        if (mSkipPreAdGuideBack != null) {
            mSkipPreAdGuideBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdPresenter != null) {
                        // The back button forwards event code 1 with no payload; when mAdPresenter
                        // is null the tap does nothing.
                        mAdPresenter.adUIEvent(1, null);
                    }
                }
            });
        }


        // The embedded view is placed into this layout unless it already sits here, in which
        // case it is left alone. A view with another parent must be removed from it first,
        // because addView on a child that still has a parent throws.
        if (embeddedView != null && mEmbeddedLayout != null &&
                embeddedView.getParent() != mEmbeddedLayout) {
            if (embeddedView.getParent() != null) {
                ((ViewGroup) embeddedView.getParent()).removeView(embeddedView);
            }
            mEmbeddedLayout.removeAllViews();
            mEmbeddedLayout.addView(embeddedView);
        }

        // Page mode 1 hides the embedded layout after the view was attached above, so the view
        // stays in it but unseen.
        if (mAdInvoker != null) {
            QYPlayerADConfig config = mAdInvoker.getAdConfig();
            if (config != null) {
                if (config.getPageMode() == 1 && mEmbeddedLayout != null) {
                    mEmbeddedLayout.setVisibility(View.GONE);
                }
            }
        }

        // 自定义View
        if (customView != null && customView.getView() != null && mGuideTopRightCustomLayout != null) {
            View view = customView.getView();

            if (customView.getPosition() == 4) {
                // Only custom views whose position is 4 go to the top-right slot, and only when
                // they currently sit in a different parent.
                if (view.getParent() != null && view.getParent() != mGuideTopRightCustomLayout) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    mGuideTopRightCustomLayout.removeAllViews();
                    mGuideTopRightCustomLayout.addView(view);
                }
            }
        }

        // When TalriTiaHelper.isTalriTia() is true the back button uses the _elder drawable at
        // 37dp square, otherwise the normal one at 30dp. Both paths rewrite its size, so calling
        // this again gives the same result.
        if (TalriTiaHelper.isTalriTia()) {
            mSkipPreAdGuideBack.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back_elder);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideBack.getLayoutParams();
            layoutParams.height = DeviceUtils2.dpToPx(37);
            layoutParams.width = DeviceUtils2.dpToPx(37);
            mSkipPreAdGuideBack.setLayoutParams(layoutParams);
        } else {
            mSkipPreAdGuideBack.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideBack.getLayoutParams();
            layoutParams.height = DeviceUtils2.dpToPx(30);
            layoutParams.width = DeviceUtils2.dpToPx(30);
            mSkipPreAdGuideBack.setLayoutParams(layoutParams);
        }
    }

    /**
     * The icon URL is set as the view's tag and ImageLoader loads from that tag; a failed load is
     * ignored and the Lottie view keeps what it had.
     */
    private void updateLiveIcon(PreAD creativeObject) {
        mLiveAdIcon.setTag(creativeObject.getAppIcon());
        ImageLoader.displayFromTagWithListener(mLiveAdIcon, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onErrorResponse(int reason) {

            }

            @Override
            public void onSuccessResponse(final Bitmap bitmap, String s) {
                // The Lottie file is set only after the bitmap arrives, so its image assets can be
                // drawn from the loaded icon; it repeats without end once played.
                mLiveAdIcon.setAnimation("live_icon.json");
                mLiveAdIcon.setRepeatCount(ValueAnimator.INFINITE);
                mLiveAdIcon.setImageAssetDelegate(new com.airbnb.lottie.ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(com.airbnb.lottie.LottieImageAsset asset) {
                        // Each image asset the animation asks for gets the icon cut to a circle by
                        // BitmapUtils.toCircle and then scaled, with filtering, to that asset's
                        // width and height.
                        return Bitmap.createScaledBitmap(BitmapUtils.toCircle(bitmap), asset.getWidth(), asset.getHeight(), true);
                    }
                });

                // New layout params replace the container's old ones, so any rules the inflated
                // layout gave it are dropped; only the 90dp square size and horizontal centring
                // remain.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = DeviceUtils2.dpToPx(90);
                layoutParams.height = DeviceUtils2.dpToPx(90);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mLiveAdIconRel.setLayoutParams(layoutParams);
                // Any running animation is stopped first; it plays again only when
                // getLiveIconAnimation() is exactly "1", otherwise the first frame is shown still.
                mLiveAdIcon.cancelAnimation();
                if (TextUtils.equals(creativeObject.getLiveIconAnimation(), "1")) {
                    mLiveAdIcon.playAnimation();
                } else {
                    mLiveAdIcon.setFrame(0);
                }
            }
        });
    }

    /**
     * The first value goes to the live views (icon container and title) and the second to the
     * general views (icon, title, detail, award title, download button); callers pass opposite
     * values so only one group shows. The live corner label is not touched here.
     */
    private void changeLiveAndGeneralAdMode(int liveVisibility, int visibility) {
        if (mLiveAdIconRel != null) {
            mLiveAdIconRel.setVisibility(liveVisibility);
        }
        if (mLiveAdTitle != null) {
            mLiveAdTitle.setVisibility(liveVisibility);
        }
        if (mSkipPreAdGuideIcon != null) {
            mSkipPreAdGuideIcon.setVisibility(visibility);
        }
        if (mSkipPreAdGuideTitle != null) {
            mSkipPreAdGuideTitle.setVisibility(visibility);
        }
        if (mSkipPreAdGuideDetail != null) {
            mSkipPreAdGuideDetail.setVisibility(visibility);
        }
        if (mSkipPreAdGuideAwardTitle != null) {
            mSkipPreAdGuideAwardTitle.setVisibility(visibility);
        }
        if (mSkipPreAdGuideDownloadButton != null) {
            mSkipPreAdGuideDownloadButton.setVisibility(visibility);
        }
    }

    /**
     * 初始化跳过前置广告的引导点
     */
    private void initSkipPreAdGuideView() {
        // Runs only until the root layout has been found. With a non-null root, inflate attaches
        // the layout to the anchor and returns the anchor, so each lookup below searches the
        // anchor's subtree.
        if (mSkipAblePreAdGuideLy == null) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_skip_pre_guid_show_view,
                    mSkipAblePreAdGuideAnchor);
            mSkipAblePreAdGuideLy = root.findViewById(R.id.guid_ly);
            mSkipGuideBottomLayout = root.findViewById(R.id.guide_bottom_layout);
            mEmbeddedLayout = root.findViewById(R.id.guide_embedded_view);
            mSkipPreAdGuideTime = root.findViewById(R.id.guide_skip_time);
            mSkipPreAdGuideIcon = root.findViewById(R.id.guid_icon);
            mSkipPreAdGuideTitle = root.findViewById(R.id.ad_title);
            mSkipPreAdGuideAwardTitle = root.findViewById(R.id.award_ad_guide_title);
            mSkipPreAdGuideDetail = root.findViewById(R.id.ad_detail);
            mSkipPreAdGuideBg = root.findViewById(R.id.guide_bg_view);

            mSkipPreAdGuideDetailLy = root.findViewById(R.id.guide_detail);

            mSkipPreAdGuideDownloadButton = root.findViewById(R.id.guide_download_button_view);

            mSkipPreAdGuideBack = root.findViewById(R.id.guide_ads_back_pre_ad);
            guideTopArea = root.findViewById(R.id.guide_top_area);
            mSkipPreAdGuideChangeScreen = root.findViewById(R.id.switch_screen_to_land_btn);
            mGuideTopRightCustomLayout = root.findViewById(R.id.top_right_custom_layout);

            mLiveAdIconRel = root.findViewById(R.id.live_ad_icon_layout);
            mLiveAdIcon = root.findViewById(R.id.live_ad_icon_lottie);
            mLiveAdIconCorner = root.findViewById(R.id.live_ad_icon_corner);
            mLiveAdTitle = root.findViewById(R.id.live_ad_title);
        }
    }

    /**
     * Detaches the embedded view so the next show can add it again or it can be placed elsewhere;
     * the other views keep their content.
     */
    private void resetGuideView() {
        if (mEmbeddedLayout != null) {
            mEmbeddedLayout.removeAllViews();
        }
    }


    /**
     * Needs the views inflated and runs after showPreAdGuideUI on each show, so the visibility it
     * sets for the download and detail buttons wins over the values set by
     * changeLiveAndGeneralAdMode.
     */
    private void setPreAdGuideClickListener() {

        if (mCupidAd == null || mParentPreAdView ==null){
            return;
        }
        if (mCupidAd.getLive() == 1) {
            // For a live ad both the Lottie icon and its title go through the graphic click path.
            mLiveAdIcon.setOnClickListener(mGuideNotButtonDetailClickListener);
            mLiveAdTitle.setOnClickListener(mGuideNotButtonDetailClickListener);
        } else {
            // Full screen is read once and used both for the RollDownloadView and for hiding the
            // top buttons at the end of this branch.
            boolean isLandscape = mParentPreAdView.isFullScreen();
            if (mParentPreAdView.showDownloadButtonView()) {
                // A new RollDownloadView is built on every show and replaces the previous one; it
                // is given the current download state and the creative's button title as the first
                // text.
                mRollGuideDownloadView = new RollDownloadView(mContext, mSkipPreAdGuideDownloadButton, mAdInvoker,
                        mAdPresenter, mPlayerStatisticsTool, isLandscape, mParentPreAdView);
                mRollGuideDownloadView.setAdEventProperty("ext_button");
                mRollGuideDownloadView.updateAdModel(mCupidAd);
                mRollGuideDownloadView.updateDownloadButton(mParentPreAdView.getCurrentFwResult());
                mSkipPreAdGuideDownloadButton.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());

                mSkipPreAdGuideDownloadButton.setVisibility(View.VISIBLE);
                mSkipPreAdGuideDetail.setVisibility(View.GONE);
            } else {
                mSkipPreAdGuideDownloadButton.setVisibility(View.GONE);
                mSkipPreAdGuideDetail.setVisibility(View.VISIBLE);
            }

            // The detail button gets the same listener in both branches; only the icon and title
            // change, going to the app icon click path when a download button exists and to the
            // graphic path otherwise.
            if (mParentPreAdView.showDownloadButtonView()) {
                mSkipPreAdGuideDetail.setOnClickListener(mGuideDetailClickListener);
                mSkipPreAdGuideIcon.setOnClickListener(mGuideViewIconAndAppNameClickListener);
                mSkipPreAdGuideTitle.setOnClickListener(mGuideViewIconAndAppNameClickListener);
            } else {
                mSkipPreAdGuideDetail.setOnClickListener(mGuideDetailClickListener);
                mSkipPreAdGuideIcon.setOnClickListener(mGuideNotButtonDetailClickListener);
                mSkipPreAdGuideTitle.setOnClickListener(mGuideNotButtonDetailClickListener);
            }
            // In full screen the switch button and the top-right custom layout are hidden;
            // changeVideoSize keeps them in step later.
            mSkipPreAdGuideChangeScreen.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
            mGuideTopRightCustomLayout.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        }

        // Set for live and general ads alike; a tap forwards event code 8 to the presenter.
        mSkipPreAdGuideChangeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdPresenter != null) {
                    mAdPresenter.adUIEvent(8, null);
                }
            }
        });
    }

    /**
     * 引导页点击详情/下载按钮
     */
    private View.OnClickListener mGuideDetailClickListener = new View.OnClickListener() {

        // The tag and number are passed as they are to handleClickDetails; the graphic path below
        // uses "ext_graphic" with 13.
        @Override
        public void onClick(View v) {

            if (mParentPreAdView != null) {

                mParentPreAdView.handleClickDetails("ext_button", 12);
            }
        }
    };

    /**
     * 引导页点击图文区域
     */
    private View.OnClickListener mGuideNotButtonDetailClickListener = new View.OnClickListener() {

        // Used for the live icon and title, and for the app icon and title when no download button
        // is shown.
        @Override
        public void onClick(View v) {
            if (mParentPreAdView != null) {
                mParentPreAdView.handleClickDetails("ext_graphic", 13);
            }
        }
    };

    /**
     * 引导页点击应用图标和应用名称
     */
    private View.OnClickListener mGuideViewIconAndAppNameClickListener = new View.OnClickListener() {

        // Award ads of the new style take their own path and skip the click handling below.
        @Override
        public void onClick(View v) {
            if (mParentPreAdView.isAwardNewStyleAd()) {
                mParentPreAdView.onPortraitAwardAdGuideItemClicked("ext_graphic", 12);
                return;
            }
            if (mParentPreAdView != null) {
                mParentPreAdView.skipPreAdClickEventType("ext_graphic");
            }
            // Builds the click parameters from the current ad and player info, passing true and
            // the opposite of the parent's cloud game button flag.
            PlayerCupidAdParams cupidAdParams
                    = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, mAdInvoker.getPlayerInfo(), true,
                    !mParentPreAdView.isCloudGameButton());
            // When both the web page and the download are enabled and the RollDownloadView reports
            // state 2, the web page is turned off, so the click is sent with only the download
            // enabled.
            if (cupidAdParams.mEnableWebviewForDownloadTypeAd && cupidAdParams.mEnableDownloadForDownloadTypeAd) {
                if (mRollGuideDownloadView != null
                        && (mRollGuideDownloadView.getCurrentFwDownloadState() == 2)) {
                    cupidAdParams.mEnableWebviewForDownloadTypeAd = false;
                }
            }
            // The built parameters are dispatched with the context and ad invoker.
            CupidClickEvent.onAdClicked(mContext, cupidAdParams,
                    mAdInvoker);
        }
    };

    /**
     * Inflation happens first, so the view fields exist on every path. A show call while the guide
     * is already visible fills nothing and builds no new RollDownloadView, only re-running
     * adjustScreenUI.
     */
    void showOrHideGuide(boolean isShow) {
        initSkipPreAdGuideView();
        if (isShow && mSkipAblePreAdGuideLy != null && mSkipAblePreAdGuideLy.getVisibility() != View.VISIBLE) {
            // Content and listeners are set while the guide is still hidden, then it is shown, the
            // parent is told, and sizes follow.
            showPreAdGuideUI();
            setPreAdGuideClickListener();

            mSkipAblePreAdGuideLy.setVisibility(View.VISIBLE);
            // The anchor is shown with the guide, but hiding below clears only the guide layout
            // and leaves the anchor as it is.
            mSkipAblePreAdGuideAnchor.setVisibility(View.VISIBLE);
            if (mParentPreAdView != null) {
                mParentPreAdView.onSkipRollGuideViewShow();
            }
            adjustViewSize();
        } else if (!isShow) {
            if (mSkipAblePreAdGuideLy != null
                    && mSkipAblePreAdGuideLy.getVisibility() == View.VISIBLE) {
                mSkipAblePreAdGuideLy.setVisibility(View.GONE);
            }
            adjustViewSize();
        }
        // Runs after both show and hide, and also when a show call is skipped because the guide is
        // already visible.
        adjustScreenUI();
    }

    void updateSkipAbleTime(int time) {
        if (mSkipPreAdGuideTime != null) {
            // The number is shown as plain decimal text with no unit, e.g. 5 becomes "5".
            mSkipPreAdGuideTime.setText(time + "");
        }
    }

    void updateAdModel(CupidAD<PreAD> model) {
        // Only stored; the guide reads it on the next show, so a new model does not change a guide
        // that is already visible.
        this.mCupidAd = model;
    }

    void onPreAdEnd() {
        // Clears only the embedded layout; the ad model and the other views are kept.
        resetGuideView();
    }

    /**
     * The page rules in adjustScreenUI run after the switch button and custom layout are set here,
     * so for the tab and "other" channels the custom layout ends hidden even when not full screen.
     */
    void changeVideoSize(boolean isFullScreen) {
        if (mRollGuideDownloadView != null) {
            mRollGuideDownloadView.changeVideoSize(isFullScreen);
        }
        if (mSkipPreAdGuideChangeScreen != null) {
            mSkipPreAdGuideChangeScreen.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        if (mGuideTopRightCustomLayout != null) {
            mGuideTopRightCustomLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        adjustScreenUI();
        adjustViewSize();
    }


    /**
     * Forwarded only once a show has built a RollDownloadView; before that the callback is
     * dropped.
     */
    void onDownloadCallback(AdAppDownloadBean adAppDownloadBean) {
        if (mRollGuideDownloadView != null) {
            mRollGuideDownloadView.onDownloadCallback(adAppDownloadBean);
        }
    }

    /**
     * The video size is not used; only the top padding and button visibility are re-applied.
     */
    public void onSurfaceChange(int videoWidth, int videoHeight) {
        adjustScreenUI();
    }

    /**
     * 根据竖屏页面信息调整引导视图布局
     */
    private void adjustScreenUI() {
        // Needs the presenter's page info map and the inflated top area; without them the layout
        // is left as it is. The branch depends on key_channel_name: "secondTab" or "hotTab", then
        // "other", then any other value, including a missing one.
        if (mAdPresenter == null || mAdPresenter.getPageInfoFormPortraitVideoByAd() == null || guideTopArea == null) {
            return;
        }
        HashMap<String, String> pageInfoFormPortraitVideoByAd = mAdPresenter.getPageInfoFormPortraitVideoByAd();
        // The player's Y position is cast to int, so any fraction is dropped before the
        // comparisons below.
        int playerY = (int) mAdPresenter.getPortraitPlayerY();
        if ("secondTab".equals(pageInfoFormPortraitVideoByAd.get("key_channel_name")) || "hotTab".equals(pageInfoFormPortraitVideoByAd.get("key_channel_name"))) {
            if ("3".equals(pageInfoFormPortraitVideoByAd.get("key_viewport")) || "4".equals(pageInfoFormPortraitVideoByAd.get("key_viewport"))) {
                int padding = DeviceUtils2.dpToPx(12);

                if (guideTopArea != null) {
                    if (pageInfoFormPortraitVideoByAd.get("key_top_padding") != null) {
                        try {
                            // Top padding is 12dp unless 12dp + playerY - statusBar -
                            // key_top_padding is negative; key_top_padding is parsed as a float,
                            // cut to int, and used as pixels without dp conversion. E.g. at
                            // density 3: 36 + 0 - 72 - 60 = -96, so padding = 72 + 60 - 0 = 132. A
                            // value that fails to parse is caught and no padding is set.
                            if (DeviceUtils2.dpToPx(12) + playerY - DeviceUtils2.getStatusBarHeight(mContext) - Float.valueOf(pageInfoFormPortraitVideoByAd.get("key_top_padding")).intValue() < 0) {
                                padding = (DeviceUtils2.getStatusBarHeight(mContext) + Float.valueOf(pageInfoFormPortraitVideoByAd.get("key_top_padding")).intValue() - playerY);
                            }
                            guideTopArea.setPadding(DeviceUtils2.dpToPx(10), padding, DeviceUtils2.dpToPx(10), 0);
                        } catch (Exception e) {
                        }

                        // The back button is hidden whenever key_top_padding is present, even when
                        // parsing failed; without the key this viewport changes nothing.
                        if (mSkipPreAdGuideBack != null) {
                            mSkipPreAdGuideBack.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Other viewports of these tabs show the back button with a 20dp top padding.
                if (mSkipPreAdGuideBack != null) {
                    mSkipPreAdGuideBack.setVisibility(View.VISIBLE);
                }
                if (guideTopArea != null) {
                    try {
                        guideTopArea.setPadding(DeviceUtils2.dpToPx(10), DeviceUtils2.dpToPx(20), DeviceUtils2.dpToPx(10), 0);
                    } catch (Exception e) {
                    }
                }
            }
            // For these two tabs the embedded view and the custom layout are hidden in every
            // viewport.
            if (mEmbeddedLayout != null) {
                mEmbeddedLayout.setVisibility(View.GONE);
            }
            if (mGuideTopRightCustomLayout != null) {
                mGuideTopRightCustomLayout.setVisibility(View.GONE);
            }
        } else if ("other".equals(pageInfoFormPortraitVideoByAd.get("key_channel_name"))) {
            if ("3".equals(pageInfoFormPortraitVideoByAd.get("key_viewport")) || "4".equals(pageInfoFormPortraitVideoByAd.get("key_viewport"))) {

                if (guideTopArea != null) {
                    if (pageInfoFormPortraitVideoByAd.get("key_top_padding") != null) {
                        try {
                            int padding = DeviceUtils2.dpToPx(12);
                            // Same 12dp floor as the tab branch but without key_top_padding in the
                            // formula, though the key must still be present for padding to be set.
                            // E.g. 36 + 20 - 72 = -16, so padding = 72 - 20 = 52.
                            if (DeviceUtils2.dpToPx(12) + playerY - DeviceUtils2.getStatusBarHeight(mContext) < 0) {
                                padding = (DeviceUtils2.getStatusBarHeight(mContext) - playerY);
                            }
                            guideTopArea.setPadding(DeviceUtils2.dpToPx(10), padding, DeviceUtils2.dpToPx(10), 0);
                        } catch (Exception e) {
                        }
                    }

                    // In viewports 3 and 4 of this channel the back button is hidden whether or
                    // not the key is present.
                    if (mSkipPreAdGuideBack != null) {
                        mSkipPreAdGuideBack.setVisibility(View.GONE);
                    }
                }
            } else {

                // Other viewports get a 20dp top padding and leave the back button's visibility as
                // it was.
                if (guideTopArea != null) {
                    try {
                        guideTopArea.setPadding(DeviceUtils2.dpToPx(10), DeviceUtils2.dpToPx(20), DeviceUtils2.dpToPx(10), 0);
                    } catch (Exception e) {
                    }
                }
            }

            if (mEmbeddedLayout != null) {
                mEmbeddedLayout.setVisibility(View.GONE);
            }
            if (mGuideTopRightCustomLayout != null) {
                mGuideTopRightCustomLayout.setVisibility(View.GONE);
            }
        } else {
            // Fallback channel: viewport "3" shows the back button and pads 10dp, with the status
            // bar height added on top when the parent's immersive flag is set.
            if ("3".equals(pageInfoFormPortraitVideoByAd.get("key_viewport"))) {
                if (mSkipPreAdGuideBack != null) {
                    mSkipPreAdGuideBack.setVisibility(View.VISIBLE);
                }
                if (guideTopArea != null) {
                    if (mParentPreAdView != null && mParentPreAdView.mIsEnableImmersive) {
                        guideTopArea.setPadding(PADDING_LAND, mTopImmersive + PADDING_LAND, PADDING_LAND, 0);
                    } else {
                        guideTopArea.setPadding(PADDING_LAND, PADDING_LAND, PADDING_LAND, 0);
                    }
                }
            } else if ("4".equals(pageInfoFormPortraitVideoByAd.get("key_viewport"))) {

                // Viewport "4" uses the same 12dp floor as the "other" channel without needing
                // key_top_padding, then hides the back button, embedded view and custom layout.
                if (guideTopArea != null) {
                    try {
                        int padding = DeviceUtils2.dpToPx(12);
                        if (DeviceUtils2.dpToPx(12) + playerY - DeviceUtils2.getStatusBarHeight(mContext) < 0) {
                            padding = (DeviceUtils2.getStatusBarHeight(mContext) - playerY);
                        }
                        guideTopArea.setPadding(DeviceUtils2.dpToPx(10), padding, DeviceUtils2.dpToPx(10), 0);
                    } catch (Exception e) {
                    }
                }
                if (mSkipPreAdGuideBack != null) {
                    mSkipPreAdGuideBack.setVisibility(View.GONE);
                }
                if (mEmbeddedLayout != null) {
                    mEmbeddedLayout.setVisibility(View.GONE);
                }
                if (mGuideTopRightCustomLayout != null) {
                    mGuideTopRightCustomLayout.setVisibility(View.GONE);
                }
            } else {
                // Any other viewport pads 20dp on top and changes no visibility.
                if (guideTopArea != null) {
                    try {
                        guideTopArea.setPadding(PADDING_LAND, PADDING_LAND * 2, PADDING_LAND, 0);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Picks one of two size presets: full screen outside vertical player mode gets the large one
     * (66dp icon, 309x36dp buttons, 19 and 16dip text), all else the compact one (50dp icon, 74dp
     * wide buttons, 14 and 13dip text). The casts need these views to sit in RelativeLayouts.
     */
    private void adjustViewSize() {
        if (mParentPreAdView == null) {
            return;
        }
        if (mParentPreAdView.isFullScreen() && !mParentPreAdView.isVerticalPlayerMode()) {
            if (mSkipPreAdGuideIcon != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideIcon.getLayoutParams();
                layoutParams.height = DeviceUtils2.dpToPx(66);
                layoutParams.width = DeviceUtils2.dpToPx(66);
                mSkipPreAdGuideIcon.setLayoutParams(layoutParams);
            }

            if (mSkipPreAdGuideTitle != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideTitle.getLayoutParams();
                layoutParams.topMargin = DeviceUtils2.dpToPx(11);
                mSkipPreAdGuideTitle.setLayoutParams(layoutParams);
                mSkipPreAdGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            }

            if (mSkipPreAdGuideDetail != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideDetail.getLayoutParams();
                layoutParams.height = DeviceUtils2.dpToPx(36);
                layoutParams.width = DeviceUtils2.dpToPx(309);
                layoutParams.topMargin = DeviceUtils2.dpToPx(20);
                mSkipPreAdGuideDetail.setLayoutParams(layoutParams);
                mSkipPreAdGuideDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            if (mSkipPreAdGuideDownloadButton != null) {
                // The download button's background is reset before each resize, in both presets.
                mSkipPreAdGuideDownloadButton.resetBg();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideDownloadButton.getLayoutParams();
                layoutParams.height = DeviceUtils2.dpToPx(36);
                layoutParams.width = DeviceUtils2.dpToPx(309);
                layoutParams.topMargin = DeviceUtils2.dpToPx(20);
                mSkipPreAdGuideDownloadButton.setLayoutParams(layoutParams);
                mSkipPreAdGuideDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

        } else {
            if (mSkipPreAdGuideIcon != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideIcon.getLayoutParams();
                layoutParams.height = DeviceUtils2.dpToPx(50);
                layoutParams.width = DeviceUtils2.dpToPx(50);
                mSkipPreAdGuideIcon.setLayoutParams(layoutParams);
            }

            if (mSkipPreAdGuideTitle != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideTitle.getLayoutParams();
                layoutParams.topMargin = DeviceUtils2.dpToPx(7);
                mSkipPreAdGuideTitle.setLayoutParams(layoutParams);
                mSkipPreAdGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            if (mSkipPreAdGuideDetail != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideDetail.getLayoutParams();
                layoutParams.height = DeviceUtils2.dpToPx(24);
                layoutParams.width = DeviceUtils2.dpToPx(74);
                layoutParams.topMargin = DeviceUtils2.dpToPx(13);
                mSkipPreAdGuideDetail.setLayoutParams(layoutParams);
                mSkipPreAdGuideDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }

            // In the compact preset the download button is 30dp tall while the detail button is
            // 24dp, but both share a 74dp width and 13dp top margin.
            if (mSkipPreAdGuideDownloadButton != null) {
                mSkipPreAdGuideDownloadButton.resetBg();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdGuideDownloadButton.getLayoutParams();
                layoutParams.height = DeviceUtils2.dpToPx(30);
                layoutParams.width = DeviceUtils2.dpToPx(74);
                layoutParams.topMargin = DeviceUtils2.dpToPx(13);
                mSkipPreAdGuideDownloadButton.setLayoutParams(layoutParams);
                mSkipPreAdGuideDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
        }

        // After all size changes the root guide layout is asked to lay out again, so the new sizes
        // show on the next pass.
        if (mSkipAblePreAdGuideLy != null) {
            mSkipAblePreAdGuideLy.requestLayout();
        }
    }
}
