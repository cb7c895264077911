/*
 * Holds the shared Knowledge data set by initRes and picks random entries from it: TTS lines by
 * type, a wiki, or four distinct no-result items. It also has helpers that build no-result key
 * names from an index between 1 and 10.
 */
package com.velreren.video.child.cocos;

import com.velreren.video.child.cocos.model.Knowledge;
import com.velreren.video.child.cocos.model.KnowledgeNoResult;
import com.velreren.video.child.cocos.model.KnowledgeTTS;
import com.velreren.video.child.cocos.model.KnowledgeWiki;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CocosResManager {
    /**
     * Volatile so that data set by initRes on one thread is seen by readers on other threads.
     */
    private static volatile Knowledge knowledge;

    private static String tag = "CocosResManager";

    public static void initRes(Knowledge knowledge) {
        CocosResManager.knowledge = knowledge;
    }

    public static Knowledge getKnowledge() {
        return knowledge;
    }

    public static String getRandomTTSByType(String type) {
        String tts;
        // With no data, or no lines for the type, the same fixed greeting is returned, so the
        // result is never null.
        if (knowledge == null) {

            tts = "你好！我是你的好朋友奇鹿！我不仅可以帮你找到喜欢的动画片，还能回答许多百科知识。快点击我，跟我去玩吧!";
        } else {
            List<KnowledgeTTS> ttsList = knowledge.getTTSList(type);
            if (ttsList != null && ttsList.size() > 0) {
                int ttsIndex = new Random().nextInt(ttsList.size());
                tts = ttsList.get(ttsIndex).getTxt();
            } else {
                tts = "你好！我是你的好朋友奇鹿！我不仅可以帮你找到喜欢的动画片，还能回答许多百科知识。快点击我，跟我去玩吧!";
            }
        }

        return tts;
    }


    public static List<KnowledgeNoResult> getFourRandomResult(String type) {
        List<KnowledgeNoResult> four = new ArrayList<>();
        // Fewer than four entries gives an empty list rather than a partial one.
        if (knowledge != null && knowledge.getNoResultList(type) != null && knowledge.getNoResultList(type).size() >= 4) {
            List<KnowledgeNoResult> noResultList = knowledge.getNoResultList(type);
            int amount = noResultList.size();
            int selectIndex;
            KnowledgeNoResult selectResult;
            Random random = new Random();
            // Partial Fisher–Yates: each pick comes from the first amount entries and is swapped
            // to the end of that range, so it cannot be picked again. With six entries, picking
            // index 2 first swaps it with index 5, and the next pick is among indices 0 to 4. The
            // list from getNoResultList is rearranged in place.
            for (int i = 0; i < 4; i++, amount--) {
                selectIndex = random.nextInt(amount);
                selectResult = noResultList.get(selectIndex);
                four.add(selectResult);
                if (selectIndex == amount - 1) {
                    continue;
                }
                noResultList.set(selectIndex, noResultList.get(amount - 1));
                noResultList.set(amount - 1, selectResult);
            }
        }
        return four;
    }

    public static int getNoResultRandomIndex() {
        // nextInt(10) gives 0 to 9, so the index is 1 to 10.
        return new Random().nextInt(10) + 1;
    }

    public static String getNoResultTTSKey(int index) {
        // Index 3 gives "no_search_result_3_tts", and getNoResultKey gives "no_search_result_3"
        // for the same index.
        return "no_search_result_" + index + "_tts";
    }

    public static String getNoResultKey(int index) {
        return "no_search_result_" + index;
    }

    public static KnowledgeWiki getRandomKnowledgeWiki() {
        // Stays null when there is no data or no wikis.
        KnowledgeWiki result = null;
        if (knowledge != null) {

            List<KnowledgeWiki> wikiList = knowledge.getWikis();
            if (wikiList != null && wikiList.size() > 0) {
                result = wikiList.get(new Random().nextInt(wikiList.size()));
            }
        }
        return result;
    }
}
