/*
 * Callback taking the formatted date that DatePickerDialog2 passes on confirm.
 */
package app.debug2;

public interface DateSelectListener {
    void onDateSelected(String dateStr);
}
