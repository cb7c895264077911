/*
 * Holds data for a product pop-up: response code and messages, pop-up type, titles and button
 * text, account details, agreement texts with their item list, a scheme url and whether
 * authorization is allowed.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * 产品弹窗控制
 */
public class UnionProductModel extends PayBaseModel {

    public int popupType;
    public String code;
    public String msg;
    public String message;
    public String title;
    public String subTitle;
    public String buttonText;
    public String accountName;
    public String logoImage;
    public String accountIcon;
    public String accountId;

    public String preAgreementText;
    /**
     * Starts as an empty string, while preAgreementText starts null.
     */
    public String agreementAllText = "";
    public List<AgreementItem> itemList;
    public String schemeUrl;
    public String sCode;
    public boolean canAuthorize;

    public static class AgreementItem extends PayBaseModel {
        // 协议名称
        public String text;
        // 协议地址
        public String url;

    }
}
