/*
 * Serializable holder for three strings, tv_id, album_id and order, each read and written through
 * a plain getter and setter with no validation, so any of them may be null.
 */
package com.velreren.video.child.cocospet.model;

import java.io.Serializable;

public class PetStudyInfo implements Serializable {
    private String tv_id;
    private String album_id;
    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getTv_id() {
        return tv_id;
    }

    public void setTv_id(String tv_id) {
        this.tv_id = tv_id;
    }
}
