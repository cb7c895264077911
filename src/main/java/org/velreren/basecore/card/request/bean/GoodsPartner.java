package org.velreren.basecore.card.request.bean;

/**
 * Answer of the partner (payment channel) query: the answer code and message, and the partner
 * with its order number.
 */
public class GoodsPartner {

    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public String partner;
        public String partner_order_no;
    }
}
