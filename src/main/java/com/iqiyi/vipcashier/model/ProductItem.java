package com.iqiyi.vipcashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * One product of the float layer's lists. Plain field holder; any field the parser leaves unset
 * keeps its default.
 */
public class ProductItem extends PayBaseModel {
    public String productId;
    public String productCode;
    public String productType;
    public int amount;
    public int kindId;
    public boolean selected;
}
