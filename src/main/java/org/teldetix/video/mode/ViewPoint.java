package org.teldetix.video.mode;

import java.io.Serializable;

/**
 * One view point of a video: a segment from its start point to its end point.
 */
public class ViewPoint implements Serializable {

    private int sp;

    private int ep;

    public ViewPoint(int sp, int ep) {
        this.sp = sp;
        this.ep = ep;
    }

    public int getSp() {
        return sp;
    }

    public int getEp() {
        return ep;
    }
}
