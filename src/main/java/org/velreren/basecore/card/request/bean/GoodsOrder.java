package org.velreren.basecore.card.request.bean;

/**
 * One ordered goods item: picture, title, count, prices and fees as sent, item id and link.
 */
public class GoodsOrder {

    public String picPath;
    public String itemFee;
    public int num;
    public String title;
    public String price;
    public String realItemFee;
    public String originPrice;
    public String itemId;
    public String href;
}
