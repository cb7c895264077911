/*
 * Pairs a location name with one name/value/detail record, read from and written to JSON for the
 * ActionResult2.Info contract. parse succeeds only when the "dimensionData" object is present and
 * all three of its strings are non-empty. isEqualTo needs equal, non-null locations and records
 * that match through DimensionData.isSameAs.
 */
package data;

import app.result.ActionResult2;
import pinyin.NullSafeEquals;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo implements ActionResult2.Info {

  private String location;
  private DimensionData dimensionData;

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("location", location);
      // dimensionData is dereferenced directly, so it must already be set, as parse does when the
      // "dimensionData" key is present.
      json.put("dimensionData", dimensionData.toJson());
      return json;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public boolean isEqualTo(ActionResult2.Info data) {
    if (data == null || !(data instanceof LocationInfo)) {
      return false;
    }
    LocationInfo totalData = (LocationInfo) data;
    if (totalData.location == null || !totalData.location.equals(location)) {
      return false;
    }
    if (totalData.dimensionData == null && dimensionData == null) {
      return true;
    }
    // This is reached when at least one side has a record. A missing record on the other side, or
    // any differing field, falls through to false.
    if (totalData.dimensionData != null && totalData.dimensionData.isSameAs(dimensionData)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean parse(JSONObject json) {
    // Without a default, optString yields an empty string for a missing key, so location is never
    // null after parse.
    location = json.optString("location");

    JSONObject dimensionJson = json.optJSONObject("dimensionData");
    if (dimensionJson != null) {
      dimensionData = new DimensionData();
      // The result depends only on the record. An empty location can still parse successfully.
      return dimensionData.parseJson(dimensionJson);
    }
    return false;
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  public static class DimensionData {

    public String name;
    public String value;
    public String detail;

    JSONObject toJson() throws JSONException {
      JSONObject json = new JSONObject();
      json.put("name", name);
      json.put("value", value);
      json.put("detail", detail);
      return json;
    }

    boolean isSameAs(DimensionData totalData) {
      if (totalData == null) {
        return false;
      }
      if (this == totalData) {
        return true;
      }
      // All three fields must match through NullSafeEquals.areEqual. The identity check above only
      // short-circuits the case where both sides are the same object.
      return NullSafeEquals.areEqual(this.name, totalData.name) && NullSafeEquals
        .areEqual(this.value, totalData.value) && NullSafeEquals
        .areEqual(this.detail, totalData.detail);
    }

    boolean parseJson(JSONObject json) {
      name = json.optString("name");
      value = json.optString("value");
      detail = json.optString("detail");
      // Any empty field fails the parse, but the fields stay set. For example, name "A", value "B"
      // and detail "" return false.
      return !(name == null || name.length() == 0 || value == null || value.length() == 0
        || detail == null || detail.length() == 0);
    }

  }
}
