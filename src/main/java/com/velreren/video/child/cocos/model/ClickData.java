/*
 * Serializable bean of three String values, album_id, load_img and tv_id; openNoResultPoster in
 * SearchResultViewHolder reads all three to build its SchemeRouter call.
 */
package com.velreren.video.child.cocos.model;

import java.io.Serializable;

public class ClickData implements Serializable {
    private String album_id;

    private String load_img;

    private String tv_id;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getLoad_img() {
        return load_img;
    }

    public void setLoad_img(String load_img) {
        this.load_img = load_img;
    }

    public String getTv_id() {
        return tv_id;
    }

    public void setTv_id(String tv_id) {
        this.tv_id = tv_id;
    }
}
