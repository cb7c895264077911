package org.velreren.context.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The card corner-mark icons that the init request hands out: each mark's name ("n") with the
 * address of its image ("img"), as the card marks carry them.
 */
public class DynamicIconResolver {

    private static final Map<String, String> ICONS = new ConcurrentHashMap<>();

    private DynamicIconResolver() {
    }

    /** Takes the marks array of the init response; entries without a name or image are skipped. */
    public static void parseMarkJson(JSONArray marks) {
        if (marks == null) {
            return;
        }
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.optJSONObject(i);
            if (mark == null) {
                continue;
            }
            String name = mark.optString("n");
            String img = mark.optString("img");
            if (!name.isEmpty() && !img.isEmpty()) {
                ICONS.put(name, img);
            }
        }
    }
}
