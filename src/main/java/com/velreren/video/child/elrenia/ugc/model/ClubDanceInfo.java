/*
 * Serializable bean for an effect group: key, zip, type, topic, topic name and tab strings, plus
 * the list of ClubDanceModel entries that belong to it. ClubDanceModel has fields of the same
 * names (effect_act_zip, effect_type, effect_topic, effect_tab), but nothing here copies values
 * between the two.
 */
package com.velreren.video.child.elrenia.ugc.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and adding or
 * removing a field changes it.
 */
public class ClubDanceInfo implements Serializable {
    private String effect_key;
    private String effect_act_zip;
    private String effect_type;
    private String effect_topic;
    private String effect_topic_name;
    private String effect_tab;
    /**
     * Stays null until setDanceModelList is called; the getter hands back the same list reference,
     * so changes made by a caller show up here.
     */
    private List<ClubDanceModel> danceModelList;

    public List<ClubDanceModel> getDanceModelList() {
        return danceModelList;
    }

    public String getEffect_act_zip() {
        return effect_act_zip;
    }

    public String getEffect_key() {
        return effect_key;
    }

    public String getEffect_tab() {
        return effect_tab;
    }

    public String getEffect_topic() {
        return effect_topic;
    }

    public String getEffect_topic_name() {
        return effect_topic_name;
    }

    public String getEffect_type() {
        return effect_type;
    }

    public void setDanceModelList(List<ClubDanceModel> danceModelList) {
        this.danceModelList = danceModelList;
    }

    public void setEffect_act_zip(String effect_act_zip) {
        this.effect_act_zip = effect_act_zip;
    }

    public void setEffect_key(String effect_key) {
        this.effect_key = effect_key;
    }

    public void setEffect_tab(String effect_tab) {
        this.effect_tab = effect_tab;
    }

    public void setEffect_topic(String effect_topic) {
        this.effect_topic = effect_topic;
    }

    public void setEffect_topic_name(String effect_topic_name) {
        this.effect_topic_name = effect_topic_name;
    }

    public void setEffect_type(String effect_type) {
        this.effect_type = effect_type;
    }
}
