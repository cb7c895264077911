/*
 * Extends DatePicker to hide one spinner column based on the locale language, and lets callers
 * recolor each column's selection divider. Every constructor runs initPickers, which hides a
 * column inside the framework's nested LinearLayouts and stores the NumberPicker children in
 * pickers. setDividerColor later walks that list and swaps each picker's private divider drawable
 * through reflection, so it depends on initPickers having run.
 */
package org.teldetix.video.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util6.TextHelper;

public class CartoonDatePicker extends DatePicker {

	private List<NumberPicker> pickers;

	public CartoonDatePicker(Context context) {
		super(context);
		initPickers();
	}

	public CartoonDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPickers();

	}

	public CartoonDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPickers();
	}

	private void initPickers() {
		pickers = new ArrayList<NumberPicker>();
		// Both casts need the first child, and that child's first child, to be LinearLayouts. They
		// sit outside the try, so any other layout makes the constructor throw.
		LinearLayout mLinearLayout = (LinearLayout) ((LinearLayout) this
				.getChildAt(0)).getChildAt(0);
		// 控制天和月的显示
		String currentLanguage = getResources().getConfiguration().locale.getLanguage();
		// For language "en" the child at index 1 is hidden, and for any other value the child at
		// index 2; a missing child is skipped.
		if (!TextHelper.isNullString(currentLanguage) && currentLanguage.equals("en")) {
			if (mLinearLayout.getChildAt(1) != null) {
				mLinearLayout.getChildAt(1).setVisibility(View.GONE);
			}
		} else {
			if (mLinearLayout.getChildAt(2) != null) {
				mLinearLayout.getChildAt(2).setVisibility(View.GONE);
			}
		}
		// A child that is not a NumberPicker ends the loop through the catch, so pickers keeps
		// only the columns before it. The hidden column is still added.
		try {
			for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
				NumberPicker picker = (NumberPicker) mLinearLayout
						.getChildAt(i);
				pickers.add(i, picker);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDividerColor(int color) {
		for (int i = 0; i < pickers.size(); i++) {
			NumberPicker picker = pickers.get(i);
			try {
				// 通过反射替换 NumberPicker 的分割线
				Field pf = NumberPicker.class
						.getDeclaredField("mSelectionDivider");
				pf.setAccessible(true);
				ColorDrawable colorDrawable = new ColorDrawable(color);
				pf.set(picker, colorDrawable);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
