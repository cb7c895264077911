/*
 * Parses a JSON description of an interactive story map into plain data objects: graph-wide flags
 * and counters, plus lists of nodes, connecting lines and free-standing icons. fromJson walks the
 * "nodes", "lines" and "icons" arrays and hands each element to a parse helper, which returns null
 * when the element lacks what it needs; those elements are skipped. The helpers optString,
 * optFloat, parseColor and parseRelativeRect turn absent, JSON-null or malformed values into empty
 * strings, fallbacks or zeros. toPlayerNodes then copies the parsed nodes into
 * StoryLineLoader.StoryNode objects, and toPixelSize is a standalone size conversion.
 */
package org.teldetix.video.cartoon.interact;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util6.TextHelper;

public class InteractGraph {
    private static final String BASE = "base";
    private static final String SELECT_UNABLE = "selectUnable";
    private static final String RELATIVE = "relative";
    private static final String VISITED_NUM = "visitedNum";
    private static final String TOTAL_NUM = "totalNum";
    private static final String END_NUM = "endNum";
    private static final String TOTAL_END_NUM = "totalEndNum";
    private static final String GLOBAL_VALUES = "globalValues";
    private static final String NODES = "nodes";
    private static final String LINES = "lines";
    private static final String ICONS = "icons";
    private static final String NODE_ID = "nodeId";
    private static final String RELATE_ID = "relateId";
    private static final String BACKGROUND = "background";
    private static final String STORY = "story";
    private static final String LABEL = "label";
    private static final String LEFT = "left";
    private static final String TOP = "top";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String ALPHA = "alpha";

    /**
     * Read from base.selectUnable; false when "base" or the key is missing.
     */
    public boolean selectUnable;
    /**
     * Both relative sizes come from base.relative and stay 0 when either object is absent.
     */
    public float relativeWidth;
    public float relativeHeight;
    /**
     * The four counters are top-level integers, and org.json's optInt yields 0 for a missing or
     * non-numeric key.
     */
    public int visitedNum;
    public int totalNum;
    public int endNum;
    public int totalEndNum;

    /**
     * On any graph returned by fromJson this list is non-empty, because fromJson returns null
     * otherwise.
     */
    public final List<NodeData> nodes = new ArrayList<>();
    public final List<LineData> lines = new ArrayList<>();
    public final List<IconData> icons = new ArrayList<>();

    /**
     * Accepts only "0x" or "#" prefixes followed by 6 or 8 hex digits, case-insensitive. Example:
     * "#FF0000" becomes "ff0000", parses to 0xff0000, and the OR adds full alpha, giving
     * 0xffff0000. "#80ff0000" keeps its own alpha of 0x80. A bare "ff0000", a 3-digit "#f00" or
     * non-hex text returns fallback.
     */
    public static int parseColor(String raw, int fallback) {
        if (TextUtils.isEmpty(raw)) {
            return fallback;
        }
        String text = raw.trim().toLowerCase(java.util.Locale.US);
        String hex;
        if (text.startsWith("0x")) {
            hex = text.substring(2);
        } else if (text.startsWith("#")) {
            hex = text.substring(1);
        } else {
            return fallback;
        }
        try {
            // A string too long for a long throws here and lands in the catch; shorter wrong
            // lengths are caught by the check below.
            long value = Long.parseLong(hex, 16);
            if (hex.length() == 6) {
                value |= 0xff000000L;
            } else if (hex.length() != 8) {
                return fallback;
            }
            // The cast keeps the low 32 bits, so an 8-digit value above 0x7fffffff becomes a
            // negative ARGB int, as Android colors expect.
            return (int) value;
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Returns second whenever first is null or empty, even if second is empty too.
     */
    private static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }

    public static InteractGraph fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        InteractGraph graph = new InteractGraph();
        JSONObject base = json.optJSONObject(BASE);
        if (base != null) {
            graph.selectUnable = base.optBoolean(SELECT_UNABLE);
            JSONObject relative = base.optJSONObject(RELATIVE);
            if (relative != null) {
                graph.relativeWidth = (float) relative.optDouble(WIDTH, 0.0d);
                graph.relativeHeight = (float) relative.optDouble(HEIGHT, 0.0d);
            }
        }
        graph.visitedNum = json.optInt(VISITED_NUM);
        graph.totalNum = json.optInt(TOTAL_NUM);
        graph.endNum = json.optInt(END_NUM);
        graph.totalEndNum = json.optInt(TOTAL_END_NUM);

        JSONArray nodes = json.optJSONArray(NODES);
        if (nodes != null) {
            for (int i = 0; i < nodes.length(); i++) {
                NodeData node = parseNode(nodes.optJSONObject(i));
                if (node != null) {
                    graph.nodes.add(node);
                }
            }
        }

        JSONArray lines = json.optJSONArray(LINES);
        if (lines != null) {
            for (int i = 0; i < lines.length(); i++) {
                LineData line = parseLine(lines.optJSONObject(i));
                if (line != null) {
                    graph.lines.add(line);
                }
            }
        }

        JSONArray icons = json.optJSONArray(ICONS);
        if (icons != null) {
            for (int i = 0; i < icons.length(); i++) {
                IconData icon = parseIcon(icons.optJSONObject(i));
                if (icon != null) {
                    graph.icons.add(icon);
                }
            }
        }
        // A document with no usable node yields null, so callers can treat null as "no graph"
        // whether the JSON was missing or empty.
        return graph.nodes.isEmpty() ? null : graph;
    }

    /**
     * Returns fallback for a missing or JSON-null key, and also when the stored number is NaN.
     */
    private static float optFloat(JSONObject object, String key, float fallback) {
        if (object == null || TextUtils.isEmpty(key) || object.isNull(key)) {
            return fallback;
        }
        double value = object.optDouble(key, fallback);
        return Double.isNaN(value) ? fallback : (float) value;
    }

    /**
     * Never returns null: missing keys, JSON null, blank text and the literal text "null" in any
     * case all become "". Numbers and booleans come back as their string form, trimmed.
     */
    static String optString(JSONObject object, String key) {
        if (object == null || TextUtils.isEmpty(key) || object.isNull(key)) {
            return "";
        }
        Object value = object.opt(key);
        if (value == null) {
            return "";
        }
        String text = String.valueOf(value).trim();
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text) ? "" : text;
    }

    /**
     * Builds an insertion-ordered map of name to integer. Each value is stringified and passed to
     * TextHelper.toInt with 0 as the fallback, and empty keys are skipped. An object that leaves
     * the map empty returns null, not an empty map.
     */
    private static Map<String, Integer> parseGlobalValues(JSONObject object) {
        if (object == null) {
            return null;
        }
        Map<String, Integer> values = new LinkedHashMap<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = object.opt(key);
            values.put(key, TextHelper.toInt(value == null ? "" : String.valueOf(value), 0));
        }
        return values.isEmpty() ? null : values;
    }

    /**
     * An icon is dropped unless it has a non-empty imageUrl and a "relative" object; alpha
     * defaults to 0.
     */
    private static IconData parseIcon(JSONObject object) {
        if (object == null) {
            return null;
        }
        IconData icon = new IconData();
        icon.imageUrl = optString(object, IMAGE_URL);
        icon.alpha = optFloat(object, ALPHA, 0.0f);
        icon.relative = parseRelativeRect(object.optJSONObject(RELATIVE));
        return TextUtils.isEmpty(icon.imageUrl) || icon.relative == null ? null : icon;
    }

    /**
     * A line needs at least two usable rects in "relatives", so a one-point or empty line returns
     * null. color falls back to 0 and status to "" when absent.
     */
    private static LineData parseLine(JSONObject object) {
        if (object == null) {
            return null;
        }
        LineData line = new LineData();
        line.dot = object.optBoolean(DOT);
        line.color = parseColor(object.optString(COLOR), 0);
        line.status = object.optString(STATUS);
        JSONArray relatives = object.optJSONArray(RELATIVES);
        if (relatives != null) {
            for (int i = 0; i < relatives.length(); i++) {
                RelativeRect rect = parseRelativeRect(relatives.optJSONObject(i));
                if (rect != null) {
                    line.relatives.add(rect);
                }
            }
        }
        return line.relatives.size() < 2 ? null : line;
    }

    /**
     * relateId is the first non-empty value of relateId, relateid, id, playBlockId, then nodeId.
     * Example: {"nodeId":"n1","id":"42"} gives relateId "42", while {"nodeId":"n1"} gives "n1".
     */
    private static NodeData parseNode(JSONObject object) {
        if (object == null) {
            return null;
        }
        NodeData node = new NodeData();
        node.nodeId = optString(object, NODE_ID);
        node.nodeType = firstNonEmpty(optString(object, NODE_TYPE), optString(object, TYPE));
        node.relateId = firstNonEmpty(optString(object, RELATE_ID), optString(object, "relateid"));
        node.relateId = firstNonEmpty(node.relateId, optString(object, ID));
        node.relateId = firstNonEmpty(node.relateId, optString(object, PLAY_BLOCK_ID));
        node.relateId = firstNonEmpty(node.relateId, node.nodeId);
        node.tvId = firstNonEmpty(optString(object, TV_ID), optString(object, "tvid"));
        node.status = optString(object, STATUS);
        if (!TextUtils.isEmpty(node.status)) {
            // Uppercased with a fixed locale so status comparisons do not depend on the device
            // language.
            node.status = node.status.toUpperCase(java.util.Locale.US);
        }
        // optLong defaults to 0, and the int cast keeps only the low 32 bits.
        node.currentTime = (int) object.optLong(CURRENT_TIME, 0);
        node.globalValues = parseGlobalValues(object.optJSONObject(GLOBAL_VALUES));
        node.nodeRelative = parseRelativeRect(object.optJSONObject(NODE_RELATIVE));
        // Because relateId already falls back to nodeId, a node is rejected only when it has no
        // nodeRelative and every id key is empty.
        if (node.nodeRelative == null && TextUtils.isEmpty(node.relateId) && TextUtils.isEmpty(node.nodeId)) {
            return null;
        }

        JSONObject background = object.optJSONObject(BACKGROUND);
        if (background != null) {
            node.backgroundUrl = optString(background, IMAGE_URL);
            node.backgroundAlpha = optFloat(background, ALPHA, 0.0f);
        }
        JSONObject story = object.optJSONObject(STORY);
        if (story != null) {
            node.storyUrl = optString(story, IMAGE_URL);
            node.storyAlpha = optFloat(story, ALPHA, 0.0f);
            node.storyRelative = parseRelativeRect(story.optJSONObject(RELATIVE));
        }
        JSONObject label = object.optJSONObject(LABEL);
        if (label != null) {
            node.labelText = optString(label, TEXT);
            node.labelColor = parseColor(optString(label, COLOR), 0);
            // The font value goes through TextHelper.toInt with fallback 0, so a missing label
            // font is 0.
            node.labelFont = TextHelper.toInt(optString(label, FONT), 0);
            node.labelRelative = parseRelativeRect(label.optJSONObject(LABEL_RELATIVE));
        }
        JSONArray corners = object.optJSONArray(CORNERS);
        if (corners != null) {
            for (int i = 0; i < corners.length(); i++) {
                IconData corner = parseIcon(corners.optJSONObject(i));
                if (corner != null) {
                    node.corners.add(corner);
                }
            }
        }
        return node;
    }

    /**
     * Never null for a non-null object: any missing or non-numeric coordinate becomes 0.
     */
    private static RelativeRect parseRelativeRect(JSONObject object) {
        if (object == null) {
            return null;
        }
        RelativeRect rect = new RelativeRect();
        rect.left = (float) object.optDouble(LEFT, 0.0d);
        rect.top = (float) object.optDouble(TOP, 0.0d);
        rect.width = (float) object.optDouble(WIDTH, 0.0d);
        rect.height = (float) object.optDouble(HEIGHT, 0.0d);
        return rect;
    }

    /**
     * A value within 0.01 of 1 maps straight to one pixel. Other values are halved, scaled by
     * density and rounded half up. Example: dp 10 at density 3 gives 10/2*3+0.5 = 15.5, which
     * truncates to 15.
     */
    public static int toPixelSize(float dp, float density) {
        return Math.abs(dp - 1.0f) < 0.01f ? 1 : (int) (dp / 2.0f * density + 0.5f);
    }

    /**
     * Produces one StoryNode per parsed node, in order. The StoryNode's nodeId takes relateId, not
     * nodeId, and globalValues is the same map object, not a copy.
     */
    public List<StoryLineLoader.StoryNode> toPlayerNodes() {
        List<StoryLineLoader.StoryNode> result = new ArrayList<>();
        for (InteractGraph.NodeData node : nodes) {
            StoryLineLoader.StoryNode target = new StoryLineLoader.StoryNode();
            target.nodeId = node.relateId;
            target.tvId = node.tvId;
            target.nodeType = node.nodeType;
            target.status = node.status;
            target.currentTime = node.currentTime;
            target.globalValues = node.globalValues;
            result.add(target);
        }
        return result;
    }

    public static class RelativeRect {
        public float left;
        public float top;
        public float width;
        public float height;
    }

    public static class IconData {
        public String imageUrl;
        public float alpha;
        public RelativeRect relative;
    }

    public static class LineData {
        public boolean dot;
        public int color;
        public String status;
        public final List<RelativeRect> relatives = new ArrayList<>();
    }

    public static class NodeData {
        public String nodeId;
        public String relateId;
        public String tvId;
        public String nodeType;
        public String status;
        public int currentTime;
        public Map<String, Integer> globalValues;
        public RelativeRect nodeRelative;
        public String backgroundUrl;
        public float backgroundAlpha;
        public String storyUrl;
        public float storyAlpha;
        public RelativeRect storyRelative;
        public String labelText;
        public int labelColor;
        public int labelFont;
        public RelativeRect labelRelative;
        public final List<IconData> corners = new ArrayList<>();
    }

    /**
     * The remaining keys are compile-time constants, so the parsing code above may use them even
     * though they are declared after it.
     */
    private static final String TYPE = "type";
    private static final String DOT = "dot";
    private static final String COLOR = "color";
    private static final String STATUS = "status";
    private static final String RELATIVES = "relatives";
    private static final String NODE_TYPE = "nodeType";
    private static final String ID = "id";
    private static final String PLAY_BLOCK_ID = "playBlockId";
    private static final String TV_ID = "tvId";
    private static final String CURRENT_TIME = "currentTime";
    private static final String NODE_RELATIVE = "nodeRelative";
    private static final String TEXT = "text";
    private static final String FONT = "font";
    private static final String LABEL_RELATIVE = "labelRelative";
    private static final String CORNERS = "corners";
    private static final String IMAGE_URL = "imageUrl";
}
