/*
 * Fetches a script's story line over HTTP and turns the loosely shaped JSON reply into a
 * StoryLine, which holds a graph and a flat node list. loadStoryLine picks the v2 or 1.0 endpoint
 * from the script type. requestStoryLine builds and sends the URL, and its reply handler either
 * posts a result or passes to retryWithFallback, which may call requestStoryLine again with other
 * arguments. Every LoadCallback call goes through the main-looper Handler. parseStoryLine finds
 * the graph object through unwrapGraph and fills the nodes from the reply, or from the graph when
 * the reply has none.
 */
package org.teldetix.video.cartoon.interact;

import logging.LogHolder;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.condition.ViewUtils2;
import app.util6.TextHelper;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import org.json.JSONArray;
import org.json.JSONObject;

public class StoryLineLoader {

    public interface LoadCallback {
        void onLoaded(StoryLine storyLine);

        void onFailed();
    }

    /**
     * graph is null when InteractGraph.fromJson returns null. isPlayable needs a graph with at
     * least one node, but a StoryLine that has only nodes can still be delivered through onLoaded.
     */
    public static class StoryLine {
        public final List<StoryNode> nodes = new ArrayList<>();
        public InteractGraph graph;
        public int visitedCount;
        public int totalCount;
        public int passedCount;
        public int unlockedCount;

        public boolean isPlayable() {
            return graph != null && !graph.nodes.isEmpty();
        }
    }

    /**
     * Entries made by parseNode always have a non-empty nodeId. status is either the reply's own
     * status, uppercased, or one of CURRENT, ONLINE or LOCK.
     */
    public static class StoryNode {
        public String nodeId;
        public String tvId;
        public String nodeType;
        public String status;
        public int currentTime;
        public Map<String, Integer> globalValues;
    }

    /**
     * Both postSuccess and postFailure go through this handler, so callers get onLoaded and
     * onFailed on the main thread whatever thread the HTTP reply comes in on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null callback makes the call do nothing; a null script reports failure through a posted
     * call, not straight away. Type "1" picks the 1.0 endpoint; any other type, null included,
     * picks v2. The first request passes no requestVersion.
     */
    public void loadStoryLine(InteractScript script, String rootTvId, LoadCallback callback) {
        if (callback == null) {
            return;
        }
        if (script == null) {
            postFailure(callback);
            return;
        }
        requestStoryLine(script, rootTvId, !"1".equals(script.type), null, callback);
    }

    private void requestStoryLine(final InteractScript script, final String rootTvId, final boolean v2, final String requestVersion, final LoadCallback callback) {
        String path = v2 ? "lazy_cat/v2/story_line" : "lazy_cat/1.0/story_line";
        // If scriptId is empty, rootTvId is used; if both are empty, encodeParam sends an empty
        // value. The same id fills both uniqueId and fileName.
        final String uniqueId = firstNonEmpty(script.scriptId, rootTvId);
        // Order of choice: the explicit requestVersion (only retries pass one), then script.title,
        // then 1.265. Example: with title "2.0", the first request sends 2.0 and a retry sends
        // 1.265.
        final String protocolVersion = firstNonEmpty(requestVersion, firstNonEmpty(script.title, "1.265"));
        String interactionMode = firstNonEmpty(script.version, "1");
        StringBuffer url = new StringBuffer(ViewUtils2.getBaseUrl());
        url.append(path);
        url.append("?");
        url.append("uniqueId=").append(encodeParam(uniqueId));
        url.append("&fileName=").append(encodeParam(uniqueId));
        url.append("&version=").append(encodeParam(script.coverImage));
        url.append("&protocolVersion=").append(encodeParam(protocolVersion));
        url.append("&language=").append("interactLang001");
        url.append("&interactionMode=").append(encodeParam(interactionMode));
        ViewUtils2.appendPlatformParams(url);

        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(url.toString());
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, String data) {
                // Choices in order: a playable graph is delivered; a reply with nodes only may be
                // re-requested once and is otherwise delivered; a null or empty parse goes to
                // retryWithFallback.
                StoryLine storyLine = parseStoryLine(data);
                if (storyLine != null && storyLine.isPlayable()) {
                    postSuccess(callback, storyLine);
                    return;
                }
                if (storyLine != null && !storyLine.nodes.isEmpty()) {
                    // Only a node list came back: try the v2 endpoint once more with protocol 1.265
                    if (v2 && !"1".equals(script.type) && !TextUtils.equals(protocolVersion, "1.265")) {
                        requestStoryLine(script, rootTvId, true, "1.265", callback);
                        return;
                    }
                    postSuccess(callback, storyLine);
                    return;
                }
                retryWithFallback(script, rootTvId, v2, protocolVersion, callback);
            }

            @Override
            public void onFail(int what, Object exception) {
                retryWithFallback(script, rootTvId, v2, protocolVersion, callback);
            }
        });
    }

    // v2 with protocol 1.265 first, then the 1.0 endpoint, then give up
    private void retryWithFallback(InteractScript script, String rootTvId, boolean v2, String requestVersion, LoadCallback callback) {
        // Trace: a v2 request that failed with protocol 2.0 is sent again with 1.265; if that
        // fails too, onFailed is posted. A 1.0 request (type "1") posts failure at once, with no
        // retry.
        if (v2 && !"1".equals(script.type)) {
            if (!TextUtils.equals(requestVersion, "1.265")) {
                requestStoryLine(script, rootTvId, true, "1.265", callback);
                return;
            }
            postFailure(callback);
            return;
        }
        if (v2) {
            requestStoryLine(script, rootTvId, false, null, callback);
            return;
        }
        postFailure(callback);
    }

    private void postFailure(final LoadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }

    private void postSuccess(final LoadCallback callback, final StoryLine storyLine) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(storyLine);
            }
        });
    }

    /**
     * Returns null for empty text, for text that does not parse (the exception is logged and
     * swallowed), or when unwrapGraph finds nothing. Otherwise it returns a StoryLine, which may
     * have no nodes.
     */
    static StoryLine parseStoryLine(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = unwrapGraph(new JSONObject(data));
            if (json == null) {
                return null;
            }
            StoryLine storyLine = new StoryLine();
            storyLine.graph = InteractGraph.fromJson(json);
            if (storyLine.graph != null) {
                storyLine.visitedCount = storyLine.graph.visitedNum;
                storyLine.totalCount = storyLine.graph.totalNum;
                storyLine.passedCount = storyLine.graph.endNum;
                storyLine.unlockedCount = storyLine.graph.totalEndNum;
            } else {
                // Example: visitedNum 0 and visitedNums 5 give 5; when both are missing, optInt
                // gives 0 for each and the result is 0.
                storyLine.visitedCount = firstPositive(json.optInt("visitedNum"), json.optInt("visitedNums"));
                storyLine.totalCount = firstPositive(json.optInt("totalNum"), json.optInt("totalNums"));
            }
            // The node array is read from the same object as the graph, under "nodes" first and
            // then "nodeList".
            JSONArray nodes = getNodeArray(json);
            if (nodes != null) {
                for (int i = 0; i < nodes.length(); i++) {
                    StoryNode node = parseNode(nodes.optJSONObject(i));
                    if (node != null) {
                        storyLine.nodes.add(node);
                    }
                }
            }
            // Nodes from the reply come first; the graph's player nodes fill the list only when no
            // reply entry could be parsed.
            if (storyLine.nodes.isEmpty() && storyLine.graph != null) {
                storyLine.nodes.addAll(storyLine.graph.toPlayerNodes());
            }
            return storyLine;
        } catch (Exception e) {
            logging.Logger2.log("PadV2Interact", "story_line parse error " + e);
            return null;
        }
    }

    // The graph may sit under "graph", under "data.graph", as "data" itself or at the top level
    private static JSONObject unwrapGraph(JSONObject data) {
        if (data == null) {
            return null;
        }
        // Each step runs only while nothing has been found yet: "graph" as an object or JSON text;
        // "graph" as an array, wrapped; data.graph in the same two forms; data itself if it has a
        // node array; data as an array; and last the top level if it has nodes. Example:
        // {"data":"[...]"} becomes {"nodes":[...]}.
        JSONObject json = toJsonObject(data.opt("graph"));
        if (json == null) {
            JSONArray nodes = toJsonArray(data.opt("graph"));
            if (nodes != null) {
                json = wrapNodes(nodes);
            }
        }
        Object dataValue = data.opt("data");
        JSONObject dataJson = toJsonObject(dataValue);
        if (json == null && dataJson != null) {
            json = toJsonObject(dataJson.opt("graph"));
            if (json == null) {
                JSONArray nodes = toJsonArray(dataJson.opt("graph"));
                if (nodes != null) {
                    json = wrapNodes(nodes);
                }
            }
            if (json == null && getNodeArray(dataJson) != null) {
                json = dataJson;
            }
        }
        if (json == null) {
            JSONArray nodes = toJsonArray(dataValue);
            if (nodes != null) {
                json = wrapNodes(nodes);
            }
        }
        if (json == null && getNodeArray(data) != null) {
            json = data;
        }
        return json;
    }

    /**
     * Wrapping lets a bare array follow the same path as an object reply: getNodeArray finds it
     * under "nodes", and InteractGraph.fromJson receives an object.
     */
    private static JSONObject wrapNodes(JSONArray nodes) {
        JSONObject json = new JSONObject();
        try {
            json.put("nodes", nodes);
        } catch (Exception ignored) {
        }
        return json;
    }

    private static JSONArray getNodeArray(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray nodes = toJsonArray(json.opt("nodes"));
        if (nodes == null) {
            nodes = toJsonArray(json.opt("nodeList"));
        }
        return nodes;
    }

    /**
     * Takes an already parsed array, or a string whose trimmed text starts with "["; malformed
     * text gives null instead of throwing, so the caller moves on to its next candidate.
     */
    private static JSONArray toJsonArray(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("[")) {
                try {
                    return new JSONArray(text);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Same rule as toJsonArray, for objects whose trimmed text starts with "{".
     */
    private static JSONObject toJsonObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("{")) {
                try {
                    return new JSONObject(text);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    private static StoryNode parseNode(JSONObject json) {
        if (json == null) {
            return null;
        }
        StoryNode node = new StoryNode();
        // The id is the first non-empty value of relateId, relateid, id, nodeId, blockId and
        // playBlockId, in that order; an entry with none of these is dropped.
        node.nodeId = firstNonEmpty(
                InteractGraph.optString(json, "relateId"),
                InteractGraph.optString(json, "relateid"));
        node.nodeId = firstNonEmpty(node.nodeId, InteractGraph.optString(json, "id"));
        node.nodeId = firstNonEmpty(node.nodeId, InteractGraph.optString(json, "nodeId"));
        node.nodeId = firstNonEmpty(node.nodeId, InteractGraph.optString(json, "blockId"));
        node.nodeId = firstNonEmpty(node.nodeId, InteractGraph.optString(json, "playBlockId"));
        if (TextUtils.isEmpty(node.nodeId)) {
            return null;
        }
        node.tvId = firstNonEmpty(InteractGraph.optString(json, "tvId"),
                InteractGraph.optString(json, "tvid"));
        node.nodeType = firstNonEmpty(InteractGraph.optString(json, "nodeType"),
                InteractGraph.optString(json, "type"));
        node.status = parseStatus(json);
        // Read as a long and cast to int, so values past the int range wrap around.
        node.currentTime = (int) json.optLong("currentTime", 0L);
        node.globalValues = parseGlobalValues(json.optJSONObject("globalValues"));
        return node;
    }

    /**
     * An explicit status wins and is uppercased with Locale.US, so "pass" becomes PASS whatever
     * the device locale. Otherwise current=true gives CURRENT, activated==1 gives ONLINE, and
     * anything else gives LOCK.
     */
    private static String parseStatus(JSONObject json) {
        String status = InteractGraph.optString(json, "status");
        if (!TextUtils.isEmpty(status)) {
            return status.toUpperCase(Locale.US);
        }
        if (json.optBoolean("current")) {
            return "CURRENT";
        }
        if (json.optInt("activated") == 1) {
            return "ONLINE";
        }
        return "LOCK";
    }

    /**
     * Every non-empty key is kept in JSON key order, and its value is turned into a string and
     * passed to TextHelper.toInt with 0. An object with no usable keys gives null, the same as a
     * missing object.
     */
    private static Map<String, Integer> parseGlobalValues(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, Integer> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = json.opt(key);
            map.put(key, TextHelper.toInt(value == null ? "" : String.valueOf(value), 0));
        }
        return map.isEmpty() ? null : map;
    }

    private static int firstPositive(int first, int second) {
        return first > 0 ? first : second;
    }

    private static String encodeParam(String value) {
        return Uri.encode(TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * Empty means null or zero length; the second value is returned unchecked, so the result can
     * still be empty.
     */
    private static String firstNonEmpty(String first, String second) {
        return !TextUtils.isEmpty(first) ? first : second;
    }
}
