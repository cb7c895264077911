/*
 * Shows a vertical pre-roll ad overlay with back, skip, mute and screen-toggle controls, an
 * embedded-view slot and two alternative call-to-action views: a banner card and a compact detail
 * strip. updateModel binds an ad and picks which view starts visible. updateAdCountTime later
 * slides the banner in once. changeVideoSize cross-fades between the two views when the parent's
 * height crosses half the display. Background, banner and detail clicks go through onAdClick and
 * send a pingback only when it returns true. onAdEnd clears the ad and stops fades so the next
 * updateModel starts fresh.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.R.ResourceIds;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.presenter.QYAdPresenter;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyUtils;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.video.child.utils.StringUtils;

import app.screen.ScreenUtil;

import ui.immersive.CutoutUtil;

import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;

import app.player.util.DeviceUtils2;

@Deprecated
public class AdCommonView extends RelativeLayout implements IVerticalAdView
{
    private final String TAG;
    private View mRootView;
    private AdBannerView mAdBannerView;
    private AdDetailView mAdDetailView;
    private TextView mBackTxt;
    private TextView mTimerTxt;
    private TextView mMuteTxt;
    private TextView mChangeScreen;
    private LinearLayout mSkipLayout;
    private RelativeLayout mEmbeddedViewLayout;

    /**
     * Current ad. It is null before updateModel and after onAdEnd, and several methods return
     * early while it is null.
     */
    private CupidAD<PreAD> mCupidAd;
    /**
     * Built lazily on first use and reused on later calls, so each listener is attached only once.
     */
    private AnimatorSet mConvertBannerAnimSet;
    private AnimatorSet mConvertDetailAnimSet;
    /**
     * True means no banner slide-in is pending. It starts true, so nothing slides before a model
     * is bound. updateModel clears it for a banner ad that just started, and updateAdCountTime
     * sets it again after sliding once.
     */
    private boolean mHasShowAnim= true;
    /**
     * Cached top inset of 10dp plus the status bar height. Zero means it has not been computed
     * yet.
     */
    private int mStatusHeight = 0;

    private QYAdPresenter mAdPresenter;
    private boolean isMute = false;
    private boolean isFullScreen = false;
    /**
     * Set when the user closes the banner. It keeps shouldShowAdBannerView false until the next
     * updateModel or onAdEnd.
     */
    private boolean hasCloseBanner = false;
    /**
     * Result of the cutout check. It is treated like full screen when placing the top controls.
     */
    private boolean isImmersive = false;
    private IAdInvoker mAdInvoker;

    /**
     * Interactive style values read from the creative. Default and full-screen make the whole view
     * clickable; button leaves only the explicit controls clickable.
     */
    private static final int STYLE_TYPE_DEFAULT = 0;
    private static final int STYLE_TYPE_BUTTON = 1;
    private static final int STYLE_TYPE_FULLSCREEN = 2;

    public AdCommonView(Context context)
    {
        super(context);
        this.TAG = "{AdCommonView}";
        initView();
    }

    public AdCommonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.TAG = "{AdCommonView}";
        initView();
    }

    public AdCommonView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.TAG = "{AdCommonView}";
        initView();
    }

    private void cancelAnimator()
    {
        AnimatorHelper.cancel(mConvertBannerAnimSet);
        AnimatorHelper.cancel(mConvertDetailAnimSet);
    }

    /**
     * Fades the detail out, then the banner in. setDuration on a set applies to each child, so
     * each fade takes 200 ms and the switch takes 400 ms in total.
     */
    private void convertBannerAnimator()
    {
        if (mConvertBannerAnimSet == null)
        {
            ObjectAnimator bannerAnimator = ObjectAnimator.ofFloat(mAdBannerView, "alpha", new float[]{0.0F, 1.0F});
            ObjectAnimator detailAnimator = ObjectAnimator.ofFloat(mAdDetailView, "alpha", new float[]{1.0F, 0.0F});
            mConvertBannerAnimSet = new AnimatorSet();
            mConvertBannerAnimSet.setDuration(200L);
            mConvertBannerAnimSet.playSequentially(new Animator[]{detailAnimator, bannerAnimator});
            mConvertBannerAnimSet.addListener(new Animator.AnimatorListener()
            {
                public void onAnimationCancel(Animator animation)
                {
                    // Whether the fade finishes or is cancelled, the detail ends gone and only the
                    // banner stays laid out.
                    ViewUtils.goneView(mAdDetailView);
                }

                public void onAnimationEnd(Animator animation)
                {
                    ViewUtils.goneView(mAdDetailView);
                }

                public void onAnimationRepeat(Animator animation)
                {
                }

                public void onAnimationStart(Animator animation)
                {
                    // Start alphas are fixed before both views are made visible. This way the fade
                    // runs from the right values even after an earlier fade was interrupted
                    // midway.
                    if ((mAdDetailView != null) && (mAdBannerView != null))
                    {
                        mAdDetailView.setAlpha(1.0F);
                        mAdBannerView.setAlpha(0.0F);
                    }
                    ViewUtils.visibleView(mAdBannerView);
                    ViewUtils.visibleView(mAdDetailView);
                }
            });
        }
        mConvertBannerAnimSet.start();
    }

    /**
     * Mirrors convertBannerAnimator: the banner fades out, the detail fades in, and the banner
     * ends gone.
     */
    private void convertDatailAnimator()
    {
        if (mConvertDetailAnimSet == null)
        {
            ObjectAnimator bannerAnimator = ObjectAnimator.ofFloat(mAdBannerView, "alpha", new float[]{1.0F, 0.0F});
            ObjectAnimator detailAnimator = ObjectAnimator.ofFloat(mAdDetailView, "alpha", new float[]{0.0F, 1.0F});
            mConvertDetailAnimSet = new AnimatorSet();
            mConvertDetailAnimSet.setDuration(200L);
            mConvertDetailAnimSet.playSequentially(new Animator[]{bannerAnimator, detailAnimator});
            mConvertDetailAnimSet.addListener(new Animator.AnimatorListener()
            {
                public void onAnimationCancel(Animator animation)
                {
                    ViewUtils.goneView(mAdBannerView);
                }

                public void onAnimationEnd(Animator animation)
                {
                    ViewUtils.goneView(mAdBannerView);
                }

                public void onAnimationRepeat(Animator animation)
                {
                }

                public void onAnimationStart(Animator animation)
                {
                    if ((mAdBannerView != null) && (mAdDetailView != null))
                    {
                        mAdBannerView.setAlpha(1.0F);
                        mAdDetailView.setAlpha(0.0F);
                    }
                    ViewUtils.visibleView(mAdBannerView);
                    ViewUtils.visibleView(mAdDetailView);
                }
            });
        }
        mConvertDetailAnimSet.start();
    }

    /**
     * Opens a page instead of skipping. Video type 1 outside region mode calls toSportsVip with
     * the tv id. Every other case calls doBuyVip with the album id, tv id and full-screen flag.
     */
    private void handleSkipEvent()
    {
        // Without an invoker there are no player ids, so nothing is opened or reported.
        if (mAdInvoker == null) {
            return;
        }
        String albumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        String tvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        if ((mCupidAd != null) && (mCupidAd.getVideoType() == 1) && (!LocaleInfo.isRegionMode()))
        {
            PlayerPayAdapterHelper.toSportsVip(getContext(), 1, tvId);
        }
        else
        {
            BuyUtils.doBuyVip(
                    getContext(),
                    1,
                    albumId,
                    tvId,
                    "P-VIP-0003",
                    "a3aa77e4bb08fdd9",
                    isFullScreen
            );
        }
        // The skip click event is reported only when an ad is loaded.
        if (mCupidAd != null) {
            Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIPBTN_CLICK.value());
        }
    }

    private void hideBannerAd()
    {
        // The flag stops later size changes and countdown ticks from bringing the banner back for
        // this ad.
        hasCloseBanner = true;
        ViewUtils.goneView(mAdBannerView);
    }

    /**
     * Runs its work once per view, because the early return keeps the first height. Example: a
     * 24px status bar plus 10dp at 30px gives a mStatusHeight of 54px.
     */
    private void initStatusHeight() {
        if (mStatusHeight != 0) {
            return;
        }
        isImmersive = CutoutUtil.supportsCutout(this);
        mStatusHeight = DeviceUtils2.dpToPx(10) + DeviceUtils2.getStatusBarHeight(QyContext.getAppContext());
    }

    private void initView()
    {
        // Inflating into this view attaches the layout as children. The null check stops a second
        // call from inflating twice.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.qiyi_sdk_player_module_ad_vertical_common, this);
        }
        mAdBannerView = (AdBannerView)mRootView.findViewById(ResourceIds.roll_vertical_banner);
        mAdDetailView = (AdDetailView)mRootView.findViewById(ResourceIds.roll_vertical_detail);
        mBackTxt = (TextView)mRootView.findViewById(ResourceIds.roll_vertical_back);
        mSkipLayout = (LinearLayout)mRootView.findViewById(ResourceIds.roll_vertical_skip_layout);
        mTimerTxt = (TextView)mRootView.findViewById(ResourceIds.roll_vertical_time);
        mMuteTxt = (TextView)mRootView.findViewById(ResourceIds.roll_vertical_mute);
        mChangeScreen = (TextView)mRootView.findViewById(ResourceIds.roll_vertical_changescreen);
        mEmbeddedViewLayout = (RelativeLayout)mRootView.findViewById(ResourceIds.embedded_view);
        mChangeScreen.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (mAdPresenter != null) {
                    mAdPresenter.adUIEvent(8, null);
                }
            }
        });
        // The top margins depend on mStatusHeight and isImmersive, so both must be computed before
        // updateTopPanelParam runs.
        initStatusHeight();
        updateTopPanelParam();
        mMuteTxt.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // Toggles from the cached mute state. Passing true marks the change as a user
                // click.
                setMute(!isMute, true);
            }
        });
        mBackTxt.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (mAdPresenter != null) {
                    mAdPresenter.adUIEvent(1, null);
                }
            }
        });
        mSkipLayout.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // Ignores clicks while the skip layout is GONE.
                if ((v != null) && (v.getVisibility() != 8)) {
                    handleSkipEvent();
                }
            }
        });

        mAdDetailView.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // The pingback goes out only when onAdClick returns true. Its label tells which
                // element was tapped.
                if (onAdClick()) {
                    AdPlayDataUtils.sendAdClickPingback(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_button");
                }
            }
        });

        mAdBannerView.setClickListener(new IAdBannerClickListener()
        {
            public void onClickBanner()
            {
                if (onAdClick()) {
                    AdPlayDataUtils.sendAdClickPingback(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_graphic_banner");
                }
            }

            public void onClickClose()
            {
                hideBannerAd();
            }

            public void onClickDetail()
            {
                if (onAdClick()) {
                    AdPlayDataUtils.sendAdClickPingback(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_button_banner");
                }
            }
        });
    }

    /**
     * Joins the saved ad-silence preference with the invoker's isNeedMute. The preference counts
     * only when there is no ad config or readAdMuteOperation returns true; otherwise isNeedMute
     * alone decides. mAdInvoker must already be set.
     */
    private boolean isMute()
    {
        boolean mute = PlayerSPUtility.isAdsSilenceStatus(getContext());
        QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
        if ((adConfig == null) || (adConfig.readAdMuteOperation())) {
            return mute || mAdInvoker.isNeedMute();
        }
        return mAdInvoker.isNeedMute();
    }

    /**
     * Whole-view click handler, installed by updateClickStyle for the default and full-screen
     * styles.
     */
    private OnClickListener mBackGroundClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            if (onAdClick()) {
                AdPlayDataUtils.sendAdClickPingback(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_graphic");
            }
        }
    };

    /**
     * Returns false when there is no activity, so no pingback follows. Otherwise it builds click
     * parameters from the current ad and the player info.
     */
    private boolean onAdClick() {
        Activity activity = mAdInvoker.getActivity();
        if (activity != null) {
            return CupidClickEvent.onAdClickedWithActivity(activity,
                    AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, mAdInvoker.getPlayerInfo(), false));
        }
        return false;
    }

    /**
     * True when the parent has been laid out and is shorter than half the display. Example: on a
     * 2000px display a 900px parent gives true and a 1200px parent gives false. A zero height
     * before layout gives false.
     */
    private boolean shouldConvertDetail() {
        int parentHeight = ((View) getParent()).getHeight();
        return (parentHeight > 0) && (parentHeight < (ScreenUtil.getDisplayHeight(QyContext.getAppContext()) * 0.5F));
    }

    /**
     * The banner needs a non-empty app name, icon, button title and description, and the user must
     * not have closed it.
     */
    private boolean shouldShowAdBannerView(PreAD creativeObject) {
        return (creativeObject != null) && (!TextUtils.isEmpty(creativeObject.getAppName())) && (!TextUtils.isEmpty(creativeObject.getAppIcon())) && (!TextUtils.isEmpty(creativeObject.getButtonTitle())) && (!TextUtils.isEmpty(creativeObject.getAppDescription())) && (!hasCloseBanner);
    }

    /**
     * Slides the banner in from beyond the parent's left edge. fromX is -(left + width), so with
     * left 20 and width 300 it starts at -320 and reaches 0 in 300 ms.
     */
    private void startShowBannerAnim()
    {
        ViewUtils.visibleView(mAdBannerView);
        Animation mAnimation = new TranslateAnimation(
                -mAdBannerView.getLeft() - mAdBannerView.getWidth(), 0F, 0F, 0F);
        mAnimation.setDuration(300L);
        mAdBannerView.startAnimation(mAnimation);
    }

    private void updateChangeScreenIcon() {
        mChangeScreen.setBackgroundResource( isFullScreen ? R.drawable.qiyi_sdk_play_ads_roll_vertical_to_half_normal : R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal);
    }

    /**
     * A style value that matches no case leaves the current click listener unchanged.
     */
    private void updateClickStyle(int styleType) {
        switch (styleType) {
            case STYLE_TYPE_DEFAULT:
            case STYLE_TYPE_FULLSCREEN:
                setOnClickListener(mBackGroundClickListener);
                return;
            case STYLE_TYPE_BUTTON:
                setOnClickListener(null);
                return;
        }
    }

    /**
     * In full-screen or cutout mode the controls sit mStatusHeight down, with the embedded slot
     * 3dp less. Otherwise they use fixed margins: 6dp for skip, 10dp for back and 7dp for the
     * embedded slot.
     */
    private void updateTopPanelParam(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mSkipLayout.getLayoutParams();
        layoutParams.topMargin = (isFullScreen || isImmersive) ? mStatusHeight : DeviceUtils2.dpToPx(6);
        ((MarginLayoutParams)mBackTxt.getLayoutParams()).topMargin = ((isFullScreen || isImmersive) ? mStatusHeight : DeviceUtils2.dpToPx(10));
        ((MarginLayoutParams)mEmbeddedViewLayout.getLayoutParams()).topMargin = ((isFullScreen || isImmersive)? mStatusHeight- DeviceUtils2.dpToPx(3) : DeviceUtils2.dpToPx(7));
        // setLayoutParams requests a new layout pass, which also picks up the two margins edited
        // in place above.
        mSkipLayout.setLayoutParams(layoutParams);
    }

    /**
     * Moves the view here from any other parent. If it is already in this slot nothing changes, so
     * repeated calls do not re-add it.
     */
    public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams layoutparams) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", this.TAG, " addEmbeddedView:", embeddedView);
        if (mEmbeddedViewLayout != null) {
            if ((embeddedView != null) && (embeddedView.getParent() != null)) {
                if (embeddedView.getParent() == mEmbeddedViewLayout) {
                    return;
                }
                ((ViewGroup) embeddedView.getParent()).removeView(embeddedView);
            }
            if (layoutparams != null) {
                mEmbeddedViewLayout.addView(embeddedView, layoutparams);
            } else {
                mEmbeddedViewLayout.addView(embeddedView);
            }
        }
    }

    /**
     * Re-checks banner versus detail on each size change. The banner should show when the ad has
     * full banner data and the parent is not under half the display.
     */
    public void changeVideoSize(boolean isFullScreen, int widht, int height)
    {
        if ((mAdBannerView != null) && (mCupidAd != null)) {
            if (((View)mAdBannerView.getParent()) == null) {
                return;
            }
            PreAD creativeObject = mCupidAd.getCreativeObject();
            boolean shouldShowCardAd = (shouldShowAdBannerView(creativeObject)) && (!shouldConvertDetail());
            // XOR is true when that choice and the actual visibility disagree, e.g. the banner
            // should show but is GONE. A fade starts only if the fade toward the choice is not
            // already running.
            if ((shouldShowCardAd ^ mAdBannerView.getVisibility() == 0)) {
                boolean isBannerRun = AnimatorHelper.isRunning(mConvertBannerAnimSet);
                boolean isDetailRun = AnimatorHelper.isRunning(mConvertDetailAnimSet);
                if ((shouldShowCardAd) && (!isBannerRun))
                {
                    convertBannerAnimator();
                }
                else if ((!shouldShowCardAd) && (!isDetailRun)) {
                    convertDatailAnimator();
                }
            }
        }
        // Only a real full-screen change rebuilds the top panel. Setting mHasShowAnim true also
        // drops any pending slide-in.
        if ((mCupidAd != null) && (this.isFullScreen ^ isFullScreen))
        {
            mHasShowAnim = true;
            this.isFullScreen = isFullScreen;
            updateChangeScreenIcon();
            updateTopPanelParam();
        }
    }

    /**
     * Resets per-ad state and stops any running cross-fade.
     */
    public void onAdEnd()
    {
        this.hasCloseBanner = false;
        this.mCupidAd = null;
        cancelAnimator();
    }

    public void postEvent(int type, Bundle bundle)
    {
        // Only event type 6 is handled. It reads a title, defaulting to an empty string.
        if (type == 6) {
            String title = bundle.getString("title", "");
            updateTitle(title);
        }
    }

    public void setAdInvoker(IAdInvoker adInvoker) {
        this.mAdInvoker = adInvoker;
    }

    public void setAdPresenter(QYAdPresenter presenter) {
        this.mAdPresenter = presenter;
    }

    /**
     * Only swaps the icon; the two-argument overload asks the invoker to apply the mute.
     */
    public void setMute(boolean mute)
    {
        mMuteTxt.setBackgroundResource(mute ? R.drawable.qiyi_sdk_player_ads_btn_mute : R.drawable.qiyi_sdk_player_ads_btn_volume);
    }

    /**
     * Shows the invoker's ad duration as text. Once per ad it may slide the banner in. Example: a
     * 15000 ms ad gives realDuration 15, and with adDuration 13 the gap is 2. The slide then runs
     * if one is pending, the ad has a click URL and banner data is present.
     */
    public void updateAdCountTime()
    {
        if ((mCupidAd == null) || (mAdInvoker == null)) {
            return;
        }
        int adDuration = mAdInvoker.getAdDuration();
        mTimerTxt.setText(StringUtils.toStr(Integer.valueOf(adDuration), "0"));

        PreAD creativeObject = mCupidAd.getCreativeObject();
        int realDuration = mCupidAd.getDuration() / 1000;
        boolean showCardAnim = (!mHasShowAnim) && (realDuration - adDuration >= 2) && (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl()))
                && (shouldShowAdBannerView(creativeObject));
        if (showCardAnim) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", this.TAG, " showCardAdWithAnim");
            mHasShowAnim = true;
            startShowBannerAnim();
        }
    }

    /**
     * With no click URL both views are hidden. With banner data the detail is hidden. Otherwise
     * the detail shows. For a banner ad that just started, the banner stays hidden so
     * updateAdCountTime can slide it in. The exception is a non-full-screen view whose parent is
     * under half the display: there the detail shows instead.
     */
    public void updateModel(CupidAD<PreAD> cupidad, boolean justStart, boolean isFullScreen) {
        if ((mAdBannerView == null) || (mAdDetailView == null)) {
            return;
        }
        hasCloseBanner = false;
        this.isFullScreen = isFullScreen;
        mCupidAd = cupidad;
        updateTopPanelParam();
        PreAD creativeObj = this.mCupidAd.getCreativeObject();
        String clickUrl = this.mCupidAd.getClickThroughUrl();

        if (TextUtils.isEmpty(clickUrl)) {
            ViewUtils.goneView(mAdBannerView);
            ViewUtils.goneView(mAdDetailView);
        } else if (shouldShowAdBannerView(creativeObj)) {
            ViewUtils.goneView(mAdDetailView);
            if (justStart) {
                ViewUtils.goneView(mAdBannerView);
                mAdBannerView.updateModel(creativeObj);

                if ((isFullScreen) || (!shouldConvertDetail()))
                {
                    mHasShowAnim = false;
                }
                else {
                    ViewUtils.visibleView(mAdDetailView);
                }
            }
            // INVISIBLE keeps the mute control's space. Visibility is set only on the banner path.
            mMuteTxt.setVisibility(creativeObj.isEnableSound() ? View.VISIBLE : View.INVISIBLE );
        } else {
            ViewUtils.visibleView(mAdDetailView);
            ViewUtils.goneView(mAdBannerView);
        }
        updateClickStyle(mCupidAd.getCreativeObject().getInteractiveStyle());
        isMute = isMute();
        setMute(isMute);
        updateChangeScreenIcon();
        // Resets alphas after any interrupted fade, so whichever view is visible is fully opaque.
        mAdBannerView.setAlpha(1.0F);
        mAdDetailView.setAlpha(1.0F);
    }

    public void updateTitle(String title) {}

    /**
     * The icon and cached state change only when the invoker accepts the mute change. Unmuting
     * marks the mute button as clicked even if the change is refused.
     */
    public void setMute(boolean mute, boolean isClicked)
    {
        boolean success = (mAdInvoker != null) && (mAdInvoker.setAdMute(mute, isClicked));
        if ((mAdInvoker != null) && (!mute)) {
            mAdInvoker.setMuteBtnclicked(true);
        }
        if (success)
        {
            isMute = mute;
            setMute(isMute);
        }
    }
}
