package org.velreren.android.video.pay.models;

import java.util.ArrayList;

/**
 * The direct-buy order's data: its service code and order type, the price, the order detail and
 * the pay types it can be paid with.
 */
public class OrderInfo2 {
    public String serviceCode = "";
    /** "0", "1" or "2": the kind of order page. */
    public String orderType = "";
    public PriceDiscount priceInfo;
    public OrderDetail orderDetail;
    public ArrayList<OrderItem> payTypes;
}
