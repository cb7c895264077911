/*
 * Builds a dialog with a phone-number field and, on submit, passes the activity and the typed
 * number to FeedbackManager. Each showDialog inflates a new view and replaces the stored field, so
 * getPhoneNumber reads the field from the most recent dialog.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.iqiyi.passportsdk.feedback.FeedbackManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.PEditText;
import org.velreren.basecore.widget.CustomDialog;

/**
 * 用户反馈Dialog
 *
 */

public class FeedbackDialog {
    private PEditText mPhoneNumEditTex;

    final void sendPassportFeedback(Context context, String phone){

        FeedbackManager.getInstance().sendFeedbackToRemote(context,phone);
    }

    /**
     * Valid only after showDialog has set the field; it returns the current text, which may be
     * empty.
     */
    final String getPhoneNumber(){
        return mPhoneNumEditTex.getText().toString();
    }

    public void showDialog(final Activity activity){
        View mContentView= LayoutInflater.from(activity).inflate(R.layout.psdk_feedback_dialog,null);
        mPhoneNumEditTex =(PEditText)mContentView.findViewById(R.id.psdk_et_phone_num);
        // Auto-dismiss is off, so each button handler closes the dialog itself; tapping outside
        // does not close it.
        new CustomDialog.Builder(activity)
                .setTitle(R.string.psdk_phone_my_account_login_problem_title)
                .setCustomView(mContentView)
                .setNegativeButton(R.string.psdk_phone_my_account_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButtonTxtColor(activity.getResources().getColor(R.color.psdk_default_grean))
                .setPositiveButton(R.string.psdk_phone_my_account_login_problem_submit,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Context context = activity;
                        // The number is read at click time, so edits made up to the submit tap are
                        // the ones sent.
                        sendPassportFeedback(context, getPhoneNumber());
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonTxtColor(Color.parseColor("#999999"))
                .setAutoDismiss(false)
                .setDismissOutside(false)
                .show();
    }
}
