/*
 * Serializable holder for one notice entry in a message list: its id, title, icon, time, content,
 * unread counts and the rpage/block/rseat strings, each read and written through a plain getter
 * and setter.
 */
package com.velreren.video.child.message.model;

import java.io.Serializable;

public class Notice implements Serializable {
    /**
     * Fixed at 1L, so instances serialized earlier still deserialize as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private long id;
    private String title;
    private int notice_account;
    private String icon;
    private String time;
    private int unread_count;
    private String content;
    /**
     * A text form of the unread count kept apart from the int unread_count; the setters change
     * each independently, and nothing here keeps the two in step.
     */
    private String unread_count_show;
    private String rpage;
    private String block;
    private String rseat;

    public String getBlock() {
        return block;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getNotice_account() {
        return notice_account;
    }

    public String getRpage() {
        return rpage;
    }

    public String getRseat() {
        return rseat;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public String getUnread_count_show() {
        return unread_count_show;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNotice_account(int notice_account) {
        this.notice_account = notice_account;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public void setUnread_count_show(String unread_count_show) {
        this.unread_count_show = unread_count_show;
    }

    @Override
    public String toString() {
        // Only id, title, content, notice_account, icon, time and unread_count appear;
        // unread_count_show, rpage, block and rseat are left out of the text.
        return "Notice{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", notice_account=" + notice_account +
                ", icon='" + icon + '\'' +
                ", time='" + time + '\'' +
                ", unread_count=" + unread_count +
                '}';
    }
}
