/*
 * A seek bar that paints itself in one of several modes picked with setMode: in mode 5 and the
 * default mode it draws its own rounded gradient track, progress line and thumb, while modes 1 to
 * 3 let the base SeekBar draw and add a smoothed curve, snippet segments and point markers around
 * it. Source lists given in progress units are turned into pixel positions lazily during onDraw,
 * guarded by dirty flags that resizing, setMax and the setters raise. Track and thumb bounds come
 * from layoutTrackBounds, which setMode always calls and, below API 23, so do onSizeChanged and
 * setThumb. Touch goes either to a drag-only path near the thumb or to a marker hit test ahead of
 * normal seeking, and turning touch off also freezes programmatic progress.
 */
package com.iqiyi.videoview.widgets;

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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.velreren.qyui.style.unit.Sizing;

import app.screen.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.velreren.video.child.R;
import app.res2.StyleAttrs;

import org.velreren.context.QyContext;

import app.player11.PlayTools;
import logging.Logger2;
import app.player11.FontSizeUtils;


import logging.DebugLog;

/**
 * Keeps the base seek bar's progress state and adds cached pixel geometry derived from it; every
 * cached list is rebuilt only on the draw after its dirty flag is set.
 */
public class QYVideoViewSeekBar extends AppCompatSeekBar {

    /**
     * Widths compared against the thumb's intrinsic width in drawLeftSnippets to pick the line
     * offset; they are computed once per process from the application context rather than from
     * this view's resources.
     */
    private static final int thumbSmallWidth = DensityUtil.dpToPx(QyContext.getAppContext(), 12f);
    private static final int thumbLargeWidth = DensityUtil.dpToPx(QyContext.getAppContext(), 108f);
    private static final int thumbMediumWidth = DensityUtil.dpToPx(QyContext.getAppContext(), 83f);

    private static final int thumbTinyWidth = DensityUtil.dpToPx(QyContext.getAppContext(), 17f);

    /**
     * Fill colours for the track, applied top to bottom with colour stops 0 and 0.3 in
     * drawProgressGradient; these field initialisers run after the base constructor, so
     * getResources is already usable here.
     */
    private final int[] trackGradientColors = new int[]{getResources().getColor(R.color.trackGradientTop), getResources().getColor(R.color.trackGradientBottom)};
    private final int trackStartColor = getResources().getColor(R.color.trackOutlineTop);
    private final int trackEndColor = getResources().getColor(R.color.trackOutlineBottom);

    /**
     * Shared corner radius for both the filled track and its outline rectangle.
     */
    private static final int cornerRadius = PlayTools.dpToPxInt(1);

    /**
     * Public mirrors kept in step by the setMax and setProgress overrides; progressToWidth divides
     * by this max field rather than by getMax.
     */
    public int max;
    public int progress;

    private boolean debugDrawPoints;
    /**
     * Selects the branch in onDraw; setMode accepts only 0, 1, 2, 3 and 5.
     */
    private int mode = 0;

    /**
     * Curve height settings in pixels: a source y of 0 sits curveBaseline above the vertical
     * centre and a source y of 100 sits curveRange above it.
     */
    private int curveRange;
    private int curveBaseline;
    private float curveSmoothness;
    private int curveColor;
    /**
     * Fallback in pixels when no track height attribute is set; the constructor then enlarges it
     * by the font line spacing scale.
     */
    private int trackHeight = 48;
    private List<Point> curveSources;
    /**
     * All point lists start as one shared immutable empty list; drawing and hit testing check the
     * size first, so no element is read until a setter installs a real list.
     */
    private List<Point> curvePoints = Collections.emptyList();
    private Path curvePath;
    /**
     * Set when the view is resized; drawCurve rebuilds the points and path once, then clears it.
     */
    private boolean curveDirty = true;

    private int dotColor;
    private int dotRadius;
    private List<MultiModeSeekBar.MultiModePoint> wonderfulSources;
    /**
     * The raw cast lets the same empty list serve as the initial value for lists of a different
     * element type.
     */
    private List<MultiModeSeekBar.MultiModePoint> wonderfulPoints = (List) curvePoints;

    private boolean wonderfulDirty = true;
    private List<MultiModeSeekBar.MultiModePoint> titleTailSources;
    private List<MultiModeSeekBar.MultiModePoint> titleTailPoints = wonderfulPoints;
    private boolean titleTailDirty = true;

    /**
     * The base class's progress drawable, captured in the constructor so setMode can put it back
     * after mode 2 or 3 swap in their own.
     */
    private Drawable defaultProgressDrawable;
    private Drawable modeTwoDrawable;
    private Drawable modeThreeDrawable;

    private Drawable thumbDrawable;
    private Paint paint;
    private Paint borderPaint;
    private Paint outlinePaint;

    private Paint positionPaint;
    private boolean showPosition;
    private Point positionPoint;

    private Path shadePath;
    private Paint shadeGradientPaint;
    private int shadeWidth;
    private int shadeStartColor;
    private int shadeEndColor;
    /**
     * Progress value seen by the previous drawShade call, compared against the current one to pick
     * which side gets the shade.
     */
    private int lastPosition;

    private int snippetColor;
    private List<MultiModeSeekBar.Snippet> snippetSources;
    private List<MultiModeSeekBar.Snippet> snippetPoints = (List) wonderfulPoints;
    private List<MultiModeSeekBar.Snippet> leftSnippetSources;
    private List<MultiModeSeekBar.Snippet> leftSnippetPoints = (List) wonderfulPoints;

    private boolean snippetsDirty = true;
    private Paint snippetPaint;

    private int modeThreeSnippetColor;

    private Paint progressPaint;
    private int progressColor;

    private Paint trackPaint;
    private int trackColor;

    /**
     * Index into wonderfulPoints of the marker pressed by the current gesture, or -1 when no
     * marker is held.
     */
    private int clickedPointIndex = -1;
    private int touchDownX;
    private int touchDownY;

    private final Bitmap dotBitmap;
    private boolean touchEnabled = true;

    /**
     * When false, onTouchEvent routes everything through handleTrackTouch, which only lets drags
     * that start near the thumb reach the base class.
     */
    private boolean interactive = true;
    /**
     * X of the ACTION_DOWN when it landed within the thumb zone, otherwise -1, which blocks a drag
     * for the rest of the gesture.
     */
    private float touchDownProgressX;
    /**
     * System touch slop in pixels; a finger must move farther than this from the down point before
     * handleTrackTouch counts it as a drag.
     */
    private int touchSlop;
    private boolean dragging = false;

    public QYVideoViewSeekBar(Context context) {
        this(context, null);
    }

    public QYVideoViewSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QYVideoViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before anything else here, so from this point setProgress starts honouring
        // touchEnabled.
        dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wonderfulPointIcon);
        final TypedArray array = context.obtainStyledAttributes(attrs, StyleAttrs.seekBar, defStyleAttr, 0);
        if (array != null) {
            trackHeight = array.getDimensionPixelSize(StyleAttrs.seekBar_trackHeight, trackHeight);
            // The height grows by its own size times the font scale; for example 48 px with a
            // scale of 0.25 becomes 48 + 12 = 60 px.
            trackHeight = trackHeight + (int) (FontSizeUtils.getFontLineSpacingScale() * trackHeight); // 适配高度
            curveSmoothness = array.getFloat(StyleAttrs.seekBar_curveSmoothness, 0.25f);
            curveColor = array.getColor(StyleAttrs.seekBar_curveColor, Color.DKGRAY);
            curveBaseline = array.getDimensionPixelSize(StyleAttrs.seekBar_curveBaseline, 0);
            curveRange = array.getDimensionPixelSize(StyleAttrs.seekBar_curveRange, dpToPx(50));
            // Keeps curveRange - curveBaseline non-negative, so updateCurvePoints never flips the
            // curve below its baseline.
            if (curveRange < curveBaseline) {
                curveRange = curveBaseline;
            }
            dotColor = array.getColor(StyleAttrs.seekBar_dotColor, Color.WHITE);
            dotRadius = array.getDimensionPixelSize(StyleAttrs.seekBar_dotRadius, dpToPx(2));
            shadeWidth = array.getDimensionPixelSize(StyleAttrs.seekBar_shadeWidth, 0);
            shadeStartColor = array.getColor(StyleAttrs.seekBar_shadeStartColor, 0);
            shadeEndColor = array.getColor(StyleAttrs.seekBar_shadeEndColor, 0);
            snippetColor = array.getColor(StyleAttrs.seekBar_snippetColor, Color.WHITE);
            progressColor = array.getColor(StyleAttrs.seekBar_progressColor, -1);
            trackColor = array.getColor(StyleAttrs.seekBar_trackColor, -1);
            modeThreeSnippetColor = array.getColor(StyleAttrs.seekBar_mixtureSnippetColor, Color.parseColor("#ccf5a623"));
            // Read before setMode can replace the progress drawable, so this is the drawable the
            // base class set up from the layout.
            defaultProgressDrawable = getProgressDrawable();
            modeTwoDrawable = array.getDrawable(StyleAttrs.seekBar_snippetProgressDrawable);
            modeThreeDrawable = array.getDrawable(StyleAttrs.seekBar_mixtureProgressDrawable);
            array.recycle();
        }
        // Must run after the attributes are read, because initPaints copies curveColor,
        // snippetColor, progressColor and trackColor into the paints.
        init();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    private void init() {
        initPaints();
    }

    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }

    /**
     * Rejects a touch whose y lies more than verticalTouchRange pixels from the vertical centre; a
     * range of 0 or less accepts every y.
     */
    private boolean isInVerticalTouchRange(MotionEvent event) {
        if (verticalTouchRange > 0) {
            if (cachedHeight <= 0) {
                cachedHeight = getHeight();
            }
            if (cachedHeight > 0) {
                // Example: height 100 and range 20 put the centre at 50, so a touch at y = 75 is
                // 25 away and is rejected, while y = 65 is accepted.
                if (Math.abs((int) event.getY() - cachedHeight / 2) > verticalTouchRange) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Creates every Paint and Path once; the draw methods later change only colours, alpha, stroke
     * widths and shaders on these shared objects.
     */
    private void initPaints() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(curveColor);
        paint.setAntiAlias(true);

        curvePath = new Path();

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Sizing.obtain("1px").getSize());

        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(Sizing.obtain("1px").getSize());

        positionPaint = new Paint();
        positionPaint.setColor(Color.parseColor("#23d41e"));
        positionPaint.setStrokeWidth(4);

        shadePath = new Path();
        shadeGradientPaint = new Paint();
        shadeGradientPaint.setStyle(Paint.Style.FILL);

        snippetPaint = new Paint();
        snippetPaint.setStyle(Paint.Style.FILL);
        snippetPaint.setColor(snippetColor);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);

        // Before the first layout this is usually 0, which is why isInVerticalTouchRange reads the
        // height again when the cache is not positive.
        cachedHeight = getHeight();
    }

    /**
     * Draw order sets stacking: anything drawn before super.onDraw lies under the base progress
     * drawable and thumb, and drawWonderful after it puts the markers on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Mode 5 and the default branch never call super.onDraw, so there the track, progress and
        // thumb come only from drawProgressGradient and drawThumb.
        switch (mode) {
            case 1:
                drawCurve(canvas);
                drawDebugPoints(canvas);
                drawPosition(canvas);
                drawProgressGradient(canvas);
                drawLeftSnippets(canvas);
                super.onDraw(canvas);
                drawWonderful(canvas);
                break;
            case 2:
                drawSnippets(canvas);
                super.onDraw(canvas);
                break;
            case 3:
                drawProgressGradient(canvas);
                drawLeftSnippets(canvas);
                super.onDraw(canvas);
                drawWonderful(canvas);
                break;
            case 5:
                drawProgressGradient(canvas);
                drawTitleTail(canvas);
                drawThumb(canvas);
                break;
            default:
                drawProgressGradient(canvas);
                drawThumb(canvas);
                break;
        }
    }

    /**
     * Every cached pixel position depends on width, height and padding, so all four dirty flags
     * are raised and the next draw recomputes them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DebugLog.info("MultiModeSeekBar", "view size has changed. w = " + w + ", h = " + h);
        curveDirty = true;
        wonderfulDirty = true;
        titleTailDirty = true;
        snippetsDirty = true;
        // buildCurvePath appends to curvePath instead of clearing it, so the reset here keeps the
        // old outline from staying in the new one.
        curvePath.reset();
        // Below API 23 the track and thumb bounds are recomputed here from the new size.
        if (Build.VERSION.SDK_INT < 23) {
            layoutTrackBounds(w, h);
        }
    }

    /**
     * Keeps its own reference to the thumb because drawThumb, measureHeight, drawLeftSnippets and
     * the layout code all read thumbDrawable.
     */
    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        thumbDrawable = thumb;
        if (Build.VERSION.SDK_INT < 23) {
            layoutTrackBounds(getWidth(), getHeight());
        }
    }

    /**
     * Marker and title-tail x positions are scaled by getMax, so changing the maximum marks them
     * for recomputation on the next draw.
     */
    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        this.max = max;
        wonderfulDirty = true;
        titleTailDirty = true;
    }

    @Override
    public void setProgress(int progress) {
        // With touch disabled, programmatic progress updates are dropped too, so the bar freezes
        // at its last value.
        // During the base constructor dotBitmap is still null and touchEnabled not yet initialised,
        // so the layout's initial progress is always applied.
        if (!touchEnabled && dotBitmap != null) {
            return;
        }
        this.progress = progress;
        super.setProgress(progress);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
                || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            // Calls super directly so this selection event gets past the sendAccessibilityEvent
            // override below, which drops every other TYPE_VIEW_SELECTED.
            super.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        // 选中事件只在滚动动作时由 performAccessibilityAction 发出
        if (eventType != AccessibilityEvent.TYPE_VIEW_SELECTED) {
            super.sendAccessibilityEvent(eventType);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        DebugLog.verbose("MultiModeSeekBar", "onMeasure, width = " + width + ", height = " + height + ".");
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the given size; AT_MOST uses 10dp plus horizontal padding capped at the given
     * size; UNSPECIFIED returns 10dp without the padding.
     */
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        // Example at density 2 with 8 px padding on each side and AT_MOST 300: 20 + 16 = 36, below
        // the cap, so 36.
        int result = dpToPx(10);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = width;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(result + getPaddingLeft() + getPaddingRight(), width);
                break;
        }
        return result;
    }

    /**
     * Height has to fit both the curve above the centre and the thumb; the local mode shadows the
     * drawing mode field.
     */
    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);
        int p = getPaddingTop() + getPaddingBottom();
        int thumbHeight = thumbDrawable == null ? 0 : thumbDrawable.getIntrinsicHeight();
        int result = 0;

        switch (mode) {
            case MeasureSpec.UNSPECIFIED:

                // An UNSPECIFIED height spec leaves the result at 0.
                break;
            case MeasureSpec.AT_MOST:
                // Example: curveRange 100 px, a 40 px thumb and 10 px of vertical padding give
                // max(200, 40) + 10 = 210, then min with an AT_MOST of 150 gives 150.
                result = Math.max(curveRange * 2, thumbHeight) + p;
                result = Math.min(result, height);
                break;
            case MeasureSpec.EXACTLY:
                result = height;
                break;
        }

        return result;
    }

    /**
     * Drag-only touch path used when interactive is false: a tap never seeks, and only a move that
     * starts near the thumb and passes the slop reaches the base class.
     */
    private boolean handleTrackTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                // Whether a drag may start is fixed at ACTION_DOWN; a down away from the thumb
                // stores -1, and no later move in that gesture can start a drag.
                if (isNearThumb(x)) {
                    touchDownProgressX = x;
                } else {
                    touchDownProgressX = -1f;
                }
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                // Once set, dragging stays true until the next ACTION_DOWN, so every later move,
                // the up and the cancel are forwarded too.
                if (touchDownProgressX >= 0 && Math.abs(x - touchDownProgressX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    super.onTouchEvent(event);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    super.onTouchEvent(event);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    super.onTouchEvent(event);
                }
                break;
            }
        }
        // Always consumes the event so this view keeps receiving the rest of the gesture, even
        // when nothing is forwarded.
        return true;
    }

    /**
     * Compares x with the thumb centre computed from the progress ratio across the width inside
     * both paddings, allowing 60dp either way.
     */
    private boolean isNearThumb(float x) {
        int paddingLeft = getPaddingLeft();
        float ratio = getProgressRatio();
        // Thumb centre is offset by the left padding so it is in view coordinates, like x.
        float thumbCenter = paddingLeft + (getWidth() - paddingLeft - getPaddingRight()) * ratio;
        float density = getResources().getDisplayMetrics().density;
        // Example: width 400, 20 px padding each side and ratio 0.5 put the centre at 20 + 360 ×
        // 0.5 = 200; at density 2 the zone is 120 px, so x = 300 (100 away) counts as near.
        float thumbTouchZone = 60f * density;
        float offset = Math.abs(x - thumbCenter);
        return offset <= thumbTouchZone;
    }

    /**
     * Three outcomes: the drag-only path, a down outside the vertical band rejected, or the marker
     * test followed by normal seek handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With interactive off, touchEnabled and the vertical band are not consulted;
        // handleTrackTouch decides alone.
        if (!interactive) {
            return handleTrackTouch(event);
        } else {
            // Only the down is filtered, and returning false there means the rest of that gesture
            // is not delivered to this view.
            if (verticalTouchRange > 0 && event.getAction() == MotionEvent.ACTION_DOWN
                    && !isInVerticalTouchRange(event)) {
                return false;
            }
            // 点中打点时优先处理打点，否则交给 SeekBar 处理
            return touchEnabled
                    ? ( (verifyIsTouchDot(event)) || super.onTouchEvent(event) )
                    : true;
        }
    }

    /**
     * Picks the drawing mode, adjusts the snippet paint and progress drawable to match, then
     * re-lays the bounds and redraws; any value outside 0, 1, 2, 3 and 5 throws before anything
     * changes.
     */
    public void setMode(int mode) {
        Logger2.d("MultiModeSeekBar", "MultimodeSeekBar setmode, mode = " + mode);
        switch (mode) {
            case 0:
            case 1:
            case 3:
            case 5: {
                this.mode = mode;
                break;
            }
            case 2: {
                this.mode = mode;
                snippetPaint.setColor(snippetColor);
                // Alpha 102 of 255 draws snippets at 40% opacity in mode 2; mode 3 below uses 204,
                // which is 80%.
                snippetPaint.setAlpha(102);

                // 设置seekbar的进度条样式
                if (modeTwoDrawable != null) {
                    setProgressDrawableTiled(modeTwoDrawable);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("mode value is error. It must be one of MODE_NORMAL, MODE_CURVE_AND_POINTS, MODE_SNIPPET.");
        }

        // Mode 2 already set its drawable above and keeps the current one when no snippet drawable
        // was given; modes 0, 1 and 5 go back to the base drawable.
        if (mode == 3) {
            snippetPaint.setColor(modeThreeSnippetColor);
            snippetPaint.setAlpha(204);
            if (modeThreeDrawable != null) {
                setProgressDrawableTiled(modeThreeDrawable);
            }
        } else if (mode != 2) {
            setProgressDrawableTiled(defaultProgressDrawable);
        }

        // A newly installed progress drawable does not have the track bounds yet, so they are
        // recomputed for the current size before the redraw.
        layoutTrackBounds(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Stores the caller's list and creates a new, blank Snippet for each entry, so
     * updateSnippetPoints' size check passes and pixel values are filled on the next draw.
     */
    public void setSnippetSources(List<MultiModeSeekBar.Snippet> snippets) {
        if (snippets != null && !snippets.isEmpty()) {
            snippetSources = snippets;
            snippetPoints = new ArrayList<>(snippets.size());
            int size = snippets.size();
            for (int i = 0; i < size; i++) {
                MultiModeSeekBar.Snippet snippet = new MultiModeSeekBar.Snippet();
                snippetPoints.add(snippet);
            }
        } else {
            // Null or empty clears both lists, and drawSnippets then draws nothing.
            snippetPoints = snippetSources = Collections.emptyList();
        }
        snippetsDirty = true;
        invalidate();
    }

    /**
     * Sources and points are the same list here, so the size check in updateTitleTailPoints always
     * passes and pixel coordinates are written into the caller's point objects.
     */
    public void setTitleTailSources(List<MultiModeSeekBar.MultiModePoint> titletail) {
        if (titletail != null && !titletail.isEmpty()) {
            titleTailSources = titletail;
            titleTailPoints = titletail;
        } else {
            titleTailPoints = titleTailSources = Collections.emptyList();
        }
        titleTailDirty = true;
        invalidate();
    }

    /**
     * Rebuilds the curve only on the first draw after a resize; the dirty flag is cleared even
     * when updateCurvePoints leaves early because of a size mismatch.
     */
    private void drawCurve(Canvas canvas) {
        if (curveDirty) {
            updateCurvePoints(curveSources);
            buildCurvePath();
            curveDirty = false;
        }
        paint.setColor(curveColor);
        canvas.drawPath(curvePath, paint);
    }

    /**
     * Draws each curve point as a red dot when debugDrawPoints is set; the red colour and stroke
     * width stay on the shared paint until drawCurve or a marker draw sets the colour again.
     */
    private void drawDebugPoints(Canvas canvas) {
        if (debugDrawPoints) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(4);
            int size = curvePoints.size();
            for (int i = 0; i < size; i++) {
                Point point = curvePoints.get(i);
                canvas.drawPoint(point.x, point.y, paint);
            }
        }
    }

    /**
     * Thumb bounds from layoutThumb are relative to the padded area, so the canvas is shifted by
     * the left and top padding and restored afterwards.
     */
    private void drawThumb(Canvas canvas) {
        if (thumbDrawable != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            thumbDrawable.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Draws each marker centred on its pixel position: kind 1 uses the bitmap, any other kind a
     * dotColor circle of dotRadius.
     */
    private void drawWonderful(Canvas canvas) {
        if (this.wonderfulDirty) {
            this.updateWonderfulPoints(this.wonderfulSources);
            this.wonderfulDirty = false;
        }

        if (!this.wonderfulPoints.isEmpty()) {
            this.paint.setColor(this.dotColor);
            int width = this.dotBitmap.getWidth();
            int height = this.dotBitmap.getHeight();

            int size = this.wonderfulPoints.size();

            for (int index = 0; index < size; ++index) {
                MultiModeSeekBar.MultiModePoint point = this.wonderfulPoints.get(index);
                // The bitmap is offset by half its width and height so its centre, not its
                // top-left corner, lands on the point.
                if (point.kind == 1) {
                    canvas.drawBitmap(
                            this.dotBitmap,
                            (float)point.x - (float)width / 2.0f,
                            (float)point.y - (float)height / 2.0f,
                            this.paint);
                } else {
                    canvas.drawCircle(
                            (float)point.x,
                            (float)point.y,
                            (float)this.dotRadius,
                            this.paint);
                }

            }
        }
    }

    /**
     * Same drawing as the marker method, but for the title-tail list with its own dirty flag; it
     * runs only in mode 5.
     */
    private void drawTitleTail(Canvas canvas) {
        if (this.titleTailDirty) {
            this.updateTitleTailPoints(this.titleTailSources);
            this.titleTailDirty = false;
        }

        if (!this.titleTailPoints.isEmpty()) {
            this.paint.setColor(this.dotColor);
            int width = this.dotBitmap.getWidth();
            int height = this.dotBitmap.getHeight();
            int size = this.titleTailPoints.size();

            for (int index = 0; index < size; ++index) {
                MultiModeSeekBar.MultiModePoint point = this.titleTailPoints.get(index);
                if (point.kind == 1) {
                    canvas.drawBitmap(this.dotBitmap, (float)point.x - (float)width / 2.0F, (float)point.y - (float)height / 2.0F, this.paint);
                } else {
                    canvas.drawCircle((float)point.x, (float)point.y, (float)this.dotRadius, this.paint);
                }
            }
        }

    }

    /**
     * Builds a closed shape: from the top of the progress drawable at the first x, up to the first
     * curve point, through cubic segments between neighbouring points, then down at the last x and
     * closed.
     */
    private void buildCurvePath() {
        if (curvePoints.isEmpty()) {
            return;
        }
        int firstX = curvePoints.get(0).x;
        int lastX = curvePoints.get(curvePoints.size() - 1).x;

        int top = getPaddingTop();
        int bottom = top + (getHeight() - top - getPaddingBottom()) / 2;
        Rect progressBound = getProgressDrawable().getBounds();
        int pHeight = progressBound.bottom - progressBound.top;
        // The progress drawable is centred on the content's vertical middle, so its top is that
        // middle minus half its height; with 10 px top padding, height 110, no bottom padding and
        // an 8 px drawable, the middle is 60 and pTop is 56.
        int pTop = bottom - pHeight / 2;

        curvePath.moveTo(firstX, pTop);
        curvePath.lineTo(firstX, curvePoints.get(0).y);

        int lastIndex = curvePoints.size() - 1;
        for (int i = 0; i < lastIndex; i++) {
            float x = curvePoints.get(i).x;
            float y = curvePoints.get(i).y;
            float x1 = curvePoints.get(i + 1).x;
            float y1 = curvePoints.get(i + 1).y;

            // Control points follow the slope between each point's neighbours; getCurvePoint
            // clamps the index, so the first and last segments use the end point itself as the
            // missing neighbour.
            Point prev = getCurvePoint(i - 1);
            float dx1 = (x1 - prev.x);
            float dy1 = (y1 - prev.y);
            Point next = getCurvePoint(i + 2);
            float dx2 = (next.x - x);
            float dy2 = (next.y - y);
            // Example with smoothness 0.25 and points (0,50), (100,20), (200,40): the first
            // segment's prev is point 0, giving c1 = (25, 42.5), and its next is point 2, giving
            // c2 = (50, 22.5).
            float cx1 = x + dx1 * curveSmoothness;
            float cy1 = y + dy1 * curveSmoothness;
            float cx2 = x1 - dx2 * curveSmoothness;
            float cy2 = y1 - dy2 * curveSmoothness;
            curvePath.cubicTo(cx1, cy1, cx2, cy2, x1, y1);
        }

        // Closing back to pTop at the last x fills the area between the curve and the top of the
        // progress track.
        curvePath.lineTo(lastX, pTop);
        curvePath.close();
    }

    /**
     * Builds a filled polygon from the centre line up to the position point, then back along the
     * curve points to its left that lie within shadeWidth, then down to the centre line.
     */
    private void updateLeftShade() {
        int x = positionPoint.x;
        int top = getPaddingTop();
        int bottom = top + (getHeight() - top - getPaddingBottom()) / 2;
        int y = bottom;
        shadePath.moveTo(x, y);
        shadePath.lineTo(x, positionPoint.y);
        int size = curvePoints.size();
        int lastX = x;
        // Walking from the right end, points right of x are skipped, and the first point farther
        // left than shadeWidth stops the loop.
        for (int i = size - 1; i >= 0; i--) {
            Point point = curvePoints.get(i);
            if (point.x < x) {
                // Example: x = 200 and shadeWidth 50 include points at 190, 175 and 150 (exactly
                // 50 away), and stop at 140; the polygon then closes down at x = 150.
                if (x - point.x > shadeWidth) {
                    break;
                }
                shadePath.lineTo(point.x, point.y);
                lastX = point.x;
            }
        }
        shadePath.lineTo(lastX, y);
        shadePath.close();

        // The gradient runs from the start colour at the position line to the end colour
        // shadeWidth to the left, and CLAMP keeps the end colour beyond that.
        LinearGradient shader = new LinearGradient(x, 0, x - shadeWidth, 0, shadeStartColor, shadeEndColor, Shader.TileMode.CLAMP);
        shadeGradientPaint.setShader(shader);
    }

    /**
     * Mirror of the left shade: collects curve points to the right of the position within
     * shadeWidth, and the gradient runs to x + shadeWidth.
     */
    private void updateRightShade() {
        int x = positionPoint.x;
        int top = getPaddingTop();
        int bottom = top + (getHeight() - top - getPaddingBottom()) / 2;
        int y = bottom;
        shadePath.moveTo(x, y);
        shadePath.lineTo(x, positionPoint.y);
        int lastX = x;
        int size = curvePoints.size();
        for (int i = 0; i < size; i++) {
            Point point = curvePoints.get(i);
            if (point.x > x) {
                if (point.x - x > shadeWidth) {
                    break;
                }
                shadePath.lineTo(point.x, point.y);
                lastX = point.x;
            }
        }
        shadePath.lineTo(lastX, y);
        shadePath.close();

        LinearGradient shader = new LinearGradient(x, 0, x + shadeWidth, 0, shadeStartColor, shadeEndColor, Shader.TileMode.CLAMP);
        shadeGradientPaint.setShader(shader);
    }

    /**
     * Draws each snippet as a horizontal line across the track's vertical middle from its pixel
     * start to its pixel end.
     */
    private void drawSnippets(Canvas canvas) {
        if (snippetsDirty) {
            updateSnippetPoints(snippetSources);
            snippetsDirty = false;
        }
        if (!snippetPoints.isEmpty()) {
            // 线宽与进度条高度一致
            Rect pBounds = getProgressDrawable().getBounds();
            int pHeight = pBounds.bottom - pBounds.top;
            // A stroke as thick as the progress drawable makes each line cover the full height of
            // the track.
            snippetPaint.setStrokeWidth(pHeight);

            int top = getPaddingTop();
            float y = top + (getHeight() - top - getPaddingBottom()) / 2.0f;
            int size = snippetPoints.size();
            for (int i = 0; i < size; i++) {
                MultiModeSeekBar.Snippet snippet = snippetPoints.get(i);
                canvas.drawLine(snippet.start, y, snippet.end, y, snippetPaint);
            }
        }
    }

    /**
     * Draws the left snippet segments using the same snippetsDirty flag as drawSnippets, so
     * whichever of them runs first clears it; nothing is drawn without a thumb.
     */
    private void drawLeftSnippets(Canvas canvas) {
        if (snippetsDirty) {
            updateLeftSnippetPoints(leftSnippetSources);
            snippetsDirty = false;
        }
        if (!leftSnippetPoints.isEmpty() && thumbDrawable != null) {
            Rect pBounds = getProgressDrawable().getBounds();
            int pHeight = pBounds.bottom - pBounds.top;
            snippetPaint.setStrokeWidth(pHeight);
            int size = leftSnippetPoints.size();
            for (int i = 0; i < size; i++) {
                MultiModeSeekBar.Snippet snippet = leftSnippetPoints.get(i);
                int thumbLeft = thumbDrawable.getBounds().left;

                // 大、小滑块时线条略微上移
                int center;
                int offset;
                // Only the large and small thumb widths move the line up by 0.2dp; any other thumb
                // width leaves it on the exact middle.
                if (thumbDrawable.getIntrinsicWidth() == thumbLargeWidth || thumbDrawable.getIntrinsicWidth() == thumbSmallWidth) {
                    DensityUtil.dpToPx(QyContext.getAppContext(), 2f);
                    center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
                    offset = DensityUtil.dpToPx(QyContext.getAppContext(), 0.2f);
                } else {
                    DensityUtil.dpToPx(QyContext.getAppContext(), 0.4f);
                    center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
                    offset = DensityUtil.dpToPx(QyContext.getAppContext(), 0f);
                }
                float y = center - offset;
                canvas.drawLine(snippet.start, y, snippet.end, y, snippetPaint);
            }
        }
    }

    /**
     * Rounds half up; for example 2dp at density 2.75 gives 5.5 + 0.5 = 6 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Runs only when showPosition is set and the curve has points; it needs positionPoint to have
     * been assigned, because updatePosition writes into it.
     */
    private void drawPosition(Canvas canvas) {
        if (showPosition && !curvePoints.isEmpty()) {
            int progress = getProgress();
            // Moves positionPoint onto the curve at the current progress; the real progress value
            // is not changed.
            updatePosition(progress);
            DebugLog.verbose("MultiModeSeekBar", "draw postion line, postion point = " + positionPoint);
            int top = getPaddingTop();
            int bottom = top + (getHeight() - top - getPaddingBottom()) / 2;
            // A vertical line from the track middle up to the curve, capped with a 3dp dot at the
            // curve height.
            canvas.drawLine(positionPoint.x, bottom, positionPoint.x, positionPoint.y, positionPaint);
            canvas.drawCircle(positionPoint.x, positionPoint.y, dpToPx(3), positionPaint);

            drawShade(canvas, progress);
        }
    }

    /**
     * Redraws the shade next to the position marker each frame, on the side the progress moved
     * toward since the previous draw.
     */
    private void drawShade(Canvas canvas, int progress) {
        // A zero shade width or a zero value for either colour turns the shade off.
        if (shadeWidth == 0 || shadeStartColor == 0 || shadeEndColor == 0) {
            return;
        }
        shadePath.reset();
        // Only a strict increase picks the right side; an unchanged or smaller progress draws the
        // left shade.
        boolean isRight = progress > lastPosition;
        lastPosition = progress;
        if (isRight) {
            updateRightShade();
        } else {
            updateLeftShade();
        }
        canvas.drawPath(shadePath, shadeGradientPaint);
    }

    /**
     * 更新进度条位置(curve坐标系以移动), 非修改实际进度
     */
    private void updatePosition(int progress) {
        // Maps progress to x across the width inside both paddings, then finds the curve point
        // nearest to that x.
        int width = getWidth();
        int offset = getPaddingLeft();
        float ratio = (width - offset - getPaddingRight()) * 1.0f / getMax();
        int x = (int) (offset + progress * ratio);
        positionPoint.x = x;
        int nearIndex = 0;
        int size = curvePoints.size();
        // The comparison is strict, so on a tie the earlier, left-hand point stays the nearest.
        for (int i = 1; i < size; i++) {
            Point point = curvePoints.get(i);
            int nearCur = Math.abs(curvePoints.get(nearIndex).x - x);
            int nearDiff = Math.abs(point.x - x);
            if (nearDiff < nearCur) {
                nearIndex = i;
            }
        }
        Point point = curvePoints.get(nearIndex);
        int nearPositionX = point.x;
        int nearPositionY = point.y;
        boolean isAtEdge = isAtEdge(nearIndex, x);
        // On an exact hit, or when x lies outside the first or last point, the nearest point's y
        // is used unchanged; isAtEdge also keeps the neighbour lookup below inside the list.
        if (x == nearPositionX || isAtEdge) {
            positionPoint.y = nearPositionY;
        } else {
            Point temp = null;
            if (x > nearPositionX) {
                temp = curvePoints.get(nearIndex + 1);
            } else {
                temp = curvePoints.get(nearIndex - 1);
            }
            // Linear interpolation toward the neighbour on x's side: with (100,40) and (200,80)
            // and x = 150, the tie keeps index 0, and y = 40 + 40 / 100 × 50 = 60.
            int y = (int) (nearPositionY + (temp.y - nearPositionY) * 1.0f / (temp.x - nearPositionX) * (x - nearPositionX));
            positionPoint.y = y;
        }
    }

    /**
     * Paints the track and progress itself: a filled rounded track, its outline, then a
     * round-capped progress line, all centred on the content's vertical middle.
     */
    private void drawProgressGradient(Canvas canvas) {
        Rect pBounds = getProgressDrawable().getBounds();
        float pHeight = (pBounds.bottom - pBounds.top) * 1.0f;
        // The progress line is a stroke, so using the drawable's height as its width makes it as
        // thick as the track.
        progressPaint.setStrokeWidth(pHeight);

        int top = getPaddingTop();
        float y = top + (getHeight() - top - getPaddingBottom()) / 2.0f;//获得中间的高度
        int progressWidth = progressToWidth(getProgress());

        // 进度的渐变色
        int startColor = Color.parseColor("#33CBFF");
        int endColor = Color.parseColor("#00E138");
        // The horizontal gradient spans only from the left padding to the current progress end, so
        // the full colour range always fits the filled part; MIRROR reverses it past that point.
        Shader mShader = new LinearGradient(
                getPaddingLeft(),
                0,
                getPaddingLeft() + progressWidth,
                0,
                startColor,
                endColor,
                Shader.TileMode.MIRROR);
        progressPaint.setShader(mShader);

        // A round cap adds half the stroke width beyond each end, so even zero progress shows a
        // round dot at the left padding.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 画左右两边圆角的底部轨道
        trackPaint.setShader(new LinearGradient(
                0,
                y - pHeight / 2,
                0,
                y + pHeight / 2,
                trackGradientColors,
                new float[]{0, 0.3f},
                Shader.TileMode.CLAMP));

        // The fill shader's stops 0 and 0.3 with CLAMP blend the two colours over the top 30% of
        // the track and hold the second colour for the rest.
        canvas.drawRoundRect(
                getPaddingLeft(),
                y - pHeight / 2,
                getMeasuredWidth() - getPaddingRight(),
                y + pHeight / 2,
                cornerRadius, // 圆半径
                cornerRadius, // 圆半径
                trackPaint);

        // The outline paint is a 1px stroke whose colour also changes from top to bottom of the
        // track.
        outlinePaint.setShader(new LinearGradient(
                0,
                y - pHeight / 2,
                0,
                y + pHeight / 2,
                trackStartColor,
                trackEndColor,
                Shader.TileMode.CLAMP));
        // Same rectangle as the fill, so the outline traces its edge; the right end uses the
        // measured width minus the right padding.
        canvas.drawRoundRect(
                getPaddingLeft(),
                y - pHeight / 2,
                getMeasuredWidth() - getPaddingRight(),
                y + pHeight / 2,
                cornerRadius, // 圆半径
                cornerRadius, // 圆半径
                outlinePaint);

        // 画进度
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + progressWidth, y, progressPaint);
    }

    /**
     * Example: progress 30 of max 120 on a 400 px measured width with 20 px padding each side
     * gives 0.25 × 360 = 90 px.
     */
    private int progressToWidth(int progress) {
        // Uses the measured width inside both paddings; a max of zero gives NaN or infinity
        // before the int cast.
        return (int) ((progress / (float) max) * (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Tracks whether the gesture started on a marker; a true result makes onTouchEvent skip the
     * base seek handling for that event.
     */
    private boolean verifyIsTouchDot(MotionEvent event) {
        DebugLog.info("MultiModeSeekBar", " verifyIsTouchDot event type = " + event.getAction() + ", event x = " + event.getX() + ", event y = " + event.getY());
        int mask = event.getAction();
        switch (mask) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // Hit testing uses the marker pixel positions from the most recent draw.
                clickedPointIndex = findPointIndex(touchDownX, touchDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                int touchMoveX = (int) event.getX();
                int touchMoveY = (int) event.getY();
                int xDelta = touchMoveX - touchDownX;
                int yDelta = touchMoveY - touchDownY;
                // Example: a move of 4 px on each axis keeps the marker held; 6 px on either axis
                // releases it for the rest of the gesture.
                if (Math.abs(xDelta) < 5 && Math.abs(yDelta) < 5) {
                    break;
                }
                clickedPointIndex = -1;
                break;
            case MotionEvent.ACTION_UP:
                if (clickedPointIndex != -1) {
                    DebugLog.info("MultiModeSeekBar", "you has click wonderful point.");
                }
                break;
        }
        // ACTION_UP does not reset the index; the next ACTION_DOWN sets it again from a fresh hit
        // test.
        return clickedPointIndex != -1;
    }

    /**
     * Returns the first marker, in list order, whose pixel position lies within a 10dp square
     * half-width of the touch, or -1.
     */
    private int findPointIndex(int x, int y) {
        // 触点范围：点位周围 10dp
        int halfTouchRange = dpToPx(10);

        int size = wonderfulPoints.size();

        for (int i = 0; i < size; i++) {
            Point point = wonderfulPoints.get(i);
            int xDelta = Math.abs(x - point.x);
            int yDelta = Math.abs(y - point.y);
            // Example at density 2: half range 20 px, a touch at (105, 50) and a marker at (90,
            // 40) differ by 15 and 10, so the marker is hit.
            if (xDelta <= halfTouchRange && yDelta <= halfTouchRange) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns each source x in progress units into a pixel x on the track and puts every marker on
     * the vertical middle, writing into the existing wonderfulPoints objects.
     */
    private void updateWonderfulPoints(List<MultiModeSeekBar.MultiModePoint> points) {
        if (points != null && !points.isEmpty()) {
            int size = points.size();
            // The draw list must already hold as many points as the sources; otherwise nothing is
            // updated, and the dirty flag is still cleared by the caller.
            if (size != wonderfulPoints.size()) {
                Logger2.d("MultiModeSeekBar", "wonderful sources Points size doesn't equal draw Points size. sources size = " + points.size() + ", draw size = " + wonderfulPoints.size());
                return;
            }
            int width = getWidth();
            int pointsSize = points.size();
            int xOffset = getPaddingLeft();
            int right = getPaddingRight();
            int top = getPaddingTop();
            int bottm = getPaddingBottom();
            int y = top + (getHeight() - top - bottm) / 2;
            // Example: width 420 with 10 px padding each side and max 1000 gives ratio 0.4, so a
            // source x of 250 maps to 10 + 100 = 110.
            float ratio = (width - xOffset - right) * 1.0f / getMax();
            for (int i = 0; i < pointsSize; i++) {
                Point sourcePoint = points.get(i);
                Point point = wonderfulPoints.get(i);
                point.x = (int) (xOffset + sourcePoint.x * ratio);
                point.y = y;
            }
        } else {
            DebugLog.info("MultiModeSeekBar", "wonderful sources Points isEmpty.");
        }
    }

    /**
     * Same mapping as for the markers, applied to the title-tail list, which is also the caller's
     * list.
     */
    private void updateTitleTailPoints(List<MultiModeSeekBar.MultiModePoint> points) {
        if (points != null && !points.isEmpty()) {
            int size = points.size();
            if (size != this.titleTailPoints.size()) {
                Logger2.d("MultiModeSeekBar", "titletail sources Points size doesn't equal draw Points size. sources size = " + points.size() + ", draw size = " + this.titleTailPoints.size());
                return;
            }

            int width = this.getWidth();
            int pointsSize = points.size();
            int xOffset = this.getPaddingLeft();
            int right = this.getPaddingRight();
            int top = this.getPaddingTop();
            int bottm = this.getPaddingBottom();
            int y = top + (this.getHeight() - top - bottm) / 2;
            float ratio = (float)(width - xOffset - right) * 1.0F / (float)this.getMax();

            for(int i = 0; i < pointsSize; ++i) {
                Point sourcePoint = points.get(i);
                Point point = titleTailPoints.get(i);
                point.x = (int)((float)xOffset + ratio * (float)sourcePoint.x);
                point.y = y;
            }
        } else {
            DebugLog.info("MultiModeSeekBar", "titletail sources Points isEmpty.");
        }

    }

    /**
     * Spreads the points evenly across the width by index, ignoring the source x, and scales the
     * source y so 0 to 100 maps from curveBaseline to curveRange above the middle.
     */
    private void updateCurvePoints(List<Point> sourcePoints) {
        if (sourcePoints != null && !sourcePoints.isEmpty()) {
            int size = sourcePoints.size();
            if (size != curvePoints.size()) {
                Logger2.d("MultiModeSeekBar", "curve sources Points size doesn't equal draw Points size. sources size = " + sourcePoints.size() + ", draw size = " + curvePoints.size());
                return;
            }
            int width = getWidth();
            int pointsSize = sourcePoints.size();
            int xOffset = getPaddingLeft();
            int right = getPaddingRight();
            int top = getPaddingTop();
            int bottm = getPaddingBottom();
            int y = top + (getHeight() - top - bottm) / 2;
            // With one point the divisor is 0; the result is then 0 × Infinity, which is NaN, and
            // the int cast turns that NaN x into 0.
            float ratio = (width - xOffset - right) * 1.0f / (pointsSize - 1);
            // Pixels per unit of source y; example: range 60 and baseline 10 give 0.5.
            float diff = (curveRange - curveBaseline) * 1.0f / 100;
            for (int i = 0; i < pointsSize; i++) {
                Point sourcePoint = sourcePoints.get(i);
                Point point = curvePoints.get(i);
                point.x = (int) (xOffset + i * ratio);
                // Example: middle 100, baseline 10 and diff 0.5 put a source y of 40 at 90 - 20 =
                // 70; a larger source y draws higher because screen y grows downward.
                point.y = (int) ((y - curveBaseline) - sourcePoint.y * diff);
            }
        } else {
            DebugLog.info("MultiModeSeekBar", "curve sources Points isEmpty.");
        }
    }

    /**
     * Fills leftSnippetPoints in place from sources in progress units; a size mismatch logs and
     * changes nothing.
     */
    private void updateLeftSnippetPoints(List<MultiModeSeekBar.Snippet> sourcePoints) {
        if (sourcePoints != null && !sourcePoints.isEmpty()) {
            int size = sourcePoints.size();
            if (size != leftSnippetPoints.size()) {
                Logger2.d("MultiModeSeekBar", "snippet sources Data size doesn't equal draw snippet size. sources size = " + sourcePoints.size() + ", draw size = " + leftSnippetPoints.size());
                return;
            }

            int paddingLeft = getPaddingLeft();
            int pointsSize = sourcePoints.size();

            for (int i = 0; i < pointsSize; i++) {
                MultiModeSeekBar.Snippet point = leftSnippetPoints.get(i);
                // Maps start and end through the progress ratio onto the width inside both paddings.
                float startRatio = sourcePoints.get(i).start * 1.0f / getMax();
                float endRatio = sourcePoints.get(i).end * 1.0f / getMax();
                // Example: start 300 of max 1200 on a 500 px width with 10 px padding each side
                // gives 0.25 × 480 = 120, plus 10, so pixel 130.
                point.start = (int) (startRatio * (getWidth() - paddingLeft - getPaddingRight())) + paddingLeft;
                point.end = (int) (endRatio * (getWidth() - paddingLeft - getPaddingRight())) + paddingLeft;
            }
        } else {
            DebugLog.info("MultiModeSeekBar", "snippet sources Data isEmpty.");
        }
    }

    /**
     * Converts each snippet's start and end from progress units to pixel x; the sizes always match
     * after setSnippetSources, because it builds snippetPoints with one entry per source.
     */
    private void updateSnippetPoints(List<MultiModeSeekBar.Snippet> sourcePoints) {
        if (sourcePoints != null && !sourcePoints.isEmpty()) {
            int size = sourcePoints.size();
            if (size != snippetPoints.size()) {
                Logger2.d("MultiModeSeekBar", "snippet sources Data size doesn't equal draw snippet size. sources size = " + sourcePoints.size() + ", draw size = " + snippetPoints.size());
                return;
            }
            int paddingLeft = getPaddingLeft();
            float ratio = (getWidth() - paddingLeft - getPaddingRight()) * 1.0f / getMax();
            int pointsSize = sourcePoints.size();
            for (int i = 0; i < pointsSize; i++) {
                // The loop variable sourcePoint holds the pixel-space snippet from snippetPoints
                // and is overwritten from the caller's snippet at the same index.
                MultiModeSeekBar.Snippet sourcePoint = snippetPoints.get(i);
                sourcePoint.start = (int) (paddingLeft + ratio * sourcePoints.get(i).start);
                sourcePoint.end = (int) (paddingLeft + ratio * sourcePoints.get(i).end);
            }
        } else {
            DebugLog.info("MultiModeSeekBar", "snippet sources Data isEmpty.");
        }
    }

    /**
     * Height read lazily by isInVerticalTouchRange; verticalTouchRange in pixels, where 0 or less
     * turns the vertical band off.
     */
    private int cachedHeight;
    private int verticalTouchRange;

    /**
     * Clamps the index to the list, so out-of-range neighbours become the first or last point.
     */
    private Point getCurvePoint(int i) {
        if (i < 0) {
            return curvePoints.get(0);
        }
        if (i >= curvePoints.size()) {
            return curvePoints.get(curvePoints.size() - 1);
        }
        return curvePoints.get(i);
    }

    /**
     * True only when x lies left of the first point or right of the last one, the two cases where
     * updatePosition has no neighbour to interpolate with.
     */
    private boolean isAtEdge(int index, int x) {
        int size = curvePoints.size();
        Point point = curvePoints.get(index);
        if (index == 0) { //最左边
            return x < point.x;
        } else if (index == size - 1) { // 最右边
            return x > point.x;
        }
        return false;
    }

    /**
     * Progress as a fraction of max, with 0 when max is 0 or negative so no division by zero
     * happens.
     */
    private float getProgressRatio() {
        int max = getMax();
        return max > 0 ? (float) getProgress() / max : 0f;
    }

    /**
     * 根据进度比例计算 Thumb（拖动块）的水平位置并设置其 bounds。
     * @param width 控件宽度，包括内边距
     * @param progressRatio 进度值在 0.0~1.0 之间
     * @param main thumb 顶部坐标，为 Integer.MIN_VALUE 时保持当前的上下边
     */
    private void layoutThumb(int width, Drawable thumb, float progressRatio, int main) {
        // 内边距，Padding 是进度条有效活动范围
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // 有效宽度（不包括内边距）
        int availableWidth = width - paddingLeft - paddingRight;

        // thumb 控件自身的原始宽度（不考虑缩放）
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();

        // 根据进度（progressRatio）和有效宽度，计算出 Thumb 要放置的横向位置（scaledShift）
        int scaledShift;
        // Example: 360 px available, a 40 px thumb and a thumb offset of 20 give a travel of 360 -
        // 40 + 40 = 360; at ratio 0.5 the left edge is at 180.5, cast to 180.
        scaledShift = (int) ((progressRatio * (availableWidth - thumbWidth + getThumbOffset() * 2) + 0.5f));

        // thumb 垂直方向的起始坐标
        int top;
        int bottom;
        // When a top is given, the height is taken from the thumb's intrinsic height, so the
        // bounds always match the drawable's natural size.
        if (main == Integer.MIN_VALUE) {
            // 如果不需要调整高度，则 bounds 的上下边保持和当前一致
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = main;
            bottom = top + thumbHeight;
        }

        // 设置 Thumb 的新 bounds（位置和尺寸）
        thumb.setBounds(
                scaledShift + 0,              // 起始横坐标
                top,                          // 起始纵坐标
                scaledShift + 0 + thumbWidth, // 结束横坐标（起始位置 + thumb 宽度）
                bottom                       // 结束纵坐标
        );
    }

    /**
     * 计算进度条轨道与 Thumb 的矩形坐标，使两者在垂直方向上居中对齐。
     * @param width 控件的宽度，包括内边距
     * @param height 控件的高度，包括内边距
     */
    private void layoutTrackBounds(int width, int height) {
        // Centres the track and the thumb vertically inside the padded area, with bounds relative
        // to it; drawThumb adds the padding back when drawing.
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int availableHeight = height - paddingTop - paddingBottom;

        // 获取当前进度条的 Drawable
        Drawable trackDrawable = getProgressDrawable();

        // 获取当前 Thumb 的 Drawable 对象
        Drawable thumb = thumbDrawable;

        // The local trackHeight shadows the field and is capped to the available height, so the
        // track never extends past the padding.
        int trackHeight = Math.min(this.trackHeight, availableHeight);
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();

        int trackTop;
        int thumbTop;
        // The taller of the two is centred first and the shorter one is centred inside it;
        // example: 60 available, track 20 and thumb 40 give thumbTop 10 and trackTop 10 + 10 = 20.
        if (thumbHeight > trackHeight) {
            thumbTop = (availableHeight - thumbHeight) / 2;
            trackTop = thumbTop + (thumbHeight - trackHeight) / 2;
        } else {
            trackTop = (availableHeight - trackHeight) / 2;
            thumbTop = trackTop + (trackHeight - thumbHeight) / 2;
        }

        // 进度条在水平方向填满有效区域，垂直方向居中
        if (trackDrawable != null) {
            // Horizontally the track fills the full width inside both paddings, starting at 0 in
            // padded coordinates.
            trackDrawable.setBounds(
                    0,
                    trackTop,
                    width - getPaddingRight() - getPaddingLeft(),
                    trackTop + trackHeight);
        }

        // 若存在 Thumb（即滑块），
        // 则为 Thumb 单独计算其矩形位置
        if (thumb != null) {
            // The thumb's horizontal place comes from the current progress ratio, so a mode change
            // or resize also moves the thumb to match the progress.
            layoutThumb(width, thumb, getProgressRatio(), thumbTop);
        }
    }
}
