/*
 * Serializable bean for one music track: name, key, url, cover, related audio album and episode
 * ids, rpage and an int status, all stored and returned unchanged. It fixes serialVersionUID and
 * exposes it through a static getter. toString reports only the name, key and status, which keeps
 * log lines short.
 */
package com.velreren.video.child.elrenia.ugc.model;

import java.io.Serializable;

public class ClubMusicModel implements Serializable {
    /**
     * The fixed id means the JVM does not recompute it from the class shape, so saved objects
     * still load while the fields match.
     */
    private static final long serialVersionUID = 4425212082267554288L;
    private String music_name;
    private String music_key;
    private String music_url;
    private String music_cover;
    private String related_audio_album_id;
    /**
     * The related album and episode ids are kept as separate strings, and this class never checks
     * them against each other.
     */
    private String related_audio_episode_id;
    private String rpage;
    /**
     * Primitive int, so it reads 0 until setStatus is called.
     */
    private int status;

    /**
     * Static accessor for the constant; it takes no instance and always returns the same value.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getMusic_cover() {
        return music_cover;
    }

    public String getMusic_key() {
        return music_key;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getMusic_url() {
        return music_url;
    }

    public String getRelated_audio_album_id() {
        return related_audio_album_id;
    }

    public String getRelated_audio_episode_id() {
        return related_audio_episode_id;
    }

    public String getRpage() {
        return rpage;
    }

    public int getStatus() {
        return status;
    }

    public void setMusic_cover(String music_cover) {
        this.music_cover = music_cover;
    }

    public void setMusic_key(String music_key) {
        this.music_key = music_key;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public void setRelated_audio_album_id(String related_audio_album_id) {
        this.related_audio_album_id = related_audio_album_id;
    }

    public void setRelated_audio_episode_id(String related_audio_episode_id) {
        this.related_audio_episode_id = related_audio_episode_id;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // URL, cover, related ids and rpage are left out of this text.
        return "MusicModel{" +
                "music_name='" + music_name + '\'' +
                ", music_key='" + music_key + '\'' +
                ", status=" + status +
                '}';
    }
}
