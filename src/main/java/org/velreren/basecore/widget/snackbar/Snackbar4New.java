/*
 * Snackbar built from the fourth background layout, with a height that wraps its content. It
 * carries a runnable that dismisses the popup, and that runnable is removed from contentView when
 * the popup closes.
 */
package org.velreren.basecore.widget.snackbar;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.R;

public class Snackbar4New extends BaseSnackbar {
    private String backgroundResName = "base_view_snackbar_4_bg";
    private String imageResName = "base_view_snackbar_4_img";
    private boolean autoDismiss = false;
    private long dismissDelayMillis = 5 * 1000;//5s
    private Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks that the popup is still showing, so a late run after another dismissal does
            // nothing.
            if(null != popupWindow && null!=popupWindow.getPopupWindow() && popupWindow.getPopupWindow().isShowing()){
                dismiss();
            }
        }
    };

    public Snackbar4New(Context context) {
        super(context);
    }

    @Override
    public int getBackgroundRes() {return R.layout.snackbarBgFour;}
    
    @Override
    public int getDefaultHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDismiss() {
        if(null != contentView) {
            // Cancels a pending auto-dismiss so it cannot fire after this popup has closed.
            contentView.removeCallbacks(autoDismissRunnable);
        }
        super.onDismiss();
    }
}
