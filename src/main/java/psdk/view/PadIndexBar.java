/*
 * A vertical index strip that draws each string of mIndexDatas in an equal-height slot and turns
 * touches into a selected slot. A touch maps its y position to a slot index, highlights that slot
 * with the theme accent color and notifies mOnIndexPressedListener. The listener installed by init
 * scrolls mLayoutManager to the first region in mSourceDatas whose first letter matches. Slot
 * height is recomputed both when data is set and when the size changes, so data may arrive before
 * or after layout.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import keep.KeepAnnotation;

import theme.ThemeConfig;
import theme.ThemeManager;

import passport.util.PBUtils;

@KeepAnnotation
public class PadIndexBar extends View {

	/**
	 * onIndexPressed fires on every down and move event, so it can repeat for the same index.
	 * onIndexReleased fires once the gesture leaves those two actions.
	 */
	public interface OnIndexPressedListener {
		void onIndexPressed(int index, String text);

		void onIndexReleased();
	}

	Rect indexBounds = new Rect();
	private LinearLayoutManager mLayoutManager;
	private int mIndexbarMargin;
	private int mGapHeight;
	private List<String> mIndexDatas;
	private List<Region> mCustomDatas;
	private List<Region> mSourceDatas;
	private int mHeight;
	private int mWidth;
	private Paint mPaint;
	/**
	 * The index of the highlighted slot, or -1 when no touch is active.
	 */
	private int position = -1;
	private OnIndexPressedListener mOnIndexPressedListener;
    private TextView mPressedShowTextView;  //字母提示

	public PadIndexBar(Context context) {
		this(context, null);
	}

	public PadIndexBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PadIndexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PadIndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
		this.mLayoutManager = mLayoutManager;
		return this;
	}

	public void setmOnIndexPressedListener(
			OnIndexPressedListener mOnIndexPressedListener) {
		this.mOnIndexPressedListener = mOnIndexPressedListener;
	}

	/**
	 * Integer division, so leftover pixels fall below the last slot. For example, height 420, no
	 * padding, an 8px margin and 26 entries give (420-16)/26 = 15.
	 */
	private void computeGapHeight() {
		mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom() - mIndexbarMargin * 2)
				/ mIndexDatas.size();
	}

	/**
	 * 字母列表,右侧索引视图
	 */
	private void init(Context context) {
		int mIndexBarTextSize = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
					.getDisplayMetrics());
		mIndexbarMargin = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
					.getDisplayMetrics());
		mIndexDatas = new ArrayList<>();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(mIndexBarTextSize);
		mPaint.setColor(Color.argb(51, 255, 255, 255));
		// The default listener shows the pressed text in the hint view when one is present, and
		// scrolls the list so the match sits 4dp above the top. Calling the setter again replaces
		// this behavior entirely.
		setmOnIndexPressedListener(new OnIndexPressedListener() {
			@Override
			public void onIndexReleased() {
                if (mPressedShowTextView != null)
                     mPressedShowTextView.setVisibility(GONE);
            }

			@Override
			public void onIndexPressed(int index, String text) {
                if (mPressedShowTextView != null)
                {
               	 mPressedShowTextView.setVisibility(VISIBLE);
                   mPressedShowTextView.setText(text);
                }
                if (mLayoutManager != null)
				{					
					int pos = 0;					
					// A miss returns -1, which is clamped to 0 so the list scrolls to the top.
					pos = getPosByTag(text);
                    if(pos < 0)
                        pos = 0;
					mLayoutManager.scrollToPositionWithOffset(pos, PBUtils.dipToPx(-4)); 
				}
			}
		});
	}

	/**
	 * The tag "常" maps straight to position 0. Otherwise the search starts at mCustomDatas.size(),
	 * skipping that many leading source entries, and compares the first character of
	 * regionFirstLetters. It returns -1 when nothing matches or the source list is empty.
	 */
	private int getPosByTag(String tag)
	{
		if (tag.equals("常"))
			return 0;
		int pos = -1;
        if (mSourceDatas != null && !mSourceDatas.isEmpty() && !TextUtils.isEmpty(tag)) {
        	if (mCustomDatas.size() < mSourceDatas.size()){
        		for (int i = mCustomDatas.size();i < mSourceDatas.size();i ++)
                {
                	if(tag.equals(mSourceDatas.get(i).regionFirstLetters.substring(
                    		0, 1))){
                		pos = i;
                		break;
                	}
                }	
        	}
        }
		return pos;
	}

	private void initSourceDatas() {
		// Gap height is left untouched unless both lists hold data.
		if (mSourceDatas == null || mSourceDatas.isEmpty() || mIndexDatas == null || mIndexDatas.size() == 0) {
			return;
		}
		computeGapHeight();
	}

	/**
	 * 绘制 index item
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int top = getPaddingTop() + mIndexbarMargin;
		ThemeConfig theme = ThemeManager.getInstance().getThemeConfig();
		// Unselected slots use near-transparent white, with an alpha of 0x33 in dark mode and 0x34
		// otherwise.
		int color = PBUtils.isDarkMode(null) ? 0x33FFFFFF : 0x34FFFFFF;
		int selectedColor = PBUtils.parseColor(theme.accentColor);
		for (int i = 0; i < mIndexDatas.size(); i++) {
			String indexData = mIndexDatas.get(i);
			// 选中项颜色
			if (position == i)
				mPaint.setColor(selectedColor);
			else
				// 未选中项颜色
				mPaint.setColor(color);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// fm.top is negative, so this offset places the baseline where the text box is
			// vertically centered inside its slot.
			float g = (mGapHeight - fm.bottom - fm.top) / 2;
			canvas.drawText(indexData,
					mWidth / 2f - mPaint.measureText(indexData) / 2f, mGapHeight
							* i + top + g, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int h = 0;
		int w = 0;
		// Width is the widest glyph box and the natural height is the tallest box times the entry
		// count.
		for (int i = 0; i < mIndexDatas.size(); i++) {
			String indexData = mIndexDatas.get(i);
			mPaint.getTextBounds(indexData, 0, indexData.length(), indexBounds);
			w = Math.max(indexBounds.width(), w);
			h = Math.max(indexBounds.height(), h);
		}

		int maxHeight = h * mIndexDatas.size();
		int w2 = w;
		// An UNSPECIFIED width falls through both cases and keeps the natural text width.
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			w2 = Math.min(w2, widthSize);
			break;
		case MeasureSpec.EXACTLY:
			w2 = widthSize;
			break;
		}
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			heightSize = Math.min(maxHeight, heightSize);
			break;
		case MeasureSpec.EXACTLY:
			break;
		default:
			// Reached only for UNSPECIFIED height, which takes the natural height.
			heightSize = maxHeight;
			break;
		}

		setMeasuredDimension(w2, heightSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		if (mIndexDatas != null && !mIndexDatas.isEmpty()) {
			computeGapHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// For example, y=100, no top padding, an 8px margin and a 15px gap give 92/15 = 6.
			// Values are clamped to the valid range; with an empty list the index ends at -1, or 0
			// with no entries, and the check below then skips the listener.
			int index = (int) ((event.getY() - getPaddingTop() - mIndexbarMargin) / mGapHeight);
			if (index < 0) {
				index = 0;
			} else if (index >= mIndexDatas.size()) {
				index = mIndexDatas.size() - 1;
			}
			position = index;
			invalidate();

			// 滑动列表时，显示对应item数据
			if (mOnIndexPressedListener != null && index > -1
					&& index < mIndexDatas.size()) {
				mOnIndexPressedListener.onIndexPressed(index,
						mIndexDatas.get(index));
			}
			break;
		// UP, CANCEL and every other action clear the highlight and report a release.
		default:
			position = -1;
			invalidate();
			if (mOnIndexPressedListener != null) {
				mOnIndexPressedListener.onIndexReleased();
			}
			break;
		}
		// Always consuming the event keeps the move events of the gesture coming to this view.
		return true;
	}

	/**
	 * Stores the lists by reference, without copying. It returns this so calls can be chained, and
	 * callers should request a layout if the entry count changes the measured size.
	 */
	public PadIndexBar setmSourceDatas(
			List<Region> sourceDatas, List<Region> customDatas,
			List<String> indexList) {
		mSourceDatas = sourceDatas;
		mCustomDatas = customDatas;
		mIndexDatas = indexList;
		initSourceDatas();
		return this;
	}
}
