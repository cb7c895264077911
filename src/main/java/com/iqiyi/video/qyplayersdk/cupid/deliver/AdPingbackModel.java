/*
 * Holds the fields of one ad pingback: a position, a client type, seven string identifiers (block,
 * oris, aid, c1, rseat, qpid, logStr) and a pingback type. Every field has a plain getter and
 * setter and is not validated. The class also defines int constants for click areas, pingback
 * types and ad sub types. Three marker annotations with SOURCE retention tag those groups. They
 * list no allowed values, so the compiler checks nothing against them, and they are dropped from
 * compiled classes.
 */
package com.iqiyi.video.qyplayersdk.cupid.deliver;

import config.PlayerConfigProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdPingbackModel {
    public final static float POSITION_TOP_X = 0.2f;
    public final static float POSITION_TOP_Y = 0.2f;

    public final static int POSITION_TOP = 1;
    public final static int AD_CLICK_AREA_DETAIL = 10;
    public final static int AD_CLICK_AREA_SKIP_OR_CLOSE = 11;
    public final static int AD_CLICK_AREA_TITLE = 20;
    public final static int AD_CLICK_AREA_DES = 21;
    public final static int AD_CLICK_AREA_HEAD = 22;

    public final static int AD_PINGBACK_TYPE_SHOW = 1;
    public final static int AD_PINGBACK_TYPE_CLICK = 2;

    /**
     * Sub-type values start at 100, so they never collide with the click-area values, which run
     * from 10 to 22.
     */
    public final static int AD_SUB_TYPE_DEFAULT = 100;//子类型投递默认值
    public final static int AD_SUB_TYPE_VIEWPOINT_PANEL = 101;//观点广告角标面板
    public final static int AD_SUB_TYPE_VIEWPOINT_LIST = 102;//观点广告角标列表
    public final static int AD_SUB_TYPE_VIEWPOINT_ENTRY = 103;//观点广告角标入口

    /**
     * Starts at 0, which matches no position constant here; POSITION_TOP is 1.
     */
    private int position = 0;
    /**
     * Read from the PlayerConfigProvider singleton each time a model is constructed, so a new
     * model picks up the current config value. setClientType overrides it afterwards.
     */
    private int clientType = PlayerConfigProvider.getInstance().getClientType();

    private String block;
    private String oris;
    private String aid;
    private String c1;
    private String rseat;
    private String qpid;
    private String logStr;

    private int pingbackType;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdSubType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdClickArea {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdPingbackType {}

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getQpid() {
        return qpid;
    }

    public void setQpid(String qpid) {
        this.qpid = qpid;
    }

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getRseat() {
        return rseat;
    }

    public String getOris() {
        return oris;
    }

    public void setOris(String oris) {
        this.oris = oris;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public String getLogStr() {
        return logStr;
    }

    public void setLogStr(String logStr) {
        this.logStr = logStr;
    }

    public int getPingbackType() {
        return pingbackType;
    }

    /**
     * No range check is made here; any int is stored, including values outside the two
     * pingback-type constants.
     */
    public void setPingbackType(@AdPingbackType int pingbackType) {
        this.pingbackType = pingbackType;
    }


}
