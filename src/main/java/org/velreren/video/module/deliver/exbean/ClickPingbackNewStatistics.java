/*
 * Holds the parameters of one click statistics message; the class annotation names the message and
 * gives its request URL and encode flag. Callers fill the public fields directly and the private
 * ones through their setters. The class does no checking or formatting, so any field left unset
 * stays null. Only t and bstp start with values, "20" and "0". The annotation values and these two
 * defaults match ClickPingbackStatistics, which has fewer fields.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "pingback_qos",
        requestUrl = "http://stats.example/v5/alt/act",
        isEncode = true)
public class ClickPingbackNewStatistics {
    /**
     * Preset per instance; callers may overwrite it because the field is public and not final.
     */
    public String t = "20";
    public String bstp = "0";
    public String ext;
    public String rseat;
    public String block;
    public String rpage;
    public String aid;
    public String batch;
    public String f_from;
    public String f_subfrom;
    public String rtype;
    public String mcnt;
    public String purl;
    public String c1;
    public String c_rclktp;
    public String rclktp;
    public String dfp;
    public String qpid;
    public String f_sid;
    /**
     * Private, like the r_, c_rtype, wsc_, isplay and f_ver fields further down, each of which has
     * its own getter and setter below, unlike the public fields around them.
     */
    private String eid;
    public String position;
    public String s2;
    private String r_bkt;
    private String r_area;
    private String r_rank;
    private String r_ext;
    private String r_tvid;
    private String r_feedid;
    private String r_source;
    private String r_usract;
    private String r_vidlist;
    private String r_aid;

    private String c_rtype;
    private String r_cid;
    private String r_tcid;
    private String r_type;
    private String wsc_lgt;
    private String wsc_ltt;
    private String r_eventid;
    public String s3;
    public String s4;
    public String bi_bucket;
    public String bi_eventId;
    private String isplay;
    private String f_ver;
    /**
     * Leaves every field except the two presets null.
     */
    public ClickPingbackNewStatistics() {
    }

    /**
     * Sets only rseat; every other field keeps its default.
     */
    public ClickPingbackNewStatistics(String rseat) {
        this.rseat = rseat;
    }

    /**
     * These accessors pass values in and out unchanged, and a null given to a setter is stored as
     * null.
     */
    public String getF_ver() {
        return f_ver;
    }

    public void setF_ver(String f_ver) {
        this.f_ver = f_ver;
    }

    public String getR_aid() {
        return r_aid;
    }

    public void setR_aid(String r_aid) {
        this.r_aid = r_aid;
    }

    /**
     * Sets rseat and rpage in one call. setDownloadVideoNumberValue also writes rseat, so calling
     * both keeps the rseat of whichever ran last; entrance then number keeps the number call's
     * rseat.
     */
    public void setDownloadEntranceValue(String rseat, String rpage) {
        this.rseat = rseat;
        this.rpage = rpage;
    }

    /**
     * Sets rseat and mcnt together and leaves rpage as it was, so a value from an earlier
     * setDownloadEntranceValue call stays.
     */
    public void setDownloadVideoNumberValue(String rseat, String mcnt) {
        this.rseat = rseat;
        this.mcnt = mcnt;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getIsplay() {
        return isplay;
    }

    public void setIsplay(String isplay) {
        this.isplay = isplay;
    }

    public String getR_eventid() {
        return r_eventid;
    }

    public void setR_eventid(String r_eventid) {
        this.r_eventid = r_eventid;
    }

    public String getR_bkt() {
        return r_bkt;
    }

    public void setR_bkt(String r_bkt) {
        this.r_bkt = r_bkt;
    }

    public String getR_area() {
        return r_area;
    }

    public void setR_area(String r_area) {
        this.r_area = r_area;
    }

    public String getR_rank() {
        return r_rank;
    }

    public void setR_rank(String r_rank) {
        this.r_rank = r_rank;
    }

    public String getR_ext() {
        return r_ext;
    }

    public void setR_ext(String r_ext) {
        this.r_ext = r_ext;
    }

    public String getR_tvid() {
        return r_tvid;
    }

    public void setR_tvid(String r_tvid) {
        this.r_tvid = r_tvid;
    }

    public String getR_feedid() {
        return r_feedid;
    }

    public void setR_feedid(String r_feedid) {
        this.r_feedid = r_feedid;
    }

    public String getR_source() {
        return r_source;
    }

    public void setR_source(String r_source) {
        this.r_source = r_source;
    }

    public String getR_usract() {
        return r_usract;
    }

    public void setR_usract(String r_usract) {
        this.r_usract = r_usract;
    }

    public String getR_vidlist() {
        return r_vidlist;
    }

    public void setR_vidlist(String r_vidlist) {
        this.r_vidlist = r_vidlist;
    }

    public String getC_rtype() {
        return c_rtype;
    }

    public void setC_rtype(String c_rtype) {
        this.c_rtype = c_rtype;
    }

    public String getR_cid() {
        return r_cid;
    }

    public void setR_cid(String r_cid) {
        this.r_cid = r_cid;
    }

    public String getR_tcid() {
        return r_tcid;
    }

    public void setR_tcid(String r_tcid) {
        this.r_tcid = r_tcid;
    }

    public String getR_type() {
        return r_type;
    }

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }

    public String getWsc_lgt() {
        return wsc_lgt;
    }

    public void setWsc_lgt(String wsc_lgt) {
        this.wsc_lgt = wsc_lgt;
    }

    public String getWsc_ltt() {
        return wsc_ltt;
    }

    public void setWsc_ltt(String wsc_ltt) {
        this.wsc_ltt = wsc_ltt;
    }
}
