package app.player.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A themed dialog that keeps the activity it was opened from; activity is null when the context
 * is no Activity.
 */
public class BaseDialog extends Dialog {
    protected Activity activity;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The base window setup: full width at the bottom of the screen. Subclasses add to the
     * returned window (animations) and call this before show.
     */
    protected Window configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return window;
    }
}
