package com.velreren.video.child.model;

/**
 * One order of the account's deal record, as IfaceDealDetailRecord reads it from the server's
 * "orders" list: subject, creation time, fee in fen, status (1, 2 or other), and the server's
 * total order count.
 */
public class AccountDealDetail {
    private String paySubject;
    private String createTime;
    private int fee;
    private int status;
    private int totalCount;

    public String getPaySubject() {
        return paySubject;
    }

    public void setPaySubject(String paySubject) {
        this.paySubject = paySubject;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
