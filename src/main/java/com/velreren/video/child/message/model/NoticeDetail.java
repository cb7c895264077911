/*
 * Serializable holder for the full content of one notice message: text, icon, image, time, read
 * flag, a click EVENT and a free-form string map. Every field is reached through a plain getter
 * and setter. The type field starts at TYPE_NORMAL and is changed only through setType.
 */
package com.velreren.video.child.message.model;

import java.io.Serializable;
import java.util.Map;

import org.velreren.basecore.card.model.unit.EVENT;

public class NoticeDetail implements Serializable {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TIPS = 1;
    private static final long serialVersionUID = 1L;
    private int notice_account;
    private String title;
    private String icon;
    private String block;
    private String rseat;
    /**
     * 通知内容
     */
    private String content;
    private String image;
    private String time;
    /**
     * 消息类型:默认类型为0,1:提示类型
     */
    private int type = TYPE_NORMAL;

    /**
     * Serialization writes this object too, so a non-null EVENT that is not Serializable makes
     * writing the whole NoticeDetail fail with NotSerializableException.
     */
    private EVENT clickEvent;

    private boolean read;

    /**
     * The map is stored by reference; changes the caller makes to it after setOther show up here,
     * and the map instance must itself be serializable for the notice to serialize.
     */
    private Map<String, String> other;

    public String getBlock() {
        return block;
    }

    public EVENT getClickEvent() {
        return clickEvent;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public int getNotice_account() {
        return notice_account;
    }

    public Map<String, String> getOther() {
        return other;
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

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setClickEvent(EVENT clickEvent) {
        this.clickEvent = clickEvent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNotice_account(int notice_account) {
        this.notice_account = notice_account;
    }

    public void setOther(Map<String, String> other) {
        this.other = other;
    }

    public void setRead(boolean read) {
        this.read = read;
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

    /**
     * Accepts any int, not only TYPE_NORMAL or TYPE_TIPS.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // title, block, rseat, type and other are left out of the text.
        return "NoticeDetail{" +
                "notice_account=" + notice_account +
                ", content='" + content + '\'' +
                ", icon='" + icon + '\'' +
                ", image='" + image + '\'' +
                ", time='" + time + '\'' +
                ", clickEvent=" + clickEvent +
                ", read=" + read +
                '}';
    }
}
