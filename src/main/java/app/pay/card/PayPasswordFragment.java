package app.pay.card;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velreren.financesdk.forpay.base.toast.PayToast;

import bankcard.contract.BankPresenter;
import bankcard.contract.BankView;
import pay.fragment.BasePasswordFragment;

/**
 * Pay-password page driven by SetPwdPresenter: the first entry is checked against the password
 * rule, the second one sets the password for the order. The order code and the source page come
 * in the arguments ("order_code", "fromPage").
 */
public abstract class PayPasswordFragment extends BasePasswordFragment implements BankView {
    protected BankPresenter passwordPresenter;
    protected String orderCode;
    protected String fromPage;

    @Override
    public void setPresenter(BankPresenter presenter) {
        this.passwordPresenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            orderCode = args.getString("order_code");
            fromPage = args.getString("fromPage");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /** Sets the page's header texts; runs once the views are bound. */
    public abstract void initViews();

    /** The rule check of the first entry passed. Only the first-entry page goes on from here. */
    public void onFirstPasswordSet() {
    }

    /** The password was set for the order. Only the confirming page goes on from here. */
    public void onPaySuccess() {
    }

    @Override
    public String getBankName(int key) {
        return getString(key);
    }

    /** The entry broke the password rule: it is cleared, and the server's message follows. */
    @Override
    public void showBankList() {
        clearPassword();
    }

    @Override
    public void hideBankList() {
        onPaySuccess();
    }

    @Override
    public void refreshBankList() {
        onFirstPasswordSet();
    }

    /** A reply came: the loading dialog and the state panel go, and the entry is cleared. */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        hideLoading();
    }

    @Override
    public void hideLoading() {
        resetState();
    }

    @Override
    public void showToast(String message) {
        if (isViewAlive()) {
            PayToast.showText(getContext(), message);
        }
    }
}
