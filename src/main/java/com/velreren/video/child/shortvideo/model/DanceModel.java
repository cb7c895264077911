/*
 * Serializable record for a single dance effect entry: effect_video_* strings for cover, name,
 * url, key, id and play mode, five image strings, VIP and topic strings, and two int fields. Every
 * accessor is a plain get or set with no checks, so null strings pass straight through. It repeats
 * the effect_tab, effect_type, effect_topic and effect_topic_name fields of DanceInfo; neither
 * class copies these between the two, so each holds its own values.
 */
package com.velreren.video.child.shortvideo.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the runtime computes one from the class layout, so any field
 * change breaks reading previously serialized objects.
 */
public class DanceModel implements Serializable {
    private String effect_video_cover;
    private String effect_video_name;
    private String effect_video_url;
    private String effect_topic;
    private String effect_tab;
    private String effect_type;
    /**
     * The five images are separate fields rather than a list, so a sixth slot needs a new field
     * with its own getter and setter.
     */
    private String effect_image_1;
    private String effect_image_2;
    private String effect_image_3;
    private String effect_image_4;
    private String effect_image_5;
    /**
     * status and tab are ints, so an unset value reads as 0, not null; tab is a different field
     * from the String effect_tab.
     */
    private int status;
    private int tab;
    private String effect_video_key;
    private String effect_video_id;
    private String effect_video_play_mode;
    /**
     * effect_vip is a String, so it can be null or any text; nothing here turns it into a flag.
     */
    private String effect_vip;
    private String effect_topic_name;

    public String getEffect_vip() {
        return effect_vip;
    }

    public void setEffect_vip(String effect_vip) {
        this.effect_vip = effect_vip;
    }

    public String getEffect_video_cover() {
        return effect_video_cover;
    }

    public void setEffect_video_cover(String effect_video_cover) {
        this.effect_video_cover = effect_video_cover;
    }

    public String getEffect_video_name() {
        return effect_video_name;
    }

    public void setEffect_video_name(String effect_video_name) {
        this.effect_video_name = effect_video_name;
    }

    public String getEffect_video_url() {
        return effect_video_url;
    }

    public void setEffect_video_url(String effect_video_url) {
        this.effect_video_url = effect_video_url;
    }

    public String getEffect_image_1() {
        return effect_image_1;
    }

    public void setEffect_image_1(String effect_image_1) {
        this.effect_image_1 = effect_image_1;
    }

    public String getEffect_image_2() {
        return effect_image_2;
    }

    public void setEffect_image_2(String effect_image_2) {
        this.effect_image_2 = effect_image_2;
    }

    public String getEffect_image_3() {
        return effect_image_3;
    }

    public void setEffect_image_3(String effect_image_3) {
        this.effect_image_3 = effect_image_3;
    }

    public String getEffect_image_4() {
        return effect_image_4;
    }

    public void setEffect_image_4(String effect_image_4) {
        this.effect_image_4 = effect_image_4;
    }

    public String getEffect_image_5() {
        return effect_image_5;
    }

    public void setEffect_image_5(String effect_image_5) {
        this.effect_image_5 = effect_image_5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public String getEffect_topic() {
        return effect_topic;
    }

    public void setEffect_topic(String effect_topic) {
        this.effect_topic = effect_topic;
    }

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

    /**
     * effect_video_key and effect_video_id are separate strings; nothing here ties one to the
     * other.
     */
    public String getEffect_video_key() {
        return effect_video_key;
    }

    public void setEffect_video_key(String effect_video_key) {
        this.effect_video_key = effect_video_key;
    }

    public String getEffect_topic_name() {
        return effect_topic_name;
    }

    public void setEffect_topic_name(String effect_topic_name) {
        this.effect_topic_name = effect_topic_name;
    }

    public String getEffect_video_id() {
        return effect_video_id;
    }

    public void setEffect_video_id(String effect_video_id) {
        this.effect_video_id = effect_video_id;
    }

    public String getEffect_video_play_mode() {
        return effect_video_play_mode;
    }

    public void setEffect_video_play_mode(String effect_video_play_mode) {
        this.effect_video_play_mode = effect_video_play_mode;
    }
}
