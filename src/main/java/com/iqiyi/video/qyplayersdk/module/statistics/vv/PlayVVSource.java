/*
 * Holds three independent string values (ps2, ps3, ps4) behind plain getters and setters; nothing
 * sets defaults, so an unset value reads as null.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

public class PlayVVSource {
    private String mPs2;
    private String mPs3;
    private String mPs4;

    public String getPs2() {
        return mPs2;
    }

    public String getPs3() {
        return mPs3;
    }

    public String getPs4() {
        return mPs4;
    }

    public void setPs2(String mPs2) {
        this.mPs2 = mPs2;
    }

    public void setPs3(String mPs3) {
        this.mPs3 = mPs3;
    }

    public void setPs4(String mPs4) {
        this.mPs4 = mPs4;
    }
}
