/*
 * Draws a vertical strip of index letters in equal-height cells, with a margin at top and bottom,
 * and highlights the cell under the finger. A touch turns the Y coordinate into a cell. The
 * default listener then shows that letter in an optional TextView and scrolls a linked
 * LinearLayoutManager to the first region, after the custom entries, whose regionLetters begins
 * with the letter. Callers supply the lists through setmSourceDatas. Cell height is worked out
 * from the view height, so it is recalculated both when data is set and when the size changes.
 */
package org.velreren.android.video.ui.account.areacode;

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

public class IndexBar extends View {

    private onIndexPressedListener mOnIndexPressedListener;
    //paint
    private Paint mPaint;
    //view size
    private int mHeight;
    private int mWidth;
    //each item height;
    private int mGapHeight;
    //text top margin
    private int mIndexbarMargin;
    private List<String> mIndexDatas;
    private List<Region> mSourceDatas;
    /**
     * These leading entries of mSourceDatas are never scroll targets; getPosByTag starts searching
     * after them.
     */
    List<Region> mCustomDatas;
    //pressed index position
    private int position = -1;
    TextView mPressedShowTextView;
    LinearLayoutManager mLayoutManager;


    Rect indexBounds = new Rect();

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

    //init member value
    private void init() {
        int defaultWordSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mIndexbarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());

        mIndexDatas = new ArrayList<>();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(defaultWordSize);
        mPaint.setColor(Color.parseColor("#999999"));


        // This default listener holds the show-letter and scroll behaviour; replacing it through
        // the setter drops both.
        setmOnIndexPressedListener(new onIndexPressedListener() {
            @Override
            public void onIndexPressed(int index, String text) {
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(text);
                }
                if (mLayoutManager != null) {
                    int pos = getPosByTag(text);
                    // getPosByTag only returns -1 or an index at or past the custom count, so in
                    // effect this skips scrolling when no region matches.
                    if (pos < mCustomDatas.size()) {
                        return;
                    }
                    // Offset 0 puts the first region for the letter at the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }


            @Override
            public void onMotionEventEnd() {
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }


            }
        });

    }


    /**
     * Compares the tag with the first character of each regionLetters. It returns the first index
     * that matches, or -1 when there is no source data, the tag is empty or nothing matches.
     */
    final int getPosByTag(String tag) {
        if (mSourceDatas != null && !mSourceDatas.isEmpty()) {
            if (TextUtils.isEmpty(tag)) {
                return -1;
            }
            for (int i = mCustomDatas.size(); i < mSourceDatas.size(); i++) {
                String cursor = mSourceDatas.get(i).regionLetters.substring(0, 1);
                if (tag.equals(cursor)) {
                    return i;
                }

            }
            return -1;
        } else {
            return -1;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int maxIndexWidth = 0;
        int maxIndexHeight = 0;
        // Measures every index string with the current paint, to find the widest and the tallest
        // glyph bounds.
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String indextString = mIndexDatas.get(i);
            mPaint.getTextBounds(indextString, 0, indextString.length(), indexBounds);
            maxIndexWidth = Math.max(indexBounds.width(), maxIndexWidth);
            maxIndexHeight = Math.max(indexBounds.height(), maxIndexHeight);
        }

        // The natural height is the tallest glyph times the number of letters, plus padding and
        // both margins. AT_MOST caps it,
        // and EXACTLY replaces it.
        int finalHeight = mIndexDatas.size() * maxIndexHeight + getPaddingTop() + getPaddingBottom() + mIndexbarMargin * 2;
        // The natural width is the widest glyph, with no padding added.
        int finalWidth = maxIndexWidth;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                finalWidth = Math.min(maxIndexWidth, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                finalWidth = widthSize;
                break;
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                finalHeight = Math.min(finalHeight, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                finalHeight = heightSize;
                break;
        }
        setMeasuredDimension(finalWidth, finalHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first cell starts below the top padding and the margin.
        int height = getPaddingTop() + mIndexbarMargin;        //paddingTop plus margin
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String text = mIndexDatas.get(i);
            if (position == i) {
                mPaint.setColor(Color.parseColor("#0bbe06"));
            } else {
                mPaint.setColor(Color.parseColor("#999999"));
            }

            // top is negative, so subtracting it centres the text's baseline in the cell. Example:
            // a gap of 40, top of -30 and bottom of 8 give (40-8+30)/2 = 31.
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float offY = mGapHeight - fontMetrics.bottom - fontMetrics.top;
            offY = offY / 2;

            // Centres each letter horizontally on the measured width.
            float x = mWidth / 2f - mPaint.measureText(text) / 2f;
            float y = offY;
            canvas.drawText(text, x, y + mGapHeight * i + height, mPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                final float pos = event.getY();
                // Example: paddingTop 0, a margin of 300 px and a gap of 15 px; a touch at y=340
                // gives startOff 40, and 40/15 gives cell 2.
                float startOff = pos - getPaddingTop() - mIndexbarMargin;
                int newPosition = (int) (startOff / mGapHeight);
                // Touches above or below the strip clamp to the first or last cell. With an empty
                // index list the clamp gives -1, which the guard below skips.
                if (newPosition < 0) {
                    newPosition = 0;
                } else if (newPosition >= mIndexDatas.size()) {
                    newPosition = mIndexDatas.size() - 1;
                }

                position = newPosition;
                invalidate();
                if (mOnIndexPressedListener != null && position > -1 && position < mIndexDatas.size()) {
                    mOnIndexPressedListener.onIndexPressed(position, mIndexDatas.get(position));
                }
                break;
            // Any other action, such as up or cancel, clears the highlight and hides the shown
            // letter.
            default:
                position = -1;
                invalidate();
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onMotionEventEnd();
                }
                break;
        }
        // Always consumes the event, so this view keeps getting the move events that follow a
        // down.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Skipped while there are no letters; computeGapHeight divides by their count.
        if (mIndexDatas != null && !mIndexDatas.isEmpty()) {
            computeGapHeight();
        }
    }

    public onIndexPressedListener getmOnIndexPressedListener() {
        return mOnIndexPressedListener;
    }

    public void setmOnIndexPressedListener(onIndexPressedListener mOnIndexPressedListener) {
        this.mOnIndexPressedListener = mOnIndexPressedListener;
    }

    /**
     * Changes only the margin. The gap height picks it up at the next computeGapHeight, so call
     * this before setmSourceDatas or before layout.
     */
    public IndexBar setIsLite(boolean isLite) {
        if (isLite) {
            mIndexbarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        }
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /**
     * Keeps all three lists by reference. If this is called before layout, mHeight is still 0 and
     * the gap comes out at or below zero until onSizeChanged works it out again.
     */
    public IndexBar setmSourceDatas(List<Region> sourcesData, List<Region> customData, List<String> indexData) {
        mSourceDatas = sourcesData;
        mCustomDatas = customData;
        mIndexDatas = indexData;
        initSourceDatas();
        return this;
    }

    private void initSourceDatas() {
        if (mSourceDatas != null && !mSourceDatas.isEmpty()) {
            computeGapHeight();
        }
    }

    private void computeGapHeight() {
        // Integer division; example: a height of 1000 px, no padding, a 300 px margin and 26
        // letters give (1000-600)/26 = 15.
        mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom() - mIndexbarMargin * 2) / mIndexDatas.size();
    }

    /**
     * onIndexPressed is called on every down or move over the strip, with the clamped index and
     * its letter. onMotionEventEnd is called on every other action.
     */
    public static interface onIndexPressedListener {
        public void onIndexPressed(int index, String text);

        public void onMotionEventEnd();
    }
}
