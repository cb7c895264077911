/*
 * Turns a response string into a ScorePage by reading entries from the "list" array inside a
 * nested data.data object. A missing data level or any JSON error gives null rather than a partial
 * page.
 */
package score;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.httpmanager.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScorePageParser extends ResponseParser<ScorePage> {
    @Override
    public ScorePage parseString(String response0) {
        try {
            ScorePage page = new ScorePage();
            List<ScoreItem> itemList = new ArrayList<>();
            JSONObject object = new JSONObject(response0);

            JSONObject data = object.optJSONObject("data");
            if (null == data)
                return null;

            JSONObject object1 = data.optJSONObject("data");
            if (null == object1)
                return null;
            // getJSONArray throws when "list" is missing or is not an array, so such a response
            // yields null instead of an empty page.
            JSONArray array = object1.getJSONArray("list");

            // Absent fields fall back to the current time and to hasMore true.
            page.setTimestamp(object1.optLong("timestamp", System.currentTimeMillis()));
            page.setHasMore(object1.optBoolean("hasMore", true));
            for (int j = 0; j < array.length(); j++) {

                // A non-object element throws and discards the whole page.
                JSONObject item1 = array.getJSONObject(j);
                ScoreItem item = new ScoreItem();

                item.setUserId(item1.optString("userId"));
                item.setScore(item1.optInt("score"));
                item.setTotalScore(item1.optString("totalScore"));
                // optString returns an empty string for a missing key, and that empty string
                // triggers the fallback below.
                String desp = item1.optString("channelName");

                // fall back to a label derived from the channel code
                if (desp.isEmpty()) {
                    String channelCode = item1.optString("channelCode");
                    // A missing channelCode also reads as empty and takes the second label.
                    if (channelCode.equals("COMSUME_ITEM")) {
                        desp = "宠物养成";
                    } else {
                        desp = "未知任务";
                    }
                }
                item.setChannelName(desp);
                item.setEventTime(item1.optLong("eventTimeLong"));
                item.setScoreType(item1.optString("scoreType"));

                itemList.add(item);
            }

            page.setItems(itemList);

            return page;

        } catch (
                JSONException e) {
            return null;
        }
    }

    @Override
    public ScorePage parseJson(JSONObject jsonObject) {
        return null;
    }
}
