/*
 * Holds the fields of one message display statistics message, all private strings with preset
 * values. Only msgid and mssgnumb have setters. rseat, block and pos can only be read, so they
 * keep their presets for the life of the object, and sourceType has no accessor.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "dragon_qos",
    requestUrl = "http://stats.example/b",
    isEncode = true)
public class DeliverMsgShowStatistics {
    private String sourceType = "21";
    private String rseat = "508282_10";
    private String block = "508282_10";
    private String pos = "2";
    private String msgid = "";
    private String mssgnumb = "0";

    public String getRseat() {
        return rseat;
    }

    public String getBlock() {
        return block;
    }

    public String getPos() {
        return pos;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMssgnumb() {
        return mssgnumb;
    }

    public void setMssgnumb(String mssgnumb) {
        this.mssgnumb = mssgnumb;
    }
}
