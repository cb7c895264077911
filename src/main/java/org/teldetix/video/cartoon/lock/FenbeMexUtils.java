/*
 * Shows the parental lock dialog and pushes a listener onto ParentLockedUIEventNotify's stack, so
 * the close and success notifications reach the newest listener. The overloads differ in that
 * listener: the caller's own, a FenbeMexContextListener, or a FenbeMexDialogListener tied to the
 * dialog. They also differ in whether a dismiss listener is set and the dialog returned. Nothing
 * here pops the listener again.
 */
package org.teldetix.video.cartoon.lock;

import android.content.Context;
import android.content.DialogInterface;

import com.velreren.video.child.pingback.BabelStatics;

/**
 * 用于家长锁
 */
public class FenbeMexUtils {
    public static void showParentLockedDialog(Context context, IParentUnLockedListerer iParentUnLockedListerer) {
        new ParentalLockDialog(context, new BabelStatics()).show();
        ParentLockedUIEventNotify.getInstance().registerListener(iParentUnLockedListerer);
    }

    public static void showParentLockedDialog(Context context) {
        new ParentalLockDialog(context, new BabelStatics()).show();
        ParentLockedUIEventNotify.getInstance().registerListener(new FenbeMexContextListener(context));
    }

    /**
     * The dismiss listener is set before show, so it covers the dialog's whole lifetime.
     */
    public static ParentalLockDialog showParentLockedDialog(Context context, DialogInterface.OnDismissListener listener) {
        ParentalLockDialog dialog = new ParentalLockDialog(context, new BabelStatics());
        dialog.setOnDismissListener(listener);
        dialog.show();
        ParentLockedUIEventNotify.getInstance().registerListener(new FenbeMexDialogListener(dialog, context));
        return dialog;
    }

    public static ParentalLockDialog showParentLockedDialog(Context context, DialogInterface.OnDismissListener listener, IParentUnLockedListerer iParentUnLockedListerer) {
        ParentalLockDialog dialog = new ParentalLockDialog(context, new BabelStatics());
        dialog.setOnDismissListener(listener);
        dialog.show();
        ParentLockedUIEventNotify.getInstance().registerListener(iParentUnLockedListerer);
        return dialog;
    }
}
