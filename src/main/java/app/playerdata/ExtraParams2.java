/*
 * Mutable holder for an id, a name and a string map of extras. extras starts as an empty HashMap
 * and getExtras returns that same map, so edits to it change this object; setExtras replaces it
 * outright.
 */
package app.playerdata;

import java.util.HashMap;
import java.util.Map;

public class ExtraParams2 {
    String id;
    String name;
    Map<String, String> extras = new HashMap<>();

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
