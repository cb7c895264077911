/*
 * Serializable bean for one task in the newcomer task list; NewerTaskViewHolder reads it to draw
 * the row and to decide what a tap does. All values are kept as strings, including the score and
 * the numeric codes, and no setter checks its input.
 */
package com.velreren.video.child.newcomer.model;

import java.io.Serializable;

public class TaskModel implements Serializable {
    private String task_picture;
    /**
     * The holder shows its status icon only when this is exactly "1"; any other value, null
     * included, hides it.
     */
    private String status;
    private String typecode;
    private String channelCode;
    private String task_name;
    /**
     * Kept under this spelling; the holder parses it with Integer.parseInt when it is non-empty,
     * so it must hold a decimal integer for the experience tap to work.
     */
    private String open_tpye;
    private String open_subtype;
    /**
     * Shown as text exactly as stored, with no number formatting.
     */
    private String task_score;
    private String rpage;
    private String album_id;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getOpen_subtype() {
        return open_subtype;
    }

    public void setOpen_subtype(String open_subtype) {
        this.open_subtype = open_subtype;
    }

    public String getTask_score() {
        return task_score;
    }

    public void setTask_score(String task_score) {
        this.task_score = task_score;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getOpen_tpye() {
        return open_tpye;
    }

    public void setOpen_tpye(String open_tpye) {
        this.open_tpye = open_tpye;
    }

    public String getTask_picture() {
        return task_picture;
    }

    public void setTask_picture(String task_picture) {
        this.task_picture = task_picture;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;

    }
}
