/*
 * Plain holder of a count and a long period, with no logic.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class ShortRetainPeriod extends PayBaseModel {
    public int showCnt;
    public long period;
}
