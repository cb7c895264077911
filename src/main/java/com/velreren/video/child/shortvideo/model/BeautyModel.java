/*
 * Serializable value object pairing a beauty name with an int beauty_res; the fixed
 * serialVersionUID lets stored instances still deserialize after changes that keep the fields
 * compatible.
 */
package com.velreren.video.child.shortvideo.model;

import java.io.Serializable;

public class BeautyModel implements Serializable {

    private static final long serialVersionUID = -8598898261034830000L;
    private String beauty_name;
    private int beauty_res;

    public String getBeauty_name() {
        return beauty_name;
    }

    public void setBeauty_name(String beauty_name) {
        this.beauty_name = beauty_name;
    }

    public int getBeauty_res() {
        return beauty_res;
    }

    public void setBeauty_res(int beauty_res) {
        this.beauty_res = beauty_res;
    }
}
