/*
 * Wraps a raw JSON object as an ActionResult2.Info. parse stores a private copy, and equality is
 * decided by comparing serialized text.
 */
package data;

import app.result.ActionResult2;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper implements ActionResult2.Info {

  public JSONObject json;

  @Override
  public JSONObject toJson() {
    return json;
  }

  @Override
  public boolean isEqualTo(ActionResult2.Info data) {
    if (data == null) {
      return false;
    }
    JSONObject json;
    json = data.toJson();
    if (json == null || this.json == null) {
      return false;
    }
    // Equality compares serialized strings, so any Info whose toJson produces the same text
    // matches, whatever its class.
    return this.json.toString().equals(json.toString());
  }

  @Override
  public boolean parse(JSONObject json) throws JSONException {
    if (json != null) {
      // Reparsing the text produces an independent copy, so later edits to the caller's object do
      // not reach this wrapper.
      this.json = new JSONObject(json.toString());
      return true;
    }
    return false;
  }
}
