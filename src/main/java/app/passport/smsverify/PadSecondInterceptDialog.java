/*
 * Shows a centered, non-cancelable 270×188 dp dialog with a close icon and an "other login"
 * action. The static showDialog builds and shows it in one step. A tap on the other-login action
 * runs the caller's listener and then closes the dialog.
 */
package app.passport.smsverify;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PTV;

import passport.util.PBUtils;
import passport.util.PassportLog;

public class PadSecondInterceptDialog {
    private final View view;
    private final Dialog dialog;
    /**
     * May be null; the other-login click checks it before calling.
     */
    private final View.OnClickListener listener;

    /**
     * Assigns the view and the dialog before initView, because the click handlers close the dialog
     * through its field.
     */
    private PadSecondInterceptDialog(
            PBActivity activity,
            View.OnClickListener listener) {
        this.listener = listener;
        view = LayoutInflater.from(activity).inflate(R.layout.pad_dialog_second_intercept_layout, null);
        PBUIHelper.setLiteBgWithAllRound(view, PBUtils.dipToPx(12));
        dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.gravity = Gravity.CENTER;
            attr.width = PBUtils.dipToPx(270);
            attr.height = PBUtils.dipToPx(188);
            // A transparent window background lets the 12 dp rounded corners of the view show
            // through.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        initView();
    }


    private void initView() {
        PassportLog.logInfo("PadSecondInterceptDialog", "initView");
        ImageView close = view.findViewById(R.id.security_intercept_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        PTV otherTxt = view.findViewById(R.id.security_intercept_other_login);
        otherTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, and the dialog closes whether or not a listener was
                // given.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });

    }


    public static void showDialog(PBActivity activity, View.OnClickListener listener) {
        PadSecondInterceptDialog dialog = new PadSecondInterceptDialog(activity, listener);
        dialog.show();
    }

    public void show() {
        dialog.show();
    }
}
