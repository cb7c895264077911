/*
 * Holds one process-wide list of strings behind a singleton. getItems gives every caller the same
 * ArrayList, so any change is seen by all callers.
 */
package app.dialog4;

import java.util.ArrayList;
import java.util.List;

public final class SharedStringList {
    public static final SharedStringList INSTANCE = new SharedStringList();
    private static final List<String> items = new ArrayList<String>();

    private SharedStringList() {
    }

    public final List<String> getItems() {
       return items;
    }
}
