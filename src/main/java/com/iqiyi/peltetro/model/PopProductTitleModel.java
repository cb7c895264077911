/*
 * Title block for a product card: main and sub titles, marketing tags, recent purchase records, a
 * link and a background image.
 */
package com.iqiyi.peltetro.model;

import java.util.List;

public class PopProductTitleModel extends MarketBaseModel {
    public String title;     //主标题
    public String subtitle;  //副标题
    public List<MarkTag> markTagList; //营销标签
    public List<VipPurchaseRecord> purchaseRecords; //600万人正在开通 最新的100条
    public String titleUrlType; //主副标题运营位类型
    public String url;
    public String contentPosterUrl;//套餐卡片背景
}
