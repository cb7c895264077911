/*
 * Holds a chat group's profile and maps it to and from JSON: fill reads a server object into a new
 * instance, the chained setters update it, and toJson writes it back as a string. Keys that are
 * absent or null in the source leave the matching field at its default, null for strings and 0 for
 * the counts.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONObject;

public class BaseGroup {
    private String avatarUrl;
    private String description;
    private String gid;
    private String master;
    private int memberCapability;
    private int memberCount;
    private String nickname;

    /**
     * Each key is checked with isNull first, which is true both for a missing key and for an
     * explicit JSON null, so such keys never overwrite the defaults. Both introduce and
     * description feed the description field, and description is read later. When both keys are
     * present, description wins: introduce "a" with description "b" gives "b".
     */
    public static BaseGroup fill(JSONObject source) {
        BaseGroup group = new BaseGroup();
        if (!source.isNull("gid")) {
            group.setGid(source.optString("gid"));
        }
        if (!source.isNull("avatarUrl")) {
            group.setAvatarUrl(source.optString("avatarUrl"));
        }
        if (!source.isNull("nickname")) {
            group.setNickname(source.optString("nickname"));
        }
        if (!source.isNull("introduce")) {
            group.setDescription(source.optString("introduce"));
        }
        if (!source.isNull("memberCapability")) {
            group.setMemberCapability(source.optInt("memberCapability"));
        }
        if (!source.isNull("memberCount")) {
            group.setMemberCount(source.optInt("memberCount"));
        }
        if (!source.isNull("master")) {
            group.setMaster(source.optString("master"));
        }
        if (!source.isNull("description")) {
            group.setDescription(source.optString("description"));
        }
        return group;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getGid() {
        return this.gid;
    }

    public String getMaster() {
        return this.master;
    }

    public int getMemberCapability() {
        return this.memberCapability;
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    public String getNickname() {
        return this.nickname;
    }

    public BaseGroup setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public BaseGroup setDescription(String description) {
        this.description = description;
        return this;
    }

    public BaseGroup setGid(String gid) {
        this.gid = gid;
        return this;
    }

    public BaseGroup setMaster(String master) {
        this.master = master;
        return this;
    }

    public BaseGroup setMemberCapability(int memberCapability) {
        this.memberCapability = memberCapability;
        return this;
    }

    public BaseGroup setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        return this;
    }

    public BaseGroup setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    /**
     * gid is put without a null check, while the other strings are skipped when null and
     * memberCapability is skipped when it is 0. memberCount is not written here, so a fill
     * followed by toJson does not carry it over. Any exception yields null instead of a string.
     */
    public String toJson() {
        JSONObject group = new JSONObject();
        try {
            group.put("gid", this.gid);
            if (this.nickname != null) {
                group.put("nickname", this.nickname);
            }
            if (this.avatarUrl != null) {
                group.put("avatarUrl", this.avatarUrl);
            }
            if (this.description != null) {
                group.put("description", this.description);
            }
            if (this.memberCapability != 0) {
                group.put("memberCapability", this.memberCapability);
            }
            if (this.master != null) {
                group.put("master", this.master);
            }
            return group.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
