/*
 * Paints a skin behind the pull header's children, limited to the pulled-down area: an optional
 * solid color, then a skin drawable or the shared default, scaled to the view width and
 * bottom-aligned to the pull edge. onDraw does this inside a clip to the current pull, then calls
 * super. When the PaintHolder is enabled, draw and dispatchDraw render through a layer made with
 * its paint, so its effect covers everything drawn. Drawable sizes are static and shared by every
 * instance.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.screen.DensityUtil;

import org.velreren.context.QyContext;
import paint.PaintHolder;
import logging.LogHolder;

// TODO 支持单页面换肤?
public class HeaderWithSkin extends HeaderNewView {

    protected int mBackgroundColor = Color.TRANSPARENT;
    private boolean mSkinEnabled = false;
    private int mIndicatorOffset = 0;
    private static int sIndicatorHeight = DensityUtil.dpToPx(QyContext.j(), 130);
    private final Paint mColorPaint = new Paint();
    private final Rect mColorRect = new Rect();
    private PaintHolder mSkinConfig = new PaintHolder();
    /**
     * Computed once for the skin drawable and once for the default, each guarded by its own
     * applied flag, so all instances reuse the first measured size.
     */
    private static int sBackgroundWidth;
    private static int sBackgroundHeight;
    private static boolean sDefaultSizeApplied;
    private static boolean sSkinSizeApplied;
    @Deprecated
    protected static Drawable sDefaultBackground;

    protected Drawable mSkinDrawable;

    public HeaderWithSkin(Context context) {
        super(context);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 背景色
     *
     * @param canvas
     * @param top
     * @param bottom
     */
    private void drawBackgroundColor(Canvas canvas, int top, int bottom) {
        // Fills top to bottom across the canvas width; the transparent default draws nothing.
        if (mBackgroundColor != Color.TRANSPARENT) {
            mColorPaint.setColor(mBackgroundColor);
            mColorRect.left = 0;
            mColorRect.top = top;
            mColorRect.right = canvas.getWidth();
            mColorRect.bottom = bottom;
            canvas.drawRect(mColorRect, mColorPaint);
        }
    }

    /**
     * 主色背景
     *
     * @param canvas
     */
    private void drawSkinDrawable(Canvas canvas, int bottom) {
        if (mSkinDrawable != null) {
            //绘制一条Disance高度的背景
            if (!sSkinSizeApplied) {
                updateDrawableSize(mSkinDrawable);
                sSkinSizeApplied = true;
            }

            // The bounds end at the pull edge and reach upward by the scaled height, so pulling
            // reveals the image from its bottom.
            mSkinDrawable.setBounds(getLeft(), bottom - sBackgroundHeight, getLeft() + sBackgroundWidth, bottom);
            mSkinDrawable.draw(canvas);
        } else if (sDefaultBackground != null) {
            if (!sDefaultSizeApplied) {
                updateDrawableSize(sDefaultBackground);
                sDefaultSizeApplied = true;
            }
            sDefaultBackground.setBounds(getLeft(), bottom - sBackgroundHeight, getLeft() + sBackgroundWidth, bottom);
            sDefaultBackground.draw(canvas);
        }
    }

    /**
     * 刷新Drawable的尺寸
     *
     * @param drawable
     */
    private void updateDrawableSize(Drawable drawable) {
        if (drawable != null) {
            // Scales by width: a 1080px view and a 750×500 drawable give a ratio of 1.44 and a
            // height of 720; a width of 0 leaves the previous height unchanged.
            sBackgroundWidth = getMeasuredWidth();
            if (sBackgroundWidth > 0) {
                float ratio = (float) sBackgroundWidth / drawable.getIntrinsicWidth();
                sBackgroundHeight = (int) (drawable.getIntrinsicHeight() * ratio);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSkinConfig.isEnabled()) {
            //2. 将Color Filter应用了
            canvas.saveLayer(null, mSkinConfig.getPaint(), Canvas.ALL_SAVE_FLAG);
            //1. 绘制内容
            super.dispatchDraw(canvas);
            //3. 还原画布
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mSkinConfig.isEnabled()) {
            //1. 创建独立图层
            //2. 将Color Filter应用了
            canvas.saveLayer(null, mSkinConfig.getPaint(), Canvas.ALL_SAVE_FLAG);
            //1. 绘制内容
            super.draw(canvas);
            //3. 还原画布
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void initLoadingView(Context context) {
        super.initLoadingView(context);
        // A ViewGroup skips onDraw by default; clearing this flag lets the skin be painted.
        setWillNotDraw(false);
    }

    @Override
    public boolean useFirstLoadingAnimation() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicator != null && indicator.getCurPos() > 0) {
            if (LogHolder.isDebug()) {
                LogHolder.log("SkinTest", "mIndicator:");
            }
            canvas.save();
            int height = indicator.getCurPos();
            if (height < 0) {
                height = 0;
            }
            // Clipping to the current pull keeps the color and drawable inside the revealed strip;
            // save and restore limit the clip to this block, so super.onDraw draws unclipped.
            canvas.clipRect(0, 0, getWidth(), height);
            //绘制背景色
            drawBackgroundColor(canvas, 0, height);
            //绘制背景图
            drawSkinDrawable(canvas, height);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
