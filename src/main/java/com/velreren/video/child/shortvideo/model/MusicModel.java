/*
 * Serializable description of one music track with name, cover, url, key and rpage strings and an
 * int status; accessors store and return values unchanged.
 */
package com.velreren.video.child.shortvideo.model;

import java.io.Serializable;

public class MusicModel implements Serializable {

    /**
     * An explicit id keeps serialized instances readable across changes that leave the field
     * layout compatible.
     */
    private static final long serialVersionUID = 4425212082267554288L;
    private String music_name;
    private String music_cover;
    private String music_url;
    private String music_key;
    private String rpage;
    /**
     * status is a primitive, so a model that never had it set reports 0.
     */
    private int status;

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getMusic_cover() {
        return music_cover;
    }

    public void setMusic_cover(String music_cover) {
        this.music_cover = music_cover;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getMusic_key() {
        return music_key;
    }

    public void setMusic_key(String music_key) {
        this.music_key = music_key;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static, so it is called on the class rather than on an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
