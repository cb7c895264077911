/*
 * Holds one VIP tab: name, vip type, image and link, pid and store code, selected and unselected
 * titles, promotion, selection flags, and int start and end colors for the selected state and its
 * background.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class VipTab extends PayBaseModel {
    public String name;
    public String vipType;
    public String selectedImage;
    public String selectedImageRedirectUrl;
    public String pid;
    public String storeCode;
    public int selectedRightsType;
    public String selectedTitle;
    public String unselectedTitle;
    public String promotion;
    public boolean isSelected;
    public boolean isMoreVip = false;

    public int selectStartColor;
    public int selectEndColor;
    public String singleLogo = "";//单行的LOGO
    public String selectLine;
    public String topBack = "";
    public int selectBackStartColor;
    public int selectBackEndColor;
}
