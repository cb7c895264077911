/*
 * Vertical index strip that draws the strings of mIndexDatas in equal slots between a top and
 * bottom margin, highlights the one under the finger and reports it to a listener. The default
 * listener, set in init, shows the touched tag in an optional TextView. It also scrolls an
 * optional LinearLayoutManager to the first region past the custom entries whose first letter
 * equals the tag. Slot height comes from computeGapHeight, refreshed on size change and in
 * setmSourceDatas; drawing and touch mapping both read it.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.PassportEnv;

import java.util.ArrayList;
import java.util.List;

import keep.KeepAnnotation;
import passport.util.PBUtils;
import theme.ThemeConfig;
import theme.ThemeManager;

@KeepAnnotation

public class IndexBar extends View {

    private Paint mPaint;
    /**
     * Space in px above the first slot and below the last: 150 dp, 100 dp in large-font mode, or
     * 20 dp after setIsLite(true).
     */
    private int mIndexbarMargin;
    /**
     * Height in px of one index slot; it stays 0 until computeGapHeight has run with a non-empty
     * index list.
     */
    private int mGapHeight;
    private int mWidth;
    private int mHeight;
    /**
     * Slot under the finger, or -1 when nothing is pressed; onDraw highlights it.
     */
    private int position = -1;

    private List<Region> mSourceDatas;
    /**
     * Entries at the head of mSourceDatas that getPosByTag skips before matching letters.
     */
    private List<Region> mCustomDatas;
    private List<String> mIndexDatas;

    private LinearLayoutManager mLayoutManager;

    private TextView mPressedShowTextView;//对话框首字母textView
    private OnIndexPressedListener mOnIndexPressedListener;

    /**
     * 创建索引本的实例
     */
    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置为精简模式
     *
     * @param isLite 是否为精简模式，true：精简；false：不精简
     * @return 索引条控件
     */
    public IndexBar setIsLite(boolean isLite) {
        // false leaves the current margin unchanged, and the slot height is not recomputed until
        // the next size change or data update.
        if (isLite) {
            mIndexbarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
        return this;
    }

    /**
     * Replacing the listener drops the default one from init, and with it the pop-up text and the
     * scrolling.
     */
    public void setmOnIndexPressedListener(OnIndexPressedListener mOnIndexPressedListener) {
        this.mOnIndexPressedListener = mOnIndexPressedListener;
    }

    /**
     * 设置RecyclerView的layoutManager
     *
     * @param layoutManager LinearLayoutManager对象
     * @return 索引条控件
     */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 设置按下的时候显示的一个TextView
     *
     * @param mPressedShowTextView TextView对象
     * @return 索引条控件
     */
    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /**
     * 获得原始数据，包括普通数据列表，自定义数据列表，索引列表
     *
     * @param sourceDatas 普通数据列表
     * @param customDatas 自定义数据列表
     * @param indexDatas  索引列表
     * @return 索引条控件
     */
    public IndexBar setmSourceDatas(List<Region> sourceDatas, List<Region> customDatas, List<String> indexDatas) {
        // The lists are kept by reference, so later changes to them show on the next draw or
        // touch.
        this.mSourceDatas = sourceDatas;
        this.mCustomDatas = customDatas;
        this.mIndexDatas = indexDatas;
        initSourceDatas();
        return this;
    }

    /**
     * 重新计算每个index之间的相隔
     */
    private void computeGapHeight() {
        // Example: height 1000, no padding, margin 100 and 26 indexes give (1000 - 200) / 26 = 30
        // px; integer division leaves the last 20 px unused.
        mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom() - mIndexbarMargin * 2) / mIndexDatas.size();
    }

    /**
     * 根据标签获取在mSourceDatas中的位置
     *
     * @param tag 标签
     * @return int下标位置
     */
    private int getPosByTag(String tag) {
        if (mSourceDatas == null || mSourceDatas.isEmpty() || TextUtils.isEmpty(tag)) {
            return -1;
        }

        // With no entries beyond the custom ones there is nothing to match.
        if (mCustomDatas.size() >= mSourceDatas.size()) {
            return -1;
        }

        // Example: with 2 custom entries and 10 sources, indexes 3 to 9 are checked, and the first
        // whose regionFirstLetters starts with tag wins.
        for (int i = mCustomDatas.size() + 1; i < mSourceDatas.size(); i++) {
            String firstLetter = mSourceDatas.get(i).regionFirstLetters.substring(0, 1);
            if (tag.equals(firstLetter)) {
                return i;
            }
        }

        return -1;
    }

    private void init(Context context) {
        int textSize;
        int defaultMargin;
        // Large-font mode uses a smaller margin, and its 19 dp text size is then replaced by the
        // table value below.
        if (PassportEnv.isLargeFontMode()) {
            textSize = 19;
            defaultMargin = 100;
        } else {
            textSize = 13;
            defaultMargin = 150;
        }
        if (PassportEnv.isLargeFontMode()) {
            textSize = (int) PassportEnv.getFontSize("base_font_size_2-2");
        }
        // Both sizes are converted from dp to px with the display metrics.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics());
        mIndexbarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultMargin,
                getResources().getDisplayMetrics());

        // An empty list lets onDraw and onMeasure run before any data is set.
        mIndexDatas = new ArrayList<>();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        ThemeConfig config = ThemeManager.getInstance().getTheme();
        mPaint.setColor(PBUtils.parseColor(config.hintColor));

        setmOnIndexPressedListener(new OnIndexPressedListener() {
            @Override
            public void onTouchReleased() {
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
            }

            @Override
            public void onIndexSelected(int position, String tag) {
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                if (mLayoutManager != null) {
                    //滑动到相应位置
                    int selectedPosition = getPosByTag(tag);
                    // getPosByTag returns either -1 or an index beyond the custom entries, so this
                    // check stops the scroll only when no region matched.
                    if (selectedPosition < mCustomDatas.size()) {
                        return;
                    }
                    // Scrolls the matched row to the top of the list, shifted by -4 dp.
                    mLayoutManager.scrollToPositionWithOffset(selectedPosition, PBUtils.dipToPx(-4));
                }
            }

        });
    }

    private void initSourceDatas() {
        // Without both source and index data the previous slot height is kept.
        if (mSourceDatas == null || mSourceDatas.isEmpty() || mIndexDatas == null || mIndexDatas.size() == 0) {
            return;
        }
        computeGapHeight();
    }

    /**
     * Reused by onMeasure so that a measure pass does not allocate a new Rect.
     */
    Rect indexBounds = new Rect();
    @Override
    protected void onDraw(Canvas canvas) {
        //获得初始y坐标
        int y = getPaddingTop() + mIndexbarMargin;
        // Colors are read from the theme on every draw, so a theme change shows at the next
        // invalidate.
        ThemeConfig config = ThemeManager.getInstance().getTheme();
        // 普通字体颜色
        int normalTextColor = PBUtils.parseColor(config.hintColor);
        // 选中后，字体颜色
        int selectedTextColor = PBUtils.parseColor(config.highlightColor);

        for (int i = 0; i < mIndexDatas.size(); i++) {
            String indexText = mIndexDatas.get(i);
            if (position == i) {
                mPaint.setColor(selectedTextColor);
            } else {
                mPaint.setColor(normalTextColor);
            }
            /*
             * 求绘制text的baseline
             */
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Centers the glyph box within one slot, where top is negative: slot 30, top -12 and
            // bottom 3 give (30 - 3 + 12) / 2 = 19.5.
            float baseline = (mGapHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            // The x position centers each string in the view's width, using its measured text
            // width.
            canvas.drawText(indexText, mWidth / 2f - mPaint.measureText(indexText) / 2, y + mGapHeight * i + baseline, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int offsetWidth = 0;
        int offsetHeight = 0;

        // The measured size is the widest glyph box by the tallest one, multiplied by the number
        // of indexes, plus padding and both margins.
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String indexText = mIndexDatas.get(i);
            //测量文字边界
            mPaint.getTextBounds(indexText, 0, indexText.length(), indexBounds);
            offsetWidth = Math.max(indexBounds.width(), offsetWidth);
            offsetHeight = Math.max(indexBounds.height(), offsetHeight);
        }

        int measureHeight = offsetHeight * mIndexDatas.size() + getPaddingTop() + getPaddingBottom() + mIndexbarMargin * 2;
        int measureWidth = offsetWidth;

        // Width comes from the parent when exact, is capped by it when at most, and is the widest
        // glyph otherwise.
        if (measureWidthMode == View.MeasureSpec.EXACTLY) {
            //从父亲那里获取宽度
            measureWidth = measureWidthSize;
        } else if (measureWidthMode == View.MeasureSpec.AT_MOST) {
            //指定的就是最大的值
            measureWidth = Math.min(offsetWidth, measureWidthSize);
        } else if (measureWidthMode == View.MeasureSpec.UNSPECIFIED) {
            //自己来测量自己的尺寸
            measureWidth = offsetWidth;
        }

        // Height follows the same rules; when unspecified, the computed height is kept.
        if (measureHeightMode == View.MeasureSpec.EXACTLY) {
            //从父亲那里获取高度
            measureHeight = measureHeightSize;
        } else if (measureHeightMode == View.MeasureSpec.AT_MOST) {
            //指定的就是最大的值
            measureHeight = Math.min(measureHeight, measureHeightSize);
        } else if (measureHeightMode == View.MeasureSpec.UNSPECIFIED) {
            //自己来测量自己的尺寸
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        if (mIndexDatas == null || mIndexDatas.isEmpty()) {
            return;
        }
        computeGapHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move select a slot; every other action, such as up or cancel, clears the
        // selection.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Example: margin 100, no padding, slot 30 and y = 175 give 2.5, truncated to slot
                // 2. Touches above or below the strip are clamped to the first or last slot.
                float index = (y - getPaddingTop() - mIndexbarMargin) / mGapHeight;
                if (index < 0) {
                    index = 0;
                } else if (index >= mIndexDatas.size()) {
                    index = mIndexDatas.size() - 1;
                }
                position = (int) index;
                invalidate();
                // With an empty index list no clamped slot is valid, and this check keeps it from
                // reaching the listener.
                if (mOnIndexPressedListener != null && position > -1 && position < mIndexDatas.size()) {
                    mOnIndexPressedListener.onIndexSelected(position, mIndexDatas.get(position));
                }
                break;
            default:
                //恢复未选中状态
                position = -1;
                invalidate();
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onTouchReleased();
                }
        }
        //true表示消耗掉事件
        return true;
    }

    /**
     * Receives the slot index and its string while pressed, and onTouchReleased once the touch
     * ends.
     */
    public interface OnIndexPressedListener {
        void onTouchReleased();

        void onIndexSelected(int position, String tag);
    }

}
