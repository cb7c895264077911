package app.pay.card;

/**
 * Shown after a bank-card payment when fingerprint pay can still be opened: it offers to open it,
 * and every way out ends the pay flow with the payment's result (event 9 with the result JSON).
 */
public class PayResultFragment extends FingerprintPasswordFragment {

    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    protected boolean shouldAnimateTransition() {
        return true;
    }

    @Override
    public void onLeave() {
        forwardToActivityWithTag(9, null, payResultJson);
    }

    @Override
    public void onVerifyResult(int resultCode) {
        forwardToActivityWithTag(9, null, payResultJson);
    }

    /**
     * Back on this page pays again: the card pay page under it comes back, reset for a new try.
     */
    public void retryPay() {
        getFragmentManager().popBackStack();
        for (androidx.fragment.app.Fragment page : getFragmentManager().getFragments()) {
            if (page instanceof BankCardPayFragment) {
                ((BankCardPayFragment) page).resetAndRefresh();
            }
        }
    }
}
