/*
 * Builds the top bar of the vertical player: back, more and shake icons, a shake animation view
 * and an optional status-bar strip, all added into the parent RelativeLayout. initComponent
 * resolves the config, builds the views and runs two subclass hooks. Flag bits of the resolved
 * config then decide which icons and whether the status bar appear, and modifyConfig reapplies the
 * icon flags when the resolved value changes. Clicks are handled only while isEnabled is true:
 * back calls a hook, shake flips isShakeOpen and animates, and more emits click data and asks the
 * presenter to attach a view. release marks the component released and detaches its views.
 */
package app.player.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import app.player4.ViewportChangeInfo;

import org.teldetix.video.statistics.PingbackReporter;

import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.context.QyContext;

import logging.DebugLog;
import app.player11.IconStyles;
import app.player11.PlayTools;
import app.player11.ViewHelper;
import app.player11.SpecialDeviceChecker;
import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMasks;
import app.pelravo.VerticalTopConfig;
import app.res2.Dimens;
import app.res.Drawables;
import app.res.PlayLayoutIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import player.component.BaseComponent;
import player.component.DataListener;

public class TopComponent extends BaseComponent<PanelPresenterViewContract> implements PanelPresenterContract<PanelPresenterViewContract>, View.OnClickListener {

    protected Context context;
    protected RelativeLayout container;//竖屏播放界面容器
    protected RelativeLayout parentLayout;
    protected View statusBarView;
    protected QYIcon backIcon, moreIcon, shakeIcon;//返回、更多、摇一摇
    protected LottieAnimationView shakeAnimation;//摇一摇动画

    protected PanelPresenterViewContract presenter;
    /**
     * Payload bits from resolveConfig. The flag checks in addStatusBarView, updateIcons and
     * hasMoreButton read this value, so it must be set before initViews runs.
     */
    protected long config;
    /**
     * Set by release and checked by the delayed task posted in initViews, so onDelayedShow is
     * skipped after teardown.
     */
    protected boolean released;

    protected DataListener clickListener;
    //shaking
    protected boolean isShaking = false;
    /**
     * isShakeOpen selects the shake drawable and the close or open animation and flips on each
     * shake-icon click; isShaking gates the animation view's own click handler.
     */
    protected boolean isShakeOpen = true;

    /**
     * Gates every click handled by onClick; the field defaults to false.
     */
    protected boolean isEnabled;
    /**
     * Recorded by addStatusBarView from a config flag; hide and show touch statusBarView only when
     * this is true.
     */
    protected boolean statusBarEnabled;

    protected boolean isShowingNow;

    public TopComponent(Context context, RelativeLayout relativeLayout) {
        this.context = context;
        this.parentLayout = relativeLayout;
    }

    private void initViews() {
        // The status bar is built first. Any earlier top view is then removed before inflating, so
        // the findViewById calls below resolve the freshly inflated icons rather than old ones.
        addStatusBarView();
        View resourceView = parentLayout.findViewById(R.id.verticalTopView);
        boolean viewAdded = null != resourceView;
        if (viewAdded) {
            parentLayout.removeView(resourceView);
        }
        container = (RelativeLayout) inflateLayout();
        //返回
        backIcon = parentLayout.findViewById(R.id.backButton);
        IconStyles.applyIconStyle(backIcon, "base_arrow_back", true);
        backIcon.setOnClickListener(this);

        //摇一摇
        shakeIcon = parentLayout.findViewById(R.id.shakeButton);
        shakeIcon.setOnClickListener(this);
        IconStyles.applyIconStyle(shakeIcon, "base_shake", true);
        shakeAnimation = parentLayout.findViewById(R.id.shakeAnimationView);
        // Tapping the animation during a shake while shake is open closes it: both flags are
        // cleared, onPlayerVisible(false) is called, a click is reported and the static icon
        // returns with the closed drawable.
        shakeAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShaking) {
                    if (isShakeOpen) {
                        isShakeOpen = false;
                        isShaking = false;
                        onPlayerVisible(false);
                        PingbackReporter.reportClickWithSeat("", "", "");
                        shakeAnimation.setVisibility(View.GONE);
                        shakeIcon.setVisibility(View.VISIBLE);
                        updateShakeIcon();
                    }
                }
            }
        });
        // The back icon's touch area is enlarged by a 10dp and a 20dp margin, each converted to
        // pixels first.
        int dimension = DensityUtil.dpToPx(context, 20.0F);
        int dimension2 = DensityUtil.dpToPx(context, 10.0F);
        ViewHelper.expandTouchArea(backIcon, dimension2, dimension, dimension, dimension2);

        //更多
        moreIcon = parentLayout.findViewById(R.id.moreButton);
        moreIcon.setOnClickListener(this);
        IconStyles.applyIconStyle(moreIcon, "base_more_horizontal", true);

        // The hook runs after every view is found; updateIcons then applies the config flags to
        // the icons.
        onIconsCreated();
        updateIcons();
        // onDelayedShow is deferred by at least 10 ms on the view's message queue; the released
        // check skips it if release ran in the meantime.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                onDelayedShow();
            }
        }, 10);
    }

    protected void onDelayedShow() {
    }

    /**
     * Logs a description of the config when debug logging is on, then returns only the payload
     * bits, taken after the fallback to VerticalTopConfig's default below.
     */
    private long resolveConfig(long config) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log("PLAY_UI", "VerticalBaseTopComponent", ComponentDescriptions.describe(config));
        }
        long componentType = ComponentMasks.typeBits(config);
        // a config of another component type falls back to the default one
        if (componentType != 864691128455135232L) {
            config = VerticalTopConfig.DEFAULT_MASK;
        }
        return ComponentMasks.payloadBits(config);
    }

    protected void updateShakeIcon() {
        // Drawables come through the app context, not this component's context; isShakeOpen picks
        // the open or the closed one.
        Resources resources = QyContext.getAppContext().getResources();
        Drawable drawable = isShakeOpen ? resources.getDrawable(Drawables.shakeOpenIcon) : resources.getDrawable(Drawables.shakeClosedIcon);
        shakeIcon.setImageDrawable(drawable);
    }

    protected void onPostInit() {
    }

    protected void playShakeAnimation(boolean isPlaying) {
        // On supported devices an animation file is chosen and the animation view shown;
        // unsupported devices only refresh the static icon.
        boolean isSupported = PlayTools.isSupportedDevice();
        if (isSupported) {
            if (isPlaying) {
                shakeAnimation.setAnimation("player_shaking.json");
            } else {
                // This local copies isShakeOpen and shadows the field of the same name; an open
                // shake selects the close animation, a closed one the open animation.
                boolean isShaking = isShakeOpen;
                String animationFile = isShaking ? "player_shake_close.json" : "player_shake_open.json";
                shakeAnimation.setAnimation(animationFile);
            }
            shakeAnimation.setVisibility(View.VISIBLE);
            // Each call adds a listener that hides the static icon when the animation starts, then
            // refreshes and shows the icon and hides the animation view when it ends.
            shakeAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    shakeIcon.setVisibility(View.INVISIBLE);
                    shakeAnimation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateShakeIcon();
                    shakeIcon.setVisibility(View.VISIBLE);
                    shakeAnimation.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            updateShakeIcon();
        }
    }

    private boolean isTopShowing() {
        // With no presenter the top bar counts as not showing.
        return null != presenter && presenter.isPanelShowing();
    }

    private void updateIcons() {
        // One flag bit controls the back icon and hasMoreButton's bit controls the more icon. A
        // third bit triggers applyTopPadding; this method only adds padding and does not reset it
        // when that bit is absent.
        boolean show = ComponentDescriptions.hasFlag(config, 1L);
        backIcon.setVisibility(show ? View.VISIBLE : View.GONE);

        boolean hasMore = hasMoreButton();
        moreIcon.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        boolean hasVirtualKeyBar = ComponentDescriptions.hasFlag(config, 16384L);
        if (hasVirtualKeyBar) {
            applyTopPadding();
        }
    }

    protected void onIconsCreated() {

    }

    @Override
    public void hidePanel() {
    }

    public void addStatusBarView() {
        int viewId = R.id.statusBarView;
        // Any existing status-bar view is removed first, so repeated init leaves at most one. A
        // new view is added only when the config flag is set; it is pinned to the top, sized to
        // the dimen height and left GONE until show(false, …) reveals it.
        statusBarView = parentLayout.findViewById(viewId);
        if (statusBarView != null) {
            parentLayout.removeView(statusBarView);
        }
        statusBarEnabled = ComponentDescriptions.hasFlag(config, 8192L);
        if (!statusBarEnabled) {
            return;
        }
        statusBarView = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(Dimens.statusBarHeight));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parentLayout.addView(statusBarView, params);
        statusBarView.setBackgroundDrawable(context.getResources().getDrawable(Drawables.statusBarBackground));
        // The new view reuses the looked-up id, so the next call finds and removes it.
        statusBarView.setId(viewId);
        statusBarView.setVisibility(View.GONE);
    }

    @Override
    public void setPlayerPanel(ViewportChangeInfo info) {
    }

    protected void onBackClick() {
    }

    @Override
    public void hide(boolean isAbort) {
        ViewUtils.goneView(container);
        if (statusBarEnabled) {
            ViewUtils.goneView(statusBarView);
        }
    }

    public boolean hasMoreButton() {
        // The more button's presence is one config flag bit; updateIcons and show both consult it.
        return ComponentDescriptions.hasFlag(config, 1073741824L);
    }

    @Override
    public void initComponent(long config) {
        // config is assigned before initViews because addStatusBarView and updateIcons read it
        // there.
        this.config = resolveConfig(config);
        initViews();
        onPostInit();
        onConfigApplied();
    }

    @Override
    public boolean isShowing() {
        return ViewUtils.isViewVisible(container);
    }

    @Override
    public void modifyConfig(long comp) {
        // Payloads are compared after resolving, so configs of other types all resolve to the
        // default and count as unchanged.
        long tempConfig = resolveConfig(comp);
        if (config == tempConfig) {//config has no change
            return;
        }
        config = tempConfig;
        // Only icon visibility and the hook are reapplied; the status-bar view is created only
        // during initComponent.
        updateIcons();
        onConfigApplied();
    }

    public void onPlayerVisible(boolean visible) {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onClick(View v) {
        // Identity comparison picks the clicked icon; nothing happens while isEnabled is false.
        if (isEnabled) {
            if (v == backIcon) {
                onBackClick();
                return;
            }
            if (v == shakeIcon) {
                // onPlayerVisible receives the value isShakeOpen is about to take. The animation
                // is chosen from the current state before the flip, so an open shake plays the
                // close file and then becomes closed.
                PingbackReporter.reportClickWithSeat("", "", isShakeOpen ? "" : "");
                onPlayerVisible(!isShakeOpen);
                playShakeAnimation(false);
                isShakeOpen = !isShakeOpen;
                shakeAnimation.playAnimation();
                return;
            }
            if (v == moreIcon) {
                if (clickListener != null) {
                    // The more flag is tagged with the vertical type bits before being sent as
                    // click data; the presenter is then asked to attach a view of type 5 for this
                    // button.
                    long vertical = ComponentMasks.withVerticalType(1073741824L);
                    clickListener.onData(vertical, null);
                }
                if (presenter != null) {
                    presenter.attachView(5, v);
                }
            }
        }
    }

    @Override
    public void onMovieStart() {
    }

    protected View inflateLayout() {
        // Inflating with attachToRoot true returns parentLayout, so the new top view is looked up
        // by id.
        LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(context)).inflate(PlayLayoutIds.verticalTopLayout, parentLayout, true);
        return parentLayout.findViewById(R.id.verticalTopView);
    }

    protected void onConfigApplied() {

    }

    @Override
    public void release() {
        // released is set first so a pending delayed task from initViews skips onDelayedShow; both
        // views are detached, but only container is nulled.
        released = true;
        if (statusBarView != null) {
            ViewGroup parent = (ViewGroup) statusBarView.getParent();
            if (parent != null) {
                parent.removeView(statusBarView);
            }
        }
        if (null != container) {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (null != parent) {
                parent.removeView(container);
            }
            container = null;
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void show(boolean isShow, boolean isAbort) {
        // With isShow true and the presenter reporting the panel showing, container, back and more
        // become visible and the shake views gone; if not showing, only the more and shake views
        // are hidden. With isShow false, container and any enabled status bar are made visible.
        isShowingNow = isShow;
        if (isShow) {
            boolean showing = isTopShowing();
            if (showing) {
                ViewUtils.visibleView(container);
                ViewUtils.visibleView(backIcon);
                ViewUtils.visibleView(moreIcon);
                ViewUtils.goneView(shakeIcon);
                ViewUtils.goneView(shakeAnimation);
            } else {
                ViewUtils.goneView(moreIcon);
                ViewUtils.goneView(shakeIcon);
                ViewUtils.goneView(shakeAnimation);
            }
        } else {
            // The more icon is restored if it was hidden and the config still carries the more
            // flag.
            if (null != moreIcon && moreIcon.getVisibility() != View.VISIBLE && hasMoreButton()) {
                ViewUtils.visibleView(moreIcon);
            }
            ViewUtils.visibleView(container);
            if (statusBarEnabled) {
                ViewUtils.visibleView(statusBarView);
            }
        }
    }

    @Override
    public void setPresenter(PanelPresenterViewContract presenter) {
        super.setOwner(presenter);
        this.presenter = presenter;
    }

    protected void applyTopPadding() {
        // Special devices and a missing container are skipped; otherwise the top padding equals
        // the status-bar height, and the cast needs an Activity context.
        boolean notChange = container != null && !SpecialDeviceChecker.isSpecialDevice();
        if (notChange) {
            int height = DensityUtil.getStatusBarHeight((Activity) context);
            container.setPadding(0, height, 0, 0);
        }
    }
}
