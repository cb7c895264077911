/*
 * A PLL row that inflates a fixed layout into itself with a left title, a right subtitle and a
 * right arrow icon, then fills both titles from the left_title and right_sub_title attributes. The
 * setters ignore null or empty text, so they cannot clear a title once set.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.velreren.android.video.ui.account.R;

import passport.util.PBUtils;

public class PItemRow extends PLL {

	private PTV leftTitleView;
	private PTV rightTitleView;
	private ImageView    rightIconView;

	public PItemRow(Context context) {
		this(context, null);
	}

	public PItemRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PItemRow(Context context, AttributeSet attrs, int defStyle) {
		// super applies PLL's typed background before the row content is inflated.
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.psdk_item_row_layout, this);
		if (itemView != null) {
			leftTitleView = itemView.findViewById(R.id.psdk_item_row_left_title);
			rightTitleView = itemView.findViewById(R.id.psdk_item_row_right_title);
			rightIconView = itemView.findViewById(R.id.psdk_item_row_right_icon);
			if (rightIconView != null) {
				rightIconView.setImageResource(R.drawable.vector_base_arrow_right);
				// Tints the arrow with one of two literal colours using SRC_IN, which keeps the
				// vector's shape and replaces its colour.
				rightIconView.setColorFilter(PBUtils.isCustomLayerActive() ?
						0x80FFFFFF :
						0x80000000, PorterDuff.Mode.SRC_IN);
			}
		}

		// defStyle is passed as the default style attribute, so the titles can also come from a
		// theme style.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PItemRow, defStyle, 0);
		String leftTitle = array.getString(R.styleable.PItemRow_left_title);
		String rightSubTitle = array.getString(R.styleable.PItemRow_right_sub_title);
		array.recycle();

		setLeftTitle(leftTitle);
		setRightSubTitle(rightSubTitle);
	}

	/**
	 * Does nothing when the icon view was not found in the inflated layout.
	 */
	public void setRightIconVisibility(int visibility) {
		if (rightIconView != null) {
			rightIconView.setVisibility(visibility);
		}
	}

	public void setRightSubTitle(String subTitle) {
		if (rightTitleView != null && !PBUtils.isNullOrEmpty(subTitle)) {
			rightTitleView.setText(subTitle);
		}
	}

	public void setLeftTitle(String title) {
		if (leftTitleView != null && !PBUtils.isNullOrEmpty(title)) {
			leftTitleView.setText(title);
		}
	}
}
