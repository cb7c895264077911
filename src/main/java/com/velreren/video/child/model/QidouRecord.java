package com.velreren.video.child.model;

/**
 * One row of the Qidou account lists: a purchase (list type 0, an expense) or a recharge order
 * (list type 1, an income), with the list's total count that the page uses for paging.
 */
public class QidouRecord {
    private String name;
    private String time;
    private int fee;
    private int status;
    private int total;
    private int listType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /** The record's kind is the list it came from: 0 purchases (expense), otherwise recharges (income). */
    public int getType() {
        return listType;
    }
}
