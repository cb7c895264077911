package com.iqiyi.pay.vip.constants;

/**
 * The status codes run from 50000 to 50003; PAY_RESULT_STATUS is the key under which one of them
 * is passed.
 */
public class VipPayResultStatus {
    private VipPayResultStatus() { }

    public static final String PAY_RESULT_STATUS = "PAY_RESULT_STATUS"; //Pay result status
    public static final int PAY_RESULT_STATUS_SUCCESS = 50000; //Pay success .
    public static final int PAY_RESULT_STATUS_TIMEOUT = 50001; //Pay timeout. The result page will show a doubt icon.
    public static final int PAY_RESULT_STATUS_CANCEL = 50002; //Pay has been canceled.
    public static final int PAY_RESULT_STATUS_TIMEOUTPAY = 50003; //Pay success after timeout; with pay success icon

    public static final String PAY_RESULT_DATA = "PAY_RESULT_DATA";
}
