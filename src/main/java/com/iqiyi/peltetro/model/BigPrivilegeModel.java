/*
 * Data holder for a large privilege card: title, subtitle, link, and a cover image with its own
 * click target.
 */
package com.iqiyi.peltetro.model;

public class BigPrivilegeModel extends MarketBaseModel {
    public String title;    //标题
    public String subtitle; //副标题
    public String url;
    public String imageUrl; //多泰封面图
    public String imageClickUrl; //封面图点击运营位
}
