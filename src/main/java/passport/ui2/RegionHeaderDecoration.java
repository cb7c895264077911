/*
 * Draws section headers and dividers for the region list, and keeps the current section header
 * pinned at the top while scrolling. Row 0 gets no header. Row 1 starts the common-regions
 * section, labelled with the psdk_phone_register_common_region string. Rows from
 * commonRegions.size() + 1 onward form the full list, with a header at its first row and wherever
 * regionFirstLetters differs from the row before. getItemOffsets reserves headerHeight above each
 * header row, onDraw paints dividers and header text into that space, and onDrawOver paints the
 * pinned header, sliding it up as a letter group's last row leaves the top. regions is indexed by
 * adapter position, so it must match the adapter's data.
 */
package passport.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.PassportEnv;

import java.util.List;

import org.velreren.android.video.ui.account.R;

import theme.ThemeConfig;
import theme.ThemeManager;
import passport.util.PBUtils;

public class RegionHeaderDecoration extends RecyclerView.ItemDecoration {

	private final Context context;
	private final List<Region> regions;
	private final List<Region> commonRegions;
	/**
	 * One Paint serves every draw. Its color is set again before each use because onDrawOver
	 * switches it to the background color.
	 */
	private final Paint paint;
	private final float leftMargin;
	private final boolean nightMode;
	private final int headerHeight;
	private final Drawable divider;
	private final Rect textBounds;
	private final int textColor;

	public RegionHeaderDecoration(Context context, List<Region> regions, List<Region> commonRegions, boolean nightMode){

		this.context = context;
		ThemeConfig config = ThemeManager.getInstance().getTheme();
		textColor = PBUtils.parseColor(config.textColor);
		this.regions = regions;
		this.commonRegions = commonRegions;
		this.leftMargin = context.getResources().getDimension(R.dimen.psdk_area_selected_margin_left);
		paint = new Paint();
		textBounds = new Rect();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
		int nort_ui_size = 15;
		if (PassportEnv.isLargeFontMode() == true) {
			nort_ui_size = 21;
		}
		int finalFontSize = nort_ui_size;
		// A configured "base_font_size_3-2" size replaces the 15 or 21 chosen above.
		if (PassportEnv.useConfiguredFontSize()) {
			float fontMin = PassportEnv.getFontSize("base_font_size_3-2");
			finalFontSize = (int)fontMin;
		}

		int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, finalFontSize, context.getResources().getDisplayMetrics());
		// Example at density 2 with the default 15: padding 40 px plus font 30 px gives
		// headerHeight 70. Large-font 21 gives 40 + 42 = 82.
		headerHeight = padding + fontSize;
		String colorStr = nightMode ? config.bgColorNight : config.bgColor;
		// The divider, like the pinned header's background in onDrawOver, uses the theme
		// background for night or day as nightMode says.
		divider = new ColorDrawable(PBUtils.parseColor(colorStr));
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		this.nightMode = nightMode;
	}

	private void drawHeader(Canvas c, View itemView, RecyclerView.LayoutParams params, int position){
		paint.setColor(textColor);
		String regionFirstLetters = regions.get(position).regionFirstLetters;
		// Row 1 always shows the common-regions label instead of its own letters.
		if(position == 1){
			regionFirstLetters = context.getResources().getString(R.string.psdk_phone_register_common_region);
		}
		paint.getTextBounds(regionFirstLetters, 0, regionFirstLetters.length(), textBounds);
		// Drawn at x = leftMargin, with the baseline at the child's top, minus its top margin,
		// plus a quarter of leftMargin.
		c.drawText(regionFirstLetters, leftMargin, itemView.getTop() - params.topMargin + (leftMargin / 4), paint);

	}
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		super.getItemOffsets(outRect, view, parent, state);
		RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();

		int adapterPosition = param.getViewAdapterPosition();
		if(regions != null && !regions.isEmpty()) {
			// Out-of-range positions get no offset. These include row 0 and
			// RecyclerView.NO_POSITION (-1).
			if (adapterPosition > regions.size() - 1 || adapterPosition <= 0){
				return;
			}
			if(adapterPosition == 1){
				//通用地区
				outRect.set(0, headerHeight, 0, 0);
			}else if(adapterPosition >= commonRegions.size() + 1){
				//全部地区
				//获取A和B之间的分割线,也需要处理(获取C和D之间的header)
				if(adapterPosition == commonRegions.size() + 1 || regions.get(adapterPosition).regionFirstLetters != null && !regions.get(adapterPosition).regionFirstLetters.equals(regions.get(adapterPosition - 1).regionFirstLetters)){
					// Example with 3 common regions: row 4 opens the full list and always gets
					// space. Row 7 gets space only when its letters differ from row 6, and null
					// letters never do.
					outRect.set(0, headerHeight, 0, 0);
				}
			}
		}
	}

	//只能利用getItemOffsets给分割线预相应位置的空间后，才能在onDraw中绘制对应的区域显示对应项
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

		super.onDraw(c, parent, state);
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		//普通分割线绘制
		for(int i = 0 ; i < childCount ; i++){
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// A divider goes under every visible child, from its bottom plus bottom margin, as
			// tall as the drawable's intrinsic height.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);

			int adapterPosition = params.getViewAdapterPosition();
			if(regions != null && !regions.isEmpty()) {
				// Same position rules as getItemOffsets, so header text is only drawn where space
				// was reserved for it.
				if (adapterPosition > regions.size() - 1 || adapterPosition < 1){
					continue;
				}
				//首位展示header
				if(adapterPosition == 1){
					drawHeader(c, child, params, adapterPosition);
				}else if(adapterPosition >= commonRegions.size() + 1) {
					//获取字母区域边界
					if (adapterPosition == commonRegions.size() + 1) {
						drawHeader(c, child, params, adapterPosition);
						continue;
					}
					if ((regions.get(adapterPosition).regionFirstLetters != null) && !regions.get(adapterPosition).regionFirstLetters.equals(regions.get(adapterPosition - 1).regionFirstLetters)) {
						drawHeader(c, child, params, adapterPosition);
					}
				}
			}
		}
	}

	//先调用onDraw，再调用onDrawOver
	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		//浮动
		LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
		// The cast requires the list to use a LinearLayoutManager.
		int adapterFirstVisiblePosition = manager.findFirstVisibleItemPosition();

		if(regions != null && !regions.isEmpty()) {
			// Nothing is pinned while row 0 is the first visible row, or when the position is
			// NO_POSITION or beyond the list.
			if (adapterFirstVisiblePosition > regions.size() - 1 || adapterFirstVisiblePosition < getFirstHeaderPosition()){
				return;
			}
			String regionFirstLetters = regions.get(adapterFirstVisiblePosition).regionFirstLetters;
			RecyclerView.ViewHolder viewHolder = parent.findViewHolderForLayoutPosition(adapterFirstVisiblePosition);
			View itemView = viewHolder.itemView;

			boolean flag = false;

			// The push starts from index commonRegions.size(). Example with headerHeight 70: the
			// first row's top is -50 and its height 100, so its bottom is 50 < 70. If the next
			// row's letters differ, the canvas moves up 20 and the pinned header slides out as the
			// next one arrives.
			if(adapterFirstVisiblePosition + 1 < regions.size() && adapterFirstVisiblePosition >= commonRegions.size() && !PBUtils.isNullOrEmpty(regionFirstLetters)
					&& !regionFirstLetters.equals(regions.get(adapterFirstVisiblePosition + 1).regionFirstLetters) && (itemView.getHeight() + itemView.getTop() < headerHeight)){
				//Canvas还有另外一个方法 translate，这个方法也是移动，但是与clipRect不同的是clipRect后续的操作都是居于最初的Canvas，而translate的位移是基于上一次位移的，同理此处save，restore的作用也就是个状态，指明范围而已
				c.save();
				// Records the save so restore runs only when a save was made.
				flag = true;
				//移动canvas，开始绘制title
				c.translate(0, itemView.getHeight() + itemView.getTop() - headerHeight);
			}

			ThemeConfig config = ThemeManager.getInstance().getTheme();
			String colorStr = nightMode ? config.bgColorNight : config.bgColor;
			paint.setColor(PBUtils.parseColor(colorStr));
			// The background band is headerHeight tall below the top padding and hides the rows
			// scrolling under it.
			c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);
			paint.setColor(textColor);
			// Rows 1 through commonRegions.size() pin the common label. Later rows pin their own
			// letters.
			if(adapterFirstVisiblePosition < getFirstHeaderPosition() + commonRegions.size()){
				//通用地区
				regionFirstLetters = context.getResources().getString(R.string.psdk_phone_register_common_region);
			}
			paint.getTextBounds(regionFirstLetters, 0, regionFirstLetters.length(), textBounds);
			// The baseline sits at the header band's bottom plus leftMargin/4, raised by half the
			// space left beside the text height. Example: headerHeight 70, text height 30,
			// leftMargin 40 gives paddingTop + 70 + 10 - 20 = paddingTop + 60.
			c.drawText(regionFirstLetters, leftMargin, parent.getPaddingTop() + headerHeight + (leftMargin / 4) - (headerHeight / 2.0f - textBounds.height() / 2.0f), paint);
			if(flag) {
				//还原画布为初始状态
				c.restore();
			}
		}
	}

	/**
	 * Row 0 never gets or pins a header. The check in onDrawOver and the common-label range both
	 * count from this position.
	 */
	private int getFirstHeaderPosition(){
		return 1;
	}
}
