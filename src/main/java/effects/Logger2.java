/*
 * Passes tag, message and stackStrace unchanged to LogRecorder.INSTANCE.logInfo.
 */
package effects;

import app.media.core.LogRecorder;

public class Logger2 {
    public static void log(String tag, String message, String stackStrace) {
        LogRecorder.INSTANCE.logInfo(tag, message, stackStrace);
    }

}
