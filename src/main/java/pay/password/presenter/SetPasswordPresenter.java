package pay.password.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.smallchange.model.CommonResponseModel;

import app.http3.ResponseListener;
import finance.pay.ResIdsMain;
import financeapi.PayRequestFactory;
import keyboard.PayUtils;
import keyboard.PwdInputListener;
import pwdverify.ContextView;
import pwdverify.InputView;

/**
 * Sets the six-digit pay code in two entries: the first entry is kept, the second must match it,
 * and then the code is sent to the wallet. A mismatch starts over at the first entry; back on the
 * second entry ends the flow.
 */
public class SetPasswordPresenter implements InputView, View.OnClickListener {
    private static final int CODE_LENGTH = 6;

    private final Activity activity;
    private final ContextView view;
    private StringBuilder input = new StringBuilder();
    private String firstCode;

    public SetPasswordPresenter(Activity activity, ContextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void bindViews(final LinearLayout container, EditText inputEt) {
        input = new StringBuilder();
        PayUtils.updateDots(container, input);
        PayUtils.attach(activity, inputEt, false, CODE_LENGTH, new PwdInputListener() {
            @Override
            public void onKeyAction(int action, Object value) {
                PayUtils.handleInput(container, input, action, value);
                // The keypad sends 0 once the input is full.
                if (action == 0 && input.length() == CODE_LENGTH) {
                    onCodeEntered(input.toString());
                }
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onHidden() {
            }
        });
        inputEt.requestFocus();
    }

    private void onCodeEntered(String code) {
        if (firstCode == null) {
            firstCode = code;
            view.setLoading(false);
        } else if (firstCode.equals(code)) {
            submit(code);
        } else {
            firstCode = null;
            view.showToast(activity.getString(ResIdsMain.pwdMismatch));
            view.setLoading(true);
        }
    }

    private void submit(String code) {
        // The page's hideLoading shows its loading dialog and showProgress dismisses it.
        view.hideLoading();
        PayRequestFactory.setUserPassword(code).setCallback(new ResponseListener<CommonResponseModel>() {
            @Override
            public void onResponse(CommonResponseModel data) {
                view.showProgress();
                if (data != null && "SUC00000".equals(data.code)) {
                    onFinish();
                } else {
                    firstCode = null;
                    view.showToast(data != null ? data.msg : activity.getString(ResIdsMain.errorPwdRequest));
                    view.setLoading(true);
                }
            }

            @Override
            public void onError(Exception e) {
                view.showProgress();
                firstCode = null;
                view.showToast(activity.getString(ResIdsMain.errorPwdRequest));
                view.setLoading(true);
            }
        });
    }

    /** Ends the flow: the keypad closes and the page goes back. */
    @Override
    public void onFinish() {
        PayUtils.hideKeypad();
        view.goBack();
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    /** The page handles back itself (retain dialog on the first entry, end on the second). */
    @Override
    public boolean isActionEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        view.onBack();
    }
}
