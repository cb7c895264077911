package com.velreren.video.child.elrenia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

/**
 * A one-time guide over the whole window: a mask with a clear hole over the target view, the guide
 * icon under the hole and the confirm view under the icon. Touches on the mask are swallowed; a
 * tap on the confirm view tells the listener, which dismisses the guide.
 */
public class XiaoqxToClubGuideView extends FrameLayout {

    public enum MyShape {
        RECTANGULAR
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /** Where the icon and confirm view sit next to the hole: they are laid out below it. */
    public enum Direction {
        BOTTOM
    }

    private View targetView;
    private View guideIcon;
    private View confirmView;
    private BabelStatics babelStatics;
    private MyShape shape = MyShape.RECTANGULAR;
    private int radius;
    private int maskColor;
    private OnConfirmListener onConfirmListener;
    private final RectF hole = new RectF();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private XiaoqxToClubGuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Adds the guide to the target's window, once the target has been laid out. */
    public void show() {
        if (targetView == null || getParent() != null) {
            return;
        }
        final View root = targetView.getRootView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        targetView.post(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    return;
                }
                placeHole(root);
                ((ViewGroup) root).addView(XiaoqxToClubGuideView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (babelStatics != null) {
                    PingbackHelper.sendExposureEvent(babelStatics);
                }
            }
        });
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void placeHole(View root) {
        int[] rootLocation = new int[2];
        int[] targetLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        targetView.getLocationInWindow(targetLocation);
        float left = targetLocation[0] - rootLocation[0];
        float top = targetLocation[1] - rootLocation[1];
        hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        // The icon sits under the hole, centred on it, and the confirm view under the icon.
        int below = (int) hole.bottom;
        if (guideIcon != null) {
            guideIcon.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (hole.centerX() - guideIcon.getMeasuredWidth() / 2f);
            lp.topMargin = below;
            addView(guideIcon, lp);
            below += guideIcon.getMeasuredHeight();
        }
        if (confirmView != null) {
            confirmView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (hole.centerX() - confirmView.getMeasuredWidth() / 2f);
            lp.topMargin = below;
            addView(confirmView, lp);
            confirmView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColor);
        // A rectangular hole with rounded corners of the given radius.
        canvas.drawRoundRect(hole, radius, radius, clearPaint);
        canvas.restoreToCount(layer);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask keeps the page under it from being touched while the guide shows.
        return true;
    }

    public static final class Builder {
        private final XiaoqxToClubGuideView view;

        private Builder(Context context) {
            view = new XiaoqxToClubGuideView(context);
        }

        public static Builder with(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View targetView) {
            view.targetView = targetView;
            return this;
        }

        public Builder setBabelStatics(BabelStatics babelStatics) {
            view.babelStatics = babelStatics;
            return this;
        }

        public Builder setGuideIcon(View guideIcon) {
            view.guideIcon = guideIcon;
            return this;
        }

        public Builder setConfirmView(View confirmView) {
            view.confirmView = confirmView;
            return this;
        }

        public Builder setShape(MyShape shape) {
            view.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            view.radius = radius;
            return this;
        }

        /** The icon and confirm view always go below the hole, the one direction there is. */
        public Builder setDirection(Direction direction) {
            return this;
        }

        public Builder setMaskColor(int maskColor) {
            view.maskColor = maskColor;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            view.onConfirmListener = listener;
            return this;
        }

        public XiaoqxToClubGuideView build() {
            return view;
        }
    }
}
