/*
 * Carries a user's push preferences: the name, push and detail flags, a mute time, and the muted
 * users and groups. fill reads server JSON whose muted entries are full ids containing "@" and
 * keeps only the part before it. toJson(domain) appends a domain again. The stored collections
 * therefore hold bare names, which the caller's domain turns back into full ids.
 */
package com.iqiyi.hcim.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUserMeta {

    private String mUserName;
    /**
     * -1 marks pushable and detail as unset, and toJson leaves them out while they hold it.
     */
    private int mPushable = -1;
    private int mDetail = -1;
    private String mMuteTime;
    private Collection<String> mMuteUsers;
    private Collection<String> mMuteGroups;

    /**
     * A key that is absent or JSON null keeps its field at the default, so the mute collections
     * stay null, not empty, when the server omits them.
     */
    public static PushUserMeta fill(JSONObject json) {

        PushUserMeta meta = new PushUserMeta();

        if (!json.isNull("userName")) {
            meta.setUserName(json.optString("userName"));
        }

        if (!json.isNull("pushable")) {
            meta.setPushable(json.optInt("pushable"));
        }

        if (!json.isNull("detail")) {
            meta.setDetail(json.optInt("detail"));
        }

        if (!json.isNull("muteTime")) {
            meta.setMuteTime(json.optString("muteTime"));
        }

        if (!json.isNull("muteUsers")) {
            meta.setMuteUsers(parseMuteId(json.optJSONArray("muteUsers")));
        }

        if (!json.isNull("muteGroups")) {
            meta.setMuteGroups(parseMuteId(json.optJSONArray("muteGroups")));
        }

        return meta;
    }

    /**
     * Keeps the part before the first "@" of each entry, so "u1@host" becomes "u1"; the list keeps
     * the array's order.
     */
    private static Collection<String> parseMuteId(JSONArray json) {

        List<String> infos = new ArrayList<>();

        for (int i = 0; i < json.length(); i++) {

            String jid = json.optString(i);
            jid = jid.substring(0, jid.indexOf("@"));
            infos.add(jid);
        }

        return infos;
    }

    public int getDetail() {
        return mDetail;
    }

    public Collection<String> getMuteGroups() {
        return mMuteGroups;
    }

    public String getMuteTime() {
        return mMuteTime;
    }

    public Collection<String> getMuteUsers() {
        return mMuteUsers;
    }

    public int getPushable() {
        return mPushable;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setDetail(int detail) {
        mDetail = detail;
    }

    public void setMuteGroups(Collection<String> muteGroups) {
        mMuteGroups = muteGroups;
    }

    public void setMuteTime(String muteTime) {
        mMuteTime = muteTime;
    }

    public void setMuteUsers(Collection<String> muteUsers) {
        mMuteUsers = muteUsers;
    }

    public void setPushable(int pushable) {
        mPushable = pushable;
    }

    public PushUserMeta setUserName(String userName) {
        mUserName = userName;
        return this;
    }

    public String toJson(String domain) {

        try {
            JSONObject json = new JSONObject();

            if (mUserName != null) {
                json.put("userName", mUserName);
            }

            if (mPushable != -1) {
                json.put("pushable", mPushable);
            }

            if (mDetail != -1) {
                json.put("detail", mDetail);
            }

            if (mMuteTime != null) {
                json.put("muteTime", mMuteTime);
            }

            if (mMuteUsers != null) {
                List<String> muteUsers = new ArrayList<>();
                for (String user : mMuteUsers) {
                    muteUsers.add(user + "@" + domain);
                }
                json.put("muteUsers", new JSONArray(muteUsers));
            }

            if (mMuteGroups != null) {
                List<String> muteGroups = new ArrayList<>();
                for (String group : mMuteGroups) {
                    muteGroups.add(group + "@muc." + domain);
                }
                json.put("muteGroups", new JSONArray(muteGroups));
            }

            return json.toString();

        } catch (JSONException e) {
            return null;
        }

    }
}
