/*
 * Shows a full-screen dialog holding a CartoonDatePicker and reports the confirmed date as a
 * string. onCreateView inflates the layout and keeps the picker, then onViewCreated calls
 * initDatePicker, which limits the range to the twelve years up to now, preselects the current
 * child's birthday or today, and wires both buttons to onClick. Confirm formats the picked date
 * and passes it to the listener set through setListener. Both buttons end in dismiss, which also
 * drops the listener.
 */
package app.debug2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.teldetix.video.view.widget.CartoonDatePicker;

import app.resources7.ResourceIds;

public class DatePickerDialog2 extends DialogFragment implements View.OnClickListener {

    private CartoonDatePicker datePicker;

    private DateSelectListener listener;

    @Override
    public void dismiss() {
        // Dismissing while allowing state loss avoids the IllegalStateException a normal dismiss
        // throws after the host has saved its state. Clearing the listener afterwards means no
        // later click can call back into the caller.
        super.dismissAllowingStateLoss();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.confirmButton){
            try {
                long dateTime = datePicker.getCalendarView().getDate();
                // %tF renders the millisecond value as a four-digit year, month and day joined by
                // hyphens, with month and day zero-padded.
                String date = String.format("%tF", dateTime);
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }catch (UnsupportedOperationException e){
                e.printStackTrace();
            }
            // Reached even when reading the date threw UnsupportedOperationException, so confirm
            // still closes the dialog, only without a callback in that case.
            dismiss();
        }else if(id == R.id.cancelButton){
            try {
                dismiss();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    // Preselects the child's birthday and limits the range to the last 12 years
    private void initDatePicker(View rootView) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);

        UsercontrolDataNew.ChildData data =  UserControlDataOperator.getInstance().getCurrentChild();
        // With no current child the birthday is empty, and "".split("-") yields one element, so
        // the length check below fails and today's date is kept.
        String birthday = data != null? data.birthday : "";
        String[] strings = birthday.split("-");
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (strings.length == 3) {
            year = Integer.valueOf(strings[0]);
            // Calendar months count from zero, so a stored month of 3 becomes 2.
            monthOfYear = Integer.valueOf(strings[1]) - 1;
            dayOfMonth = Integer.valueOf(strings[2]);
        }
        datePicker.setCalendarViewShown(false);
        try {
            datePicker.setMaxDate(date.getTime());

            calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(date);
            // A fresh calendar is used so the minimum keeps today's month and day and moves back
            // only by the year.
            calendar.set(calendar.get(Calendar.YEAR) - 12, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePicker.setMinDate(calendar.getTimeInMillis());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        calendar.set(year, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // A null listener means the picker reports no changes while scrolling; the value is read
        // only on confirm.
        datePicker.init(year, monthOfYear, dayOfMonth, null);
        datePicker.setDividerColor(Color.parseColor("#00d059"));
        TextView tvOk = rootView.findViewById(R.id.confirmButton);
        TextView tvCancel = rootView.findViewById(R.id.cancelButton);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public static DatePickerDialog2 newInstance(String title){
        DatePickerDialog2 dialog = new DatePickerDialog2();
        Bundle bundle = new Bundle();
        bundle.putString("date-title",title);
        dialog.setArguments(bundle);
        return dialog;
    }

    public DatePickerDialog2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, R.style.dialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the same style, sized to fill the screen, cancelled by an
        // outside touch, and with the soft keyboard kept hidden.
        Dialog dialog = new Dialog(getActivity(), R.style.dialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.dialogBackground)));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.datePickerDialog, container, false);
        datePicker = rootView.findViewById(R.id.datePicker);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDatePicker(view);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }
}
