package com.velreren.video.child.newcomer.model;

/**
 * One album of the limited-free dialog's "commonResource" list: its cover image, title and album
 * id.
 */
public class LimitFreeItemModel {

    private String img;
    private String title;
    private String album_id;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }
}
