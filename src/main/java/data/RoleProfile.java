/*
 * Describes an item with a name, an id and a description, plus members grouped by role type; each
 * member is a UserInfo2 with a character string. parse reads "name", "qipuid" and "desc", then a
 * "roles" object whose keys are role types mapped to arrays of members. toJson writes the same
 * shape back. isEqualTo matches on the id and on the set of role-type keys, not on the members.
 * parse puts lists into the existing roles map, replacing the list for each role type it reads and
 * keeping any others.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色信息
 */
public class RoleProfile implements ActionResult2.Info {

  public String name;
  public String qipuId;
  public String description;
  public Map<String, List<RoleMember>> roles = new HashMap<>();

  @Override
  public JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      json.put("name", name);
      json.put("qipuid", qipuId);
      json.put("desc", description);
      JSONObject roles = new JSONObject();
      // Role types whose list is null are left out of the output.
      for (String roleType : this.roles.keySet()) {
        List<RoleMember> members = this.roles.get(roleType);
        if (members != null) {
          JSONArray array = new JSONArray();
          for (RoleMember member : members) {
            array.put(member.toJson());
          }
          roles.put(roleType, array);
        }
      }
      json.put("roles", roles);
      return json;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public boolean isEqualTo(ActionResult2.Info data) {
    if (data == null || !(data instanceof RoleProfile)) {
      return false;
    }
    RoleProfile movieData = (RoleProfile) data;
    // A null id on either side never matches. parse stores "" for a missing id, which is not null,
    // so two parsed profiles with empty ids pass this check.
    if (qipuId == null || movieData.qipuId == null) {
      return false;
    }
    if (!qipuId.equals(movieData.qipuId)) {
      return false;
    }
    Set<String> roleTypesFirst = roles.keySet();
    Set<String> roleTypesSecond = movieData.roles.keySet();
    // Only the role-type keys are compared, in both directions. Member lists are ignored, so
    // {"actor":[A]} and {"actor":[B]} still match.
    return roleTypesFirst.containsAll(roleTypesSecond) && roleTypesSecond.containsAll(roleTypesFirst);
  }

  @Override
  public boolean parse(JSONObject json) {
    name = json.optString("name", "");
    qipuId = json.optString("qipuid", "");
    description = json.optString("desc", "");

    JSONObject jsonRoles = json.optJSONObject("roles");
    if (jsonRoles != null) {
      Iterator<String> iterator = jsonRoles.keys();
      while (iterator.hasNext()) {
        String roleType = iterator.next();
        JSONArray jsonMembers = jsonRoles.optJSONArray(roleType);
        if (jsonMembers != null) {
          List<RoleMember> members = new ArrayList<>();
          for (int k = 0; k < jsonMembers.length(); k++) {
            // optJSONObject returns null for a non-object entry. The member is still added, with
            // its user fields unset and an empty character.
            JSONObject jsonMember = jsonMembers.optJSONObject(k);
            RoleMember member = new RoleMember();
            member.fromJson(jsonMember);
            members.add(member);
          }
          roles.put(roleType, members);
        }
      }
    }
    // Parsing fails only when both the id and the name are empty; either one alone is enough.
    return !((qipuId == null || qipuId.length() <= 0) && (name == null || name.length() <= 0));
  }

  // 原样抛出异常，不做包装
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  public static class RoleMember {

    public UserInfo2 user;
    public String character;

    public JSONObject toJson() throws JSONException {
      // A member without a user is written as an empty object, and its character is dropped.
      if (user == null) {
        return new JSONObject();
      }
      // The character is added under "char" to the user's own object, so each member becomes one
      // flat object of user keys plus "char".
      JSONObject json = user.toJson();
      json.put("char", character);
      return json;
    }

    /**
     * A null json leaves the user fields unset and the character empty, after the null-tolerant
     * user parse.
     */
    public void fromJson(JSONObject json) {
      user = new UserInfo2();
      user.fromJson(json);
      character = json == null ? "" : json.optString("char", "");
    }
  }
}
