/*
 * Turns a JSON object whose values are star objects into a map from each star's id to a StarInfo.
 * Entries keep the order of the JSON keys. The parser is a single eagerly created instance reached
 * through getInstance.
 */
package player.support;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.teldetix.video.mode.StarInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser used to parse star info json.
 */
public class StarInfoParser {

    private static final StarInfoParser instance = new StarInfoParser();

    private StarInfoParser() {
    }

    public static StarInfoParser getInstance() {
        return instance;
    }

    public Map<String, StarInfo> parseStarInfos(JSONObject starInfoJson) {
        // A null input returns null, not an empty map.
        if (starInfoJson == null) {
            return null;
        }

        Map<String, StarInfo> result = new LinkedHashMap<>();
        try {
            Iterator<String> iterator = starInfoJson.keys();
            while (iterator.hasNext()) {
                // getJSONObject throws if a value is not an object; the catch below then returns
                // only the entries parsed before it.
                JSONObject object = starInfoJson.getJSONObject(iterator.next());
                StarInfo startInfo = new StarInfo();
                String starId = object.optString("id");
                String avatarUrl = object.optString("img");
                String name = object.optString("name");
                startInfo.setId(starId);
                startInfo.setAvatarUrl(avatarUrl);
                startInfo.setName(name);
                // Entries with the same id overwrite each other: the later star wins but keeps the
                // first one's position. A missing id becomes an empty-string key.
                result.put(starId, startInfo);
            }
        } catch (JSONException e) {
            PlayerSdkLog.e("StarInfoParser", "Parse exception, star info json=", starInfoJson);
        }
        return result;
    }
}
