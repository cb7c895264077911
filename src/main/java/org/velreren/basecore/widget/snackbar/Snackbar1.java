/*
 * Snackbar built from the first background layout, keeping the base class's 50dp default height.
 */
package org.velreren.basecore.widget.snackbar;

import android.content.Context;

import com.velreren.video.child.R;

public class Snackbar1 extends BaseSnackbar {

    public Snackbar1(Context context) {
        super(context);
    }

    /**第一种*/
    @Override
    public int getBackgroundRes() {return R.layout.snackbarBgOne;}
}
