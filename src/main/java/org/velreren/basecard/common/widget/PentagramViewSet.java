/*
 * Lays out a row of PentagramView children whose count, size, spacing and colors come from XML
 * attributes. The constructor parses those attributes and, when the count is positive, calls
 * setChildCount to trim or append children until exactly that many remain. Each child gets its
 * styling only when it is created.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class PentagramViewSet extends LinearLayout {

	/**
	 * Read only from XML; 0 creates no children.
	 */
	protected int childNum = 0;
	/**
	 * Both stay 0 without attributes; when attributes are present, missing values default to a 40
	 * px size and a 10 px margin.
	 */
	protected int childSize = 0;
	protected int childMargin = 0;

	protected int childBackColor = 0;
	protected int childFillColor = 0;
	protected int childBorderColor = 0;
	protected int childBorderWidth = 4;

	public PentagramViewSet(Context context) {
		this(context, null);
	}

	public PentagramViewSet(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PentagramViewSet(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(context, attrs);
		if (childNum > 0) {
			setChildCount(childNum);
		}
	}

	private void parseAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			Context plugincontext = ContextUtils.getResourceContext(context);
			ResourcesToolForPlugin mResourcesTool = ContextUtils.getResourcesTool(context);
			TypedArray a = plugincontext.obtainStyledAttributes(attrs, mResourcesTool.getResourceForStyleables("PentagramViewSet"));
			if (a != null) {
				childBackColor = a.getColor(mResourcesTool.getResourceForStyleable("PentagramViewSet_child_back_color"), 0);
				childFillColor = a.getColor(mResourcesTool.getResourceForStyleable("PentagramViewSet_child_fill_color"), 0);
				childBorderColor = a.getColor(mResourcesTool.getResourceForStyleable("PentagramViewSet_child_border_color"), 0);
				childBorderWidth = a.getDimensionPixelSize(mResourcesTool.getResourceForStyleable("PentagramViewSet_child_border_width"), 4);
				childMargin = a.getDimensionPixelSize(mResourcesTool.getResourceForStyleable("PentagramViewSet_child_margin"), 10);
				childSize = a.getDimensionPixelSize(mResourcesTool.getResourceForStyleable("PentagramViewSet_child_size"), 40);
				childNum = a.getInteger(mResourcesTool.getResourceForStyleable("PentagramViewSet_child_num"), 0);

				a.recycle();
			}
		}
	}

	/**
	 * Example with those defaults: a count of 5 on an empty layout adds five square 40 px stars
	 * with four 10 px gaps, spanning 5*40 + 4*10 = 240 px. Children that already exist keep their
	 * old styling.
	 */
	protected void setChildCount(int count) {
		int childCount = getChildCount();

		if (childCount > count) {
			for (int ii = 0; ii < childCount - count; ii++) {
				// Always removes the current last child, so the first count children remain.
				removeViewAt(getChildCount() - 1);
			}
		} else if (count > childCount) {
			for (int ii = 0; ii < (count - childCount); ii++) {
				PentagramView child = new PentagramView(getContext());

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.width = childSize;
				params.height = childSize;
				// Checked against the live child count, so only the first child in the layout has
				// no leading margin.
				if (getChildCount() > 0) {
					params.leftMargin = childMargin;
				}

				child.setBackColor(childBackColor);
				child.setBorderColor(childBorderColor);
				child.setBorderWidth(childBorderWidth);
				child.setFillColor(childFillColor);
				addView(child, params);
			}
		}
	}

}
