/*
 * Writes a throwable's message to the debug log and prints its stack trace only when
 * Logger2.isDebug returns true; a null throwable does nothing.
 */
package util.log;

public class ExceptionUtils2 {

    static String tag = "ExceptionUtils";

    public static void logException(Throwable e) {
        if (e != null && e.getMessage() != null) {
            Logger2.logDebug(tag, e.getMessage());
        }

        if (e != null && Logger2.isDebug()) {
            e.printStackTrace();
        }

    }
}
