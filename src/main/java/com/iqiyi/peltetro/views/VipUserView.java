/*
 * Builds the user header of a VIP cashier page. bindData stores the context, user model and page
 * parameters. refreshView then shows either the logged-in name, phone tail, VIP badge and
 * subtitle, or a sign-in button, and lays out a tip label that holds either text items or image
 * banners. When the tab-animation switch is on and enableAnimation has been called, the tip slides
 * in or out through a ValueAnimator that drives its clip bounds and translation and reports each
 * step to an OffsetListener. tipHeight, tipShown, tipHiding and bottomOffset carry that slide
 * state between layoutTipLabel, animateTip and computeTipHeight.
 */
package com.iqiyi.peltetro.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.peltetro.model.UserModel;

import callback.ActionCallback;
import app.casher.CasherPingback;
import payment.cashier2.BannerModel;
import payment.cashier2.PayParams;
import com.velreren.video.child.R;
import app.res.values.StringRes;
import app.theme.ThemeConfig;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import app.util8.DimenUtil;
import app.util8.DrawableUtil;
import app.vip.dialog.VipDialogs;
import pay.info.PayBaseInfoUtils;
import app.lorlelio.LorleLio;
import player.action.ActionData;
import player.action.ActionDispatcher;

public class VipUserView extends LinearLayout {

    private LinearLayout            contentLayout;
    private TextView                nameText;
    private TextView                expireText;
    private TextView                subTitleText;
    private VipTipLabelView         tipLabelView;
    private TextView                signInText;
    private ImageView               vipIconView;
    private View                    headerView;
    private View                    moreVipView;
    private View                    rootView;

    private Context                 context;
    private UserModel               userModel;
    private ActionListener2         actionListener;
    private PayParams               pageParams;

    /**
     * Set from refreshView's actionTriggered argument. While it is true, shouldAnimateTip is
     * false, so the tip is placed directly instead of sliding.
     */
    private boolean                 tipHidden = false;
    /**
     * Pixel height the tip currently takes up. Zero means no tip space. While a slide-out runs it
     * shrinks frame by frame.
     */
    private int                     tipHeight = 0;
    /**
     * Part of the slide-in distance already covered by margin. computeTipHeight(false) subtracts
     * it before the tip is shown.
     */
    private int                     bottomOffset = 0;
    /**
     * True once a slide-in starts or ends, or once a tip is placed without sliding while the
     * switch is on. Cleared when the model has no tip content.
     */
    private boolean                 tipShown = false;
    /**
     * True while a slide-out from a nonzero height is pending, so computeTipHeight returns 0
     * during the collapse.
     */
    private boolean                 tipHiding = false;
    private boolean                 animationEnabled = false;
    private OffsetListener          offsetListener;

    /**
     * The latest slide animator. cancelAnimation cancels it before each new tip layout and on
     * detach.
     */
    private ValueAnimator           slideAnimator;

    /**
     * Static cache shared by all instances: -1 means not yet read, 1 means enabled, 0 means
     * disabled.
     */
    private static int              tabAnimCache = -1;


    public VipUserView(Context context) {
        super(context);
        initViews();
    }

    public VipUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout to this view, so every lookup
        // below searches the inflated tree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.vipUserLayout, this);
        headerView = rootView.findViewById(R.id.userHeader);
        moreVipView = rootView.findViewById(R.id.moreVip);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.userContent);
        nameText = (TextView) rootView.findViewById(R.id.userName);
        expireText = (TextView) rootView.findViewById(R.id.userExpire);
        subTitleText = (TextView) rootView.findViewById(R.id.userSubTitle);
        signInText = (TextView) rootView.findViewById(R.id.signIn);
        vipIconView = (ImageView) rootView.findViewById(R.id.vipIcon);
        tipLabelView = (VipTipLabelView) rootView.findViewById(R.id.tipLabel);
        tipLabelView.setListener(new VipTipLabelView.TipClickListener() {
            @Override
            public void onTipClick(BannerModel item) {
                // Checked at click time, so tip clicks before setActionListener are dropped.
                if (actionListener != null) {
                    actionListener.onTipClicked(item);
                }
            }
        });
    }

    public void setActionListener(ActionListener2 actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Must run before refreshView. Every dp conversion there uses the stored context, and
     * layoutTipLabel reads userModel and pageParams fields directly.
     */
    public void bindData(Context context, UserModel userModel, PayParams pageParams) {
        this.context = context;
        this.userModel = userModel;
        this.pageParams = pageParams;
    }

    /**
     * Hides every optional part first, then reveals only what the login state and model call for,
     * so leftovers from a previous refresh disappear. refreshTip is forwarded to layoutTipLabel as
     * currentActivityValid.
     */
    public void refreshView(boolean refreshTip, boolean actionTriggered) {

        this.tipHidden = actionTriggered;

        initHeaderClick();
        showMoreVip();

        expireText.setVisibility(View.GONE);
        nameText.setVisibility(View.GONE);
        subTitleText.setVisibility(View.GONE);
        signInText.setVisibility(View.GONE);

        // With tab animation on, the tip keeps its current visibility so layoutTipLabel can slide
        // it from where it is instead of from hidden.
        if (!isTabAnimEnabled()) {
            tipLabelView.setVisibility(View.GONE);
        }

        vipIconView.setVisibility(View.GONE);

        int screenWidth = AppUtils.getScreenWidth(context);
        // For VIP users the width used for banner sizing is capped at the large dimension or the
        // screen, whichever is smaller. Example: screen 1080 and large 1200 gives 1080; large 900
        // gives 900.
        if (PayBaseInfoUtils.isVip()) {
            int vipScreenWidth = DimenUtil.getLargeDimen(context);
            if (vipScreenWidth > screenWidth) {
                vipScreenWidth = screenWidth;
            }
            screenWidth = vipScreenWidth;
        }

        if (UserInfoUtil.isLogin()) {
            applyNameMargins(true);

            if (userModel != null) {
                nameText.setVisibility(View.VISIBLE);
                // An empty user name, or one that starts with the given prefix, is replaced by the
                // fixed label.
                nameText.setText(AppUtils.isNullOrEmpty(UserInfoUtil.getUserName()) || UserInfoUtil.getUserName().startsWith("用户@") ? "用户" : UserInfoUtil.getUserName());
                nameText.setMaxWidth(AppUtils.dpToPx(context, 110));

                if (!AppUtils.isNullOrEmpty(UserInfoUtil.getPhoneTail())) {
                    expireText.setVisibility(View.VISIBLE);
                    expireText.setText(getContext().getString(StringRes.phoneTailFormat, UserInfoUtil.getPhoneTail()));
                }

                if (userModel.isVipUser.equals("true") && !AppUtils.isNullOrEmpty(userModel.vipSuperscript)) {
                    vipIconView.setVisibility(View.VISIBLE);
                    // The badge URL is stored as the view's tag before ImageLoader.resetView is
                    // called on the view.
                    vipIconView.setTag(userModel.vipSuperscript);
                    ImageLoader.resetView(vipIconView);
                }

                subTitleText.setVisibility(View.VISIBLE);
                subTitleText.setClickable(false);
                // The tag records whether the subtitle is clickable: "1" yes, "0" no.
                // applyArrowDrawable draws only when it is "1", so the tag must be set before that
                // call, and setTheme reads it again later.
                subTitleText.setTag("0");
                subTitleText.setText(userModel.subTitle);

                // Status 2 or 3 with a subtitle dispatches action 5. Otherwise, a valid VIP with a
                // subtitle opens subTitleUrl through action 4. Anything else gets no arrow.
                if ((!AppUtils.isNullOrEmpty(userModel.subTitle) && (userModel.status == 2 || userModel.status == 3))) {
                    subTitleText.setTag("1");
                    applyArrowDrawable(subTitleText, R.drawable.arrowDrawable);
                    subTitleText.setClickable(true);
                    subTitleText.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionDispatcher.dispatch(context, 5, null);
                            }
                        }
                    );
                } else if (!AppUtils.isNullOrEmpty(userModel.subTitle) && userModel.isValidVip) {
                    subTitleText.setTag("1");
                    applyArrowDrawable(subTitleText, R.drawable.arrowDrawable);
                    subTitleText.setClickable(true);
                    subTitleText.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionData actionData = new ActionData();
                                actionData.url = userModel.subTitleUrl;
                                ActionDispatcher.dispatch(getContext(), 4, actionData);
                            }
                        }
                    );
                } else {
                    // Clears an arrow left by an earlier refresh, since the same TextView is
                    // reused.
                    subTitleText.setCompoundDrawables(null, null, null, null);
                }

                contentLayout.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the content first shows a dialog. Only on its success
                            // callback are action 2 dispatched and the passport_change pingback
                            // sent.
                            VipDialogs.showSimpleDialog(getContext(), new ActionCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    ActionDispatcher.dispatch(context, 2, null);
                                    CasherPingback.clickRseatPassport(pageParams, "passport_change");
                                }
                            });
                        }
                    }
                );
            }

            // Tip layout runs only for logged-in users.
            layoutTipLabel(screenWidth, refreshTip);
        } else {
            // Logged-out users never see the tip. It is hidden at once, without the slide-out.
            if (tipLabelView.getVisibility() != View.GONE) {
                tipLabelView.setVisibility(View.GONE);
            }

            applyNameMargins(false);
            signInText.setVisibility(View.VISIBLE);
            DrawableUtil.setUniformGradient(signInText, ThemeConfig.ThemeColors.menuIconColor, ThemeConfig.ThemeColors.switchOnColor, 19);
            signInText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called without a null check, so setActionListener must come before a
                        // logged-out user can tap sign in.
                        actionListener.onSignInClicked();
                        // rpage comes from pageParams when present; otherwise an empty string is
                        // passed.
                        ActionDispatcher.dispatch(context, 1, new ActionData("", pageParams != null ? pageParams.rpage : ""));
                        CasherPingback.clickRseatPassport(pageParams, "passport_signin");
                    }
                }
            );

            // Logged out, the subtitle is shown in the name field with a 250dp maximum width
            // instead of the 110dp used for names.
            if (userModel != null && !AppUtils.isNullOrEmpty(userModel.subTitle)) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(userModel.subTitle);
                nameText.setMaxWidth(AppUtils.dpToPx(context, 250));
            }
        }
    }

    /**
     * apply margin layout.
     */
    private void applyNameMargins(boolean isLogin) {
        // Both modes give the content the same wrap-content height and 12dp top margin. Only the
        // sign-in width and margins differ: 150/20/20dp logged in, 200/12/16dp logged out.
        if (isLogin) {
            // 用户模式
            setContentLayout(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    AppUtils.dpToPx(getContext(), 12));
            setSignInLayout(
                    AppUtils.dpToPx(getContext(), 150),
                    AppUtils.dpToPx(getContext(), 20),
                    AppUtils.dpToPx(getContext(), 20));
        } else {
            // 未登录模式
            setContentLayout(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    AppUtils.dpToPx(getContext(), 12));
            setSignInLayout(
                    AppUtils.dpToPx(getContext(), 200),
                    AppUtils.dpToPx(getContext(), 12),
                    AppUtils.dpToPx(getContext(), 16));
        }

    }

    /**
     * Calls setLayoutParams only when the margin or height changes, so repeated refreshes do not
     * request a layout needlessly. Does nothing if the params carry no margins.
     */
    private void setContentLayout(int contentHeight, int contentTopMargin) {
        if (contentLayout != null) {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) params;
                if (lp.topMargin != contentTopMargin
                    || params.height != contentHeight) {
                    lp.topMargin = contentTopMargin;
                    params.height = contentHeight;
                    contentLayout.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Like setContentLayout, writes width and margins only when its check finds a difference, and
     * only for margin params.
     */
    private void setSignInLayout(int signInWidth, int signInTopMargin, int signInBottomMargin) {
        if (signInText != null) {
            ViewGroup.LayoutParams signParams = signInText.getLayoutParams();
            if (signParams instanceof MarginLayoutParams
                && (signParams.width != signInWidth
                    || ((MarginLayoutParams) signParams).topMargin != 0
                    || ((MarginLayoutParams) signParams).bottomMargin != signInBottomMargin)) {
                signParams.width = signInWidth;
                ((MarginLayoutParams) signParams).topMargin = signInTopMargin;
                ((MarginLayoutParams) signParams).bottomMargin = signInBottomMargin;
                signInText.setLayoutParams(signParams);
            }
        }
    }

    /**
     * Handles three cases. Text items give a gradient pill of 300x30dp with 37dp side margins.
     * Image items give a banner sized for VIP or screen width. Neither hides the tip, sliding it
     * out if markTipAnimating tagged it. The subtitle's bottom margin is 0 while a tip sits below
     * it and getTipMargin when none does, and it is always applied at the end.
     */
    protected void layoutTipLabel(int screenWidth, boolean currentActivityValid) {
        if (tipLabelView == null) {
            return;
        }

        RelativeLayout.LayoutParams subParam = (RelativeLayout.LayoutParams) subTitleText.getLayoutParams();
        RelativeLayout.LayoutParams tipParam = (RelativeLayout.LayoutParams) tipLabelView.getLayoutParams();

        tipLabelView.clearViews();
        // Cancels any running or pending slide and tags the tip "byAnimator". The empty-content
        // branch checks that tag to decide whether to slide out.
        markTipAnimating();

        if (userModel.textResource != null && userModel.textResource.size() > 0) {
            tipLabelView.removeFlipper();
            DrawableUtil.setUniformGradient(tipLabelView, ThemeConfig.ThemeColors.switchOffColor, ThemeConfig.ThemeColors.sheetColor, 15);
            tipLabelView.setVisibility(View.VISIBLE);
            tipLabelView.setData(userModel.textResource, pageParams.rpage, pageParams.s2Param);
            tipLabelView.refresh(currentActivityValid);

            tipParam.height = AppUtils.dpToPx(context, 30);
            tipParam.rightMargin = AppUtils.dpToPx(context, 37);
            tipParam.leftMargin = AppUtils.dpToPx(context, 37);
            tipParam.width = AppUtils.dpToPx(context, 300);
            tipParam.bottomMargin = AppUtils.dpToPx(context, 15);
            tipParam.topMargin = AppUtils.dpToPx(context, 21);

            // Without sliding, the tip is placed directly. With the switch on, its height and
            // shown state are still recorded so a later animated layout knows the tip already
            // takes up space.
            if (!shouldAnimateTip()) {
                if (isTabAnimEnabled()) {
                    this.tipHeight = tipParam.height;
                    this.tipShown = true;
                }
                tipLabelView.setLayoutParams(tipParam);
                subParam.bottomMargin = AppUtils.dpToPx(context, 0);
            } else {
                subParam.bottomMargin = AppUtils.dpToPx(context, 0);
                tipHiding = false;
                // No translation plus a nonzero height means the tip is already fully in place, so
                // only its params are updated and it does not slide in again.
                if (tipLabelView.getTranslationY() == 0 && tipHeight != 0) {
                    tipHeight = tipParam.height;
                    tipLabelView.setLayoutParams(tipParam);
                } else {
                    tipHeight = tipParam.height;
                    animateTip(true, getTipMargin(context), tipParam, subParam);
                }
            }
        } else if (userModel.imgResource != null && userModel.imgResource.size() > 0) {
            tipLabelView.removeSingleView();
            DrawableUtil.setSolidRounded(tipLabelView, 0, 0.0F);
            tipLabelView.setVisibility(View.VISIBLE);
            tipLabelView.setData(userModel.imgResource, pageParams.rpage, pageParams.s2Param);
            tipLabelView.refresh(currentActivityValid);
            tipParam.rightMargin = 0;
            tipParam.leftMargin = 0;
            tipParam.bottomMargin = 0;
            tipParam.topMargin = AppUtils.dpToPx(context, 5);
            // Keeps a 750:120 width-to-height ratio. Example: screenWidth 720 gives 720*120/750 =
            // 115 px after integer division.
            int tipBannerHeight = (screenWidth * 120) / 750;

            // VIP uses a fixed 514x82dp. Screens wider than 375dp get 375x60dp. Narrower screens
            // use the full width and the ratio height.
            if (PayBaseInfoUtils.isVip()) {
                tipParam.width = AppUtils.dpToPx(context, 514);
                tipParam.height = AppUtils.dpToPx(context, 82);
            } else if (screenWidth > AppUtils.dpToPx(context, 375)) {
                tipParam.width = AppUtils.dpToPx(context, 375);
                tipParam.height = AppUtils.dpToPx(context, 60);
            } else {
                tipParam.width = screenWidth;
                tipParam.height = tipBannerHeight;
            }

            if (!shouldAnimateTip()) {
                if (isTabAnimEnabled()) {
                    tipHeight = tipParam.height;
                    tipShown = true;
                }
                tipLabelView.setLayoutParams(tipParam);
                subParam.bottomMargin = AppUtils.dpToPx(context, 0);
            } else {
                tipHiding = false;
                if (tipLabelView.getTranslationY() == 0 && tipHeight != 0) {
                    tipHeight = tipParam.height;
                    tipLabelView.setLayoutParams(tipParam);
                    subParam.bottomMargin = 0;
                } else {
                    tipHeight = tipParam.height;
                    subParam.bottomMargin = 0;
                    animateTip(true, getTipMargin(context), tipParam, subParam);
                }
            }
        } else {
            Object tag = tipLabelView.getTag();
            // Hides at once when the switch is off or the tip was not tagged by markTipAnimating.
            // The subtitle then gets the 19dp gap itself.
            if (!isTabAnimEnabled() || !(tag instanceof String) || !TextUtils.equals((String) tag, "byAnimator")) {
                tipLabelView.setVisibility(View.GONE);
                subParam.bottomMargin = getTipMargin(context);
            } else {
                tipShown = false;
                // tipHiding is set only when there is height to collapse.
                tipHiding = tipHeight != 0;
                if (tipHeight != 0 && tipLabelView.getVisibility() != GONE) {
                    // The top margin is zeroed before sliding out. animateTip uses the remaining
                    // margins to work out the collapse distance.
                    tipParam.topMargin = 0;
                    animateTip(false, getTipMargin(context), tipParam, subParam);
                } else {
                    // Nothing is showing, so the state is reset and the tip hidden without
                    // animation.
                    tipHeight = 0;
                    subParam.bottomMargin = getTipMargin(context);
                    if (tipLabelView.getVisibility() != View.GONE) {
                        tipLabelView.setVisibility(View.GONE);
                    }
                }
            }
        }

        subTitleText.setLayoutParams(subParam);
    }

    private void markTipAnimating() {
        // Only with the switch on. Cancelling here runs the old animator's finishAnimation, so it
        // snaps to its end state before the new layout.
        if (isTabAnimEnabled()) {
            cancelAnimation();
            tipLabelView.setTag("byAnimator");
        }
    }

    public void enableAnimation() {
        // One-way: nothing in this class turns it back off.
        animationEnabled = true;
    }

    /**
     * The posted runnable that starts slideAnimator. It is kept so cancelAnimation can remove it
     * before it runs.
     */
    private Runnable pendingStart;

    /**
     * Slides the tip label in or out by animating its clip bounds and translation.
     */
    private void animateTip(boolean isVisible, int topMargin, final RelativeLayout.LayoutParams tipParam, final RelativeLayout.LayoutParams bottomParam) {
        if (isVisible) {
            // Shift = topMargin minus the tip's own vertical margins, floored at 0. Text tip: 19 -
            // (21+15) dp gives 0. Image tip: 19 - (5+0) gives 14dp, so a 60dp banner slides 46dp.
            int layoutMargin = tipParam.topMargin + tipParam.bottomMargin;
            int offsetInMargin = topMargin - layoutMargin;
            if (offsetInMargin < 0) {
                offsetInMargin = 0;
            }
            setBottomOffset(offsetInMargin);
            int topAnim = computeTipHeight(true) - offsetInMargin;
            // The tip starts moved up by topAnim and clipped above topAnim. Only its lower strip
            // is drawn, at its top edge, and the strip grows as the value falls to 0.
            tipLabelView.setTranslationY(-topAnim);
            tipLabelView.setClipBounds(new Rect(0, topAnim, tipLabelView.getWidth(), tipLabelView.getHeight()));

            // Clears the subtitle margin before laying out the tip, so the gap is not counted
            // twice while it slides.
            if (bottomParam.bottomMargin != 0) {
                bottomParam.bottomMargin = 0;
                subTitleText.setLayoutParams(bottomParam);
            }
            tipLabelView.setLayoutParams(tipParam);
            slideAnimator = ValueAnimator.ofInt(topAnim, 0);
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Set at start, so computeTipHeight(false) already reports 0 during the
                    // reveal.
                    tipShown = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.d("VipTopView", "onAnimationEnd");
                    finishAnimation(topAnim);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.d("VipTopView", "onAnimationCancel");
                    finishAnimation(topAnim);
                }

                // Runs on both end and cancel, so an interrupted slide-in always leaves the tip
                // fully shown and unclipped, and reports the full topAnim offset.
                private void finishAnimation(int offset) {
                    tipShown = true;
                    tipLabelView.setClipBounds(null);
                    tipLabelView.setTranslationY(0);
                    if (offsetListener != null) {
                        offsetListener.onOffsetChanged(offset);
                    }
                }
            });
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    tipLabelView.setClipBounds(new Rect(0, value, tipLabelView.getWidth(), tipLabelView.getHeight()));
                    tipLabelView.setTranslationY(-value);
                    if (offsetListener != null) {
                        // Reports the revealed distance, growing from 0 to topAnim.
                        offsetListener.onOffsetChanged(topAnim - value);
                    }
                }
            });
        } else {
            // Example collapse: a 30dp text tip with top margin zeroed has margins 0+15dp, so
            // bottom = 30 - (19-15) = 26dp.
            setBottomOffset(0);
            int top = 0;
            int layoutMargin = tipParam.topMargin + tipParam.bottomMargin;
            int bottom =  computeTipHeight(true) - (topMargin - layoutMargin);
            tipLabelView.setTranslationY(0);
            tipLabelView.setClipBounds(new Rect(top, top, tipLabelView.getWidth(), tipLabelView.getHeight()));
            slideAnimator = ValueAnimator.ofInt(new int[]{top, bottom});
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.d("VipTopView", "onAnimationCancel2");
                    finishAnimation(bottom);
                }

                public void onAnimationEnd(Animator animation) {
                    Log.d("VipTopView", "onAnimationEnd2");
                    finishAnimation(bottom);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                // Runs on end or cancel. It snaps the tip to its fully collapsed offset, reports
                // -offset, hides and clears it, zeroes tipHeight, gives the subtitle its 19dp
                // margin back and reapplies the tip params.
                private void finishAnimation(int offset) {

                    tipLabelView.setClipBounds(null);
                    if (tipLabelView.getTranslationY() != -offset) {
                        tipLabelView.setTranslationY(-offset);
                    }

                    if (offsetListener != null) {
                        offsetListener.onOffsetChanged(-offset);
                    }

                    if (tipLabelView.getVisibility() != GONE) {
                        tipLabelView.setVisibility(GONE);
                    }

                    tipHeight = 0;
                    tipLabelView.clearViews();
                    bottomParam.bottomMargin = topMargin;
                    subTitleText.setLayoutParams(bottomParam);
                    tipLabelView.setLayoutParams(tipParam);
                }
            });
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    tipLabelView.setClipBounds(new Rect(0, value, tipLabelView.getWidth(), tipLabelView.getHeight()));
                    tipLabelView.setTranslationY(-value);
                    if (offsetListener != null) {
                        // Hiding reports negative offsets, from 0 down to -bottom.
                        offsetListener.onOffsetChanged(-value);
                    }

                    // Tracks the height still showing, so computeTipHeight and later layouts see
                    // the partial collapse. Views are cleared as soon as it reaches 0.
                    tipHeight = bottom - value;
                    if (tipHeight == 0) {
                        tipLabelView.clearViews();
                    }
                }
            });
        }

        // A 120ms slide after a 32ms start delay. It is started through post, so it begins on a
        // later pass of the UI thread, after the params set above are queued.
        slideAnimator.setDuration(120L);
        slideAnimator.setStartDelay(32L);
        pendingStart = new Runnable() {
            @Override
            public void run() {
                slideAnimator.start();
            }
        };
        post(pendingStart);
    }

    private void initHeaderClick() {
        if (headerView != null) {
            // Reassigned on every refresh. It forwards only when a listener is set at click time.
            headerView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onHeaderClicked();
                        }
                    }
                }
            );
        }
    }

    private void showMoreVip() {
        // Only ever makes the view visible and sets its card background. It does nothing when the
        // model lacks the flag or is null.
        if (moreVipView != null && userModel != null && userModel.isHasMoreVip) {
            DrawableUtil.loadBackgroundUrl(getContext(), moreVipView, ThemeConfig.cardImageUrl);
            moreVipView.setVisibility(VISIBLE);
            moreVipView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onMoreVipClicked();
                        }
                    }
                }
            );
        }
    }

    /**
     * Set by animateTip and read by computeTipHeight(false).
     */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    private boolean shouldAnimateTip() {
        // Sliding needs all three: the switch on, enableAnimation called, and the last refresh not
        // action-triggered.
        return isTabAnimEnabled() && animationEnabled && !tipHidden;
    }

    public void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending or running slide so its callbacks do not keep driving the tip after the
        // view leaves the window.
        cancelAnimation();
    }

    private void cancelAnimation() {
        if (pendingStart != null) {
            // Removed first so an animator not yet posted to start never starts later.
            removeCallbacks(pendingStart);
        }

        if (slideAnimator == null) {
            return;
        }

        // Cancelling a running animator fires its onAnimationCancel, so the tip state snaps to
        // that slide's end.
        slideAnimator.cancel();
    }

    private void applyArrowDrawable(TextView textView, int resId) {
        if (textView != null) {
            Object tag = textView.getTag();
            // Draws only when the tag is "1", so a theme change never adds an arrow to a subtitle
            // that is not clickable.
            if (!(tag instanceof String) || !"1".equals(tag)) {
                return;
            }

            Drawable arrowDraw = context.getResources().getDrawable(resId);
            // A 12dp box whose top edge sits 1px down; right-side compound drawables use these
            // bounds as set.
            arrowDraw.setBounds(0, 1, AppUtils.dpToPx(context, 12), AppUtils.dpToPx(context, 12));
            textView.setCompoundDrawables(null, null, arrowDraw, null);
        }
    }

    public static final boolean isTabAnimEnabled() {
        if (tabAnimCache == -1) {
            String config = LorleLio.getInstance().getSwitch("m_qiyi_android_tech", "vip_c_tab_anim");
            // Any value other than "-1", including null, enables the animation. The result is
            // cached statically and never read again.
            tabAnimCache = !TextUtils.equals("-1", config) ? 1 : 0;
        }

        return tabAnimCache == 1;
    }

    public void updateTipVisibility() {
        if (tipLabelView == null) {
            return;
        }

        // With the switch on and tip space held, INVISIBLE keeps the layout height. Every other
        // case uses GONE.
        if (isTabAnimEnabled() && tipHeight == 0) {
            tipLabelView.setVisibility(View.GONE);
        } else {
            tipLabelView.setVisibility(isTabAnimEnabled() ? View.INVISIBLE : View.GONE);
        }
    }

    public void applyLayoutMode(boolean layoutMode) {
        if (!layoutMode) {
            return;
        }

        // Only a true mode acts. It passes the subtitle, sign-in and tip views to
        // AppUtils.invisibleViews.
        AppUtils.invisibleViews(subTitleText, signInText, tipLabelView);
    }

    /**
     * Receives the four user actions this view cannot handle itself. Set through
     * setActionListener.
     */
    public interface ActionListener2 {
        void onHeaderClicked();

        void onMoreVipClicked();

        void onSignInClicked();

        void onTipClicked(BannerModel item);
    }

    /**
     * Before a slide-in starts, requireHeight false gives tipHeight minus bottomOffset. Example:
     * 180 - 42 = 138. requireHeight true gives tipHeight whenever sliding is allowed. Once shown
     * or hiding, or with sliding off, the result is 0.
     */
    public int computeTipHeight(boolean requireHeight) {
        if (shouldAnimateTip() && !requireHeight && !tipShown && !tipHiding) {
            return tipHeight - bottomOffset;
        }

        if (shouldAnimateTip() && (requireHeight || !tipShown && !tipHiding)) {
            return tipHeight;
        }

        return 0;
    }

    public final int getTipMargin(Context context) {
        // The 19dp gap: the subtitle's bottom margin when no tip sits below, and the reference
        // point for both slide distances.
        return AppUtils.dpToPx(context, 19);
    }

    public View getContentLayout() {
        return contentLayout;
    }

    /**
     * Chooses fixed text colors, header background and status-bar mode per theme. It casts the
     * stored context to Activity, so bindData must have received an Activity.
     */
    public void setTheme(boolean isVip, boolean isSpecialPack) {
        if (isVip) {
            nameText.setTextColor(-436207617);
            expireText.setTextColor(-1711276033);
            subTitleText.setTextColor(-1711276033);
            signInText.setTextColor(-436207617);
            headerView.setBackgroundResource(R.drawable.darkBackgroundDrawable);
            AppUtils.setLightStatusBar((Activity) context, false);
            if (moreVipView.getVisibility() == VISIBLE) {
                DrawableUtil.loadBackgroundUrl(getContext(), moreVipView, ThemeConfig.cardImageUrlAlt);
            }
            // Swaps in the dark arrow only when the subtitle tag is "1", through
            // applyArrowDrawable's check.
            applyArrowDrawable(subTitleText, R.drawable.darkArrowDrawable);
        } else {
            nameText.setTextColor(-452984832);
            expireText.setTextColor(2130706432);
            subTitleText.setTextColor(2130706432);
            signInText.setTextColor(-452984832);
            headerView.setBackgroundResource(R.drawable.lightBackgroundDrawable);
            AppUtils.setLightStatusBar((Activity) context, true);
            if (moreVipView.getVisibility() == VISIBLE) {
                DrawableUtil.loadBackgroundUrl(getContext(), moreVipView, ThemeConfig.cardImageUrl);
            }
            applyArrowDrawable(subTitleText, R.drawable.arrowDrawable);
        }

        // Special packs get a fixed gradient on sign-in. Others get the same theme gradient
        // refreshView applies.
        if (isSpecialPack) {
            DrawableUtil.setUniformGradient(signInText, -9872, -11431, 19);
        } else {
            DrawableUtil.setUniformGradient(signInText, ThemeConfig.ThemeColors.menuIconColor, ThemeConfig.ThemeColors.switchOnColor, 19);
        }
    }

    /**
     * Offsets in pixels: positive and growing while the tip slides in, negative while it slides
     * out.
     */
    public interface OffsetListener
    {
        void onOffsetChanged(int offset);
    }

}
