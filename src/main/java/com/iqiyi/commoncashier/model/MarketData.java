package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers shown on the pay result page: the server's code and message, and the offers in order.
 * markets is never null; parsers clear and refill it.
 */
public class MarketData extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public List<MarketItem> markets = new ArrayList<>();
}
