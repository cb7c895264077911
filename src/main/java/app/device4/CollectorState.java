/*
 * Holds a static error counter and a list of string entries that the whole process shares and can
 * change.
 */
package app.device4;

import java.util.ArrayList;

public class CollectorState {
    public static int errorCount = 0;
    public static ArrayList<String> entries = new ArrayList<>();
}
