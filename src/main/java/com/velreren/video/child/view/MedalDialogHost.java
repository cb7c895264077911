/*
 * Contract for a host that can show the medal dialog, report its state and expose its activity.
 */
package com.velreren.video.child.view;

import com.velreren.video.child.utils.BaseMainActivity;

public interface MedalDialogHost {
    boolean canShow();

    void setDismissListener(BaseDialog.DismissListener listener);

    void show();

    boolean isDialogShowing();

    BaseMainActivity getBaseActivity();
}
