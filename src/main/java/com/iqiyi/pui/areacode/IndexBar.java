/*
 * Draws a vertical column of index letters and reports which one a finger is over. setData
 * supplies the regions, header regions and letters, and each letter gets a slot of itemHeight
 * pixels between a top and a bottom indexMargin; that height is recomputed by setData and by
 * onSizeChanged. Touch down and move pick the slot under the finger, highlight it on the next draw
 * and call the listener's onIndexTouched, while any other action clears the highlight and calls
 * onTouchReleased. findRegionIndex maps a letter back to the first non-header region whose
 * indexName starts with it.
 */
package com.iqiyi.pui.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧快速滑动索引条
 *
 */
public class IndexBar extends View {

    private List<String> letters;
    private Paint textPaint;

    /**
     * -1 means nothing is highlighted; onDraw colors only the letter whose index equals this
     * value.
     */
    private int selectedIndex = -1;

    private int viewWidth;
    private int viewHeight;
    /**
     * Set only by calcItemHeight, so it reflects viewHeight as of the last setData or size change,
     * and is 0 before either has computed it.
     */
    private int itemHeight;

    /**
     * Blank space in pixels kept above and below the letters: 150dp by default, 80dp after
     * setCompactMode(true).
     */
    private int indexMargin;

    private OnIndexTouchListener listener;

    private List<Region> regions;
    /**
     * hintView, headerRegions and layoutManager are package-visible, so other classes in this
     * package can read them.
     */
    TextView hintView;
    List<Region> headerRegions;

    LinearLayoutManager layoutManager;

    Rect textBounds = new Rect();

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化要显示的View
     */
    private void init() {
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12.0F, getResources().getDisplayMetrics());

        indexMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                150.0F, getResources().getDisplayMetrics());

        letters = new ArrayList<>();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#999999"));

        // A default listener is installed at construction; setListener replaces it.
        setListener(new RegionIndexTouchListener(this));
    }

    /**
     * 测量View的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // Wrap-content size is the widest letter by the tallest letter times the letter count,
        // plus padding and both indexMargins.
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            textPaint.getTextBounds(letter, 0, letter.length(), textBounds);
            width = Math.max(textBounds.width(), width);
            height = Math.max(textBounds.height(), height);
        }

        // For example, 26 letters at most 30px tall, no padding and a 300px margin give 26 * 30 +
        // 600 = 1380 pixels.
        height = height * letters.size() + getPaddingTop() + getPaddingBottom() + indexMargin * 2;

        //确定View的宽
        switch (wSpecMode) {
            // UNSPECIFIED matches neither case in either switch and keeps the content size.
            case MeasureSpec.AT_MOST:
                width = Math.min(width, wSpecSize);
                break;
            case MeasureSpec.EXACTLY:
                width = wSpecSize;
                break;
        }

        //确定View的高
        switch (hSpecMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(height, hSpecSize);
                break;
            case MeasureSpec.EXACTLY:
                height = hSpecSize;
                break;
        }

        //保存测量结果
        setMeasuredDimension(width, height);
    }

    /**
     * 绘制字符
     */
    @Override
    protected void onDraw(Canvas canvas) {

        int baseLine = getPaddingTop() + indexMargin;
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            if (selectedIndex == i) {
                textPaint.setColor(Color.parseColor("#0bbe06"));
            } else {
                textPaint.setColor(Color.parseColor("#999999"));
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // FontMetrics top is negative and bottom positive, so this centers the glyphs in a
            // slot; with itemHeight 30, top -28 and bottom 7 it gives (30 - 7 + 28) / 2 = 25.5.
            float baseY = (itemHeight - fm.bottom - fm.top) / 2.0F;
            // x centers each letter on the view width; y adds the slot offset itemHeight * i to
            // the top padding plus margin.
            canvas.drawText(letter, viewWidth / 2.0F - textPaint.measureText(letter) / 2.0F,
                    baseY + (itemHeight * i + baseLine),
                    textPaint);
        }
    }

    /**
     * 监听touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The float result is truncated toward zero; with a 300px margin, no padding and
                // itemHeight 30, y = 400 gives 3, while y = 200 gives -3, which is clamped to 0
                // below.
                int currentIndex = (int) ((event.getY() - getPaddingTop() - indexMargin) / itemHeight);
                if (currentIndex < 0) {
                    currentIndex = 0;
                } else if (currentIndex >= letters.size()) {
                    currentIndex = letters.size() - 1;
                }
                selectedIndex = currentIndex;
                invalidate();
                // With an empty letter list the clamp leaves -1, so this check keeps letters.get
                // from being called.
                if (null != listener && currentIndex > -1 && currentIndex < letters.size()) {
                    listener.onIndexTouched(currentIndex, letters.get(currentIndex));
                }
                break;
            // Up, cancel and every other action end the selection.
            default:
                selectedIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onTouchReleased();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int pw, int ph) {
        super.onSizeChanged(w, h, pw, ph);
        viewWidth = w;
        viewHeight = h;

        // Skipped when there are no letters, since calcItemHeight divides by their count.
        if (letters != null && !letters.isEmpty()) {
            calcItemHeight();
        }
    }

    /**
     * 设置触摸事件
     */
    public void setListener(OnIndexTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Only the margin changes; itemHeight keeps the old margin until the next setData or size
     * change, so call this before setData.
     */
    public IndexBar setCompactMode(boolean compact) {
        if (compact) {
            indexMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    80.0F, getResources().getDisplayMetrics());
        }
        return this;
    }

    public IndexBar setHintView(TextView hintView) {
        this.hintView = hintView;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager manager) {
        this.layoutManager = manager;
        return this;
    }

    /**
     * The lists are stored by reference. itemHeight is recomputed only when regions is non-empty;
     * if this runs before layout, viewHeight is still 0 and onSizeChanged recomputes the height
     * later.
     */
    public IndexBar setData(List<Region> regions, List<Region> headerRegions, List<String> letters) {
        this.regions = regions;
        this.headerRegions = headerRegions;
        this.letters = letters;
        refreshIfReady();
        return this;
    }

    private void refreshIfReady() {
        if (regions == null || regions.isEmpty()) {
            return;
        }
        calcItemHeight();
    }

    private void calcItemHeight() {
        // Example: viewHeight 1400, no padding, margin 300 and 26 letters give (1400 - 600) / 26 =
        // 30, with integer division dropping the remainder.
        itemHeight = (viewHeight - getPaddingTop() - getPaddingBottom() - indexMargin * 2) / letters.size();
    }

    int findRegionIndex(String word) {
        int regionIndex = -1;

        if (regions == null || regions.isEmpty()) {
            return regionIndex;
        }

        if (TextUtils.isEmpty(word)) {
            return regionIndex;
        }

        // Starting at headerRegions.size() skips that many entries at the front of regions, so
        // they are never matched.
        for (int i = headerRegions.size(); i < regions.size(); i++) {
            Region region = regions.get(i);
            // Compares the word with the first character of indexName; the first match wins, and
            // -1 means no region matched.
            if (word.equals(region.indexName.substring(0, 1))) {
                regionIndex = i;
                break;
            }
        }
        return regionIndex;
    }
}
