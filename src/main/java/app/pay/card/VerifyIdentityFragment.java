package app.pay.card;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.video.child.R;

import app.pay.ui.PayCodeSetFragment;
import bankcard.contract.UserInfoView;
import bankcard.contract.VerifyBaseView;
import finance.pay.ResIdsMain;
import forpay.ui.StateHolder;
import pay.fragment.PayStatusFragment;
import pay.password.presenter.SetPasswordPresenter;

/**
 * Asks for the real name and the ID number before a pay password is set. VerifyIdentityPresenter
 * takes the clicks: back (idBack), the clear icons of the name (idNext) and of the ID number
 * (idCaptcha), and the submit button (idSubmit), which is enabled only while both fields are filled.
 * Arguments: "from" and "PWD_FROM" (both optional).
 */
public class VerifyIdentityFragment extends PayStatusFragment implements UserInfoView {
    private VerifyBaseView presenter;
    private EditText realNameInput;
    private EditText idNumberInput;
    private TextView submitButton;

    @Override
    public void setPresenter(VerifyBaseView p) {
        this.presenter = p;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t8_pay_verify_identity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (StateHolder.getState() == 1000) {
            setPageTitle(getString(ResIdsMain.titlePrimary));
        } else {
            setPageTitle(getString(ResIdsMain.titleSecondary));
        }
        realNameInput = findViewSafe(R.id.real_name_input);
        idNumberInput = findViewSafe(R.id.id_number_input);
        submitButton = findViewSafe(R.id.idSubmit);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        };
        realNameInput.addTextChangedListener(watcher);
        idNumberInput.addTextChangedListener(watcher);
        if (presenter != null) {
            View.OnClickListener listener = presenter.getClickListener();
            findViewSafe(R.id.idBack).setOnClickListener(listener);
            findViewSafe(R.id.idNext).setOnClickListener(listener);
            findViewSafe(R.id.idCaptcha).setOnClickListener(listener);
            submitButton.setOnClickListener(listener);
        }
        updateSubmitButton();
    }

    // The submit button is enabled only when both inputs are filled.
    private void updateSubmitButton() {
        boolean filled = !TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(getUserId());
        submitButton.setEnabled(filled && (presenter == null || presenter.isActionEnabled()));
    }

    /** The name field's clear icon: empties the name and puts the cursor back into it. */
    @Override
    public void showNext() {
        if (realNameInput != null) {
            realNameInput.setText("");
            realNameInput.requestFocus();
        }
    }

    /** The ID number field's clear icon: empties the ID number. */
    @Override
    public void showCaptcha() {
        if (idNumberInput != null) {
            idNumberInput.setText("");
            idNumberInput.requestFocus();
        }
    }

    /** The check runs: the host's loading dialog shows until a reply comes. */
    @Override
    public void showRetry() {
        finishFlow();
    }

    /**
     * The name and ID number passed: the set-password page follows, with the ID number and name
     * it was verified with.
     */
    @Override
    public void showCountdown() {
        dismissDialog();
        if (!isViewAlive()) {
            return;
        }
        PayCodeSetFragment setFragment = new PayCodeSetFragment();
        Bundle bundle = new Bundle();
        Bundle args = getArguments();
        bundle.putString("token", args != null ? args.getString("token") : null);
        bundle.putString("old_password", args != null ? args.getString("old_password") : null);
        bundle.putString("card_id", getUserId());
        bundle.putString("real_name", getUserName());
        setFragment.setArguments(bundle);
        new SetPasswordPresenter(getActivity(), setFragment);
        pushPage(setFragment, true);
    }

    /** The check failed or could not be made: the server's message, or the default error. */
    @Override
    public void showUserTip(String info) {
        showErrorToast(info);
    }

    @Override
    public String getUserId() {
        return idNumberInput != null ? idNumberInput.getText().toString().trim() : "";
    }

    @Override
    public String getUserName() {
        return realNameInput != null ? realNameInput.getText().toString().trim() : "";
    }
}
