/*
 * Restyles the three wheels of a platform DatePicker right after the superclass builds them. It
 * finds the month, day and year NumberPicker children through ids read from the platform's
 * internal R$id class, then opens private NumberPicker fields by reflection to set a light-gray
 * divider of height 1 and black text for both the editable field and the wheel Paint. Everything
 * runs in one try block in the constructor, so when a class, field or child is missing, the
 * exception is logged, the steps after it are skipped and changes already made stay applied.
 */
package com.iqiyi.pexui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import passport.util.PassportLog;

import java.lang.reflect.Field;

public class CustomDatePicker extends DatePicker {

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			// The ids are static int fields, so getInt(null) reads them; a missing class or field
			// throws and is logged below.
			Class<?> idClass = Class.forName("com.android.internal.R$id");
			Field month = idClass.getField("month");
			Field day = idClass.getField("day");
			Field year = idClass.getField("year");

			// findViewById returns null when no child has that id; the later Field.set or get on
			// that null target then throws NullPointerException, which is caught below.
			NumberPicker monthPicker = (NumberPicker) findViewById(month.getInt(null));
			NumberPicker dayPicker = (NumberPicker) findViewById(day.getInt(null));
			NumberPicker yearPicker = (NumberPicker) findViewById(year.getInt(null));

			Class<?> pickerClass = Class.forName("android.widget.NumberPicker");
			Field mSelectionDivider = pickerClass.getDeclaredField("mSelectionDivider");
			Field mSelectionDividerHeight = pickerClass.getDeclaredField("mSelectionDividerHeight");
			Field mInputText = pickerClass.getDeclaredField("mInputText");
			Field mSelectorWheelPaint = pickerClass.getDeclaredField("mSelectorWheelPaint");

			// These fields are private, so setAccessible has to come before any get or set,
			// otherwise they throw IllegalAccessException.
			mSelectionDivider.setAccessible(true);
			mSelectionDividerHeight.setAccessible(true);
			mInputText.setAccessible(true);
			mSelectorWheelPaint.setAccessible(true);

			// One LTGRAY drawable instance is shared by all three pickers.
			ColorDrawable color = new ColorDrawable(Color.LTGRAY);
			mSelectionDivider.set(monthPicker, color);
			mSelectionDivider.set(dayPicker, color);
			mSelectionDivider.set(yearPicker, color);

			// The height is written straight into the field as 1, with no density conversion.
			mSelectionDividerHeight.set(monthPicker, 1);
			mSelectionDividerHeight.set(dayPicker, 1);
			mSelectionDividerHeight.set(yearPicker, 1);

			// The editable field and the wheel Paint are colored separately, so both are set to
			// black.
			EditText monthEdit = (EditText) mInputText.get(monthPicker);
			EditText dayEdit = (EditText) mInputText.get(dayPicker);
			EditText yearEdit = (EditText) mInputText.get(yearPicker);

			monthEdit.setTextColor(Color.BLACK);
			dayEdit.setTextColor(Color.BLACK);
			yearEdit.setTextColor(Color.BLACK);

			((Paint) mSelectorWheelPaint.get(monthPicker)).setColor(Color.BLACK);
			((Paint) mSelectorWheelPaint.get(dayPicker)).setColor(Color.BLACK);
			((Paint) mSelectorWheelPaint.get(yearPicker)).setColor(Color.BLACK);
		} catch (ClassNotFoundException e) {
			// Each caught exception type is logged the same way with its message, and construction
			// still completes.
			PassportLog.logFormat("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		} catch (NoSuchFieldException e) {
			PassportLog.logFormat("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		} catch (IllegalAccessException e) {
			PassportLog.logFormat("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		} catch (IllegalArgumentException e) {
			PassportLog.logFormat("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		} catch (NullPointerException e) {
			PassportLog.logFormat("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		}

	}

}
