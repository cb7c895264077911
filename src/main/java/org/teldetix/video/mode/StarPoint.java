package org.teldetix.video.mode;

/**
 * One time range in which a star appears in the video: the start (sp) and end (ep) positions read
 * from a star view point slice; both ends are inclusive.
 */
public class StarPoint {

    private int sp;
    private int ep;

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }
}
