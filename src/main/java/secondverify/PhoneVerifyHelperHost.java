package secondverify;

/**
 * A page of the lite app that hosts the phone verification and handles a failed verification's
 * code itself (PhoneVerifyPresenter.handleFailure hands it the code instead of a toast).
 */
public interface PhoneVerifyHelperHost {

    /** The verification failed with the server's code. */
    void onVerifyFailed(String code);
}
