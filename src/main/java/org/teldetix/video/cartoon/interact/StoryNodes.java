/*
 * Static helpers for an episode's segments: they pick a default segment, work out a play duration
 * in milliseconds, and keep only the segments whose condition tags match the given global values.
 */
package org.teldetix.video.cartoon.interact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.condition.ConditionParser;

public final class StoryNodes {

    public interface SelectionCallback {
        void onNodeSelected(InteractScript.Segment node, boolean fromGuide);
        void onDismissed();
    }

    /**
     * Returns -1 for a null or empty list; otherwise the index of the first enabled segment, or 0
     * when none is enabled.
     */
    public static int indexOfDefault(List<InteractScript.Segment> nodes) {
        InteractScript.Segment node = findDefault(nodes);
        return node == null || nodes == null ? -1 : nodes.indexOf(node);
    }

    /**
     * Returns the first non-null enabled segment; when none is enabled it falls back to the first
     * element, which may itself be null.
     */
    public static InteractScript.Segment findDefault(List<InteractScript.Segment> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        for (InteractScript.Segment node : nodes) {
            if (node != null && node.enabled) {
                return node;
            }
        }
        return nodes.get(0);
    }

    // Prefers the chapter duration of the episode, falling back to the scene duration
    public static long getDurationMillis(InteractScript.Scene scene, InteractScript.Episode episode) {
        // Example: a chapter duration of 12.5 gives 12500; a chapter duration of 0 with a scene
        // duration of 3.2 gives 3200; if neither is positive, the result is 0.
        double seconds = 0.0;
        if (episode != null && episode.chapter != null && episode.chapter.duration > 0) {
            seconds = episode.chapter.duration;
        } else if (scene != null && scene.duration > 0) {
            seconds = scene.duration;
        }
        if (seconds <= 0) {
            return 0;
        }
        return Math.round(seconds * 1000.0);
    }

    /**
     * Always returns a new list, empty for a null episode. Segments keep their order, and globals
     * is passed to matchesConditionList even when it is null.
     */
    public static List<InteractScript.Segment> filterVisible(InteractScript.Episode episode, Map<String, Integer> globals) {
        List<InteractScript.Segment> nodes = new ArrayList<>();
        if (episode == null) {
            return nodes;
        }
        for (InteractScript.Segment node : episode.segments) {
            if (node != null && ConditionParser.matchesConditionList(node.tags, globals)) {
                nodes.add(node);
            }
        }
        return nodes;
    }
}
