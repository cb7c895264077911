/*
 * Holds the values for one share-related QoS report, which the class annotation names pingback_qos
 * with isEncode false. Most fields are private and have a getter and a setter. t, bstp and rn are
 * public fields with defaults: t and bstp have setters but no getters, and rn is final, fixed when
 * the object is built, and has only a getter.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * 新的1kb qos统计
 */
@MessageAnnotation(isEncode = false, name = "pingback_qos", requestUrl = "http://msg.qy.net/evt")
public class ShareSuccessQosStatistics {
    private String r;// 上一会话页面，字符串形态
    private String ce;//当前会话编号
    private String rseat;//当前模块在上一页面中的位置
    private String c1;//站点分区
    private String s2;//当前页面
    private String shrtgt;//用户操作
    private String shrtp;//分享平台类型

    /**
     * Stays "20" unless setT is called or the public field is written directly.
     */
    public String t = "20";//pingback类型
    public String bstp = "30_shr";//当前QOS的业务
    /**
     * Concatenating Math.random() with an empty string gives a decimal string in [0, 1), such as
     * "0.4173...". Each new instance gets its own value, and no setter can change it afterwards.
     */
    public final String rn = Math.random() + "";  //回传参数中作为1kb的唯一标识
    private String r1;//	上一会话中所处页面详情参数

    public String getR1() {
        return r1;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }

    /**
     * There is no getter, so readers use the public field directly.
     */
    public void setBstp(String bstp) {
        this.bstp = bstp;
    }


    public void setT(String t) {
        this.t = t;
    }

    public String getRseat() {
        return rseat;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getShrtgt() {
        return shrtgt;
    }

    public void setShrtgt(String shrtgt) {
        this.shrtgt = shrtgt;
    }

    public String getShrtp() {
        return shrtp;
    }

    public void setShrtp(String shrtp) {
        this.shrtp = shrtp;
    }

    public String getRn() {
        return rn;
    }
}
