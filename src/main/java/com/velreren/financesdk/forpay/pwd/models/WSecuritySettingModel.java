/*
 * Holds one security-settings response: top-level code and msg plus user fields, filled by
 * `WSecuritySettingParser`. Field defaults remain only when the response has no data object.
 */
package com.velreren.financesdk.forpay.pwd.models;

import com.velreren.financesdk.forpay.base.parser.PayBaseModel;

public class WSecuritySettingModel extends PayBaseModel {

    public String phone = "";
    public String cardId = "";
    public String real_name = "";
    public String real_info = "0";
    public boolean password_set;
    public String msg;
    public String code;

}
