package com.mob.secverify.model;

public class VerifyRecord {
    private String type;
    private String method;
    private int resCode;
    private String resDesc;
    private int innerCode;
    private String innerDesc;
    private long time;
    private long costTime;
    private long stepTime;
    private boolean isCache;
    private boolean removeTelcom;
    private String appId;
    private boolean isError;
    private String operator;
    private String cdnInfo;
    private boolean    isCdn;
    private Integer    auto;
    private String     pmask;
    private boolean    isFirstPre = false;

    public VerifyRecord(String type,String method){
        this.type = type;
        this.method = method;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getType() {
        return type;
    }

    public String getMethod() {
        return method;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }

    public int getInnerCode() {
        return innerCode;
    }

    public String getInnerDesc() {
        return innerDesc;
    }

    public long getTime() {
        return time;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getStepTime() {
        return stepTime;
    }

    public boolean isCache() {
        return isCache;
    }

    public boolean isRemoveTelcom() {
        return removeTelcom;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isCdn() {
        return isCdn;
    }

    public String getOperator() {
        return operator;
    }


    public Integer getAuto() {
        return auto;
    }

    public String getPmask() {
        return pmask;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setInnerCode(int innerCode) {
        this.innerCode = innerCode;
    }


    public void setStepTime(long stepTime) {
        this.stepTime = stepTime;
    }

    public void setInnerDesc(String innerDesc) {
        this.innerDesc = innerDesc;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }


    public void setPmask(String pmask) {
        this.pmask = pmask;
    }


    public void setAuto(Integer auto) {
        this.auto = auto;
    }


    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public void setCdnInfo(String cdnInfo) {
        this.cdnInfo = cdnInfo;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setIsError(boolean error) {
        isError = error;
    }

    public void setIsCdn(boolean cdn) {
        isCdn = cdn;
    }


    public boolean isFirstPre() {
        return isFirstPre;
    }

}
