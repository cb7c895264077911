package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * One cover of the rate trial offer: its code, statistics fields, texts and the link it opens.
 */
public class RateSolveViaCover implements Serializable {

    private String code;
    private String fc;
    private String fv;
    private String rPage;
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
    private String text6;
    private String vipProduct;
    private String pelteTroType;
    private String autoRenew;
    private String type;
    private String url;
    private String marketExtendContent;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public void setFv(String fv) {
        this.fv = fv;
    }

    public void setRPage(String rPage) {
        this.rPage = rPage;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public void setVipProduct(String vipProduct) {
        this.vipProduct = vipProduct;
    }

    public void setPelteTroType(String pelteTroType) {
        this.pelteTroType = pelteTroType;
    }

    public void setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMarketExtendContent(String marketExtendContent) {
        this.marketExtendContent = marketExtendContent;
    }
}
