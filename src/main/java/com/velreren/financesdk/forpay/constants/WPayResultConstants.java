/*
 * Three int pay outcomes named fail, success and other: -1, 1 and 0.
 */
package com.velreren.financesdk.forpay.constants;

public class WPayResultConstants {

    private WPayResultConstants(){
    }

    public static final int W_PAY_RESULT_FAIL = -1;
    public static final int W_PAY_RESULT_SUCCESS = 1;
    public static final int W_PAY_RESULT_OTHER = 0;

}
