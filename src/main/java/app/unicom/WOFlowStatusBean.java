/*
 * Holds one package order record as filled by the parser. It has string fields for the subscriber,
 * ids, times, region and order type, int fields for expire, show entry and status, and an optional
 * ParamsModel. Only spid, status, usermob and paramsModel have getters; the other fields are
 * written through setters and read back only through toString.
 */
package app.unicom;

import obrerix.ParamsModel;

/**
 * 联通包订购状态 格式
 */

public class WOFlowStatusBean {

    private String usermob; // 手机号
    private String cpid;
    private String spid;
    private String type;
    private String ordertime;
    private String canceltime;
    private String endtime;
    private String channelcode;
    private String province;
    private String area;
    private String order;
    /**
     * The "-1" type and the -1 int defaults mark unset values, so a freshly constructed bean
     * reports status -1.
     */
    private String ordertype = "-1";
    private String videoid;
    private int expire = -1;
    private int showEntry = -1;
    private int status = -1;
    private String fakeId;

    private ParamsModel paramsModel;

    public ParamsModel getParamsModel() {
        return paramsModel;
    }

    public String getSpid() {
        return spid;
    }

    public int getStatus() {
        return status;
    }

    public String getUsermob() {
        return usermob;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCanceltime(String canceltime) {
        this.canceltime = canceltime;
    }

    public void setChannelcode(String channelcode) {
        this.channelcode = channelcode;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setFakeId(String fakeId) {
        this.fakeId = fakeId;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setParamsModel(ParamsModel paramsModel) {
        this.paramsModel = paramsModel;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShowEntry(int showEntry) {
        this.showEntry = showEntry;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsermob(String usermob) {
        this.usermob = usermob;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * Lists every field, including usermob, so the returned text carries the phone number; show
     * entry is labelled show_entry.
     */
    @Override
    public String toString() {
        return "WOFlowStatusBean{" +
                "usermob='" + usermob + '\'' +
                ", cpid='" + cpid + '\'' +
                ", spid='" + spid + '\'' +
                ", type='" + type + '\'' +
                ", ordertime='" + ordertime + '\'' +
                ", canceltime='" + canceltime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", channelcode='" + channelcode + '\'' +
                ", province='" + province + '\'' +
                ", area='" + area + '\'' +
                ", order='" + order + '\'' +
                ", ordertype='" + ordertype + '\'' +
                ", videoid='" + videoid + '\'' +
                ", expire=" + expire +
                ", show_entry=" + showEntry +
                ", status=" + status +
                ", fakeId=" + fakeId +
                ", paramsModel=" + paramsModel +
                '}';
    }
}
