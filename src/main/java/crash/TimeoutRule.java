/*
 * Matches a TimeoutException whose message contains "timed out after 10 seconds"; a null message
 * never matches.
 */
package crash;

import java.util.concurrent.TimeoutException;

/**
 * 忽略消息中含 "timed out after 10 seconds" 的 TimeoutException
 */
public class TimeoutRule implements CrashHandler.IgnoreRule {

    /**
     * Read once by CrashHandler's static initializer; later changes do not add or remove the rule.
     */
    public static boolean enabled = true;

    @Override
    public boolean matches(Thread t, Throwable e) {
        if (!(e instanceof TimeoutException)) {
            return false;
        }
        String message = e.getMessage();
        if (message != null) {
            if (message.contains("timed out after 10 seconds")) {
                return true;
            }
        }
        return false;
    }
}
