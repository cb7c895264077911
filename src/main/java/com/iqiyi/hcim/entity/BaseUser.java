/*
 * Holds a user profile keyed by uid and converts it to and from JSON. fill builds an instance from
 * a server object only when uid is present, and toJson writes back the fields that are not null.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUser {
    private String avatarUrl;
    private String introduction;
    private String nickname;
    private String other;
    private String uid;

    /**
     * Only uid is required; the other fields stay null until set.
     */
    public BaseUser(String uid) {
        this.uid = uid;
    }

    /**
     * Returns null when uid is missing or JSON null. Otherwise each other key is copied only when
     * it is present and non-null. optString turns a numeric uid such as 123 into "123".
     */
    public static BaseUser fill(JSONObject source) {
        if (!source.isNull("uid")) {
            BaseUser self = new BaseUser(source.optString("uid"));
            if (!source.isNull("avatarUrl")) {
                self.setAvatarUrl(source.optString("avatarUrl"));
            }
            if (!source.isNull("nickname")) {
                self.setNickname(source.optString("nickname"));
            }
            if (!source.isNull("introduction")) {
                self.setIntroduction(source.optString("introduction"));
            }
            if (!source.isNull("other")) {
                self.setOther(source.optString("other"));
            }
            return self;
        }
        return null;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOther() {
        return this.other;
    }

    public String getUid() {
        return this.uid;
    }

    public BaseUser setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public BaseUser setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public BaseUser setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public BaseUser setOther(String other) {
        this.other = other;
        return this;
    }

    public BaseUser setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Each null field is skipped, so a user with only uid set gives an object holding just uid. A
     * JSONException is only printed, and whatever was put before it is still returned.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            if (this.uid != null) {
                object.put("uid", this.uid);
            }
            if (this.avatarUrl != null) {
                object.put("avatarUrl", this.avatarUrl);
            }
            if (this.nickname != null) {
                object.put("nickname", this.nickname);
            }
            if (this.introduction != null) {
                object.put("introduction", this.introduction);
            }
            if (this.other != null) {
                object.put("other", this.other);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
