/*
 * Serializable tag entry holding an id, a name, a video name and a checked flag, where the name
 * setter prepends "# " to whatever it is given.
 */
package com.velreren.video.child.shortvideo.model;

import java.io.Serializable;

public class TagModel implements Serializable {

    private String tagid_iqiyi;
    private String tagname_iqiyi;
    private String videoname;
    private boolean isCheck;

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getTagname_iqiyi() {
        return tagname_iqiyi;
    }

    public void setTagname_iqiyi(String tagname_iqiyi) {
        // The prefix is added on every call: passing "cat" stores "# cat", passing the getter's
        // own result back stores "# # cat", and a null argument becomes "# null".
        this.tagname_iqiyi = "# " + tagname_iqiyi;
    }

    public String getTagid_iqiyi() {
        return tagid_iqiyi;
    }

    public void setTagid_iqiyi(String tagid_iqiyi) {
        this.tagid_iqiyi = tagid_iqiyi;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
