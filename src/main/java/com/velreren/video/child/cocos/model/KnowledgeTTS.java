/*
 * Plain holder for one speech-text entry: two integer type codes and its text, filled by
 * KnowledgeResponse.parseTTSList with defaults of 0, 0 and the empty string.
 */
package com.velreren.video.child.cocos.model;

public class KnowledgeTTS {

    private int stype;
    private int ctype;
    private String txt;

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
