/*
 * Holds the strings for a credit-card promotion: title, description, button text, and the link,
 * icon and background URLs. Each field starts as the empty string, so a getter returns null only
 * if a setter was given null. Getters and setters use snake_case names such as getLink_url, while
 * the fields themselves are camelCase.
 */
package com.velreren.financesdk.forpay.bankcard.models;

public class WBankCreditCardAdModel {
    private String title = "";
    //跳转取值
    private String linkUrl = "";
    //图标取值
    private String iconUrl = "";
    private String desc = "";
    private String buttonDesc = "";
    //背景取值
    private String bgUrl = "";

    public String getBg_url() {
        return bgUrl;
    }

    public void setBg_url(String bg_url) {
        bgUrl = bg_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_url() {
        return linkUrl;
    }

    public void setLink_url(String link_url) {
        linkUrl = link_url;
    }

    public String getIcon_url() {
        return iconUrl;
    }

    public void setIcon_url(String icon_url) {
        iconUrl = icon_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButton_desc() {
        return buttonDesc;
    }

    public void setButton_desc(String button_desc) {
        buttonDesc = button_desc;
    }
}
