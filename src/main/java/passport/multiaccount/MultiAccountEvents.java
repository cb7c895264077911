/*
 * Callbacks for a multi-account check result and a verification request.
 */
package passport.multiaccount;

public interface MultiAccountEvents {
    void onSatisfyMultiAccount(MultiAccountResult result);
    void onVerifyRequired(String phone,String areaCode, String message);
}
