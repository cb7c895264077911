/*
 * Horizontal pull-to-refresh container for a single content view. When a rightward drag passes the
 * touch slop and the content cannot scroll further left, onInterceptTouchEvent takes the gesture.
 * onTouchEvent then moves the content right by a damped distance and slides a RocketHeaderLayout
 * in from the left by giving it a negative left margin. On release the pull starts a refresh,
 * retracts or springs back. Each step goes through setRefreshState, which stores a numeric state
 * and reports it, with the pull distance, to the OnRefreshListener. addHeaderLayout must be called
 * after the content child exists, and the hosting activity's lifecycle resets the layout on resume
 * and stop.
 */
package com.velreren.video.child.view.cartoon_refresh_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import logging.Logger2;
import app.player.dialog.LoginChecker;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;

import app.util6.NetworkUtils2;

import app.ui.OnRefreshListener;
import app.util6.ScreenUtils;

public class CartoonRefreshLayout extends RelativeLayout implements LifecycleObserver {
    private Context mContext;
    private View mContentView;
    private DecelerateInterpolator mInterpolator;
    private RocketHeaderLayout mRocketHeaderLayout;
    private IndicatorView mIndicatorView;
    /**
     * Read from the styleable; when true a pull moves only the header, never the content, and the
     * listener gets no per-move updates.
     */
    private boolean mPullOnlyOnce;
    /**
     * X of the gesture's ACTION_DOWN; every move measures its pull from here.
     */
    private float mDownX;
    private float mLastX;
    /**
     * Release threshold past which a tablet pull retracts instead of refreshing; it is assigned
     * only here, so it always holds the phone width.
     */
    private int mRefreshWidth = HEADER_WIDTH_PHONE;
    /**
     * Width of the header and upper clamp of the pull; starts at the tablet width and is re-chosen
     * in initView and at each drag start.
     */
    private int mHeaderWidth = HEADER_WIDTH_TABLET;
    private OnRefreshListener mRefreshListener;
    /**
     * Set to 1 at drag start, 7 while the finger moves, 8 on animation frames, 5 at spring-back
     * start, 10 on tablet retract and 2 when startRefresh runs; 3, 4, 6 and 9 are set only briefly
     * before returning to -1.
     */
    private int mRefreshState = -1;//当前刷新状态
    private int mTouchSlop;
    /**
     * Main-thread handler whose pending messages are cleared whenever the indicator is hidden at
     * the start of a gesture.
     */
    private Handler mHandler;
    /**
     * Content translation when the current drag began, added to the pull so a drag continues from
     * already shifted content.
     */
    private float mStartTranslation = 0;
    /**
     * Set when onInterceptTouchEvent takes a drag and cleared on the next ACTION_DOWN it sees.
     */
    private boolean mIsDragging = false;

    public CartoonRefreshLayout(Context context) {
        this(context, null, 0);
    }

    public CartoonRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        //判断是否在预览视图里
        if (isInEditMode()) {
            return;
        }
        //判断包含的view数量.只允许有一个
        if (getChildCount() > 1) {
            throw new RuntimeException("CartoonRefreshLayout can only have one child");
        }

        this.mContext = context;

        //创建自定义减速器
        mInterpolator = new DecelerateInterpolator(10);

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CartoonRefreshLayout, defStyleAttr, 0);
        // Index 1 of the CartoonRefreshLayout styleable; a missing attribute leaves single-pull
        // mode off.
        mPullOnlyOnce = typedArray.getBoolean(1, false);
        typedArray.recycle();

        //获取系统默认的touch阈值
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        //创建主线程Handler
        mHandler = new Handler(Looper.getMainLooper());

        //如果不是平板 使用1.3倍基准宽度
        if (!ScreenUtils.getInstance().isTablet()) {
            mHeaderWidth = HEADER_WIDTH_PHONE;
        }

    }

    /**
     * Repeated calls return at once while a header exists, and nothing happens until the content
     * child at index 0 is present. The context must be a BaseNewActivity, otherwise the cast for
     * lifecycle registration throws ClassCastException.
     */
    public void addHeaderLayout() {
        if (mRocketHeaderLayout != null) {
            return;
        }

        mContentView = this.getChildAt(0);
        if (mContentView == null) {
            return;
        }

        //为当前view添加刷新header
        mRocketHeaderLayout = new RocketHeaderLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mHeaderWidth, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRocketHeaderLayout.setLayoutParams(params);
        mRocketHeaderLayout.setVisibility(GONE);
        // Added after the content, so RelativeLayout draws the header above it; it stays GONE
        // until the first move in onTouchEvent.
        addView(mRocketHeaderLayout);

        //绑定生命周期
        ((BaseNewActivity) mContext).getLifecycle().addObserver(this);

        //设置默认状态
        mRefreshState = -1;
    }


    /**
     * Hides, detaches and forgets the indicator, so later null checks skip it.
     */
    public void removeIndicator() {
        if (mIndicatorView != null) {
            mIndicatorView.hide(this);
            removeView(mIndicatorView);
            mIndicatorView = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Tears everything down and nulls the header. The touch handlers then fall back to super, and
     * a later addHeaderLayout builds a new header; the animation listeners also test this null to
     * stop updating after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mContentView != null) {
            mContentView.clearAnimation();
        }

        if (mRocketHeaderLayout != null) {
            mRocketHeaderLayout.reset(this);
            removeView(mRocketHeaderLayout);
            mRocketHeaderLayout = null;
        }

        removeIndicator();

        //解绑生命周期
        ((BaseNewActivity) mContext).getLifecycle().removeObserver(this);

        super.onDetachedFromWindow();

        //解绑Runnable
        mHandler.removeCallbacks(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    /**
     * Sets the field directly without notifying the listener; this also releases a layout left in
     * state 2, where onInterceptTouchEvent would otherwise take every touch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        //重置刷新状态
        mRefreshState = -1;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    /**
     * State 9 snaps content and header back and notifies the listener before returning to -1; the
     * indicator is only hidden, not removed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        //content有位移时重置content和header
        if (mContentView != null && mContentView.getTranslationX() > 0) {
            setRefreshState(9, 0, true);
        }

        if (mIndicatorView != null && mIndicatorView.getVisibility() == View.VISIBLE) {
            mIndicatorView.setVisibility(GONE);
        }
    }

    /**
     * 是否拦截touch事件
     *
     * @param ev
     * @return true 自己处理touch事件
     * false 传递给子View处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While in state 2 every touch is taken from the children and onTouchEvent hands it to
        // super, so gestures do nothing until the state changes.
        if (2 == mRefreshState) {
            return true;
        }

        if (mRocketHeaderLayout == null) {
            Logger2.logWarning("CartoonRefreshLayout", "mRocketHeaderLayout is null");
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastX = mDownX;
                mIsDragging = false;
                // A new touch cancels pending handler work and hides a visible indicator.
                if (mIndicatorView != null && mIndicatorView.getVisibility() == View.VISIBLE) {
                    mHandler.removeCallbacksAndMessages(null);
                    mIndicatorView.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a rightward move past the touch slop counts, measured from the down point,
                // and only when the content is already at its left edge; leftward and vertical
                // movement stay with the children.
                if (ev.getX() - mDownX > mTouchSlop && !canContentScrollLeft()) {
                    //动态设置刷新view的宽度
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) mRocketHeaderLayout.getLayoutParams();
                    // The width is re-chosen at every drag start, so a change in ScreenUtils'
                    // tablet answer takes effect on the next pull.
                    if (!ScreenUtils.getInstance().isTablet()) {
                        if (layoutParams.width != HEADER_WIDTH_PHONE) {
                            mHeaderWidth = HEADER_WIDTH_PHONE;
                            layoutParams.width = mHeaderWidth;
                            mRocketHeaderLayout.setLayoutParams(layoutParams);
                            mRocketHeaderLayout.requestLayout();
                        }
                    } else {
                        if (layoutParams.width != HEADER_WIDTH_TABLET) {
                            mHeaderWidth = HEADER_WIDTH_TABLET;
                            layoutParams.width = mHeaderWidth;
                            mRocketHeaderLayout.setLayoutParams(layoutParams);
                            mRocketHeaderLayout.requestLayout();
                        }
                    }

                    //设置content view 和 refresh header view的状态
                    mContentView.clearAnimation();
                    if (mIndicatorView != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mIndicatorView.setVisibility(GONE);
                    }
                    if (mRocketHeaderLayout != null) {
                        mRocketHeaderLayout.onPullStart(this);
                    }

                    //get the initial translation
                    mStartTranslation = mContentView.getTranslationX();
                    setRefreshState(1, -1, false);
                    mIsDragging = true;
                    // Returning true sends later events of this gesture to onTouchEvent, and the
                    // child receives ACTION_CANCEL.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Both widths derive from RocketHeaderLayout.baseWidth when this class is initialised, before
     * any instance field uses them; with a baseWidth of 100 they would be 130 and 150.
     */
    private static final int HEADER_WIDTH_PHONE;
    private static final int HEADER_WIDTH_TABLET;

    static {
        HEADER_WIDTH_PHONE = (int) (RocketHeaderLayout.baseWidth * 1.3);
        HEADER_WIDTH_TABLET = (int) (RocketHeaderLayout.baseWidth * 1.5);
    }

    /**
     * ontouch事件处理
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //刷新中不处理
        if (2 == mRefreshState) {
            return super.onTouchEvent(ev);
        }

        //判断刷新view是否存在
        if (mRocketHeaderLayout == null) {
            return super.onTouchEvent(ev);
        }

        //开始处理触摸事件
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //不消耗实现子view的长按点击效果
                if (mIsDragging) {
                    return true;
                } else {
                    return super.onTouchEvent(ev);
                }
            case MotionEvent.ACTION_MOVE:
                //按1/3拖动距离计算并限制最大拉动距离
                mLastX = ev.getX();
                // Worked example on a phone with baseWidth 100 and header width 130. A 30px drag
                // gives 10 and deltaDistance 0.077, and the factor-10 interpolation 1 - (1 - x)^20
                // gives about 0.80, so the content moves about 8px. A 300px drag gives 100 and
                // deltaDistance 0.77 with a factor near 1, so it moves about 100px. Small pulls
                // are therefore damped hardest.
                float mCurValue = (mLastX - mDownX) / 3;
                mCurValue = Math.max(0, Math.min(mHeaderWidth, mCurValue));

                if (mContentView != null) {
                    mRocketHeaderLayout.setVisibility(VISIBLE);
                    //deltaDistance
                    float deltaDistance = mCurValue / mHeaderWidth;
                    //distance加速度
                    mCurValue = mInterpolator.getInterpolation(deltaDistance) * mCurValue;

                    // The starting offset is added after damping, so a drag that begins on shifted
                    // content is not damped again, and the sum is clamped so the content never
                    // passes the header width.
                    mCurValue += mStartTranslation;
                    mCurValue = Math.min(mHeaderWidth, mCurValue);

                    // Progress is relative to baseWidth, not the header width, so it can exceed 1
                    // near the clamp (130 / 100 = 1.3 in the example).
                    float angleProgress = (mCurValue) / RocketHeaderLayout.baseWidth;
                    if (!mPullOnlyOnce) {//不是只刷新一次
                        mContentView.setTranslationX(mCurValue);
                        //第二个参数mCurValue是在view最左边的位移量
                        setRefreshState(7, (int) mCurValue, true);
                    }

                    if (mRocketHeaderLayout != null) {
                        mRocketHeaderLayout.setProgress(this, angleProgress);
                        // The header's right edge follows the content's left edge: at 8px the
                        // margin is -(130 - 8) = -122.
                        setLeftMargin(mRocketHeaderLayout, -(mHeaderWidth - (int) mCurValue));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // When the network is off, releasing the pull resets the layout and shows the
                // network dialog instead of the refresh logic below.
                if (NetworkUtils2.isOffline()) {
                    onStop();
                    LoginChecker.showNetworkDialog(mContext, null, true);
                    return true;
                }
                if ((mContentView != null && mRocketHeaderLayout != null)) {
                    if (mPullOnlyOnce) {
                        // In single-pull mode the margin reaches 0 only when the pull hit the full
                        // header width. The header then parks at -(mRefreshWidth - baseWidth), -30
                        // in the example, and the refresh starts. Otherwise the header is hidden
                        // again without notifying the listener.
                        if (((LayoutParams) mRocketHeaderLayout.getLayoutParams()).leftMargin >= 0) {
                            if (mRocketHeaderLayout != null) {
                                setLeftMargin(mRocketHeaderLayout, -(mRefreshWidth - RocketHeaderLayout.baseWidth));
                                mRocketHeaderLayout.startRefresh(this);
                            }
                            setRefreshState(2, -1, false);
                        } else {
                            if (mRocketHeaderLayout != null) {
                                mRocketHeaderLayout.setProgress(this, 0);
                                ((LayoutParams) mRocketHeaderLayout.getLayoutParams()).leftMargin = -mHeaderWidth;
                                mRocketHeaderLayout.requestLayout();
                                setLeftMargin(mRocketHeaderLayout, -mHeaderWidth);
                            }
                        }
                    } else {
                        // On a tablet the header is wider than mRefreshWidth, so a pull past the
                        // phone width (130 to 150 in the example) retracts with state 10 instead
                        // of refreshing.
                        if (ScreenUtils.getInstance().isTablet() && mContentView.getTranslationX() > mRefreshWidth) {
                            if (mRocketHeaderLayout != null) {
                                setLeftMargin(mRocketHeaderLayout, -(mHeaderWidth));
                                mRocketHeaderLayout.retract();
                            }
                            if (!mPullOnlyOnce) {
                                mContentView.setTranslationX(0);
                                setRefreshState(10, 0, true);
                            }
                        } else if (mContentView.getTranslationX() >= RocketHeaderLayout.baseWidth) {
                            if (mRocketHeaderLayout != null) {
                                setLeftMargin(mRocketHeaderLayout, -(mHeaderWidth - RocketHeaderLayout.baseWidth));
                                mRocketHeaderLayout.startRefresh(this);
                            }
                            if (!mPullOnlyOnce) {
                                mContentView.setTranslationX(RocketHeaderLayout.baseWidth);
                                setRefreshState(2, RocketHeaderLayout.baseWidth, true);
                            }
                        } else {
                            //回弹
                            setRefreshState(5, -1, false);
                            animateViewTranslation(mContentView, 0, 400, mRocketHeaderLayout);
                        }
                    }
                }

                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Only RelativeLayout and ImageView subclasses are moved, and other views are ignored; the
     * view must sit in a RelativeLayout, since its params are cast to RelativeLayout.LayoutParams.
     */
    private static void setLeftMargin(View v, int leftMargin) {
        if (v instanceof RelativeLayout) {
            LayoutParams layoutParams = (LayoutParams) ((RelativeLayout) v).getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            v.requestLayout();
        } else if (v instanceof ImageView) {
            LayoutParams layoutParams = (LayoutParams) ((ImageView) v).getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            v.requestLayout();
        }
    }

    /**
     * 动画内容并添加更新监听
     *
     * @param duration
     * @param onRefresh 动画结束后按此值回调不同的状态
     */
    public void animateContentTo(float to, int duration, final boolean onRefresh) {
        // Reporting 3 or 4 at the end leaves mRefreshState at -1, which is how a caller can end
        // state 2 so touches reach the children again.
        if (null != this.mContentView) {
            ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(mContentView);
            animatorCompat.setDuration(duration);
            animatorCompat.translationX(to);
            animatorCompat.setInterpolator(new DecelerateInterpolator());
            animatorCompat.setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull View view) {

                    // The null checks in these listeners cover a detach during the animation,
                    // since onDetachedFromWindow nulls the header.
                    if (null == mRocketHeaderLayout) {
                        return;
                    }

                    float value = view.getTranslationX();
                    float angleProgress = value / RocketHeaderLayout.baseWidth;
                    mRocketHeaderLayout.setProgress(CartoonRefreshLayout.this, angleProgress);

                    CartoonRefreshLayout.setLeftMargin(mRocketHeaderLayout, -(mHeaderWidth - ((int) value)));
                    CartoonRefreshLayout.this.setRefreshState(8, (int) value, true);
                }
            });
            animatorCompat.setListener(new ViewPropertyAnimatorListener() {

                @Override
                public void onAnimationStart(@NonNull View view) {

                }

                @Override
                public void onAnimationEnd(@NonNull View view) {
                    if (null == mRocketHeaderLayout) {
                        return;
                    }
                    mRocketHeaderLayout.reset(CartoonRefreshLayout.this);
                    if (onRefresh) {
                        CartoonRefreshLayout.this.setRefreshState(3, 0, true);
                    } else {
                        CartoonRefreshLayout.this.setRefreshState(4, 0, true);
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull View view) {
                    if (null == mRocketHeaderLayout) {
                        return;
                    }

                    mRocketHeaderLayout.setProgress(CartoonRefreshLayout.this, 0);
                    mRocketHeaderLayout.reset(CartoonRefreshLayout.this);

                    // A cancelled animation snaps straight to rest, with content at 0 and the
                    // header fully hidden, and reports idle.
                    CartoonRefreshLayout.setLeftMargin(mRocketHeaderLayout, -mHeaderWidth);
                    mContentView.setTranslationX(0);

                    CartoonRefreshLayout.this.setRefreshState(-1, 0, true);
                }
            });
            animatorCompat.start();
        }
    }

    /**
     * Same per-frame header tracking as animateContentTo, but for a given view and header, and
     * used for the spring back; header must be a RocketHeaderLayout or the casts throw
     * ClassCastException.
     */
    private void animateViewTranslation(final View view, final float to, final int duration, final RelativeLayout header) {
        ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view);
        animatorCompat.setDuration(duration);
        animatorCompat.setInterpolator(new DecelerateInterpolator());
        animatorCompat.translationX(to);
        animatorCompat.setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull View view) {

                if (null == mRocketHeaderLayout) {
                    return;
                }

                float value = view.getTranslationX();
                float angleProgress = value / RocketHeaderLayout.baseWidth;
                RocketHeaderLayout mHeader = (RocketHeaderLayout) header;
                mHeader.setProgress(CartoonRefreshLayout.this, angleProgress);
                CartoonRefreshLayout.setLeftMargin(header, -(mHeaderWidth - ((int) value)));
                setRefreshState(8, (int) value, true);
            }
        });
        animatorCompat.setListener(new ViewPropertyAnimatorListener() {

            @Override
            public void onAnimationStart(@NonNull View view) {
            }

            @Override
            public void onAnimationEnd(@NonNull View view) {
                if (null == mRocketHeaderLayout) {
                    return;
                }
                RocketHeaderLayout mHeader = (RocketHeaderLayout) header;
                mHeader.reset(CartoonRefreshLayout.this);
                // State 6 is transient and leaves mRefreshState at -1.
                setRefreshState(6, 0, true);
            }

            @Override
            public void onAnimationCancel(@NonNull View view) {
                if (null == mRocketHeaderLayout) {
                    return;
                }

                RocketHeaderLayout mHeader = (RocketHeaderLayout) header;
                mHeader.setProgress(CartoonRefreshLayout.this, 0);
                mHeader.reset(CartoonRefreshLayout.this);
                CartoonRefreshLayout.setLeftMargin(header, -mHeaderWidth);
                if (mContentView != null) {
                    mContentView.setTranslationX(0);
                }
                setRefreshState(-1, 0, true);
            }
        });
        animatorCompat.start();
    }

    /**
     * canScrollHorizontally(-1) is true while the content can still scroll toward its left start,
     * so a pull begins only at the left edge; with no content this reports false.
     */
    private boolean canContentScrollLeft() {
        return mContentView == null ? false : mContentView.canScrollHorizontally(-1);
    }

    /**
     * 设置刷新状态
     * mRefreshListener != null 时回调状态和距离
     *
     * @param state    状态值
     * @param distance 距离
     */
    private void setRefreshState(int state, int distance, boolean refreshComplete) {
        // States 3, 4, 6 and 9 are stored only for the listener call and then reset to -1, and 5
        // never reports a distance. Any value outside the listed cases leaves mRefreshState
        // unchanged. refreshComplete gates only onPullDistance, not onStateChanged.
        switch (state) {
            case -1:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(-1);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                break;
            case 1:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(1);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                break;
            case 2:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(2);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                break;
            case 3:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(3);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                mRefreshState = -1;
                break;
            case 4:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(4);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                mRefreshState = -1;
                break;
            case 5:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(5);
                }
                break;
            case 6:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(6);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                mRefreshState = -1;
                break;
            case 7:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(7);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                break;
            case 8:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(8);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                break;
            case 9:
                //重置content和header
                mRefreshState = state;
                if (mContentView != null) {
                    mContentView.clearAnimation();
                    mContentView.setTranslationX(0);
                }
                if (mRocketHeaderLayout != null) {
                    mRocketHeaderLayout.setProgress(this, 0);
                    mRocketHeaderLayout.reset(this);
                    setLeftMargin(mRocketHeaderLayout, -mHeaderWidth);
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(9);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                mRefreshState = -1;
                break;
            case 10:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(10);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                break;
            case 11:
                mRefreshState = state;
                if (mRefreshListener != null) {
                    mRefreshListener.onStateChanged(11);
                    if (refreshComplete) {
                        mRefreshListener.onPullDistance(distance);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; with null, setRefreshState skips every report.
     */
    public void setRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }
}
