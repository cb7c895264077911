package login;

import app.login2.LoginManager;
import app.passport.finger.ActionCallback;
import app.passport.finger.CheckCallback;
import app.passport.finger.SimpleCallback;

/**
 * The SMS login calls of the lite pages, in the argument order those pages use, carried out by
 * the login manager.
 */
public class LoginApi {

    private static final LoginApi INSTANCE = new LoginApi();

    private LoginApi() {
    }

    public static LoginApi getInstance() {
        return INSTANCE;
    }

    /** Sends a code by SMS; suffix is the slide-check token the server asked for. */
    public void sendSmsCodeWithSuffix(int action, String phone, String areaCode, String suffix, ActionCallback callback) {
        LoginManager.getInstance().sendSmsCodeWithSuffix(action, phone, areaCode, suffix, callback);
    }

    public void sendSmsCodeSimple(int action, String phone, String areaCode, ActionCallback callback) {
        LoginManager.getInstance().sendSmsCodeSimple(action, phone, areaCode, callback);
    }

    /**
     * Logs in with the SMS code, or registers the number when it has no account yet; buss names
     * the business the login is for.
     */
    public void smsLoginOrRegister2(int action, String areaCode, String phone, String code, CheckCallback callback, String buss) {
        LoginManager.getInstance().smsLoginOrRegister2(action, phone, areaCode, code, callback, buss);
    }

    /** Checks the SMS code sent to the number for the given action. */
    public void verifySmsCode2(String areaCode, String code, String phone, int action, SimpleCallback callback) {
        LoginManager.getInstance().verifySmsCode2(areaCode, phone, code, action, callback);
    }
}
