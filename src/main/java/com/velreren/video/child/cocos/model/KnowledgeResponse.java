/*
 * Turns a JSON string into a Knowledge object. parse(String) reads the top-level "tts" object and,
 * for a fixed set of keys, hands each array to one of three helpers. parseTTSList builds
 * speech-text lists, parseNoResultList builds no-result entries and parseWikis builds the wiki
 * list, and each result is stored on the Knowledge under its key. A key missing from "tts" makes
 * getJSONArray throw JSONException, and the whole parse then returns null. The other adapter
 * overrides return null or false without reading their input.
 */
package com.velreren.video.child.cocos.model;

import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter bound to Knowledge; only the string parse path produces a value.
 */
public class KnowledgeResponse extends CartoonBaseResponseAdapter<Knowledge> {
    /**
     * Keys are read in a fixed order, and the first one that is missing or not an array aborts the
     * rest and yields null, so an incomplete payload never gives a partial Knowledge.
     */
    @Override
    public Knowledge parse(String data) {
        try {
            // Malformed text throws JSONException here, which the catch below turns into null.
            JSONObject jsonObject = new JSONObject(data);
            Knowledge knowledge = new Knowledge();
            // Every array read below, wiki and no-result entries included, lives inside this
            // single "tts" object, not at the top level.
            JSONObject tts = jsonObject.getJSONObject("tts");
            knowledge.addTTSList("habit_1",parseTTSList(tts.getJSONArray("habit_1")));
            knowledge.addTTSList("habit_2",parseTTSList(tts.getJSONArray("habit_2")));
            knowledge.addTTSList("habit_3",parseTTSList(tts.getJSONArray("habit_3")));
            knowledge.addTTSList("habit_4",parseTTSList(tts.getJSONArray("habit_4")));
            knowledge.addTTSList("habit_5",parseTTSList(tts.getJSONArray("habit_5")));
            knowledge.addTTSList("solo",parseTTSList(tts.getJSONArray("solo")));
            knowledge.addTTSList("story",parseTTSList(tts.getJSONArray("story")));
            knowledge.addTTSList("story_android",parseTTSList(tts.getJSONArray("story_android")));
            knowledge.addTTSList("skill_1",parseTTSList(tts.getJSONArray("skill_1")));
            knowledge.addTTSList("skill_2",parseTTSList(tts.getJSONArray("skill_2")));
            knowledge.addTTSList("skill_3_1",parseTTSList(tts.getJSONArray("skill_3_1")));
            knowledge.addTTSList("skill_3_2",parseTTSList(tts.getJSONArray("skill_3_2")));
            knowledge.addTTSList("search_guide",parseTTSList(tts.getJSONArray("search_guide")));
            // Keys with the _tts suffix go to the speech-text map; the same numbers without the
            // suffix go to the no-result map below, so both maps hold keys numbered 1 to 10.
            knowledge.addTTSList("no_search_result_1_tts",parseTTSList(tts.getJSONArray("no_search_result_1_tts")));
            knowledge.addTTSList("no_search_result_2_tts",parseTTSList(tts.getJSONArray("no_search_result_2_tts")));
            knowledge.addTTSList("no_search_result_3_tts",parseTTSList(tts.getJSONArray("no_search_result_3_tts")));
            knowledge.addTTSList("no_search_result_4_tts",parseTTSList(tts.getJSONArray("no_search_result_4_tts")));
            knowledge.addTTSList("no_search_result_5_tts",parseTTSList(tts.getJSONArray("no_search_result_5_tts")));

            knowledge.addTTSList("no_search_result_6_tts",parseTTSList(tts.getJSONArray("no_search_result_6_tts")));
            knowledge.addTTSList("no_search_result_7_tts",parseTTSList(tts.getJSONArray("no_search_result_7_tts")));
            knowledge.addTTSList("no_search_result_8_tts",parseTTSList(tts.getJSONArray("no_search_result_8_tts")));
            knowledge.addTTSList("no_search_result_9_tts",parseTTSList(tts.getJSONArray("no_search_result_9_tts")));
            knowledge.addTTSList("no_search_result_10_tts",parseTTSList(tts.getJSONArray("no_search_result_10_tts")));

            knowledge.addNoResultMap("no_search_result_1",parseNoResultList(tts.getJSONArray("no_search_result_1")));
            knowledge.addNoResultMap("no_search_result_2",parseNoResultList(tts.getJSONArray("no_search_result_2")));
            knowledge.addNoResultMap("no_search_result_3",parseNoResultList(tts.getJSONArray("no_search_result_3")));
            knowledge.addNoResultMap("no_search_result_4",parseNoResultList(tts.getJSONArray("no_search_result_4")));
            knowledge.addNoResultMap("no_search_result_5",parseNoResultList(tts.getJSONArray("no_search_result_5")));

            knowledge.addNoResultMap("no_search_result_6",parseNoResultList(tts.getJSONArray("no_search_result_6")));
            knowledge.addNoResultMap("no_search_result_7",parseNoResultList(tts.getJSONArray("no_search_result_7")));
            knowledge.addNoResultMap("no_search_result_8",parseNoResultList(tts.getJSONArray("no_search_result_8")));
            knowledge.addNoResultMap("no_search_result_9",parseNoResultList(tts.getJSONArray("no_search_result_9")));
            knowledge.addNoResultMap("no_search_result_10",parseNoResultList(tts.getJSONArray("no_search_result_10")));
            // Replaces the empty wiki list that the Knowledge constructor created.
            knowledge.setWikis(parseWikis(tts.getJSONArray("wiki")));
            // hello is read last, so a missing hello array discards everything parsed before it.
            knowledge.addTTSList("hello",parseTTSList(tts.getJSONArray("hello")));
            return knowledge;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Copies ctype, stype and txt from each element, with defaults of 0, 0 and the empty string
     * when a field is absent. Example: [{"txt":"hi"}] gives one entry with ctype 0, stype 0 and
     * txt "hi".
     */
    private List<KnowledgeTTS> parseTTSList(JSONArray knowledgeTTS) {
        List<KnowledgeTTS> ttsList = new ArrayList<KnowledgeTTS>();
        try {
            for (int i = 0; i < knowledgeTTS.length(); i++) {
                // getJSONObject throws if an element is not an object, and the whole list is then
                // dropped, not just that element.
                JSONObject jsonObject = knowledgeTTS.getJSONObject(i);
                KnowledgeTTS ktts = new KnowledgeTTS();
                ktts.setCtype(jsonObject.optInt("ctype",0));
                ktts.setStype(jsonObject.optInt("stype",0));
                ktts.setTxt(jsonObject.optString("txt",""));
                ttsList.add(ktts);
            }
        } catch (JSONException e) {
            // Collections.emptyList is immutable, unlike the ArrayList returned on success, so
            // adding to this result throws.
            return Collections.emptyList();
        }
        return ttsList;
    }

    /**
     * Maps each element to a KnowledgeWiki with its nested click event and extra-value map. Unlike
     * parseTTSList, a failure partway through keeps the entries already built. Example: if element
     * 1 of 3 lacks click_event, the NullPointerException is caught by the generic handler and a
     * one-entry list comes back.
     */
    private List<KnowledgeWiki> parseWikis(JSONArray wikis) {
        List<KnowledgeWiki> wikiList = new ArrayList<KnowledgeWiki>();
        try{
            for (int i = 0; i < wikis.length(); i++) {
                JSONObject wikiJson = wikis.getJSONObject(i);
                KnowledgeWiki wiki = new KnowledgeWiki();
                // opt getters give the empty string for a missing string and 0 for a missing
                // number, so absent flat fields never throw here.
                wiki.set_id(wikiJson.optString("_id"));
                wiki.setStype(wikiJson.optInt("stype"));
                wiki.setCtype(wikiJson.optInt("ctype"));
                wiki.setImg(wikiJson.optString("img"));
                wiki.setOrder(wikiJson.optLong("order"));
                wiki.setTxt(wikiJson.optString("txt"));
                wiki.setLabel(wikiJson.optInt("label"));
                // optJSONObject yields null when the key is missing or not an object; the next
                // dereference then throws and the loop stops, keeping earlier entries.
                JSONObject click_event = wikiJson.optJSONObject("click_event");
                ClickData clickData = new ClickData();
                JSONObject data = click_event.optJSONObject("data");
                clickData.setAlbum_id(data.optString("album_id"));
                clickData.setLoad_img(data.optString("load_img"));
                clickData.setTv_id(data.optString("tv_id"));
                ClickStatistics clickStatistics = new ClickStatistics();
                JSONObject statistics = click_event.optJSONObject("statistics");
                clickStatistics.setRtype(statistics.optInt("rtype"));
                clickStatistics.setRclicktp(statistics.optInt("rclicktp"));
                clickStatistics.setC_rclktp(statistics.optInt("c_rclktp"));
                clickStatistics.setC_rtype(statistics.optString("c_rtype"));
                ClickEvent clickEvent = new ClickEvent();
                clickEvent.setTxt(click_event.optString("txt"));
                clickEvent.setType(click_event.optInt("type"));
                clickEvent.setData(clickData);
                clickEvent.setStatistics(clickStatistics);
                wiki.setClick_event(clickEvent);
                JSONObject other = wikiJson.optJSONObject("other");
                // Only album_id, album_tts and album_name are copied from other; any further keys
                // are dropped, and missing ones become empty strings.
                Map<String,Object> otherMap = new HashMap<String, Object>();
                otherMap.put("album_id",other.optString("album_id"));
                otherMap.put("album_tts",other.optString("album_tts"));
                otherMap.put("album_name",other.optString("album_name"));
                wiki.setOther(otherMap);
                wikiList.add(wiki);
            }
        } catch (JSONException e) {
           e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wikiList;
    }

    /**
     * Same mapping as parseWikis without order and txt, and with the same partial-result behaviour
     * when an element fails.
     */
    private List<KnowledgeNoResult> parseNoResultList(JSONArray noResultArray) {
        List<KnowledgeNoResult> noResultList = new ArrayList<KnowledgeNoResult>();
        try{
            for (int i = 0; i < noResultArray.length(); i++) {
                JSONObject noResultJson = noResultArray.getJSONObject(i);
                KnowledgeNoResult noResult = new KnowledgeNoResult();
                noResult.set_id(noResultJson.optString("_id"));
                noResult.setStype(noResultJson.optInt("stype"));
                noResult.setCtype(noResultJson.optInt("ctype"));
                noResult.setImg(noResultJson.optString("img"));
                noResult.setLabel(noResultJson.optInt("label"));
                JSONObject click_event = noResultJson.optJSONObject("click_event");
                ClickData clickData = new ClickData();
                JSONObject data = click_event.optJSONObject("data");
                clickData.setAlbum_id(data.optString("album_id"));
                clickData.setLoad_img(data.optString("load_img"));
                clickData.setTv_id(data.optString("tv_id"));
                ClickStatistics clickStatistics = new ClickStatistics();
                JSONObject statistics = click_event.optJSONObject("statistics");
                clickStatistics.setRtype(statistics.optInt("rtype"));
                clickStatistics.setRclicktp(statistics.optInt("rclicktp"));
                clickStatistics.setC_rclktp(statistics.optInt("c_rclktp"));
                clickStatistics.setC_rtype(statistics.optString("c_rtype"));
                ClickEvent clickEvent = new ClickEvent();
                clickEvent.setTxt(click_event.optString("txt"));
                clickEvent.setType(click_event.optInt("type"));
                clickEvent.setData(clickData);
                clickEvent.setStatistics(clickStatistics);
                noResult.setClick_event(clickEvent);
                JSONObject other = noResultJson.optJSONObject("other");
                Map<String,Object> otherMap = new HashMap<String, Object>();
                otherMap.put("album_id",other.optString("album_id"));
                otherMap.put("album_tts",other.optString("album_tts"));
                otherMap.put("album_name",other.optString("album_name"));
                noResult.setOther(otherMap);
                noResultList.add(noResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noResultList;
    }

    /**
     * JSON-object input is not parsed; the result is always null.
     */
    @Override
    public Knowledge parse(JSONObject data) {
        return null;
    }

    /**
     * Byte input is not decoded; the result is always null.
     */
    @Override
    public Knowledge convert(byte[] data, String key) {
        return null;
    }

    /**
     * Returns false for any argument, including a fully parsed Knowledge.
     */
    @Override
    public boolean isSuccessData(Knowledge data) {
        return false;
    }
}
