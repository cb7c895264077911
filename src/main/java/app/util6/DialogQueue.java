package app.util6;

import android.app.Activity;

import com.velreren.video.child.view.BaseDialog;

import java.util.LinkedList;

import logging.Logger2;

/**
 * The home screen's pop-ups, shown one at a time in the order they were queued. The next dialog
 * comes up when the current one reports its dismissal. A dialog that is not eligible is dropped; a
 * suppressed one is only checked; one that cannot show yet (its activity is saving its state) waits
 * for showDeferredFor. enabled records that the ad information the dialogs read has arrived.
 */
public final class DialogQueue {
    private static final DialogQueue INSTANCE = new DialogQueue();

    private final LinkedList<BaseDialog> queue = new LinkedList<>();
    private BaseDialog current;
    private BaseDialog deferred;
    private boolean enabled;

    private DialogQueue() {
    }

    public static DialogQueue getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** True while a queued dialog is on screen. */
    public boolean isShowing() {
        return current != null;
    }

    /** Only one dialog shows at a time: another class is held back while one is up. */
    public boolean shouldShowDialog(String dialogName) {
        return current == null || current.getClass().getSimpleName().equals(dialogName);
    }

    public void addDialog(BaseDialog dialog) {
        queue.addLast(dialog);
    }

    public void addDialogToFront(BaseDialog dialog) {
        queue.addFirst(dialog);
    }

    /** Shows the first queued dialog that is eligible; does nothing while one is up. */
    public void showNext() {
        if (current != null) {
            return;
        }
        while (!queue.isEmpty()) {
            BaseDialog dialog = queue.removeFirst();
            if (!dialog.isDialogShowing() || dialog.isSuppressed()) {
                continue;
            }
            if (!dialog.canShow()) {
                deferred = dialog;
                return;
            }
            show(dialog);
            return;
        }
    }

    private void show(BaseDialog dialog) {
        current = dialog;
        Logger2.debug("main_dialog", "show dialog - " + dialog.getClass().getSimpleName());
        dialog.setDismissListener(() -> {
            if (current == dialog) {
                current = null;
                showNext();
            }
        });
        dialog.show();
    }

    /** Shows the dialog held back for this activity, now that it can show again. */
    public void showDeferredFor(Activity activity) {
        BaseDialog dialog = deferred;
        if (dialog == null || dialog.getBaseActivity() != activity || current != null) {
            return;
        }
        if (dialog.canShow()) {
            deferred = null;
            show(dialog);
        }
    }

    /** Drops every dialog that belongs to the destroyed activity. */
    public void onActivityDestroyed(Activity activity) {
        queue.removeIf(dialog -> dialog.getBaseActivity() == activity);
        if (deferred != null && deferred.getBaseActivity() == activity) {
            deferred = null;
        }
        if (current != null && current.getBaseActivity() == activity) {
            current = null;
        }
    }
}
