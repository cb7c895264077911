/*
 * Turns a failed passport network call into trace records and pingbacks. reportNetworkError
 * records a login result under code "NET001", with a detail chosen by the failure's type, and
 * sends a login-fail pingback. warnNetworkError sends a verify-failed pingback with a code and
 * text taken from the failure. Both accept any Object: an HttpAdapterException, another Exception,
 * a String, or anything else, null included, which gets fixed fallback values.
 */
package passport.util;

import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import com.velreren.net.adapter.HttpAdapterException;

/**
 * Network error logger for Passport login flows.
 */
public class NetworkErrorLogger {

    public static void reportNetworkError(String ptid, Object throwable, String mSessionId) {
        LoginTrace loginTrace = LoginTrace.getInstance();
        if (throwable instanceof HttpAdapterException) {
            HttpAdapterException exception = (HttpAdapterException) throwable;
            // Only a nonzero errno gets its own detail; errno 7, for example, records
            // "HttpAdapterException_7". An errno of 0 falls through to the checks below.
            if (exception.errno != 0) {
                loginTrace.recordLoginResult("NET001", "HttpAdapterException_" + exception.errno, mSessionId);
                LoginPingback.sendLoginFailPingback(ptid);
                return;
            }
        }
        if (throwable instanceof Exception) {
            // The detail is the failure's class name as PBUtils.getClassName gives it.
            loginTrace.recordLoginResult("NET001", PBUtils.getClassName(throwable), mSessionId);
            LoginPingback.sendLoginFailPingback(ptid);
        } else if (throwable instanceof String) {
            loginTrace.recordLoginResult("NET001", (String) throwable, mSessionId);
            LoginPingback.sendLoginFailPingback(ptid);
        } else {
            loginTrace.recordLoginResult("NET001", "networkError", mSessionId);
            LoginPingback.sendLoginFailPingback(ptid);
        }
    }

    public static void warnNetworkError(String ptid, Object throwable) {
        if (throwable instanceof HttpAdapterException) {
            HttpAdapterException exception = (HttpAdapterException) throwable;
            // The HTTP status code becomes the pingback code, and the response text becomes the
            // message.
            LoginPingback.sendVerifyFailedPingback(ptid,
                    String.valueOf(exception.statusCode), exception.stringContent);
        } else if (throwable instanceof Exception) {
            Exception exception = (Exception) throwable;
            LoginPingback.sendVerifyFailedPingback(ptid, exception.getMessage(), String.valueOf(exception));
        } else if (throwable instanceof String) {
            String str = (String) throwable;
            // A plain String serves as both the code and the message.
            LoginPingback.sendVerifyFailedPingback(ptid, str, str);
        } else {
            // Null and any other type report code "-1" with the text "networkError".
            LoginPingback.sendVerifyFailedPingback(ptid, "-1", "networkError");
        }
    }
}
