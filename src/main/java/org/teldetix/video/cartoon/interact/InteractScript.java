/*
 * Holds the parsed form of one interactive script: public fields and nested data classes that
 * InteractJsonParser fills from the unzipped JSON and DownloadTask then overlays with
 * interact_info data. Every collection field is final and created empty, so callers add to it,
 * clear it and refill it in place instead of assigning a new one. The lookup methods scan nodes or
 * scenes linearly and return the first match or null. getStartNode builds on findNodeByTarget.
 */
package org.teldetix.video.cartoon.interact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 平板版本地互动剧本 JSON 的解析模型。
 */
public class InteractScript {
    /**
     * getStartNode compares this against each node's nextId to find where playback starts.
     */
    public String scriptId;
    public String title;
    public String type;
    public String version;
    public String coverImage;
    public String mode;
    public String language;
    public String note;
    public String fallbackId;
    public final List<Achievement> achievements = new ArrayList<Achievement>();
    /**
     * Searched by the find methods and counted by countEndings. List order decides which match
     * wins when several nodes share an id, nextId or tvId.
     */
    public final List<Choice> nodes = new ArrayList<Choice>();
    public final List<Scene> scenes = new ArrayList<Scene>();

    /**
     * Set by DownloadTask to whatever InteractJsonParser.parsePathData returned for the last_point
     * object of interact_info.
     */
    public Checkpoint owner;

    public final Map<String, Integer> variableValues = new LinkedHashMap<String, Integer>();
    public final Set<String> visitedIds = new LinkedHashSet<String>();
    /**
     * DownloadTask clears and refills this when interact_info supplies rank data; the
     * LinkedHashMap keeps insertion order.
     */
    public final Map<String, Variable> variableDefs = new LinkedHashMap<String, Variable>();
    /**
     * DownloadTask replaces these entries as a whole when interact_info carries video items;
     * otherwise the parsed entries stay.
     */
    public final List<Tip> tips = new ArrayList<Tip>();
    /**
     * Unlock texts from interact_info are appended here after parsing rather than replacing
     * earlier entries.
     */
    public final List<String> interactTags = new ArrayList<String>();

    /** Fields of index.json as InteractJsonParser reads them (base, others, globle, block lists). */
    public String basePathIndexUrl;
    public String fileName;
    public String protocolVersion;
    public String fileVersion;
    public String storylineType;
    public String interactMode;
    public String endingType;
    public String hideEndingPage;
    public String showCleanAllShareEnding;
    /** Initial value of each global variable, by name. */
    public final Map<String, Integer> globalInitValues = new LinkedHashMap<String, Integer>();
    /** Names of the variables kept over the whole album (XFactorType AlbumScope). */
    public final Set<String> albumScopeVars = new LinkedHashSet<String>();
    /**
     * Kept apart from nodes and scenes: countEndings and the find methods read only nodes and
     * scenes, not these three lists.
     */
    public final List<Choice> playBlocks = new ArrayList<Choice>();
    public final List<Scene> interactBlocks = new ArrayList<Scene>();
    public final List<Achievement> achieves = new ArrayList<Achievement>();
    /** The entry video of the script; the video manager takes it as the root tv id. */
    public String tvId;
    /** "1" when the story line map is hidden for this script. */
    public String storyLineHidden;
    /** "1" when the ending popup offers no "explore other endings". */
    public String hideExploreOther;

    /** 统计结局节点数量 */
    public int countEndings() {
        // Null entries are skipped, and each node whose isEnding holds adds one. For example,
        // kinds ending, DefectEnding and choice give 2.
        int c = 0;
        for (Choice n : nodes) {
            if (n != null && n.isEnding()) {
                c++;
            }
        }
        return c;
    }

    /**
     * Returns the first scene with an equal id. A null id returns null at once instead of matching
     * scenes whose id is null.
     */
    public Scene findSceneById(final String id) {
        if (id == null) {
            return null;
        }
        for (Scene s : scenes) {
            if (id.equals(s.id)) {
                return s;
            }
        }
        return null;
    }

    /** 优先取指向 {@link #scriptId} 的节点，否则取第一个节点 */
    public Choice getStartNode() {
        // Matches a node's nextId, not its id, against scriptId. With scriptId s1 and nodes A
        // (nextId b) and B (nextId s1), B is returned.
        Choice start = findNodeByTarget(scriptId);
        if (start != null) {
            return start;
        }
        // Falls back to the first node and returns null only when there are no nodes.
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /**
     * Matches on id only; a null argument returns null rather than matching a node whose id is
     * null.
     */
    public Choice findNodeById(final String id) {
        if (id == null) {
            return null;
        }
        for (Choice n : nodes) {
            if (id.equals(n.id)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Returns the first node that leads to targetId through its nextId; getStartNode relies on
     * this to find the entry node.
     */
    public Choice findNodeByTarget(final String targetId) {
        if (targetId == null) {
            return null;
        }
        for (Choice n : nodes) {
            if (targetId.equals(n.nextId)) {
                return n;
            }
        }
        return null;
    }

    /** The first node played by the video tvId, or null. */
    public Choice findNodeByTvId(final String tvId) {
        if (tvId == null) {
            return null;
        }
        // When several nodes play the same video, the earliest one in nodes wins.
        for (Choice n : nodes) {
            if (tvId.equals(n.tvId)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Element type of scenes, found by findSceneById through its id; the other fields are plain
     * data.
     */
    public static class Scene {
        public String id;
        public String title;
        public String url;
        public double duration;
        public double startTime;
        public String poster;
        public String kind;
        public String label;
        public final List<String> choiceIds = new ArrayList<String>();
        public final List<String> tags = new ArrayList<String>();
        public String blockId;
        public String inPlayBlockId;
        public String description;
        public String playState;
        public String luaId;
        public String paraFile;
        public final List<String> showConditions = new ArrayList<String>();
        public final List<String> preloadBlockIds = new ArrayList<String>();
    }

    /**
     * Element type of nodes and playBlocks. nextId links a node to its target, and kind decides
     * whether the node counts as an ending.
     */
    public static class Choice {
        public String id;
        public String text;
        public String label;
        public String kind;
        public String nextId;
        public Panel panel;
        /** The video that plays this node. */
        public String tvId;
        public String blockId;
        public String fileName;
        public String description;
        public String property;
        public String imageUrl;
        /** The action run when this play block ends. */
        public Panel endAction;

        /**
         * Case-insensitive. A null kind yields false because equalsIgnoreCase is called on the
         * literals.
         */
        public boolean isEnding() {
            return "ending".equalsIgnoreCase(kind) || "defectEnding".equalsIgnoreCase(kind);
        }

        /**
         * Delegates to isEnding, so both accept exactly the same kinds.
         */
        public boolean isTerminal() { return isEnding(); }
    }

    /**
     * Element type of both achievements and achieves.
     */
    public static class Achievement {
        public String id;
        public String text;
        public String extra;
        public String label;
        public String url;
        public String tag;
        public String size;
        public String color;
        public String summary;
        public String description;
        public String thumb;
        public String icon;
        public String startNote;
        public String endNote;
        public boolean skippable;
        public final List<String> options = new ArrayList<String>();
        /**
         * Positions start at -1 rather than 0 until a parser assigns them.
         */
        public int posX = -1;
        public int posY = -1;
        public String achieveId;
        public String type;
        public String achieveType;
        public String title;
        public final List<String> showVideos = new ArrayList<String>();
        public String unlockIconUrl;
        public String lockIconUrl;
        public String hintImageUrl;
        public String relatedBlock;
        public String unlockTitle;
        public String unlockDescription;
        public String obtainRate;
        public String unlockRate;
        public String userPercent;
    }

    public static class Segment {
        public String id;
        public String name;
        public boolean enabled;
        public String type;
        public String url;
        public String text;
        public String label;
        public final List<String> tags = new ArrayList<String>();
        public final List<Panel> panels = new ArrayList<Panel>();
        public boolean defaultSelect;
        public String markType;
        public final List<String> showConditions = new ArrayList<String>();
        public final List<Panel> actions = new ArrayList<Panel>();
        public String rpage;
        public String block;
        public String rseat;
    }

    /**
     * Used both as Episode.asset and as Episode.btnStyle; only the style fields below apply to the
     * button style.
     */
    public static class Asset {
        public String id;
        public String url;
        public String hash;
        public String type;
        /** Button style of a para.json: images and text colours, plain and selected. */
        public String defaultImg;
        public String selectImg;
        public String defaultTextColor;
        public String selectTextColor;
    }

    /**
     * Type of owner. requirements, effects2d and the value maps below map String keys to Integer
     * values in insertion order.
     */
    public static class Checkpoint {
        public String type;
        public String name;
        public String id;
        public final Map<String, Integer> requirements = new LinkedHashMap<String, Integer>();
        public final Map<String, Integer> effects2d = new LinkedHashMap<String, Integer>();
        public final List<JSONObject> entries = new ArrayList<JSONObject>();
        /** The path data of interact_info: where the user stopped, and the values then. */
        public String tvId;
        public String playBlockId;
        public String pathId;
        public String currentTime;
        public final Map<String, Integer> globalValues = new LinkedHashMap<String, Integer>();
        public final Map<String, Integer> albumGlobalValues = new LinkedHashMap<String, Integer>();
        public final List<JSONObject> paths = new ArrayList<JSONObject>();
    }

    /**
     * speed starts at 1.0. chapter, asset, btnStyle and countdown stay null until a parser sets
     * them.
     */
    public static class Episode {
        public String id;
        public String title;
        public final List<String> tags = new ArrayList<String>();
        public double speed = 1.0;
        public String videoId;
        public String albumId;
        public String date;
        public String kind;
        public String url;
        public String cover;
        public String extra;
        public String note;
        public Chapter chapter;
        public Asset asset;
        public final List<Segment> segments = new ArrayList<Segment>();
        public String interactId;
        public String metaText;
        public final List<String> metaShowConditions = new ArrayList<String>();
        public String firstImageUrl;
        public String secondImageUrl;
        public String thirdImageUrl;
        public String fourthImageUrl;
        public String fifthImageUrl;
        public double titleAniShowTime;
        public String ttsAudioUrl;
        public Asset btnStyle;
        /** The first COUNTDOWN control of the para.json. */
        public Chapter countdown;
        public String rpage;
        public String block;
    }

    /**
     * Used both as Episode.chapter and as Episode.countdown; controlType and totalTime belong to
     * the countdown control.
     */
    public static class Chapter {
        public String id;
        public String title;
        public double duration;
        public String type;
        public String url;
        public String text;
        public String label;
        public final List<Panel> panels = new ArrayList<Panel>();
        public String controlType;
        public double totalTime;
        public String controlBackColor;
        public final List<Panel> actions = new ArrayList<Panel>();
        public String rpage;
        public String block;
        public String rseat;
    }

    /**
     * Used as a node's panel and endAction and inside the panel and action lists of segments and
     * chapters. options and switchConditions share the Option type.
     */
    public static class Panel {
        public String id;
        public String title;
        public String type;
        public final List<String> tags = new ArrayList<String>();
        public final List<Option> options = new ArrayList<Option>();
        /** An action of the script: its name, the block and time it goes to, and its branches. */
        public String actionName;
        public String nextPlayBlockId;
        public String nextPlayTime;
        public final List<Option> switchConditions = new ArrayList<Option>();
        public final List<String> algorithms = new ArrayList<String>();
    }

    /**
     * Serves two roles: a choice option with text, image and target, and a switch condition whose
     * fields are described below.
     */
    public static class Option {
        public String id;
        public String text;
        public String image;
        public String target;
        /** A switch condition: the expression, its kind, and where it goes when it holds. */
        public String expressType;
        public String express;
        public String nextPlayBlockId;
        public String nextPlayTime;
    }

    /**
     * Value type of variableDefs and of the maps that parseAchieveRanks fills.
     */
    public static class Variable {
        public String name;
        public String valueType;
        public int initialValue;
        public int maxValue;
        public final List<String> options = new ArrayList<String>();
        /** An achievement's rank as the server reports it. */
        public String achieveId;
        public int myRank;
        public int totalCount;
        public String achieveType;
        public final List<String> showVideos = new ArrayList<String>();
    }

    /**
     * Element type of tips. It carries either a timed tip or an episode item, as the field groups
     * show.
     */
    public static class Tip {
        public String id;
        public String type;
        public String text;
        public int time;
        /** An episode item of the interact info: its tv id, order and title. */
        public String tvId;
        public int order;
        public String title;
    }
}
