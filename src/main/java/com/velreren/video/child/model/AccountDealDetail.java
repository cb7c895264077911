package com.velreren.video.child.model;

/**
 * One ticket order of the deal detail list: subject, creation time, fee, status (1, 2 or other)
 * and the server's total order count (the same on every record of a reply).
 */
public class AccountDealDetail {

    private String paySubject;
    private String createTime;
    private int fee;
    private int status;
    private int totalCount;

    public String getPaySubject() { return paySubject; }

    public void setPaySubject(String paySubject) { this.paySubject = paySubject; }

    public String getCreateTime() { return createTime; }

    public void setCreateTime(String createTime) { this.createTime = createTime; }

    public int getFee() { return fee; }

    public void setFee(int fee) { this.fee = fee; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public int getTotalCount() { return totalCount; }

    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
}
