/*
 * Picks, within one block, the interactive choice scene that should fire next during playback.
 * bind or setBlockId set the block, and findNextChoice scans the script's scenes for it while
 * skipping excluded ids. The gating methods build on that scan. A scene stops being a candidate
 * only by entering excludedIds, which grows until the block changes.
 */
package org.teldetix.video.cartoon.interact;

import android.text.TextUtils;

import app.condition.ConditionParser;
import app.condition.ViewUtils2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChoiceSelector {
    private String currentBlockId;
    /**
     * Scene ids that later scans skip; bind clears them always, setBlockId only when the block
     * really changes.
     */
    private final Set<String> excludedIds = new HashSet<>();
    private InteractScript interactData;

    public void bind(InteractScript interactScript, String blockId) {
        this.interactData = interactScript;
        this.currentBlockId = blockId;
        this.excludedIds.clear();
    }

    /** 当前 block 下未排除、时间最早的可用选项 */
    public InteractScript.Scene findNextChoice() {
        InteractScript.Scene next = null;
        // No script or an empty block yields null and leaves the exclusions untouched.
        if (this.interactData == null || TextUtils.isEmpty(this.currentBlockId)) {
            return null;
        }
        for (InteractScript.Scene candidate : this.interactData.scenes) {
            if (this.currentBlockId.equals(candidate.title) && !this.excludedIds.contains(candidate.id)) {
                // Non-UI scenes are excluded for good here, so later scans skip them without
                // checking the kind again.
                if (!ViewUtils2.isUiCode(candidate.kind)) {
                    this.excludedIds.add(candidate.id);
                } else if (next == null || candidate.startTime < next.startTime) {
                    next = candidate;
                }
            }
        }
        return next;
    }

    public void excludeId(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.excludedIds.add(id);
        }
    }

    public InteractScript.Scene getTriggeredChoice(long positionMs, Map<String, Integer> globalValues) {
        InteractScript.Scene next = findNextChoice();
        if (next == null) {
            return null;
        }
        // A failed condition excludes this scene, so the next call moves on to the next earliest
        // one; each call drops at most one.
        if (!ConditionParser.matchesConditionList(next.choiceIds, globalValues)) {
            this.excludedIds.add(next.id);
            return null;
        }
        // startTime is scaled and rounded: 12.5 gives 12500, so the choice fires once positionMs
        // reaches 12500.
        if (positionMs >= Math.round(next.startTime * 1000.0d)) {
            return next;
        }
        return null;
    }

    public long getTriggerTimeMs() {
        InteractScript.Scene next = findNextChoice();
        if (next == null) {
            // Conditions are not checked here, only the scan of findNextChoice.
            return -1;
        }
        return Math.round(next.startTime * 1000.0d);
    }

    public void setBlockId(String blockId) {
        if (!TextUtils.equals(this.currentBlockId, blockId)) {
            this.currentBlockId = blockId;
            this.excludedIds.clear();
        }
    }

    /** 排除触发时间早于 positionMs 超过 3 秒的选项 */
    public void excludeExpired(long positionMs) {
        if (this.interactData != null && !TextUtils.isEmpty(this.currentBlockId) && positionMs > 0) {
            for (InteractScript.Scene scene : this.interactData.scenes) {
                // Example: a scene at 10.0 is excluded at positionMs 13001 but not at 13000; the
                // scene kind is not checked here.
                if (this.currentBlockId.equals(scene.title) && Math.round(scene.startTime * 1000.0d) + 3000 < positionMs) {
                    this.excludedIds.add(scene.id);
                }
            }
        }
    }
}
