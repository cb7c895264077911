/*
 * Draws an app-download button whose label, colors and fill follow a numeric download state and a
 * 0–100 progress. Callers push the state through setState and the progress through setProgress;
 * both store fields and may request a redraw. On each draw, onDraw lazily builds paints, the
 * background rect and an offscreen bitmap from the measured size. It then picks the text color and
 * whether the bar is full from the state, and paints the background, the progress fill and finally
 * the label. The label bypasses TextView's own text: setText always stores an empty string, and
 * drawText paints mCurrentText instead.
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
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import org.velreren.context.QyContext;

/**
 * support for custom view when fullview ad download button updating (drawing progress-bar).
 */
public class DetailDownloadButtonView extends AppCompatTextView {

    private static final String TAG = "{PlayerAD-DetailDownloadButtonView}";

    /**
     * Clamped by setProgress into [mMinProgress, mMaxProgress], which init resets to 0 and 100.
     */
    private int mProgress = 0; //传入的进度值
    private int mMaxProgress = 100; //最大值
    private int mMinProgress = 0; //最小值

    private int mBackgroundColor;               //背景背景颜色
    private int mBackgroundCoverColor;          //背景覆盖时颜色
    private int mTextCoverColor;                //字体背景覆盖时颜色
    private int mEndTextColor;                  //字体静止时颜色
    private int mStartTextColor;                //字体初始状态颜色
    private int mButtonRadius;
    private int mTextSizeDP = 13;               //进度值字体大小
    private int[] mCoverGradientColors;         //渐变色(进度未到达时)
    /**
     * Only multiples of 45 produce a gradient in setGradientCover; the default 135 runs from the
     * bottom-right corner to the top-left.
     */
    private int mGradientAngle = 135;           //渐变角度(须为45的倍数)
    private BitmapShader mBitmapShader;
    /**
     * Set from the measured size by init or from dp values by notifyUpdateSize; the progress
     * bitmap and rects are sized from these.
     */
    private int mWidth = 0;                     //画布宽度
    private int mHeight = 0;                    //画布高度
    private int mBorderWidth = 0;               //边框线宽
    private Paint mBackgroundPaint;             //背景画笔
    private Paint mPgPaint;                     //主画笔
    /**
     * Starts in the reset state -2 (see setState for the codes); drives the label in updateText
     * and the colors and fill in prepareBeforeDraw.
     */
    private int mState = -2;
    private Paint mTextPaint;
    private String mInitTextContent;            //点击下载时，按钮文案；

    private String mTextGravity = "0";          //字体位置，0为居中（默认），1为居左，2为居右

    private Rect mTextRect;
    /**
     * The label actually drawn; replaced by updateText and shortened in place by drawText when
     * longer than four characters.
     */
    private CharSequence mCurrentText;
    private IRegisterListener mListener;

    private RectF mBgRectF;
    private RectF mPgRectF;
    /**
     * Offscreen bitmap behind mPgCanvas; while it is null, prepareBeforeDraw runs init.
     */
    private Bitmap mPgBitmap;
    private Canvas mPgCanvas;

    private boolean mHasFillForInit = false;  //未开始下载背景是否填满;
    private boolean mHasFillForEnd = true;    //下载完成背景是否填满；
    /**
     * Recomputed from the state on every draw in prepareBeforeDraw; when true, drawProgress fills
     * the whole width regardless of mProgress.
     */
    private boolean mHasFull = true;          //当前状态是否是填满状态；
    private boolean mInterceptBg = false;     //是否拦截背景，如果拦截则不绘制背景
    /**
     * When true, onDraw skips the background and progress and paints only the label; read from the
     * ignore_bg_and_progress attribute.
     */
    private boolean mIgnoreBgAndProgress;

    private String mApkName;

    public String getApkName() {
        return mApkName;
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    public boolean ismIgnoreBgAndProgress() {
        return mIgnoreBgAndProgress;
    }

    public void setmIgnoreBgAndProgress(boolean mIgnoreBgAndProgress) {
        this.mIgnoreBgAndProgress = mIgnoreBgAndProgress;
    }

    /**
     * Reports edit mode as the platform does; only design-time previews take their preview path.
     */
    @Override
    public boolean isInEditMode() {
        return super.isInEditMode();
    }

    public DetailDownloadButtonView(Context context) {
        this(context, null);
    }

    public DetailDownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailDownloadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attribute values are read here; paints and geometry are built later, once the view
        // has a size.
        initAttrs(context, attrs);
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
        // Clearing the listener means a later re-attach registers nothing unless
        // setRegisterListener is called again.
        mListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a height there is nothing to size the bitmap and rects from, so drawing is
        // skipped.
        if (getMeasuredHeight() <= 0) {
            return;
        }
        // Must precede the draw calls: it runs init on first use and sets mHasFull and the text
        // color that they read.
        prepareBeforeDraw();
        if (!mIgnoreBgAndProgress) {
            drawBackground(canvas);
            drawProgress(canvas);
        }
        // Drawn last so the label sits above the background and the progress fill.
        drawText(canvas);
    }

    /**
     * set button info.
     *
     * @param state    :-2 reset state ,  -1 end_fail state , 0 start_pause state,
     *                 1 downloading state , 2 end_success state , 3 waiting state ,
     *                 6 apk installed state.
     * @param isImmune : whether the text is updated for the new state right away
     */
    public void setState(int state, boolean isImmune) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " state :", state,
                " cached state ", mState);
        // Repeating the cached state does nothing, so the label is not refreshed and no redraw is
        // requested.
        if (mState != state) {
            // Without isImmune the stored label stays until another updateText caller runs, such
            // as setProgress in state 1 or setInitTextContent.
            if (isImmune) {
                // Runs before mState changes; updateText uses its argument, so the new state's
                // label is chosen.
                updateText(state);
            }
            mState = state;
            invalidate();
        }
    }

    /* ------------------------------------- Interface START ---------------------------------------------- */

    public interface IRegisterListener {
        void registerFwCallback(DetailDownloadButtonView view);

        void unRegisterFwCallback(DetailDownloadButtonView view);
    }

    /* ------------------------------------- Interface END ---------------------------------------------- */

    /**
     * set callback when view attach&deAttach window.
     */
    public void setRegisterListener(IRegisterListener callback) {
        this.mListener = callback;
    }

    /**
     * set the background color for button(when rectangle move).
     *
     * @param backgroundColor : color
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only stores the color; it shows on the next draw through drawBackground and the bitmap
        // fill in drawProgress.
        if (backgroundColor != mBackgroundColor) {
            mBackgroundColor = backgroundColor;
        }
    }

    /**
     * set the cover color of custom-button while progress expand out.
     *
     * @param backgroundCoverColor : color
     */
    public void setBackgroundCoverColor(int backgroundCoverColor) {
        // Returns early only when no gradient is active and the solid color is unchanged; an
        // active gradient is cleared below so the solid color takes over.
        if (mCoverGradientColors == null && backgroundCoverColor == mBackgroundCoverColor) {
            return;
        }

        mCoverGradientColors = null;
        mGradientAngle = 0;
        mBackgroundCoverColor = backgroundCoverColor;
        invalidate();
    }

    /**
     * 背景渐变色color数组
     *
     * @param covers 渐变色attributes
     */
    public void setBackgroundCoverGradient(int[] covers, int gradientAngle) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "colors.length", covers.length, "");
        // Compared element by element, so passing the same colors in a new array with the same
        // angle does not trigger a redraw.
        if (equalseColors(covers, mCoverGradientColors) && mGradientAngle == gradientAngle) {
            return;
        }
        this.mCoverGradientColors = covers;
        mGradientAngle = gradientAngle;
        invalidate();
    }

    /**
     * Two nulls are equal and one null is not; otherwise the arrays match when their lengths and
     * every element match, so {1,2} vs {1,2} is true and {1,2} vs {1,3} is false.
     */
    private boolean equalseColors(int[] colors, int[] otherColors) {
        if (colors == null && otherColors == null) {
            return true;
        }
        if (colors == null || otherColors == null) {
            return false;
        }
        if (colors.length != otherColors.length) {
            return false;
        }
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            if (colors[i] != otherColors[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * reset the cover color of custom-button(only remove background-gradient if set background-gradient color current).
     */
    public void resetBackgroundCoverGradient() {
        // Without the gradient, drawProgress falls back to the solid mBackgroundCoverColor fill.
        mCoverGradientColors = null;
        invalidate();
    }


    /**
     * set text color of 'text-value' while progress expand out.
     *
     * @param textCoverColor color
     */
    public void setTextCoverColor(int textCoverColor) {
        this.mTextCoverColor = textCoverColor;
    }

    /**
     * set text color of 'text-value' for no-coverage.
     *
     * @param endTextColor color
     */
    public void setEndTextColor(int endTextColor) {
        // Also sets the TextView's own text color, while the label painted by drawText takes its
        // color from mTextPaint in prepareBeforeDraw.
        super.setTextColor(endTextColor);
        this.mEndTextColor = endTextColor;
    }

    /**
     * set text color of 'text-value' for the initial state.
     *
     * @param startTextColor color
     */
    public void setStartTextColor(int startTextColor) {
        this.mStartTextColor = startTextColor;
    }

    /**
     * set round corner for 'custom-button'.
     *
     * @param buttonRadius : in pixel
     */
    public void setButtonRadius(int buttonRadius) {
        if (this.mButtonRadius != buttonRadius) {
            this.mButtonRadius = buttonRadius;
            invalidate();
        }
    }

    /**
     * [In pixel] set width of the outside border of 'custom-button'.
     *
     * @param borderWidth :  0 for no border
     */
    public void setBorderWidth(int borderWidth) {
        // Read when init or notifyUpdateSize builds the stroke, the background rect and the
        // bitmap; a later change needs one of them to run again.
        this.mBorderWidth = borderWidth;
    }

    private void init() {
        // Uses the measured size, so it only gives real geometry after layout; onDraw checks the
        // height first.
        mWidth = getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
        mMaxProgress = 100;
        mMinProgress = 0;
        //init bg
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);//空心
        mBackgroundPaint.setStrokeWidth(mBorderWidth);

        // Insets the background by the border on each side: 200x40 px with a 4 px border gives (4,
        // 4, 196, 36).
        mBgRectF = new RectF(mBorderWidth, mBorderWidth, mWidth - mBorderWidth, mHeight - mBorderWidth);
        //init progress
        mPgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPgPaint.setStyle(Paint.Style.FILL);
        // If the size is too small the bitmap stays null, and prepareBeforeDraw calls init again
        // on the next draw.
        initPgBimap();
        //init text
        mTextPaint = new Paint();
        mTextRect = new Rect();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, mTextPaint);
        // Fills mCurrentText for the current state so the first draw has a label.
        updateText(mState);
    }

    /**
     * 完成进度画布初始化；
     */
    private void initPgBimap() {
        // A width or height not larger than the border would give createBitmap a zero or negative
        // size, which it rejects.
        if (mWidth <= mBorderWidth || mHeight <= mBorderWidth) {
            return;
        }
        // The bitmap is the view size minus one border width: 200x40 with a 4 px border gives
        // 196x36.
        mPgBitmap = Bitmap.createBitmap(mWidth - mBorderWidth, mHeight - mBorderWidth, Bitmap.Config.ARGB_8888);
        mPgCanvas = new Canvas(mPgBitmap);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailDownloadButtonView);
        try {
            // Each color falls back to a fixed ARGB default when the attribute is absent; the
            // radius and border default to 1.5 dp converted to pixels.
            mBackgroundColor = ta.getColor(R.styleable.DetailDownloadButtonView_background_color, 0xFFF2F5FA);
            mBackgroundCoverColor = ta.getColor(R.styleable.DetailDownloadButtonView_background_cover_color, 0xFF00E038);
            mTextCoverColor = ta.getColor(R.styleable.DetailDownloadButtonView_text_cover_color, 0xFF040F26);
            mEndTextColor = ta.getColor(R.styleable.DetailDownloadButtonView_default_text_color, 0xFF040F26);
            mButtonRadius = ta.getDimensionPixelSize(R.styleable.DetailDownloadButtonView_radius, DensityUtil.dpToPx(getContext(), 1.5f));
            mBorderWidth = ta.getDimensionPixelSize(R.styleable.DetailDownloadButtonView_border_width, DensityUtil.dpToPx(getContext(), 1.5f));
            mIgnoreBgAndProgress = ta.getBoolean(R.styleable.DetailDownloadButtonView_ignore_bg_and_progress, false);
            // The initial-state text color has no attribute of its own and copies the default text
            // color.
            mStartTextColor = mEndTextColor;
        } finally {
            // Recycled in finally so the typed array is returned even if reading an attribute
            // throws.
            ta.recycle();
        }
        // Default reset-state label; setInitTextContent can replace it.
        mInitTextContent = getResources().getString(R.string.ad_download_start);
    }

    /**
     * 指定进度值；
     * <pre>
     * schedule value for progress-bar should be [0,100].
     * </pre>
     *
     * @param progress [0, 100]
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so -5 stores 0 and 150 stores 100; only the in-range
        // branch refreshes the label and requests a redraw.
        if (progress < mMinProgress) {
            this.mProgress = mMinProgress;
        } else if (progress > mMaxProgress) {
            this.mProgress = mMaxProgress;
        } else {
            this.mProgress = progress;
            // Other states show a fixed word, so only the downloading state's label depends on the
            // percentage.
            if (mState == 1) { //只有下载状态才实时更新文字
                updateText(mState);
            }
            invalidate();
        }
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " set progress() invoked, " +
                "deliver progress is ", progress, " cached progress is ", mProgress);
    }

    public int getProgress() {
        return mProgress;
    }

    public int getState() {
        return mState;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getEndTextColor() {
        return mEndTextColor;
    }

    public int getStartTextColor() {
        return mStartTextColor;
    }

    /**
     * according the progress draw the progress-bar.
     *
     * @param canvas canvas
     */
    private void drawProgress(Canvas canvas) {
        if (mPgCanvas == null) {
            return;
        }
        // A full state draws as if the progress were 100.
        int progress = mHasFull ? mMaxProgress : mProgress;
        // Half the border: the fill starts here, and xEnd is offset by it.
        int radius = mBorderWidth / 2;
        int maxWidth = mWidth - mBorderWidth;
        // Integer math before widening: width 200, border 4 and progress 50 give radius 2,
        // maxWidth 196, 196*50/100 = 98 and xEnd 100.
        float xEnd = radius + (maxWidth * progress) / mMaxProgress;
        // Paired with restore below so the clip set on the shared offscreen canvas does not keep
        // narrowing on later draws.
        mPgCanvas.save();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(mBackgroundColor);
        // Paints the background color into the bitmap first; the part right of xEnd keeps this
        // color when the bitmap is later used as a shader.
        mPgCanvas.drawRoundRect(mBgRectF, mButtonRadius, mButtonRadius, mBackgroundPaint);
        if (mHasFull || progress >= 0) {
            // The shader samples the offscreen bitmap, so whatever is painted into it shows on the
            // real canvas wherever mPgPaint draws.
            mBitmapShader = new BitmapShader(mPgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPgPaint.setShader(mBitmapShader);
            // Restricts the offscreen drawColor below to the filled strip from radius to xEnd.
            mPgCanvas.clipRect(radius, radius, xEnd, mHeight);
            if (mCoverGradientColors != null && mCoverGradientColors.length >= 2) {
                mPgRectF = new RectF(radius, radius, xEnd, mHeight - mBorderWidth);
                // Replaces the bitmap shader on mPgPaint with a linear gradient over only the
                // filled rect, so this branch draws the gradient rect directly.
                setGradientCover(mPgRectF, mPgPaint);
                canvas.drawRoundRect(mPgRectF, mButtonRadius, mButtonRadius, mPgPaint);
            } else {
                // Colors only the clipped strip; drawing the full background rect with the bitmap
                // shader then shows the cover color up to xEnd and the background color beyond it.
                mPgCanvas.drawColor(mBackgroundCoverColor);
                canvas.drawRoundRect(mBgRectF, mButtonRadius, mButtonRadius, mPgPaint);
            }
        }
        // In the reset, installable and opened states the background is painted again over the
        // fill, hiding it unless mInterceptBg stops drawBackground.
        if (mState == -2
                || mState == 2
                || mState == 6) {
            // 这几种状态单独再画一遍背景
            drawBackground(canvas);
        }
        mPgCanvas.restore();
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " draw Progress is  " + progress);
    }

    /**
     * 绘制背景；
     */
    private void drawBackground(Canvas canvas) {
        if (mInterceptBg) {
            return;
        }
        // mBackgroundPaint is shared with drawProgress, which switches it to FILL, so the style
        // and color are set on each call.
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBackgroundPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mBgRectF, mButtonRadius, mButtonRadius, mBackgroundPaint);
    }

    /**
     * according the progress draw the text-value.
     *
     * @param canvas canvas
     */
    private void drawText(Canvas canvas) {
        if (mCurrentText == null) {
            // A null label draws as empty text.
            mCurrentText = "";
        }
        mTextPaint.setShader(null);
        mTextPaint.setFakeBoldText(true);
        // The size comes from mTextSizeDP on every draw, replacing whatever setTextSize put on the
        // paint.
        mTextPaint.setTextSize(DensityUtil.dpToPx(mTextSizeDP));

        // Truncation rewrites mCurrentText itself: a 6-character label becomes its first 4
        // characters plus "...", while "100%" at exactly 4 characters stays whole.
        if (mCurrentText.length() > 4) {
            CharSequence c = mCurrentText.subSequence(0, 4);
            mCurrentText = c + "...";
        }

        mTextPaint.getTextBounds(mCurrentText.toString(), 0, mCurrentText.length(), mTextRect);
        int textWidth = mTextRect.width();
        // Space left beside the text; abs keeps it non-negative when the text is wider than the
        // view.
        int offWidth = Math.abs(getMeasuredWidth() - textWidth);
        float x;
        switch (mTextGravity) {
            case "1":
                //居左
                x = 0f;
                break;
            case "2":
                //居右
                x = offWidth - DensityUtil.dpToPx(QyContext.getAppContext(), 2.0f);
                break;
            case "0":
            default:
                //居中
                //text x &y pos.
                x = offWidth / 2f;
                break;
        }
        // Baseline that centers the glyphs vertically; ascent is negative, so height 40, ascent
        // -12 and descent 3 give (40 - 3 + 12) / 2 = 24.5.
        float y = (canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;

        canvas.drawText(mCurrentText.toString(), x, y, mTextPaint);
    }

    public void setCurrentText(CharSequence text) {
        // Shown on the next draw; this does not request a redraw itself.
        mCurrentText = text;
    }

    /**
     * set the Rectangle 'rect' gradient color by 'pg'.
     */
    private void setGradientCover(RectF rect, Paint pg) {
        if (mCoverGradientColors != null && mCoverGradientColors.length >= 2) {
            // Normalized and written back, so an angle of 405 is stored as 45.
            int angle = mGradientAngle % 360;
            mGradientAngle = angle;
            // Other angles leave the paint's current shader, which is the bitmap shader set in
            // drawProgress.
            if ((angle % 45) != 0) {
                PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "setGradientCover: " +
                        "gradient-angle must be a multiple of 45");
                return;
            }
            float startX, startY;
            float endX, endY;
            // Angles run counterclockwise from rightward: 0 goes left to right, 90 bottom to top
            // and 180 right to left.
            switch (angle) {
                case 0://向右
                    startX = rect.left;
                    startY = rect.top;
                    endX = rect.right;
                    endY = rect.top;
                    break;
                case 45://向右上角
                    startX = rect.left;
                    startY = rect.bottom;
                    endX = rect.right;
                    endY = rect.top;
                    break;
                case 90://向上
                    startX = rect.left;
                    startY = rect.bottom;
                    endX = rect.left;
                    endY = rect.top;
                    break;
                case 135://向左上角
                    startX = rect.right;
                    startY = rect.bottom;
                    endX = rect.left;
                    endY = rect.top;
                    break;
                case 180://向左
                    startX = rect.right;
                    startY = rect.top;
                    endX = rect.left;
                    endY = rect.top;
                    break;
                case 225://向左下角
                    startX = rect.right;
                    startY = rect.top;
                    endX = rect.left;
                    endY = rect.bottom;
                    break;
                case 270://向下
                    startX = rect.left;
                    startY = rect.top;
                    endX = rect.left;
                    endY = rect.bottom;
                    break;
                // 315 and any other multiple of 45 not listed above run from the top-left corner
                // to the bottom-right.
                default://向右下角
                    startX = rect.left;
                    startY = rect.top;
                    endX = rect.right;
                    endY = rect.bottom;
            }
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            // Null positions spread the colors evenly; CLAMP extends the end colors beyond the
            // endpoints.
            LinearGradient lg = new LinearGradient(startX, startY, endX, endY, mCoverGradientColors, null, tileMode);
            pg.setShader(lg);
        }
    }

    /**
     * ＣovergroundColor & textColor will be cleared in state&grogress change operation.
     * so this method be used to setting value correctness before draw.
     */
    private void prepareBeforeDraw() {
        // The bitmap doubles as an init flag: init runs on the first draw, and again while the
        // bitmap could not be created.
        if (mPgBitmap == null) {
            init();
        }
        RectF bounds = new RectF();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = this.getMeasuredWidth();
        bounds.bottom = this.getMeasuredHeight();
        // States not listed keep the fill and text color of the last handled state.
        switch (mState) {
            case -2:
                mHasFull = mHasFillForInit;
                mTextPaint.setColor(mStartTextColor);
                break;
            case 1://显示文字0%-100%
            case 0:
            case 3:
                // In the waiting, paused and downloading states the bar stops at mProgress and the
                // text uses the cover color.
                mTextPaint.setColor(mTextCoverColor);
                mHasFull = false;
                break;
            case 2:
                // Installable state: the fill follows mHasFillForEnd, which defaults to true.
                mHasFull = mHasFillForEnd;
                mTextPaint.setColor(mEndTextColor);
                break;
            case -1:
            case 6:
                mHasFull = mHasFillForEnd;
                mTextPaint.setColor(mEndTextColor);
                break;
            default:
                break;
        }
    }

    // -1：重新下载 0：继续 1：数字进度 2：安装 3：等待中 -2：开始 6：打开
    private void updateText(int state) {
        switch (state) {
            case -1:
                setCurrentText(getResources().getString(R.string.ad_download_restart));
                break;
            case 0:
                setCurrentText(getResources().getString(R.string.ad_download_continue));
                break;
            case 1:
                // The downloading label is the stored progress, so 42 gives "42%".
                setCurrentText(mProgress + "%");
                break;
            case 2:
                setCurrentText(getResources().getString(R.string.ad_apk_install));
                break;
            case 3:
                setCurrentText(getResources().getString(R.string.ad_download_wait));
                break;
            case -2:
                String text = mInitTextContent;
                // Falls back to the default start string when the custom initial text is empty.
                setCurrentText(StringUtils.isEmpty(text) ? getResources().getString(R.string.ad_download_start) : text);
                break;
            case 6:
                setCurrentText(getResources().getString(R.string.ad_apk_open));
                break;
            // Unknown states keep the previous label.
            default:
                break;
        }
    }

    public void notifyUpdateSize(float width, float height) {
        // Takes sizes in dp and converts them to pixels, unlike init, which uses the measured size
        // in pixels.
        mWidth = DensityUtil.dpToPx(getContext(), width);
        mHeight = DensityUtil.dpToPx(getContext(), height);

        // Paints are reused if init already made them; the rect and bitmap are rebuilt for the new
        // size.
        if (mBackgroundPaint == null) {
            //init bg
            mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            mBackgroundPaint.setStyle(Paint.Style.STROKE);//空心
        }
        mBackgroundPaint.setStrokeWidth(mBorderWidth);

        mBgRectF = new RectF(mBorderWidth, mBorderWidth, mWidth - mBorderWidth, mHeight - mBorderWidth);
        //init progress
        if (mPgPaint == null) {
            mPgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPgPaint.setStyle(Paint.Style.FILL);
        }
        // Creates a new bitmap and mPgCanvas on each call where the size allows.
        initPgBimap();
        //init text
        if (mTextPaint == null) {
            mTextPaint = new Paint();
            mTextRect = new Rect();
        }
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, mTextPaint);
        updateText(mState);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Any text given to the TextView is dropped; the visible label comes only from
        // mCurrentText via drawText.
        super.setText("", type);
    }

    public int getTextSizeDP() {
        return mTextSizeDP;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // the text paint is created lazily in init() or notifyUpdateSize()
        if (mTextPaint != null) {
            mTextPaint.setTextSize(getTextSize());
        }
    }

    public void setTextSizeDP(int textSizeDP) {
        // Takes effect on the next draw, since drawText applies it to the paint each time.
        this.mTextSizeDP = textSizeDP;
    }

    public void setHasFillForInit(boolean isFullInit) {
        // Read by prepareBeforeDraw in the reset state -2; the default false draws the bar at
        // mProgress instead of full width.
        mHasFillForInit = isFullInit;
    }

    public void setHasFillForEnd(boolean isFullEnd) {
        // Read in states 2, -1 and 6; the default true fills the whole width.
        mHasFillForEnd = isFullEnd;
    }

    public void setInterceptBg(boolean interceptBg) {
        // When true, drawBackground returns early, including the repaint that drawProgress does
        // for states -2, 2 and 6.
        mInterceptBg = interceptBg;
    }

    public boolean isInterceptBg() {
        return mInterceptBg;
    }

    public void setInitTextContent(String initTextContent) {
        this.mInitTextContent = initTextContent;
        // Refreshes the label right away; only state -2 reads mInitTextContent, so other states
        // keep their own words.
        updateText(mState);
    }

    public String getmTextGravity() {
        return mTextGravity;
    }

    /**
     * 设置文字居位置;
     *
     * @param gravity 1:居左，2：局右，0：居中。
     */
    public void setmTextGravity(String gravity) {
        // Values other than "1" and "2" fall through to centered in drawText; takes effect on the
        // next draw.
        this.mTextGravity = gravity;
    }
}
