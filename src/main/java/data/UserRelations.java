/*
 * Describes one user, with a description and lists of related users grouped by relation type.
 * parse reads the user from the same top-level object that holds the "desc" and "related" keys,
 * and toJson flattens them back into the user's own object. isEqualTo compares the users through
 * UserInfo2.equals and the sets of relation-type keys, ignoring the contents of the lists. Each
 * parse creates a new user but adds relation lists to the existing map.
 */
package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.result.ActionResult2;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRelations implements ActionResult2.Info {

  public UserInfo2 user;
  public String description;
  public Map<String, List<UserInfo2>> related = new HashMap<>();

  @Override
  public JSONObject toJson() {
    try {
      if (user == null) {
        // Without a user the output is an empty object, and the description and related lists are
        // dropped.
        return new JSONObject();
      }
      // The description and the related map are merged into the user's object, so the top level
      // mixes user keys with "desc" and "related".
      JSONObject json = user.toJson();
      json.put("desc", description);
      JSONObject jsonRelated = new JSONObject();
      for (String relatedType : related.keySet()) {
        List<UserInfo2> members = related.get(relatedType);
        if (members != null) {
          JSONArray list = new JSONArray();
          for (UserInfo2 member : members) {
            list.put(member.toJson());
          }
          jsonRelated.put(relatedType, list);
        }
      }
      json.put("related", jsonRelated);
      return json;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public boolean isEqualTo(ActionResult2.Info data) {
    if (data == null || !(data instanceof UserRelations)) {
      return false;
    }
    UserRelations keyData = (UserRelations) data;
    if (user == null || keyData.user == null) {
      return false;
    }
    if (!user.equals(keyData.user)) {
      return false;
    }
    Set<String> relatedTypesThis = related.keySet();
    Set<String> relatedTypesThat = keyData.related.keySet();
    // The relation-type key sets must match in both directions. The members of each list are never
    // compared.
    return relatedTypesThis.containsAll(relatedTypesThat) && relatedTypesThat.containsAll(relatedTypesThis);
  }

  @Override
  public boolean parse(JSONObject json) {
    user = new UserInfo2();
    user.fromJson(json);
    description = json.optString("desc", "");
    JSONObject jsonRelated = json.optJSONObject("related");
    if (jsonRelated != null) {
      Iterator<String> iterator = jsonRelated.keys();
      while (iterator.hasNext()) {
        String relatedType = iterator.next();
        JSONArray jsonMembers = jsonRelated.optJSONArray(relatedType);
        if (jsonMembers != null) {
          List<UserInfo2> members = new ArrayList<>();
          for (int k = 0; k < jsonMembers.length(); k++) {
            // A non-object entry becomes a member whose fields all stay null, because fromJson
            // returns early on null.
            JSONObject jsonMember = jsonMembers.optJSONObject(k);
            UserInfo2 member = new UserInfo2();
            member.fromJson(jsonMember);
            members.add(member);
          }
          related.put(relatedType, members);
        }
      }
    }
    // Success needs a non-empty user name. An id alone is not enough.
    return !(user == null || user.name == null || user.name.length() <= 0);
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
