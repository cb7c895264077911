/*
 * Shows a centered, untitled dialog with a transparent window background. The dialog is built from
 * the logout layout, and its confirm button and cancel text each get a click listener that is
 * handed this dialog. Views are inflated in onCreateView but looked up and wired only in onResume,
 * so bindViews depends on dialogView already being set. A caller stores a listener through
 * setLogoutListener before showing, and show logs any exception from the fragment transaction
 * instead of letting it propagate.
 */
package com.iqiyi.pbui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iqiyi.psdk.base.utils.PassportLog;
import com.iqiyi.psdk.res.R;

import psdk.view.PDV;
import psdk.v.PRL;

public class LogoutDialog extends DialogFragment {

    private View dialogView;

    private PRL confirmButton;
    private TextView cancelText;
    View.OnClickListener logoutListener;

    @Override
    public void onResume() {
        // Runs on every resume, so the image request is repeated and new listener objects replace
        // the old ones each time the dialog returns to the foreground.
        bindViews();
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.logout_dialog, container, false);
        // Requested before the returned view becomes the dialog's content, which is when a window
        // feature has to be set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialogView;
    }

    private void bindViews() {
        confirmButton = (PRL) dialogView.findViewById(R.id.logout_confirm);
        cancelText = (TextView) dialogView.findViewById(R.id.logout_cancel);
        PDV logoutTopImg = (PDV) dialogView.findViewById(R.id.logout_top_image);
        logoutTopImg.setImageURI(Uri.parse("http://images.example/common/20190605/f2b7ef8081964bf99bf4da459b487b95.png"));
        confirmButton.setOnClickListener(new LogoutConfirmListener(this));

        cancelText.setOnClickListener(new LogoutCancelListener(this));
    }

    public void setLogoutListener(View.OnClickListener listener) {
        this.logoutListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An exception here leaves the dialog unshown; only its message is logged.
            super.show(manager, tag);
        } catch (Exception e) {
            PassportLog.log("logout fragment", e.getMessage());
        }
    }
}
