/*
 * Dismiss callback for the NetworkUtils2 keypad popup. It schedules DismissDelayTask to re-enable
 * the field after 500 ms and then reports onHidden to the listener when one is set.
 */
package keyboard;

import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {

    final EditText editText;
    final Context context;
    final PwdInputListener listener;

    DismissListener(EditText editText, Context context, PwdInputListener listener) {
        this.editText = editText;
        this.context = context;
        this.listener = listener;
    }

    public void onDismiss() {
        editText.postDelayed(new DismissDelayTask(this), 500);
        if (listener != null) {
            listener.onHidden();
        }
    }
}
