/*
 * Builds JSON bodies for an interactive-progress endpoint and posts them through
 * CartoonRequestManager. The session keeps blockHistory, an ordered list of entries holding
 * blockId, status and globalValues. sendInteractiveRequest first records the current choice
 * through pushBlock, then sends the whole history as activatedPaths along with the prefixed global
 * variables. requestExplore and requestClear empty the history and send an initial or reset state
 * instead. Both paths copy the platform query parameters into the body without overwriting fields
 * already set. They report completion on success, failure, exception and early rejection.
 */
package org.teldetix.video.cartoon.interact;

import android.net.Uri;
import android.text.TextUtils;

import app.globals.AppContext;
import org.velreren.context.utils.PlatformUtil;
import lanmetra.RequestParams;
import app.condition.ViewUtils2;
import logging.Logger2;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveSession {
    private String albumId;
    /**
     * Holds copies or new objects only; appendBlockIfAbsent mutates entries in place.
     */
    private final List<JSONObject> blockHistory = new ArrayList<>();

    /** 互动接口请求结束后的结果回调。 */
    public interface ResultCallback {
        void onComplete(boolean success);
    }

    public void setHistory(List<JSONObject> list) {
        // The old history is cleared even when list is null or empty.
        blockHistory.clear();
        if (list != null && !list.isEmpty()) {
            for (JSONObject item : list) {
                if (item != null) {
                    try {
                        // The JSON round trip copies each entry, so later edits to the caller's
                        // objects do not reach the history; entries that fail to reparse or lack a
                        // blockId are dropped.
                        JSONObject copy = new JSONObject(item.toString());
                        if (!TextUtils.isEmpty(copy.optString("blockId"))) {
                            blockHistory.add(copy);
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
    }

    public void clearHistory() {
        this.blockHistory.clear();
    }

    /**
     * 上报互动选择结果。
     *
     * @param interactScript 互动视频脚本
     * @param trackingId 当前播放的 blockId
     * @param tvId tvId，同时作为 uniqueId 与 albumId 的备选值
     * @param selectedBlockId 选中的 blockId，为空时使用 trackingId
     * @param currentTime 当前播放位置
     * @param status 选项状态
     * @param globalValues 全局变量
     * @param switchType 切换类型，大于 0 时上报
     * @param switchTime 切换时间，为空时使用 currentTime
     * @param autoSelect 自动选择标记
     * @param actionId 动作 id
     * @param listener 请求结束后执行
     */
    public void sendInteractiveRequest(InteractScript interactScript, String trackingId, String tvId, String selectedBlockId, String currentTime, int status, Map<String, Integer> globalValues, int switchType, String switchTime, String autoSelect, String actionId, final Runnable listener) {
        if (interactScript == null) {
            runIfPresent(listener);
            return;
        }
        // scriptId wins over tvId; with neither, nothing is sent but listener still runs.
        String uniqueId = firstNonEmpty(interactScript.scriptId, tvId);
        if (TextUtils.isEmpty(uniqueId)) {
            runIfPresent(listener);
            return;
        }
        // The script's title is sent as protocolVersion, defaulting to "1.265".
        String protocolVersion = firstNonEmpty(interactScript.title, "1.265");
        String blockId = firstNonEmpty(selectedBlockId, trackingId);
        try {
            JSONObject blockGlobals = new JSONObject();
            // These globals go only into the new history entry; album-level values equal to the
            // script's current value are left out.
            putGlobalValues(blockGlobals, globalValues, interactScript);
            // Recorded before the body is built, so the entry just pushed is already part of
            // activatedPaths.
            pushBlock(blockId, String.valueOf(status), blockGlobals);
            JSONObject request = new JSONObject();
            request.put("uniqueId", uniqueId);
            request.put("fileName", uniqueId);
            // The script's coverImage field is sent as version.
            String version = interactScript.coverImage;
            request.put("version", version == null ? "" : version);
            request.put("protocolVersion", protocolVersion);
            request.put("interactionMode", firstNonEmpty(interactScript.version, "1"));
            // The album id falls back to tvId, then to uniqueId.
            request.put("albumId", firstNonEmpty(this.albumId, firstNonEmpty(tvId, uniqueId)));
            request.put("playBlockId", trackingId == null ? "" : trackingId);
            request.put("tvId", tvId == null ? "" : tvId);
            request.put("blockId", blockId == null ? "" : blockId);
            request.put("currentTime", currentTime == null ? "0" : currentTime);
            request.put("status", String.valueOf(status));
            InteractScript.Choice node = interactScript.findNodeById(trackingId);
            // "1" only when trackingId names a node that reports itself terminal; an unknown id
            // sends "0".
            request.put("isEnding", (node == null || !node.isTerminal()) ? "0" : "1");
            // The switch fields are sent only for a positive switchType; switch_time falls back to
            // currentTime.
            if (switchType > 0) {
                request.put("switch_type", String.valueOf(switchType));
                request.put("switch_time", switchTime == null ? currentTime : switchTime);
            }
            if (!TextUtils.isEmpty(autoSelect)) {
                request.put("autoSelect", autoSelect);
            }
            if (!TextUtils.isEmpty(actionId)) {
                request.put("actionId", actionId);
            }
            String blockDesc = getBlockDesc(interactScript, trackingId, blockId);
            if (!TextUtils.isEmpty(blockDesc)) {
                request.put("blockDesc", blockDesc);
            }
            JSONArray activatedPaths = new JSONArray();
            for (JSONObject block : this.blockHistory) {
                // Copies are sent and copyBlockForSend re-applies the prefix rules, so the stored
                // entries keep their keys.
                activatedPaths.put(copyBlockForSend(block, interactScript));
            }
            request.put("activatedPaths", activatedPaths);
            // Always empty here; only postInteractive sends reset values.
            request.put("reset_album_x", "");
            request.put("reset_path", "");
            // The current globals also go at the top level of the body, beside the per-entry
            // snapshots.
            putGlobalValues(request, globalValues, interactScript);
            StringBuffer url = new StringBuffer(ViewUtils2.getBaseUrl());
            url.append("lazy_cat/2.0/interactive");
            url.append("?");
            ViewUtils2.appendPlatformParams(url);
            // 将公共参数同时写入请求体
            parseQueryInto(url.toString(), request);
            // src and app_lm get defaults only when the query did not supply them.
            if (!request.has("src") || TextUtils.isEmpty(request.optString("src"))) {
                request.put("src", PlatformUtil.getClientIdentity(AppContext.getContext()));
            }
            if (!request.has("app_lm")) {
                request.put("app_lm", "cn");
            }

            RequestParams requestParams = new RequestParams<>();
            requestParams.setMethod(2);
            requestParams.setUrl(url.toString());
            // The URL is sent exactly as built above, and the body carries the JSON.
            requestParams.disableAutoAddParams();
            requestParams.setContentType("application/json");
            requestParams.setBody(request.toString());
            CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int code, String response) {
                    // The listener runs on both outcomes; the response body is not read.
                    InteractiveSession.postCallback(listener);
                }

                @Override
                public void onFail(int code, Object error) {
                    InteractiveSession.postCallback(listener);
                }
            });
        } catch (Exception e) {
            // Any failure while building or sending is logged and still runs the listener, so
            // callers are not left waiting.
            Logger2.error("PadV2Interact", "interactive send error " + e);
            runIfPresent(listener);
        }
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /** 以 explore 方式上报初始互动状态 */
    public void requestExplore(InteractScript interactScript, String uniqueId, Map<String, Integer> map, final ResultCallback resultCallback) {
        postInteractive(interactScript, uniqueId, map, "", "", "explore", resultCallback);
    }

    /** 以 clear 方式重置互动进度（reset_album_x、reset_path 为 2） */
    public void requestClear(InteractScript interactScript, String uniqueId, Map<String, Integer> map, final ResultCallback resultCallback) {
        postInteractive(interactScript, uniqueId, map, "2", "2", "clear", resultCallback);
    }

    /**
     * @param interactScript 互动视频脚本
     * @param fallbackUniqueId uniqueId 的备选值
     * @param map globalValues
     * @param resetAlbumX reset_album_x
     * @param resetPath reset_path
     * @param action 日志中的动作名（clear/explore）
     * @param resultCallback 执行结果的回调
     */
    private void postInteractive(InteractScript interactScript, String fallbackUniqueId, Map<String, Integer> map, String resetAlbumX, String resetPath, String action, final ResultCallback resultCallback) {
        // The history is emptied first, even when the script is null and nothing is sent.
        clearHistory();
        if (interactScript == null) {
            // Each early exit reports false; without a callback it just returns.
            if (resultCallback != null) {
                resultCallback.onComplete(false);
                return;
            }
            return;
        }

        String uniqueId = firstNonEmpty(interactScript.scriptId, fallbackUniqueId);
        if (TextUtils.isEmpty(uniqueId)) {
            if (resultCallback != null) {
                resultCallback.onComplete(false);
                return;
            }
            return;
        }

        // True only for requestClear's "2"; it selects isEnding and switch_type and whether
        // unchanged album-level globals are sent.
        boolean includeInitAlbumX = "2".equals(resetPath);
        try {
            JSONObject request = new JSONObject();
            request.put("uniqueId", uniqueId);
            // uniqueId already prefers scriptId, so fileName equals uniqueId here.
            request.put("fileName", firstNonEmpty(interactScript.scriptId, uniqueId));
            String version = interactScript.coverImage;
            request.put("version", version == null ? "" : version);
            request.put("protocolVersion", firstNonEmpty(interactScript.title, "1.265"));
            request.put("interactionMode", firstNonEmpty(interactScript.version, "1"));
            // The block and playback fields are sent empty or zero, since no block is being
            // played.
            request.put("albumId", "");
            request.put("tvId", "");
            request.put("playBlockId", "");
            request.put("blockId", "");
            request.put("blockDesc", "");
            request.put("pre_blockId", "");
            request.put("actionId", "");
            request.put("actionDesc", "");
            request.put("autoSelect", "0");
            request.put("currentTime", "0");
            request.put("status", String.valueOf(0));
            // Explore sends "" for isEnding and switch_type; clear sends "0" and "1".
            request.put("isEnding", includeInitAlbumX ? "0" : "");
            request.put("switch_type", includeInitAlbumX ? String.valueOf(1) : "");
            request.put("switch_time", "0");
            request.put("playDuration", "");
            request.put("reset_album_x", resetAlbumX == null ? "" : resetAlbumX);
            request.put("reset_path", resetPath != null ? resetPath : "");
            JSONArray activatedPaths = new JSONArray();
            request.put("activatedPaths", activatedPaths);
            // With includeInitAlbumX every album-level variable is written, including ones equal
            // to the script's current value.
            putGlobalValuesInternal(request, map, interactScript, includeInitAlbumX);
            Logger2.info("PadV2Interact", "interactive " + action + " uniqueId=" + uniqueId + " albumId=" + request.optString("albumId") + " includeInitAlbumX=" + includeInitAlbumX);
            StringBuffer url = new StringBuffer(ViewUtils2.getBaseUrl());
            url.append("lazy_cat/2.0/interactive");
            url.append("?");
            ViewUtils2.appendPlatformParams(url);
            parseQueryInto(url.toString(), request);
            if (!request.has("src") || TextUtils.isEmpty(request.optString("src"))) {
                request.put("src", PlatformUtil.getClientIdentity(AppContext.getContext()));
            }
            if (!request.has("app_lm")) {
                request.put("app_lm", "cn");
            }
            RequestParams requestParams = new RequestParams();
            requestParams.setMethod(2);
            requestParams.setUrl(url.toString());
            requestParams.disableAutoAddParams();
            requestParams.setContentType("application/json");
            requestParams.setBody(request.toString());
            CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int code, String response) {
                    if (resultCallback != null) {
                        // true only when the request succeeded; onFail and any exception give
                        // false.
                        resultCallback.onComplete(true);
                    }
                }

                @Override
                public void onFail(int code, Object error) {
                    if (resultCallback != null) {
                        resultCallback.onComplete(false);
                    }
                }
            });
        } catch (Exception e) {
            Logger2.error("PadV2Interact", "interactive " + action + " error " + e);
            if (resultCallback != null) {
                resultCallback.onComplete(false);
            }
        }
    }

    static void postCallback(Runnable runnable) {
        // Calls run directly on the current thread; nothing is queued.
        runIfPresent(runnable);
    }

    private static void runIfPresent(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    private static String decodeUrlPart(String value) {
        try {
            return Uri.decode(value);
        } catch (Exception e) {
            // Undecodable input is returned unchanged instead of failing the request.
            return value;
        }
    }

    private static String firstNonEmpty(String value, String fallback) {
        // Unlike the helper in InteractStatistics, a null fallback comes back as null.
        return !TextUtils.isEmpty(value) ? value : fallback;
    }

    private static String getBlockDesc(InteractScript interactScript, String playBlockId, String blockId) {
        // The chosen scene's url is used as the description first, then the played node's
        // description, else "".
        InteractScript.Scene scene = interactScript.findSceneById(blockId);
        if (scene != null && !TextUtils.isEmpty(scene.url)) {
            return scene.url;
        }
        InteractScript.Choice node = interactScript.findNodeById(playBlockId);
        return (node == null || TextUtils.isEmpty(node.description)) ? "" : node.description;
    }

    private static int parseIntSafe(String value) {
        // Empty text, "null" in any case and unparseable text all give 0; " 5 " gives 5 after
        // trimming.
        if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /** 把 url 中的查询参数解码后写入 target，已有的键不覆盖 */
    private static void parseQueryInto(String url, JSONObject target) throws JSONException {
        int queryStart;
        // indexOf(63) finds '?' and indexOf(61) finds '='; a URL ending in '?' adds nothing.
        if (!TextUtils.isEmpty(url) && target != null && (queryStart = url.indexOf(63)) >= 0 && queryStart + 1 < url.length()) {
            for (String pair : url.substring(queryStart + 1).split("&")) {
                if (!TextUtils.isEmpty(pair)) {
                    int separator = pair.indexOf(61);
                    // A pair without '=' or starting with '=' is skipped: "a=1&b=&=x" adds a "1"
                    // and b "".
                    if (separator > 0) {
                        String key = decodeUrlPart(pair.substring(0, separator));
                        // Keys already in target win, so body fields and earlier parameters are
                        // kept.
                        if (!TextUtils.isEmpty(key) && !target.has(key)) {
                            target.put(key, separator < pair.length() - 1 ? decodeUrlPart(pair.substring(separator + 1)) : "");
                        }
                    }
                }
            }
        }
    }

    private static void putGlobalValues(JSONObject target, Map<String, Integer> map, InteractScript interactScript) throws JSONException {
        putGlobalValuesInternal(target, map, interactScript, false);
    }

    private static void putGlobalValuesInternal(JSONObject target, Map<String, Integer> map, InteractScript interactScript, boolean includeAlbumGlobals) throws JSONException {
        if (target != null && map != null) {
            Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                    putGlobalEntry(target, interactScript, entry.getKey(), entry.getValue(), includeAlbumGlobals);
                }
            }
        }
    }

    private static void putGlobal(JSONObject target, InteractScript interactScript, String key, Object value) throws JSONException {
        putGlobalEntry(target, interactScript, key, value, false);
    }

    /** 专辑级变量写为 album_global_ 前缀，未变化时默认不写；其余写为 global_ 前缀 */
    private static void putGlobalEntry(JSONObject target, InteractScript interactScript, String key, Object value, boolean includeAlbumGlobals) throws JSONException {
        if (target != null && !TextUtils.isEmpty(key)) {
            // Non-Integer values go through their string form, so "7" becomes 7 and unparseable
            // text 0.
            int intValue = value instanceof Integer ? (Integer) value : parseIntSafe(String.valueOf(value));
            boolean albumGlobal = interactScript != null && interactScript.visitedIds.contains(key);
            // Example: with "coins" in visitedIds and coins=3 in variableValues, value 3 is
            // skipped unless includeAlbumGlobals is set, and value 5 writes album_global_coins
            // "5"; a key outside visitedIds, hp=2, always writes global_hp "2".
            if (!albumGlobal || includeAlbumGlobals || !isGlobalUnchanged(interactScript, key, Integer.valueOf(intValue))) {
                StringBuilder sb = new StringBuilder();
                sb.append(albumGlobal ? "album_global_" : "global_");
                sb.append(key);
                target.put(sb.toString(), String.valueOf(intValue));
            }
        }
    }

    private static boolean isGlobalUnchanged(InteractScript interactScript, String key, Integer value) {
        if (interactScript == null || TextUtils.isEmpty(key)) {
            return false;
        }
        Integer current = interactScript.variableValues.get(key);
        // A missing variable counts as 0, as does a null value below.
        int currentValue = current == null ? 0 : current.intValue();
        return (value == null ? 0 : value.intValue()) == currentValue;
    }

    /** 记录 block；若已存在匹配项，则丢弃该项及其之后的历史 */
    private void pushBlock(String blockId, String status, JSONObject globals) throws JSONException {
        int index;
        // Status 6 never rewinds the history; it goes through appendBlockIfAbsent.
        if (String.valueOf(6).equals(status)) {
            appendBlockIfAbsent(blockId, status, globals);
            return;
        }
        int position = 0;
        while (true) {
            if (position >= this.blockHistory.size()) {
                index = -1;
                break;
            }
            JSONObject block = this.blockHistory.get(position);
            // Status "0" matches the block whatever its stored status; other statuses need an
            // exact match.
            if (TextUtils.equals(block.optString("blockId"), blockId) && ("0".equals(status) || TextUtils.equals(block.optString("status"), status))) {
                index = position;
                break;
            } else {
                position++;
            }
        }
        JSONObject entry = new JSONObject();
        entry.put("blockId", blockId == null ? "" : blockId);
        entry.put("status", status);
        entry.put("globalValues", globals);
        if (index >= 0) {
            // Truncates from the match onward, so revisiting a block rewinds: with history A, B,
            // C, pushing B with status 0 leaves A and the new B.
            while (this.blockHistory.size() > index) {
                List<JSONObject> list = this.blockHistory;
                list.remove(list.size() - 1);
            }
        }
        this.blockHistory.add(entry);
    }

    /** 状态 4 的记录改为 6，blockId 尚未记录时再追加 */
    private void appendBlockIfAbsent(String blockId, String status, JSONObject globals) throws JSONException {
        String pendingStatus = String.valueOf(4);
        String finishedStatus = String.valueOf(6);
        for (JSONObject block : blockHistory) {
            // Every status-4 entry becomes 6, even when blockId is already recorded and nothing is
            // appended.
            if (block != null && TextUtils.equals(block.optString("status"), pendingStatus)) {
                block.put("status", finishedStatus);
            }
        }
        for (JSONObject block : blockHistory) {
            // An existing blockId with any status prevents a second entry.
            if (block != null && TextUtils.equals(block.optString("blockId"), blockId)) {
                return;
            }
        }
        JSONObject entry = new JSONObject();
        entry.put("blockId", blockId == null ? "" : blockId);
        entry.put("status", status);
        entry.put("globalValues", globals);
        blockHistory.add(entry);
    }

    private static JSONObject copyBlockForSend(JSONObject block, InteractScript interactScript) throws JSONException {
        JSONObject copy = new JSONObject();
        if (block == null) {
            // A null entry still sends an empty globalValues object, but no blockId or status.
            copy.put("globalValues", new JSONObject());
            return copy;
        }
        copy.put("blockId", block.optString("blockId"));
        copy.put("status", block.optString("status"));
        JSONObject globals = new JSONObject();
        JSONObject source = block.optJSONObject("globalValues");
        if (source != null) {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Stored keys are stripped and re-prefixed, so album-level values that now equal
                // the script's current value are dropped from the sent copy.
                putGlobal(globals, interactScript, stripGlobalPrefix(key), source.optString(key));
            }
        }
        copy.put("globalValues", globals);
        return copy;
    }

    private static String stripGlobalPrefix(String key) {
        if (key == null) {
            return "";
        }
        // 13 and 7 are the prefix lengths: "album_global_coins" gives "coins", "global_hp" gives
        // "hp", other keys pass through.
        return key.startsWith("album_global_") ? key.substring(13) : key.startsWith("global_") ? key.substring(7) : key;
    }
}
