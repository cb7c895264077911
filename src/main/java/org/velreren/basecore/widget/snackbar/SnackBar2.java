/*
 * Snackbar built from the second background layout, with a 68dp default height in place of the
 * base 50dp.
 */
package org.velreren.basecore.widget.snackbar;

import android.content.Context;

import app.screen.DensityUtil;

import com.velreren.video.child.R;

public class SnackBar2 extends BaseSnackbar {

    public SnackBar2(Context context) {
        super(context);
    }

    /**第二种*/
    @Override
    public int getBackgroundRes() {return R.layout.snackbarBgTwo;}

    @Override
    public int getDefaultHeight() {
        return DensityUtil.dpToPx(68.0F);
    }
}
