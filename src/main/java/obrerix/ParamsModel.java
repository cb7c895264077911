/*
 * Holds payment-related string fields parsed from JSON plus an int status, and checks them with
 * static predicates. fromJson fills the string fields but not the status. isValid requires a
 * usable product, non-empty payType, isdcdu and qpdisSpe, and a status of 1 or 2. hasBalance
 * builds on isValid and adds a check on balance.
 */
package obrerix;

import android.text.TextUtils;

import app.traffic3.Logger2;

import org.json.JSONObject;

public class ParamsModel {

    private String product;
    private String productId;
    private String payType;
    private String isdcdu;
    private String qpdisSpe;
    private String balance;

    /**
     * Starts at -1, and fromJson never sets it. A parsed model fails isValid until setStatus(1) or
     * setStatus(2) is called.
     */
    private int status = -1;

    /**
     * Returns null for null input. Missing keys become "". Note the JSON keys "paytype" and
     * "qpdis_spe" differ in form from the field names.
     */
    public static ParamsModel fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ParamsModel model = new ParamsModel();
        model.setProduct(json.optString("product", ""));
        model.setProductId(json.optString("productId", ""));
        model.setPayType(json.optString("paytype", ""));
        model.setIsdcdu(json.optString("isdcdu", ""));
        model.setQpdisSpe(json.optString("qpdis_spe", ""));
        model.setBalance(json.optString("balance", ""));
        return model;
    }

    /**
     * Each rejection logs its reason. Checks run in order: product, then the three required
     * strings, then status.
     */
    public static boolean isValid(ParamsModel model) {
        if (model == null){
            return false;
        }
        // The string "0" and the literal text "null" count as missing product, just like an empty
        // string.
        if (TextUtils.isEmpty(model.product) || "0".equals(model.product) || "null".equals(model.product)) {
            Logger2.logMessage("ObreRix", "ParamsModel product not valid:" + model.product);
            return false;
        }
        if (TextUtils.isEmpty(model.payType) || TextUtils.isEmpty(model.isdcdu) || TextUtils.isEmpty(model.qpdisSpe)) {
            Logger2.logMessage("ObreRix", "ParamsModel has empty value");
            return false;
        }
        if (model.status == 1 || model.status == 2) {
            return true;
        }
        Logger2.logMessage("ObreRix", "ParamsModel.status is not valid:" + model.status);
        return false;
    }

    /**
     * Example: a valid model with balance "25" gives true. Balance "", "0" or "null" gives false,
     * as does any model failing isValid.
     */
    public static boolean hasBalance(ParamsModel model) {
        if (!isValid(model)) return false;
        String balance = model.getBalance();
        //不为空，不为0，不为 null
        return !TextUtils.isEmpty(balance) && !"0".equals(balance) && !"null".equals(balance);
    }

    public String getBalance() {
        return balance;
    }

    public String getIsdcdu() {
        return isdcdu;
    }

    public String getPayType() {
        return payType;
    }

    public String getProduct() {
        return product;
    }

    public String getQpdisSpe() {
        return qpdisSpe;
    }

    public int getStatus() {
        return status;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setIsdcdu(String isdcdu) {
        this.isdcdu = isdcdu;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQpdisSpe(String qpdisSpe) {
        this.qpdisSpe = qpdisSpe;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The balance appears under the label "banlance", which matters to anything that parses this
     * text.
     */
    @Override
    public String toString() {
        return "ParamsModel{" +
                "product='" + product + '\'' +
                ", productId='" + productId + '\'' +
                ", payType='" + payType + '\'' +
                ", isdcdu='" + isdcdu + '\'' +
                ", qpdisSpe='" + qpdisSpe + '\'' +
                ", banlance='" + balance + '\'' +
                ", status=" + status +
                '}';
    }
}
