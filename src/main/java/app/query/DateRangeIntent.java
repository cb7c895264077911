/*
 * Type 7 intent carrying a date, city, start and end time and an integer dimension from the detail
 * JSON.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class DateRangeIntent extends ParsedIntent {
    public String date;
    public String city;
    public String timeFrom;
    public String timeTo;
    public int dimension;
    
    public DateRangeIntent(String raw, int source){
        init(7, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        date = detailObj.optString("date","");
        city = detailObj.optString("city","");
        timeFrom = detailObj.optString("time_from","");
        timeTo = detailObj.optString("time_to","");
        // dimension falls back to 0 when absent or not numeric.
        dimension = detailObj.optInt("dimension",0);
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof DateRangeIntent))
            return false;
        DateRangeIntent t = (DateRangeIntent)o;
        
        // Equality uses city and the two times only; date and dimension are not compared, so two
        // intents differing only by date count as equal.
        if(!NullSafeEquals.equals(city, t.city))
            return false;
        if(!NullSafeEquals.equals(timeFrom, t.timeFrom))
            return false;
        if(!NullSafeEquals.equals(timeTo, t.timeTo))
            return false;
        return true;
    }
}
