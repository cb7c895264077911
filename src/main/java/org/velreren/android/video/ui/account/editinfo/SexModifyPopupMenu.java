/*
 * Shows a full-screen popup for choosing between two sex options, built from an inflated layout
 * whose girl and boy radio buttons and cancel and OK texts are exposed through getters so the
 * caller can wire its own handlers; tapping the root layout dismisses the popup.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class SexModifyPopupMenu extends PopupWindow {
    private View root;

    private TextView tv_cancel;
    private TextView tv_sexy_ok;
    private RadioButton girlButton;
    private RadioButton boyButton;

    RadioButton getGirlButton() {
        return girlButton;
    }

    RadioButton getBoyButton() {
        return boyButton;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public TextView getTv_sexy_ok() {
        return tv_sexy_ok;
    }

    /**
     * The popup is sized MATCH_PARENT in both directions, so the root layout fills the window and
     * can catch the dismissing taps set up in findViews.
     */
    public SexModifyPopupMenu(Activity activity) {
        super(activity.getLayoutInflater()
                .inflate(R.layout.psdk_sex_modify_popup_menu, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // getContentView returns the view inflated in the super call, and findViews needs it, so
        // this must run before findViews.
        root = this.getContentView();

        findViews();
    }

    private void findViews() {
        girlButton = (RadioButton)root.findViewById(R.id.girl);
        boyButton = (RadioButton)root.findViewById(R.id.boy);
        tv_cancel = (TextView) root.findViewById(R.id.tv_cancel);
        tv_sexy_ok = (TextView) root.findViewById(R.id.tv_sexy_ok);

        // Any tap that reaches the root layout closes the popup.
        root.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
