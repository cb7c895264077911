/*
 * Implements the share toast interface by showing text toasts through ToastUtils. When no context
 * is given, it falls back to the application context from QyContext.
 */
package app.toast;

import android.content.Context;

import sharesdk.ShareToast;

import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;

public class DefaultToaster implements ShareToast {
    @Override
    public void toastById(Context context, int resId) {
        if (context == null) {
            context = QyContext.getAppContext();
        }
        // The resource id is resolved to a string on the chosen context before the toast is shown.
        ToastUtils.showStringToast(context, context.getString(resId));
    }

    @Override
    public void toastText(String message) {
        ToastUtils.showStringToast(QyContext.getAppContext(), message);
    }

    @Override
    public void toastTextInContext(Context context, String message) {
        ToastUtils.showStringToast(context != null ? context : QyContext.getAppContext(), message);
    }
}
