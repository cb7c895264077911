/*
 * Holds user VIP state: status and expire as ints, deadline and superscript texts, image and text
 * banner lists, validity flags, a subtitle link and isVipUser as a string.
 */
package com.iqiyi.peltetro.model;

import payment.cashier2.BannerModel;

import java.util.List;

//用户信息
public class UserModel extends MarketBaseModel {


    public int status;

    public int expire;

    public String vipDeadline;
    public String vipSuperscript;

    public List<BannerModel> imgResource;
    public List<BannerModel> textResource;


    public boolean isValidVip;

    public boolean isHasMoreVip;
    public String subTitle;
    public String subTitleUrl;


    public String isVipUser;
}
