package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class VipTitle extends PayBaseModel {

    public String name;
    public String vipType;
    public String pid;
    public String selectedTitle;
    public String unselectedTitle;
    public String topBack;
    public boolean isHasMore;
    /** The tab shown as chosen in the vip title strip (the strip's adapter keeps it). */
    public boolean isSelected;

    public String storeCode;

    /**
     * Sub-tabs under this title; each element is a VipTab.
     */
    public List<VipTab> subTitleList;//这个内部是VipTab
}
