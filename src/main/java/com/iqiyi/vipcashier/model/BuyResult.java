package com.iqiyi.vipcashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * Answer to a purchase: the reply code and message, and the bought product's name, the fee paid
 * (in fen) and the new deadline.
 */
public class BuyResult extends PayBaseModel {
    public String code;
    public String message;
    public String productName;
    public int realFee;
    public String deadline;
}
