/*
 * Parses a JSON control string into two string lists and acts on them. Entries under "debug" are
 * matched against the device id and, when someone is logged in, the user id; a match switches on
 * full logging. Entries under "fold" are stored for getFoldList, and fold state is then resynced.
 * A single lazily created instance holds both lists, and each list is replaced only when its array
 * is present and non-empty. getFoldList returns null until some parse has seen a non-empty "fold"
 * array.
 */
package com.velreren.video.child.utils;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util6.DeviceUtils2;
import app.util6.FoldStateUtils;
import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.passport.CartoonPassportUtils;

import logging.Logger2;

public class ControlConfig {
    private List<String> debugList,foldList;

    private ControlConfig() {

    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object to another thread.
     */
    private static volatile ControlConfig instance;

    /**
     * Only ever switches debug logging on, in all three loggers; a later config without a match
     * does not switch it off.
     */
    private void applyDebugMode() {
        Logger2.debug("CommonControlUtils", "checkAndModifyDebug");
        // The user id is consulted only when logged in, so a listed user id has no effect for a
        // signed-out session.
        final boolean debug = debugList.contains(DeviceUtils2.getQiyiId()) ||
                (CartoonPassportUtils.isLoggedIn() && debugList.contains(CartoonPassportUtils.getUserId()));
        if (debug) {
            Logger2.info("CommonControlUtils", "checkAndModifyDebug", "set debug");
            Logger.instance.setLogLevel(Logger.LogLevel.FULL);
            Logger2.setDebug(true);
            org.velreren.video.router.utils.Logger2.setEnabled(true);
        }
    }

    public static ControlConfig getInstance() {
        if (instance == null) {
            synchronized (ControlConfig.class) {
                if (instance == null) {
                    instance = new ControlConfig();
                }
            }
        }

        return instance;
    }

    private void parseStringArray(JSONArray jsonArray, List<String> list) {
        for (int i = 0; i < jsonArray.length(); i++) {
            // optString turns each element into its text form, so a number such as 123 is added as
            // "123".
            if (jsonArray.optString(i) != null) {
                list.add(jsonArray.optString(i));
            }
        }
    }

    private void parseDebug(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("debug");
        // A missing or empty "debug" array leaves the previous list and the logging state
        // untouched.
        if (jsonArray != null && jsonArray.length() > 0) {
            if (debugList == null) {
                debugList = new ArrayList<>();
            }
            debugList.clear();
            parseStringArray(jsonArray, debugList);
            applyDebugMode();
        }
    }

    private void parseFold(JSONObject jsonObject) {
            JSONArray jsonArray = jsonObject.optJSONArray("fold");
        if (jsonArray != null && jsonArray.length() > 0) {
            if (foldList == null) {
                foldList = new ArrayList<>();
            }
            foldList.clear();
            parseStringArray(jsonArray, foldList);
        }
        // Runs even when "fold" is absent or empty, so fold state is resynced on every successful
        // parse.
        FoldStateUtils.syncFoldState();
    }

    public List<String> getFoldList() {
        return foldList;
    }

    public void parse(String json) {
        if (StringUtils.isNullString(json)) {
            return;
        }
        // Malformed JSON fails in the JSONObject constructor before either list is touched; the
        // exception is only printed.
        try {
            JSONObject jsonObject = new JSONObject(json);
            parseDebug(jsonObject);
            parseFold(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
