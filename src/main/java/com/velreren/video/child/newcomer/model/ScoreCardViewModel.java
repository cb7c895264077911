/*
 * Holds the fields of one selectable card shown in a masonry layout: a task's name, id and cover
 * image, open and special type values, an rpage, three dhw_pingback values and a selected flag.
 * Every field is a plain private value with a getter and setter and no validation. Every string
 * stays null until its setter is called, so readers must handle unset values.
 */
package com.velreren.video.child.newcomer.model;

import com.velreren.video.child.widget.MasonryLayout.MasonryItemModel;

public class ScoreCardViewModel extends MasonryItemModel {
    private String task_name;
    private String open_subtype;
    private String rpage;
    private String cover_img;
    private String open_type;
    private String special_type;
    private String task_id;
    /**
     * Selection state lives on the model itself, so a list showing these cards can rebuild its
     * highlight from the data; it starts false.
     */
    private boolean selected;
    /**
     * The three dhw_pingback values are kept apart from rpage above and stored exactly as given;
     * nothing here combines or checks them.
     */
    private String dhw_pingback_rpage;
    private String dhw_pingback_block;
    private String dhw_pingback_rseat;

    public String getDhw_pingback_rpage() {
        return dhw_pingback_rpage;
    }

    public void setDhw_pingback_rpage(String dhw_pingback_rpage) {
        this.dhw_pingback_rpage = dhw_pingback_rpage;
    }

    public String getDhw_pingback_block() {
        return dhw_pingback_block;
    }

    public void setDhw_pingback_block(String dhw_pingback_block) {
        this.dhw_pingback_block = dhw_pingback_block;
    }

    public String getDhw_pingback_rseat() {
        return dhw_pingback_rseat;
    }

    public void setDhw_pingback_rseat(String dhw_pingback_rseat) {
        this.dhw_pingback_rseat = dhw_pingback_rseat;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getOpen_subtype() {
        return open_subtype;
    }

    public void setOpen_subtype(String open_subtype) {
        this.open_subtype = open_subtype;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getSpecial_type() {
        return special_type;
    }

    public void setSpecial_type(String special_type) {
        this.special_type = special_type;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
