/*
 * Holds one AR item's data as plain fields with getters and setters: display image, names in two
 * languages, key and type, three text flags and a nested star-count object. No setter validates or
 * converts anything. Each value is stored and returned exactly as given, and fields that are never
 * set stay null.
 */
package com.velreren.video.child.cocosar.model;

import java.io.Serializable;

public class ARModel implements Serializable {

    private String ar_image;
    private String ar_chinesename;
    private String ar_englishname;
    private String ar_key;
    private String ar_type;
    /**
     * The has_label, has_introduce and ar_vip flags are Strings, not booleans, so callers must
     * interpret the text themselves.
     */
    private String has_label;
    private String has_introduce;
    private String ar_vip;
    /**
     * ARStarNum is also Serializable, so an ARModel serializes together with its nested counts.
     * This stays null until setStarNum is called.
     */
    private ARStarNum starNum;

    public String getAr_image() {
        return ar_image;
    }

    public void setAr_image(String ar_image) {
        this.ar_image = ar_image;
    }

    public String getAr_chinesename() {
        return ar_chinesename;
    }

    public void setAr_chinesename(String ar_chinesename) {
        this.ar_chinesename = ar_chinesename;
    }

    public String getAr_englishname() {
        return ar_englishname;
    }

    public void setAr_englishname(String ar_englishname) {
        this.ar_englishname = ar_englishname;
    }

    public String getAr_key() {
        return ar_key;
    }

    public void setAr_key(String ar_key) {
        this.ar_key = ar_key;
    }

    public String getAr_type() {
        return ar_type;
    }

    public void setAr_type(String ar_type) {
        this.ar_type = ar_type;
    }

    public String getHas_label() {
        return has_label;
    }

    public void setHas_label(String has_label) {
        this.has_label = has_label;
    }

    public String getHas_introduce() {
        return has_introduce;
    }

    public void setHas_introduce(String has_introduce) {
        this.has_introduce = has_introduce;
    }

    public String getAr_vip() {
        return ar_vip;
    }

    public void setAr_vip(String ar_vip) {
        this.ar_vip = ar_vip;
    }

    public ARStarNum getStarNum() {
        return starNum;
    }

    public void setStarNum(ARStarNum starNum) {
        this.starNum = starNum;
    }

}
