/*
 * Deprecated snackbar with the same first background layout and 50dp base height as Snackbar1.
 */
package org.velreren.basecore.widget.snackbar;

import android.content.Context;

import com.velreren.video.child.R;

@Deprecated
public class Snackbar4 extends BaseSnackbar {

    public Snackbar4(Context context) {
        super(context);
    }

    /**第一种*/
    @Override
    public int getBackgroundRes() {return R.layout.snackbarBgOne;}
}
