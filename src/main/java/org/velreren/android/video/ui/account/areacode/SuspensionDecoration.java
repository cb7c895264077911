/*
 * Draws grouped section headers for a region list in a RecyclerView. getItemOffsets reserves
 * mTitleHeight of space above each row that starts a group. onDraw paints a divider under every
 * visible row and writes the header text into that space. onDrawOver paints a header for the first
 * visible row, pinned to the top of the list. Rows from position 1 up to mCustomDatas.size() form
 * the common-region group, which is labelled at position 1 with a string resource; later rows are
 * grouped by the first character of regionLetters. Position 0, positions past the end of mDatas,
 * and a null or empty mDatas get no header.
 */
package org.velreren.android.video.ui.account.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

import org.velreren.android.video.ui.account.R;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {

	private Paint mPaint;
	private Context mContext;
	private List<Region> mDatas;

	private int mTitleHeight;
	private Drawable mDivider;
	/**
	 * Equals 20dp converted to pixels, which is added to the font size to form the header height.
	 */
	private int dividerMarginHeight;
	private float marginLeft; //标题文字左侧的间距
	private static int COLOR_TITLE_FONT = Color.parseColor("#999999"); //字体颜色
	private static int mTitleFontSize;
	private Rect mBounds;
	/**
	 * Only the size of this list is read; it marks the first index of the letter groups.
	 */
	private List<Region> mCustomDatas;

	public SuspensionDecoration(Context context, List<Region> mDatas, List<Region> fixedData, int cardHeadDivider) {
		mContext = context;
		this.mDatas = mDatas;
		this.mCustomDatas = fixedData;
		marginLeft = context.getResources().getDimension(R.dimen.psdk_area_selected_margin_left);
		mPaint = new Paint();
		mBounds = new Rect();
		dividerMarginHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
		mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
		// For example, at a display density of 2.0, 20dp gives 40px and 14dp gives 28px, so
		// mTitleHeight is 68px.
		mTitleHeight = dividerMarginHeight + mTitleFontSize;
		// cardHeadDivider is a drawable resource id, and the drawable's intrinsic height sets the
		// thickness of the divider drawn under each row.
		mDivider = context.getResources().getDrawable(cardHeadDivider);
		mPaint.setTextSize(mTitleFontSize);
		mPaint.setAntiAlias(true);
	}


	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		//绘制区域标题
		super.onDraw(c, parent, state);

		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);

			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider sits just below the child's bottom margin and spans the width inside the
			// list's padding.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);

			int position = params.getViewLayoutPosition();
			//以下过滤掉被adapter增加的headerview
			if (mDatas != null && !mDatas.isEmpty()) {
				// Position 0 and any position outside mDatas are skipped, so neither gets a
				// header.
				if (position > mDatas.size() - 1 || position < 1) {
					continue;
				}
				// 增加容错
				if (position <= 0) {
					continue;
				}

				if (position == 1) { //常用区域标题
					drawTitleArea(c, left, right, child, params, position);

				} else if (position >= mCustomDatas.size()) { //开始新的区域标题

					//用首字母当作区域名
					if (position != mCustomDatas.size() && (mDatas.get(position).regionLetters == null || mDatas.get(position).regionLetters.substring(0, 1).equals(mDatas.get(position - 1).regionLetters.substring(0, 1)))) {
						// A row past the first letter row is skipped when regionLetters is null or
						// its first letter matches the previous row's. The row at exactly
						// mCustomDatas.size() always gets a header, because the first clause is
						// false there.
						continue;
					}
					drawTitleArea(c, left, right, child, params, position);
				}
			}
		}
	}

	private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
		mPaint.setColor(COLOR_TITLE_FONT);
		String sticky;
		//用首字母当作区域名
		sticky = mDatas.get(position).regionLetters.substring(0, 1);
		//常用区域
		if (position == 1) {
			sticky = mContext.getResources().getString(R.string.psdk_phone_register_common_region);
		}
		mPaint.getTextBounds(sticky, 0, sticky.length(), mBounds);
		// The baseline sits at the child's top edge minus its top margin, which is inside the gap
		// reserved by getItemOffsets, then moves down by a quarter of marginLeft.
		c.drawText(sticky, marginLeft, child.getTop() - params.topMargin + (marginLeft / 4), mPaint);

	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// The cast requires a LinearLayoutManager; any other layout manager throws here.
		int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
		if (mDatas != null && !mDatas.isEmpty()) {
			if (position > mDatas.size() - 1 || position < 1) {
				return;
			}

			String tag = mDatas.get(position).regionLetters.substring(0, 1);
			//常用区域
			if (position < mCustomDatas.size()) {
				// Any first visible position below mCustomDatas.size() shows the common-region
				// label instead of a letter.
				tag = mContext.getResources().getString(R.string.psdk_phone_register_common_region);
			}

			View child = parent.findViewHolderForLayoutPosition(position).itemView;
			boolean flag = false;
			if (position + 1 < mDatas.size()) {
				if (position >= mCustomDatas.size()
						&& !tag.equals(mDatas.get(position + 1).regionLetters.substring(0, 1))) {//新区域的title
					// This applies when the first visible row is the last row of its letter group.
					// Once that row's bottom rises above mTitleHeight, the canvas shifts up so the
					// next group pushes the pinned header out. For example, with top -50 and
					// height 100 the bottom is 50, and with a title height of 68 the delta is -18.
					if (child.getHeight() + child.getTop() < mTitleHeight) {
						c.save();
						flag = true;
						int delta = (child.getHeight() + child.getTop()) - mTitleHeight;
						c.translate(0, delta);
					}
				}
			}

			mPaint.setColor(Color.parseColor("#F2FFFFFF"));
			c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);
			mPaint.setColor(COLOR_TITLE_FONT);
			mPaint.getTextBounds(tag, 0, tag.length(), mBounds);

			// For example, a title height of 68 and a text height of 20 give a delta of 24, which
			// is subtracted from the baseline.
			float delta = (mTitleHeight / 2.0F) - (mBounds.height() / 2.0F); //字体相对区域居中

			c.drawText(tag, marginLeft, parent.getPaddingTop() + mTitleHeight + (marginLeft / 4) - delta, mPaint);

			// Restore runs only when save ran, which keeps the canvas save and restore calls
			// paired.
			if (flag) {
				c.restore();
			}
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
		if (mDatas != null && !mDatas.isEmpty()) {
			if (position > mDatas.size() - 1 || position <= 0) {
				return;
			}

			if (position == 1) { //常用区域
				outRect.set(0, mTitleHeight, 0, 0);

			} else if (position >= mCustomDatas.size()) {
				// The first row of the letter groups always gets a header, whatever its letter.
				if (position == mCustomDatas.size()) {
					outRect.set(0, mTitleHeight, 0, 0);
				} else {
					if (mDatas.get(position).regionLetters.substring(0, 1) == null || mDatas.get(position).regionLetters.substring(0, 1).equals(mDatas.get(position - 1).regionLetters.substring(0, 1))) {
						return;
					}
					outRect.set(0, mTitleHeight, 0, 0);
				}
			}
		}
	}

}
