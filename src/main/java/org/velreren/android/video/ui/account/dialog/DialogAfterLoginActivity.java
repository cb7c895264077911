/*
 * Shows one of two dialogs after login inside an activity that has no transition animation, and
 * finishes when the dialog closes. The static show method first checks the dialog id in the
 * caller's bundle and the login state. For the VIP dialog it also checks the popup data held by
 * JumpToVipManager. It then starts the activity in a new task with the bundle nested as an extra.
 * onCreate reads that bundle back, picks a dialog by id, and finishes at once if the bundle is
 * missing or the id is unknown.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.bean.LoginVipPop;
import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.StatusBarHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.passport2.PassportBridge;
import passport.util.PBUtils;
import passport.util.PsdkSwitchLoginManager;

/**
 * 主要是实现vip每日首次登录弹窗，豁免改造通知弹窗的Activity
 */

public class DialogAfterLoginActivity extends FragmentActivity {

    /**
     * Ids carried in the bundle under DIALOG_ID. Any other value, including the -1 default for a
     * missing key, shows nothing.
     */
    public static final int ONE_DAY_VIP_DIALOG = 1;  //vip开屏弹窗
    public static final int VERIFY_EXEMPT_SUCCESS_DIALOG = 2; //短信豁免验证通过弹窗
    public static final String DIALOG_ID = "DIALOG_ID";
    public static final String DIALOG_MSG = "DIALOG_MSG";
    private static final String TAG = "DialogAfterLoginActivity";
    private static final String MSG_BUNDLE = "paramsBundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parameters arrive as a single nested bundle under MSG_BUNDLE, which is where show
        // puts them.
        Bundle bundle = PBUtils.getBundleExtraSafe(getIntent(), MSG_BUNDLE);
        if (bundle == null) {
            finish();
            return;
        }
        int dialogId = bundle.getInt(DIALOG_ID, -1);
        // Bundle.getString uses this fallback when the key is missing or maps to null. show
        // already rejects an empty message for the exempt dialog.
        String msg = bundle.getString(DIALOG_MSG, "该账号登录设备超出上限，已为您下线另一台登录设备。");
        PassportLog.d(TAG, "msg dialog id is : "+dialogId);
        if (dialogId == ONE_DAY_VIP_DIALOG) {
            showOneDayVipDialog();
        } else if (dialogId == VERIFY_EXEMPT_SUCCESS_DIALOG) {
            showExemptSuccessDialog(msg);
        } else {
            finish();
            return;
        }
        StatusBarHelper.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarHelper.destroy(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the activity close with no visible transition.
        overridePendingTransition(0,0);
    }

    public static void show(@Nullable Context context, @Nullable Bundle bundle) {
        if (bundle == null) return;
        if (context == null) {
            // A null context falls back to PassportBridge's context. FLAG_ACTIVITY_NEW_TASK below
            // is needed when starting from a context that is not an activity.
            context = PassportBridge.getContext();
        }
        int dialogId = bundle.getInt(DIALOG_ID, -1);
        // Ids of zero or below, including the -1 default, start nothing. Ids above 2 pass every
        // check here, start the activity, and are then finished in onCreate.
        if (dialogId <= 0) {
            return;
        }
        if (dialogId == ONE_DAY_VIP_DIALOG) {
            LoginVipPop loginVipPop = JumpToVipManager.getLoginVipPop();
            // The VIP dialog needs present, valid popup data and a logged-in user. Otherwise only
            // a log line is written.
            if (loginVipPop == null || !loginVipPop.isDataValid() || !PassportBridge.isLoggedIn()) {
                PassportLog.d(TAG, "dialog id is "+ dialogId+ " and vip data is invalid");
                return;
            }
        } else if (dialogId == VERIFY_EXEMPT_SUCCESS_DIALOG) {
            String msg = bundle.getString(DIALOG_MSG);
            if (PBUtils.isNullOrEmpty(msg) || !PassportBridge.isLoggedIn()) {
                return;
            }
        }
        Intent intent = new Intent(context, DialogAfterLoginActivity.class);
        intent.putExtra(MSG_BUNDLE, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    private void showExemptSuccessDialog(String msg) {
        Activity activity = this;
        // Both buttons dismiss the dialog, so the dismiss listener below always finishes the
        // activity. The positive button first turns off PsdkSwitchLoginManager if it is enabled,
        // then routes with actionid 43 and rpage exemptDialog.
        Dialog dialog = new AlertDialog2.AlertDialog2Builder(this)
                .setTitle("登录成功")
                .setMessage(msg)
                .setNegativeButton(getString(R.string.psdk_multieditinfo_exit_y), (dialogInterface, which) -> dialogInterface.dismiss())
                .setPositiveButton("去查看设备", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    if (PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
                        PsdkSwitchLoginManager.INSTANCE.setEnabled(false);
                    }
                    QYIntent qyintent = new QYIntent("iqiyi://router/passport");
                    qyintent.withParams("actionid", 43);
                    qyintent.withParams("rpage", "exemptDialog");
                    ActivityRouter.getInstance().start(activity, qyintent);
                })
                .setCanceledOnTouchOutside(false)
                .show();
        // The showing flag on LoginManager stays true until the dismiss listener clears it. That
        // listener also finishes the activity.
        LoginManager.getInstance().setDialogShowing(true);
        dialog.setOnDismissListener(dialogInterface -> {
            DialogAfterLoginActivity.this.finish();
            LoginManager.getInstance().setDialogShowing(false);
        });
    }

    private void showOneDayVipDialog() {
        Activity activity = this;
        OneDayVipDialog dialog = new OneDayVipDialog(this,
                dialogInterface -> {
                    // The isFinishing check skips a second finish.
                    // JumpToVipManager.costVipDialogOneTimes still runs on every dismiss.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    JumpToVipManager.costVipDialogOneTimes();
                });
        dialog.show();
    }

}
