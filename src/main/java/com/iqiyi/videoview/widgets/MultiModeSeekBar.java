/*
 * Draws a seek bar in one of six modes, painting its own rounded gradient track, secondary
 * progress and primary progress, and optionally a filled Bezier curve, highlight snippets, point
 * markers and title/tail icons, with the thumb on top. Callers pass data lists in progress units.
 * Each setter builds a same-sized list of draw objects and sets a dirty flag, and onDraw converts
 * sources to pixel positions only while that flag is set, so the geometry follows the current
 * width, padding and max. Touch handling adds tap detection on markers, vibration when a drag or
 * key move crosses a highlight point, and a stop zone that holds the progress near the start of
 * the highlighted curve stretch before events reach AppCompatSeekBar.
 */
package com.iqiyi.videoview.widgets;

import android.Manifest;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.qyui.style.unit.Sizing;

import cupid.platform.PermissionUtil;

import app.player11.FontSizeUtils;
import logging.Logger2;
import app.player11.PlayTools;
import app.player11.SwitchUtils;
import com.velreren.video.child.R;
import app.res2.DrawableIdsSetA;
import app.res2.StyleAttrs;
import app.screen.DensityUtil;
import app.lorlelio.LorleLio;
import playback.stats.LowEndDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.velreren.context.QyContext;

/**
 * onDraw never calls super.onDraw, so the framework track and thumb painting is replaced by the
 * passes below. Touch events that get through onTouchEvent's checks still reach the framework,
 * which moves the progress.
 */
public class MultiModeSeekBar extends AppCompatSeekBar {
    /**
     * Intrinsic thumb widths that drawHighlightSnippets compares against to choose its line
     * offset. They are computed once, from the application context.
     */
    static private final int smallThumbWidth =  DensityUtil.dpToPx(QyContext.getAppContext(), 12);
    static private final int largeThumbWidth =  DensityUtil.dpToPx(QyContext.getAppContext(), 108);
    static private final int stopZoneOffset =  DensityUtil.dpToPx(QyContext.getAppContext(), 17);
    /**
     * Radius of every rounded track rectangle. The static default declared below is already set
     * here, because static fields are initialised before any instance exists.
     */
    private int mCornerRadius = defaultCornerRadius;
    static private final int defaultCornerRadius = PlayTools.dpToPxInt(1);
    /**
     * progressValue is the clamped value last accepted by setProgress, and it is what drawProgress
     * paints. maxValue mirrors setMax and is the divisor in progressToPixel.
     */
    public int progressValue;
    public int maxValue;

    /**
     * setMode accepts exactly these six values and throws IllegalArgumentException for any other.
     * onDraw picks its draw passes from them, with MODE_NORMAL taking the plain progress-and-thumb
     * path.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_CURVE_AND_POINTS = 1;
    public static final int MODE_SNIPPET = 2;
    public static final int MODE_SNIPPET_ONLY = 3;
    public static final int MODE_COMPAT = 4;
    public static final int MODE_TITLE_TAIL = 5;

    /**
     * Polled at the start of every onDraw unless setUseExternalProgress(true) was called. Only
     * positive results go to setProgress, so zero or a negative value leaves the progress
     * unchanged.
     */
    public static interface ProgressProvider {
        int getProgress2();
    }

    /**
     * A range in progress units in the caller's lists, and in horizontal pixels in the draw copies
     * that updateSnippets and updateHighlightSnippets fill.
     */
    public static class Snippet {
        public int start;
        public int end;

        public Snippet() {
        }

        public Snippet(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * A point whose x is in progress units in source lists and in pixels in draw copies. kind is
     * carried into each copy; drawWonderfulPoints and drawTitleTail paint kind 1 as the bitmap
     * icon and any other kind as a dot.
     */
    public static class MultiModePoint extends Point {
        public final int kind;

        public MultiModePoint(int kind) {
            this.kind = kind;
        }

    }

    private int mSeekMode = 0;
    /**
     * Track thickness in pixels. The default of 48 is replaced by the progressHeight attribute and
     * then scaled in the constructor.
     */
    private int mProgressHeight = 48;
    private int mMaxHeight;
    private int mMinHeight;
    private int mDotColor;
    private int mProgressColor;
    private int mTrackColor;
    private int mTrackOffset;
    private int mSecondaryColor;
    private int mDotRadius;
    /**
     * Fraction of the span between neighbouring samples used to place Bezier control points. The
     * attribute default is 0.25.
     */
    private float mCurveTension;
    private Paint mDotPaint;
    /**
     * Dirty flags are set when the inputs or the size change, and cleared by the draw pass that
     * recomputes pixel positions, so positions are rebuilt at most once per change.
     */
    private boolean mCurveDirty = true;
    private boolean mDrawDebugPoints;
    /**
     * Multiplier on curve heights, set by setCurveMaxHeight and setCurveMaxHeightEnabled. Values
     * above CurveScaleThreshold move drawCurve off the normal gradient.
     */
    private float mCurveScale = 0;
    private Path mCurvePath;
    private Paint mCurvePaint;
    private Paint mStrokePaint;
    private Paint mBorder;
    private Path mClipPath;
    private boolean mUseCustomProgressColor;
    private int mCustomProgressColor;
    private Paint mBackgroundPaint;
    private Paint mFillPaint;
    private Paint mSnippetPaint;
    /**
     * Source curve heights, one per evenly spaced sample. mCurveDrawPoints holds one Point per
     * source, and updateCurvePoints fills in its pixel coordinates.
     */
    private List<Point> mCurveSourcePoints;
    private List<Point> mCurveDrawPoints = Collections.emptyList();
    /**
     * Marker positions in progress units, sorted by x in setWonderfulPoints. The draw list holds
     * the pixel copies.
     */
    private List<MultiModePoint> mWonderfulPoints;
    private List<MultiModePoint> mWonderfulDrawPoints = Collections.emptyList();
    private boolean mWonderfulDirty = true;
    private List<MultiModePoint> mTitleTailSourcePoints;
    private List<MultiModePoint> mTitleTailDrawPoints = Collections.emptyList();
    private boolean mTitleTailDirty = true;
    private Drawable mModeTwoDrawable;
    private Drawable mDefaultProgressDrawable;
    private List<Snippet> mSnippetData;
    private List<Snippet> mHighlightSnippetData;
    /**
     * Top-to-bottom gradient colours for the track background and its border, read from resources
     * once per instance.
     */
    private final int[] PROGRESS_VALUES = {getResources().getColor(R.color.trackStart), getResources().getColor(R.color.trackEnd)};
    private final int PROGRESS_START = getResources().getColor(R.color.trackBorderStart);
    private final int PROGRESS_END = getResources().getColor(R.color.trackBorderEnd);;
    private List<Snippet> mSnippetDrawData = Collections.emptyList();
    private List<Snippet> mHighlightDrawData = Collections.emptyList();
    private boolean mSnippetDirty = true;
    /**
     * Last x handed to handleKeyMove. The next key move checks whether a highlight point lies
     * strictly between this and the new x.
     */
    private int mLastDragX;
    /**
     * Index in mWonderfulDrawPoints of the marker hit on the last down. It is -1 when nothing was
     * hit, or once the finger has moved 5 px or more.
     */
    private int mClickedDotIndex = -1;
    private Paint mProgressFillPaint;
    private Paint mSecondaryPaint;
    private Drawable mModeThreeDrawable;
    private int mModeThreeColor;
    private int mSnippetColor;
    private int mProgressPaintColor;
    private int mHighlightColor;
    private int mSecondaryProgressColor;
    /**
     * Public and mutable. setCurveMaxHeight uses it as a lower bound when highlighting or
     * max-height mode is on, and drawCurve compares mCurveScale against it.
     */
    public static float CurveScaleThreshold = 0.7f;

    /**
     * When false, setProgress ignores every value and onTouchEvent consumes events without moving
     * the progress.
     */
    private boolean mEnableDrag = true;
    private SeekBar.OnSeekBarChangeListener mSeekBarListener;
    private Drawable mThumbDrawable;
    /**
     * When false, onTouchEvent hands each event to handleDragTouch and consumes it.
     */
    private boolean mEnableTouch = true;
    private long mTouchDownTime = 0;
    private boolean mIsDragging = false;
    private boolean touchTracking;
    private Point touchPoint;
    private int dragOffset;
    /**
     * Reported by isReachedMax and cleared by setMax.
     */
    private boolean mReachMax = false;
    /**
     * Width used for curve x positions and for the track's right edge. It is -1 until the first
     * onDraw copies the measured width into it.
     */
    private int mViewWidth = -1;
    private boolean mShowCurve = false;
    private boolean mHighlightEnabled = false;
    private boolean mCurveMaxHeightEnabled = false;
    private boolean mHighlightDisabled = false;
    private Paint mHighlightStrokePaint;

    private boolean mShowHighlightCurve = false;
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * mHighLightReasonPoints holds the caller's reason points in progress units, sorted by x.
     * mHighLightReasonCopies holds the matching pixel positions, which are used to detect a drag
     * crossing one.
     */
    private List<MultiModePoint> mHighLightReasonCopies;
    private List<MultiModePoint> mHighLightReasonPoints;
    /**
     * Curve indices of the baseline samples around the progress, found by drawHighlightCurve.
     * setProgress and onTouchEvent read startPointIndex as the centre of the stop zone.
     */
    private int endPointIndex = 0;
    private int startPointIndex = 0;
    private int baselineY = 0;
    /**
     * Set once the progress or the touch comes within 5 px of the stop-zone start. It stays set
     * until the position leaves the wider hold band.
     */
    private boolean mInStopZone = false;
    private ProgressProvider progressProvider = null;
    private boolean mUseExternalProgress = false;
    private boolean mUseScaledDimens = true;
    /**
     * Horizontal pixel of the current progress. setProgress computes it on API 26 and above,
     * recordTouchX overwrites it with the finger x on moves, and drawHighlightCurve locates the
     * highlighted stretch from it.
     */
    private int progressX;
    /**
     * Icon decoded once in the constructor and drawn centred on markers of kind 1.
     */
    private final Bitmap PLAYERLAYER_WONDERFULICON_TAILTITLE;
    private Vibrator mVibrator;
    private int mTouchSlop;
    /**
     * x of a down that landed near the progress, or -1. While it is positive, setProgress ignores
     * every value; setMax sets it back to -1.
     */
    private float mSeekDownX;

    public MultiModeSeekBar(Context context) {
        this(context, null);
    }

    public MultiModeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the style attributes first and builds the paints afterwards, because the paints take
     * the colours just read. The vibrator is only fetched when canVibrate passes.
     */
    public MultiModeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PLAYERLAYER_WONDERFULICON_TAILTITLE = BitmapFactory.decodeResource(context.getResources(), DrawableIdsSetA.wonderfulTailTitleIcon);
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, StyleAttrs.MultiModeSeekBar, defStyleAttr, 0);
        if (null != typedAttrs) {
            mProgressHeight = typedAttrs.getDimensionPixelSize(StyleAttrs.progressHeight, mProgressHeight);
            mCurveTension = typedAttrs.getFloat(StyleAttrs.curveTension, 0.25f);
            mProgressColor = typedAttrs.getColor(StyleAttrs.curveColor, Color.DKGRAY);
            mMaxHeight = typedAttrs.getDimensionPixelSize(StyleAttrs.maxHeight, dpToPx(50));
            // mMinHeight has not been assigned yet and still holds 0, so this only keeps
            // mMaxHeight from being negative against that field.
            mMaxHeight = Math.max(mMaxHeight, mMinHeight);
            mDotColor = typedAttrs.getColor(StyleAttrs.dotColor, 0xFF000000);
            mDotRadius = typedAttrs.getDimensionPixelSize(StyleAttrs.dotRadius, dpToPx(2));
            mTrackOffset = typedAttrs.getDimensionPixelSize(StyleAttrs.trackOffset, 0);
            mSecondaryColor = typedAttrs.getColor(StyleAttrs.secondaryColor, 0);
            mTrackColor = typedAttrs.getColor(StyleAttrs.trackColor, 0);
            mSnippetColor = typedAttrs.getColor(StyleAttrs.snippetColor, 0xFFFFFFFF);
            mProgressPaintColor = typedAttrs.getColor(StyleAttrs.progressPaintColor, 0xFFFFFFFF);
            mHighlightColor =  typedAttrs.getColor(StyleAttrs.highlightColor, 0xFFFFFFFF);
            mSecondaryProgressColor = typedAttrs.getColor(StyleAttrs.secondaryProgressColor, Color.parseColor("#4DFFFFFF"));
            mModeThreeColor = typedAttrs.getColor(StyleAttrs.modeThreeColor, Color.parseColor("#ccf5a623"));
            // Kept so that setMode can restore the starting drawable when it leaves a snippet
            // mode.
            mDefaultProgressDrawable = getProgressDrawable();
            mModeTwoDrawable = typedAttrs.getDrawable(StyleAttrs.modeTwoDrawable);
            mUseScaledDimens = typedAttrs.getBoolean(StyleAttrs.useScaledDimens, true);
            if (mUseScaledDimens) {
                // Grows both heights by the font line-spacing scale. With a scale of 0.2, a height
                // of 48 gains (int) 9.6 = 9 and becomes 57.
                mProgressHeight += (int) (FontSizeUtils.getFontLineSpacingScale() * mProgressHeight);
                mMaxHeight += (int) (FontSizeUtils.getFontLineSpacingScale() * mMaxHeight);
            }
            typedAttrs.recycle();
        }
        init();
        // When canVibrate fails, mVibrator stays null and performVibrate returns early.
        if (canVibrate()) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            Logger2.logValues("{MultiModeSeekBar}", " init. canVibrate true. has vibrator:", mVibrator.hasVibrator());
        } else {
            Logger2.logValues("{MultiModeSeekBar}", " init. canVibrate false. has vibrate permission:", PermissionUtil.hasPermission(QyContext.getAppContext(), Manifest.permission.VIBRATE), "");
        }
        // Distance handleDragTouch requires before a move counts as a drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void init() {
        initPaints();

    }

    /**
     * Paint colours come from fields set in the constructor, so this must run after the attributes
     * have been read.
     */
    private void initPaints() {
        mDotPaint = new Paint();
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(mProgressColor);
        mDotPaint.setAntiAlias(true);
        mCurvePath = new Path();
        mCurvePaint = new Paint();

        mHighlightStrokePaint = new Paint();
        mHighlightStrokePaint.setStyle(Paint.Style.STROKE);
        mHighlightStrokePaint.setStrokeWidth(Sizing.obtain("1px").getSize());

        mBorder = new Paint();
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(Sizing.obtain("1px").getSize());
        mStrokePaint = new Paint();
        mStrokePaint.setColor(Color.parseColor("#23d41e"));
        mStrokePaint.setStrokeWidth(4);

        mClipPath = new Path();
        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mSnippetPaint = new Paint();
        mSnippetPaint.setStyle(Paint.Style.FILL);
        mSnippetPaint.setColor(mSnippetColor);
        mProgressFillPaint = new Paint();
        mProgressFillPaint.setStyle(Paint.Style.FILL);
        mProgressFillPaint.setColor(mProgressPaintColor);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mSecondaryPaint = new Paint();
        mSecondaryPaint.setStyle(Paint.Style.FILL);
        mSecondaryPaint.setColor(mSecondaryProgressColor);

        // Before the first layout getHeight returns 0. isWithinTouchRange reads the height again
        // while this is not positive.
        cachedHeight = getHeight();
    }

    /**
     * Compares x with the progress position inside the padded width and accepts up to 60 dp either
     * way. At density 3 that is 180 px, so with the progress at 400 px any x from 220 to 580
     * counts.
     */
    private boolean isNearProgress(float x) {
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float progressRatio = getProgressFraction();
        float progressX = width * progressRatio;
        float densityThreshold = 60 * getResources().getDisplayMetrics().density;
        return Math.abs(x - progressX) <= densityThreshold;
    }

    /**
     * Rejects a touch whose y is more than maxTouchOffset from half the view height. With height
     * 100 and offset 30, y = 85 is 35 away and fails. An offset of 0, or a height still unknown,
     * accepts every touch.
     */
    private boolean isWithinTouchRange(MotionEvent ev) {
        if (maxTouchOffset > 0) {
            if (cachedHeight <= 0) cachedHeight = getHeight();
            if (cachedHeight > 0) {
                int y = (int) ev.getY();
                int validRange = Math.abs(y - cachedHeight / 2);
                if (validRange > maxTouchOffset) return false;
            }
        }
        return true;
    }

    /**
     * Builds a closed outline for filling: up from the baseline at the first sample, through every
     * sample with cubic Bezier segments, and back down to the baseline under the last sample. It
     * appends to mCurvePath without resetting it; setCurvePoints, setCurveMaxHeight and
     * onSizeChanged reset the path before marking it dirty.
     */
    private void makeCurvePath() {
        if (mCurveDrawPoints.isEmpty()) {
            return;
        }

        int left = mCurveDrawPoints.get(0).x;
        int right = mCurveDrawPoints.get(mCurveDrawPoints.size() - 1).x;
        mCurvePath.moveTo(left, baselineY);
        mCurvePath.lineTo(left, mCurveDrawPoints.get(0).y);

        Logger2.d("{MultiModeSeekBar}", "makeCubicBezierPath");
        for (int i = 0, count = mCurveDrawPoints.size() - 1; i < count; i++) {
            float currentX = mCurveDrawPoints.get(i).x;
            float currentY = mCurveDrawPoints.get(i).y;
            float nextX = mCurveDrawPoints.get(i + 1).x;
            float nextY = mCurveDrawPoints.get(i + 1).y;
            // getCurvePoint clamps neighbours beyond either end, so the end segments use the end
            // sample itself as the missing neighbour.
            Point prev = getCurvePoint(i - 1);
            Point next2 = getCurvePoint(i + 2);
            float t1x = nextX - prev.x;
            float t1y = nextY - prev.y;
            float t2x = next2.x - currentX;
            float t2y = next2.y - currentY;
            // Control points follow the direction between the neighbours, scaled by the tension.
            // With tension 0.25 and points (0,80), (100,60), (200,70), (300,80), segment 1 gets
            // cp1 = (100 + 0.25·200, 60 − 0.25·10) = (150, 57.5) and cp2 = (200 − 0.25·200, 70 −
            // 0.25·20) = (150, 65).
            float cp1x = (currentX + mCurveTension * t1x);
            // Control y values are capped at baselineY. Larger y is lower on screen, so this keeps
            // the curve from bending below the baseline.
            float cp1y = Math.min((currentY + mCurveTension * t1y), baselineY);
            float cp2x = (nextX - mCurveTension * t2x);
            float cp2y = Math.min((nextY - mCurveTension * t2y), baselineY);

            mCurvePath.cubicTo(cp1x, cp1y,
                    cp2x, cp2y,
                    nextX, nextY);
        }
        mCurvePath.lineTo(right, baselineY);
        mCurvePath.close();
    }

    /**
     * Converts source heights into draw positions in place. The draw list must have been built to
     * the same size by setCurvePoints; if the sizes differ, the draw points are left unchanged.
     */
    private void updateCurvePoints(List<Point> srcPoints) {
        if (srcPoints == null || srcPoints.isEmpty()) {
            Logger2.logMessage("{MultiModeSeekBar}", "curve sources Points isEmpty.");
            return;
        }

        if (srcPoints.size() != mCurveDrawPoints.size()) {
            Logger2.d("{MultiModeSeekBar}", "curve sources Points size doesn't equal draw Points size. sources size = " + srcPoints.size()
                    + ", draw size = " + mCurveDrawPoints.size());
            return;
        }
        int viewWidth = mViewWidth;
        int count = srcPoints.size();
        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int height = getHeight();
        int contentHeight = height - paddingTop - paddingBottom;
        int pY = paddingTop + contentHeight / 2;
        // Samples are spread evenly across the padded width, so 11 samples over 960 px fall 96 px
        // apart. The width is mViewWidth, which onDraw sets before any drawing.
        float xStep = (viewWidth - paddingStart - paddingEnd) * 1.0f / (count - 1);
        Drawable progressDrawable = getProgressDrawable();
        Rect bounds = progressDrawable.getBounds();
        int backgroundH = (bounds.bottom - bounds.top) / 2;
        // The baseline sits mMinHeight plus half the track drawable's height above the vertical
        // centre. It uses the bounds that updateThumbAndTrackPos set.
        baselineY = pY - mMinHeight - backgroundH;
        // Each source unit becomes one hundredth of 34 dp, times mCurveScale. If 34 dp is 68 px, a
        // source y of 50 at scale 1 rises 34 px above the baseline.
        float scale = DensityUtil.dpToPx(getContext(), 34) * 1.0f / 100;
        for (int i = 0; i < count; i++) {
            Point point = mCurveDrawPoints.get(i);
            int x = (int) (paddingStart + i * xStep);
            point.x = x;
            point.y = (int) (baselineY - srcPoints.get(i).y * scale * mCurveScale);
        }
    }

    /**
     * EXACTLY uses the spec size. AT_MOST takes 10 dp plus the horizontal padding, capped by the
     * spec. An unspecified spec gets 10 dp with no padding.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int defaultWidth = dpToPx((float) 10);
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                int padding = getPaddingLeft() + getPaddingRight();
                result = defaultWidth + padding;
                if (specSize < result) {
                    result = specSize;
                }
                break;
            default:
                result = defaultWidth;
                break;
        }

        return result;
    }

    /**
     * AT_MOST asks for twice mMaxHeight or the thumb height, whichever is larger, plus the
     * vertical padding, capped by the spec. An unspecified spec measures 0.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int thumbHeight = (mThumbDrawable == null) ? 0 : mThumbDrawable.getIntrinsicHeight();

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;

            case MeasureSpec.AT_MOST:
                int trackHeight = mMaxHeight * 2;
                result = Math.max(trackHeight, thumbHeight) + paddingTop + paddingBottom;
                if (specSize < result) {
                    result = specSize;
                }
                break;

            default:
                result = 0;
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Places the thumb along the padded width, less the thumb's own width, plus twice the thumb
     * offset. With w 1000, paddings of 20, a 24 px thumb, offset 12 and scale 0.5, available is
     * 960 − 24 + 24 = 960 and left is (int) (480 + 0.5) = 480. A gap of Integer.MIN_VALUE keeps
     * the previous top and bottom.
     */
    private void layoutThumb(
            int layoutTempRight, Drawable thumb, float scale, int gap) {
        int available = layoutTempRight - getPaddingLeft() - getPaddingRight();
        final int thumbWidth = thumb.getIntrinsicWidth();
        final int thumbHeight = thumb.getIntrinsicHeight();
        available -= thumbWidth;
        // The extra space for the thumb to move on the track
        available += getThumbOffset() * 2;
        int thumbPos = (int) (scale * available + 0.5f);
        final int bottom;
        final int top;
        if (gap == Integer.MIN_VALUE) {
            final Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = gap;
            bottom = gap + thumbHeight;
        }
        final int left = thumbPos;
        final int right = left + thumbWidth;
        thumb.setBounds(left, top, right, bottom);
    }

    /**
     * Scroll actions send TYPE_VIEW_SELECTED through super, which goes around this class's
     * override that filters that type out. Only this path emits the selected event.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            super.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }

        return super.performAccessibilityAction(action, args);
    }

    /**
     * Drops TYPE_VIEW_SELECTED requests that arrive through this method; every other event type is
     * forwarded.
     */
    @Override
    public void sendAccessibilityEvent(int eventType) {

        if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) return;

        super.sendAccessibilityEvent(eventType);
    }

    /**
     * Every cached pixel position depends on size, so all four dirty flags are set and the curve
     * path is cleared so the next draw rebuilds it. Below API 23 the thumb and track bounds are
     * also recomputed here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger2.logMessage("{MultiModeSeekBar}", "view size has changed. w = " + w + ", h = " + h);
        mCurveDirty = true;
        mWonderfulDirty = true;
        mTitleTailDirty = true;
        mSnippetDirty = true;
        mCurvePath.reset();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            updateThumbAndTrackPos(w, h);
        }
    }

    /**
     * Marker and title/tail positions scale with max, so both are marked dirty. Setting mSeekDownX
     * back to -1 lets setProgress accept values again.
     */
    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        maxValue = max;
        mWonderfulDirty = true;
        mTitleTailDirty = true;
        mSeekDownX = -1f;
        mReachMax = false;
    }

    /**
     * Maps highlight ranges to pixels across the width less twice the left padding. With width
     * 1000, left padding 20 and max 100, a range of 10–25 maps to 20 + 96 = 116 and 20 + 240 =
     * 260.
     */
    private void updateHighlightSnippets(List<Snippet> srcPoints) {
        if (srcPoints == null || srcPoints.isEmpty()) {
            Logger2.logMessage("{MultiModeSeekBar}", "snippet sources Data isEmpty.");
            return;
        }

        if (srcPoints.size() != mHighlightDrawData.size()) {
            Logger2.d("{MultiModeSeekBar}", "snippet sources Data size doesn't equal draw snippet size. sources size = " + srcPoints.size()
                    + ", draw size = " + mHighlightDrawData.size());
            return;
        }
        int pYYS = getPaddingLeft();
        for (int i = 0, count = srcPoints.size(); i < count; i++) {
            Snippet snippet = mHighlightDrawData.get(i);
            float xStartPoint = srcPoints.get(i).start * 1.0f / getMax();
            float xEndPoint = srcPoints.get(i).end * 1.0f / getMax();
            snippet.start = pYYS + (int) (xStartPoint * (getWidth() - 2 * pYYS));
            snippet.end = pYYS + (int) (xEndPoint * (getWidth() - 2 * pYYS));
        }
    }


    /**
     * Pixels per unit are the width minus both paddings, divided by max. Width 1000, paddings of
     * 20 and 30 and max 100 give 9.5 px per unit, so a snippet from 10 to 20 spans 115 to 210.
     */
    private void updateSnippets(List<Snippet> srcPoints) {
        if (srcPoints == null || srcPoints.isEmpty()) {
            Logger2.logMessage("{MultiModeSeekBar}", "snippet sources Data isEmpty.");
            return;
        }

        if (srcPoints.size() != mSnippetDrawData.size()) {
            Logger2.d("{MultiModeSeekBar}", "snippet sources Data size doesn't equal draw snippet size. sources size = " + srcPoints.size()
                    + ", draw size = " + mSnippetDrawData.size());
            return;
        }

        int progressWidth = getWidth();
        int pYYS = getPaddingLeft();
        int pYYE = getPaddingRight();
        int count = srcPoints.size();
        progressWidth = progressWidth - pYYS - pYYE;
        float progressPerSize = progressWidth * 1.0f / getMax();

        for (int i = 0; i < count; i++) {
            Snippet snippet = mSnippetDrawData.get(i);
            snippet.start = (int) (srcPoints.get(i).start * progressPerSize + pYYS);
            snippet.end = (int) (pYYS + srcPoints.get(i).end * progressPerSize);
        }
    }

    /**
     * Places each reason copy at the padded x of its source point and at the vertical centre.
     * Width 1000, paddings of 20, max 3600 and a source x of 1800 give 20 + 1800·960/3600 = 500.
     */
    private void updateHighLightCopies(List<MultiModePoint> srcPoints) {
        if (CollectionUtils2.isEmpty(srcPoints)) {
            return;
        }

        if (srcPoints.size() != mHighLightReasonCopies.size()) {
            return;
        }

        int viewWidth = getWidth();
        int count = srcPoints.size();
        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int height = getHeight();
        int contentHeight = height - paddingTop - paddingBottom;
        int pY = paddingTop + contentHeight / 2;
        float xStep = (viewWidth - paddingStart - paddingEnd) * 1.0f / getMax();
        for (int i = 0; i < count; i++) {
            Point point = mHighLightReasonCopies.get(i);
            int x = (int) (paddingStart + srcPoints.get(i).x * xStep);
            point.x = x;
            point.y = pY;
        }
    }

    /**
     * Uses the same progress-to-pixel mapping as updateHighLightCopies and writes into
     * mTitleTailDrawPoints, which setTitleTailPoints built with one entry per source.
     */
    private void updateTitleTailDraw(List<MultiModePoint> srcPoints) {
        if (srcPoints == null || srcPoints.isEmpty()) {
            Logger2.logMessage("{MultiModeSeekBar}", "titletail sources Points isEmpty.");
            return;
        }

        if (srcPoints.size() != mTitleTailSourcePoints.size()) {
            Logger2.d("{MultiModeSeekBar}", "titletail sources Points size doesn't equal draw Points size. sources size = " + srcPoints.size()
                    + ", draw size = " + mTitleTailSourcePoints.size());
            return;
        }

        int viewWidth = getWidth();
        int count = srcPoints.size();
        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int height = getHeight();
        int contentHeight = height - paddingTop - paddingBottom;
        int pY = paddingTop + contentHeight / 2;
        float xStep = (viewWidth - paddingStart - paddingEnd) * 1.0f / getMax();
        for (int i = 0; i < count; i++) {
            Point point = mTitleTailDrawPoints.get(i);
            int x = (int) (paddingStart + srcPoints.get(i).x * xStep);
            point.x = x;
            point.y = pY;
        }
    }

    /**
     * Uses the same mapping for markers. The size check skips the conversion unless the draw list
     * was built alongside these sources by setWonderfulPoints.
     */
    private void updateWonderfulDraw(List<MultiModePoint> srcPoints) {
        if (srcPoints == null || srcPoints.isEmpty()) {
            Logger2.logMessage("{MultiModeSeekBar}", "titletail sources Points isEmpty.");
            return;
        }

        if (srcPoints.size() != mWonderfulDrawPoints.size()) {
            Logger2.d("{MultiModeSeekBar}", "titletail sources Points size doesn't equal draw Points size. sources size = " + srcPoints.size()
                    + ", draw size = " + mWonderfulDrawPoints.size());
            return;
        }

        int viewWidth = getWidth();
        int count = srcPoints.size();
        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int height = getHeight();
        int contentHeight = height - paddingTop - paddingBottom;
        int pY = paddingTop + contentHeight / 2;
        float xStep = (viewWidth - paddingStart - paddingEnd) * 1.0f / getMax();
        for (int i = 0; i < count; i++) {
            Point point = mWonderfulDrawPoints.get(i);
            int x = (int) (paddingStart + srcPoints.get(i).x * xStep);
            point.x = x;
            point.y = pY;
        }
    }

    /**
     * Clamps out-of-range indices to the first or last sample, so −1 returns the first and size
     * returns the last. The list must not be empty.
     */
    private Point getCurvePoint(int index) {
        if (index < 0) {
            return mCurveDrawPoints.get(0);
        } else if (index >= mCurveDrawPoints.size()) {
            return mCurveDrawPoints.get(mCurveDrawPoints.size() - 1);
        } else {
            return mCurveDrawPoints.get(index);
        }
    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 2.625 is 5.25 + 0.5, which casts to 5.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;

        return (int) (dp * density + 0.5f);
    }

    /**
     * touchDownX is shared with isTouchingHighlightPoint. On moves, the finger x replaces
     * progressX, so drawHighlightCurve follows the finger rather than the last accepted progress.
     */
    private void recordTouchX(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                progressX = (int) event.getX();
                break;
        }
    }

    /**
     * Reports whether the finger passed a reason point since the previous event. touchDownX
     * advances to the current x on every move, so each crossing fires once: a move from 100 to 130
     * over a point at 120 returns true, and the next move starting from 130 does not.
     */
    private boolean isTouchingHighlightPoint(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x1 = (int) event.getX();
                if (CollectionUtils2.isNotEmpty(mHighLightReasonCopies)) {
                    for (int i = 0, count = mHighLightReasonCopies.size(); i < count; i++) {
                        Point point = mHighLightReasonCopies.get(i);
                        // 手指往右滑经过亮点
                        if (touchDownX < point.x && point.x < x1) {
                            touchDownX = x1;
                            return true;
                        }
                        // 手指往左滑经过亮点
                        if (touchDownX > point.x && point.x > x1) {
                            touchDownX = x1;
                            return true;
                        }
                    }
                }
                touchDownX = x1;
                break;
        }
        return false;
    }

    /**
     * A down in range of a marker records its index, and a later move of 5 px or more on either
     * axis cancels it. While an index is held this returns true and onTouchEvent consumes the
     * event, so a tap on a marker never moves the progress. The index is not cleared on up; the
     * next down replaces it.
     */
    private boolean verifyIsTouchDot(MotionEvent event) {
        Logger2.logMessage("{MultiModeSeekBar}", " verifyIsTouchDot event type = " + event.getAction() + ", event x = " + event.getX() + ", event y = " + event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = (int) event.getX();
                mTouchStartY = (int) event.getY();
                mClickedDotIndex = findOnWhichDotRange(mTouchStartX, mTouchStartY);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                int diffX = x - mTouchStartX;
                int diffY = y - mTouchStartY;

                // 移动超过5像素就不再算点击亮点
                if (Math.abs(diffX) >= 5 || Math.abs(diffY) >= 5) {
                    mClickedDotIndex = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mClickedDotIndex != -1) {
                    Logger2.logMessage("{MultiModeSeekBar}", "you has click wonderful point.");
                }
        }

        return mClickedDotIndex != -1;
    }

    /**
     * 判断点击坐标是否在一定范围内的亮点 如果是 返回对应亮点的index 否则返回-1
     */
    private int findOnWhichDotRange(int x, int y) {
        // The hit area is a square of ±10 dp on both axes around each marker. Markers are checked
        // in x order, and the first match wins where areas overlap.
        int distance = dpToPx(10);
        Logger2.d("{MultiModeSeekBar}", " findOnWhichDotRange x = " + x + ", y = " + y + ", distance = " + distance + " mWonderfulDrawPoints = " + mWonderfulDrawPoints.toString());

        for (int i = 0, count = mWonderfulDrawPoints.size(); i < count; i++) {
            Point point = mWonderfulDrawPoints.get(i);
            int diffX = Math.abs(x - point.x);
            int diffY = Math.abs(y - point.y);
            if (diffX <= distance && diffY <= distance) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void setProgress(int value) {
        // With drag disabled, every value is ignored, including values from the progress provider.
        if (!mEnableDrag) {
            return;
        }
        // A positive mSeekDownX means a press began near the progress. Values from elsewhere are
        // dropped until setMax resets it.
        if (mSeekDownX > 0) {
            return;
        }

        // Clamps into 0..maxValue, so −3 becomes 0 and anything above maxValue becomes maxValue.
        if (value < 0) {
            value = 0;
        }
        if (value > maxValue) {
            value = maxValue;
        }

        // getMin exists only from API 26, so the pixel position and the stop zone are only
        // computed from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            float progressRatio = (value - getMin()) / (float) (getMax() - getMin());
            int progressWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            progressX = getPaddingLeft() + (int) (progressRatio * progressWidth);
            if (mShowHighlightCurve && mShowCurve) {
                if (mCurveDrawPoints.size() > 0 && SwitchUtils.isLvjingSeekBarStopDragEnabled() && mHighlightDisabled) {
                    float startPointX = mCurveDrawPoints.get(startPointIndex).x;
                    Logger2.logValues("{MultiModeSeekBar}", "in stop zone; startPointX: ", startPointX, "; mTouchDownX: ", progressX);
                    // A progress within 5 px of the highlight start enters the stop zone and
                    // vibrates, and updates are then held while they stay within 10 px. With the
                    // start at 300 px, 303 enters, 308 is held, and 311 clears the flag and is
                    // accepted.
                    if (startPointX - 5 < progressX && progressX < startPointX + 5) {
                        mInStopZone = true;
                        performVibrate();
                    }
                    if (mInStopZone) {
                        // 仍在暂停区内时不更新进度
                        if (startPointX - 10 < progressX && progressX < startPointX + 10) {
                            return;
                        }
                        mInStopZone = false;
                    }
                }
            }
        }
        progressValue = value;
        super.setProgress(value);
    }

    /**
     * Keeps its own reference to the listener and also registers it with super.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        mSeekBarListener = l;
    }

    /**
     * Records the thumb for this class's own measuring and drawing. Below API 23 the thumb and
     * track are laid out again immediately.
     */
    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        mThumbDrawable = thumb;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    /**
     * Rebuilds the path only when dirty. With the highlight curve shown, the highlight overlay and
     * highlight gradient are used, except when mHighlightEnabled is set, highlight is not disabled
     * and mCurveScale is at most the threshold; then the normal gradient is used with no overlay.
     * Without the highlight curve, mHighlightEnabled gives a flat progress colour. Otherwise the
     * normal gradient applies under that same threshold rule, and the flat colour applies beyond
     * it.
     */
    private void drawCurve(Canvas canvas) {
        if (mCurveDirty) {
            updateCurvePoints(mCurveSourcePoints);
            makeCurvePath();
            mCurveDirty = false;
        }

        if (mHighlightEnabled) {
            if (mShowHighlightCurve) {
                if (!mHighlightDisabled && !(mCurveScale > CurveScaleThreshold)) {
                    // A new LinearGradient is built on every draw. It spans the top half of the
                    // view height and mirrors beyond that.
                    mCurvePaint.setShader(new LinearGradient(0, 0, 0, getHeight() / 2f, this.getResources().getColor(R.color.curveNormalStart), this.getResources().getColor(R.color.curveNormalEnd), Shader.TileMode.MIRROR));
                } else {
                    drawHighlightCurve(canvas); // 绘制高亮线条
                    mCurvePaint.setShader(new LinearGradient(0, 0, 0, getHeight() / 2f, this.getResources().getColor(R.color.curveHighlightStart), this.getResources().getColor(R.color.curveHighlightEnd), Shader.TileMode.MIRROR));
                }
                canvas.drawPath(mCurvePath, mCurvePaint);
            } else {
                mDotPaint.setColor(mProgressColor);
                canvas.drawPath(mCurvePath, mDotPaint);
            }
        } else if (mShowHighlightCurve) {
            drawHighlightCurve(canvas); // 绘制高亮线条
            mCurvePaint.setShader(new LinearGradient(0, 0, 0, getHeight() / 2f, this.getResources().getColor(R.color.curveHighlightStart), this.getResources().getColor(R.color.curveHighlightEnd), Shader.TileMode.MIRROR));
            canvas.drawPath(mCurvePath, mCurvePaint);
        } else if (!mHighlightDisabled && !(mCurveScale > CurveScaleThreshold)) {
            mCurvePaint.setShader(new LinearGradient(0, 0, 0, getHeight() / 2f, this.getResources().getColor(R.color.curveNormalStart), this.getResources().getColor(R.color.curveNormalEnd), Shader.TileMode.MIRROR));
            canvas.drawPath(mCurvePath, mCurvePaint);
        } else {
            mDotPaint.setColor(mProgressColor);
            canvas.drawPath(mCurvePath, mDotPaint);
        }
    }

    /**
     * Fills the stretch of curve holding the progress, between the nearest baseline samples on
     * each side, and strokes its outline. Nothing is drawn when there are no samples, when
     * progressX is not positive, or when the first sample past the progress and the one before it
     * both lie on the baseline.
     */
    private void drawHighlightCurve(Canvas canvas) {
        if (mCurveDrawPoints.size() > 0 && progressX > 0) {
            int startPointTemp = 0;
            int endPointTemp = 0;
            // 只检查进度之后的第一个点，若它和前一个点都在基线上则不绘制
            for (int i = 0, n = mCurveDrawPoints.size() - 1; i < n; i++) {
                float currentX = mCurveDrawPoints.get(i).x;
                float currentY = mCurveDrawPoints.get(i).y;
                if (currentX > progressX && i > 0) {
                    if (currentY == baselineY && mCurveDrawPoints.get(i-1).y == baselineY) {
                        return;
                    }
                    break;
                }
            }
            Logger2.d("{MultiModeSeekBar}", "makeHighLightCubicBezierPath");
            // End is the first sample past progressX that lies on the baseline, the last sample
            // excluded. Start, found by scanning backwards, is the last baseline sample before
            // progressX. With baseline samples at indices 2 and 6 and the progress between samples
            // 4 and 5, start is 2 and end is 6. Both indices are also stored in fields for the
            // stop-zone checks.
            for (int i = 0, n = mCurveDrawPoints.size() - 1; i < n; i++) {
                float currentX = mCurveDrawPoints.get(i).x;
                float currentY = mCurveDrawPoints.get(i).y;
                if (currentX > progressX && currentY == baselineY && endPointTemp == 0) {
                    endPointTemp = i;
                    endPointIndex = i;
                }
            }
            for (int i = mCurveDrawPoints.size() - 1; i >= 0; i--) {
                float currentX = mCurveDrawPoints.get(i).x;
                float currentY = mCurveDrawPoints.get(i).y;
                if (currentX < progressX && currentY == baselineY && startPointTemp == 0) {
                    startPointTemp = i;
                    startPointIndex = i;
                }
            }

            Path highlightPath = new Path();
            highlightPath.moveTo(mCurveDrawPoints.get(startPointTemp).x, baselineY);
            highlightPath.lineTo(mCurveDrawPoints.get(startPointTemp).x, mCurveDrawPoints.get(startPointTemp).y);

            for (int i = startPointTemp; i < endPointTemp; i++) {
                float currentX = mCurveDrawPoints.get(i).x;
                float currentY = mCurveDrawPoints.get(i).y;
                float nextX = mCurveDrawPoints.get(i + 1).x;
                float nextY = mCurveDrawPoints.get(i + 1).y;
                Point prev = getCurvePoint(i - 1);
                Point next2 = getCurvePoint(i + 2);
                float t1x = nextX - prev.x;
                float t1y = nextY - prev.y;
                float t2x = next2.x - currentX;
                float t2y = next2.y - currentY;
                float cp1x = (currentX + mCurveTension * t1x);
                float cp1y = Math.min((currentY + mCurveTension * t1y), baselineY);
                float cp2x = (nextX - mCurveTension * t2x);
                float cp2y = Math.min((nextY - mCurveTension * t2y), baselineY);

                highlightPath.cubicTo(cp1x, cp1y,
                        cp2x, cp2y,
                        nextX, nextY);
            }

            // The closing edge drops to the baseline at the x of the sample after endPointTemp.
            highlightPath.lineTo(mCurveDrawPoints.get(endPointTemp + 1).x, baselineY);
            highlightPath.close();
            // A new fill paint is created on every draw, while the stroke paint is reused with a
            // new gradient.
            Paint p = new Paint();
            p.setShader(new LinearGradient(0, 0, 0, getHeight() / 2f, this.getResources().getColor(R.color.highlightFillStart), this.getResources().getColor(R.color.highlightFillEnd),  Shader.TileMode.MIRROR));
            canvas.drawPath(highlightPath, p);

            mHighlightStrokePaint.setShader(new LinearGradient(0, 0, 0, getHeight() / 2f, this.getResources().getColor(R.color.highlightStrokeStart), this.getResources().getColor(R.color.highlightStrokeEnd),  Shader.TileMode.MIRROR));
            canvas.drawPath(highlightPath, mHighlightStrokePaint);

        }
    }

    /**
     * Only when mDrawDebugPoints is set, marks every sample position with a red 4 px point.
     * mDotPaint is left red, and the passes that use it later set their own colour.
     */
    private void drawDebugPoints(Canvas canvas) {
        if (!mDrawDebugPoints) {
            return;
        }
        mDotPaint.setColor(Color.RED);
        mDotPaint.setStrokeWidth(4.0f);

        for (int i = 0, count = mCurveDrawPoints.size(); i < count; i++) {
            Point point = mCurveDrawPoints.get(i);

            canvas.drawPoint(point.x, point.y, mDotPaint);
        }
    }

    /**
     * Markers and reason copies are converted together under one dirty flag, because both depend
     * on width and max. Reason copies are not drawn; they only feed crossing detection.
     */
    private void drawWonderfulPoints(Canvas canvas) {
        if (mWonderfulDirty) {
            updateWonderfulDraw(mWonderfulPoints);
            // 修正亮点原因图标的坐标
            updateHighLightCopies(mHighLightReasonPoints);
            mWonderfulDirty = false;
        }

        if (mWonderfulDrawPoints.isEmpty()) {
            return;
        }

        mDotPaint.setColor(mDotColor);
        int d = PLAYERLAYER_WONDERFULICON_TAILTITLE.getWidth();
        int r = PLAYERLAYER_WONDERFULICON_TAILTITLE.getHeight();

        for (int i = 0, count = mWonderfulDrawPoints.size(); i < count; i++) {
            MultiModePoint point = mWonderfulDrawPoints.get(i);

            // Kind 1 draws the icon centred on the point; other kinds draw a dot of radius
            // mDotRadius.
            if (point.kind == 1) {
                canvas.drawBitmap(PLAYERLAYER_WONDERFULICON_TAILTITLE, point.x - d / 2f, point.y - r / 2f, mDotPaint);
            } else {
                canvas.drawCircle(point.x, point.y, mDotRadius, mDotPaint);
            }
        }
    }

    /**
     * Strokes each snippet as a horizontal line mProgressHeight thick at the vertical centre of
     * the padded area. The dirty flag is shared with drawHighlightSnippets, so after each change
     * only the first of the two conversions to run recomputes.
     */
    private void drawSnippets(Canvas canvas) {
        if (mSnippetDirty) {
            updateSnippets(mSnippetData);
            mSnippetDirty = false;
        }

        if (mSnippetDrawData.isEmpty()) {
            return;
        }

        float progressSize = mProgressHeight;
        mSnippetPaint.setStrokeWidth(progressSize);
        float strokeY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0, count = mSnippetDrawData.size(); i < count; i++) {
            Snippet snippet = mSnippetDrawData.get(i);
            canvas.drawLine(snippet.start, strokeY, snippet.end, strokeY, mSnippetPaint);
        }
    }

    /**
     * Uses the track drawable's height as the line width, and draws nothing until a thumb is set.
     * The line sits at the vertical centre, raised by dpToPx(0.2f) when the thumb's intrinsic
     * width equals either stored thumb width.
     */
    private void drawHighlightSnippets(Canvas canvas) {
        if (mSnippetDirty) {
            updateHighlightSnippets(mHighlightSnippetData);
            mSnippetDirty = false;
        }

        if (mHighlightDrawData.isEmpty() || mThumbDrawable == null) {
            return;
        }

        Drawable progressDrawable = getProgressDrawable();
        Rect bounds = progressDrawable.getBounds();
        float progressSize = (bounds.bottom - bounds.top) * 1.0f;
        mSnippetPaint.setStrokeWidth(progressSize);
        for (int i = 0, count = mHighlightDrawData.size(); i < count; i++) {
            Snippet snippet = mHighlightDrawData.get(i);
            int stroke = mThumbDrawable.getBounds().left;
            int strokeY = 0;
            int strokeYDp = 0;
            if (mThumbDrawable.getIntrinsicWidth() == largeThumbWidth || mThumbDrawable.getIntrinsicWidth() == smallThumbWidth) {
                strokeYDp = DensityUtil.dpToPx(QyContext.getAppContext(), 2);
                strokeY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
                        - DensityUtil.dpToPx(QyContext.getAppContext(), 0.2f);
            } else {
                strokeYDp = DensityUtil.dpToPx(QyContext.getAppContext(), 0.4f);
                strokeY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
                        - DensityUtil.dpToPx(QyContext.getAppContext(), 0f);
            }
            canvas.drawLine(snippet.start, strokeY, snippet.end, strokeY, mSnippetPaint);
        }
    }

    /**
     * Recomputes title/tail pixel positions when dirty and draws them the same way as markers: the
     * icon for kind 1, a dot for any other kind.
     */
    private void drawTitleTail(Canvas canvas) {
        if (mTitleTailDirty) {
            updateTitleTailDraw(mTitleTailSourcePoints);
            mTitleTailDirty = false;
        }

        if (mTitleTailDrawPoints.isEmpty()) {
            return;
        }

        mDotPaint.setColor(mDotColor);
        int d = PLAYERLAYER_WONDERFULICON_TAILTITLE.getWidth();
        int r = PLAYERLAYER_WONDERFULICON_TAILTITLE.getHeight();

        for (int i = 0, count = mTitleTailDrawPoints.size(); i < count; i++) {
            MultiModePoint point = mTitleTailDrawPoints.get(i);

            if (point.kind == 1) {
                canvas.drawBitmap(PLAYERLAYER_WONDERFULICON_TAILTITLE, point.x - d / 2f, point.y - r / 2f, mDotPaint);
            } else {
                canvas.drawCircle(point.x, point.y, mDotRadius, mDotPaint);
            }
        }
    }

    public List<MultiModePoint> getHighLightReasonPoints() {
        return mHighLightReasonPoints;
    }

    public int getSeekMode() {
        return mSeekMode;
    }

    public List<Snippet> getSnippetData() {
        return mSnippetData;
    }

    public List<MultiModePoint> getWonderfulPoints() {
        return mWonderfulPoints;
    }

    public int getSnippetColor() {
        return mSnippetColor;
    }

    public void setSnippetColor(int color) {
        mSnippetColor = color;
    }

    /**
     * Paints the track background, then the secondary progress, then the primary progress on top.
     * Each is a rounded bar mProgressHeight tall, centred in the padded area. The primary length
     * comes from progressValue, not getProgress.
     */
    private void drawProgress(Canvas canvas) {
        // 不使用系统的progress.

        float progressSize = mProgressHeight;
        float strokeY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - progressSize / 2;

        int bottomS = Color.parseColor("#33CBFF");
        int bottomE = Color.parseColor("#00E138");
        if (mUseCustomProgressColor) {
            mProgressFillPaint.setShader(null);
            mProgressFillPaint.setColor(mCustomProgressColor);  // 自定义进度颜色
        } else {
            // The gradient runs horizontally from the padded left to the current progress end, so
            // its whole colour range always fits the filled part.
            mProgressFillPaint.setShader(new LinearGradient(getPaddingLeft(), 0, getPaddingLeft() + progressToPixel(progressValue), 0, bottomS, bottomE, Shader.TileMode.MIRROR));
        }

        drawTrackBackground(canvas);
        canvas.drawRoundRect(getPaddingLeft(), strokeY, getPaddingLeft() + progressToPixel(getSecondaryProgress()), strokeY + progressSize,
                mCornerRadius, mCornerRadius, mSecondaryPaint);

        canvas.drawRoundRect(getPaddingLeft(), strokeY, getPaddingLeft() + progressToPixel(progressValue), strokeY + progressSize,
                mCornerRadius, mCornerRadius, mProgressFillPaint);
    }

    private boolean mGradientReady;

    /**
     * The right edge uses mViewWidth, which onDraw refreshes before any pass. The border gradient
     * is rebuilt on every call, and the background gradient is rebuilt while mGradientReady is
     * false.
     */
    private void drawTrackBackground(Canvas canvas) {
        float progressSize = mProgressHeight;
        float strokeY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - progressSize / 2;
        if (!mGradientReady) {
            LinearGradient bg = new LinearGradient(0, strokeY, 0, strokeY + progressSize, PROGRESS_VALUES, new float[]{
                    0F, 1F
            }, Shader.TileMode.CLAMP);
            mBackgroundPaint.setShader(bg);
        }
        canvas.drawRoundRect(getPaddingLeft(), strokeY, mViewWidth - getPaddingRight(), strokeY + progressSize,
                mCornerRadius, mCornerRadius, mBackgroundPaint);

        Shader shader = new LinearGradient(0, strokeY, 0, strokeY + progressSize, PROGRESS_START, PROGRESS_END, Shader.TileMode.CLAMP);
        mBorder.setShader(shader);
        canvas.drawRoundRect(getPaddingLeft(), strokeY, mViewWidth - getPaddingRight(), strokeY + progressSize,
                mCornerRadius, mCornerRadius, mBorder);
    }

    /**
     * Shifts the canvas by the left padding less half the thumb width, and by the top padding,
     * before drawing the thumb at the bounds layoutThumb set. save and restoreToCount stop the
     * shift from affecting later drawing.
     */
    private void drawThumb(Canvas canvas) {
        if (mThumbDrawable != null) {
            int count = canvas.save();
            int thumbStart = getPaddingLeft() - mThumbDrawable.getIntrinsicWidth() / 2;
            canvas.translate(thumbStart, getPaddingTop());
            mThumbDrawable.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Paints the background bar over the snippets with the same paint as drawTrackBackground,
     * using the measured width for the right edge.
     */
    private void drawRoundBackground(Canvas canvas) {
        float progressSize = mProgressHeight;
        float strokeY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - progressSize / 2;

        canvas.drawRoundRect(getPaddingLeft(), strokeY, getMeasuredWidth() - getPaddingRight(), strokeY + progressSize,
                mCornerRadius, mCornerRadius, mBackgroundPaint);
    }

    public boolean isReachedMax() {
        return mReachMax;
    }

    /**
     * With highlighting or max-height mode on, the scale is raised to at least
     * CurveScaleThreshold, so 0.4 becomes 0.7 and 0.9 stays 0.9. The path is reset and marked
     * dirty so the next draw rebuilds it.
     */
    public void setCurveMaxHeight(boolean showCurve, float height) {
        Logger2.logValues("{MultiModeSeekBar}", "setCurveMaxHeight showCurve:", showCurve, " curveScale:", height);
        mShowCurve = showCurve;
        if (mHighlightEnabled || mCurveMaxHeightEnabled) {
            mCurveScale = Math.max(height, CurveScaleThreshold);
        } else {
            mCurveScale = height;
        }
        mCurveDirty = true;
        mCurvePath.reset();
        invalidate();
    }

    /**
     * Keeps the caller's list as the source and builds the same number of blank draw points. A
     * null or empty list clears both, leaving drawCurve nothing to trace.
     */
    public void setCurvePoints(List<Point> points) {
        if (points != null && !points.isEmpty()) {
            mCurveSourcePoints = points;
            mCurveDrawPoints = new ArrayList<Point>(points.size());
            for (int i = 0, count = points.size(); i < count; i++) {
                Point point = new Point();
                mCurveDrawPoints.add(point);
            }
        } else {
            mCurveSourcePoints = mCurveDrawPoints = Collections.emptyList();
        }
        mCurveDirty = true;
        mCurvePath.reset();
        invalidate();
    }

    /**
     * 设置自定义的进度颜色
     *
     * @param useCustomProgressColor 是否使用自定义颜色
     * @param progressColor 自定义进度颜色 若上一个参数设置为false 此参数无效
     */
    public void setCustomProgressColor(boolean useCustomProgressColor, int progressColor) {
        // Takes effect on the next drawProgress; no redraw is requested here.
        mUseCustomProgressColor = useCustomProgressColor;
        mCustomProgressColor = progressColor;
    }

    public void setCornerRadius(int radius) {
        mCornerRadius = radius;
    }

    public void setDragEnabled(boolean enableDrag) {
        mEnableDrag = enableDrag;
    }

    public void setTouchEnabled(boolean enableTouch) {
        mEnableTouch = enableTouch;
    }

    public void setCurveMaxHeightEnabled(boolean enabled) {
        // Also shows the curve and sets the scale to exactly CurveScaleThreshold. Later
        // setCurveMaxHeight calls keep the scale at or above it.
        this.mCurveMaxHeightEnabled = enabled;
        mShowCurve = true;
        mCurveScale = CurveScaleThreshold;
    }

    /**
     * Snippet mode paints snippets in the snippet colour at alpha 0x66, over mModeTwoDrawable.
     * Snippet-only and title/tail modes use the mode-three colour at alpha 0xCC. Every other mode
     * restores the starting drawable, and curve mode also marks the curve dirty. The thumb and
     * track are then laid out at the current size.
     */
    public void setMode(int mode) {
        Logger2.d("{MultiModeSeekBar}", "MultimodeSeekBar setmode, mode = " + mode);
        if (mode != MODE_NORMAL && mode != MODE_CURVE_AND_POINTS && mode != MODE_COMPAT && mode != MODE_SNIPPET
                && mode != MODE_SNIPPET_ONLY && mode != MODE_TITLE_TAIL) {
            throw new IllegalArgumentException("mode value is error. It must be one of MODE_NORMAL, MODE_CURVE_AND_POINTS, MODE_SNIPPET.");
        }
        mSeekMode = mode;
        if (mSeekMode == MODE_SNIPPET) {
            // setSnippetColor only stores the colour; this is where it reaches the paint.
            mSnippetPaint.setColor(mSnippetColor);
            mSnippetPaint.setAlpha(0x66);
            if (mModeTwoDrawable != null) {
                setProgressDrawableTiled(mModeTwoDrawable);
            }
        } else if (mSeekMode == MODE_SNIPPET_ONLY || mSeekMode == MODE_TITLE_TAIL) {
            mSnippetPaint.setColor(mModeThreeColor);
            mSnippetPaint.setAlpha(0xCC);
            if (mModeThreeDrawable != null) {
                setProgressDrawableTiled(mModeThreeDrawable);
            }
        } else {
            if (mSeekMode == MODE_CURVE_AND_POINTS) {
                mCurveDirty = true;
            }
            setProgressDrawableTiled(mDefaultProgressDrawable);
        }
        int width = getWidth();
        int height = getHeight();
        updateThumbAndTrackPos(width, height);
        invalidate();
    }


    public void setProgressProvider(ProgressProvider p) {
        progressProvider = p;
    }

    /**
     * Sets both the track thickness and the marker dot radius, then lays out the thumb and track
     * against the new thickness.
     */
    public void setProgressHeight(int lengthPx, int width) {
        Logger2.logValues("{MultiModeSeekBar}", "setProgressHeight:", lengthPx);
        mProgressHeight = lengthPx;
        mDotRadius = width;
        int w = getWidth();
        int h = getHeight();
        updateThumbAndTrackPos(w, h);
        invalidate();
    }

    public void setHighlightDisabled(boolean disabled) {
        this.mHighlightDisabled = disabled;
    }

    /**
     * Keeps the caller's list and builds the same number of blank draw snippets. A null or empty
     * list clears both.
     */
    public void setSnippetData(List<Snippet> snippets) {
        if (snippets != null && !snippets.isEmpty()) {
            mSnippetData = snippets;
            mSnippetDrawData = new ArrayList<Snippet>(snippets.size());
            for (int i = 0, count = snippets.size(); i < count; i++) {
                Snippet snippet = new Snippet();
                mSnippetDrawData.add(snippet);
            }
        } else {
            mSnippetDrawData = mSnippetData = Collections.emptyList();
        }
        mSnippetDirty = true;
        invalidate();
    }

    /**
     * Builds one draw point per source, carrying the same kind. updateTitleTailDraw fills in the
     * positions on the next draw.
     */
    public void setTitleTailPoints(List<MultiModePoint> points) {
        if (points != null && !points.isEmpty()) {
            mTitleTailSourcePoints = points;
            mTitleTailDrawPoints = points;
            mTitleTailDrawPoints = new ArrayList<MultiModePoint>(mTitleTailSourcePoints.size());
            for (int i = 0, count = mTitleTailSourcePoints.size(); i < count; i++) {
                MultiModePoint point = mTitleTailSourcePoints.get(i);
                MultiModePoint point1 = new MultiModePoint(point.kind);
                mTitleTailDrawPoints.add(point1);
            }
        } else {
            mTitleTailDrawPoints = mTitleTailSourcePoints = Collections.emptyList();
        }
        mTitleTailDirty = true;
        invalidate();
    }

    public void enableTouchTrack() {
        touchTracking = true;
        if (touchPoint == null) {
            touchPoint = new Point();
        }
    }

    /**
     * Each mode draws back to front, so the thumb always comes last. When the curve is shown, it
     * goes underneath the progress bar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Pulls the progress from the provider on every frame. It goes through setProgress, so the
        // clamping, drag and stop-zone rules apply.
        if (progressProvider != null && !mUseExternalProgress) {
            int prog = progressProvider.getProgress2();
            if (prog > 0) {
                setProgress(prog);
            }
        }

        int w = getMeasuredWidth();
        // The curve is the only cached geometry computed from mViewWidth, so only its flag is set
        // when the width changes.
        if (w != mViewWidth) {
            mViewWidth = w;
            if (mSeekMode == MODE_CURVE_AND_POINTS) {
                mCurveDirty = true;
            }
        }
        if (mSeekMode == MODE_COMPAT) {
            drawProgress(canvas);
            drawHighlightSnippets(canvas);
            drawWonderfulPoints(canvas);
            drawThumb(canvas);
        } else if (mSeekMode == MODE_CURVE_AND_POINTS) {
            if (mShowCurve || mHighlightEnabled || mCurveMaxHeightEnabled) {
                drawCurve(canvas);
                drawDebugPoints(canvas);
            }
            drawProgress(canvas);
            drawHighlightSnippets(canvas);
            drawWonderfulPoints(canvas);
            drawThumb(canvas);
        } else if (mSeekMode == MODE_SNIPPET) {
            drawTrackBackground(canvas);
            drawSnippets(canvas);
            drawRoundBackground(canvas);
            drawThumb(canvas);
        } else if (mSeekMode == MODE_SNIPPET_ONLY) {
            drawProgress(canvas);
            drawHighlightSnippets(canvas);
            drawWonderfulPoints(canvas);
            drawThumb(canvas);
        } else if (mSeekMode == MODE_TITLE_TAIL) { // TITLE_TAIL模式
            drawProgress(canvas);
            drawTitleTail(canvas);
            drawThumb(canvas);
        } else {
            drawProgress(canvas);
            drawThumb(canvas);
        }
    }

    /**
     * This converts a progress value into a pixel length from the left padding, across the width
     * inside both paddings. For example, a width of 1000, padding 20 each side and max 100
     * give value 50 → 480.
     */
    private int progressToPixel(int value) {
        // Divides by maxValue from setMax rather than by getMax().
        int r = getMeasuredWidth();
        float s = value * 1.0f / maxValue;
        int px = (int) (s * (r - getPaddingLeft() - getPaddingRight()));
        return px;
    }

    /**
     * Centres the track and thumb vertically in the padded height, with the shorter one offset
     * inside the taller one. With 40 px available, a 4 px track and a 24 px thumb, the thumb gets
     * offset 8 and the track 8 + 10 = 18. The track height is capped at the available height.
     */
    private void updateThumbAndTrackPos(int w, int h) {
        Logger2.logValues("{MultiModeSeekBar}", "updateThumbAndTrackPos:", h, " mMaxHeight:" + mProgressHeight);

        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int maxRealHeight = h - paddingTop - paddingBottom;

        Drawable track = getProgressDrawable();
        Drawable thumb = mThumbDrawable;

        int trackHeight = Math.min(mProgressHeight, maxRealHeight);
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();

        int trackOffset;
        int thumbOffset;

        // Apply offset to whichever item is taller.
        if (thumbHeight > trackHeight) {
            thumbOffset = (maxRealHeight - thumbHeight) / 2;
            trackOffset = thumbOffset + (thumbHeight - trackHeight) / 2;
        } else {
            trackOffset = (maxRealHeight - trackHeight) / 2;
            thumbOffset = trackOffset + (trackHeight - thumbHeight) / 2;
        }

        int width = w - getPaddingRight() - getPaddingLeft();
        if (track != null) {
            track.setBounds(0, trackOffset, width, trackOffset + trackHeight);
        }
        if (thumb != null) {
            layoutThumb(w, thumb, getProgressFraction(), thumbOffset);
        }

    }

    /**
     * Returns 0 when max is 0 or less; otherwise progress 30 of 120, for example, gives 0.25. It
     * reads the framework progress, not progressValue.
     */
    private float getProgressFraction() {
        float value;
        float max = getMax();
        if (max > 0){
            value = getProgress() / max;
        }else {
            value = 0;
        }

        return value;
    }

    /**
     * Sorts both caller lists in place by x, keeps them as sources and builds blank copies with
     * matching kinds. A null or empty list clears the matching state. The sorted order makes
     * findOnWhichDotRange check markers from left to right.
     */
    public void setWonderfulPoints(List<MultiModePoint> points, List<MultiModePoint> highLightReasonPoints) {
        Logger2.logValues("{MultiModeSeekBar}", " setWonderfulPoints. points:", points, " highLightReasonPoints:", highLightReasonPoints);

        if (CollectionUtils2.isEmpty(highLightReasonPoints)) {
            mHighLightReasonCopies = mHighLightReasonPoints = Collections.emptyList();
        } else {
            mHighLightReasonPoints = highLightReasonPoints;
            Collections.sort(highLightReasonPoints, (o1, o2) -> o1.x - o2.x);
            mHighLightReasonCopies = new ArrayList<MultiModePoint>(mHighLightReasonPoints.size());
            for (int i = 0; i < mHighLightReasonPoints.size(); i++) {
                MultiModePoint point = new MultiModePoint(mHighLightReasonPoints.get(i).kind);
                mHighLightReasonCopies.add(point);
            }
        }

        // 按x坐标排序后再生成绘制用的点
        if (points == null || points.isEmpty()) {
            mWonderfulDrawPoints = mWonderfulPoints = Collections.emptyList();
        } else {
            mWonderfulPoints = points;
            Collections.sort(points, new Comparator<MultiModePoint>() {
                @Override
                public int compare(MultiModePoint o1, MultiModePoint o2) {
                    return o1.x - o2.x;
                }
            });
            mWonderfulDrawPoints = new ArrayList<MultiModePoint>(mWonderfulPoints.size());
            for (int i = 0, count = mWonderfulPoints.size(); i < count; i++) {
                MultiModePoint point = mWonderfulPoints.get(i);
                MultiModePoint point1 = new MultiModePoint(point.kind);
                mWonderfulDrawPoints.add(point1);
            }
        }
        mWonderfulDirty = true;
        invalidate();
    }

    /**
     * Public entry point for key-driven moves; the crossing result is discarded.
     */
    public void handleKeyMoveTouch(int keyCode, int x) {
        handleKeyMove(keyCode, x);
    }

    // 根据键盘左右键移动检测是否经过亮点，经过时震动
    private boolean handleKeyMove(int keyCode, int x) {
        // Nothing is checked without vibration support. x is compared directly with the reason
        // points' stored x values, so the caller must pass the same units.
        if (!canVibrate()) {
            return false;
        }

        if (CollectionUtils2.isEmpty(mHighLightReasonPoints)) {
            return false;
        }

        // For DPAD_LEFT, a point strictly between the previous x and a larger new x counts; for
        // DPAD_RIGHT, a point between the previous x and a smaller new x counts. The first match
        // vibrates, stores x and returns true. Otherwise x is stored for the next call.
        for (int i = 0, count = mHighLightReasonPoints.size(); i < count; i++) {
            MultiModePoint point = mHighLightReasonPoints.get(i);

            if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                if (mLastDragX < point.x && point.x < x) {
                    mLastDragX = x;
                    performVibrate();
                    return true;
                }
            }

            if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                // 往左边走碰到了
                if (mLastDragX > point.x && point.x > x) {
                    mLastDragX = x;
                    performVibrate();
                    return true;
                }
            }
        }

        mLastDragX = x;
        return false;
    }

    /**
     * Needs API 26 for VibrationEffect and a device vibrator. Duration and amplitude come from
     * LorleLio settings: a 0 falls back to 5 ms and amplitude 1, and a negative value for either
     * skips the vibration.
     */
    private void performVibrate() {
        Logger2.logMessage("{MultiModeSeekBar}", " try to performVibrate");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        if (mVibrator == null || !mVibrator.hasVibrator()) {
            return;
        }

        int vibrateDuration = LorleLio.getInstance().getIntQiyiTech("player_vibrate_duration");
        int vibrateAmplitude = LorleLio.getInstance().getIntQiyiTech("player_vibrate_amplitude");
        if (vibrateDuration == 0) {
            vibrateDuration = 5;
        }
        if (vibrateAmplitude == 0) {
            vibrateAmplitude = 1;
        }

        if (vibrateDuration > 0 && vibrateAmplitude > 0) {
            Logger2.logValues("{MultiModeSeekBar}", " do performVibrate. duration:", vibrateDuration, "; amplitude:", vibrateAmplitude);
            mVibrator.vibrate(VibrationEffect.createOneShot(vibrateDuration, vibrateAmplitude));
        }
    }

    /**
     * Requires the VIBRATE permission and a device that LowEndDevice does not report as low-end.
     */
    private boolean canVibrate() {
        return PermissionUtil.hasPermission(QyContext.getAppContext(), Manifest.permission.VIBRATE) && !LowEndDevice.isLowEndDevice();
    }

    /**
     * Last finger x seen by isTouchingHighlightPoint and recordTouchX; the next crossing check
     * starts from it.
     */
    private int touchDownX;

    public void resetTouchState(){
        touchTracking = false;
        dragOffset = 0;
        invalidate();
    }

    public void setUseExternalProgress(boolean use) {
        mUseExternalProgress = use;
    }

    /**
     * An offset of 0 turns off the vertical touch band. cachedHeight is the height the band is
     * measured against, read lazily.
     */
    private int maxTouchOffset;
    private int cachedHeight;

    public void setMaxTouchOffset(int offset) {
        this.maxTouchOffset = offset;
    }

    /**
     * Checks run in this order: touch disabled, the vertical band on down, drag disabled, a marker
     * tap, crossing vibration, then the stop zone. Only after these does the framework handle the
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableTouch) {
            handleDragTouch(event);
            return true;
        }
        if (maxTouchOffset > 0) {
            int action = event.getAction();
            // Returning false on a down outside the band means Android sends none of that
            // gesture's later events to this view.
            if (action == MotionEvent.ACTION_DOWN && !isWithinTouchRange(event)) {
                return false;
            }
        }
        if (!mEnableDrag) {
            Logger2.d("AbsCommonControlPresenter", "MultiModeSeekBar consume this Motion event, mEnableDrag = " + mEnableDrag);
            return true;
        }

        // A held marker tap consumes the event before the seek bar can move.
        if (verifyIsTouchDot(event)) {
            return true;
        }

        // 拖过亮点时震动
        if (canVibrate() && isTouchingHighlightPoint(event)) {
            performVibrate();
        }
        if (mShowCurve && mShowHighlightCurve) {
            recordTouchX(event);
        }

        // In the stop zone, a move within 20 px of the highlight start has its x pinned to that
        // start, so the framework sees the finger resting there. Moving outside the 20 px band
        // releases it.
        if (mShowHighlightCurve && mShowCurve) { // 如果为高亮
            if (mCurveDrawPoints.size() > 0 && SwitchUtils.isLvjingSeekBarStopDragEnabled() &&  event.getAction() == MotionEvent.ACTION_MOVE) {
                int x = Math.round(event.getX());
                float startPointX = mCurveDrawPoints.get(startPointIndex).x;
                int endPointX = mCurveDrawPoints.get(endPointIndex).x;

                Logger2.logValues("{MultiModeSeekBar}", "in stop zone; startPointX: ", startPointX, "; mTouchDownX: ", x);
                if (startPointX - 5 < x && x < startPointX + 5) {
                    mInStopZone = true;
                    performVibrate();
                }
                if (mInStopZone) {

                    // 在暂停区内时把触摸位置固定在暂停区起点
                    if (startPointX - 20 < x && x < startPointX + 20) {
                        event.setLocation(startPointX, event.getY());
                    } else {
                        mInStopZone = false;
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Lets the framework handle a gesture only once it began near the progress and moved more than
     * touch slop. The down itself is never forwarded, and after the first check the method always
     * returns true.
     */
    private boolean handleDragTouch(MotionEvent ev) {
        if (!mEnableTouch) {
            return false;
        }
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 按下时记录是否靠近当前进度位置
                float mx = ev.getX();
                // A down within 60 dp of the progress arms dragging by storing its x. Any other
                // down stores -1, which leaves setProgress accepting values.
                if (isNearProgress(mx)) {
                    mSeekDownX = mx;
                } else {
                    mSeekDownX = -1;
                }
                mIsDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 细微的抖动不算拖动行为
                float mx = ev.getX();
                if (mSeekDownX >= 0) {
                    int touchSlop = mTouchSlop;
                    // With a touch slop of 24 px and a down at 300, a move to 320 is not yet a
                    // drag but a move to 325 is. Once set, dragging stays on until the next down.
                    if (Math.abs(mx - mSeekDownX) > touchSlop) {
                        mIsDragging = true;
                    }
                }
                if (mIsDragging) {
                    super.onTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Up and cancel reach the framework only for a gesture that became a drag, so a
                // short press near the progress never seeks.
                if (mIsDragging) {
                    super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    super.onTouchEvent(ev);
                }
                break;
        }

        return true;
    }


}
