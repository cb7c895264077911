package org.velreren.basecore.widget.snackbar;

import android.content.Context;

import app.resources3.LayoutIds;

/**
 * Same layout and height as Snackbar1.
 */
@Deprecated
public class Snackbar4 extends BaseSnackbar {

    public Snackbar4(Context context) {
        super(context);
    }

    /**第一种*/
    @Override
    public int getBackgroundRes() {return LayoutIds.snackbarBgOne;}
}
