/*
 * Restyles the month, day and year spinners of the platform DatePicker by reflection, once, during
 * construction. It finds the three NumberPicker children through the framework's internal id
 * class. It then writes NumberPicker's private divider drawable and divider height fields, and
 * sets both the input text colour and the wheel paint colour to black. Any reflection failure or
 * null lookup is caught and logged, so construction still completes and the picker keeps whatever
 * styling was applied before the failure.
 */
package org.velreren.android.video.ui.account.view;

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
    private static final String TAG = "CustomDatePicker";
    private static final String TAG_FORMAT = "CustomDatePicker:%s";

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The nested id class holds public static int fields, so getField finds them and
            // getInt(null) reads them without an instance.
            Class<?> idClass = Class.forName("com.android.internal.R$id");
            Field monthField = idClass.getField("month");
            Field dayField = idClass.getField("day");
            Field yearField = idClass.getField("year");

            // In a layout that lacks these ids, findViewById returns null. The following Field.set
            // on a null target then throws NullPointerException, which the last catch handles.
            NumberPicker mMonthPicker = (NumberPicker) findViewById(monthField.getInt(null));
            NumberPicker mDayPicker = (NumberPicker) findViewById(dayField.getInt(null));
            NumberPicker mYearPicker = (NumberPicker) findViewById(yearField.getInt(null));
            // The fields are private to NumberPicker, so getDeclaredField plus setAccessible(true)
            // are needed before they can be read or written.
            Class<?> numclas = Class.forName("android.widget.NumberPicker");

            Field mSelectionDivider = numclas.getDeclaredField("mSelectionDivider");
            Field mSelectionDividerHeight = numclas.getDeclaredField("mSelectionDividerHeight");
            Field mInputText = numclas.getDeclaredField("mInputText");
            Field mSelectorWheelPaint = numclas.getDeclaredField("mSelectorWheelPaint");

            mSelectionDivider.setAccessible(true);
            mSelectionDividerHeight.setAccessible(true);
            mInputText.setAccessible(true);
            mSelectorWheelPaint.setAccessible(true);

            // One ColorDrawable instance is shared by all three pickers.
            ColorDrawable color = new ColorDrawable(-3355444);
            mSelectionDivider.set(mMonthPicker, color);
            mSelectionDivider.set(mDayPicker, color);
            mSelectionDivider.set(mYearPicker, color);

            // Field.set unboxes the Integer argument to write the int field.
            mSelectionDividerHeight.set(mMonthPicker, 1);
            mSelectionDividerHeight.set(mDayPicker, 1);
            mSelectionDividerHeight.set(mYearPicker, 1);

            EditText mte1, mte2, mte3;
            mte1 = (EditText) mInputText.get(mMonthPicker);
            mte2 = (EditText) mInputText.get(mDayPicker);
            mte3 = (EditText) mInputText.get(mYearPicker);

            // The EditText shows the selected value and the Paint draws the surrounding wheel
            // values, so both are set to make every number render black.
            mte1.setTextColor(Color.BLACK);
            mte2.setTextColor(Color.BLACK);
            mte3.setTextColor(Color.BLACK);
            ((Paint) mSelectorWheelPaint.get(mMonthPicker)).setColor(Color.BLACK);
            ((Paint) mSelectorWheelPaint.get(mDayPicker)).setColor(Color.BLACK);
            ((Paint) mSelectorWheelPaint.get(mYearPicker)).setColor(Color.BLACK);
        } catch (ClassNotFoundException e) {
            // Each catch only logs, so no reflection error escapes the constructor and breaks
            // layout inflation.
            PassportLog.d(TAG, TAG_FORMAT, e.getMessage());
        } catch (NoSuchFieldException e) {
            PassportLog.d(TAG, TAG_FORMAT, e.getMessage());
        } catch (IllegalAccessException e) {
            PassportLog.d(TAG, TAG_FORMAT, e.getMessage());
        } catch (IllegalArgumentException e) {
            PassportLog.d(TAG, TAG_FORMAT, e.getMessage());
        } catch (NullPointerException e) {
            PassportLog.d(TAG, TAG_FORMAT, e.getMessage());
        }
    }
}
