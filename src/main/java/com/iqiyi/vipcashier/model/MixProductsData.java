/*
 * Plain data holder for a mix-products response: an id, vip type texts and the list of products.
 */
package com.iqiyi.vipcashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class MixProductsData extends PayBaseModel {
    public String pid;
    public String VipType;
    public String vipTypeName2;
    public String vipTypeSubTitle;


    public List<ProductItem> productList;
}
