/*
 * Row model for the pay result list: a viewtype, its payload models and a VIP type.
 */
package com.iqiyi.vipcashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class VipResultViewModel extends PayBaseModel {
    public int viewtype;
    public List<PayBaseModel> baseDataList;
    public String mViptype;
}
