/*
 * Full-screen popup that hosts a CustomDatePicker preset to the given year, month and day. Tapping
 * OK dismisses the popup and passes the picked date to the listener, with a null view and
 * DatePicker's zero-based month. The cancel label and a tap on the root layout only dismiss the
 * popup, so nothing is reported.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.CustomDatePicker;

public class DatePickerPopWindow extends PopupWindow {

    public DatePickerPopWindow(Activity context, final DatePickerDialog.OnDateSetListener onDataSetListener, int year, int month, int day) {
        // The popup fills the screen so that root_layout covers the area around the picker and can
        // catch taps outside it.
        super(context.getLayoutInflater().inflate(R.layout.psdk_date_modify_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout mLayoutPicker = (LinearLayout) getContentView().findViewById(R.id.ll_picker);
        TextView tvClose = (TextView) getContentView().findViewById(R.id.tv_cancel);
        TextView tvOK = (TextView) getContentView().findViewById(R.id.tv_sexy_ok);
        Calendar calendar = Calendar.getInstance();
        // The picker layout is inflated through a Holo Light themed wrapper, so it takes that
        // style whatever the activity's theme is.
        Context context2 = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(context).cloneInContext(context2);
        View fragmentView = localInflater.inflate(R.layout.psdk_fragment_date, null, false);
        final CustomDatePicker datePicker = (CustomDatePicker) fragmentView.findViewById(R.id.datePicker);
        // 当中包括 这样写之后，DatePicker就无法启动时就获取焦点
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The month is zero-based, as DatePicker expects, so callers pass Calendar-style months.
        datePicker.updateDate(year, month, day);

        // The inflated picker layout is placed into the ll_picker container of the popup's own
        // layout.
        mLayoutPicker.addView(fragmentView);
        //x号的点击事件
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OK
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The view argument is null, so the listener must work only with the year, the
                // zero-based month and the day.
                onDataSetListener.onDateSet(null, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        });
        //范围之外的点击事件
        getContentView().findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
