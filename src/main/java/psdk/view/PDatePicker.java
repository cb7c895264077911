/*
 * A DatePicker that changes its built-in number-picker columns right after construction, branching
 * on SDK level. Up to API 28 it hides the year column and recolours the dividers and text of the
 * month, day and year pickers by reflecting on internal ids and private NumberPicker fields; above
 * 28 it only hides the year column. The catch blocks only log or swallow errors, so a failed step
 * leaves the stock look.
 */
package psdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.passport2.PassportBridge;

import passport.util.PassportLog;

import java.lang.reflect.Field;

import passport.util.PBUtils;

public class PDatePicker extends DatePicker {
	
	public PDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Levels 28 and below get the full recolouring, which also hides the year column; higher
        // levels only hide it.
        if (Build.VERSION.SDK_INT <= 28) {
            tintPickerViews();
        } else {
            hideYearPicker();
        }
    }

    private void hideYearPicker() {
        try {
            // Reads the internal year id by reflection; any failure, including a null picker when
            // that id is absent from this layout, falls to the resource-lookup route.
            Class<?> r = Class.forName("com.android.internal.R$id");
            Field year = r.getField("year");
            NumberPicker yearPicker = findViewById(year.getInt(null));
            yearPicker.setVisibility(View.GONE);
        } catch (Throwable allEx) {
            hideYearPickerFallback();
        }
	}

    private void hideYearPickerFallback() {
        try {
            // getIdentifier returns 0 when no such id exists, and the method then leaves the
            // picker alone; any other error is swallowed.
            int yearId = Resources.getSystem().getIdentifier("year", "id", "android");
            if (yearId == 0) return;
            View yearPicker = findViewById(yearId);
            if (yearPicker != null) {
                yearPicker.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {}
    }
	
	private void tintPickerViews() {
		try {
			Class<?> r = Class.forName("com.android.internal.R$id");
			Field month = r.getField("month");
			Field day = r.getField("day");
			Field year = r.getField("year");
			
			NumberPicker monthPicker = findViewById(month.getInt(null));
			NumberPicker dayPicker = findViewById(day.getInt(null));
			NumberPicker yearPicker = findViewById(year.getInt(null));
			// Hidden here, yet still recoloured below along with the other two columns.
			yearPicker.setVisibility(View.GONE);
			
			Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");
			
			Field selectionDivider =  numberPickerClass.getDeclaredField("mSelectionDivider");
			Field selectionDividerHeight =  numberPickerClass.getDeclaredField("mSelectionDividerHeight");
			Field inputText = numberPickerClass.getDeclaredField("mInputText");
			Field selectorWheelPaintField = numberPickerClass.getDeclaredField("mSelectorWheelPaint");
			
			selectionDivider.setAccessible(true);
			selectionDividerHeight.setAccessible(true);
			inputText.setAccessible(true);
			selectorWheelPaintField.setAccessible(true);

			// One ColorDrawable instance is shared as the divider of all three pickers, and each
			// divider height is set to 1.
			ColorDrawable dividerDra = new ColorDrawable(0xffcccccc);
			selectionDivider.set(monthPicker, dividerDra);
			selectionDivider.set(dayPicker, dividerDra);
			selectionDivider.set(yearPicker, dividerDra);
			selectionDividerHeight.set(monthPicker, 1);
			selectionDividerHeight.set(dayPicker, 1);
			selectionDividerHeight.set(yearPicker, 1);
			EditText monthEditor = (EditText) inputText.get(monthPicker);
			EditText dayEditor = (EditText) inputText.get(dayPicker);
			EditText yearEditor = (EditText) inputText.get(yearPicker);
			// Chooses between two literals by dark mode of the PassportBridge context rather than
			// this view's context; the colour goes to each picker's input editor and to its wheel
			// Paint.
			int textColor = PBUtils.isDarkMode(PassportBridge.getContext()) ? 0xffffffff : 0xff000000;
			monthEditor.setTextColor(textColor);
			dayEditor.setTextColor(textColor);
			yearEditor.setTextColor(textColor);
			((Paint) selectorWheelPaintField.get(monthPicker)).setColor(textColor);
			((Paint) selectorWheelPaintField.get(dayPicker)).setColor(textColor);
			((Paint) selectorWheelPaintField.get(yearPicker)).setColor(textColor);
		} catch (ClassNotFoundException e) {
			// Failures are only logged at debug level; whatever was set before the failing step
			// stays applied.
			PassportLog.debug("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		} catch (NoSuchFieldException e) {
			PassportLog.debug("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		} catch (IllegalAccessException e) {
			PassportLog.debug("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		} catch (IllegalArgumentException e) {
			PassportLog.debug("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		} catch (NullPointerException e) {
			PassportLog.debug("CustomDatePicker", "CustomDatePicker:%s", e.getMessage());
		}
	}
}
