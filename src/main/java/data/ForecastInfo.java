/*
 * Holds a location with a list of daily forecasts and an optional highlighted day, and converts
 * them to and from JSON for the ActionResult2.Info contract. parse fills the fields from a JSON
 * object, and toJson writes them back under the same keys. isEqualTo compares only the location,
 * the number of days, the first day's number and the highlight's day. parse appends to the days
 * list rather than replacing it, so parsing twice into one instance keeps the earlier entries.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import app.result.ActionResult2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气数据
 */
public class ForecastInfo implements ActionResult2.Info {

  public String location;
  public final List<DailyForecast> days = new ArrayList<>();
  public DailyForecast highlight;

  @Override
  public JSONObject toJson() {
    // Any exception raised while building the JSON, including the checked JSONException, is
    // rethrown unchanged through sneakyThrow, so the method needs no throws clause.
    try {
      JSONObject json = new JSONObject();
      json.put("location", location);
      JSONArray days = new JSONArray();
      // Null entries are skipped, so the written array can be shorter than the days list.
      for (DailyForecast day : this.days) {
        if (day != null) {
          days.put(day.toJson());
        }
      }
      json.put("days", days);
      if (highlight != null) {
        json.put("highlight", highlight.toJson());
      }
      return json;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public boolean isEqualTo(ActionResult2.Info data) {
    if (data == null || !(data instanceof ForecastInfo)) {
      return false;
    }
    ForecastInfo thatData = (ForecastInfo) data;
    // A null location on either side fails here: a null on the other side fails directly, and a
    // null on this side makes equals return false.
    if (thatData.location == null || !thatData.location.equals(location)) {
      return false;
    }

    if (thatData.days.size() != days.size()) {
      return false;
    }

    // Only the first day's number is compared, so [day 1, day 2] and [day 1, day 5] count as equal
    // because both lists have two days.
    if (thatData.days.size() > 0) {
      DailyForecast thisFirstDay = days.get(0);
      DailyForecast thatFirstDay = thatData.days.get(0);
      if (thisFirstDay.day != thatFirstDay.day) {
        return false;
      }
    }
    // Two missing highlights match. One missing highlight, or two with different day numbers,
    // fail.
    if (highlight == null && thatData.highlight == null) {
      return true;
    }
    if (highlight == null || thatData.highlight == null || highlight.day != thatData.highlight.day) {
      return false;
    }

    return true;
  }

  @Override
  public boolean parse(JSONObject json) {
    location = json.optString("location", "");
    JSONArray daysJson = json.optJSONArray("days");
    if (daysJson != null) {
      for (int i = 0; i < daysJson.length(); i++) {
        JSONObject dayJson = daysJson.optJSONObject(i);
        if (dayJson != null) {
          days.add(new DailyForecast(dayJson));
        }
      }
    }

    JSONObject highlightJson = json.optJSONObject("highlight");
    if (highlightJson != null) {
      highlight = new DailyForecast(highlightJson);
    }

    // Success needs at least one parsed day or a highlight. A location on its own is not enough.
    return days.size() > 0 || highlight != null;
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is unchecked and erased at runtime, so the original throwable leaves as it is,
    // even when it is checked. The RuntimeException return type is never produced; it only lets
    // callers write "throw sneakyThrow(...)".
    throw (T) throwable;
  }

  public static class DailyForecast {

    /**
     * A default-constructed day holds -1, while the JSON constructor falls back to 0 when "day" is
     * missing.
     */
    public int day = -1;
    public String weatherStatus = "";
    public double high = 0;
    public double low = 0;
    public String wind = "";

    public DailyForecast() {
    }

    JSONObject toJson() throws JSONException {
      JSONObject json = new JSONObject();
      json.put("day", day);
      // The weather status goes under the key "statue", which is the same key the JSON constructor
      // reads, so a written day parses back intact.
      json.put("statue", weatherStatus);
      json.put("high", high);
      json.put("low", low);
      json.put("wind", wind);
      return json;
    }

    DailyForecast(JSONObject json) {
      day = json.optInt("day", 0);
      weatherStatus = json.optString("statue", "");
      high = json.optDouble("high", 0);
      low = json.optDouble("low", 0);
      wind = json.optString("wind", "");
    }
  }

}
