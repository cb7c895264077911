/*
 * Static helpers that turn interactive-script achievements, state variables and tips into display
 * data. Album-scoped achievements are merged across scripts, overlaid with state values, filtered
 * and reordered so newly unlocked ones lead, then rendered as rank or progress text. posX holds
 * the ranking and posY the total, and skippable doubles as the unlocked flag that picks the name
 * and text form. Tips become EpisodeEntry rows in which selected marks album rows, and the index
 * lookups skip those rows.
 */
package org.teldetix.video.cartoon.interact;

import android.text.TextUtils;

import app.condition.EpisodeEntry;

import com.velreren.video.child.common.CartoonConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class InteractAchievement {

    /**
     * The current script goes first, so its album achievements win over same-id ones from album
     * scripts, and the LinkedHashMap keeps first-seen order. Episode-scoped or id-less
     * achievements never reach the result.
     */
    public static List<InteractScript.Achievement> mergeAchievements(InteractScript currentScript, Collection<InteractScript> albumScripts) {
        Map<String, InteractScript.Achievement> merged = new LinkedHashMap();
        putAchievements(merged, currentScript);
        if (albumScripts != null) {
            for (InteractScript script : albumScripts) {
                putAchievements(merged, script);
            }
        }
        return new ArrayList(merged.values());
    }

    /**
     * Matches stage.id to a Variable, then copies initialValue into posX and maxValue into posY. A
     * non-empty valueType replaces url after normalizing. Options are replaced only when the state
     * has some, so an empty list leaves the old options in place.
     */
    public static void applyStates(List<InteractScript.Achievement> stages, Map<String, InteractScript.Variable> states) {
        if (stages == null || states == null || states.isEmpty()) {
            return;
        }
        for (InteractScript.Achievement stage : stages) {
            if (stage != null && !TextUtils.isEmpty(stage.id)) {
                InteractScript.Variable state = states.get(stage.id);
                if (state == null) {
                    continue;
                }
                stage.posX = state.initialValue;
                stage.posY = state.maxValue;
                if (!TextUtils.isEmpty(state.valueType)) {
                    stage.url = normalizeScope(state.valueType);
                }
                if (state.options != null && !state.options.isEmpty()) {
                    stage.options.clear();
                    stage.options.addAll(state.options);
                }
            }
        }
    }

    public static List<EpisodeEntry> buildResultItems(InteractScript currentScript, String albumId) {
        List<EpisodeEntry> items = new ArrayList();
        if (currentScript == null || currentScript.tips.isEmpty()) {
            return items;
        }
        // Sorts a copy so the script's own tip order is untouched; tips run by time ascending,
        // with a null tip counted as time 0.
        List<InteractScript.Tip> tips = new ArrayList(currentScript.tips);
        Collections.sort(tips, new Comparator<InteractScript.Tip>() {
            public int compare(InteractScript.Tip first, InteractScript.Tip second) {
                int i = 0;
                int result = first == null ? 0 : first.time;
                if (second != null) {
                    i = second.time;
                }
                return result - i;
            }
        });
        for (InteractScript.Tip tip : tips) {
            if (tip != null) {
                boolean album = isAlbumScope(tip.id);
                boolean hasText = !TextUtils.isEmpty(tip.text);
                boolean shown = isEpisodeScope(tip.id) || (!album && hasText);
                // This reduces to: album-scoped tips always pass, and other tips need non-empty
                // text. An "album" tip without text becomes a selected row with an empty key,
                // while an "episode" tip without text is dropped.
                if ((album || shown) && (album || hasText)) {
                    EpisodeEntry item = new EpisodeEntry();
                    item.selected = album;
                    item.key = album ? "" : tip.text;
                    item.albumId = albumId;
                    item.order = tip.time;
                    item.title = tip.type;
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Album achievements are always dropped, episode ones stay only if isVisibleFor accepts
     * currentKey, and any other scope stays.
     */
    public static List<InteractScript.Achievement> filterVisible(List<InteractScript.Achievement> stages, String currentKey) {
        List<InteractScript.Achievement> result = new ArrayList();
        if (stages == null) {
            return result;
        }
        for (InteractScript.Achievement stage : stages) {
            if (stage != null && !isAlbumAchievement(stage)) {
                boolean episode = isEpisodeAchievement(stage);
                if (!episode || isVisibleFor(stage, currentKey)) {
                    result.add(stage);
                }
            }
        }
        return result;
    }

    /**
     * Keeps non-empty album keys absent from currentKeys, in album order. A null currentKeys
     * counts as empty, and duplicates in albumKeys are kept.
     */
    public static List<String> filterNewKeys(Set<String> currentKeys, List<String> albumKeys) {
        List<String> result = new ArrayList();
        if (albumKeys == null) {
            return result;
        }
        for (String key : albumKeys) {
            if (!(TextUtils.isEmpty(key) || (currentKeys != null && currentKeys.contains(key)))) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * Tries the row for currentKey, then the one for albumKey, then the first unselected row. With
     * no match, or a null or empty list, it returns 0, which is the only way an album row gets
     * picked because indexOfKey skips selected rows.
     */
    public static int findSelectedIndex(List<EpisodeEntry> items, String currentKey, String albumKey) {
        int index = indexOfKey(items, currentKey);
        if (index < 0) {
            index = indexOfKey(items, albumKey);
        }
        if (index < 0 && items != null) {
            for (int i = 0; i < items.size(); i++) {
                EpisodeEntry item = items.get(i);
                if (item != null && !item.selected) {
                    return i;
                }
            }
        }
        return index < 0 ? 0 : index;
    }

    /**
     * Puts the stages named by newKeys first, in newKeys order and flagged skippable, then the
     * rest in original order flagged not skippable; the flags are set on the shared stage objects.
     * Each key claims only the first matching stage still left, so stages [A, B, C] with keys [C,
     * A, A] give C, A, B. Null stages are dropped.
     */
    public static List<InteractScript.Achievement> markUnlocked(List<InteractScript.Achievement> stages, List<String> newKeys) {
        List<InteractScript.Achievement> result = new ArrayList();
        if (stages == null || stages.isEmpty()) {
            return result;
        }
        List<InteractScript.Achievement> rest = new ArrayList(stages);
        if (newKeys != null) {
            for (String key : newKeys) {
                int i = 0;
                while (i < rest.size()) {
                    InteractScript.Achievement stage = rest.get(i);
                    if (stage == null || !TextUtils.equals(key, stage.id)) {
                        i++;
                    } else {
                        stage.skippable = true;
                        result.add(stage);
                        rest.remove(i);
                        break;
                    }
                }
            }
        }
        for (InteractScript.Achievement stage2 : rest) {
            if (stage2 != null) {
                stage2.skippable = false;
                result.add(stage2);
            }
        }
        return result;
    }

    /**
     * Unlocked stages prefer label and locked ones prefer tag. If the preferred value is empty,
     * the other is returned as is, even when it is also empty or null.
     */
    public static String getDisplayName(InteractScript.Achievement stage) {
        if (stage == null) {
            return "";
        }
        String primary = stage.skippable ? stage.label : stage.tag;
        String secondary = stage.skippable ? stage.tag : stage.label;
        return TextUtils.isEmpty(primary) ? secondary : primary;
    }

    public static String getGalleryText(InteractScript.Achievement stage) {
        return getRateText(stage, RateScene.GALLERY);
    }

    /**
     * Skips the progress check but requires skippable, so only the unlocked forms reach here, with
     * the full-width exclamation mark stripped.
     */
    public static String getPlainRateText(InteractScript.Achievement stage) {
        if (stage == null || !stage.skippable) {
            return "";
        }
        String text = formatRateText(stage);
        return TextUtils.isEmpty(text) ? "" : text.replace("！", "");
    }

    /**
     * Returns empty unless posX or posY is non-negative. The TIP scene shows only the rank
     * message, and only for a positive posX.
     */
    public static String getRateText(InteractScript.Achievement stage, RateScene scene) {
        if (stage == null || !hasProgress(stage)) {
            return "";
        }
        if (scene == RateScene.TIP) {
            return unlockTip(stage);
        }
        return formatRateText(stage);
    }

    /**
     * A null or empty prize list leaves target as it was instead of clearing it.
     */
    public static void replacePrizes(List<InteractScript.Tip> target, List<InteractScript.Tip> prizes) {
        if (target == null || prizes == null || prizes.isEmpty()) {
            return;
        }
        target.clear();
        target.addAll(prizes);
    }

    /**
     * Same-key entries from source overwrite those in target.
     */
    public static void putAllStates(Map<String, InteractScript.Variable> target, Map<String, InteractScript.Variable> source) {
        if (target == null || source == null || source.isEmpty()) {
            return;
        }
        target.putAll(source);
    }

    public static void addAllKeys(Set<String> target, List<String> source) {
        if (target == null || source == null) {
            return;
        }
        target.addAll(source);
    }

    private static void putAchievements(Map<String, InteractScript.Achievement> target, InteractScript script) {
        if (script != null && target != null) {
            // The list is iterated directly, so each script passed here needs a non-null
            // achievements list.
            for (InteractScript.Achievement stage : script.achievements) {
                if (isAlbumAchievement(stage) && !TextUtils.isEmpty(stage.id) && !target.containsKey(stage.id)) {
                    target.put(stage.id, stage);
                }
            }
        }
    }

    /**
     * Both spellings match case-insensitively, so "ALBUM" becomes "AlbumScope"; other values pass
     * through, and null becomes empty.
     */
    public static String normalizeScope(String scope) {
        if (isAlbumScope(scope)) {
            return "AlbumScope";
        }
        if (isEpisodeScope(scope)) {
            return "EpisodeScope";
        }
        return scope == null ? "" : scope;
    }

    public static boolean isEpisodeAchievement(InteractScript.Achievement stage) {
        return stage != null && isEpisodeScope(stage.url);
    }

    public static boolean isAlbumAchievement(InteractScript.Achievement stage) {
        return stage != null && isAlbumScope(stage.url);
    }

    public static boolean isEpisodeScope(String scope) {
        return "episode".equalsIgnoreCase(scope) || "EpisodeScope".equalsIgnoreCase(scope);
    }

    public static boolean isAlbumScope(String scope) {
        return "album".equalsIgnoreCase(scope) || "AlbumScope".equalsIgnoreCase(scope);
    }

    public static boolean hasAlbumAchievement(List<InteractScript.Achievement> stages) {
        if (stages == null) {
            return false;
        }
        for (InteractScript.Achievement stage : stages) {
            if (isAlbumAchievement(stage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stage with no options is visible for every key. Otherwise an empty currentKey hides it,
     * and one exact match shows it.
     */
    private static boolean isVisibleFor(InteractScript.Achievement stage, String currentKey) {
        if (stage == null) {
            return true;
        }
        if (stage.options == null || stage.options.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(currentKey)) {
            return false;
        }
        for (String key : stage.options) {
            if (TextUtils.equals(key, currentKey)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasProgress(InteractScript.Achievement stage) {
        return stage.posY >= 0 || stage.posX >= 0;
    }

    private static String unlockTip(InteractScript.Achievement stage) {
        if (stage.posX < 1) {
            return "";
        }
        return "第" + stage.posX + "位解锁！";
    }

    /**
     * A limit outside 1..10000 falls back to 100. Locked stages show the total from posY, and
     * unlocked ones show rank posX directly up to the limit. Beyond the limit the rank becomes a
     * share of posY: with limit 100, rank 150 of 1000 gives 0.15 and a 15 percent message, while
     * 150 of 400 gives 0.375, which is at least 0.3 and yields the generic message. Percentages
     * are clamped to 1..99.
     */
    private static String formatRateText(InteractScript.Achievement stage) {
        int limit = CartoonConstants.INTERACTIVE_VIDEO_MEDAL_LIMIT;
        if (limit < 1 || limit > 10000) {
            limit = 100;
        }
        if (!stage.skippable) {
            return formatProgressText(stage.posY, limit);
        }
        int ranking = stage.posX;
        if (ranking <= 0) {
            return "";
        }
        if (ranking == 1) {
            return "第1位解锁！";
        }
        if (ranking <= limit) {
            return "第" + ranking + "位解锁！";
        }
        int total = stage.posY;
        if (total < 1) {
            return "";
        }
        double ratio = ((double) ranking) / ((double) total);
        if (ratio >= 0.3d) {
            return "很多小侦探已解锁";
        }
        return "前" + Math.min(99, Math.max(1, (int) Math.round(100.0d * ratio))) + "%解锁！";
    }

    /**
     * Bands by total: a negative total gives empty, zero invites the first unlock, and totals up
     * to the limit and up to 10000 show the exact count in two wordings. Above 10000 the count is
     * shown in units of ten thousand with one decimal, so 25000 becomes 2.5.
     */
    private static String formatProgressText(int total, int limit) {
        if (total < 0) {
            return "";
        }
        if (total == 0) {
            return "还没有小侦探解锁，来做第一个吧！";
        }
        if (total <= limit) {
            return "只有" + total + "位小侦探解锁";
        }
        if (total <= 10000) {
            return total + "位小侦探已解锁";
        }
        return String.format(Locale.CHINA, "%.1f万小侦探已解锁", new Object[]{Double.valueOf(((double) total) / 10000.0d)});
    }

    /**
     * Matches only unselected rows, so album rows from buildResultItems are never found. An empty
     * key or a null list gives -1.
     */
    public static int indexOfKey(List<EpisodeEntry> items, String key) {
        if (items == null || TextUtils.isEmpty(key)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            EpisodeEntry item = items.get(i);
            if (item != null && !item.selected && TextUtils.equals(key, item.key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Chooses the getRateText form: TIP gives only the rank message, and GALLERY the full text.
     */
    public enum RateScene {
        TIP,
        GALLERY
    }
}
