/*
 * Snackbar built from the third background layout, with a 63dp default height.
 */
package org.velreren.basecore.widget.snackbar;

import android.content.Context;

import app.screen.DensityUtil;

import com.velreren.video.child.R;

public class Snackbar3 extends BaseSnackbar {

    private boolean dismissed = false;
    private boolean hidden = false;

    public Snackbar3(Context context) {
        super(context);
    }

    /**第三种*/
    @Override
    public int getBackgroundRes() {return R.layout.snackbarBgThree;}

    /**
     * Called from the base constructor while it builds the popup, so it returns a constant.
     */
    @Override
    public int getDefaultHeight() {
        return DensityUtil.dpToPx(63.0F);
    }
}
