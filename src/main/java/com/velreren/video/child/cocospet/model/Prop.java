/*
 * Serializable model of one prop category: its type, cover image and title as strings, plus a map
 * from string keys to PropDetail entries. All fields are set and read through plain accessors with
 * no checks. The setter stores the map reference it is given, and the getter returns that same
 * reference.
 */
package com.velreren.video.child.cocospet.model;

import java.io.Serializable;
import java.util.Map;

public class Prop implements Serializable {

    private String prop_type;//道具分类
    private String prop_category_img;//道具分类封面
    private String prop_category_title;//道具分类名称
    private Map<String, PropDetail> propInfoMap;

    public String getProp_type() {
        return prop_type;
    }

    public void setProp_type(String prop_type) {
        this.prop_type = prop_type;
    }

    public String getProp_category_img() {
        return prop_category_img;
    }

    public void setProp_category_img(String prop_category_img) {
        this.prop_category_img = prop_category_img;
    }

    public String getProp_category_title() {
        return prop_category_title;
    }

    public void setProp_category_title(String prop_category_title) {
        this.prop_category_title = prop_category_title;
    }

    public Map<String, PropDetail> getPropInfoMap() {
        return propInfoMap;
    }

    public void setPropInfoMap(Map<String, PropDetail> propInfoMap) {
        this.propInfoMap = propInfoMap;
    }
}
