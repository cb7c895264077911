/*
 * Serializable holder for one group of dance effects: the strings effect_tab, effect_type,
 * effect_topic, effect_topic_name and effect_act_zip, plus the DanceModel entries of that group.
 * It has only plain getters and setters, so nothing is validated or converted.
 */
package com.velreren.video.child.shortvideo.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field makes earlier serialized instances fail to load.
 */
public class DanceInfo implements Serializable {

    private String effect_tab;
    private String effect_type;
    private String effect_topic;
    private String effect_act_zip;
    private String effect_topic_name;
    /**
     * The setter stores and the getter returns the very list reference the caller passed.
     */
    private List<DanceModel> danceModelList;

    public String getEffect_tab() {
        return effect_tab;
    }

    public void setEffect_tab(String effect_tab) {
        this.effect_tab = effect_tab;
    }

    public String getEffect_type() {
        return effect_type;
    }

    public void setEffect_type(String effect_type) {
        this.effect_type = effect_type;
    }

    public String getEffect_topic() {
        return effect_topic;
    }

    public void setEffect_topic(String effect_topic) {
        this.effect_topic = effect_topic;
    }

    public List<DanceModel> getDanceModelList() {
        return danceModelList;
    }

    public void setDanceModelList(List<DanceModel> danceModelList) {
        this.danceModelList = danceModelList;
    }

    public String getEffect_act_zip() {
        return effect_act_zip;
    }

    public void setEffect_act_zip(String effect_act_zip) {
        this.effect_act_zip = effect_act_zip;
    }

    public String getEffect_topic_name() {
        return effect_topic_name;
    }

    public void setEffect_topic_name(String effect_topic_name) {
        this.effect_topic_name = effect_topic_name;
    }
}
