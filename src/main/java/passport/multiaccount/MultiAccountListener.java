/*
 * Receives multi-account results and verification requests forwarded by WeakMultiAccountCallback.
 */
package passport.multiaccount;

public interface MultiAccountListener {
    void onAccountListLoaded(MultiAccountResult result);
    void onVerifyRequired(String phone,String areaCode, String message);
}
