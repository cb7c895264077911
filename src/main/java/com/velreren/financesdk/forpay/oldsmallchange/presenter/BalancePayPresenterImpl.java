package com.velreren.financesdk.forpay.oldsmallchange.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.oldsmallchange.contract.BalancePayContract;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.financesdk.forpay.util.keyboard.WOnKeyClickCallBack;

/**
 * Presenter of the balance (small change) pay page: the cancel confirmation on back, the six-digit
 * pay code keyboard and the forgot-password link. The balance payment itself is a billing service
 * that cannot be reached from this build, so a complete code is never paid with: the page is told
 * the payment failed.
 */
public class BalancePayPresenterImpl implements View.OnClickListener, BalancePayContract.BalancePayPresenter {

    private static final int PAY_CODE_LENGTH = 6;

    private final Activity activity;
    private final BalancePayContract.BalancePayView view;
    private final StringBuilder payCode = new StringBuilder();
    private LinearLayout keyboardArea;
    private PayDialog dialog;

    public BalancePayPresenterImpl(Activity activity, BalancePayContract.BalancePayView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            showCancelDialog();
        } else if (id == R.id.balance_forget_pwd) {
            // The wallet's pay-password pages can't run here (they stand on missing contracts), and
            // no balance payment can go out either: the page says so.
            view.showDataError(activity.getString(R.string.p_w_pay_error_msg_default));
        } else if (id == R.id.sure_btn) {
            if (payCode.length() == PAY_CODE_LENGTH) {
                requestPay();
            }
        }
    }

    @Override
    public boolean handleBackPress() {
        showCancelDialog();
        return true;
    }

    @Override
    public void cancel() {
        WCustomKeyBoardUtils.dismissKeyBoard();
        dismissDialog();
    }

    @Override
    public void bindKeyboard(LinearLayout keyboardArea, EditText payCodeInput) {
        this.keyboardArea = keyboardArea;
        WCustomKeyBoardUtils.setKeyBoradListener(activity, payCodeInput, false, PAY_CODE_LENGTH,
                new WOnKeyClickCallBack() {
                    @Override
                    public void onClickCallBack(int type, Object value) {
                        WCustomKeyBoardUtils.processUserInput(BalancePayPresenterImpl.this.keyboardArea,
                                payCode, type, value);
                        if (type > 0 && payCode.length() == PAY_CODE_LENGTH) {
                            requestPay();
                        }
                    }

                    @Override
                    public void onKeyBoardCreated() {
                    }
                });
    }

    /**
     * The balance payment service is not reachable here: nothing is sent, the failure is reported
     * and the entered code is cleared for another try.
     */
    private void requestPay() {
        WCustomKeyBoardUtils.dismissKeyBoard();
        payCode.setLength(0);
        if (keyboardArea != null) {
            WCustomKeyBoardUtils.upDatePwdInputs(keyboardArea, payCode);
        }
        view.showDataError(activity.getString(R.string.p_w_pay_error_msg_default));
    }

    private void showCancelDialog() {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(activity.getString(R.string.p_w_dialog_pay_cancel_msg))
                .setPositiveBtnText(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismissDialog();
                        view.closeView();
                    }
                })
                .setNegativeBtnText(activity.getString(R.string.p_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismissDialog();
                    }
                })
                .show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
