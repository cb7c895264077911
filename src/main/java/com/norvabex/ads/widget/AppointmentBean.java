/*
 * Plain holder for one appointment record. gamePublishTime is in seconds and starts at
 * Long.MAX_VALUE, so an unset time sorts last. reported and warned live only in memory and are
 * never written to the database.
 */
package com.norvabex.ads.widget;

class AppointmentBean {
    /**
     * aid
     */
    String apkResourceId;

    /**
     * pkg
     */
    String apkName;

    /**
     * label
     */
    String appName;

    /**
     * 通栏数据
     */
    String tunnel;

    /**
     * 上市是日期
     */
    long gamePublishTime = Long.MAX_VALUE;

    /**
     * 数据来源
     */
    String source;
    /** 上线时间到后是否已处理 */
    boolean reported;

    /** 到期后是否已上报过异常 */
    boolean warned = false;

    @Override
    public String toString() {
        return "AppointmentBean{" +
                "gamePublishTime=" + gamePublishTime +
                ", apkResourceId='" + apkResourceId + '\'' +
                ", apkName='" + apkName + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
