/*
 * Parses a date, a city and a time_from/time_to span from JSON, each defaulting to "". It then
 * checks whether another instance has the same city, start time and end time. The constructor
 * passes code 9 with the content and level to init.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class DateRange extends ParsedIntent {
    public String date;
    public String city;
    public String timeFrom;
    public String timeTo;

    public DateRange(String content, int level) {
        this.init(9, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject item = new JSONObject(contentJson);
        this.date = item.optString("date", "");
        this.city = item.optString("city", "");
        this.timeFrom = item.optString("time_from", "");
        this.timeTo = item.optString("time_to", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        // Matching compares against DateRange; any other argument returns false here.
        if (p == null || !(p instanceof DateRange)) {
            return false;
        }
        DateRange lt = (DateRange) p;
        // Checks run in the order city, timeFrom, timeTo, each through
        // NullSafeEquals.stringsEqual, and the first difference returns false.
        if (!NullSafeEquals.stringsEqual(this.city, lt.city)) {
            return false;
        }
        if (!NullSafeEquals.stringsEqual(this.timeFrom, lt.timeFrom)) {
            return false;
        }
        if (!NullSafeEquals.stringsEqual(this.timeTo, lt.timeTo)) {
            return false;
        }
        return true;
    }
}
