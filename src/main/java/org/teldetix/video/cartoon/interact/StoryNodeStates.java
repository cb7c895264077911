/*
 * Keeps per-node playback state taken from a story line: status, resume time and global values,
 * split into video maps and block maps. refresh rebuilds all of it from a node list and a script,
 * sorting each node into a block (scene) or a video (choice). getStatus, countAvailable and
 * getGlobalValues read what it built. currentNodeId is set on its own; refresh leaves it alone and
 * only reset clears it.
 */
package org.teldetix.video.cartoon.interact;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoryNodeStates {

    private final Map<String, Integer> videoTimes = new HashMap<>();
    private final Map<String, Integer> blockTimes = new HashMap<>();
    /**
     * Video nodes store under their resolved video id, but block nodes store under their scene's
     * title, so both kinds share one key space.
     */
    private final Map<String, Map<String, Integer>> globalValuesByNode = new HashMap<>();
    private final Map<String, String> videoStates = new HashMap<>();
    private final Map<String, String> blockStates = new HashMap<>();
    private String currentNodeId;
    private int visitedCount;
    private int totalCount;

    /**
     * Both LOCK and PASS count as blocked, with case ignored.
     */
    public static boolean isBlocked(String status) {
        return "LOCK".equalsIgnoreCase(status) || "PASS".equalsIgnoreCase(status);
    }

    /**
     * PASS counts as available even though isBlocked is also true for it; only an empty status or
     * LOCK is unavailable.
     */
    public static boolean isAvailable(String status) {
        return !TextUtils.isEmpty(status) && !"LOCK".equalsIgnoreCase(status);
    }

    private static boolean isElement(String nodeType) {
        return "ELEMENT".equalsIgnoreCase(nodeType);
    }

    /**
     * An explicit type in any case wins. With no such type, a node is a block only when the script
     * has a scene whose id equals its nodeId.
     */
    private static boolean isBlockNode(StoryLineLoader.StoryNode node, InteractScript script) {
        if ("BLOCK".equalsIgnoreCase(node.nodeType)) {
            return true;
        }
        if ("VIDEO".equalsIgnoreCase(node.nodeType)) {
            return false;
        }
        return script.findSceneById(node.nodeId) != null;
    }

    /**
     * The maps are cleared and the counts clamped to at least 0 before the null check, so null
     * nodes or a null script leave the state empty. ELEMENT nodes and nodes without an id are
     * skipped, a missing status is stored as LOCK, and for a repeated id the later node wins.
     */
    public void refresh(List<StoryLineLoader.StoryNode> nodes, InteractScript script, int visitedCount, int totalCount) {
        videoStates.clear();
        blockStates.clear();
        videoTimes.clear();
        blockTimes.clear();
        globalValuesByNode.clear();
        this.visitedCount = Math.max(0, visitedCount);
        this.totalCount = Math.max(0, totalCount);
        if (nodes == null || script == null) {
            return;
        }
        for (StoryLineLoader.StoryNode node : nodes) {
            if (node == null || TextUtils.isEmpty(node.nodeId) || isElement(node.nodeType)) {
                continue;
            }
            String status = TextUtils.isEmpty(node.status) ? "LOCK" : node.status;
            if (isBlockNode(node, script)) {
                String blockId = node.nodeId;
                InteractScript.Scene scene = script.findSceneById(blockId);
                blockStates.put(blockId, status);
                blockTimes.put(blockId, Math.max(0, node.currentTime));
                if (scene != null) {
                    storeGlobalValues(scene.title, node.globalValues);
                }
                continue;
            }
            InteractScript.Choice choice = resolveNode(node, script);
            // When no choice matches, the raw nodeId is used as the key, so getStatus can still
            // find it by that id.
            String videoId = choice == null ? node.nodeId : choice.id;
            videoStates.put(videoId, status);
            videoTimes.put(videoId, Math.max(0, node.currentTime));
            storeGlobalValues(videoId, node.globalValues);
        }
    }

    public void reset() {
        videoTimes.clear();
        blockTimes.clear();
        globalValuesByNode.clear();
        videoStates.clear();
        blockStates.clear();
        currentNodeId = null;
        visitedCount = 0;
        totalCount = 0;
    }

    private void storeGlobalValues(String videoId, Map<String, Integer> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        Map<String, Integer> copy = new LinkedHashMap<>();
        copy.putAll(values);
        globalValuesByNode.put(videoId, copy);
    }

    /**
     * Tries the node id as a choice id, then the node id as a target, then tvId as a target; the
     * first match wins.
     */
    private static InteractScript.Choice resolveNode(StoryLineLoader.StoryNode node, InteractScript script) {
        InteractScript.Choice choice = script.findNodeById(node.nodeId);
        if (choice == null) {
            choice = script.findNodeByTarget(node.nodeId);
        }
        if (choice == null) {
            choice = script.findNodeByTarget(node.tvId);
        }
        return choice;
    }

    /**
     * Reads only the video map, so empty, unknown and block-only ids all report LOCK.
     */
    public String getStatus(String id) {
        if (TextUtils.isEmpty(id)) {
            return "LOCK";
        }
        String status = videoStates.get(id);
        return TextUtils.isEmpty(status) ? "LOCK" : status;
    }

    /**
     * Counts ending choices whose status isAvailable. Example: endings with ONLINE, PASS and LOCK
     * give 2. Before any refresh has stored videos, the result is 0.
     */
    public int countAvailable(InteractScript script) {
        if (script == null || videoStates.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (InteractScript.Choice node : script.nodes) {
            if (node != null && node.isEnding() && isAvailable(getStatus(node.id))) {
                count++;
            }
        }
        return count;
    }

    public Map<String, Integer> getGlobalValues(String videoId) {
        return globalValuesByNode.get(videoId);
    }

    public boolean isCurrent(String id) {
        return !TextUtils.isEmpty(id) && id.equals(currentNodeId);
    }

    public void setCurrentNodeId(String id) {
        currentNodeId = id;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getVisitedCount() {
        return visitedCount;
    }
}
