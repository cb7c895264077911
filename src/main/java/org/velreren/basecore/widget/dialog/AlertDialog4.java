/*
 * AlertDialog1 subclass with only a context constructor and no builder of its own.
 */
package org.velreren.basecore.widget.dialog;

import android.content.Context;

public class AlertDialog4 extends AlertDialog1 {
    public AlertDialog4(Context context) {
        super(context);
    }
}
