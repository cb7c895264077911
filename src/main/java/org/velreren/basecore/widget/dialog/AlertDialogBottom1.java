/*
 * AbstractAlertDialog subclass with only a context constructor; with no builder, its keys stay
 * null unless set directly.
 */
package org.velreren.basecore.widget.dialog;

import android.content.Context;

public class AlertDialogBottom1 extends AbstractAlertDialog {
    public AlertDialogBottom1(Context context) {
        super(context);
    }
}
