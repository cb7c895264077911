/*
 * Holds a bundle add-on response: codes and messages, main and sub sku upgrade days, vip type,
 * mode, skuId, button texts and tips, an act code and a float image.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class VipPayBundleModel extends PayBaseModel {

    public String code;
    public String msg;
    public String message;
    public Integer mainSkuUpgradeDays;
    public Integer subSkuUpgradeDays;
    public Integer vipType;
    public String mode;
    public String skuId;
    public String addBtnText1;
    public String addBtnText2;
    public String noAddBtnText1;
    public String noAddBtnText2;
    public String addBtnTips;
    public String actCode;
    public String floatImg;
}
