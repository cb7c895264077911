/*
 * Offers second-verification choices in a centered, non-cancelable 270×370 dp dialog: a
 * main-device scan, an SMS code, or a third-party account login, plus a link to the QR login page.
 * Scan and SMS each open a follow-up dialog with a bundle holding page-from 61 and, when the
 * verify data exists, its phone number; then this dialog closes. Third-party login goes through a
 * presenter built lazily around a PadThirdLoginView that reports back to verifyCallback.
 * verifyCallback closes the dialog on success or shows a failure toast.
 */
package app.passport.smsverify;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.login.ui.ThirdLoginChecker;
import account.phone.LoginRouter;

import app.login.finger.PadThirdLoginView;
import app.login.verify.LoginVerifyManager;
import app.login.verify.SecondVerifyBean;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.pad.DialogLoginActivity;

import passport.util.PBUtils;
import passport.util.PassportLog;

public class PadSecondVerifyDialog {
    private View view;
    private Dialog dialog;
    private PBActivity activity;
    private ThirdPartyViewCallback thirdPartyHelper;
    private ThirdPartyLoginLauncher thirdPartyAuthHelper;

    /**
     * Results are ignored once the dialog is gone, so a late third-party result shows no toast
     * over another screen.
     */
    private final VerifyCallback verifyCallback = new VerifyCallback() {

        @Override
        public void onSuccess() {
            if (isDialogShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onFailed(Object error) {
            if (isDialogShowing()) {
                ToastUtils.showToastMessage(activity, "验证失败");
            }
        }
    };

    /**
     * Builds the view and window before initView, which binds listeners that use both.
     */
    private PadSecondVerifyDialog(PBActivity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.pad_dialog_security_verify, null);
        PBUIHelper.setLiteBgWithAllRound(view, PBUtils.dipToPx(12));
        dialog = new Dialog(this.activity, R.style.psdk_Theme_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.gravity = Gravity.CENTER;
            attr.width = PBUtils.dipToPx(270);
            attr.height = PBUtils.dipToPx(370);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        initView();
    }


    public static void showDialog(PBActivity activity) {
        PadSecondVerifyDialog dialog = new PadSecondVerifyDialog(activity);
        dialog.show();
    }

    /**
     * Builds the launcher on first use; if it is still null afterwards, a failure toast is shown
     * instead of starting the SDK login.
     */
    private void loginByQq() {
        if (thirdPartyAuthHelper == null) {
            // The getter assigns the field itself, so its return value is not needed here.
            getThirdPartyAuthHelper();
        }
        if (thirdPartyAuthHelper == null) {
            ToastUtils.showToastMessage(activity, "QQ验证失败");
            return;
        }

        thirdPartyAuthHelper.doQQSdkLogin(activity);
    }

    /**
     * Same lazy build, null check and failure toast as loginByQq, but starts the other SDK login.
     */
    private void loginByWeixin() {
        if (thirdPartyAuthHelper == null) {
            getThirdPartyAuthHelper();
        }
        if (null == thirdPartyAuthHelper) {
            ToastUtils.showToastMessage(activity, "微信验证失败");
            return;
        }

        thirdPartyAuthHelper.doWeixinLogin(activity);
    }

    private void initView() {
        PassportLog.logInfo("PadSecondVerifyDialog", "initView");
        View close = view.findViewById(R.id.security_verify_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Closes this dialog and then asks the host activity for the QR login page; with any other
        // activity type, the tap only closes the dialog.
        View qrLoginHint = view.findViewById(R.id.security_verify_msg_hint);

        qrLoginHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (activity instanceof DialogLoginActivity) {
                    ((DialogLoginActivity) activity).showQrLoginPage();
                }
            }
        });


        View snsBox = view.findViewById(R.id.security_verify_rl);
        View wechatLayout = view.findViewById(R.id.security_verify_wx);
        View qqLayout = view.findViewById(R.id.security_verify_qq);

        View scanButton = view.findViewById(R.id.security_scan_verify_bt);
        final View smsButton = view.findViewById(R.id.security_msg_verify_bt);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanClicked();
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSmsClicked();
            }
        });


        // Each third-party entry is shown only when its checker allows it, and the surrounding box
        // is hidden when neither is, so no empty frame remains.
        boolean showWechat = ThirdLoginChecker.canShowWxSdkLogin(activity, false);
        boolean showQQ = ThirdLoginChecker.canShowQqSdkLogin(activity);

        if (showWechat) {
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
        }
        if (showQQ) {
            qqLayout.setVisibility(View.VISIBLE);
        } else {
            qqLayout.setVisibility(View.GONE);
        }
        if (!showWechat && !showQQ) {
            snsBox.setVisibility(View.GONE);
        } else {
            snsBox.setVisibility(View.VISIBLE);
        }
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportLog.logInfo("PadSecondVerifyDialog", "Click qq");
                // The third-party flows run only under DialogLoginActivity; elsewhere the tap is
                // only logged.
                if (activity instanceof DialogLoginActivity) {
                    loginByQq();
                }
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportLog.logInfo("PadSecondVerifyDialog", "Click wechat");
                if (activity instanceof DialogLoginActivity) {
                    loginByWeixin();
                }
            }
        });
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The scan dialog is shown before this one is dismissed; page-from 61 makes
     * PadScanVerifyDialog use its risk-verify scene and texts.
     */
    private void onScanClicked() {
        PassportLog.logInfo("PadSecondVerifyDialog", "Click scan");

        Bundle bundle = new Bundle();
        bundle.putInt("psdk_key_page_from", 61);
        bundle.putInt("page_action_vcode", 4);

        SecondVerifyBean verifyBean = LoginVerifyManager.INSTANCE.getVerifyData();
        // The phone number is added only when second-verify data exists.
        if (verifyBean != null) {
            bundle.putString("phoneNumber", verifyBean.getPhone());
        }

        PadScanVerifyDialog.showDialog(activity, bundle);
        dialog.dismiss();
    }

    /**
     * Builds the same bundle as the scan path but hands it to the SMS verification dialog.
     */
    private void onSmsClicked() {
        PassportLog.logInfo("PadSecondVerifyDialog", "Click upsms");

        Bundle bundle = new Bundle();
        bundle.putInt("psdk_key_page_from", 61);
        bundle.putInt("page_action_vcode", 4);

        SecondVerifyBean verifyBean = LoginVerifyManager.INSTANCE.getVerifyData();
        if (verifyBean != null) {
            bundle.putString("phoneNumber", verifyBean.getPhone());
        }

        PadSendMsgVerifyDialog.show(activity, bundle);
        dialog.dismiss();
    }


    /**
     * Result contract for third-party verification, which verifyCallback implements for this
     * dialog.
     */
    public interface VerifyCallback {
        void onFailed(Object error);

        void onSuccess();
    }

    /**
     * Created once and reused, so the presenter built from it always reports to the same
     * verifyCallback.
     */
    public ThirdPartyViewCallback getThirdPartyHelper() {
        if (null == thirdPartyHelper) {
            thirdPartyHelper = new PadThirdLoginView(activity).setCallback(verifyCallback);
        }

        return thirdPartyHelper;
    }

    /**
     * Wraps the view callback in a new third-party presenter on first call and returns the same
     * instance afterwards.
     */
    public ThirdPartyLoginLauncher getThirdPartyAuthHelper() {
        if (null == thirdPartyAuthHelper) {
            thirdPartyAuthHelper = LoginRouter.getInstance().newThirdLoginPresenter(getThirdPartyHelper());
        }

        return thirdPartyAuthHelper;
    }


    public void show() {
        dialog.show();
    }
}
