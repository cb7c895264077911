/*
 * Holds parsed knowledge content: speech-text lists and no-result entry lists, each kept in a map
 * by string key, plus one wiki list. A parser fills the maps through the add methods and callers
 * read them back by key. A lookup returns an empty list when CollectionUtils reports the map null
 * or empty; otherwise it returns whatever the map holds for that key, which is null for a key
 * never added.
 */
package com.velreren.video.child.cocos.model;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;

public class Knowledge {
    private ArrayMap<String,List<KnowledgeTTS>> ttsMap;
    private List<KnowledgeWiki> wikis;
    private ArrayMap<String,List<KnowledgeNoResult>> noResultMap;

    public Knowledge() {
        this.ttsMap = new ArrayMap<>();
        this.wikis = new ArrayList<>();
        this.noResultMap = new ArrayMap<>();
    }

    /**
     * ArrayMap.put replaces any list already stored under the same key.
     */
    public void addTTSList(String key,List<KnowledgeTTS> knowledgeTTSList){
        ttsMap.put(key,knowledgeTTSList);
    }

    public List<KnowledgeTTS> getTTSList(String key){
        return CollectionUtils.isNullOrEmpty(ttsMap) ? Collections.<KnowledgeTTS>emptyList():ttsMap.get(key);
    }


    public List<KnowledgeWiki> getWikis() {
        return wikis;
    }

    public void setWikis(List<KnowledgeWiki> wikis) {
        this.wikis = wikis;
    }

    public void addNoResultMap(String key,List<KnowledgeNoResult> noResultMap) {
        this.noResultMap.put(key,noResultMap);
    }

    public List<KnowledgeNoResult> getNoResultList(String key) {
        List<KnowledgeNoResult> empty = new ArrayList<KnowledgeNoResult>();
        // Builds a fresh mutable empty list on each call, unlike getTTSList, which returns the
        // shared immutable empty list.
        return CollectionUtils.isNullOrEmpty(noResultMap) ? empty:noResultMap.get(key);
    }
}
