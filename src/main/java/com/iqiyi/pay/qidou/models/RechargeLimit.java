/*
 * Recharge amount bounds; both stay -1 until parsed from a response.
 */
package com.iqiyi.pay.qidou.models;

import java.io.Serializable;

public class RechargeLimit implements Serializable {
    public int minLimit = -1;
    public int maxLimit = -1;
}
