package com.velreren.video.child.view.horizontalscroll;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The coordinator of the score centre, whose header (HorizontalAppBarLayout) collapses sideways
 * while the content next to it scrolls horizontally. The coordination itself (dependencies,
 * nested scrolling, layout by behaviours) is the CoordinatorLayout's; this class gives its
 * behaviours callbacks typed with this layout and resolves the default behaviour that a child
 * class names with {@link DefaultBehavior}.
 */
public class HorizontalCoordinatorLayout extends CoordinatorLayout {

    public HorizontalCoordinatorLayout(Context context) {
        super(context);
    }

    public HorizontalCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures a child with the given parent specs and the space already used, as the
     * coordinator does for a child whose behaviour does not measure it.
     */
    public void measureChildWithUsed(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        onMeasureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resolveDefaultBehaviors();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A child without a behaviour gets the one its class (or a superclass) names with
     * DefaultBehavior, once; a behaviour set from the layout xml is kept.
     */
    private void resolveDefaultBehaviors() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) params;
            if (lp.defaultBehaviorResolved) {
                continue;
            }
            lp.defaultBehaviorResolved = true;
            if (lp.getBehavior() != null) {
                continue;
            }
            Class<?> childClass = child.getClass();
            DefaultBehavior defaultBehavior = null;
            while (childClass != null
                    && (defaultBehavior = childClass.getAnnotation(DefaultBehavior.class)) == null) {
                childClass = childClass.getSuperclass();
            }
            if (defaultBehavior != null) {
                try {
                    lp.setBehavior(defaultBehavior.value().getDeclaredConstructor().newInstance());
                } catch (Exception e) {
                    throw new RuntimeException("Default behavior class "
                            + defaultBehavior.value().getName()
                            + " could not be instantiated. Did you forget a default constructor?", e);
                }
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The coordinator reads gravity, anchor, keyline, insets and layout_behavior; the result
        // is carried over into this layout's params.
        return new LayoutParams(super.generateLayoutParams(attrs));
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof CoordinatorLayout.LayoutParams) {
            return new LayoutParams((CoordinatorLayout.LayoutParams) p);
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    /**
     * Names the behaviour a child class gets when its layout params carry none.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface DefaultBehavior {
        Class<? extends Behavior> value();
    }

    /**
     * Layout params of this coordinator; their behaviour is always a {@link Behavior} of this
     * layout.
     */
    public static class LayoutParams extends CoordinatorLayout.LayoutParams {
        boolean defaultBehaviorResolved;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(CoordinatorLayout.LayoutParams p) {
            super((MarginLayoutParams) p);
            gravity = p.gravity;
            anchorGravity = p.anchorGravity;
            keyline = p.keyline;
            insetEdge = p.insetEdge;
            dodgeInsetEdges = p.dodgeInsetEdges;
            setAnchorId(p.getAnchorId());
            setBehavior(p.getBehavior());
        }

        @Override
        public Behavior getBehavior() {
            return (Behavior) super.getBehavior();
        }
    }

    /**
     * A behaviour of this coordinator: the coordinator's callbacks arrive here with the parent
     * typed as HorizontalCoordinatorLayout. Each callback does by default what the
     * CoordinatorLayout's does.
     */
    public abstract static class Behavior<V extends View> extends CoordinatorLayout.Behavior<V> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        // Calls from the coordinator, handed on with the typed parent.

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
            return onInterceptTouchEvent((HorizontalCoordinatorLayout) parent, child, ev);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
            return onTouchEvent((HorizontalCoordinatorLayout) parent, child, ev);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
            return layoutDependsOn((HorizontalCoordinatorLayout) parent, child, dependency);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
            return onDependentViewChanged((HorizontalCoordinatorLayout) parent, child, dependency);
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, V child, int parentWidthMeasureSpec,
                int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return onMeasureChild((HorizontalCoordinatorLayout) parent, child, parentWidthMeasureSpec,
                    widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return onLayoutChild((HorizontalCoordinatorLayout) parent, child, layoutDirection);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTargetChild,
                View target, int axes, int type) {
            return onStartNestedScroll((HorizontalCoordinatorLayout) parent, child, directTargetChild,
                    target, axes, type);
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout parent, V child, View target, int type) {
            onStopNestedScroll((HorizontalCoordinatorLayout) parent, child, target, type);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout parent, V child, View target, int dxConsumed,
                int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            onNestedScroll((HorizontalCoordinatorLayout) parent, child, target, dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed, type);
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout parent, V child, View target, int dx, int dy,
                int[] consumed, int type) {
            onNestedPreScroll((HorizontalCoordinatorLayout) parent, child, target, dx, dy, consumed, type);
        }

        @Override
        public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, V child,
                Rect rectangle, boolean immediate) {
            return onRequestChildRectangleOnScreen((HorizontalCoordinatorLayout) parent, child,
                    rectangle, immediate);
        }

        @Override
        public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable state) {
            onRestoreInstanceState((HorizontalCoordinatorLayout) parent, child, state);
        }

        @Override
        public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
            return onSaveInstanceState((HorizontalCoordinatorLayout) parent, child);
        }

        // The typed callbacks that subclasses override.

        public boolean onInterceptTouchEvent(HorizontalCoordinatorLayout parent, V child, MotionEvent ev) {
            return super.onInterceptTouchEvent(parent, child, ev);
        }

        public boolean onTouchEvent(HorizontalCoordinatorLayout parent, V child, MotionEvent ev) {
            return super.onTouchEvent(parent, child, ev);
        }

        public boolean layoutDependsOn(HorizontalCoordinatorLayout parent, V child, View dependency) {
            return super.layoutDependsOn(parent, child, dependency);
        }

        public boolean onDependentViewChanged(HorizontalCoordinatorLayout parent, V child, View dependency) {
            return super.onDependentViewChanged(parent, child, dependency);
        }

        public boolean onMeasureChild(HorizontalCoordinatorLayout parent, V child,
                int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed,
                    parentHeightMeasureSpec, heightUsed);
        }

        public boolean onLayoutChild(HorizontalCoordinatorLayout parent, V child, int layoutDirection) {
            return super.onLayoutChild(parent, child, layoutDirection);
        }

        public boolean onStartNestedScroll(HorizontalCoordinatorLayout parent, V child,
                View directTargetChild, View target, int axes, int type) {
            return super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
        }

        public void onStopNestedScroll(HorizontalCoordinatorLayout parent, V child, View target, int type) {
            super.onStopNestedScroll(parent, child, target, type);
        }

        public void onNestedScroll(HorizontalCoordinatorLayout parent, V child, View target,
                int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed, type);
        }

        public void onNestedPreScroll(HorizontalCoordinatorLayout parent, V child, View target,
                int dx, int dy, int[] consumed, int type) {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
        }

        public boolean onRequestChildRectangleOnScreen(HorizontalCoordinatorLayout parent, V child,
                Rect rectangle, boolean immediate) {
            return super.onRequestChildRectangleOnScreen(parent, child, rectangle, immediate);
        }

        public void onRestoreInstanceState(HorizontalCoordinatorLayout parent, V child, Parcelable state) {
            super.onRestoreInstanceState(parent, child, state);
        }

        public Parcelable onSaveInstanceState(HorizontalCoordinatorLayout parent, V child) {
            return super.onSaveInstanceState(parent, child);
        }
    }
}
