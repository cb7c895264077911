/*
 * Builds and drives the purchase prompt that covers the player. It inflates a landscape or
 * portrait layout, fills it from a BuyInfo's buy data, and sends clicks to the presenter as
 * numbered events, some with Bundles. renderWithData stores the data and calls renderCommonLayer,
 * which fills titles, up to two purchase buttons, a bottom link, the background and icons in a
 * fixed order. show() re-inflates the layout through loadViewContent, so the views need a new
 * render afterwards. Lazily created helpers for animation, auto-opening cashiers, ad unlocking and
 * an in-layer vertical cashier work on this layer's button views; the clear* methods stop their
 * timers and effects on pause, resize, click and split-screen changes.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import org.velreren.android.coreplayer.utils.PlayDlanUtils;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.util.FoldScreenCompat;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.SimpleAudioPlayerController;

import app.screen.ScreenUtil;
import app.screen.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.brivolio.BrivoLioUtils;

import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.PolishText;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.RightsPerceptionRes;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import logging.Logger2;

import app.util8.DrawableUtil;

import app.util9.ScreenUtils;

import passport.util.ExceptionLogger;

import broadcast.LocalBroadcast;

import app.callback.ResultCallback;

import logging.LogHolder;

import res.ids.DrawableIds;
import com.velreren.video.child.R;
import res.ids.ViewIds;

public class QyCommonVipBuyLayer extends AbsPlayerVipMaskLayer {
    /**
     * Value of lockContent that marks the third, bottom-link purchase info as locked content in
     * setOnBottomTextClick; setOnButtonClick compares against the same value 2 written inline.
     */
    private static final int LOCKED_CONTENT = 2;
    private BuyInfo mBuyInfo;
    private QiyiComBuyData mQiyiComBuyData;
    private boolean mLandscape;
    /**
     * These helpers are created lazily on first use, and the clear* methods touch them only when
     * non-null, so a helper that was never created needs no cleanup.
     */
    private VipBuyLayerAnimationUtil mVipBuyLayerAnimationUtil;
    private VipBuyVerticalFullCashierUtil mVipBuyVerticalFullCashierUtil;
    private VipBuyLayerAutoCashierUtil mVipBuyLayerAutoCashierUtil;
    private VipBuyLayerAdUnlockUtil mVipBuyLayerAdUnlockUtil;
    /**
     * Compared with the current port mode in onScreenSizeChanged; a difference forces hide() and
     * show(), so the layout is inflated again for the new mode.
     */
    private int mPortMode;//记录播放器上次的模式
    /**
     * Set by onAnimationUpdate and onSplitScreenAnimationStart, and cleared by the close-animation
     * end and by loadViewContent; while it is true, onScreenSizeChanged clears effects and then
     * stops without re-laying out.
     */
    private boolean isSpliting = false;//是否触发了分屏操作
    /**
     * True only in portrait when buttonDisplayStyle is 1. It switches the button radius, turns off
     * button effects and picks the first frame as background; the float-layer animation and the
     * in-layer cashier run only in this mode.
     */
    private boolean isVerticalFull = false;//false-横向,true-竖向
    /**
     * -1 means no vertical offset has been measured yet; playFloatLayerAnimator measures it once
     * and reuses it on later frames.
     */
    private float mMoveY = -1;

    public QyCommonVipBuyLayer(ViewGroup viewContainer, IVideoViewStatus iVideoViewStatus, QYPelraVoLayerConfig iQYPelraVoLayerConfig) {
        super(viewContainer, iVideoViewStatus, iQYPelraVoLayerConfig);
        // initView skips the inflate on pad, so pad devices load the layout here and other devices
        // load it in initView.
        if (BrivoLioUtils.isPadCurrent()) {
            //pad版在构造时加载布局
            loadViewContent();
        }
        mLandscape = ScreenUtil.isLandscapeScreen();
        // On pad, full-screen playing (port mode 2 or 4) decides landscape instead of the screen
        // orientation, as in loadViewContent and setOnButtonClick.
        if (BrivoLioUtils.isPadCurrent()) {
            mLandscape = isFullScreenPlaying();
        }
    }

    //主界面的视图内容（非分屏的内容）
    private View mCommonLayer;
    //分屏界面的视图内容（非Pad的分屏内容）
    private RelativeLayout mSplitView;
    //IP形象和背景图
    private ImageView mIpIcon, mIpBgImg;
    private View mIpSpace;
    private LinearLayout mButtonLayout, mInfoLayer;
    private RelativeLayout mRightPurchaseBtnLayout, mLeftPurchaseBtnLayout, mVerticalfullcashiercontainer;
    private TextView mRightPurchaseBtn, mLeftPurchaseBtn, mBackToMainVideoText, mToStoryLine;
    private LinearLayout mRightsPerceptionLayout, mLoginLinearLayout;
    private ImageView mRightsPerceptionIcon1, mRightsPerceptionIcon2, mRightsPerceptionIcon3, mRightsPerceptionIcon4;
    private TextView mBottomTitle, mHeadTitle, mSubHeadTitle, mPlayerTitle;
    private View right_button_mask;
    //按钮对应的气泡
    private View left_coupon_container, right_coupon_container;
    private TextView left_bubble, right_bubble;
    private ImageView left_bubble_mask, right_bubble_mask;

    /**
     * Resolves "solid", "hollow" or "" for one button. Index 0 is the right button and reads the
     * suffix of doubleButtonStyle; index 1 is the left button and reads its prefix. For example,
     * with two buttons and doubleButtonStyle "left_hollow_right_solid", index 0 gives "solid" and
     * index 1 gives "hollow". With one button only singleButtonStyle counts. Any unmatched case
     * returns "", and setButtonStyle then applies that side's default. mQiyiComBuyData must
     * already be set.
     */
    private String getButtonSolidStyle(int index, int buttonCount) {
        if (buttonCount == 1 && !TextUtils.isEmpty(mQiyiComBuyData.singleButtonStyle)) {
            if ("solid".equalsIgnoreCase(mQiyiComBuyData.singleButtonStyle)) {
                return "solid";
            } else if ("hollow".equalsIgnoreCase(mQiyiComBuyData.singleButtonStyle)) {
                return "hollow";
            }
        } else if (buttonCount >= 2 && !TextUtils.isEmpty(mQiyiComBuyData.doubleButtonStyle)) {
            if (index == 0) {
                if (mQiyiComBuyData.doubleButtonStyle.endsWith("right_solid")) {
                    return "solid";
                } else if (mQiyiComBuyData.doubleButtonStyle.endsWith("right_hollow")) {
                    return "hollow";
                }
            } else if (index == 1) {
                if (mQiyiComBuyData.doubleButtonStyle.startsWith("left_solid")) {
                    return "solid";
                } else if (mQiyiComBuyData.doubleButtonStyle.startsWith("left_hollow")) {
                    return "hollow";
                }
            }
        }
        return "";
    }

    /**
     * Fixes the button height at 32 dp and picks the fill and text color from the side,
     * lockContent and style. The defaults differ by side: an empty style gives the right button
     * the gradient fill, while the left button gets the rounded fill unless lockContent is 11,
     * where it also defaults to the gradient. The radius comes from getButtonRadius, so
     * isVerticalFull must be set before this runs.
     */
    private void setButtonStyle(TextView button, boolean isRight, String style) {
        if (button == null) {
            return;
        }
        int radius = getButtonRadius();
        android.view.ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.height = ScreenUtils.dipToPxInt(32);
        button.setLayoutParams(layoutParams);

        if (isRight) {
            // Under lockContent 11 the right button's gradient uses its own color pair; its hollow
            // case matches the other branches.
            if (mQiyiComBuyData.getLockContent() == 11) {//lockContent为11时右侧按钮特殊样式
                if ("hollow".equals(style)) {
                    DrawableUtil.setSolidRounded(button, 0x19FFFFFF, radius);
                    button.setTextColor(Color.WHITE);
                } else {
                    DrawableUtil.setUniformGradient(button, 0xffffd6da, 0xffffb5bb, radius);
                    button.setTextColor(0xffd3121a);
                }
            } else {
                if ("hollow".equals(style)) {
                    DrawableUtil.setSolidRounded(button, 0x19FFFFFF, radius);
                    button.setTextColor(Color.WHITE);
                } else {
                    DrawableUtil.setUniformGradient(button, 0xfffee48c, 0xffffcc8c, radius);
                    button.setTextColor(0xff663800);
                }
            }
        } else {
            if (mQiyiComBuyData.getLockContent() == 11) {//lockContent为11时左侧按钮样式
                if ("hollow".equals(style)) {
                    DrawableUtil.setSolidRounded(button, 0x19FFFFFF, radius);
                    button.setTextColor(Color.WHITE);
                } else {
                    DrawableUtil.setUniformGradient(button, 0xfffee48c, 0xffffcc8c, radius);
                    button.setTextColor(0xff663800);
                }
            } else {
                if ("solid".equals(style)) {
                    DrawableUtil.setUniformGradient(button, 0xfffee48c, 0xffffcc8c, radius);
                    button.setTextColor(0xff663800);
                } else {
                    DrawableUtil.setSolidRounded(button, 0x19FFFFFF, radius);
                    button.setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * When the purchase info carries bubble text, shows the container with that text and starts
     * the bubble animation. Otherwise the container becomes INVISIBLE, which keeps its space in
     * the layout. value must be non-null; showTwoButtons passes only entries it has checked.
     */
    private void setButtonBubble(QYPurchaseInfo value, View container, TextView bubble, ImageView buttonMask) {
        if (container == null) {
            return;
        }
        String buttonBubble = value.getButtonBubble();
        if (!TextUtils.isEmpty(buttonBubble)) {
            bubble.setText(buttonBubble);
            //实底
            DrawableUtil.setSolidRounded(bubble, 0xffff8000, 8f);
            container.setVisibility(View.VISIBLE);
            // The same animation helper serves showButtonEffect, and clearEffect stops both
            // effects through this one instance.
            if (mVipBuyLayerAnimationUtil == null) {
                mVipBuyLayerAnimationUtil = new VipBuyLayerAnimationUtil();
            }
            mVipBuyLayerAnimationUtil.showBubbleDynamicEffect(mContext, value, container, bubble, buttonMask);
        } else {
            container.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 显示按钮的效果，竖版样式不显示
     */
    private void showButtonEffect(TextView verticalButton, View effectView) {
        // Vertical mode skips the effect, so only the horizontal layouts show it.
        if (isVerticalFull) {
            return;
        }
        if (mVipBuyLayerAnimationUtil == null) {
            mVipBuyLayerAnimationUtil = new VipBuyLayerAnimationUtil();
        }
        // The effect is tied to the current tvId and the buy data; clearEffect later passes the
        // same buy data to clearButtonEffect.
        mVipBuyLayerAnimationUtil.showButtonEffect(
                mCallback.getActivity(),
                getCurrentPlayVideoTvId(),
                mQiyiComBuyData,
                verticalButton,
                effectView
        );
    }

    /**
     * Hands one button to the auto-cashier helper with page and pingback context, and returns the
     * rseat the helper chooses; showTwoButtons sends it with the button's show pingback. When the
     * helper reports "click", the tap path runs with isAuto true and isAutoPull false, so no
     * auto-pull cashier payload is attached.
     */
    private String showAutoFromButton(TextView button, QYPurchaseInfo value) {
        LogHolder.log("viptagplayer", "showAutoFromButton");
        if (mVipBuyLayerAutoCashierUtil == null) {
            mVipBuyLayerAutoCashierUtil = new VipBuyLayerAutoCashierUtil();
        }
        // The pingback page name comes from the player's port mode, with 0 when no view status
        // exists. showAutoFromCashier, showAdInfo and doLoginWithAnimation use the same
        // derivation.
        int rpage = mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0;
        String resolvePageName = PingbackReporter.resolvePageName(rpage);
        String rseat = mVipBuyLayerAutoCashierUtil.showAutoFromButton(
                mCallback.getActivity(),
                mQiyiComBuyData,
                value,
                resolvePageName,
                getS2(),
                getS3(),
                getS4(),
                getCurrentPlayVideoAlbumId(),
                getCurrentPlayVideoTvId(),
                button,
                new ResultCallback() {
                    @Override
                    public void onResult(String code, Object object) {
                        if (!TextUtils.isEmpty(code)) {
                            if ("click".equals(code)) {
                                setOnButtonClick(value, true, false);
                            }
                        }
                    }
                }
        );
        return rseat;
    }

    /**
     * Lets the auto-cashier helper open a cashier without a tap; it reports back through a code.
     * "neiqian" and "split" forward the Bundle to the presenter as events 53 and 62, "back" sends
     * event 1, and "blurBg" blurs the split view. After any non-empty code, the ad timer,
     * auto-cashier timers and effects are cleared, so one auto action ends the others.
     */
    private void showAutoFromCashier() {
        LogHolder.log("viptagplayer", "showAutoFromCashier,");
        if (mVipBuyLayerAutoCashierUtil == null) {
            mVipBuyLayerAutoCashierUtil = new VipBuyLayerAutoCashierUtil();
        }
        int rpage = mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0;
        String resolvePageName = PingbackReporter.resolvePageName(rpage);
        mVipBuyLayerAutoCashierUtil.showAutoFromCashier(
                mCallback.getActivity(),
                mQiyiComBuyData,
                resolvePageName,
                getS2(),
                getS3(),
                getS4(),
                getCurrentPlayVideoAlbumId(),
                mRightPurchaseBtn,
                mLeftPurchaseBtn,
                mSplitView,
                getVideoTitle(),
                new ResultCallback() {
                    @Override
                    public void onResult(String code, Object object) {
                        if (!TextUtils.isEmpty(code)) {
                            if ("neiqian".equals(code)) {//展示半屏页，需要处理页面跳转打开半屏浮层
                                if (object instanceof Bundle) {
                                    if (mPresenter != null) {
                                        mPresenter.onClickEventWithParam(53, (Bundle) object);
                                    }
                                }
                            } else if ("split".equals(code)) {//展示分屏，添加分屏界面
                                if (object instanceof Bundle) {
                                    if (mPresenter != null) {
                                        mPresenter.onClickEventWithParam(62, (Bundle) object);
                                    }
                                }
                            } else if ("back".equals(code)) {//点击返回，退出到普通界面
                                if (mPresenter != null) {
                                    mPresenter.onClickEvent(1);
                                }
                            } else if ("blurBg".equals(code)) {//模糊背景图
                                blurBg(mSplitView);
                            }
                            // The clearing runs for unknown codes too, as long as the code is not
                            // empty.
                            clearAdTimer();
                            clearAutoCashierTimerAndData();
                            clearEffect();
                        }
                    }
                },
                isFullScreenPlaying()
        );
    }

    /**
     * Micro unlock takes precedence: when checkShowMicroAdInfo handles it, the ad-unlock flow is
     * skipped. Otherwise, for businessType 1, a new ad-unlock helper is assigned and works on the
     * left and right buttons, so showTwoButtons must fill them first, as renderCommonLayer does.
     */
    private void showAdInfo() {
        //已展示免广告解锁时，不再展示广告解锁
        boolean micro = checkShowMicroAdInfo();
        if (micro) {
            return;
        }
        if (mQiyiComBuyData.businessType == 1) {
            mVipBuyLayerAdUnlockUtil = new VipBuyLayerAdUnlockUtil();
            int rpage = mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0;
            String resolvePageName = PingbackReporter.resolvePageName(rpage);
            mVipBuyLayerAdUnlockUtil.showAdInfo(
                    mCallback.getActivity(),
                    mPresenter,
                    mQiyiComBuyData.getPurchaseData(),
                    getPS2(),
                    resolvePageName,
                    mLeftPurchaseBtn,
                    mLeftPurchaseBtnLayout,
                    mRightPurchaseBtn,
                    mRightPurchaseBtnLayout,
                    getButtonRadius(),
                    mHashCode
            );
        }
    }

    /**
     * 获取可以免广告解锁的按钮信息
     */
    private QYPurchaseInfo gettMicroUnLockedInfo() {
        // Returns the first purchase entry whose button type is "7", but only when businessType
        // and contentType are both 1. In every other case, including missing data or list, it
        // returns null.
        if (mQiyiComBuyData != null
                && mQiyiComBuyData.businessType == 1
                && mQiyiComBuyData.contentType == 1) {
            List<QYPurchaseInfo> purchaseData = mQiyiComBuyData.getPurchaseData();
            if (purchaseData != null) {
                int size = purchaseData.size();
                for (int i = 0; i < size; i++) {
                    QYPurchaseInfo qyPurchaseInfo = purchaseData.get(i);
                    if (TextUtils.equals(qyPurchaseInfo.getButtonType(), "7")) {
                        return qyPurchaseInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * true: 命中了免广告解锁实验，且存在对应的按钮数据
     */
    @Override
    public boolean isMicroUnLocked() {
        // Both conditions must hold, the experiment flag from the ad-unlock helper and a type "7"
        // entry; either one false gives false.
        boolean hitNonVipMicroUnlockedAB = VipBuyLayerAdUnlockUtil.hitNonVipMicroUnlockedAB();
        return hitNonVipMicroUnlockedAB && gettMicroUnLockedInfo() != null;
    }

    /**
     * Returns false without creating a helper when no type "7" entry exists. Otherwise the helper
     * decides, given the button pair showing that entry and the click pingback map.
     */
    private boolean checkShowMicroAdInfo() {
        QYPurchaseInfo info = gettMicroUnLockedInfo();
        if (info != null) {
            if (mVipBuyLayerAdUnlockUtil == null) {
                mVipBuyLayerAdUnlockUtil = new VipBuyLayerAdUnlockUtil();
            }
            return mVipBuyLayerAdUnlockUtil.checkShowMicroAdInfo(mPresenter, info, getMicroUnLockedViews(info), getClickPingbackParams(info));
        }
        return false;
    }

    /**
     * Finds which visible button shows the entry by comparing the button's tag with info by
     * reference. showTwoButtons sets those tags to the list entries themselves, so a match is
     * possible only after it has run. The left button is checked first; the result is null when
     * neither matches.
     */
    private Pair<View, View> getMicroUnLockedViews(QYPurchaseInfo info) {
        if (mLeftPurchaseBtn != null && mLeftPurchaseBtn.getVisibility() == View.VISIBLE) {
            Object tag = mLeftPurchaseBtn.getTag();
            if (tag instanceof QYPurchaseInfo && tag == info) {
                return new Pair<>(mLeftPurchaseBtn, mLeftPurchaseBtnLayout);
            }
        }
        if (mRightPurchaseBtn != null && mRightPurchaseBtn.getVisibility() == View.VISIBLE) {
            Object tag = mRightPurchaseBtn.getTag();
            if (tag instanceof QYPurchaseInfo && tag == info) {
                return new Pair<>(mRightPurchaseBtn, mRightPurchaseBtnLayout);
            }
        }
        return null;
    }

    /**
     * Adds the fixed click fields to the map returned by getButtonPingback, or to a new map when
     * that is null, overwriting any keys already present. The album id goes under both "aid" and
     * "sqpid", and the cid under both "sc1" and "c1".
     */
    private Map<String, String> getClickPingbackParams(QYPurchaseInfo info) {
        Map<String, String> r = info.getButtonPingback();
        if (r == null) {
            r = new HashMap<>();
        }
        r.put("rpage", getPingbackRpage());
        r.put("t", "20");
        r.put("aid", getCurrentPlayVideoAlbumId());
        r.put("sqpid", getCurrentPlayVideoAlbumId());
        r.put("sc1", getCurrentPlayVideoCid());
        r.put("c1", getCurrentPlayVideoCid());
        r.put("r", getCurrentPlayVideoTvId());
        return r;
    }

    /**
     * Fills up to four icon views from the rights list when displayType is not "1"; entries past
     * the fourth are ignored, and icons past the list size are left untouched. An empty or missing
     * list hides the whole row. The row and icons are bound only when the landscape layout is
     * inflated.
     */
    private void show4RightsIcons() {
        if (!"1".equals(mQiyiComBuyData.displayType)) {
            if (mRightsPerceptionLayout != null) {
                List<RightsPerceptionRes> reses = mQiyiComBuyData.getRightsPerceptionReses();
                if (reses == null || reses.size() <= 0) {
                    mRightsPerceptionLayout.setVisibility(View.GONE);
                } else {
                    mRightsPerceptionLayout.setVisibility(View.VISIBLE);
                    int size = reses.size();
                    if (size >= 1) {
                        mRightsPerceptionIcon1.setTag(reses.get(0).getIcon());
                        ImageLoader.displayFromTag(mRightsPerceptionIcon1);
                        if (size >= 2) {
                            mRightsPerceptionIcon2.setTag(reses.get(1).getIcon());
                            ImageLoader.displayFromTag(mRightsPerceptionIcon2);
                            if (size >= 3) {
                                mRightsPerceptionIcon3.setTag(reses.get(2).getIcon());
                                ImageLoader.displayFromTag(mRightsPerceptionIcon3);
                                if (size >= 4) {
                                    mRightsPerceptionIcon4.setTag(reses.get(3).getIcon());
                                    ImageLoader.displayFromTag(mRightsPerceptionIcon4);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Maps the first purchase entry to the right button and the second to the left, so the right
     * button carries the primary offer. The left button is hidden first and shown only when a
     * second non-null entry exists. Text, style, auto-cashier, bubble and show pingbacks apply
     * only when the entry has button text, but the tag is set either way; the effect is added on
     * the right only. A null or empty list leaves both buttons as inflated.
     */
    private void showTwoButtons() {
        List<QYPurchaseInfo> purchaseData = mQiyiComBuyData.getPurchaseData();
        if (purchaseData != null && purchaseData.size() > 0) {
            if (purchaseData.get(0) != null) {
                mLeftPurchaseBtn.setVisibility(View.GONE);
                mLeftPurchaseBtnLayout.setVisibility(View.GONE);
                mRightPurchaseBtn.setVisibility(View.VISIBLE);
                mRightPurchaseBtnLayout.setVisibility(View.VISIBLE);
                QYPurchaseInfo qyPurchaseInfo = purchaseData.get(0);
                String buttonText = qyPurchaseInfo.getButtonText();
                if (!TextUtils.isEmpty(buttonText)) {
                    mRightPurchaseBtn.setText(buttonText);
                    // buttonCount is the full list size, so a three-entry list also takes its
                    // styles from doubleButtonStyle.
                    setButtonStyle(mRightPurchaseBtn, true, getButtonSolidStyle(0, purchaseData.size()));
                    showButtonEffect(mRightPurchaseBtn, right_button_mask);
                    //显示自动弹收银台的样式
                    String rseat = showAutoFromButton(mRightPurchaseBtn, qyPurchaseInfo);
                    //按钮对应气泡
                    setButtonBubble(qyPurchaseInfo, right_coupon_container, right_bubble, right_bubble_mask);

                    send21ShowFromBubble(qyPurchaseInfo.getButtonPromotion());
                    send21ShowFromButton(qyPurchaseInfo.getButtonPingback(), rseat);
                }
                // The tag holds the entry object itself; getMicroUnLockedViews compares it by
                // reference.
                mRightPurchaseBtn.setTag(purchaseData.get(0));
            }
            if (purchaseData.size() > 1) {
                if (purchaseData.get(1) != null) {
                    mLeftPurchaseBtn.setVisibility(View.VISIBLE);
                    mLeftPurchaseBtnLayout.setVisibility(View.VISIBLE);
                    QYPurchaseInfo qyPurchaseInfo = purchaseData.get(1);
                    String buttonText = qyPurchaseInfo.getButtonText();
                    if (!TextUtils.isEmpty(buttonText)) {
                        mLeftPurchaseBtn.setText(buttonText);
                        setButtonStyle(mLeftPurchaseBtn, false, getButtonSolidStyle(1, purchaseData.size()));
                        //显示自动弹收银台的样式
                        String rseat = showAutoFromButton(mLeftPurchaseBtn, qyPurchaseInfo);
                        //按钮对应气泡
                        setButtonBubble(qyPurchaseInfo, left_coupon_container, left_bubble, left_bubble_mask);

                        send21ShowFromBubble(qyPurchaseInfo.getButtonPromotion());
                        send21ShowFromButton(qyPurchaseInfo.getButtonPingback(), rseat);
                    }
                    mLeftPurchaseBtn.setTag(purchaseData.get(1));
                }
            }
        }
    }

    /**
     * 是否是全屏播放
     */
    private boolean isFullScreenPlaying() {
        // Port modes 4 and 2 count as full-screen; any other mode, or a missing callback, gives
        // false.
        if (mCallback == null) {
            return false;
        }
        if (mCallback.getPlayPortMode() == 4 || mCallback.getPlayPortMode() == 2) {
            return true;
        }
        return false;
    }

    /**
     * 设置背景模糊效果
     *
     * @param bgView 需要绘制背景的布局控件
     */
    private void blurBg(final View bgView) {
        // Picks the picture, where in vertical mode a non-empty first frame replaces the buy-data
        // picture, and returns when none is left. With displayType "1" and an IP background view,
        // it shows the picture unblurred over a black background. Otherwise it hides that view,
        // loads the bitmap asynchronously, box-blurs it in place and sets a LayerDrawable of the
        // blurred bitmap under a ColorDrawable overlay. A load error leaves the current background
        // as it is.
        if (bgView == null) {
            return;
        }
        String picurl = mQiyiComBuyData.getPicture();
        LogHolder.log("viptagplayer", "blurBg,picUrl:" + picurl);
        if (isVerticalFull) {//竖向显示首帧
            String firstFrame = getFirstFrame();
            LogHolder.log("viptagplayer", "blurBg,firstFrame:" + firstFrame);
            if (!TextUtils.isEmpty(firstFrame)) {
                picurl = firstFrame;
            }
        }
        if (TextUtils.isEmpty(picurl)) {
            Logger2.e("viptagplayer", "blurBg but picurl null");
            return;
        }
        if (mIpBgImg != null && "1".equals(mQiyiComBuyData.displayType)) {
            //ip情况下，需要显示ip大图时
            LogHolder.log("viptagplayer", "blurBg,displaytype=1:" + picurl);
            mIpBgImg.setVisibility(View.VISIBLE);
            mIpBgImg.setTag(picurl);
            ImageLoader.displayFromTag(mIpBgImg);
            //背景底色设置为纯黑色，但是不blur
            bgView.setBackgroundColor(0xff000000);
        } else {
            //非IP情况下，blur
            LogHolder.log("viptagplayer", "blurBg,normal:" + picurl);
            if (mIpBgImg != null) {
                mIpBgImg.setVisibility(View.GONE);
            }
            ImageLoader.loadUrlWithFlag(mContext, picurl, new AbstractImageLoader.ImageLoadListener() {
                @Override
                public void onSuccessResponse(Bitmap response, String url) {
                    try {
                        // The blur and drawable setup run in the load callback; a runtime
                        // exception there is logged and the previous background stays.
                        IterativeBoxBlurFilter.boxBlurBitmapInPlace(response, 4, 10);
                        Drawable bitmapDrawable = new BitmapDrawable(response);
                        Drawable color = new ColorDrawable(0x99000000);
                        Drawable[] arrayDrawable = new Drawable[]{bitmapDrawable, color};
                        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
                        bgView.setBackground(layerDrawable);
                    } catch (RuntimeException e) {
                        ExceptionLogger.d(e);
                    }
                }

                @Override
                public void onErrorResponse(final int code) {
                }
            }, false);
        }
    }


    /**
     * Adds the view only when the cast button is missing or not visible and the custom layout
     * exists; otherwise the view is not added. A view already in mCustomViewLayout is left alone,
     * and a view with another parent is detached first, because Android throws when a view that
     * has a parent is added again.
     */
    @Override
    public void addCustomView(View view, RelativeLayout.LayoutParams params) {
        if ((mBtnCast == null || mBtnCast.getVisibility() != View.VISIBLE) && mCustomViewLayout != null) {
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mCustomViewLayout) {
                    return;
                }
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (params != null) {
                mCustomViewLayout.addView(view, params);
                return;
            }
            mCustomViewLayout.addView(view);
        }
    }

    /**
     * When isSmall is false, the split view fades in as rightMargin shrinks and the common layer
     * fades by the complement. For example, maxRightMargin 400 and rightMargin 100 give ((300 ×
     * 10000) / 400) / 10000 = 0.75, so the split view gets alpha 0.75 and the common layer 0.25.
     * Every call marks split mode as active.
     */
    @Override
    public void onAnimationUpdate(boolean isSmall, int rightMargin, int maxRightMargin) {
        LogHolder.log("viptagplayer", "onAnimationUpdate," + isSmall);
        if (!isSmall) {
            float alpha = ((maxRightMargin - rightMargin) * 10000f / maxRightMargin) / 10000;
            if (mSplitView != null) {
                mSplitView.setAlpha(alpha);
            }
            if (mViewContainer != null && mCommonLayer != null) {
                mCommonLayer.setAlpha(1f - alpha);
            }
        }
        isSpliting = true;
    }

    /**
     * Ends split mode: hides the split view, clears the auto-cashier state and resets isSpliting,
     * so later screen-size changes re-lay out the layer again.
     */
    @Override
    public void onSplitScreenModeCloseAnimationEnd() {
        LogHolder.log("viptagplayer", "onSplitScreenModeCloseAnimationEnd");
        if (mSplitView != null) {
            mSplitView.setVisibility(View.GONE);
        }
        clearAutoCashierTimerAndData();
        isSpliting = false;
    }

    /**
     * Only on pad does an opening right panel stop the ad timer, the auto-cashier flows and the
     * effects.
     */
    @Override
    public void onRightPanelShowOrHide(boolean isShown, int callfrom) {
        LogHolder.log("viptagplayer", "onRightPanelShowOrHide,show:" + isShown);
        if (isShown && BrivoLioUtils.isPadCurrent()) {
            clearAdTimer();
            clearAutoCashierTimerAndData();
            clearEffect();
        }
    }


    /**
     * Forwards results to the vertical cashier helper only while one exists; after hide() drops
     * it, results stop here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHolder.debug("devuser", "onActivityResult , 9999_2");
        if (mVipBuyVerticalFullCashierUtil != null) {
            LogHolder.debug("devuser", "onActivityResult , 9999_3");
            mVipBuyVerticalFullCashierUtil.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Works only while the layer is showing. Effects and timers stop first; during a split the
     * method then returns so the split animation keeps control. A changed port mode, a missing
     * view status or a fold screen forces hide() and show(), which inflate the layout again.
     * Unless the layer is vertical with unchanged orientation, the buy data is dropped and the
     * presenter is asked to render again to refill the views.
     */
    @Override
    public void onScreenSizeChanged(boolean isLandscape, int videoWidth, int videoHeight) {
        super.onScreenSizeChanged(isLandscape, videoWidth, videoHeight);
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.onScreenSizeChanged 1");
        if (!mIsShowing) {
            return;
        }
        clearEffect();
        clearAdTimer();
        clearAutoCashierTimerAndData();
        if (isSpliting) {
            LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.onScreenSizeChanged 4");
            return;
        }
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.onScreenSizeChanged 2");
        //重新加载布局
        if (mVideoViewStatus == null || mPortMode != mVideoViewStatus.getPlayPortMode() || FoldScreenCompat.isFoldScreen(mContext)) {
            //播放器发生了切屏场景时，重新加载布局时横竖屏布局
            LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.onScreenSizeChanged 3");
            // hide() runs before show() so the vertical cashier helper is torn down before
            // loadViewContent replaces the views it holds.
            hide();
            show();
        }
        if (mVideoViewStatus != null) {
            mPortMode = mVideoViewStatus.getPlayPortMode();
        }
        if ((isLandscape != mLandscape) || !isVerticalFull) {
            // With the data set to null, click handlers and the clear helpers see no buy data
            // until the presenter renders again.
            mQiyiComBuyData = null;
            mLandscape = isLandscape;
            if (mPresenter != null) {
                mPresenter.renderWithData();
            }
        }
        syncBuyInfoLayoutPadding();
    }

    private void syncBuyInfoLayoutPadding() {

    }


    /**
     * When the split closes, the common layer is rendered again from the stored data before the
     * animation runs, so it is filled while it fades back in. Orientation here comes from the
     * screen alone, not the pad rule. isSpliting is set in both directions.
     */
    @Override
    public void onSplitScreenAnimationStart(boolean shown) {
        LogHolder.log("viptagplayer", "onSplitScreenAnimationStart," + shown);
        if (!shown) {
            //执行非分屏的UI渲染保证UI连续
            if (mBuyInfo != null && mQiyiComBuyData != null) {
                boolean landscape = ScreenUtil.isLandscapeScreen();
                renderCommonLayer(landscape);
            }
        }
        isSpliting = true;
    }


    /**
     * Returns 19 in vertical mode and 16 otherwise, so isVerticalFull must be set before buttons
     * are styled, as renderWithData does.
     */
    private int getButtonRadius() {
        if (isVerticalFull) {
            return 19;
        }
        return 16;
    }

    /**
     * Creates a new container on each call when a context exists; non-pad devices inflate into it
     * right away, while pad devices inflate from the constructor.
     */
    @Override
    public void initView() {
        if (mContext != null) {
            mViewContainer = new RelativeLayout(mContext);
        }
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.initView");
        //非pad版在初始化时加载布局
        if (!BrivoLioUtils.isPadCurrent()) {
            loadViewContent();
        }

    }

    /**
     * Replaces the container's whole content with the landscape or portrait layout and binds the
     * view fields again, so the new views hold layout defaults until a render fills them. Vertical
     * layout is chosen only in portrait and only from the last BuyInfo given to renderWithData, so
     * it is false before any data arrives. The port mode is recorded, split state is reset and a
     * broadcast asks for the interactive banner to hide.
     */
    private void loadViewContent() {
        if (mContext == null || mViewContainer == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        boolean isLandscape = ScreenUtil.isLandscapeScreen();
        // On pad, full-screen playing stands in for landscape, as in the constructor and
        // setOnButtonClick.
        if (BrivoLioUtils.isPadCurrent()) {
            //Pad场景，根据当前播放器的种类进行外部加载的渲染
            isLandscape = isFullScreenPlaying();
        }
        boolean isVertical = false;
        if (!isLandscape) {
            //竖屏场景，如果是竖版样式的购买数据的情况，加载竖版布局
            BuyInfo buyInfo = mBuyInfo;
            if (buyInfo != null && buyInfo.mQiyiComBuyData != null && buyInfo.mQiyiComBuyData.buttonDisplayStyle == 1) {
                isVertical = true;
            }
        }
        isVerticalFull = isVertical;
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.loadViewContent-mViewContainer.addView，isVertical：" + isVerticalFull);
        mViewContainer.removeAllViews();
        if (isLandscape) {
            mViewContainer.addView(LayoutInflater.from(mContext).inflate(R.layout.common_vip_buy_landscape, null), layoutParams);
        } else {
            mViewContainer.addView(LayoutInflater.from(mContext).inflate(R.layout.common_vip_buy_portrait, null), layoutParams);
        }
        if (mVideoViewStatus != null) {
            mPortMode = mVideoViewStatus.getPlayPortMode();
        }
        //禁止事件被传递到下层
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mButtonLayout = mViewContainer.findViewById(R.id.button_layout);
        mBackImg = mViewContainer.findViewById(ViewIds.back_img);
        mBackToMainVideoText = mViewContainer.findViewById(R.id.back_to_main_video);
        mToStoryLine = mViewContainer.findViewById(R.id.to_story_line);
        mInfoLayer = mViewContainer.findViewById(R.id.info_layer);

        // isShown stays false when the helper or the container is missing, so the press then goes
        // to the presenter as event 1.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShown = false;
                if (mVipBuyVerticalFullCashierUtil != null) {
                    if (mVerticalfullcashiercontainer != null) {
                        isShown = mVipBuyVerticalFullCashierUtil.isShowing(mVerticalfullcashiercontainer);
                    }
                }
                if (isShown) {//vip收银台显示中，点击返回，模拟点击支付按钮
                    mVipBuyVerticalFullCashierUtil.finshWithResultByClickPayBtn(mVerticalfullcashiercontainer, mInfoLayer, mButtonLayout, mLoginLinearLayout, null);
                } else {
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(1);
                    }
                }
            }
        });
        // The config can hide the back button here; renderWithData applies the config again on
        // each render.
        if (mQYPelraVoLayerConfig != null && !mQYPelraVoLayerConfig.isShowBack()) {
            ViewUtils.goneViews(mBackImg);
        }
        mBtnCast = mViewContainer.findViewById(R.id.btn_cast);

        mHeadTitle = mViewContainer.findViewById(R.id.head_title);

        mSubHeadTitle = mViewContainer.findViewById(R.id.sub_head_title);

        mLeftPurchaseBtn = mViewContainer.findViewById(R.id.left_purchase_btn);
        mRightPurchaseBtn = mViewContainer.findViewById(R.id.right_purchase_btn);
        mLoginLinearLayout = mViewContainer.findViewById(R.id.login_layout);
        mBottomTitle = mViewContainer.findViewById(R.id.bottom_title);

        left_coupon_container = mViewContainer.findViewById(R.id.left_coupon_container);
        left_bubble = mViewContainer.findViewById(R.id.left_bubble);
        left_bubble_mask = mViewContainer.findViewById(R.id.left_bubble_mask);

        right_coupon_container = mViewContainer.findViewById(R.id.right_coupon_container);
        right_bubble = mViewContainer.findViewById(R.id.right_bubble);
        right_bubble_mask = mViewContainer.findViewById(R.id.right_bubble_mask);

        // Taps read the purchase list at click time rather than the tag: the left button uses
        // index 1 and the right index 0, matching showTwoButtons. A short list passes null, which
        // setOnButtonClick ignores apart from clearing timers and effects. isAutoPull is true, so
        // the auto-pull cashier payload is attached.
        mLeftPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QYPurchaseInfo info = mQiyiComBuyData != null && mQiyiComBuyData.getPurchaseData() != null && mQiyiComBuyData.getPurchaseData().size() >= 2 ? mQiyiComBuyData.getPurchaseData().get(1) : null;
                setOnButtonClick(info, false, true);
            }
        });
        mRightPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QYPurchaseInfo info = mQiyiComBuyData != null && mQiyiComBuyData.getPurchaseData() != null && mQiyiComBuyData.getPurchaseData().size() >= 1 ? mQiyiComBuyData.getPurchaseData().get(0) : null;
                setOnButtonClick(info, false, true);
            }
        });
        mLoginLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnBottomTextClick();
            }
        });
        // The story-line view may be absent from the inflated layout; when present it sends event
        // 43 for custom videos and 37 otherwise.
        if (mToStoryLine != null) {
            mToStoryLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        if (mPresenter.isCustomVideo()) {
                            mPresenter.onClickEvent(43);
                        } else {
                            mPresenter.onClickEvent(37);
                        }
                    }
                }
            });
        }
        // Sends event 38 and hides the layer; with no presenter the tap does nothing.
        mBackToMainVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onClickEvent(38);
                    hide();
                }
            }
        });

        // The rights row and its icons are bound only for the landscape layout.
        if (isLandscape) {
            //横版
            mRightsPerceptionLayout = mViewContainer.findViewById(R.id.rights_perception_layout);
            mRightsPerceptionIcon1 = mViewContainer.findViewById(R.id.rights_perception_icon1);
            mRightsPerceptionIcon2 = mViewContainer.findViewById(R.id.rights_perception_icon2);
            mRightsPerceptionIcon3 = mViewContainer.findViewById(R.id.rights_perception_icon3);
            mRightsPerceptionIcon4 = mViewContainer.findViewById(R.id.rights_perception_icon4);
        }
        mLeftPurchaseBtnLayout = mViewContainer.findViewById(R.id.left_purchase_btn_layout);
        mRightPurchaseBtnLayout = mViewContainer.findViewById(R.id.right_purchase_btn_layout);
        mSplitView = mViewContainer.findViewById(R.id.split_view);

        right_button_mask = mViewContainer.findViewById(R.id.right_button_mask);

        mIpIcon = mViewContainer.findViewById(R.id.ip_icon);
        mIpBgImg = mViewContainer.findViewById(R.id.ip_bg_img);
        mIpSpace = mViewContainer.findViewById(R.id.ip_space);
        mVerticalfullcashiercontainer = mViewContainer.findViewById(R.id.vertical_full_cashier_container);
        mPlayerTitle = mViewContainer.findViewById(R.id.player_title);
        // Reloading the layout ends any split state tracked here.
        isSpliting = false;
        //加载布局之后，通知隐藏互动横幅
        notifyPage();
    }

    /**
     * Sends a local broadcast carrying this player's hash code under "playerHashCode", so
     * receivers get the player instance it concerns.
     */
    private void notifyPage() {
        Intent intent = new Intent();
        intent.setAction("VIP_PLAYER_HIDE_INTERACT_BANNER");
        intent.putExtra("playerHashCode", mHashCode);
        LocalBroadcast.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * After the base hide, tears down the vertical cashier helper together with the views it used
     * and drops it, so the next showVerticalFullCashier creates a new one.
     */
    @Override
    public void hide() {
        super.hide();
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.hide");
        if (mVipBuyVerticalFullCashierUtil != null) {
            mVipBuyVerticalFullCashierUtil.onDestroy(mVerticalfullcashiercontainer, mButtonLayout, mLoginLinearLayout);
            mVipBuyVerticalFullCashierUtil = null;
        }
    }


    /**
     * Each show re-inflates the layout through loadViewContent, so the views need a render
     * afterwards. Back visibility here follows the screen orientation, then paddings are synced.
     * When the cast button is visible, buy data exists and it has no explain URL, the expand
     * presenter is told the cast button is showing.
     */
    @Override
    public void show() {
        super.show();
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.show");
        loadViewContent();
        super.processBackVisibility(ScreenUtil.isLandscapeScreen());
        resetViewPadding();
        syncCastBtnPadding();
        syncBuyInfoLayoutPadding();
        if (mBtnCast != null && mBtnCast.getVisibility() == View.VISIBLE && mQiyiComBuyData != null) {
            if (TextUtils.isEmpty(mQiyiComBuyData.getExplainUrl())) {
                if (mExpandPresenter != null) {
                    mExpandPresenter.onCastBtnShow();
                }
            }
        }
    }

    /**
     * Passes the float layer's current and final heights to playFloatLayerAnimator after the base
     * handling.
     */
    @Override
    public void setFloatHeightForFull(int currentH, int finalH) {
        super.setFloatHeightForFull(currentH, finalH);
        LogHolder.log("viptagplayer", String.format("currentHeight=%d;finalHeight=%d", currentH, finalH));
        playFloatLayerAnimator(currentH, finalH);
    }

    /**
     * 全屏收银台所需动画
     */
    public void playFloatLayerAnimator(int currentH, int finalH) {
        // Runs only in vertical mode with all views present. As the float layer grows from 0 to
        // finalH, the login row fades from 1 to 0, and the titles and button row slide by mMoveY
        // scaled by currentH / finalH. For example, with finalH 300 and currentH 150, alpha is 0.5
        // and each view moves by half of mMoveY.
        if (!isVerticalFull) {
            return;
        }
        View subHead = mSubHeadTitle;
        View head = mHeadTitle;
        if (head == null || subHead == null) {
            return;
        }
        View button = mButtonLayout;
        View layer = mViewContainer;
        View login = mLoginLinearLayout;
        if (button == null || layer == null || login == null) {
            return;
        }
        List<View> alphaviews = new ArrayList<>();
        alphaviews.add(login);
        if (mMoveY == -1 && subHead != null && head != null) {
            //y轴移动的规则：预留出全屏浮层的高度后，让按钮区域居中
            //缓存的目的是不需要每一次动画都去计算定位
            boolean isfixed = Float.compare(head.getTranslationY(), 0) != 0;
            // Measuring is skipped when the title is already translated, because its global
            // rectangle would then include the shift.
            if (!isfixed) {
                int middleBiasViewHeight = layer.getHeight() - finalH;
                Rect playerTitlePos = new Rect();
                mPlayerTitle.getGlobalVisibleRect(playerTitlePos);//播放器标题坐标
                Rect headPos = new Rect();
                head.getGlobalVisibleRect(headPos);//头部标题坐标
                Rect buttonPos = new Rect();
                button.getGlobalVisibleRect(buttonPos);//按钮坐标
                // For example, head top 300, container height 1600 with finalH 600 (leaving 1000),
                // button bottom 900 and player-title bottom 100 give -150 + 500 - 450 + 50 = -50,
                // so the views rise 50 px at full height.
                mMoveY = (int) (headPos.top * (-0.5) + middleBiasViewHeight * 0.5 - buttonPos.bottom * 0.5 + playerTitlePos.bottom * 0.5);
            }
        }
        int count = alphaviews.size();
        for (int i = 0; i < count; i++) {
            View v = alphaviews.get(i);
            // Clamped at 0, so a currentH above finalH keeps the row fully transparent instead of
            // giving a negative alpha.
            float alpha = Math.max(1f - currentH * 1.0f / finalH, 0f);
            v.setAlpha(alpha);
        }
        float movey = mMoveY * (currentH * 1.0f / finalH);
        head.setTranslationY(movey);
        subHead.setTranslationY(movey);
        button.setTranslationY(movey);

    }

    /**
     * Stops the ad countdown and restores both buttons' text and containers; it does nothing
     * before showAdInfo or checkShowMicroAdInfo has created the helper.
     */
    private void clearAdTimer() {
        if (mVipBuyLayerAdUnlockUtil != null) {
            mVipBuyLayerAdUnlockUtil.stopTimer();
            mVipBuyLayerAdUnlockUtil.resetButtonText(mLeftPurchaseBtn, mLeftPurchaseBtnLayout, mRightPurchaseBtn, mRightPurchaseBtnLayout);
        }
    }

    /**
     * Clears both auto-cashier flows, from cashier and from button, on both buttons against the
     * current buy data, which may already be null after onScreenSizeChanged.
     */
    private void clearAutoCashierTimerAndData() {
        if (mVipBuyLayerAutoCashierUtil != null) {
            mVipBuyLayerAutoCashierUtil.clearAutoFromCashier(mQiyiComBuyData, mRightPurchaseBtn, mLeftPurchaseBtn);
            mVipBuyLayerAutoCashierUtil.clearAutoFromButton(mQiyiComBuyData, mRightPurchaseBtn, mLeftPurchaseBtn);
        }
    }

    /**
     * Stops the button effect and the bubble animation that showButtonEffect and setButtonBubble
     * started.
     */
    private void clearEffect() {
        if (mVipBuyLayerAnimationUtil != null) {
            mVipBuyLayerAnimationUtil.clearButtonEffect(mQiyiComBuyData);
            mVipBuyLayerAnimationUtil.clearBubbleDynamicEffect();
        }
    }

    /**
     * Pausing stops the ad timer, the auto-cashier flows and the effects, and pauses the vertical
     * cashier, which onActivityResume resumes; the auto flows are not restarted on resume.
     */
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.onActivityPause");
        clearAdTimer();
        clearAutoCashierTimerAndData();
        clearEffect();
        if (mVipBuyVerticalFullCashierUtil != null) {
            mVipBuyVerticalFullCashierUtil.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mVipBuyVerticalFullCashierUtil != null) {
            mVipBuyVerticalFullCashierUtil.onResume();
        }
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.onActivityResume");
    }

    /**
     * Applies to non-vertical layouts only. Title and subtitle sizes follow the screen orientation
     * (15 and 13 dp in portrait, 20 and 15 dp in landscape) and the subtitle color is reset. It
     * runs last in renderCommonLayer, so these values win.
     */
    private void resetUIForIP1() {
        if (isVerticalFull) {
            return;
        }
        if (!ScreenUtil.isLandscapeScreen()) {
            mHeadTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mSubHeadTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            mHeadTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mSubHeadTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        mSubHeadTitle.setTextColor(0x99FFFFFF);
    }

    /**
     * Restyles the layout for vertical mode. The button row turns vertical and both button
     * containers are removed and added again with the right one first, so the primary button sits
     * on top. Each adjustment checks visibility, so it must run after showTitles, showTwoButtons
     * and showBottomText have set that visibility.
     */
    private void resetUIForVertical() {
        if (mButtonLayout == null) {
            return;
        }
        if (isVerticalFull) {
            mButtonLayout.setOrientation(LinearLayout.VERTICAL);
            mButtonLayout.removeView(mRightPurchaseBtnLayout);
            mButtonLayout.removeView(mLeftPurchaseBtnLayout);
            mButtonLayout.addView(mRightPurchaseBtnLayout);
            mButtonLayout.addView(mLeftPurchaseBtnLayout);
            if (mHeadTitle != null && mHeadTitle.getVisibility() == View.VISIBLE) {
                mHeadTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                mHeadTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                int[] colors = {0xfffeebb9, 0xffffd57b};
                // The gradient spans 300 dp from the text's left edge and is clamped beyond it, so
                // longer titles keep the end color.
                Shader shader = new LinearGradient(0, 0, DensityUtil.dpToPx(mContext, 300), 0, colors, null, Shader.TileMode.CLAMP);
                mHeadTitle.getPaint().setShader(shader);
                mHeadTitle.invalidate();
            }
            if (mSubHeadTitle != null && mSubHeadTitle.getVisibility() == View.VISIBLE) {
                mSubHeadTitle.setTextColor(0xfffff0c7);
                mSubHeadTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                mSubHeadTitle.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.sub_head_left_icon, 0, DrawableIds.sub_head_right_icon, 0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSubHeadTitle.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = DensityUtil.dpToPx(mContext, 8);
                    mSubHeadTitle.setLayoutParams(layoutParams);
                }
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mButtonLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = DensityUtil.dpToPx(mContext, 8);
                mButtonLayout.setLayoutParams(layoutParams);
            }
            if (mLeftPurchaseBtn != null && mLeftPurchaseBtn.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLeftPurchaseBtn.getLayoutParams();
                if (lp != null) {
                    lp.width = DensityUtil.dpToPx(mContext, 232);
                    lp.height = DensityUtil.dpToPx(mContext, 38);
                    mLeftPurchaseBtn.setLayoutParams(lp);
                    mLeftPurchaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
            }
            if (mRightPurchaseBtn != null && mRightPurchaseBtn.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRightPurchaseBtn.getLayoutParams();
                if (lp != null) {
                    lp.width = DensityUtil.dpToPx(mContext, 232);
                    lp.height = DensityUtil.dpToPx(mContext, 38);
                    mRightPurchaseBtn.setLayoutParams(lp);
                    mRightPurchaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
            }
            if (mBottomTitle != null && mBottomTitle.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mBottomTitle.getLayoutParams();
                if (layoutParams1 != null) {
                    layoutParams1.topMargin = DensityUtil.dpToPx(mContext, 6);
                    mBottomTitle.setLayoutParams(layoutParams1);
                }
                mBottomTitle.setMaxLines(2);
                mBottomTitle.setPadding(0, 0, 0, DensityUtil.dpToPx(mContext, 4));
                mBottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
            if (mLeftPurchaseBtnLayout != null && mLeftPurchaseBtnLayout.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLeftPurchaseBtnLayout.getLayoutParams();
                if (lp != null) {
                    lp.topMargin = DensityUtil.dpToPx(mContext, 4);
                    mLeftPurchaseBtnLayout.setLayoutParams(lp);
                }
            }
            if (right_bubble != null && right_bubble.getVisibility() == View.VISIBLE) {
                DrawableUtil.setUniformGradient(right_bubble, 0xfffe7633, 0xffff4140, 16);
                right_bubble.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            if (left_bubble != null && left_bubble.getVisibility() == View.VISIBLE) {
                DrawableUtil.setUniformGradient(left_bubble, 0xfffe7633, 0xffff4140, 16);
                left_bubble.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        }
    }

    /**
     * In dlan mode the button shows the dlan icon and sends event 17. Otherwise it shows the cast
     * icon, removes the first-show guide, sends event 25 and reports a cast pingback. The listener
     * set here replaces any earlier one, including the explain listener.
     */
    protected void showDLanIcon() {
        if (PlayDlanUtils.isDlanModel(mHashCode)) {
            if (mBtnCast != null) {
                mBtnCast.setImageResource(DrawableIds.dlan_icon);
                mBtnCast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter != null) {
                            mPresenter.onClickEvent(17);
                        }
                    }
                });
            }
        } else {
            if (mBtnCast != null) {
                mBtnCast.setImageResource(DrawableIds.cast_icon);
                mBtnCast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        directRemoveCastBtnFirstShowGuide();
                        if (mPresenter != null) {
                            mPresenter.onClickEvent(25);
                        }
                        PingbackReporter.reportCastBuyTrigger();
                    }
                });
            }
        }
    }

    /**
     * 更新投屏图标
     */
    void updateCastIcon(boolean isshow) {
        // Notifies the expand presenter only on a change from not visible to visible while the
        // layer is showing, so repeated calls with true do not repeat the notice.
        if (mBtnCast != null) {
            if (isshow) {
                if (mBtnCast.getVisibility() != View.VISIBLE) {
                    if (mIsShowing) {
                        if (mExpandPresenter != null) {
                            mExpandPresenter.onCastBtnShow();
                        }
                    }
                }
                mBtnCast.setVisibility(View.VISIBLE);
            } else {
                mBtnCast.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the BuyInfo first, so a later loadViewContent can choose the vertical layout even
     * when this call returns early. Back visibility follows the config when one is present;
     * without a config, back is hidden only for transition-background data when the callback says
     * back is off. Rendering needs a context, data and a presenter.
     */
    @Override
    public void renderWithData(final BuyInfo buyInfo) {
        mBuyInfo = buyInfo;
        if (mQYPelraVoLayerConfig != null) {
            if (mQYPelraVoLayerConfig.isShowBack()) {
                ViewUtils.visibleView(mBackImg);
            } else {
                ViewUtils.goneViews(mBackImg);
            }
        } else {
            if (buyInfo != null && buyInfo.mQiyiComBuyData != null && buyInfo.mQiyiComBuyData.needTransitionBg) {
                if (mCallback != null && !mCallback.isShowBack()) {
                    ViewUtils.goneViews(mBackImg);
                }
            }
        }
        if (mContext == null) {
            return;
        }
        if (buyInfo == null || buyInfo.mQiyiComBuyData == null) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        mQiyiComBuyData = buyInfo.mQiyiComBuyData;
        boolean isLandscape = ScreenUtil.isLandscapeScreen();
        // buttonDisplayStyle 1 asks for vertical mode, but a landscape screen overrides it; the
        // pad rule is not applied here.
        boolean isVertical = mQiyiComBuyData.buttonDisplayStyle == 1 && !isLandscape;
        isVerticalFull = isVertical;
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.renderWithData,isVertical:" + isVertical);
        renderCommonLayer(isLandscape);
    }


    /**
     * 渲染非分屏模式的布局，根据是否是横竖屏分别渲染
     *
     * @param isLandscape true:横版；false:竖版。
     */
    private void renderCommonLayer(boolean isLandscape) {
        // Order matters: the buttons are filled before the auto-cashier, ad-unlock and vertical
        // steps, which read the buttons' tags, text or visibility, and resetUIForIP1 runs last so
        // its sizes stay.
        LogHolder.log("viptagplayer", "QyCommonVipBuyLayer.renderCommonLayer");
        //背景图片的渲染
        showBlurBg();
        //标题样式
        showTitles(isLandscape);
        //儿童模式语音
        showChild(isLandscape);
        //显示两个按钮
        showTwoButtons();
        //底部文案
        showBottomText();
        //显示IP形象
        showIpIcon();
        //右上角图标
        showRightTopIcons();
        //权益按钮
        show4RightsIcons();
        //隐藏顶部按钮
        hideTopIcons();
        //packet21
        send21Show(mQiyiComBuyData.getShowBlock(), mQiyiComBuyData.chargeType);
        //自动弹收银台
        showAutoFromCashier();
        //广告解锁的实验
        showAdInfo();
        //竖版样式，竖版专享布局
        resetUIForVertical();
        //非竖版样式，重置标题字号和颜色
        resetUIForIP1();
    }

    /**
     * 隐藏顶部按钮
     */
    private void hideTopIcons() {
        // Uses INVISIBLE, so the hidden views keep their space; nothing here makes them visible
        // again when the config allows the back view.
        if (mViewContainer != null) {
            if (mQYPelraVoLayerConfig != null && !mQYPelraVoLayerConfig.isShowPortraitBack()) {
                mBackToMainVideoText.setVisibility(View.INVISIBLE);
                mCustomViewLayout.setVisibility(View.INVISIBLE);
                mBtnCast.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An explain URL takes over the top-right button: it shows the explain icon and sends event 46
     * with the URL. Without one, the button is visible only in dlan mode and gets its icon and
     * listener from showDLanIcon.
     */
    private void showRightTopIcons() {
        //有说明链接时，优先展示说明图标
        final String url = mQiyiComBuyData.getExplainUrl();
        if (TextUtils.isEmpty(url)) {
            updateCastIcon(PlayDlanUtils.isDlanModel(mHashCode));
            //dlan图标
            showDLanIcon();
        } else {
            if (mBtnCast != null) {
                mBtnCast.setImageResource(DrawableIds.explain_icon);
                mBtnCast.setVisibility(View.VISIBLE);
                mBtnCast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putSerializable("ExplainUrl", url);
                        mPresenter.onClickEventWithParam(46, data);
                    }
                });
            }
        }
    }

    /**
     * The IP icon and its spacer show together only for displayType "1" with a non-empty IP
     * picture on a landscape screen; otherwise both are gone.
     */
    private void showIpIcon() {
        if (mIpIcon == null) {
            return;
        }
        if (mQiyiComBuyData != null && "1".equals(mQiyiComBuyData.displayType) && !TextUtils.isEmpty(mQiyiComBuyData.ipPicture) && ScreenUtil.isLandscapeScreen()) {
            mIpIcon.setTag(mQiyiComBuyData.ipPicture);
            ImageLoader.displayFromTag(mIpIcon);
            mIpIcon.setVisibility(View.VISIBLE);
            mIpSpace.setVisibility(View.VISIBLE);
        } else {
            mIpIcon.setVisibility(View.GONE);
            mIpSpace.setVisibility(View.GONE);
        }
    }


    /**
     * With exactly three purchase entries, the third one drives the bottom link: its polish text,
     * else its button text, else nothing. The row is shown and its block show pingback sent.
     * Otherwise the login tip decides, and the row is gone when that tip is empty.
     */
    private void showBottomText() {
        List<QYPurchaseInfo> purchaseInfoList = mQiyiComBuyData.getPurchaseData();
        String bottomText = mQiyiComBuyData.getLoginTip();
        if (purchaseInfoList != null && purchaseInfoList.size() == 3) {
            QYPurchaseInfo purchaseInfo = purchaseInfoList.get(2);
            PolishText polishText = purchaseInfo.getButtonPolishText();
            if (polishText != null) {
                bottomText = polishText.getText();
                if (TextUtils.isEmpty(bottomText)) {
                    bottomText = purchaseInfo.getButtonText();
                    if (TextUtils.isEmpty(bottomText)) {
                        bottomText = "";
                    }
                }
            } else {
                bottomText = "";
            }
            mLoginLinearLayout.setVisibility(View.VISIBLE);
            mLoginLinearLayout.setTag("visible");
            send21Show(purchaseInfo.getButtonBlock());
        } else {
            if (!TextUtils.isEmpty(bottomText)) {
                mLoginLinearLayout.setVisibility(View.VISIBLE);
                mLoginLinearLayout.setTag("visible");
            } else {
                mLoginLinearLayout.setVisibility(View.GONE);
                mLoginLinearLayout.setTag("");
                bottomText = "";
            }
        }
        if (!TextUtils.isEmpty(bottomText)) {
            mBottomTitle.setPadding(0, 0, 0, 0);
            // The text gets two trailing spaces and the last one is replaced by a 13 dp arrow. For
            // "Log in" the string becomes "Log in  " of length 8, and the span covers index 7,
            // leaving one space before the arrow.
            bottomText = bottomText + "  ";
            SpannableString spannableString = new SpannableString(bottomText);
            Drawable drawable = mContext.getResources().getDrawable(DrawableIds.bottom_title_arrow);
            final int width = ScreenUtils.dipToPxInt(13);
            drawable.setBounds(0, 0, width, width);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, bottomText.length() - 1, bottomText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBottomTitle.setText(spannableString);
        }
    }

    /**
     * First sets the interactive-video state: custom non-main videos and type-1 non-main videos
     * show the story-line link, type 0 shows the back-to-main link, and these cases set the
     * interactive head title. Then lockContent 11 uses the head title and viewing tip; other
     * values use the viewing tip as the head title and the asset tip, else the subheading, as the
     * subtitle. An empty head text leaves the title as it was instead of hiding it.
     */
    private void showTitles(boolean isLandscape) {
        String headTitle = mQiyiComBuyData.getHeadTitle();
        int lockedContent = mQiyiComBuyData.getLockContent();
        String viewingTip = mQiyiComBuyData.getHeadViewingTip();
        String subHead = mQiyiComBuyData.getHeadSubheading();
        int interactVideoType = mPresenter.getInteractVideoType();
        boolean interactMainVideo = mPresenter.isInteractMainVideo();
        if (mPresenter.isCustomVideo() && !interactMainVideo) {
            mBackToMainVideoText.setVisibility(View.GONE);
            mHeadTitle.setText(R.string.interact_head_title);
            mToStoryLine.setText(R.string.to_story_line_text);
            mToStoryLine.setVisibility(View.VISIBLE);
        } else if (interactVideoType == 0) {
            mBackToMainVideoText.setVisibility(View.VISIBLE);
            mHeadTitle.setText(R.string.interact_head_title);
            mToStoryLine.setVisibility(View.GONE);
        } else if (interactVideoType == 1 && !interactMainVideo) {
            mBackToMainVideoText.setVisibility(View.GONE);
            mHeadTitle.setText(R.string.interact_head_title);
            mToStoryLine.setVisibility(View.VISIBLE);
        } else {
            mToStoryLine.setVisibility(View.GONE);
        }

        if (lockedContent == 11) {
            if (!TextUtils.isEmpty(headTitle)) {
                mHeadTitle.setVisibility(View.VISIBLE);
                mHeadTitle.setText(headTitle);
            }
            if (!TextUtils.isEmpty(viewingTip)) {
                mSubHeadTitle.setVisibility(View.VISIBLE);
                mSubHeadTitle.setText(viewingTip);
            } else {
                mSubHeadTitle.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(viewingTip)) {
                mHeadTitle.setVisibility(View.VISIBLE);
                mHeadTitle.setText(viewingTip);
            }
            String assetTip = mQiyiComBuyData.getHeadAssetTip();
            if (!TextUtils.isEmpty(assetTip)) {
                mSubHeadTitle.setText(assetTip);
                mSubHeadTitle.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(subHead)) {
                    mSubHeadTitle.setText(subHead);
                    mSubHeadTitle.setVisibility(View.VISIBLE);
                } else {
                    mSubHeadTitle.setVisibility(View.GONE);
                }
            }
        }
        if (mPlayerTitle != null) {
            if (isVerticalFull) {
                mPlayerTitle.setText(getVideoTitle());
                mPlayerTitle.setVisibility(View.VISIBLE);
            } else {
                mPlayerTitle.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns true only when it opened the in-layer cashier: never on pad, and only in vertical
     * mode with data, a URL and the container present. A false result makes setOnButtonClick fall
     * back to event 45. The cashier reports "replay" to send event 43.
     */
    private boolean showVerticalFullCashier(String url) {
        LogHolder.trace("viptagplayer", "showVerticalFullCashier");
        //Pad不走这边逻辑
        if (BrivoLioUtils.isPadCurrent()) {
            return false;
        }
        if (mQiyiComBuyData != null && !TextUtils.isEmpty(url) && mVerticalfullcashiercontainer != null && isVerticalFull) {
            if (mVipBuyVerticalFullCashierUtil == null) {
                mVipBuyVerticalFullCashierUtil = new VipBuyVerticalFullCashierUtil();
            }
            mVipBuyVerticalFullCashierUtil.show(
                    (FragmentActivity) mCallback.getActivity(),
                    mVerticalfullcashiercontainer,
                    mInfoLayer,
                    mButtonLayout,
                    mLoginLinearLayout,
                    mPlayerTitle,
                    mCommonLayer,
                    url,
                    new ResultCallback() {
                        @Override
                        public void onResult(String code, Object object) {
                            if (!TextUtils.isEmpty(code)) {
                                if ("replay".equals(code)) {
                                    if (mPresenter != null) {
                                        mPresenter.onClickEvent(43);
                                    }
                                }
                            }
                        }
                    }
            );
            return true;
        }
        return false;
    }

    /**
     * Binds mCommonLayer again from the current layout on each render. Non-vertical
     * recommended-player data gets the static background without blur. Data without a transition
     * background gets the static background, then the blur over it. Otherwise only the blur is
     * applied, so the previous background stays until the bitmap loads.
     */
    private void showBlurBg() {
        View viewContainer = mViewContainer;
        if (viewContainer == null) {
            return;
        }
        mCommonLayer = viewContainer.findViewById(R.id.common_layer);
        if (mCommonLayer == null) {
            return;
        }
        if (!isVerticalFull && mQiyiComBuyData.isrecommendplayer) {
            Logger2.e("viptagplayer", "showblurBg2:isvertical:" + isVerticalFull + ",isrecommendplayer:" + mQiyiComBuyData.isrecommendplayer);
            mCommonLayer.setBackgroundResource(DrawableIds.common_layer_bg);
        } else if (!mQiyiComBuyData.needTransitionBg) {
            //设置底图后再模糊背景
            Logger2.e("viptagplayer", "showblurBg1");
            mCommonLayer.setBackgroundResource(DrawableIds.common_layer_bg);
            blurBg(mCommonLayer);
        } else {
            //需要过渡背景时，直接模糊背景
            Logger2.e("viptagplayer", "showblurBg3");
            blurBg(mCommonLayer);
        }
    }

    /**
     * Plays the audio through the per-player audio controller whenever the URL is non-empty, in
     * either orientation.
     */
    private void showChild(boolean isLandscape) {
        String url = mQiyiComBuyData.getChildrenAudioUrl();
        //使用语音播报
        if (!TextUtils.isEmpty(url)) {
            SimpleAudioPlayerController.getInstance(mHashCode).playerAudio(url);
        }
    }

    /**
     * Unless the list has exactly three entries, an empty or "0" bottomType starts login, and any
     * other type sends event 45 with a purchase info built from bottomType and bottomAddr. With
     * three entries, the third is sent as event 45, marked locked when lockContent is 2, and its
     * click pingback uses its rseat or "open". Timers and effects are cleared in every case.
     */
    private void setOnBottomTextClick() {
        if (mPresenter != null && mQiyiComBuyData != null) {
            List<QYPurchaseInfo> purchaseInfoList = mQiyiComBuyData.getPurchaseData();
            if (purchaseInfoList == null || purchaseInfoList.size() != 3) {
                String bottomType = mQiyiComBuyData.getBottomType();
                if (TextUtils.isEmpty(bottomType) || TextUtils.equals("0", bottomType)) {
                    doLoginWithAnimation();
                    send21Click("preview_finish_VIPprevillege", "login");
                } else {
                    String bottomAddr = mQiyiComBuyData.getBottomAddr();
                    QYPurchaseInfo bottomInfo = new QYPurchaseInfo();
                    bottomInfo.setButtonType(bottomType);
                    bottomInfo.setButtonAddr(bottomAddr);
                    Bundle data = new Bundle();
                    data.putSerializable("QYPurchaseInfo", bottomInfo);
                    mPresenter.onClickEventWithParam(45, data);
                }
            } else {
                QYPurchaseInfo bottomInfo = purchaseInfoList.get(2);
                bottomInfo.setLockedContent(mQiyiComBuyData.getLockContent() == LOCKED_CONTENT);
                Bundle data = new Bundle();
                data.putSerializable("QYPurchaseInfo", bottomInfo);
                mPresenter.onClickEventWithParam(45, data);
                String rseat = bottomInfo.getButtonRseat();
                if (TextUtils.isEmpty(rseat)) {
                    rseat = "open";
                }
                send21Click(bottomInfo.getButtonBlock(), rseat);
            }
        }
        clearAdTimer();
        clearAutoCashierTimerAndData();
        clearEffect();
    }

    /**
     * Outside vertical mode it only sends event 19. In vertical mode it raises the float layer
     * from 0 to 369 dp over 300 ms through playFloatLayerAnimator and opens the lite login with
     * fixed pingback fields. On success the same animation runs back down to 0.
     */
    public void doLoginWithAnimation() {
        if (!isVerticalFull) {
            mPresenter.onClickEvent(19);
            return;
        }
        final int finalheight = DensityUtil.dpToPx(369f);
        ValueAnimator animator = ValueAnimator.ofInt(0, finalheight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                playFloatLayerAnimator(currentValue, finalheight);
            }
        });
        animator.start();
        IPassportApiV2 passportApi = ModuleManager.getModule("passport", IPassportApiV2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("actionid", 1);
        bundle.putString("title", "");
        int rpage = mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0;
        String resolvePageName = PingbackReporter.resolvePageName(rpage);
        bundle.putString("rpage", resolvePageName);
        bundle.putString("block", "preview_finish_VIPprevillege");
        bundle.putString("rseat", "login");
        bundle.putBoolean("key_landscape", false);
        bundle.putBoolean("key_skip_iqiyi_auth", true);
        bundle.putInt("KEY_TOGETHER_FINISH_CALLBACK", 1);
        passportApi.openLiteWithSuccessCancelCallback(null, bundle, new Callback() {
            @Override
            public void onSuccess(Object o) {
                ValueAnimator animator1 = ValueAnimator.ofInt(finalheight, 0);
                animator1.setDuration(300);
                animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int currentValue = (Integer) valueAnimator.getAnimatedValue();
                        playFloatLayerAnimator(currentValue, finalheight);
                    }
                });
                animator1.start();
            }
        });
    }

    /**
     * Sends the chosen purchase info to the presenter as event 45, unless the in-layer vertical
     * cashier opens instead. isAutoPull adds the cashier response and link type for the
     * orientation: landscape, or full-screen on pad, uses cashierResponse and "linkType1", and
     * portrait uses verticalCashierResponse and "linkType2". Pingbacks follow, and timers and
     * effects are cleared even when info or the presenter is null.
     */
    private void setOnButtonClick(QYPurchaseInfo info, boolean isAuto, boolean isAutoPull) {
        if (mPresenter != null && mQiyiComBuyData != null) {
            if (info != null) {
                Logger2.e("viptagplayer", "QyCommonVipBuyLayer,setOnButtonClick");
                // Marks the info as locked when lockContent is 2, the same value as
                // LOCKED_CONTENT.
                info.setLockedContent(mQiyiComBuyData.getLockContent() == 2);
                Bundle data = new Bundle();
                data.putSerializable("QYPurchaseInfo", info);
                boolean isLandscape = ScreenUtil.isLandscapeScreen();
                if (BrivoLioUtils.isPadCurrent()) {
                    //Pad场景，根据当前播放器的种类进行外部加载的渲染
                    isLandscape = isFullScreenPlaying();
                }
                if (isAutoPull && mQiyiComBuyData != null) {
                    //自动收银台信息
                    data.putSerializable("autopullresponse", isLandscape ? mQiyiComBuyData.cashierResponse : mQiyiComBuyData.verticalCashierResponse);
                    data.putSerializable("autopulllinktypekey", isLandscape ? "linkType1" : "linkType2");
                }
                // The vertical cashier URL comes from the entry itself, so entries without one
                // always go through event 45.
                if (!showVerticalFullCashier(info.mVerticalFullH5Url_FromButtonAddr)) {
                    mPresenter.onClickEventWithParam(45, data);
                }
                String rseat = info.getButtonRseat();
                if (TextUtils.isEmpty(rseat)) {
                    rseat = "open";
                }
                send20ClickFromBubble(info.getButtonPromotion(), rseat);
                send20ClickFromButton(info.getButtonPingback(), isAuto);
                // The auto-pull click pingback is sent only for entries that support auto pull.
                if (isAutoPull && mQiyiComBuyData != null) {
                    //自动收银台点击打点信息
                    if (info.supportAutoPull) {
                        send20ClickFromClickAutoPull(info.getButtonPingback(), isLandscape ? mQiyiComBuyData.cashierResponse : mQiyiComBuyData.verticalCashierResponse);
                    }
                }
            }
        }
        clearAdTimer();
        clearAutoCashierTimerAndData();
        clearEffect();
    }
}
