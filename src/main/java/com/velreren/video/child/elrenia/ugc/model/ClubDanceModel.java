/*
 * Serializable bean for one effect video entry, mostly string fields that are stored and returned
 * unchanged. A few members turn raw "1" flags into booleans: isNew also checks a per-key flag in
 * preferences read through the app context, isRelate_shoot_button tests for "1", and
 * notEffect_music_limit tests for anything other than "1". setEffect_ai_id parses a string into
 * the boxed Long id and leaves the field alone when the input is empty or not a number. toString
 * prints only four identifying fields.
 */
package com.velreren.video.child.elrenia.ugc.model;

import android.text.TextUtils;

import java.io.Serializable;

import app.mode.PrefsStore;

import app.globals.AppContext;

import app.util6.TextHelper;

public class ClubDanceModel implements Serializable {
    private String effect_video_key;
    private String effect_video_name;
    private String effect_video_url;
    private String effect_video_play_mode;
    private String effect_video_id;
    private String effect_video_cover;
    /**
     * Raw flag with no plain getter; it is read only through isNew, where only the exact string
     * "1" counts.
     */
    private String is_new;
    /**
     * Read only through notEffect_music_limit, which inverts the "1" test.
     */
    private String effect_music_limit;
    private String effect_vip;
    private String effect_type;
    /**
     * Boxed and null until setEffect_ai_id parses a value, so a caller unboxing getEffect_ai_id
     * into a long can get a NullPointerException.
     */
    private Long effect_ai_id;
    private String effect_topic_name;
    private String effect_topic;
    private String effect_tab;
    private String effect_tab_key;
    /**
     * Five image slots are held as separate fields, each with its own getter and setter, not as a
     * list.
     */
    private String effect_image_1;
    private String effect_image_2;
    private String effect_image_3;
    private String effect_image_4;
    private String effect_image_5;
    private String effect_act_zip;
    private String effect_tts;
    private String effect_game_background;
    private String effect_game_button;
    private String music_key;
    /**
     * Primitive int, so it is 0 until set.
     */
    private int status;
    private String gesture;
    /**
     * Only "1" makes isRelate_shoot_button return true.
     */
    private String relate_shoot_button;
    private String tab_effect_key;
    private int tab;
    private String button_img;
    private String video_activity_type;
    private String video_template_mute_id;
    private int mute_id_status;
    public String getButton_img() {
        return button_img;
    }

    public String getEffect_act_zip() {
        return effect_act_zip;
    }

    public Long getEffect_ai_id() {
        return effect_ai_id;
    }

    public String getEffect_game_background() {
        return effect_game_background;
    }

    public String getEffect_game_button() {
        return effect_game_button;
    }

    public String getEffect_image_1() {
        return effect_image_1;
    }

    public String getEffect_image_2() {
        return effect_image_2;
    }

    public String getEffect_image_3() {
        return effect_image_3;
    }

    public String getEffect_image_4() {
        return effect_image_4;
    }

    public String getEffect_image_5() {
        return effect_image_5;
    }

    public String getEffect_tab() {
        return effect_tab;
    }

    public String getEffect_tab_key() {
        return effect_tab_key;
    }

    public String getEffect_topic() {
        return effect_topic;
    }

    public String getEffect_topic_name() {
        return effect_topic_name;
    }

    public String getEffect_tts() {
        return effect_tts;
    }

    public String getEffect_type() {
        return effect_type;
    }

    public String getEffect_video_cover() {
        return effect_video_cover;
    }

    public String getEffect_video_id() {
        return effect_video_id;
    }

    public String getEffect_video_key() {
        return effect_video_key;
    }

    public String getEffect_video_name() {
        return effect_video_name;
    }

    public String getEffect_video_play_mode() {
        return effect_video_play_mode;
    }

    public String getEffect_video_url() {
        return effect_video_url;
    }

    public String getEffect_vip() {
        return effect_vip;
    }

    public String getGesture() {
        return gesture;
    }

    public String getMusic_key() {
        return music_key;
    }

    public int getMute_id_status() {
        return mute_id_status;
    }

    public int getStatus() {
        return status;
    }

    public int getTab() {
        return tab;
    }

    public String getTab_effect_key() {
        return tab_effect_key;
    }

    public String getVideo_activity_type() {
        return video_activity_type;
    }

    public String getVideo_template_mute_id() {
        return video_template_mute_id;
    }

    // New only while flagged and not yet marked as seen in preferences.
    public boolean isNew() {
        // Only the exact string "1" sets the flag; "0", "true" or any other value gives false.
        boolean b = TextHelper.contentEquals(is_new,"1");
        // The preference read happens only for flagged entries, so unflagged ones never touch
        // storage.
        if (b){
            // The key is "UGC_TAB_NEW" followed by effect_video_key, e.g. key "abc" reads
            // "UGC_TAB_NEWabc"; the false default keeps an entry new until that flag is stored as
            // true, and a null key concatenates as "UGC_TAB_NEWnull".
            b = !PrefsStore.getBoolean(AppContext.getContext(),"UGC_TAB_NEW" + effect_video_key,false);
        }
        return b ;
    }

    public boolean isRelate_shoot_button() {
        // True only when the stored value is "1".
        return TextHelper.contentEquals("1", relate_shoot_button);
    }

    public boolean notEffect_music_limit() {
        // True for any value other than "1", including a field that was never set.
        return !TextHelper.contentEquals(effect_music_limit, "1");
    }

    public void setButton_img(String button_img) {
        this.button_img = button_img;
    }

    public void setEffect_act_zip(String effect_act_zip) {
        this.effect_act_zip = effect_act_zip;
    }

    /**
     * Takes a String although the getter returns a Long. TextUtils.isEmpty treats null and "" as
     * empty, and both leave the field unchanged.
     */
    public void  setEffect_ai_id(String effectId){
        if(!TextUtils.isEmpty(effectId)){
            try {
                // "12" becomes 12L; "12a", or a number too large for a long, throws
                // NumberFormatException, which is caught below and keeps the previous value.
                effect_ai_id = Long.parseLong(effectId);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }


    public void setEffect_game_background(String effect_game_background) {
        this.effect_game_background = effect_game_background;
    }

    public void setEffect_game_button(String effect_game_button) {
        this.effect_game_button = effect_game_button;
    }

    public void setEffect_image_1(String effect_image_1) {
        this.effect_image_1 = effect_image_1;
    }

    public void setEffect_image_2(String effect_image_2) {
        this.effect_image_2 = effect_image_2;
    }

    public void setEffect_image_3(String effect_image_3) {
        this.effect_image_3 = effect_image_3;
    }

    public void setEffect_image_4(String effect_image_4) {
        this.effect_image_4 = effect_image_4;
    }

    public void setEffect_image_5(String effect_image_5) {
        this.effect_image_5 = effect_image_5;
    }

    public void setEffect_music_limit(String effect_music_limit) {
        this.effect_music_limit = effect_music_limit;
    }

    public void setEffect_tab(String effect_tab) {
        this.effect_tab = effect_tab;
    }

    public void setEffect_tab_key(String effect_tab_key) {
        this.effect_tab_key = effect_tab_key;
    }

    public void setEffect_topic(String effect_topic) {
        this.effect_topic = effect_topic;
    }

    public void setEffect_topic_name(String effect_topic_name) {
        this.effect_topic_name = effect_topic_name;
    }

    public void setEffect_tts(String effect_tts) {
        this.effect_tts = effect_tts;
    }

    public void setEffect_type(String effect_type) {
        this.effect_type = effect_type;
    }

    public void setEffect_video_cover(String effect_video_cover) {
        this.effect_video_cover = effect_video_cover;
    }

    public void setEffect_video_id(String effect_video_id) {
        this.effect_video_id = effect_video_id;
    }

    public void setEffect_video_key(String effect_video_key) {
        this.effect_video_key = effect_video_key;
    }

    public void setEffect_video_name(String effect_video_name) {
        this.effect_video_name = effect_video_name;
    }

    public void setEffect_video_play_mode(String effect_video_play_mode) {
        this.effect_video_play_mode = effect_video_play_mode;
    }

    public void setEffect_video_url(String effect_video_url) {
        this.effect_video_url = effect_video_url;
    }

    public void setEffect_vip(String effect_vip) {
        this.effect_vip = effect_vip;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    /**
     * Sets the raw flag that isNew checks against "1".
     */
    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }
    public void setMusic_key(String music_key) {
        this.music_key = music_key;
    }

    public void setMute_id_status(int mute_id_status) {
        this.mute_id_status = mute_id_status;
    }

    public void setRelate_shoot_button(String relate_shoot_button) {
        this.relate_shoot_button = relate_shoot_button;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setTab_effect_key(String tab_effect_key) {
        this.tab_effect_key = tab_effect_key;
    }

    public void setVideo_activity_type(String video_activity_type) {
        this.video_activity_type = video_activity_type;
    }

    public void setVideo_template_mute_id(String video_template_mute_id) {
        this.video_template_mute_id = video_template_mute_id;
    }

    @Override
    public String toString() {
        // Only the video key, status, effect type and music key are printed.
        return "DanceModel{" +
                "effect_video_key='" + effect_video_key + '\'' +
                ", status=" + status +
                ", effect_type='" + effect_type + '\'' +
                ", music_key='" + music_key + '\'' +
                '}';
    }
}
