/*
 * Shows the shortcut-created toast with the application context; ShortcutCreateTask posts it to
 * the UI thread once the pin is confirmed.
 */
package app.sharechannel;

import com.velreren.video.child.R;
import app.toast.ToastHelper;
import org.velreren.context.QyContext;

class ShortcutSuccessToast implements Runnable {
    final ShortcutCreateTask task;

    ShortcutSuccessToast(ShortcutCreateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastHelper.showToastRes(QyContext.getAppContext(), R.string.shortcutCreated);
    }
}
