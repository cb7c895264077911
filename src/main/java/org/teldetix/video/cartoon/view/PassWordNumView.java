/*
 * Shows a ten-key digit pad as a five-column grid and reports each tapped digit to a listener.
 * initView inflates the layout and sets up the grid, the spacing decoration and the adapter. The
 * adapter binds keys 1 to 9, then 0. On a tap it reads the outer view's listener through
 * getListener at that moment, so setListener works whether it is called before or after the pad is
 * shown.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.view.FontTextView;

import com.velreren.baselib.utils.ui.ScreenTool;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

/**
 * 密码控件界面
 */
public class PassWordNumView extends FrameLayout {
	private RecyclerView recyclerView;
	private NumAdapter adapter;


	public PassWordNumView(Context context) {
		this(context, null);
	}

	public PassWordNumView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public PassWordNumView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}


	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.password_num_layout, this, true);
		recyclerView = view.findViewById(R.id.passwordNumList);
		// Five columns and ten items give two rows: 1 to 5 on top, and 6 to 9 then 0 below.
		GridLayoutManager manager = new GridLayoutManager(context, 5);
		recyclerView.setLayoutManager(manager);
		// 根据横竖屏，设置item的间隔
		int dimensionPixelSize = ScreenTool.isLandscape(context) == true ? getResources().getDimensionPixelSize(R.dimen.numSideSpacingLandscape) : getResources().getDimensionPixelSize(R.dimen.numSideSpacingPortrait);
		int dimension2 = getResources().getDimensionPixelSize(R.dimen.numTopSpacing);
		// The side spacing goes on both the left and the right of every key, so neighbouring keys
		// end up twice that value apart.
		recyclerView.addItemDecoration(new ItemSpacingDecoration(5, dimensionPixelSize, dimension2));
		adapter = new NumAdapter();
		recyclerView.setAdapter(adapter);
	}

	private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
		private int columns;
		private int sideSpacing;//左右间距
		private int topSpacing;//垂直间距

		public ItemSpacingDecoration(int columns, int sideSpacing, int topSpacing) {
			this.columns = columns;
			this.sideSpacing = sideSpacing;
			this.topSpacing = topSpacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			int column = position % columns;
			outRect.left = outRect.right = sideSpacing;
			// Only the second row (positions 5 to 9) gets a top offset, so the first row sits
			// flush with the top of the list.
			if (position >= columns) {
				outRect.top = topSpacing;
			}
		}
	}

	private class NumAdapter extends RecyclerView.Adapter<NumAdapter.NumViewHolder> {

		@Override
		public NumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.password_num_item_layout, parent, false);
			return new NumViewHolder(view);
		}

		@Override
		public void onBindViewHolder(NumViewHolder holder, int position) {
			// The last slot maps to zero: positions 0 to 8 show 1 to 9, and position 9 shows 0.
			final int num = position == 9 ? 0 : position + 1;
			holder.numText.setText(String.valueOf(num));
			// num is captured on each bind, so a recycled holder reports the digit it was last
			// bound to. With no listener set, a tap does nothing.
			holder.itemView.setOnClickListener(v -> {
				if (getListener(getOuter()) != null) {
					getListener(getOuter()).onNumSelected(num);
				}
			});
		}

		@Override
		public int getItemCount() {
			// The count is fixed at ten; changing it also means changing the position-to-digit
			// mapping in onBindViewHolder.
			return 10;
		}

		private PassWordNumView getOuter() {
			return PassWordNumView.this;
		}

		class NumViewHolder extends RecyclerView.ViewHolder {
			FontTextView numText;

			NumViewHolder(View itemView) {
				super(itemView);
				numText = itemView.findViewById(R.id.passwordNumText);
			}
		}
	}


	public interface OnNumSelectListener {
		void onNumSelected(int num);
	}

	private OnNumSelectListener listener;

	public void setListener(OnNumSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Static accessor that lets the inner adapter reach the outer view's listener field.
	 */
	private static OnNumSelectListener getListener(PassWordNumView view) {
		return view.listener;
	}

}
