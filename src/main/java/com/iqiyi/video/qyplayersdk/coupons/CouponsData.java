package com.iqiyi.video.qyplayersdk.coupons;

import java.util.Date;

/**
 * A VIP coupon offer shown in the player, as CouponsUtils reads it from the coupon interface:
 * texts and link, amount, the codes of the interface, strategy and cover it came from, the
 * pay page parameters (fc, fv, auto-renew) and its validity. The album id is not part of the
 * coupon response; it stays empty, and callers then use the album they play.
 */
public class CouponsData {

    public String rpage;
    public String marketExtendContent;
    public String pelteTroType;
    private String respCode;
    private String couponsInterfaceCode;
    private String strategyCode;
    private String coverCode;
    private String text;
    private String text2;
    private String text3;
    private String fc;
    private String fv;
    private Date updateTime;
    private String url;
    private int type;
    private String amount;
    private String vipPayAutoRenew;
    private Date validDate;
    private String aid;

    public String getCouponsInterfaceCode() {
        return couponsInterfaceCode;
    }

    public String getFc() {
        return fc;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getStrategyCode() {
        return strategyCode;
    }

    public String getCoverCode() {
        return coverCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getVipPayAutoRenew() {
        return vipPayAutoRenew;
    }

    public String getUrl() {
        return url;
    }

    public String getFv() {
        return fv;
    }

    public String getText2() {
        return text2;
    }

    public String getText3() {
        return text3;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getRespCode() {
        return respCode;
    }

    public Date getValidDate() {
        return validDate;
    }

    public String getAid() {
        return aid;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setCouponsInterfaceCode(String couponsInterfaceCode) {
        this.couponsInterfaceCode = couponsInterfaceCode;
    }

    public void setStrategyCode(String strategyCode) {
        this.strategyCode = strategyCode;
    }

    public void setCoverCode(String coverCode) {
        this.coverCode = coverCode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public void setFv(String fv) {
        this.fv = fv;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setVipPayAutoRenew(String vipPayAutoRenew) {
        this.vipPayAutoRenew = vipPayAutoRenew;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }
}
