/*
 * Serializable bean holding three int values, rtype, rclicktp and c_rclktp, and one String,
 * c_rtype, each behind a plain getter and setter with no checks.
 */
package com.velreren.video.child.cocos.model;

import java.io.Serializable;

public class ClickStatistics implements Serializable{
    private int rtype;
    private int rclicktp;
    private int c_rclktp;

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }

    public int getRclicktp() {
        return rclicktp;
    }

    public void setRclicktp(int rclicktp) {
        this.rclicktp = rclicktp;
    }

    public int getC_rclktp() {
        return c_rclktp;
    }

    public void setC_rclktp(int c_rclktp) {
        this.c_rclktp = c_rclktp;
    }

    public String getC_rtype() {
        return c_rtype;
    }

    public void setC_rtype(String c_rtype) {
        this.c_rtype = c_rtype;
    }

    /**
     * Its place after the accessors changes nothing; unset it is null, while the int fields start
     * at 0.
     */
    private String c_rtype;
}
