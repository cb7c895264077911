/*
 * Wraps a mutable string-keyed map that getMap exposes directly for callers to share.
 */
package app.playerdata2;

import java.util.HashMap;

public class DataHolder {
    private HashMap<String, Object> map;

    public DataHolder() {
        this.map = new HashMap();
    }

    public HashMap<String, Object> getMap() {
        return this.map;
    }
}
