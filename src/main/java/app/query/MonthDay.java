/*
 * Parses month and day strings from JSON, each defaulting to "", into private fields. Another
 * instance matches only when both month and day are equal under NullSafeEquals.stringsEqual. The
 * constructor passes code 18, the content and the index hint to init through super.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class MonthDay extends ParsedIntent {
    private String day;
    private String month;

    public MonthDay(String c, int indexHint) {
        super.init(18, c, indexHint);
    }

    @Override
    protected void parseDetail(String json) throws JSONException {

        JSONObject detail = new JSONObject(json);
        this.month = detail.optString("month", "");
        this.day = detail.optString("day", "");

    }

    @Override
    protected boolean matchesContent(ParsedIntent other) {
        if (other == null || !(other instanceof MonthDay)) {
            return false;
        }
        MonthDay book = (MonthDay) other;
        if (!NullSafeEquals.stringsEqual(this.month, book.month)) {
            return false;
        }
        if (!NullSafeEquals.stringsEqual(this.day, book.day)) {
            return false;
        }
        return true;
    }
}
