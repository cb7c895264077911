/*
 * Dismiss callback for the PayUtils keypad popup. It hides the system keyboard on the field,
 * schedules CompatDismissDelayTask to re-enable the field 500 ms later, and then reports onHidden
 * to the listener if one is set.
 */
package keyboard;

import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;

final class CompatDismissListener implements PopupWindow.OnDismissListener {

    final EditText editText;
    final Context context;
    final PwdInputListener listener;

    CompatDismissListener(EditText editText, Context context, PwdInputListener listener) {
        this.editText = editText;
        this.context = context;
        this.listener = listener;
    }

    public void onDismiss() {
        PayUtils.hideSoftInput(editText);
        editText.postDelayed(new CompatDismissDelayTask(this), 500);
        if (listener != null) {
            listener.onHidden();
        }
    }
}
