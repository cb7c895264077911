package app.device4;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigParser {
    /**
     * Each array element is an object with one key, used as the entry name. Elements that are
     * malformed or empty are skipped, and a later duplicate name replaces the earlier entry.
     */
    public static Map<String, PathEntry> parsePathEntries(JSONArray paths) {
        Map<String, PathEntry> result = new HashMap<>();
        for (int i = 0; i < paths.length(); i++) {
            try {
                JSONObject pathObject = paths.getJSONObject(i);
                PathEntry pathBean = new PathEntry();
                // An empty object throws NoSuchElementException here, which is not caught.
                String name = pathObject.keys().next();
                JSONObject value = pathObject.getJSONObject(name);
                pathBean.name = name;
                // A missing "pn" or "uri" field skips the element, even though the values are
                // never stored.
                String pn = value.getString("pn");
                String uri = value.getString("uri");
                result.put(pathBean.name, pathBean);
            } catch (JSONException e) {
                DeviceInfoUtils.doNothing();
            }
        }
        return result;
    }
    
    public static Map<String, SdcardEntry> parseSdcardEntries(JSONArray sdcards) {
        Map<String, SdcardEntry> result = new HashMap<>();
        for (int i = 0; i < sdcards.length(); i++) {
            try {
                JSONObject sdcardEntry = sdcards.getJSONObject(i);
                SdcardEntry bean = new SdcardEntry();
                String name = sdcardEntry.keys().next();
                JSONObject value = sdcardEntry.getJSONObject(name);
                bean.name = name;
                String pathType = value.getString("type");
                // Only the types "sdcard" and "absolute" are kept; the element must also have a
                // "dir" field.
                if (TextUtils.equals("sdcard", pathType) || TextUtils.equals("absolute", pathType)) {
                    String dir = value.getString("dir");
                    result.put(bean.name, bean);
                }
            } catch (JSONException e) {
                DeviceInfoUtils.doNothing();
            }
        }
        return result;
    }
    
    public static class PathEntry {
        public String name;
    }
    
    public static class SdcardEntry {
        public String name;
    }
}
