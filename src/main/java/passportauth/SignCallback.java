package passportauth;

/**
 * Outcome of the passport's fingerprint signing of a pay challenge: the signed token (empty when
 * no signature came back), a switch to SMS verification, or the user's cancel.
 */
public interface SignCallback {

    void onSignFailed(String signToken);

    void onSmsRequired();

    void onCancel();
}
