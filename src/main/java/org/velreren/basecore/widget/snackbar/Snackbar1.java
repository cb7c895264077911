package org.velreren.basecore.widget.snackbar;

import android.content.Context;

import app.resources3.LayoutIds;

/**
 * Uses the first background layout and the base 50dp height.
 */
public class Snackbar1 extends BaseSnackbar {

    public Snackbar1(Context context) {
        super(context);
    }

    /**第一种*/
    @Override
    public int getBackgroundRes() {return LayoutIds.snackbarBgOne;}
}
