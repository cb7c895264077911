/*
 * Plain serializable holder of cashier fields: a product list, a pay-type list that starts null,
 * platform and ot strings, and description texts with a mobile H5 URL. It has no logic.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.payment.paytype.models.PayType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QiDouTelPayCashierInfo extends PayBaseModel implements Serializable {
    public String code = "";
    public String platform = "";
    public String ot = "";
    public ArrayList<QiDouProduct> products;
    public List<PayType> qdPayTypes = null;
    public String product_description = "";
    public String mobile_description = "";
    public String mobile_h5url = "";
}
