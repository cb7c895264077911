/*
 * Turns org.json data into Location models. parseLocations walks an array and hands each object
 * element to parseLocation. parseLocation copies four string fields; optString yields an empty
 * string for a missing key. A null object gives null, not an empty Location.
 */
package vip.cashier;

import com.iqiyi.peltetro.model.Location;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationParser {
    public static Location parseLocation(JSONObject json) {
        if (json == null) {
            return null;
        }

        Location location = new Location();
        location.icon = json.optString("icon");
        location.text = json.optString("text");
        location.url = json.optString("url");
        location.urlType = json.optString("urlType");

        return location;
    }

    public static List<Location> parseLocations(JSONArray array) {
        // A null or empty array returns null rather than an empty list, so callers must null-check
        // the result.
        if (array == null || array.length() <= 0) {
            return null;
        }

        List<Location> locations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject node = array.optJSONObject(i);
            // Elements that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (node != null) {
                locations.add(parseLocation(node));
            }
        }

        return locations;
    }
}
