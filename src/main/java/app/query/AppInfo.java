/*
 * Holds an app's name and package name parsed from JSON, both defaulting to "". Two instances
 * match only when both names are equal under NullSafeEquals.stringsEqual. The constructor passes
 * code 41 with the content and level to init.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class AppInfo extends ParsedIntent {
    public String appName;
    public String packageName;

    public AppInfo(String content, int level) {
        this.init(41, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject item = new JSONObject(contentJson);
        this.appName = item.optString("appName", "");
        this.packageName = item.optString("packageName", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof AppInfo)) {
            return false;
        }
        AppInfo lt = (AppInfo) p;
        if (!NullSafeEquals.stringsEqual(this.appName, lt.appName)) {
            return false;
        }
        if (!NullSafeEquals.stringsEqual(this.packageName, lt.packageName)) {
            return false;
        }
        return true;
    }
}
