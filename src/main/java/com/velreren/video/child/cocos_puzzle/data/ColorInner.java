/*
 * Serializable holder for one color entry's value, VIP flag and score, all stored as strings
 * exactly as set. The accessors only read and write these fields, with no parsing or checks.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing members
 * changes it for stored instances.
 */
public class ColorInner implements Serializable {
    private String colour_value;
    private String is_vip;
    private String score;

    public String getColour_value() {
        return colour_value;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getScore() {
        return score;
    }

    public void setColour_value(String colour_value) {
        this.colour_value = colour_value;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setScore(String score) {
        this.score = score;
    }


}
