/*
 * Serializable model of a single prop: string id, type, image and source, plus an integer count.
 * Each field goes through a plain getter and setter with no validation. num starts at 0 and the
 * string fields start as null until they are set.
 */
package com.velreren.video.child.cocospet.model;

import java.io.Serializable;

public class PropDetail implements Serializable {
    private String prop_id;
    private String prop_type;
    private String prop_img;
    private int num;
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProp_id() {
        return prop_id;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public String getProp_img() {
        return prop_img;
    }

    public void setProp_img(String prop_img) {
        this.prop_img = prop_img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProp_type() {
        return prop_type;
    }

    public void setProp_type(String prop_type) {
        this.prop_type = prop_type;
    }



}
