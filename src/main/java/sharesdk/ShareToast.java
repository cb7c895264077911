package sharesdk;

import android.content.Context;

/**
 * How the share module shows its toasts: by string resource, by text, or by text with the
 * caller's context. The app installs one through ToastHelper.setDelegate.
 */
public interface ShareToast {

    void toastById(Context context, int resId);

    void toastText(String msg);

    void toastTextInContext(Context context, String msg);
}
