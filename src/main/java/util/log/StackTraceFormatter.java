/*
 * Captures the current call stack as text. The first line is the prefix, a tab and the frame whose
 * text contains the locator. The frames that follow, one per tab-indented line, leave out any
 * starting with "android.", "java." or "com.android.".
 */
package util.log;

public class StackTraceFormatter {

    public static String formatStackTrace(String prefix, String locator) {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        if (stackTraceElements != null) {
            StringBuilder sb = new StringBuilder();
            StackTraceElement locatedElement = null;
            for (StackTraceElement element : stackTraceElements) {
                // If several frames contain the locator, the last one wins, and no matching frame
                // is listed below.
                if (String.valueOf(element).contains(locator)) {
                    // 标注
                    locatedElement = element;
                } else if (String.valueOf(element).startsWith("android.")
                        || String.valueOf(element).startsWith("java.")
                        || String.valueOf(element).startsWith("com.android.")) {
                    // 跳过系统类
                } else {
                    sb.append('\t').append(element).append('\n');
                }
            }
            sb.append('\n');
            sb.insert(0, '\n');
            // The inserts go in reverse order, giving prefix, tab, located frame, then the listed
            // frames. With no match, locatedElement is null and the text "null" is printed in its
            // place.
            return sb.insert(0, locatedElement).insert(0, '\t').insert(0, prefix).toString();
        }
        return "";
    }
}
