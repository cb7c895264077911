/*
 * A plain data holder for one file-download result report. It has sixteen string fields, each with
 * a getter and a setter, and a toString that prints all of them. The class annotation gives it the
 * message name file_download and sets isEncode to true. Nothing here checks, converts or requires
 * any field, so each one stays null until its setter is called.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * 用户文件下载请求(包含视频)-公共推送
 */
@MessageAnnotation(isEncode = true, name = "file_download", requestUrl = "http://msg.qy.net/v5/mbd/universaldownloader")
public class FileDownloadStatistics {
    /**
     * Only a string is stored. The hex form named in the field's own comment is not checked here
     * and has to be produced by the caller.
     */
    private String fid;//-Q	文件id	十六进制
    private String fname;//-Q	文件名
    /**
     * The byte count is kept as text, so the caller formats the number itself; for example, a
     * 2048-byte file is set as "2048".
     */
    private String fsize;//-Q	文件大小	单位字节
    private String biz;//-O	业务类型	C-普通文件下载；M-视频下载
    private String dltype;//-Q	下载组件	HTTP/HTTPS
    /**
     * Any string is accepted. Nothing here limits the value to the codes listed in the field's
     * comment.
     */
    private String stat;//-Q	结果	S-成功；F-失败；T-超时
    /**
     * This class fixes no unit, so the caller decides whether the value is in milliseconds or
     * seconds, as that comment allows.
     */
    private String dtime;//-Q	消耗时间	ms或者秒
    private String errcode;//-O	错误码
    private String errorinfo;//-O	错误信息	错误描述
    private String loginfo;//-O	日志信息	可设置关键的
    private String redirectIp;//-O	重定向IP
    private String redirectnum;//-O	重定向次数
    private String redirecttime;//-O	域名解析总时间	单位毫秒
    /**
     * The value is stored as text, so the source flag is set as "0" or "1" rather than as a
     * number.
     */
    private String ismanual;//-Q	来源  0 系统自动发起  1 用户手动操作发起
    private String avgspeed;//-O	平均速率
    private String ishttpdns;//-O	http dns

    public String getRedirectnum() {
        return redirectnum;
    }

    public void setRedirectnum(String redirectnum) {
        this.redirectnum = redirectnum;
    }

    public String getRedirecttime() {
        return redirecttime;
    }

    public void setRedirecttime(String redirecttime) {
        this.redirecttime = redirecttime;
    }

    public String getIsmanual() {
        return ismanual;
    }

    public void setIsmanual(String ismanual) {
        this.ismanual = ismanual;
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public String getIshttpdns() {
        return ishttpdns;
    }

    public void setIshttpdns(String ishttpdns) {
        this.ishttpdns = ishttpdns;
    }

    public String getRedirectIp() {
        return redirectIp;
    }

    public void setRedirectIp(String redirectIp) {
        this.redirectIp = redirectIp;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getDltype() {
        return dltype;
    }

    public void setDltype(String dltype) {
        this.dltype = dltype;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrorinfo() {
        return errorinfo;
    }

    public void setErrorinfo(String errorinfo) {
        this.errorinfo = errorinfo;
    }

    public String getLoginfo() {
        return loginfo;
    }

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }

    @Override
    public String toString() {
        // String concatenation turns an unset field into the text null, so it prints inside
        // quotes: an instance with no fid set shows fid='null'. The method prints every one of the
        // sixteen fields, in declaration order.
        return "FileDownloadStatistics{" +
                "fid='" + fid + '\'' +
                ", fname='" + fname + '\'' +
                ", fsize='" + fsize + '\'' +
                ", biz='" + biz + '\'' +
                ", dltype='" + dltype + '\'' +
                ", stat='" + stat + '\'' +
                ", dtime='" + dtime + '\'' +
                ", errcode='" + errcode + '\'' +
                ", errorinfo='" + errorinfo + '\'' +
                ", loginfo='" + loginfo + '\'' +
                ", redirectIp='" + redirectIp + '\'' +
                ", redirectnum='" + redirectnum + '\'' +
                ", redirecttime='" + redirecttime + '\'' +
                ", ismanual='" + ismanual + '\'' +
                ", avgspeed='" + avgspeed + '\'' +
                ", ishttpdns='" + ishttpdns + '\'' +
                '}';
    }
}
