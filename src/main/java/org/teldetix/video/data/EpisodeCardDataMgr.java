/*
 * Indexes an episode card for lookup. bindCard, under a lock, records the main and sub group ids
 * in order, maps block codes and ids to blocks, and then builds per-group block lists. Along the
 * sub groups it also chains each episode's code to the next episode's code. getItems returns the
 * blocks of every group in key order, and getItemByKey follows the chain to the next episode.
 * reset empties every map, the episode cache and both flags.
 */
package org.teldetix.video.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cache.EpisodeCache;
import org.teldetix.video.datahelper.VideoKeyHelper;
import org.velreren.basecore.card.AbsPageDataMgr;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.group.BlockGroup;
import org.velreren.basecore.card.model.group.BlockGroups;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.StringUtils2;

public class EpisodeCardDataMgr extends AbsPlayerCardDataMgr {

    /**
     * Group keys in card order; getItems walks these to keep groups in sequence.
     */
    private List<String> mainKeys = new ArrayList<String>();
    private List<String> subKeys = new ArrayList<String>();

    /**
     * Insertion-ordered so buildItems visits groups, and builds the next-episode chain, in card
     * order.
     */
    private Map<String, List<String>> mainGroups = new LinkedHashMap<String, List<String>>();
    private Map<String, List<String>> subGroups = new LinkedHashMap<String, List<String>>();
    /**
     * Group key to the blocks found for that group's ids; ids without a block are left out.
     */
    private Map<String, List<_B>> mainItems = new HashMap<String, List<_B>>();
    private Map<String, List<_B>> subItems = new HashMap<String, List<_B>>();
    // 上一个code -> 下一个code
    private Map<String, String> keyToCode = new HashMap<String, String>();
    /**
     * Code built from a block's album id and tv id, mapped to that block.
     */
    private Map<String, _B> codeToItem = new HashMap<String, _B>();

    /**
     * Block id to block. While indexing with latest false, the first block seen for an id is kept.
     */
    private Map<String, _B> idToItem = new HashMap<String, _B>();
    /**
     * Only filled when indexItems runs with latest true.
     */
    private Map<String, _B> latestItems = new HashMap<String, _B>();
    /**
     * Episode id to the key of the group that lists it.
     */
    private Map<String, String> episodeToGroup = new HashMap<String, String>();
    private Map<String, String> subEpisodeToGroup = new HashMap<String, String>();
    /**
     * Position of an id inside its own group. For groups [a,b] and [c] this gives a→0, b→1, c→0.
     */
    private Map<String, Integer> episodeIndex = new HashMap<String, Integer>();
    private Map<String, Integer> subEpisodeIndex = new HashMap<String, Integer>();
    /**
     * Running position across all groups of one kind. For the same groups this gives a→0, b→1,
     * c→2.
     */
    private Map<String, Integer> globalIndex = new HashMap<String, Integer>();

    /**
     * Largest number of ids in any single main or sub group.
     */
    private int maxMainSize = 0;
    private int maxSubSize = 0;

    private boolean pending = false;
    private boolean loaded = false;
    private List<INetReqCallback> callbacks = new ArrayList<INetReqCallback>();
    /**
     * Guards bindCard so that two binds cannot interleave their clearing and rebuilding.
     */
    protected Object lock = new Object();
    private EpisodeCache episodeCache = new EpisodeCache();
    private ContactsIconClickListener helper = new ContactsIconClickListener();

    public EpisodeCardDataMgr(Context context) {
        super(context);
    }

    public EpisodeCardDataMgr(Context context, AbsPageDataMgr contract) {
        super(context, contract);
    }

    @Override
    public void bindCard(String albumId, String tvId, Card card) {
        // A null card is ignored and leaves the current index untouched.
        if (card == null) {
            return;
        }
        synchronized (lock) {

            // Once the manager reports loaded, later binds are skipped until reset clears the
            // flag.
            if (isLoaded()) {
                return;
            }

            // Stores the ids and card and clears the loading flags before any indexing starts.
            super.bindCard(albumId, tvId, card);
            // 重置数据
            latestItems.clear();
            mainGroups.clear();
            subGroups.clear();

            mainKeys.clear();
            subKeys.clear();
            episodeIndex.clear();
            subEpisodeIndex.clear();
            globalIndex.clear();
            maxMainSize = 0;
            maxSubSize = 0;

            // 1.索引主、副剧集
            parseMainGroups(card);
            parseSubGroups(card);
            // Indexing must come before buildItems, which resolves group ids through idToItem.
            indexItems(card, false);

            buildItems();

        }
    }

    /**
     * Fills mainKeys, mainGroups, the group and position maps and maxMainSize from the card's main
     * block groups; a missing group list adds nothing.
     */
    protected void parseMainGroups(Card card) {
        if (card == null || card.mainBlockGroups == null) {
            return;
        }
        BlockGroups groups = card.mainBlockGroups;
        if (groups.groups == null) {
            return;
        }
        // Counts across groups, giving the running position stored in globalIndex.
        int idx = 0;
        for (int i = 0; i < groups.groups.size(); i++) {
            BlockGroup group = groups.groups.get(i);
            String key = group.key;
            mainKeys.add(key);
            if (group.ids != null) {
                if (group.ids.size() > maxMainSize) {
                    maxMainSize = group.ids.size();
                }

                for (int j = 0; j < group.ids.size(); j++) {
                    episodeToGroup.put(group.ids.get(j), key);
                    episodeIndex.put(group.ids.get(j), j);
                    globalIndex.put(group.ids.get(j), idx);
                    idx++;
                }
            }
            // A group with null ids is still keyed and recorded, with a null list.
            mainGroups.put(key, group.ids);
        }
    }

    /**
     * Does the same as parseMainGroups for the sub block groups, writing into the sub maps and
     * maxSubSize.
     */
    protected void parseSubGroups(Card card) {
        if (card == null || card.subBlockGroups == null) {
            return;
        }
        BlockGroups groups = card.subBlockGroups;
        if (groups.groups == null) {
            return;
        }
        // Restarts at zero, so sub positions are written into globalIndex numbered from zero as
        // well.
        int idx = 0;
        for (int i = 0; i < groups.groups.size(); i++) {
            BlockGroup group = groups.groups.get(i);
            String key = group.key;
            subKeys.add(key);
            if (group.ids != null) {
                if (group.ids.size() > maxSubSize) {
                    maxSubSize = group.ids.size();
                }

                for (int j = 0; j < group.ids.size(); j++) {
                    subEpisodeToGroup.put(group.ids.get(j), key);
                    subEpisodeIndex.put(group.ids.get(j), j);
                    globalIndex.put(group.ids.get(j), idx);
                    idx++;
                }
            }
            subGroups.put(key, group.ids);
        }
    }

    /**
     * With latest false an existing code or id entry wins; with latest true newer blocks overwrite
     * it and are also kept in latestItems.
     */
    protected void indexItems(Card card, boolean latest) {
        if (card == null || card.blockMap == null) {
            return;
        }
        Iterator<Map.Entry<String, _B>> itr = card.blockMap.entrySet().iterator();
        Map.Entry<String, _B> entry = null;
        _B _b = null;
        String code = null;
        while (itr.hasNext()) {
            entry = itr.next();
            _b = entry.getValue();
            if (_b == null) {
                continue;
            }
            if (_b.clickEvent != null) {
                code = VideoKeyHelper.buildKey(_b.clickEvent.data.albumId, _b.clickEvent.data.tvId);

                // Codes that come back null are not stored.
                if (code != null && (!codeToItem.containsKey(code) || latest)) {
                    codeToItem.put(code, _b);
                }
            }

            if (latest || !idToItem.containsKey(_b.id)) {
                idToItem.put(_b.id, _b);
            }
            if (latest) {
                latestItems.put(_b.id, _b);
            }
        }
    }

    /**
     * Resolves each group's ids to blocks, first for main groups and then for sub groups; an
     * exception in either pass is printed and ends only that pass.
     */
    protected void buildItems() {
        Iterator<Map.Entry<String, List<String>>> itr = mainGroups.entrySet().iterator();
        Map.Entry<String, List<String>> entry;
        String key;
        List<String> values;
        List<_B> modules;
        try {
            while (itr.hasNext()) {
                entry = itr.next();
                key = entry.getKey();
                // Groups with an empty key get no block list.
                if (StringUtils2.isEmpty(key)) {
                    continue;
                }
                values = entry.getValue();
                modules = new ArrayList<_B>();
                if (!StringUtils2.isEmptyList(values)) {
                    for (int j = 0; j < values.size(); j++) {
                        _B _b = idToItem.get(values.get(j));
                        if (_b != null) {
                            modules.add(_b);
                        }
                    }
                }
                mainItems.put(key, modules);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Holds the code of the last sub episode seen and carries it across group boundaries, so
        // the chain links the last episode of one group to the first of the next.
        String tmpCode = "";
        itr = subGroups.entrySet().iterator();
        String code;
        try {
            while (itr.hasNext()) {
                entry = itr.next();
                key = entry.getKey();
                if (StringUtils2.isEmpty(key)) {
                    continue;
                }
                values = entry.getValue();
                modules = new ArrayList<_B>();
                if (!StringUtils2.isEmptyList(values)) {
                    for (int j = 0; j < values.size(); j++) {
                        _B _b = idToItem.get(values.get(j));
                        // Sub blocks without a click event are left out of both the list and the
                        // chain.
                        if (_b == null || _b.clickEvent == null) {
                            continue;
                        }
                        modules.add(_b);

                        code = VideoKeyHelper.buildKey(_b.clickEvent.data.albumId, _b.clickEvent.data.tvId);

                        // Links the previous code to this one. For codes A, B and C in order this
                        // records A→B and B→C.
                        if (!StringUtils2.isEmpty(tmpCode)) {
                            // tmpCode 里面的数据是上一个code
                            keyToCode.put(tmpCode, code);
                        }

                        // An empty code does not replace the previous one, so the next episode
                        // links back to the last non-empty code.
                        if (!StringUtils2.isEmpty(code)) {
                            tmpCode = code;
                        }
                    }
                }
                subItems.put(key, modules);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Concatenates each group's blocks in key order; an exception stops the loop and the blocks
     * gathered so far are returned.
     */
    public List<_B> getItems(boolean sub) {
        List<_B> modules = new ArrayList<_B>();
        List<String> keys = sub ? subKeys : mainKeys;
        if (keys != null) {
            int j;
            Map<String, List<_B>> items = sub ? subItems : mainItems;

            try {
                for (j = 0; j < keys.size(); j++) {
                    modules.addAll(items.get(keys.get(j)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return modules;
    }

    /**
     * Returns the block after the given episode in the sub chain. For example the key for B gives
     * C's block, while the last episode or an unknown key gives null.
     */
    public _B getItemByKey(String episodeId, String subEpisodeId) {
        return codeToItem.get(keyToCode.get(VideoKeyHelper.buildKey(episodeId, subEpisodeId)));
    }

    /**
     * Falls back to an empty string when the card or its meta is missing.
     */
    public String getTitle() {
        if (currentCard != null && currentCard.meta != null) return currentCard.meta.title;
        return "";
    }

    /**
     * Empties the episode cache, every map and both size counters before the base reset, then
     * clears the loaded and pending flags.
     */
    @Override
    public void reset() {
        // 缓存的~也要清空
        if (episodeCache != null)
            episodeCache.clear();
        mainKeys.clear();
        subKeys.clear();
        mainGroups.clear();
        subGroups.clear();
        mainItems.clear();
        subItems.clear();
        keyToCode.clear();
        codeToItem.clear();
        idToItem.clear();
        latestItems.clear();
        episodeToGroup.clear();
        subEpisodeToGroup.clear();
        episodeIndex.clear();
        subEpisodeIndex.clear();
        globalIndex.clear();
        maxMainSize = 0;
        maxSubSize = 0;
        super.reset();
        loaded = false;
        pending = false;
    }
}
