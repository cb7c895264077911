package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * One product offered by the buy panel: product id, service and code, name and type, the period
 * it runs, the prices in fen (price, original, VIP, discount, half price) and the pay page URL.
 */
public class BuyData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String pid = "";
    public String serviceCode = "";
    public String code = "";
    public String name = "";
    public int type;
    public int packageType;
    public String period = "";
    public String periodUnit = "";
    public int price;
    public int originPrice;
    public int vipPrice;
    public int discountPrice;
    public int halfPrice;
    public String payUrl = "";
}
