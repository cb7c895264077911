/*
 * View-side base for panels. initView builds the root view through createView, sizes it, paints
 * its background and, when the root is a SlidingOffLayout, wires its slide callbacks to
 * overridable hooks. Sizes and color depend on whether the current player info has a float panel
 * style, so setPlayerInfo should come before initView for those values to apply. animateScroll
 * drives the sliding layout's scroll offset with a ValueAnimator and reports completion through
 * onAnimationFinished, using a cancellable listener so that a replaced animation never reports.
 * presenter2 receives the panel through setPresenter and is used to leave full screen when the
 * panel is slid off.
 */
package player.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.velreren.basecore.widget.SlidingOffLayout;

import app.brivolio.BrivoLioUtils;
import app.player11.ContextHelper;
import app.player4.PlayerController;
import app.screen.DensityUtil;
import app.util9.ScreenUtils;
import passport.util.ExceptionLogger;

import com.iqiyi.videoview.player.ViewConfig;

/**
 * 面板视图基类,负责根视图的尺寸、背景与侧滑处理
 * @param <T> PlayerView
 * @param <S> 视图数据类型
 */
public abstract class SlidingViewBase<T extends PlayerView, S> implements ViewContract<T, S> {
    protected View rootView;
    protected T presenter2;
    protected SlidingOffLayout slidingLayout;
    /**
     * Listener from the most recent animateScroll call; its cancelled flag silences callbacks from
     * an animation that a newer one replaced.
     */
    private CancelableAnimatorListener animatorListener;
    /**
     * Holds the last started animator; stays null after an instant scroll.
     */
    private ValueAnimator scrollAnimator;
    protected boolean isSliding = false;

    protected PlayerController playerInfo2;
    protected ViewGroup container;
    protected ViewConfig player;
    protected Activity activity2;

    //构造函数
    public SlidingViewBase(Activity activity, ViewGroup container, ViewConfig player) {
        this.activity2 = activity;
        this.container = container;
        this.player = player;
    }

    @Override
    public void onResume() {

    }


    @Override
    public final int getViewWidth() {
        return getViewWidth(player.getLayoutType());
    }

    @Override
    public void onPause() {
    }

    @Override
    public final int getViewHeight() {
        return getViewHeight(player.getLayoutType());
    }

    @Override
    public void onShow(boolean fullScreen) {
        isSliding = true;
    }

    @Override
    public final int getBackgroundColor() {
        return getBackgroundColor2();
    }

    @Override
    public void setPlayerInfo(PlayerController playerInfo) {
        this.playerInfo2 = playerInfo;
    }

    /**
     * The listener is marked cancelled before the animator is cancelled, because
     * ValueAnimator.cancel fires onAnimationCancel and onAnimationEnd synchronously, and those
     * would otherwise report a finish for the replaced animation.
     */
    protected void cancelAnimation() {
        if (animatorListener != null) {
            animatorListener.setCancelled(true);
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
    }

    protected int getBackgroundColor2() {
        // Float panels get opaque black; every other case, including missing player info, uses the
        // fixed constant.
        return (playerInfo2 != null && playerInfo2.getPanelStyle() != null && playerInfo2.getPanelStyle().isFloat()) ?
                0xFF000000 : (int) -434233826L;
    }

    /**
     * The layout type argument is not consulted; float panels are 330 dp tall converted to pixels,
     * and others take the ViewConfig value.
     */
    protected int getViewHeight(int playerLayoutType) {
        if (playerInfo2 != null && playerInfo2.getPanelStyle() != null && playerInfo2.getPanelStyle().isFloat()) {
            return DensityUtil.dpToPx(330f);
        }
        return player.getRadius();
    }

    /**
     * Float panels span the activity's full screen width; others take the ViewConfig value.
     */
    protected int getViewWidth(int playerLayoutType) {
        if (playerInfo2 != null && playerInfo2.getPanelStyle() != null && playerInfo2.getPanelStyle().isFloat()) {
            return ScreenUtils.getScreenWidthWithContext(activity2);
        }
        return player.getMaxCount();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    protected int getOrientation() {
        return player.getLayoutType();
    }

    public View getSlideContent() {
        return null;
    }

    @Override
    public void initView() {
        // Nothing is built without a container, and a null result from createView leaves rootView
        // null, so getRootView then returns null.
        if (this.container != null) {
            rootView = createView(ContextHelper.wrapContext(activity2), this.container);
            if (rootView == null) {
                return;
            }

            // 如果view是侧滑类型,设置监听
            if (rootView instanceof SlidingOffLayout) {
                slidingLayout = (SlidingOffLayout) rootView;
                setupSlidingLayout();
            }

            // 初始化布局参数
            int type = player.getLayoutType();
            RelativeLayout.LayoutParams layoutParams;
            // Existing RelativeLayout params are reused so rules and margins set in createView
            // survive, with only width and height overwritten; params of any other type are
            // replaced, which drops their margins.
            if (rootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                layoutParams.width = getViewWidth(type);
                layoutParams.height = getViewHeight(type);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(getViewWidth(type), getViewHeight(type));
            }
            rootView.setLayoutParams(layoutParams);
            rootView.setBackgroundColor(getBackgroundColor2());
        }
    }

    protected void setupSlidingLayout() {
        if (slidingLayout != null) {
            slidingLayout.setOnTouchListener(null);
            slidingLayout.setSlideOffRatio(0.35f);
            slidingLayout.setListener(new SlidingOffLayout.SlideOffListener() {
                @Override
                public void onSlideOff() {
                    onSlideClosed();
                }

                @Override
                public void onOffsetChanged(int dx) {
                    // The offset is negated before it reaches onSlideOffset, while scroll changes
                    // pass through unchanged.
                    onSlideOffset(-dx);
                }

                @Override
                public void onScrollChanged(int dx) {
                    onSlideScrolled(dx);
                }
            });
            // A title view is attached only when a subclass returns one from getSlideContent; the
            // default returns null.
            View slideContent = getSlideContent();
            if (slideContent != null) {
                slidingLayout.setTitleView(slideContent);
            }
        }
    }

    protected void onAnimationFinished(boolean isAnimationClose) {

    }

    /**
     * Sliding the panel off leaves full screen through the panel, if one was set.
     */
    protected void onSlideClosed() {
        if (presenter2 != null) {
            presenter2.setFullScreen(false);
        }
    }

    protected void onSlideOffset(int offset) {

    }

    protected void onSlideScrolled(int scrollX) {

    }

    @Override
    public void setPresenter(T presenter) {
        this.presenter2 = presenter;
    }

    protected void animateScroll(int from, final int to, boolean animate) {
        // A target of 0 counts as closing. For example, animateScroll(600, 0, true) scrolls from
        // 600 to 0 over 400 ms and then calls onAnimationFinished(true).
        final boolean isAnimationClose = to == 0;
        try {
            // 平板且布局类型为0时不滚动
            if ((!BrivoLioUtils.isPadCurrent()) || player.getLayoutType() != 0) {
                cancelAnimation();
                final ValueAnimator va = ValueAnimator.ofInt(from, to);
                va.setDuration(400L);

                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int scrollX = (int) animator.getAnimatedValue();
                        // Frames that arrive after the activity starts finishing are dropped.
                        if (activity2 != null && !activity2.isFinishing()) {
                            scrollToOffset(scrollX);
                        }
                    }
                });

                // Cleared before the new animator is stored, so an instant scroll leaves nothing
                // for cancelAnimation to stop.
                scrollAnimator = null;
                animatorListener = new CancelableAnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (!cancelled) {
                            onAnimationFinished(isAnimationClose);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cancelled) {
                            onAnimationFinished(isAnimationClose);
                        }
                    }
                };
                va.addListener(animatorListener);
                // Without animation, the target is applied at once and the finish hook runs
                // synchronously; the animator created above is never started.
                if (animate) {
                    scrollAnimator = va;
                    va.start();
                } else {
                    scrollToOffset(to);
                    onAnimationFinished(isAnimationClose);
                }
            }
        } catch (Exception error) {
            // Any exception is logged and swallowed, and the method returns normally.
            ExceptionLogger.d(error);
        }
    }

    /**
     * Sets the layout's vertical scroll position (the y argument of scrollTo) and then notifies
     * onSlideOffset, which runs even when there is no sliding layout.
     */
    private void scrollToOffset(int offset) {
        if (slidingLayout != null) {
            slidingLayout.scrollTo(0, offset);
        }
        onSlideOffset(offset);
    }

    public abstract View createView(Context context, ViewGroup container);

    /**
     * An adapter with a flag that its overrides check; setting the flag does not stop the animator
     * by itself.
     */
    private abstract static class CancelableAnimatorListener extends AnimatorListenerAdapter {
        boolean cancelled = false;

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

}
