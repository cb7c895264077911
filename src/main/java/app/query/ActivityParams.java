/*
 * Parses an activity call's parameters from JSON into activity, actDomain, intent, the mock and
 * finished flags and a string map of params. Two instances match when their activity and intent
 * are equal. The constructor resets mock and creates the map before passing code 4, the content
 * and the level to init.
 */
package app.query;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityParams extends ParsedIntent {
    public String activity;
    public String actDomain;
    public String intent;
    public boolean mock;//是否是模拟
    public boolean finished; //是否结束
    public HashMap<String, String> params;

    public ActivityParams(String content, int level) {
        this.mock = false;
        // parseDetail calls clear on this map, so it has to exist before init is handed the
        // content.
        this.params = new HashMap<>();
        this.init(4, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject message = new JSONObject(contentJson);
        this.activity = message.optString("activity", "");
        this.actDomain = message.optString("actDomain", "");
        this.intent = message.optString("intent", "");
        this.mock = message.optBoolean("mock", false);
        this.finished = message.optBoolean("finished", false);
        JSONObject params = message.optJSONObject("params");
        // Clearing first means a second parse replaces earlier entries rather than merging with
        // them.
        this.params.clear();
        if (null != params) {
            Iterator iterator = params.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Entries whose key is empty are skipped.
                if (key != null && key.length() > 0) {
                    String value = params.optString(key, "");
                    this.params.put(key, value);
                }

            }
        }
    }


    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof ActivityParams)) {
            return false;
        }
        ActivityParams lt = (ActivityParams) p;

        if (lt.activity.equals(this.activity) && lt.intent.equals(this.intent)) {
            return true;
        } else {
            return false;
        }
    }
}
