/*
 * Holds one prize's name, image URL, description and count as a plain mutable bean;
 * PrizeDetailFragment reads it from its arguments under "present" and shows the name, image and
 * description.
 */
package com.velreren.video.child.elrenia.mode;

import java.io.Serializable;

public class ClubPresent implements Serializable{
    private String mPresentName;
    private String mPresentImg;
    private String mPresentDesc;
    private int mPresentNum;
    /**
     * A fixed serialVersionUID keeps the serialized form stable instead of letting the runtime
     * derive one from the class shape.
     */
    private static final long serialVersionUID = 6962017294716434798L;

    public String getPresentDesc() {
        return mPresentDesc;
    }

    public void setPresentDesc(String presentDesc) {
        mPresentDesc = presentDesc;
    }

    public String getPresentImg() {
        return mPresentImg;
    }

    public void setPresentImg(String presentImg) {
        mPresentImg = presentImg;
    }

    public int getPresentNum() {
        return mPresentNum;
    }

    public void setPresentNum(int presentNum) {
        mPresentNum = presentNum;
    }

    public String getPresentName() {
        return mPresentName;
    }

    public void setPresentName(String presentName) {
        mPresentName = presentName;
    }
}
