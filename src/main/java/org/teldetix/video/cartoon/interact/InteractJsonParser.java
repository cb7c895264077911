/*
 * Converts the JSON of an interactive video script into InteractScript objects, and locates and
 * reads the files that hold it. parseInteractIndex builds the whole script from index text: global
 * variables, play blocks, interact blocks and achievements. parseInteractPara builds one Episode
 * from a para text with its segments, countdown and button style. Another group of public methods
 * reads response-style bodies into checkpoints, rank maps, unlock id lists and video items,
 * looking in a top-level key first and then under "data". The file helpers find the newest index
 * file, resolve relative names against a base directory, and read text, falling back to decryption
 * when the bytes do not start like JSON.
 */
package org.teldetix.video.cartoon.interact;

import logging.LogHolder;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util6.TextHelper;

/**
 * All members are static and the class keeps no instance state, so its methods can be called in
 * any order. Every missing key yields an empty string, zero, null or an empty list rather than an
 * error.
 */
public final class InteractJsonParser {

    /**
     * Tag for info and file-read logs. The two parse error logs pass the same text as a literal
     * instead of this constant.
     */
    private static final String TAG = "PadV2Interact";

    // ---------- index.json parse ----------
    public static InteractScript parseInteractIndex(String json, String basePathIndexUrl) {
        // Null or empty input returns null, just as a parse failure does, so the caller cannot
        // tell the two apart.
        if (TextUtils.isEmpty(json)) return null;
        // Any exception, from malformed JSON or from a helper, is caught at the bottom and
        // discards the whole script; no partly filled result is returned.
        try {
            JSONObject root = new JSONObject(json);
            InteractScript script = new InteractScript();
            // Stored as given. Nothing in this method reads it.
            script.basePathIndexUrl = basePathIndexUrl;

            JSONObject base = root.optJSONObject("base");
            if (base != null) {
                // When "base" is absent these fields keep whatever defaults InteractScript gives
                // them; when present, optString fills missing keys with "".
                script.fileName = base.optString("filename");
                script.protocolVersion = base.optString("protocolVersion");
                script.fileVersion = base.optString("fileVersion");
                script.storylineType = base.optString("storylineType");
                script.interactMode = base.optString("interactMode");
                script.endingType = base.optString("endingType");
                script.hideEndingPage = base.optString("hideEndingPage");
            }
            JSONObject others = root.optJSONObject("others");
            if (others != null) script.showCleanAllShareEnding = others.optString("isShowCleanAll_ShareEnding");

            // The "globle" spelling is checked first. "global" is read only when that key is
            // absent, so if both exist "global" is ignored.
            JSONObject global = root.optJSONObject("globle");
            if (global == null) global = root.optJSONObject("global");
            if (global != null) {
                JSONArray vars = global.optJSONArray("varList");
                if (vars != null) {
                    // Entries that are not objects or have no name are skipped. A repeated name
                    // overwrites the earlier initValue, so the last one wins.
                    for (int i = 0; i < vars.length(); i++) {
                        JSONObject item = vars.optJSONObject(i);
                        if (item == null) continue;
                        String name = item.optString("name");
                        if (TextUtils.isEmpty(name)) continue;
                        // The value is read as text and converted with 0 as the fallback, so a
                        // missing or non-numeric initValue starts the variable at 0.
                        int init = TextHelper.toInt(item.optString("initValue"), 0);
                        script.globalInitValues.put(name, init);
                        // The match ignores case, so "albumscope" also qualifies. Album-scope
                        // names are still added to globalInitValues above.
                        if ("AlbumScope".equalsIgnoreCase(item.optString("XFactorType"))) {
                            script.albumScopeVars.add(name);
                        }
                    }
                }
            }

            // Play blocks are kept in array order, and entries with an empty blockid are kept too.
            JSONArray choices = root.optJSONArray("playBlockList");
            if (choices != null) {
                for (int i = 0; i < choices.length(); i++) {
                    JSONObject item = choices.optJSONObject(i);
                    if (item == null) continue;
                    InteractScript.Choice c = new InteractScript.Choice();
                    c.blockId = item.optString("blockid");
                    c.fileName = item.optString("filename");
                    c.description = item.optString("des");
                    c.property = item.optString("property");
                    c.imageUrl = item.optString("imageUrl");
                    // Null when endAction is missing or empty, or when it has neither an
                    // actionName nor any switch conditions.
                    c.endAction = parseEndAction(item.optJSONObject("endAction"));
                    script.playBlocks.add(c);
                }
            }

            JSONArray scenes = root.optJSONArray("interactBlockList");
            if (scenes != null) {
                for (int i = 0; i < scenes.length(); i++) {
                    JSONObject item = scenes.optJSONObject(i);
                    if (item == null) continue;
                    InteractScript.Scene s = new InteractScript.Scene();
                    s.blockId = item.optString("blockid");
                    s.inPlayBlockId = item.optString("inPlayBlockid");
                    s.description = item.optString("des");
                    JSONObject state = item.optJSONObject("state");
                    // playState stays unset when "state" is missing.
                    if (state != null) s.playState = state.optString("playState");
                    // 依次尝试几种 UI 信息键名，取第一个存在的对象。
                    JSONObject newUiInfo = optFirstObject(item, "NewUIInfo", "newUIInfo", "UIInfo", "uiInfo", "");
                    JSONObject fallbackInfo = item.optJSONObject("");
                    if (newUiInfo != null) {
                        // Each field takes the first non-empty candidate key. The block-level
                        // lookups below run only for fields still empty after this step.
                        s.luaId = firstNonEmpty(newUiInfo.optString(""), newUiInfo.optString(""), newUiInfo.optString("luaid"), newUiInfo.optString(""));
                        s.paraFile = firstNonEmpty(newUiInfo.optString("paraFile"), newUiInfo.optString("ParaFile"), newUiInfo.optString("parafile"));
                    }
                    // UI 信息里没有时，再从另一个对象补取。
                    if (TextUtils.isEmpty(s.luaId) && fallbackInfo != null) {
                        s.luaId = firstNonEmpty(fallbackInfo.optString("luaid"), fallbackInfo.optString(""));
                    }
                    if (TextUtils.isEmpty(s.paraFile) && fallbackInfo != null) {
                        s.paraFile = firstNonEmpty(fallbackInfo.optString("paraFile"), fallbackInfo.optString("ParaFile"));
                    }
                    // Last fallback for the para path, built from the block id. For example,
                    // blockId "b12" gives "b12/b12-Para.json", a name that resolveFile can look up
                    // under a base directory.
                    if (TextUtils.isEmpty(s.paraFile) && !TextUtils.isEmpty(s.blockId)) {
                        s.paraFile = s.blockId + "/" + s.blockId + "-Para.json";
                    }
                    // Both accept either a JSON number or numeric text. Anything else gives 0.
                    s.startTime = getDoubleField(item, "startTime");
                    s.duration = getDoubleField(item, "duration");
                    // Conditions are stored as strings: object entries are serialized to JSON text
                    // and plain values are kept as text.
                    addJsonStrings(item.optJSONArray("showConditionList"), s.showConditions);
                    JSONArray preloads = item.optJSONArray("preLoadList");
                    if (preloads != null) {
                        for (int p = 0; p < preloads.length(); p++) {
                            JSONObject po = preloads.optJSONObject(p);
                            if (po == null) continue;
                            // Preload ids keep their array order. Duplicates are not removed.
                            String block = po.optString("playerBlockid");
                            if (!TextUtils.isEmpty(block)) s.preloadBlockIds.add(block);
                        }
                    }
                    script.interactBlocks.add(s);
                }
            }

            JSONArray achieves = root.optJSONArray("achieveList");
            if (achieves != null) {
                for (int i = 0; i < achieves.length(); i++) {
                    JSONObject item = achieves.optJSONObject(i);
                    if (item == null) continue;
                    InteractScript.Achievement st = new InteractScript.Achievement();
                    st.achieveId = item.optString("achieveid");
                    // The lowercase key is tried first; "achieveId" is used only when it is empty.
                    if (TextUtils.isEmpty(st.achieveId)) st.achieveId = item.optString("achieveId");
                    st.type = item.optString("type");
                    st.achieveType = item.optString("achieveType");
                    addJsonStrings(item.optJSONArray("achieveShowVideo"), st.showVideos);
                    st.title = item.optString("title");
                    st.description = item.optString("des");
                    // Icon values may be plain strings, nested objects or arrays, and
                    // optFirstImageUrl reduces each to a single URL or "".
                    st.unlockIconUrl = optFirstImageUrl(item, "unlockIconUrl", "unlockIcon", "unLockIconUrl", "unlock_icon_url");
                    st.lockIconUrl = optFirstImageUrl(item, "lockIconUrl", "lockIcon", "lock_icon_url");
                    st.hintImageUrl = optFirstImageUrl(item, "hintImageUrl", "hintImage");
                    st.relatedBlock = item.optString("relatedBlock");
                    st.unlockTitle = item.optString("unlockTitle");
                    st.unlockDescription = item.optString("unlockDes");
                    st.obtainRate = item.optString("obtainRate");
                    st.unlockRate = item.optString("unlockRate");
                    st.userPercent = item.optString("userPercent");
                    // An achievement without an id under either spelling is built but not added.
                    if (!TextUtils.isEmpty(st.achieveId)) script.achieves.add(st);
                }
            }
            return script;
        } catch (Exception e) {
            logging.Logger2.error("PadV2Interact", "parseIndex error " + e);
            return null;
        }
    }

    /**
     * Builds a checkpoint from a body holding "pathData", "albumGlobal" and "paths". Unlike the
     * text parsers it takes an already-parsed object and has no catch block.
     */
    public static InteractScript.Checkpoint parsePathData(JSONObject body) {
        if (body == null) return null;
        InteractScript.Checkpoint cp = new InteractScript.Checkpoint();
        JSONObject pathData = body.optJSONObject("pathData");
        if (pathData != null) {
            cp.playBlockId = pathData.optString("playBlockId");
            cp.pathId = pathData.optString("");
            cp.currentTime = pathData.optString("currentTime");
            // Keys lose their "global_" or "album_global_" prefix before they are stored, so both
            // maps use bare variable names.
            putGlobalValues(pathData.optJSONObject("globalValues"), cp.globalValues);
        }
        JSONObject album = body.optJSONObject("albumGlobal");
        if (album != null) {
            putGlobalValues(album.optJSONObject("globalValues"), cp.albumGlobalValues);
        }
        JSONArray paths = body.optJSONArray("paths");
        if (paths != null) {
            for (int i = 0; i < paths.length(); i++) {
                // buildPathBlock drops path entries that are not objects or lack a blockId or
                // status.
                JSONObject p = buildPathBlock(paths.optJSONObject(i));
                if (p != null) cp.paths.add(p);
            }
        }
        // Null when no pathId, no playBlockId, no paths and no album values are present. Episode
        // globalValues or a currentTime alone do not count, so a body holding only
        // pathData.globalValues gives null.
        return TextUtils.isEmpty(cp.pathId) && TextUtils.isEmpty(cp.playBlockId) && cp.paths.isEmpty() && cp.albumGlobalValues.isEmpty() ? null : cp;
    }

    // ---------- para.json parse ----------
    public static InteractScript.Episode parseInteractPara(String json) {
        // Same contract as parseInteractIndex: null for empty input or on any exception.
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject root = new JSONObject(json);
            InteractScript.Episode p = new InteractScript.Episode();
            JSONObject base = root.optJSONObject("base");
            if (base != null) p.interactId = base.optString("interactid");

            JSONArray metas = root.optJSONArray("metas");
            // Only the first meta entry is read; any further entries are ignored.
            if (metas != null && metas.length() > 0) {
                JSONObject m = metas.optJSONObject(0);
                if (m != null) {
                    p.metaText = m.optString("text");
                    addJsonStrings(m.optJSONArray("showConditionList"), p.metaShowConditions);
                }
            }

            // Five fixed slots read by index. A missing index or a non-object entry gives "".
            JSONArray imgs = root.optJSONArray("imgs");
            if (imgs != null) {
                p.firstImageUrl = getImageUrl(imgs, 0);
                p.secondImageUrl = getImageUrl(imgs, 1);
                p.thirdImageUrl = getImageUrl(imgs, 2);
                p.fourthImageUrl = getImageUrl(imgs, 3);
                p.fifthImageUrl = getImageUrl(imgs, 4);
            }

            JSONObject others = root.optJSONObject("others");
            if (others != null) {
                // Missing or malformed text gives 0 here, which the line below replaces.
                p.titleAniShowTime = parseDoubleSafe(others.optString("titleAniShowTime"));
                p.ttsAudioUrl = firstNonEmpty(others.optString("ttsAudioUrl"), others.optString("ttsAudio"));
            }
            // Any value that is not positive, including a missing "others" block, becomes 1.0. For
            // example, "-2" or "abc" both end up as 1.0.
            if (p.titleAniShowTime <= 0) p.titleAniShowTime = 1.0;

            JSONObject btn = root.optJSONObject("btnStyle");
            // The lowercase key is tried only when "btnStyle" is absent. With neither present,
            // btnStyle stays at its default.
            if (btn == null) btn = root.optJSONObject("btnstyle");
            if (btn != null) {
                InteractScript.Asset a = new InteractScript.Asset();
                a.defaultImg = btn.optString("defaultImg");
                a.selectImg = btn.optString("selectImg");
                a.defaultTextColor = btn.optString("defaultTextColor");
                a.selectTextColor = btn.optString("selectTextColor");
                p.btnStyle = a;
            }

            JSONArray segments = root.optJSONArray("");
            if (segments != null) {
                for (int i = 0; i < segments.length(); i++) {
                    JSONObject item = segments.optJSONObject(i);
                    if (item == null) continue;
                    InteractScript.Segment s = new InteractScript.Segment();
                    s.id = item.optString("");
                    s.text = item.optString("text");
                    // Only the exact text "1" marks the default choice; "true", "01" or a missing
                    // key all give false.
                    s.defaultSelect = "1".equals(item.optString("isDefaultSelect"));
                    s.markType = item.optString("markType");
                    addJsonStrings(item.optJSONArray("showConditionList"), s.showConditions);
                    // Each action becomes a Panel appended in order; see parseActions for where
                    // each field is read from.
                    parseActions(item.optJSONArray("actionList"), s.actions);
                    JSONObject stat = item.optJSONObject("statistics");
                    if (stat != null) {
                        s.rpage = stat.optString("rpage");
                        s.block = stat.optString("block");
                        s.rseat = stat.optString("rseat");
                    }
                    p.segments.add(s);
                }
            }

            JSONArray controls = root.optJSONArray("");
            if (controls != null) {
                for (int i = 0; i < controls.length(); i++) {
                    JSONObject item = controls.optJSONObject(i);
                    if (item == null) continue;
                    // 只取第一个倒计时控件。
                    if ("COUNTDOWN".equalsIgnoreCase(item.optString("controlType"))) {
                        InteractScript.Chapter c = new InteractScript.Chapter();
                        c.id = item.optString("");
                        c.controlType = item.optString("controlType");
                        // Missing or non-numeric totalTime gives 0.
                        c.totalTime = parseDoubleSafe(item.optString("totalTime"));
                        c.controlBackColor = item.optString("controlBackColor");
                        parseActions(item.optJSONArray("actionList"), c.actions);
                        JSONObject stat = item.optJSONObject("statistics");
                        if (stat != null) {
                            c.rpage = stat.optString("rpage");
                            c.block = stat.optString("block");
                            c.rseat = stat.optString("rseat");
                        }
                        p.countdown = c;
                        // Later COUNTDOWN entries are ignored. When none exists, countdown stays
                        // at its default.
                        break;
                    }
                }
            }

            JSONObject stat = root.optJSONObject("statistics");
            if (stat != null) {
                p.rpage = stat.optString("rpage");
                p.block = stat.optString("block");
            }
            return p;
        } catch (Exception e) {
            logging.Logger2.error("PadV2Interact", "parsePara error " + e);
            return null;
        }
    }

    /**
     * Turns an endAction object into a Panel. Returns null when the object carries neither an
     * action name nor switch conditions, so callers can treat null as having no end action.
     */
    private static InteractScript.Panel parseEndAction(JSONObject obj) {
        if (obj == null || obj.length() == 0) return null;
        InteractScript.Panel panel = new InteractScript.Panel();
        panel.actionName = obj.optString("actionName");
        // Both id spellings are accepted, lowercase "blockid" first.
        panel.nextPlayBlockId = firstNonEmpty(obj.optString("nextPlayBlockid"), obj.optString("nextPlayBlockId"));
        panel.nextPlayTime = obj.optString("nextPlayTime");
        parseSwitchConditions(obj.optJSONArray("switchConditionList"), panel.switchConditions);
        return TextUtils.isEmpty(panel.actionName) && panel.switchConditions.isEmpty() ? null : panel;
    }

    /**
     * Unlike parseEndAction, every object entry produces a Panel, even one with all fields empty.
     * Non-object entries are skipped.
     */
    private static void parseActions(JSONArray actions, List<InteractScript.Panel> out) {
        if (actions == null) return;
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            if (action == null) continue;
            InteractScript.Panel panel = new InteractScript.Panel();
            panel.actionName = action.optString("actionName");
            JSONObject para = action.optJSONObject("actionPara");
            // Target fields come from "actionPara" when it exists and from the action itself
            // otherwise. actionName is always read from the outer action.
            JSONObject info = para != null ? para : action;
            panel.nextPlayBlockId = firstNonEmpty(info.optString("nextPlayBlockid"), info.optString("nextPlayBlockId"));
            // A snake_case key is accepted as a fallback for the play time.
            panel.nextPlayTime = firstNonEmpty(info.optString("nextPlayTime"), info.optString("next_play_time"));
            JSONArray algos = info.optJSONArray("algorithmList");
            if (algos != null) {
                for (int j = 0; j < algos.length(); j++) {
                    // Array items are read as text, so numeric entries are kept as their string
                    // form. Empty items are skipped.
                    String v = algos.optString(j);
                    if (!TextUtils.isEmpty(v)) panel.algorithms.add(v);
                }
            }
            parseSwitchConditions(info.optJSONArray("switchConditionList"), panel.switchConditions);
            out.add(panel);
        }
    }

    private static void parseSwitchConditions(JSONArray arr, List<InteractScript.Option> out) {
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) continue;
            InteractScript.Option opt = new InteractScript.Option();
            // A condition with no expressType is treated as "condition".
            opt.expressType = item.optString("expressType", "condition");
            opt.express = item.optString("express");
            opt.nextPlayBlockId = firstNonEmpty(item.optString("nextPlayBlockid"), item.optString("nextPlayBlockId"));
            opt.nextPlayTime = item.optString("nextPlayTime");
            out.add(opt);
        }
    }

    /**
     * Rebuilds a path entry as a new object with exactly the keys blockId, status and
     * globalValues. globalValues falls back to an empty object so that readers always find one.
     */
    private static JSONObject buildPathBlock(JSONObject item) {
        if (item == null) return null;
        String id = item.optString("blockId");
        // Status can be a number or text; it is trimmed text in either case, so 2 becomes "2" and
        // JSON null becomes "".
        String status = getStatus(item);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(status)) return null;
        try {
            JSONObject out = new JSONObject();
            out.put("blockId", id);
            out.put("status", status);
            JSONObject gv = item.optJSONObject("globalValues");
            out.put("globalValues", gv != null ? gv : new JSONObject());
            return out;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Values are converted with 0 as the fallback. Two keys that differ only by prefix, such as
     * "global_x" and "x", map to the same name, and whichever is iterated later wins.
     */
    private static void putGlobalValues(JSONObject values, Map<String, Integer> out) {
        if (values == null || out == null) return;
        Iterator<String> it = values.keys();
        while (it.hasNext()) {
            String k = it.next();
            if (TextUtils.isEmpty(k)) continue;
            out.put(stripGlobalPrefix(k), TextHelper.toInt(values.optString(k), 0));
        }
    }

    /**
     * Strips at most one prefix. "album_global_score" and "global_score" both become "score"; a
     * key with neither prefix is returned unchanged.
     */
    private static String stripGlobalPrefix(String key) {
        if (key.startsWith("album_global_")) return key.substring("album_global_".length());
        if (key.startsWith("global_")) return key.substring("global_".length());
        return key;
    }

    // ---------- achieve / misc ----------
    public static void parseAchieveRanks(JSONObject map, Map<String, InteractScript.Variable> out) {
        if (map == null || out == null) return;
        Iterator<String> keys = map.keys();
        while (keys.hasNext()) {
            String id = keys.next();
            JSONObject rank = map.optJSONObject(id);
            if (rank == null) continue;
            InteractScript.Variable v = new InteractScript.Variable();
            // A rank without its own achieveId takes the map key.
            v.achieveId = firstNonEmpty(rank.optString("achieveId"), id);
            // Missing or non-numeric rank and count values give 0.
            v.myRank = rank.optInt("myRank", 0);
            v.totalCount = rank.optInt("totalCount", 0);
            // Falls back from achieveType to type. The literal text "null" is turned into "".
            v.achieveType = nullToEmpty(firstNonEmpty(rank.optString("achieveType"), rank.optString("type")));
            // Values are trimmed, numbers become plain text, and duplicates are skipped.
            addUniqueValues(rank.optJSONArray("achieveShowVideo"), v.showVideos);
            if (!TextUtils.isEmpty(id)) out.put(id, v);
            if (!TextUtils.isEmpty(v.achieveId)) out.put(v.achieveId, v);
        }
    }

    /**
     * Appends episode and then album unlock ids to out, skipping duplicates. The log counts only
     * ids that were actually added.
     */
    public static void collectUnlocks(JSONObject body, List<String> out, String log) {
        if (out == null) return;
        int before = out.size();
        collectAchieveIds(getJsonArray(body, "achieveList"), out);
        // ep is the number of ids added by the episode list. The album count in the log is the
        // rest of the growth. For example, with 2 ids already in out, 3 new episode ids and 4
        // album ids of which 1 repeats, the log shows episode=3 album=3.
        int ep = out.size() - before;
        collectAchieveIds(getJsonArray(body, "albumAchieveList"), out);
        if (!TextUtils.isEmpty(log)) {
            logging.Logger2.info(TAG, log + " unlocks episode=" + ep + " album=" + (out.size() - before - ep));
        }
    }

    public static void collectAchieveIds(JSONArray arr, List<String> out) {
        if (arr == null || out == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            // Object entries take the first non-empty id under several keys, while plain entries
            // are used as text.
            String id = item != null
                    ? firstNonEmpty(item.optString("achieveid"), item.optString("achieveId"), item.optString(""), item.optString("name"))
                    : arr.optString(i);
            // Empty ids and the literal text "null" in any case are rejected. contains is a linear
            // scan, so existing order is kept and the first occurrence wins.
            if (!TextUtils.isEmpty(id) && !"null".equalsIgnoreCase(id) && !out.contains(id)) out.add(id);
        }
    }

    /**
     * Items are kept when they have a type or a tvid. The title alone does not keep an item.
     */
    public static void parseVideoItems(JSONArray arr, List<InteractScript.Tip> out) {
        if (arr == null || out == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) continue;
            InteractScript.Tip item2 = new InteractScript.Tip();
            item2.type = nullToEmpty(item.optString("type"));
            // optFirstString trims the id and prints whole numbers without a fraction, so a tvid
            // of 12345.0 becomes "12345".
            item2.tvId = optFirstString(item, "tvid", "");
            // A missing or non-numeric order gives 0.
            item2.order = item.optInt("order", 0);
            item2.title = nullToEmpty(item.optString("title"));
            if (!TextUtils.isEmpty(item2.type) || !TextUtils.isEmpty(item2.tvId)) out.add(item2);
        }
    }

    /**
     * A top-level array wins over one under "data". The nested one is used only when the top-level
     * key is absent or not an array.
     */
    public static JSONArray getJsonArray(JSONObject body, String key) {
        if (body == null || TextUtils.isEmpty(key)) return null;
        JSONArray arr = body.optJSONArray(key);
        if (arr != null) return arr;
        JSONObject data = body.optJSONObject("data");
        return data != null ? data.optJSONArray(key) : null;
    }

    /**
     * Same lookup rule as getJsonArray, applied to the rank map object.
     */
    public static JSONObject getAchieveRankMap(JSONObject body) {
        if (body == null) return null;
        JSONObject map = body.optJSONObject("achieveRankMap");
        if (map != null) return map;
        JSONObject data = body.optJSONObject("data");
        return data != null ? data.optJSONObject("achieveRankMap") : null;
    }

    /**
     * Same top-level-then-"data" lookup, for the tab array.
     */
    public static JSONArray getAchieveTabs(JSONObject body) {
        if (body == null) return null;
        JSONArray tabs = body.optJSONArray("achieveTabs");
        if (tabs != null) return tabs;
        JSONObject data = body.optJSONObject("data");
        return data != null ? data.optJSONArray("achieveTabs") : null;
    }

    /**
     * Returns null for a missing or empty file and on any I/O or decoding error. Otherwise it
     * returns the text as UTF-8.
     */
    public static String readFileText(File file) {
        if (file == null || !file.exists()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length. A single read fills it, and a shorter read
            // trims the array to the bytes actually read.
            int len = (int) file.length();
            byte[] data = new byte[len];
            int read = in.read(data);
            // An empty file reads 0 bytes and gives null.
            if (read <= 0) return null;
            if (read != data.length) data = Arrays.copyOf(data, read);
            // 内容不像 JSON 时尝试解密，解密结果是 JSON 才采用。
            if (!isJsonBytes(data)) {
                // desDecrypt returns its input unchanged when decryption fails, so the check below
                // keeps the raw bytes unless the decrypted bytes look like JSON.
                byte[] dec = desDecrypt(data);
                if (isJsonBytes(dec)) data = dec;
            }
            // A leading BOM, which isJsonBytes skips, remains as the first character of the
            // returned text.
            return new String(data, Charset.forName("UTF-8"));
        } catch (Exception e) {
            logging.Logger2.error(TAG, "readFile error " + e);
            return null;
        } finally {
            if (in != null) try { in.close(); } catch (Exception ignored) {}
        }
    }

    /**
     * Looks in dir itself first, then in each direct subdirectory whose name does not start with
     * "__", and returns the first match. It searches only one level deep, and the order of
     * subdirectories follows listFiles, which has no guaranteed order.
     */
    public static File findIndexFile(File dir) {
        if (dir == null || !dir.isDirectory()) return null;
        File direct = findLatestIndexJson(dir);
        if (direct != null) return direct;
        File[] subs = dir.listFiles();
        if (subs == null) return null;
        for (File sub : subs) {
            if (!sub.isDirectory() || sub.getName().startsWith("__")) continue;
            File idx = findLatestIndexJson(sub);
            if (idx != null) return idx;
        }
        return null;
    }

    /** 优先取文件名最大的 index_*.json；其次 index.json。 */
    private static File findLatestIndexJson(File dir) {
        File[] files = dir.listFiles();
        File latest = null;
        String latestName = "";
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (!name.startsWith("index_") || !name.endsWith(".json")) continue;
                // The names are compared as strings, not as numbers, so "index_9.json" beats
                // "index_10.json" because '9' sorts after '1'. The empty start value lets the
                // first match always win the first comparison.
                if (name.compareTo(latestName) > 0) {
                    latest = file;
                    latestName = name;
                }
            }
        }
        if (latest != null) return latest;
        File plain = new File(dir, "index.json");
        // Used only when no index_*.json exists. Null when index.json is also missing.
        return plain.exists() ? plain : null;
    }

    /**
     * Tries baseFile/fileName, then the same name inside each subdirectory not starting with "__",
     * then next to baseFile in its parent. The first non-empty file found wins.
     */
    public static File resolveFile(String baseFile, String fileName) {
        if (TextUtils.isEmpty(baseFile) || TextUtils.isEmpty(fileName)) return null;
        File direct = new File(baseFile, fileName);
        if (isNonEmptyFile(direct)) return direct;
        File baseDir = new File(baseFile);
        File[] subs = baseDir.listFiles();
        if (subs != null) {
            for (File sub : subs) {
                if (!sub.isDirectory() || sub.getName().startsWith("__")) continue;
                File f = new File(sub, fileName);
                if (isNonEmptyFile(f)) return f;
            }
        }
        File parent = baseDir.getParentFile();
        if (parent != null) {
            File sibling = new File(parent, fileName);
            if (isNonEmptyFile(sibling)) return sibling;
        }
        // When no candidate is a non-empty file, the direct path is returned anyway. The result is
        // therefore non-null for non-empty arguments but may not exist.
        return direct;
    }

    private static boolean isNonEmptyFile(File file) {
        // Zero-length files count as missing, so an empty file at the direct path lets the search
        // go on.
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * Unlike addJsonStrings, values are trimmed, numbers become plain text, and duplicates already
     * in out are skipped.
     */
    private static void addUniqueValues(JSONArray arr, List<String> out) {
        if (arr == null || out == null) return;
        for (int i = 0; i < arr.length(); i++) {
            Object rawValue = arr.opt(i);
            String item = toTrimmedString(rawValue);
            if (!TextUtils.isEmpty(item) && !out.contains(item)) out.add(item);
        }
    }

    /**
     * Object entries are stored as their JSON text and other entries as text. Empty entries are
     * skipped, but duplicates are kept.
     */
    private static void addJsonStrings(JSONArray arr, List<String> out) {
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item != null) out.add(item.toString());
            else {
                String s = arr.optString(i);
                if (!TextUtils.isEmpty(s)) out.add(s);
            }
        }
    }

    private static String getStatus(JSONObject o) {
        Object v = o.opt("status");
        // A missing status and a JSON null both give "", which makes buildPathBlock drop the
        // entry.
        if (v == null || v == JSONObject.NULL) return "";
        return String.valueOf(v).trim();
    }

    private static String nullToEmpty(String s) {
        // The literal text "null" in any case is treated as empty, the same as null or "".
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s) ? "" : s;
    }

    /**
     * Two passes: exact keys in the given order, then every actual key matched against the keys
     * without regard to case. For example, "UnlockIconUrl" is found only in the second pass.
     */
    private static String optFirstImageUrl(JSONObject obj, String... keys) {
        if (obj == null || keys == null) return "";
        for (String key : keys) {
            String v = extractUrl(obj.opt(key));
            if (!TextUtils.isEmpty(v)) return v;
        }
        // 精确键名都没有值时，再按忽略大小写匹配。
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String actual = it.next();
            if (TextUtils.isEmpty(actual)) continue;
            for (String key : keys) {
                if (key.equalsIgnoreCase(actual)) {
                    String v = extractUrl(obj.opt(actual));
                    if (!TextUtils.isEmpty(v)) return v;
                }
            }
        }
        return "";
    }

    /**
     * Reduces a value to one URL string by recursion. An object yields the first non-empty URL
     * under its known keys, and an array yields the result for its first element only.
     */
    private static String extractUrl(Object value) {
        if (value == null || value == JSONObject.NULL) return "";
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            return firstNonEmpty(
                    extractUrl(o.opt("url")),
                    extractUrl(o.opt("")),
                    extractUrl(o.opt("imageUrl")),
                    extractUrl(o.opt("iconUrl")),
                    extractUrl(o.opt("src")),
                    extractUrl(o.opt("image")),
                    extractUrl(o.opt("img"))
            );
        }
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            return arr.length() > 0 ? extractUrl(arr.opt(0)) : "";
        }
        String s = String.valueOf(value).trim();
        if (TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s)) return "";
        // Text that looks like an object holding "http" is parsed and searched as an object. If
        // parsing fails, the raw string is returned below.
        if (s.startsWith("{") && s.contains("http")) {
            try { return extractUrl(new JSONObject(s)); } catch (Exception ignored) {}
        }
        return s;
    }

    /**
     * Converts any JSON value to trimmed text, with "" for null, the text "null", NaN and
     * infinities.
     */
    private static String toTrimmedString(Object value) {
        if (value == null || value == JSONObject.NULL) return "";
        if (value instanceof String) {
            String s = ((String) value).trim();
            return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s) ? "" : s;
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                if (Double.isNaN(d) || Double.isInfinite(d)) return "";
                // Whole doubles are printed without a fraction, so 3.0 becomes "3" while 3.5 stays
                // "3.5". The range check keeps the cast to long from saturating.
                if (d == Math.rint(d) && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) {
                    return Long.toString((long) d);
                }
                return String.valueOf(value);
            }
            // Integer types go through longValue, which drops nothing for int or long.
            return Long.toString(((Number) value).longValue());
        }
        String s = String.valueOf(value).trim();
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s) ? "" : s;
    }

    private static String optFirstString(JSONObject obj, String... keys) {
        if (obj == null || keys == null) return "";
        for (String key : keys) {
            String v = toTrimmedString(obj.opt(key));
            if (!TextUtils.isEmpty(v)) return v;
        }
        return "";
    }

    /**
     * Returns the first key whose value is a JSON object. A key holding a string or array is
     * skipped, not returned.
     */
    private static JSONObject optFirstObject(JSONObject obj, String... keys) {
        if (obj == null || keys == null) return null;
        for (String key : keys) {
            JSONObject child = obj.optJSONObject(key);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * Returns "" when every value is empty. Unlike nullToEmpty, the text "null" counts as a value
     * here.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) return "";
        for (String v : values) if (!TextUtils.isEmpty(v)) return v;
        return "";
    }

    /** 跳过 UTF-8 BOM 和空白后，首字符为 { 或 [ 即视为 JSON。 */
    private static boolean isJsonBytes(byte[] data) {
        if (data == null || data.length == 0) return false;
        int i = 0;
        if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) i = 3;
        while (i < data.length) {
            byte b = data[i];
            if (b != ' ' && b != '\n' && b != '\r' && b != '\t') break;
            i++;
        }
        // Data made only of a BOM and whitespace is not JSON.
        if (i >= data.length) return false;
        return data[i] == '{' || data[i] == '[';
    }

    /**
     * Returns the input unchanged when it is empty or when any cipher step throws, so readFileText
     * never sees an exception from here.
     */
    private static byte[] desDecrypt(byte[] data) {
        if (data == null || data.length == 0) return data;
        try {
            DESKeySpec spec = new DESKeySpec("".getBytes(Charset.forName("UTF-8")));
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key, new SecureRandom());
            return cipher.doFinal(data);
        } catch (Exception ignored) {
            return data;
        }
    }

    private static String getImageUrl(JSONArray arr, int index) {
        // Returns "" for an out-of-range index or a non-object entry.
        if (arr == null || index < 0 || index >= arr.length()) return "";
        JSONObject o = arr.optJSONObject(index);
        return o == null ? "" : o.optString("url");
    }

    private static double parseDoubleSafe(String s) {
        // Empty, null or malformed text gives 0 instead of throwing.
        try { return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s); } catch (Exception ignored) { return 0; }
    }

    /**
     * A JSON number is used directly. Otherwise the value's text is parsed, so "12.5" gives 12.5
     * and a missing key gives 0.
     */
    private static double getDoubleField(JSONObject o, String key) {
        if (o == null) return 0;
        Object raw = o.opt(key);
        if (raw instanceof Number) return ((Number) raw).doubleValue();
        return parseDoubleSafe(o.optString(key));
    }
}
