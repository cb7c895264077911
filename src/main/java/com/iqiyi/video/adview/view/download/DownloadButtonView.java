/*
 * Draws a rounded download button whose fill grows with a 0–100 progress value and whose label the
 * view paints itself, since setText always hands an empty string to the superclass. Callers drive
 * it through setState and setProgress: the state code picks the label in updateText and, in
 * drawBackGroundBefore, whether the fill is full or follows mProgress. Each onDraw lazily builds
 * paints, rectangles and an offscreen bitmap from the measured size. It then paints the border and
 * the fill, draws the label in the cover color, and draws the same label again in the normal text
 * color, clipped to the filled part. An optional listener is registered on attach and unregistered
 * on detach.
 */
package com.iqiyi.video.adview.view.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public class DownloadButtonView extends AppCompatTextView {
    private static final String TAG = "{PlayerAD-DownloadButtonView}";
    private int mButtonRadius;
    /**
     * Progress is kept in [mMinProgress, mMaxProgress]; init resets both to 0 and 100, and
     * drawColorText divides by 100 directly, so the range is effectively fixed.
     */
    private int mMaxProgress = 100;
    private int mMinProgress = 0;

    /**
     * Gradient direction in degrees; setGradientCover reduces it modulo 360, and only multiples of
     * 45 produce a shader.
     */
    private int mGradientAngle = 135;

    private int mBackgroundCoverColor;
    private int[] mCoverGradientColors;

    private int mTextCoverColor;
    private int mBackgroundColor;

    private String mApkName;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mTextColor;

    private int mBorderWidth = 0;

    /**
     * Inset by mBorderWidth on every side and built only in init, so later size or border changes
     * need resetBg before they show.
     */
    private RectF mBgRectF;
    private RectF mPgRectF;
    private Paint mBackgroundPaint;
    private Rect mTextRect;
    /**
     * State code that selects both label and fill mode; -2 is the starting value and is handled by
     * updateText and drawBackGroundBefore like the other codes.
     */
    private int mState = -2;

    private int mProgress;

    private Paint mTextPaint;
    private Canvas mPgCanvas;
    /**
     * Offscreen bitmap sized to width and height minus the border; null means init must run before
     * the next draw.
     */
    private Bitmap mPgBitmap;
    private Paint mPgPaint;
    private BitmapShader mBitmapShader;

    private boolean mHasFillForInit = false;
    /**
     * When true, the fill and the recolored text span the whole width regardless of mProgress; for
     * state -2 it copies mHasFillForInit.
     */
    private boolean mHasFull = true;

    private IRegisterListener mListener;
    /**
     * Label drawn by the view itself; drawText may replace it with an ellipsized copy.
     */
    private CharSequence mCurrentText;

    private String mInitTextContent;
    /**
     * Horizontal padding in pixels, used when the centered label would start closer than this to
     * the left edge.
     */
    private int mTextMargin = 8;

    /**
     * Called with this view from onAttachedToWindow and onDetachedFromWindow.
     */
    public interface IRegisterListener {
        void registerFwCallback(DownloadButtonView buttonView);

        void unRegisterFwCallback(DownloadButtonView buttonView);
    }

    public DownloadButtonView(Context context) {
        this(context, null);
    }

    public DownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Reads colors and sizes from the DetailDownloadButtonView styleable, falling back to the
     * literal colors and to 1.5dp for radius and border; recycling in finally releases the
     * TypedArray even when a lookup throws.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailDownloadButtonView);
        try {
            mBackgroundColor = a.getColor(R.styleable.DetailDownloadButtonView_background_color, 0XFFFFFFFF);
            mBackgroundCoverColor = a.getColor(R.styleable.DetailDownloadButtonView_background_cover_color, 0XFF23D41E);
            mTextCoverColor = a.getColor(R.styleable.DetailDownloadButtonView_text_cover_color, 0XFF00CC36);
            mTextColor = a.getColor(R.styleable.DetailDownloadButtonView_default_text_color, 0XFFFFFFFF);
            mButtonRadius = a.getDimensionPixelSize(R.styleable.DetailDownloadButtonView_radius, DensityUtil.dpToPx(QyContext.getAppContext(), 1.5f));
            mBorderWidth = a.getDimensionPixelSize(R.styleable.DetailDownloadButtonView_border_width, DensityUtil.dpToPx(QyContext.getAppContext(), 1.5f));
        } finally {
            a.recycle();
        }
        // Default label for state -2; setInitTextContent can override it later.
        mInitTextContent = getResources().getString(R.string.ad_download_start);
    }

    /**
     * Runs lazily from drawBackGroundBefore, so it sees the measured size; a zero-height view
     * never reaches it because onDraw returns first.
     */
    private void init() {
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        mMaxProgress = 100;
        mMinProgress = 0;
        // Clamps any progress stored before the first draw, e.g. 120 becomes 100.
        mProgress = Math.max(mMinProgress, Math.min(mProgress, mMaxProgress));

        // 初始化背景画笔
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBackgroundPaint.setStyle(android.graphics.Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(mBorderWidth);
        // With width 200, height 60 and border 3 this is (3, 3, 197, 57); the stroke is centered
        // on this outline.
        mBgRectF = new RectF(mBorderWidth, mBorderWidth, mWidth - mBorderWidth, mHeight - mBorderWidth);
        // 初始化图片进度条画笔
        mPgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPgPaint.setStyle(Paint.Style.FILL);
        // 初始化 进度条 画布
        initPgBimap();

        mTextPaint = new TextPaint();
        mTextRect = new Rect();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, mTextPaint);
        // Rebuilds mCurrentText from the current state, so a label given through setCurrentText
        // before the first draw is replaced here.
        updateText(mState);
    }

    /**
     * draw the background out of progress
     *
     * @param canvas canvas
     */
    private void drawBackGround(Canvas canvas) {
        // A zero border skips the outline entirely; a gradient of at least two colors takes
        // priority over mBackgroundCoverColor.
        if (mBorderWidth > 0) {
            mBackgroundPaint.setStyle(Paint.Style.STROKE);
            if (mCoverGradientColors != null && mCoverGradientColors.length >= 2) {
                setGradientCover(mBgRectF, mBackgroundPaint);
            } else {
                mBackgroundPaint.setColor(mBackgroundCoverColor);
            }
            canvas.drawRoundRect(mBgRectF, mButtonRadius, mButtonRadius, mBackgroundPaint);
        }
    }

    /**
     * 做一些进度盖住的背景绘制
     */
    private void drawBackGroundBefore() {
        // resetBg clears the bitmap, which sends the next draw through init again to pick up the
        // current size and border.
        if (null == mPgBitmap) {
            init();
        }
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();

        // Only state 1 lets the fill follow mProgress; unlisted codes keep whatever mHasFull was
        // last set to.
        switch (mState) {
            case -2:
                mHasFull = mHasFillForInit;
                break;
            case 1:
                mHasFull = false;
                break;
            case -1:
            case 0:
            case 2:
            case 3:
            case 6:
                mHasFull = true;
                break;
            default:
                break;
        }

    }

    /**
     * Relies on drawText having run first in onDraw: it reuses mTextRect and the non-null,
     * possibly ellipsized mCurrentText, and repeats the same x rule so both passes line up.
     */
    private void drawColorText(Canvas canvas) {
        int tempProgress = (mHasFull) ? mMaxProgress : mProgress;

        mTextPaint.setShader(null);
        mTextPaint.setColor(mTextColor);
        int textWidth = mTextRect.width();
        float xCoordinate = (getMeasuredWidth() - textWidth) / 2f;
        boolean noTextMargin = noTextMargin();
        if (noTextMargin || xCoordinate > mTextMargin) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "drawText xCoordinate:" + xCoordinate + "noTextMargin:" + noTextMargin);
        } else {
            xCoordinate = mTextMargin;
        }

        float yCoordinate = (canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
        // Example: progress 40 on a 200px view gives 80; with text 60 wide at x 70, the clip spans
        // 70 to min(80, 136), so only the first 10px of the label switch to mTextColor.
        float progressLeft = tempProgress * getMeasuredWidth() / 100f;
        // No part of the label lies under the fill yet, so the cover-colored pass from drawText
        // stays as it is.
        if (progressLeft <= xCoordinate) {
            return;
        }
        // The clip may extend 10% past the measured text width once the fill has passed the label.
        float progressRight = Math.min(progressLeft, xCoordinate + 1.1f * textWidth);
        canvas.save();
        canvas.clipRect(xCoordinate, 0, progressRight, getMeasuredHeight());
        canvas.drawText(mCurrentText.toString(), xCoordinate, yCoordinate, mTextPaint);
        canvas.restore();
    }


    /**
     * 绘制 进度条
     *
     * @param canvas canvas
     */
    private void drawProgress(Canvas canvas) {
        // The right edge is computed in int arithmetic before the half-border offset is added:
        // border 4, width 204, progress 50 gives 2 + 50*200/100 = 102.
        int mTempProgress = mHasFull ? mMaxProgress : mProgress;

        int borderWith = mBorderWidth / 2;
        float leftProgress = borderWith;
        float rightProgress = (mTempProgress) * (mWidth - mBorderWidth) / mMaxProgress + leftProgress;

        mPgCanvas.save();

        // 画进度条背景
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(mBackgroundColor);
        mPgCanvas.drawRoundRect(mBgRectF, mButtonRadius, mButtonRadius, mBackgroundPaint);

        if (!mHasFull && mProgress < 0) {
            // 无进度
        } else {
            mBitmapShader = new BitmapShader(mPgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPgPaint.setShader(mBitmapShader);
            mPgCanvas.clipRect(leftProgress, leftProgress, rightProgress, mHeight);
            // In the gradient branch setGradientCover replaces the bitmap shader, so the fill is
            // the gradient over a rectangle ending at rightProgress; otherwise the clipped part of
            // the bitmap is flooded with the cover color and the bitmap is drawn through the full
            // rounded rect.
            if (mCoverGradientColors != null && mCoverGradientColors.length >= 2) {
                mPgRectF = new RectF(leftProgress, leftProgress, rightProgress, mHeight - mBorderWidth);
                setGradientCover(mPgRectF, mPgPaint);
                canvas.drawRoundRect(mPgRectF, mButtonRadius, mButtonRadius, mPgPaint);
            } else {
                mPgCanvas.drawColor(mBackgroundCoverColor);
                canvas.drawRoundRect(mBgRectF, mButtonRadius, mButtonRadius, mPgPaint);
            }
        }
        // Restores the clip on mPgCanvas so the next frame can redraw the whole bitmap.
        mPgCanvas.restore();
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " draw Progress is  ", mTempProgress);
    }


    /**
     * 绘制 对应 进度的 文本
     *
     * @param canvas canvas
     */
    private void drawText(Canvas canvas) {
        // The label is always measured, so a null label is turned into an empty string first.
        if (mCurrentText == null) {
            mCurrentText = "";
        }
        mTextPaint.setShader(null);
        // 获取文本 宽度以及中心点
        mTextPaint.setColor(mTextCoverColor);
        mTextPaint.getTextBounds(mCurrentText.toString(), 0, mCurrentText.length(), mTextRect);
        int textWidth = mTextRect.width();
        float xCoordinate = (getMeasuredWidth() - textWidth) / 2f;
        // Centers the glyph box vertically: height 40, ascent -20 and descent 5 give (40 - 5 + 20)
        // / 2 = 27.5.
        float yCoordinate = (canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
        boolean noTextMargin = noTextMargin();
        // A positive ad_downbuttonv_notxtmargin preference keeps the label centered even when it
        // overflows the view.
        if (noTextMargin || xCoordinate > mTextMargin) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "drawText xCoordinate:" + xCoordinate + "noTextMargin" + noTextMargin);
            canvas.drawText(mCurrentText.toString(), xCoordinate, yCoordinate, mTextPaint);
        } else {
            // 文本过宽时，按左右边距截断并从左边距开始绘制。
            int maxTextWidth = getMeasuredWidth() - mTextMargin * 2;
            // Example: width 100, margin 8 and text 90 wide give x 5 and a limit of 84, so the
            // label is shortened with an ellipsis; the result stays in mCurrentText until
            // updateText or setCurrentText sets a new one.
            if (mTextRect.width() > maxTextWidth) {
                mCurrentText = TextUtils.ellipsize(mCurrentText, (TextPaint) mTextPaint, maxTextWidth, TextUtils.TruncateAt.END);
                mTextPaint.getTextBounds(mCurrentText.toString(), 0, mCurrentText.length(), mTextRect);
            }
            canvas.drawText(mCurrentText.toString(), mTextMargin, yCoordinate, mTextPaint);
        }
    }

    private boolean noTextMargin() {
        // Read from the default shared preferences on every call, so a changed value applies on
        // the next draw.
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "ad_downbuttonv_notxtmargin", 0) > 0;
    }

    private void initPgBimap() {
        mPgBitmap = Bitmap.createBitmap(mWidth - mBorderWidth, mHeight - mBorderWidth, Bitmap.Config.ARGB_8888);
        mPgCanvas = new Canvas(mPgBitmap);
    }

    private void setGradientCover(RectF rectF, Paint paint) {
        if (mCoverGradientColors == null || mCoverGradientColors.length < 2) {
            return;
        }
        Shader shader;
        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        float x0;
        float x1;
        float y0;
        float y1;
        // The reduced angle is written back; a negative input such as -45 stays negative and falls
        // to the default case, a top-left to bottom-right gradient.
        mGradientAngle = mGradientAngle % 360;
        // Other angles leave the paint's current shader in place.
        if (mGradientAngle % 45 != 0) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "setGradientCover: gradient-angle must be a multiple of 45");
            return;
        }
        switch (mGradientAngle) {
            case 270:
                x0 = left;
                y0 = top;
                x1 = left;
                y1 = bottom;
                break;
            case 225:
                x0 = right;
                y0 = top;
                x1 = left;
                y1 = bottom;
                break;
            case 180:
                x0 = right;
                y0 = top;
                x1 = left;
                y1 = top;
                break;
            // 135, the initial value, runs from the bottom-right corner to the top-left.
            case 135:
                x0 = right;
                y0 = bottom;
                x1 = left;
                y1 = top;
                break;
            case 90:
                x0 = left;
                y0 = bottom;
                x1 = left;
                y1 = top;
                break;
            case 45:
                x0 = left;
                y0 = bottom;
                x1 = right;
                y1 = top;
                break;
            case 0:
                x0 = left;
                y0 = top;
                x1 = right;
                y1 = top;
                break;
            default:
                x0 = left;
                y0 = top;
                x1 = right;
                y1 = bottom;
                break;
        }
        // Null positions spread the colors evenly along the line.
        shader = new LinearGradient(x0, y0, x1, y1,
                mCoverGradientColors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    /**
     * Skips the redraw when neither the colors, compared element by element, nor the angle
     * changed; the caller's array itself is kept.
     */
    public void setBackgroundCoverGradient(int[] colorList, int gradientAngle) {
        if (equalseColors(colorList, mCoverGradientColors) && mGradientAngle == gradientAngle) {
            return;
        }
        mCoverGradientColors = colorList;
        mGradientAngle = gradientAngle;
        invalidate();
    }

    /**
     * Switches back to a single cover color by dropping any gradient; returns early only when no
     * gradient is set and the color is unchanged.
     */
    public void setBackgroundCoverColor(int mBackgroundCoverColor) {
        if (mCoverGradientColors == null && mBackgroundCoverColor == this.mBackgroundCoverColor) {
            return;
        }
        mCoverGradientColors = null;
        mGradientAngle = 0;
        this.mBackgroundCoverColor = mBackgroundCoverColor;
        invalidate();
    }

    public void setButtonRadius(int radius) {
        if (mButtonRadius != radius) {
            mButtonRadius = radius;
            invalidate();
        }
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * Only records the fill color that drawProgress uses; the view's own background is not changed
     * and no redraw is requested.
     */
    @Override
    public void setBackgroundColor(int mBackgroundColor) {
        if (mBackgroundColor != this.mBackgroundColor) {
            this.mBackgroundColor = mBackgroundColor;
        }
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * In-range values are stored, refresh the percentage label while in state 1, and trigger a
     * redraw; out-of-range values are clamped, e.g. -5 to 0 or 130 to 100, without a label update
     * or redraw.
     */
    public void setProgress(int progress) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " set progress() invoked, deliver progress is ", progress, " cached progress is ", mProgress);
        if (progress >= mMinProgress && progress <= mMaxProgress) {
            mProgress = progress;
            //need update text when downloading.
            if (mState == 1) {
                updateText(mState);
            }
            invalidate();
        } else if (progress < mMinProgress) {
            mProgress = mMinProgress;
        } else if (progress > mMaxProgress) {
            mProgress = mMaxProgress;
        }
    }

    public int getTextColor() {
        return mTextColor;
    }

    @Override
    public void setTextColor(int mTextColor) {
        super.setTextColor(mTextColor);
        this.mTextColor = mTextColor;
    }

    public void setTextCoverColor(int mTextCoverColor) {
        this.mTextCoverColor = mTextCoverColor;
    }

    /**
     * Reaches the paints and rectangles only when init runs again, for example after resetBg.
     */
    public void setBorderWidth(int width) {
        this.mBorderWidth = width;
    }

    public int getState() {
        return mState;
    }

    /**
     * A repeated state is ignored. With isInvalidate false the label keeps its old text, though
     * the fill mode still follows the new state on the next draw.
     */
    public void setState(int state, boolean isInvalidate) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " state :", state, " cached state ", mState);
        if (mState == state) {
            return;
        }
        if (isInvalidate) {
            updateText(state);
        }
        mState = state;
        invalidate();
    }

    private void updateText(int state) {
        switch (state) {
            case -2:
                String text = mInitTextContent;
                // An empty custom label falls back to the default start string.
                if (StringUtils.isEmpty(text)) {
                    text = getResources().getString(R.string.ad_download_start);
                }
                setCurrentText(text);
                break;
            case -1:
                setCurrentText(getResources().getString(R.string.ad_download_restart));
                break;
            case 1:
                // Built from mProgress as it is now, e.g. 42 shows 42%.
                setCurrentText(mProgress + "%");
                break;
            case 3:
                setCurrentText(getResources().getString(R.string.ad_download_wait));
                break;
            case 0:
                setCurrentText(getResources().getString(R.string.ad_download_continue));
                break;
            case 2:
                setCurrentText(getResources().getString(R.string.ad_apk_install));
                break;
            case 6:
                setCurrentText(getResources().getString(R.string.ad_apk_open));
                break;
            default:
                break;
        }

    }

    public void setHasFillForInit(boolean hasFillForInit) {
        mHasFillForInit = hasFillForInit;
    }

    /**
     * Also re-applies the current state's label, which uses the new text only in state -2.
     */
    public void setInitTextContent(String textContent) {
        this.mInitTextContent = textContent;
        updateText(mState);
    }

    /**
     * Must be set before the view is attached for the register callback to fire.
     */
    public void setRegisterListener(IRegisterListener mListener) {
        this.mListener = mListener;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            mListener.registerFwCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mListener != null) {
            mListener.unRegisterFwCallback(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawBackGroundBefore runs init and picks the fill mode, and drawColorText
        // repaints the part of the label that drawText placed under the fill.
        super.onDraw(canvas);
        if (getMeasuredHeight() <= 0) {
            return;
        }
        drawBackGroundBefore();
        drawBackGround(canvas);
        drawProgress(canvas);

        drawText(canvas);
        drawColorText(canvas);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText("", type);
    }

    /**
     * Forces init on the next draw, which rebuilds the bitmap, rectangles and paints and resets
     * the label from the state.
     */
    public void resetBg() {
        mPgBitmap = null;
    }

    public void setCurrentText(CharSequence text) {
        mCurrentText = text;
    }

    /**
     * Two nulls count as equal; one null, a length mismatch or any differing element does not.
     */
    private boolean equalseColors(int[] color1, int[] color2) {
        if (color1 == null && color2 == null) {
            return true;
        }
        if (!(color1 != null && color2 != null)) {
            return false;
        }
        if (color1.length != color2.length) {
            return false;
        }
        for (int i = 0; i < color1.length; i++) {
            if (color1[i] != color2[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Before the first draw the paint does not exist yet; init then takes the size from
        // getTextSize.
        if (mTextPaint != null) {
            mTextPaint.setTextSize(getTextSize());
        }
    }
}
