/*
 * Hosts a date picker in a full-screen dialog with a translucent background, for choosing a
 * child's birthday. onCreateView inflates the layout and keeps the picker, then onViewCreated
 * seeds it through setupDatePicker, so the picker field is set before it is used. The OK button
 * reads the chosen date as a year-month-day string and hands it to the listener set by
 * setListener. Either button closes the dialog, and closing always clears the listener.
 */
package com.velreren.video.child.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.data.UserControlDataOperator;
import org.teldetix.video.view.widget.CartoonDatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateDialogFragement extends DialogFragment implements View.OnClickListener{
    private CartoonDatePicker datePicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press may close the dialog; onCreateDialog also lets a touch outside close it.
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dateDialogStyle);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dateDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        // Full-screen layout plus the semi-transparent colour dims the page behind instead of
        // showing a small framed box.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.alpha_50)));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_layout, container, false);
        // Kept in a field because setupDatePicker and onClick both use it after this method
        // returns.
        datePicker = (CartoonDatePicker) view.findViewById(R.id.date_datepicker);
        return view;
    }

    /**
     * Sets the picker's start date, its allowed range and the button handlers; it needs the picker
     * found in onCreateView, so it runs from onViewCreated.
     */
    private void setupDatePicker(View view) {
        //获取当前的时间
        Calendar calendar= Calendar.getInstance(Locale.CHINA);
        Date currentTime = new Date();
        calendar.setTime(currentTime);


        //默认显示用户保存的生日或当天
        UsercontrolDataNew.ChildData childData=UserControlDataOperator.getInstance().getCurrentChild();
        // A missing child becomes an empty string, which splits to one element and so falls back
        // to today's date.
        String bd= childData != null ? childData.birthday:"";
        String[] bdlist = bd.split("-");

        //设置datepicker的初始值
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Only a three-part date replaces today. For "2015-06-09" this gives year 2015, month 5
        // (Calendar months start at 0) and day 9. A part that is not a number makes
        // Integer.valueOf throw NumberFormatException, which is not caught here.
        if(bdlist.length == 3){
            year=Integer.valueOf(bdlist[0]);
            month =Integer.valueOf(bdlist[1])-1;
            day=Integer.valueOf(bdlist[2]);
        }
        //隐藏日历控件
        if (Build.VERSION.SDK_INT >= 11) {
            datePicker.setCalendarViewShown(false);
        }

        //可选日期的范围
        try {
        // One day is 86,400,000 ms, and 280 days is 24,192,000,000 ms. That is past the int range,
        // so the (long) cast keeps the sum from overflowing.
        datePicker.setMaxDate(currentTime.getTime() + (long)24 * 60 * 60 * 1000 * 280);
        calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(currentTime);
            // The earliest date is the same month and day 13 years before today.
            calendar.set(calendar.get(Calendar.YEAR)-13,calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            datePicker.setMinDate(calendar.getTimeInMillis());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (ArrayIndexOutOfBoundsException e2){
            e2.printStackTrace();
        }
        calendar.set(year,calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        // With a null listener, date changes are not reported while scrolling; the value is read
        // only when OK is pressed.
        datePicker.init(year,month,day,null);
        datePicker.setDividerColor(Color.parseColor("#00d059"));
        TextView ok=(TextView)view.findViewById(R.id.date_ok);
        TextView cancel=(TextView)view.findViewById(R.id.date_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupDatePicker(view);
    }

    public static DateDialogFragement newInstance(String title) {
        DateDialogFragement fragment=new DateDialogFragement();
        Bundle bundle=new Bundle();
        bundle.putString("date-title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private DateCallback listener;

    public void setListener(DateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.date_ok:
                try {
                    // %tF formats the millisecond time as yyyy-MM-dd, e.g. 2015-06-09. If the
                    // calendar view throws UnsupportedOperationException, no date is sent, but the
                    // dialog still closes.
                    String date = String.format("%tF", datePicker.getCalendarView().getDate());
                    if (listener != null)
                        listener.onConfirm(date);
                }catch (UnsupportedOperationException e){
                    e.printStackTrace();
                }
                dismiss();
                break;
            case R.id.date_cancel:
                try{
                    dismiss();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void dismiss() {
        // Unlike dismiss, dismissAllowingStateLoss does not throw when called after the activity
        // saved its state. Clearing the listener stops a dismissed dialog from calling back or
        // holding on to it.
        super.dismissAllowingStateLoss();
        listener = null;
    }

}
