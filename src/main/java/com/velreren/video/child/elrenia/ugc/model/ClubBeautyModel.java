/*
 * Serializable pair of a display name and an int resource value, with a fixed serialVersionUID so
 * that saved forms stay readable as long as the fields still match.
 */
package com.velreren.video.child.elrenia.ugc.model;

import java.io.Serializable;

public class ClubBeautyModel implements Serializable{
    /**
     * The fixed id stops the JVM from computing a new one from the class shape, which would make
     * older serialized data fail to load.
     */
    private static final long serialVersionUID = -8598898261034830000L;
    private String beauty_name;
    private int beauty_res;

    public String getBeauty_name() {
        return beauty_name;
    }

    public int getBeauty_res() {
        return beauty_res;
    }

    public void setBeauty_name(String beauty_name) {
        this.beauty_name = beauty_name;
    }

    public void setBeauty_res(int beauty_res) {
        this.beauty_res = beauty_res;
    }
}
