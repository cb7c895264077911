package com.velreren.video.child.shortvideo.model;

/** A tag or topic of a short video: its id, name, badge image and the pingback block of its badge. */
public class ShortVideoTag {

    private String tag_id;
    private String tag_name;
    private String tag_img;
    private String block;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_img() {
        return tag_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }
}
