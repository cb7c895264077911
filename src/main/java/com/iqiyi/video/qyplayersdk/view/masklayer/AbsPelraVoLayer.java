/*
 * Base mask layer view that a subclass builds in initView and this class then positions and shows.
 * The constructor resolves the context and calls initView. It then finds the custom-view slot by
 * id and records immersive, notch, status-bar and curve-mode state. show and onScreenSizeChanged
 * use that state and the video view's orientation to recompute margins for the back button and the
 * custom-view slot. processBackVisibility resizes the back button and shows or hides it by font
 * size, config and orientation. The pip methods swap a full-size pip view into the parent and
 * back, tracked by mIsShowing, and updateParentView detaches the layer from its old parent.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import app.talritia.TalriTiaHelper;

import org.velreren.context.font.FontUtils;

import app.player.util.DeviceUtils2;
import app.player11.CurveModeUtils;
import app.player.util.TouchAreaHelper;

import app.util9.ScreenUtils;
import app.util9.ResourceLookup;

import com.velreren.video.child.R;
import res.ids.ViewIds;

import logging.Logger2;

import app.screen.ScreenUtil;
import app.brivolio.BrivoLioUtils;
import ui.immersive.CutoutUtil;
import ui.immersive.NotchUtils;

public abstract class AbsPelraVoLayer<T> implements IMaskLayerView<AbsPelraVoPresenter> {

    private static final String TAG = "AbsPelraVoLayer";

    protected static final int FONT_ELDER = 3;

    public static final String LOW_DEVICE_BACKGROUND_COLOR = "#01050D";

    /**
     * Parent the layer is built in. When it is null at construction, no setup runs at all;
     * updateParentView can replace it later.
     */
    protected ViewGroup mParentView;

    protected RelativeLayout mViewContainer;

    protected ImageView mBackImg, mMoreBtn;

    protected Context mContext;

    /**
     * May be null. Every read here checks for null first, and updateConfig replaces it.
     */
    protected QYPelraVoLayerConfig mQYPelraVoLayerConfig;

    /**
     * Gives the orientation and port mode used for margins and the more button. A null value
     * counts as not landscape, and setVideoViewStatus can supply it after construction.
     */
    protected IVideoViewStatus mVideoViewStatus;

    /**
     * Status bar height in px. It is used as a top offset in immersive and notch layouts and as a
     * left and right offset for notch landscape.
     */
    protected int mStatusHeight = 0;

    /**
     * Set when onInPipShow adds the pip view to the parent and cleared by hidePipView. isShowing
     * does not read it.
     */
    protected boolean mIsShowing;

    /**
     * Slot that addCustomView fills. If initView leaves it null, the constructor looks it up by
     * id, and release sets it back to null.
     */
    protected RelativeLayout mCustomViewLayout;

    protected View mPipViewContainer;

    //文案
    protected TextView mPipViewContextTxt;

    /**
     * Margins in px, converted from dp once per instance. mTopDefault and mRightDefault feed the
     * custom-view slot's margins.
     */
    protected int mTopDefault = DeviceUtils2.dpToPx(9);
    protected int mLeftDefault = DeviceUtils2.dpToPx(8);
    protected int mRightDefault = DeviceUtils2.dpToPx(8);

    /**
     * Back-button margins used for the landscape cases in resetViewMargin.
     */
    protected int mLandTopDefault = DeviceUtils2.dpToPx(8);
    protected int mLandLeftDefault = DeviceUtils2.dpToPx(16);

    //竖屏的返回键位置不同
    protected int mPortraitTopDefault = DeviceUtils2.dpToPx(3);
    protected int mPortraitLeftDefault = DeviceUtils2.dpToPx(13);
    /**
     * Inner padding of the 37dp back button in super-large font mode.
     */
    protected int sBackPadding = DeviceUtils2.dpToPx(4);
    /**
     * Extra touch area added on each side of the back button.
     */
    protected int sExpandPaddingPetty = DeviceUtils2.dpToPx(10);

    /**
     * Extra top margin for the custom-view slot in immersive landscape: 10dp when curve mode is
     * on, otherwise 0.
     */
    protected int mCurvePadding = 0;
    /**
     * mHasCutout and mIsImmersive are fixed in the constructor and choose the branch taken in
     * resetViewMargin.
     */
    protected boolean mHasCutout = false;
    protected boolean mIsImmersive = false;


    public AbsPelraVoLayer(ViewGroup parentView, QYPelraVoLayerConfig config){
        this(parentView, config, null);
    }

    public AbsPelraVoLayer(ViewGroup parentView, QYPelraVoLayerConfig config, IVideoViewStatus videoViewStatus){
        mParentView = parentView;
        mQYPelraVoLayerConfig = config;
        mVideoViewStatus = videoViewStatus;
        // Without a parent the layer stays uninitialised: initView is not called, and show and
        // onScreenSizeChanged return early while mBackImg is null.
        if(parentView != null) {
            mContext = PlayerCommonParameterHelper.getOriginalContext(parentView.getContext());

            mCurvePadding = CurveModeUtils.isCurveModeEnabled() ? DeviceUtils2.dpToPx(10) : 0;

            // initView runs inside this superclass constructor, so subclass field initialisers
            // have not run yet. The slot lookups below only fill mCustomViewLayout if initView did
            // not, searching the parent first and then the container.
            initView();
            if (mCustomViewLayout == null) {
                mCustomViewLayout = (RelativeLayout) findViewById(mParentView, "player_msg_layer_custom_view");
            }
            if (mCustomViewLayout == null) {
                mCustomViewLayout = (RelativeLayout) findViewById(mViewContainer, "player_msg_layer_custom_view");
            }

            // Immersive mode needs cutout support and a config that does not turn it off. A null
            // config does not turn it off.
            boolean isDisableByConfig = mQYPelraVoLayerConfig != null && !mQYPelraVoLayerConfig.isEnableImmersive();
            mIsImmersive = CutoutUtil.supportsCutout(mParentView) && !isDisableByConfig;
            mStatusHeight = DeviceUtils2.getStatusBarHeight(mContext);
            mHasCutout = NotchUtils.hasNotch(mParentView);

            // The touch area grows by 10dp on every side before the first visibility pass, which
            // uses the current landscape state.
            if (mBackImg != null) {
                TouchAreaHelper.expandTouchArea(mBackImg, sExpandPaddingPetty, sExpandPaddingPetty, sExpandPaddingPetty, sExpandPaddingPetty);
                processBackVisibility(ScreenUtil.isLandscape(mContext));
            }
        }
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void show() {
        // resetViewMargin dereferences mBackImg, so nothing happens until initView has set it.
        if (mBackImg == null) {
            return;
        }
        resetViewMargin();
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int videoWidth, int videoHeight) {
        //如果没有初始化完成，则跳过此方法
        if(mBackImg == null){
            return;
        }

        // More-button visibility is recomputed on each size change, because orientation and config
        // can have changed.
        if (mMoreBtn != null) {
            if (isShowMoreButton()) {
                mMoreBtn.setVisibility(View.VISIBLE);
            } else {
                mMoreBtn.setVisibility(View.GONE);
            }
        }

        // Margins are set first, then the back button is resized and shown or hidden for the new
        // full-screen state.
        resetViewMargin();
        processBackVisibility(isFullScreen);
    }

    /**
     * Empty hooks for subclasses; the presenter forwards split-screen, animation and right-panel
     * events here.
     */
    public void onSplitScreenAnimationStart(boolean isJustCloseAnimation) {

    }

    public void onSplitScreenModeCloseAnimationEnd() {

    }

    public void onAnimationUpdate(boolean isJustCloseAnimation, int floatWidth, int floatHeight) {

    }

    public void onRightPanelShowOrHide(boolean isShow,  int panelWidth) {
    }

    /**
     * Needs a non-null mBackImg. With super-large font outside full screen, the button becomes
     * 37dp square with 4dp padding and a background. Otherwise it is sized from 24dp through
     * VideoSizeUtils.adapterFontSize, with no padding and no background.
     */
    public void processBackVisibility(boolean isFullScreen) {
        if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE && !isFullScreen) {
            mBackImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = mBackImg.getLayoutParams();
            params.width = ScreenUtils.dipToPxInt(37);
            params.height = ScreenUtils.dipToPxInt(37);
            mBackImg.setLayoutParams(params);

            mBackImg.setPadding(sBackPadding, sBackPadding, sBackPadding, sBackPadding);
            mBackImg.setBackground(mContext.getDrawable(R.drawable.player_mask_back_btn_bg));
        } else {
            int size = ScreenUtils.dipToPxInt(24);
            VideoSizeUtils.adapterFontSize(mBackImg, 1, size, size);

            mBackImg.setPadding(0, 0, 0, 0);
            mBackImg.setBackground(null);
        }

        // When the config hides either the portrait back or the back button, the button shows only
        // in full screen on a landscape device. For example, isShowPortraitBack false, full screen
        // and portrait gives GONE. Otherwise visibility is left as it was.
        if(mQYPelraVoLayerConfig != null){
            if(!mQYPelraVoLayerConfig.isShowPortraitBack() || !mQYPelraVoLayerConfig.isShowBack()){
                if(Logger2.isDebug()) {
                    Logger2.info(TAG, " processBackVisibility is landscape = ", ScreenUtil.isLandscape(mContext));
                }
                if(isFullScreen && ScreenUtil.isLandscape(mContext)){
                    mBackImg.setVisibility(View.VISIBLE);
                } else {
                    mBackImg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null mVideoViewStatus is treated as not landscape, as in resetViewMargin.
     */
    protected boolean isShowMoreButton() {
        // A null config counts as false; teen mode or the helper's mode also hides the button.
        return (mQYPelraVoLayerConfig != null ? mQYPelraVoLayerConfig.isIshShowMoreButton() : false)
                && !TeenModeAdapterUtils.isTeenMode() && !TalriTiaHelper.isTalriTia()
                && !(mVideoViewStatus != null && mVideoViewStatus.isScreenLandscape());
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    public void renderWithData() {

    }

    /**
     * Clears listeners and empties the slot. Because the slot is set to null, later addCustomView
     * calls do nothing.
     */
    public void release() {
        if(mViewContainer != null){
            mViewContainer.setOnTouchListener(null);
        }
        if(mBackImg != null){
            mBackImg.setOnClickListener(null);
        }
        if(mCustomViewLayout != null) {
            mCustomViewLayout.removeAllViews();
            mCustomViewLayout = null;
        }
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {

    }

    /**
     * Sets margins, not padding, on the slot. Its layout params must be
     * RelativeLayout.LayoutParams or the cast throws.
     */
    protected void resetCustomViewPadding(int customViewPaddingTop, int customViewPaddingRight) {
        if (mCustomViewLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCustomViewLayout.getLayoutParams();
            layoutParams.topMargin = customViewPaddingTop;
            layoutParams.rightMargin = customViewPaddingRight;

            mCustomViewLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Three cases, checked in order: immersive, notch, neither. For example, in immersive portrait
     * with a 24px status bar at density 2, the back top margin is 24 and the slot top is 24 + 18 =
     * 42. In notch landscape the back left margin is 32 + 24 = 56 and the slot right margin is 16
     * + 24 = 40.
     */
    protected void resetViewMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mBackImg.getLayoutParams();
        if (mIsImmersive) {
            if (mVideoViewStatus != null && mVideoViewStatus.isScreenLandscape()) {
                //Need to use additional checks for pad
                if (BrivoLioUtils.isPadCurrent()) {
                    marginLayoutParams.topMargin = mStatusHeight;
                } else {
                    marginLayoutParams.topMargin = mLandTopDefault;
                }

                marginLayoutParams.leftMargin = mLandLeftDefault;
                resetCustomViewPadding(mTopDefault + mCurvePadding, mRightDefault);
            } else {
                marginLayoutParams.topMargin = mStatusHeight;
                marginLayoutParams.leftMargin = mPortraitLeftDefault;
                resetCustomViewPadding(mStatusHeight + mTopDefault, mRightDefault);
            }
        } else if (mHasCutout) {
            if (mVideoViewStatus != null && mVideoViewStatus.isScreenLandscape()) {
                marginLayoutParams.topMargin = mLandTopDefault;
                marginLayoutParams.leftMargin = mLandLeftDefault + mStatusHeight;
                resetCustomViewPadding(mLandTopDefault, mRightDefault + mStatusHeight);
            } else if (mVideoViewStatus != null && mVideoViewStatus.getPlayPortMode() == 4) {
                marginLayoutParams.topMargin = mPortraitTopDefault + mStatusHeight;
                marginLayoutParams.leftMargin = mPortraitLeftDefault;
                resetCustomViewPadding(mPortraitTopDefault + mStatusHeight, mRightDefault);
            } else {
                marginLayoutParams.topMargin = mPortraitTopDefault;
                marginLayoutParams.leftMargin = mPortraitLeftDefault;
                resetCustomViewPadding(mPortraitTopDefault, mRightDefault);
            }
        } else {
            marginLayoutParams.topMargin = mPortraitTopDefault;
            marginLayoutParams.leftMargin = mPortraitLeftDefault;
            resetCustomViewPadding(mPortraitTopDefault, mRightDefault);
        }
        mBackImg.setLayoutParams(marginLayoutParams);
    }

    protected void resetViewPadding() {
        // Alias kept for callers that ask for padding; it sets the same margins.
        resetViewMargin();
    }

    /**
     * 初始化画面
     */
    public abstract void initView();

    /**
     * 获取具体业务逻辑实现
     */
    public abstract T getIView();

    /**
     * 添加自定义子View
     *
     * @param customView 自定义子View
     */
    @Override
    public void addCustomView(int index, View customView, RelativeLayout.LayoutParams params) {
        // Does nothing without a slot. A view already in the slot is left in place; a view in
        // another parent is detached first, because a view can have only one parent.
        if (mCustomViewLayout != null) {
            if (customView != null && customView.getParent() != null) {
                if(customView.getParent() == mCustomViewLayout){
                    return;
                }
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            if (params != null) {
                mCustomViewLayout.addView(customView, params);
            } else {
                mCustomViewLayout.addView(customView);
            }
        }
    }

    /**
     * Resolves idName through ResourceLookup and returns null for a null parent. The cast to the
     * caller's type is unchecked, so a wrong type fails where the result is assigned.
     */
    public <T> T findViewById(View parent, String idName) {
        if (parent == null) {
            return null;
        }
        return (T) parent.findViewById(ResourceLookup.getIdResId(idName));
    }

    @Override
    public void hide() {

    }

    @Override
    public void onInPipShow() {
        // Hides the layer, inflates the pip view once and reuses it, resets its text each time and
        // detaches it from any old parent. It then adds it full-size to the parent.
        hide();

        if(mPipViewContainer == null) {
            mPipViewContainer = LayoutInflater.from(mContext).inflate(R.layout.PIP_VIEW, null);
        }
        mPipViewContextTxt = mPipViewContainer.findViewById(R.id.pip_text);
        mPipViewContextTxt.setText(R.string.PIP_TIP_TEXT);

        //如果有父布局，先移除掉
        if(mPipViewContainer != null && mPipViewContainer.getParent() != null){
            ((ViewGroup) mPipViewContainer.getParent()).removeView(mPipViewContainer);
        }

        if(mParentView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParentView.addView(mPipViewContainer, params);
            mIsShowing = true;
        }
    }

    @Override
    public void onOutPipShow() {
        // Acts only if the pip view was shown. It removes the view, then reruns show to restore
        // margins.
        if(mIsShowing) {
            hidePipView();
            show();
        }
    }

    @Override
    public void renderPipView() {

    }

    @Override
    public void hidePipView() {
        // Checks the flag as well as the parent, so repeated calls remove the view only once.
        if(mParentView != null && mIsShowing) {
            mParentView.removeView(mPipViewContainer);
            mIsShowing = false;
        }
    }

    /**
     * Only isShowBack is applied here. A null config is stored but leaves visibility unchanged.
     */
    public void updateConfig(QYPelraVoLayerConfig config) {
        mQYPelraVoLayerConfig = config;
        if (mQYPelraVoLayerConfig != null) {
            if (mQYPelraVoLayerConfig.isShowBack()) {
                ViewUtils.visibleView(mBackImg);
            } else {
                ViewUtils.goneViews(mBackImg);
            }
        }
    }

    public void updateLayerWithData(int type, String data){

    }

    public void setFloatHeightForFull(int height, int heightForFull) {

    }

    @Override
    public void updateParentView(ViewGroup parentView, RelativeLayout viewContainer) {
        // Ignores a null or unchanged parent. It removes this layer's container and pip view from
        // the old parent but does not add them to the new one, and a null viewContainer keeps the
        // current container.
        if(parentView != mParentView && parentView != null) {
            if(mParentView != null){
                mParentView.removeView(mViewContainer);
                if(mPipViewContainer != null) {
                    mParentView.removeView(mPipViewContainer);
                }
            }

            if(viewContainer != null) {
                mViewContainer = viewContainer;
            }
            mParentView = parentView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void setVideoViewStatus(IVideoViewStatus videoViewStatus) {
        mVideoViewStatus = videoViewStatus;
    }

}
