/*
 * Holds the ad space response: code, message, display flag, picture link and ad cards. markets
 * starts as an empty list, so isEmpty checks work on a fresh model.
 */
package com.iqiyi.pay.common.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.ArrayList;
import java.util.List;

public class PayResultAdSpaceModel  extends PayBaseModel {
    public String code = "";
    public String msg = "";
    public String picLink;
    public boolean display;
    public List<PayResultAdSpaceItemModel> markets = new ArrayList<>();
}
