/*
 * Holds the order code and integer status from an order query.
 */
package com.iqiyi.peltetro.pad;

import com.iqiyi.basepay.parser.PayBaseModel;

public class QueryOrder extends PayBaseModel {
    public String orderCode;
    public int status;
}
