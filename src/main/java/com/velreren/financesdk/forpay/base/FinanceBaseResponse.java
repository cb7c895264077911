/*
 * Generic reply envelope with code, messages, a typed data payload and three display flags; the
 * strings start empty and data starts null.
 */
package com.velreren.financesdk.forpay.base;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

public class FinanceBaseResponse<T> extends FinanceBaseModel {
    public String code = "";
    public String msg = "";
    public String message = "";
    public T data;

    public String is_window_fold = "";
    public String is_wipe_input = "";
    public String error_layout = "";
}
