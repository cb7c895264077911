/*
 * Forwards user id and auth cookie lookups to PayInfoUtils, which returns "" when unavailable.
 */
package forpay.ui;

public class UserInfoProxy {

    public static String getUid(){
        return PayInfoUtils.getUid();
    }

    public static String getUserAuthCookie(){
        return PayInfoUtils.getUserAuthCookie();
    }
}
