/*
 * Holds a user's name, id and avatar, converts them to and from JSON under "name", "qipuid" and
 * "avatar", and defines identity in equals.
 */
package data;

import pinyin.NullSafeEquals;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo2 {

  public String name;
  public String qipuId;
  public String avatar;

  JSONObject toJson() throws JSONException {

    JSONObject json = new JSONObject();
    json.put("name", name);
    json.put("qipuid", qipuId);
    json.put("avatar", avatar);
    return json;
  }

  void fromJson(JSONObject json) {
    // A null object leaves every field unchanged, which means null on a fresh instance.
    if (json == null) {
      return;
    }
    name = json.optString("name", "");
    qipuId = json.optString("qipuid", "");
    avatar = json.optString("avatar", "");
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof UserInfo2)) {
      return false;
    }
    UserInfo2 user = (UserInfo2) o;
    // Names decide only when both ids are null or empty. Otherwise the ids decide, so an empty id
    // and "42" never match.
    if (qipuId == null || qipuId.length() == 0) {
      if (user.qipuId == null || user.qipuId.length() == 0) {
        return NullSafeEquals.areEqual(name, user.name);
      } else {
        return NullSafeEquals.areEqual(qipuId, user.qipuId);
      }
    }
    return NullSafeEquals.areEqual(qipuId, user.qipuId);
  }
}
