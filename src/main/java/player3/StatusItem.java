/*
 * Holds a named entry with six boolean flags, each readable through a getter. Two static helpers
 * search a list by name and collect the names of selected entries.
 */
package player3;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusItem {
    private String name;
    private boolean checked;
    private boolean visible;
    private boolean selected;
    private boolean pinned;
    private boolean locked;

    /**
     * Returns null for a null list or a null or empty name; otherwise returns the first element
     * whose name equals it, or null if none matches. Each element and its name must be non-null,
     * because name.equals is called on each until a match.
     */
    public static StatusItem findByName(List<StatusItem> list, String name){
        if(list == null || TextUtils.isEmpty(name)){
            return null;
        }
        StatusItem item = null;
        for (StatusItem e : list) {
            if(e.name.equals(name)){
                item = e;
                break;
            }
        }
        return item;
    }

    /**
     * A null list gives null and an empty list gives an empty list. Names keep list order, and a
     * duplicate appears once per selected element.
     */
    public static List<String> getSelectedNames(List<StatusItem> list){
        if(list == null){
            return null;
        }
        List<String> names = new ArrayList<>();
        for (StatusItem e : list) {
            if(e.isSelected()){
                names.add(e.name);
            }
        }
        return names;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isLocked() {
        return locked;
    }
}
