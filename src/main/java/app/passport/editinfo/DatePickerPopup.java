package app.passport.editinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import passport.util.PBUtils;

/**
 * The profile page's birthday picker: a full-screen popup with a date picker, a cancel and a
 * confirm button. Confirm hands the picked date (0-based month) to the date listener, and both
 * buttons tell the confirm listener which of them closed the popup (for the page's pingbacks).
 */
public class DatePickerPopup extends PopupWindow {

    /** Hears whether the popup was closed by confirming (true) or cancelling (false). */
    public interface DateConfirmListener {
        void onDateConfirmed(boolean isConfirm);
    }

    /** month is 0-based, as for DatePicker.updateDate. */
    public DatePickerPopup(Activity activity, final DateConfirmListener confirmListener,
                           final DatePickerDialog.OnDateSetListener dateSetListener, int year, int month, int day) {
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout root = (FrameLayout) getContentView();
        root.setBackgroundColor(0x80000000);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, panelParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int padding = PBUtils.dipToPx(16);
        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(padding, padding, padding, padding);
        TextView confirm = new TextView(activity);
        confirm.setText(android.R.string.ok);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setGravity(Gravity.END);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);

        final DatePicker datePicker = new DatePicker(activity);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.updateDate(year, month, day);
        panel.addView(datePicker);

        cancel.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onDateConfirmed(false);
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (dateSetListener != null) {
                dateSetListener.onDateSet(null, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
            if (confirmListener != null) {
                confirmListener.onDateConfirmed(true);
            }
        });
    }
}
