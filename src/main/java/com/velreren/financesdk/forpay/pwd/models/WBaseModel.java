/*
 * Generic response model holding only the server code and message, both defaulting to empty
 * strings.
 */
package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

public class WBaseModel extends PayBaseModel {
    public String code = "";
    public String msg = "";
}
