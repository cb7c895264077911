/*
 * Hosts a bottom dialog fragment in a portrait activity with a translucent status bar and reports
 * the user's answer to a static callback. Callers fill the launch Intent through putRequestParams;
 * onCreate reads those extras and shows the fragment. When the fragment reports a result, the
 * activity dismisses it, finishes, passes confirm as 0 or cancel as 1 to the static callback and
 * then clears that callback. onDestroy clears the callback too, so it has to be set again before
 * each launch.
 */
package com.velreren.financesdk.forpay.compliance.activity;

import com.velreren.video.child.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.velreren.financesdk.forpay.base.PayBaseActivity;
import com.velreren.financesdk.forpay.compliance.models.UserInfoDialogCommonModel;

import callback.DialogCallback;
import forpay.ui.OrientationUtils;
import userinfo.dialog.UserInfoDialogFragment;

/**
 * 合规升级后底部提示框
 */
public class UserInfoDialogActivity extends PayBaseActivity {
    /**
     * Set from outside before launch; because it is static, one listener is shared by all
     * instances and the last assignment wins.
     */
    public static DialogCallback callback;
    private UserInfoDialogCommonModel commonModel;
    private String fromPage = "";
    public boolean isDark = false;
    private UserInfoDialogFragment dialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        OrientationUtils.setPortrait(this);

        Intent intent = getIntent();
        // Keys match those written by putRequestParams; a missing rpage extra leaves fromPage null
        // rather than its empty default.
        commonModel = intent.getParcelableExtra(REQUEST_PARAMS_MODEL);
        fromPage = intent.getStringExtra(REQUEST_PARAMS_RPAGE);
        isDark = intent.getBooleanExtra(REQUEST_PARAMS_ISDARK, false);
        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback = null;
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Both arguments are ignored, so every transition through this method uses
        // dialogTransition for entering and exiting.
        super.overridePendingTransition(R.anim.dialogTransition, R.anim.dialogTransition);
    }

    private static final String REQUEST_PARAMS_MODEL = "request_params_model";
    private static final String REQUEST_PARAMS_RPAGE = "request_params_rpage";
    private static final String REQUEST_PARAMS_ISDARK = "request_params_isdark";

    public static Intent putRequestParams(Intent intent, UserInfoDialogCommonModel model,
            String rPage, boolean isDark) {
        // The cast selects the Parcelable overload of putExtra, which matches the
        // getParcelableExtra read in onCreate.
        intent.putExtra(REQUEST_PARAMS_MODEL, (Parcelable) model);
        intent.putExtra(REQUEST_PARAMS_RPAGE, rPage);
        intent.putExtra(REQUEST_PARAMS_ISDARK, isDark);
        return intent;
    }

    private void showDialog() {
        dialogFragment =
                UserInfoDialogFragment.newInstance(commonModel, fromPage, isDark);
        dialogFragment.show(getSupportFragmentManager(), "userInfoHalfScreenDialogFragment");
        dialogFragment.setCallback(new DialogCallback() {
            /**
             * 弹窗消失回调
             * @param type 0:确定
             *             1:取消
             * @param dialog
             */
            @Override
            public void onResult(int type, DialogFragment dialog) {
                dialog.dismiss();
                // finish only schedules the close, so the notify calls below still run while the
                // static callback is set.
                finish();
                if (type == 0) {
                    notifyConfirm();
                } else if (type == 1) {
                    notifyCancel();
                }
                // Result types other than 0 or 1 notify nothing but still clear the callback.
                if (UserInfoDialogActivity.callback != null) {
                    UserInfoDialogActivity.callback = null;
                }
            }
        });
    }

    /**
     * 通知底座确定操作
     */
    private void notifyConfirm() {
        if (callback != null) {
            callback.onResult(0, null);
        }
    }

    /**
     * 通知底座取消操作
     */
    private void notifyCancel() {
        if (callback != null) {
            callback.onResult(1, null);
        }
    }
}
