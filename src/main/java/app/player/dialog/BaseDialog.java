package app.player.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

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
}
