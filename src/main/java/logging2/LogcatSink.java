/*
 * Writes to Logcat under the tag "qyapm-agent", gating each call on a stored level that starts at
 * Log.DEBUG and can only be set between 1 and 5.
 */
package logging2;

import android.util.Log;

public class LogcatSink
implements LogSink
{
    private int level = Log.DEBUG;

    @Override
    public void setLevel(int level) {
        // Within 1..5 the Log.DEBUG (3) checks pass only for 3, 4 or 5. For example, level 2 still
        // prints errors but drops warnings, info and debug messages.
        if (level > 5 || level < 1) {
            throw new IllegalArgumentException("Log level is not between ERROR and DEBUG");
        }
        this.level = level;
    }

    @Override
    public void error(String message) {
        // Errors print at every accepted level.
        if (level >= 1) {
            Log.e( "qyapm-agent", message);
        }
    }

    @Override
    public void warn(String message) {
        if (level >= Log.DEBUG) {
            Log.e( "qyapm-agent", message);
        }
    }

    @Override
    public void info(String message) {
        // Info and debug messages print under the same level rule as warnings.
        if (level >= Log.DEBUG) {
            Log.i("qyapm-agent", message);
        }
    }

    @Override
    public void debug(String message) {
        if (level >= Log.DEBUG) {
            Log.d("qyapm-agent", message);
        }
    }
}
