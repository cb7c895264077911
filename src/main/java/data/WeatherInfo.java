/*
 * Holds date information for a city, a traffic-limit flag, a list of limit entries (time, area and
 * car) and a list of integer suffixes, for the ActionResult2.Info contract. parse reads these from
 * JSON and appends to the two final lists, so repeated parses accumulate entries. toJson writes
 * the same keys back, with the suffix list under "suffix". isEqualTo compares only city, date and
 * week.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import app.result.ActionResult2;
import pinyin.NullSafeEquals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo implements ActionResult2.Info {

  public String city;
  public String date;
  public String week;
  public String holiday;
  public int hasLimit;
  public final List<TrafficLimit> limits = new ArrayList<>();
  public final List<Integer> suffixes = new ArrayList<>();

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("city", city);
      json.put("date", date);
      json.put("week", week);
      json.put("holiday", holiday);
      json.put("has_limit", hasLimit);
      JSONArray limits = new JSONArray();
      for (TrafficLimit limit : this.limits) {
        if (limit != null) {
          limits.put(limit.toJson());
        }
      }
      json.put("limits", limits);
      JSONArray suffixes = new JSONArray();
      for (Integer suffix : this.suffixes) {
        if (suffix != null) {
          // Null suffixes are skipped, so the array can be shorter than the list.
          suffixes.put(suffix.intValue());
        }
      }
      json.put("suffix", suffixes);
      return json;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public boolean isEqualTo(ActionResult2.Info data) {
    if (data == null || !(data instanceof WeatherInfo)) {
      return false;
    }
    WeatherInfo WeatherData = (WeatherInfo) data;
    // Holiday, the limit flag and both lists play no part in equality.
    if (!NullSafeEquals.areEqual(this.city, WeatherData.city)) {
      return false;
    }
    if (!NullSafeEquals.areEqual(this.date, WeatherData.date)) {
      return false;
    }
    if (!NullSafeEquals.areEqual(this.week, WeatherData.week)) {
      return false;
    }
    return true;
  }

  @Override
  public boolean parse(JSONObject json) {
    city = json.optString("city", "");
    date = json.optString("date", "");
    week = json.optString("week", "");
    holiday = json.optString("holiday", "");
    // A missing "has_limit" key gives -1, unlike the string fields, which fall back to "".
    hasLimit = json.optInt("has_limit", -1);
    JSONArray limits = json.optJSONArray("limits");
    if (limits != null) {
      for (int i = 0; i < limits.length(); i++) {
        JSONObject limitJson = limits.optJSONObject(i);
        if (limitJson != null) {
          this.limits.add(new TrafficLimit(limitJson));
        }
      }
    }
    JSONArray suffixes = json.optJSONArray("suffix");
    if (suffixes != null) {
      for (int i = 0; i < suffixes.length(); i++) {
        // optInt gives 0 for a missing or non-numeric entry, so such an entry still adds a suffix
        // of 0 and keeps the positions aligned with the array.
        int String = suffixes.optInt(i);
        this.suffixes.add(String);
      }
    }
    // Always reports success, whatever keys were missing.
    return true;
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  public static class TrafficLimit {

    public String time;
    public String area;
    public String car;

    public TrafficLimit() {
      time = "";
      area = "";
      car = "";
    }

    /**
     * Missing keys become empty strings, the same as in the no-argument constructor.
     */
    TrafficLimit(JSONObject json) {
      time = json.optString("time", "");
      area = json.optString("area", "");
      car = json.optString("car", "");
    }

    JSONObject toJson() throws JSONException {
      JSONObject json = new JSONObject();
      json.put("time", time);
      json.put("area", area);
      json.put("car", car);
      return json;
    }
  }
}
