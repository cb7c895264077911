/*
 * Carries a cashier payment result between Android components as a Parcelable and turns it into
 * the public CashierPayResult. writeToParcel and the private Parcel constructor move the same
 * twenty string fields in the same order, followed by the inherited data string. CREATOR connects
 * that constructor to Android's parceling. generatePayResult copies fields into a fresh
 * CashierPayResult, and the remaining methods are plain accessors.
 */
package com.iqiyi.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.basepay.parser.PayBaseModel;

import org.velreren.android.video.pay.common.models.CashierPayResult;

public class CashierPayResultInternal extends PayBaseModel implements Parcelable {
    /**
     * Android finds this creator through the static field named CREATOR when it rebuilds the
     * object from a Parcel; createFromParcel delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<CashierPayResultInternal> CREATOR = new Parcelable.Creator<CashierPayResultInternal>() {
        public CashierPayResultInternal createFromParcel(Parcel in) {
            return new CashierPayResultInternal(in);
        }

        // Only allocates an array of nulls of the given size, as the Parcelable.Creator contract
        // requires.
        public CashierPayResultInternal[] newArray(int size) {
            return new CashierPayResultInternal[size];
        }
    };
    /**
     * bonus travels through the parcel, but generatePayResult does not copy it.
     */
    public String bonus = "";
    private String code = "";
    private String create_time = "";
    private String extra_common_param = "";
    private String fee = "";
    /**
     * isFreeDut, is_fp_open and is_pwd_set are neither written to the parcel nor copied by
     * generatePayResult; is_fp_open and is_pwd_set start false by Java default.
     */
    public boolean isFreeDut = false;
    public boolean isShowResultPage;
    public boolean is_fp_open;
    public boolean is_pwd_set;
    private String message = "";
    public String mobile = "";
    private String order_code = "";
    private String order_status = "";
    private String partner = "";
    public String partner_order_no = "";
    private String pay_time = "";
    private String pay_type = "";
    private String pid = "";
    private String real_fee = "";
    private String service_id = "";
    private String subject = "";
    private String trade_code = "";
    private String uid = "";
    private String update_time = "";

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every string field empty and every boolean false until setters or the public fields
     * fill them.
     */
    public CashierPayResultInternal() {
    }

    /**
     * Builds a new CashierPayResult field by field from this object, including isShowResultPage;
     * bonus, the data string and the other three boolean flags are not copied.
     */
    public CashierPayResult generatePayResult() {
        CashierPayResult ret = new CashierPayResult();
        ret.code = this.code;
        ret.message = this.message;
        ret.uid = this.uid;
        ret.service_id = this.service_id;
        ret.subject = this.subject;
        ret.pid = this.pid;
        ret.pay_time = this.pay_time;
        ret.order_code = this.order_code;
        ret.order_status = this.order_status;
        ret.fee = this.fee;
        ret.update_time = this.update_time;
        ret.extra_common_param = this.extra_common_param;
        ret.pay_type = this.pay_type;
        ret.trade_code = this.trade_code;
        ret.create_time = this.create_time;
        ret.real_fee = this.real_fee;
        ret.partner = this.partner;
        ret.partner_order_no = this.partner_order_no;
        ret.mobile = this.mobile;
        ret.isShowResultPage = this.isShowResultPage;
        return ret;
    }

    /**
     * Writes the twenty strings in a fixed order that the Parcel constructor reads back one for
     * one; adding, removing or reordering a write without the matching read shifts every later
     * value into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.uid);
        dest.writeString(this.service_id);
        dest.writeString(this.subject);
        dest.writeString(this.pid);
        dest.writeString(this.pay_time);
        dest.writeString(this.order_code);
        dest.writeString(this.order_status);
        dest.writeString(this.fee);
        dest.writeString(this.bonus);
        dest.writeString(this.update_time);
        dest.writeString(this.extra_common_param);
        dest.writeString(this.pay_type);
        dest.writeString(this.trade_code);
        dest.writeString(this.create_time);
        dest.writeString(this.real_fee);
        dest.writeString(this.partner);
        dest.writeString(this.partner_order_no);
        dest.writeString(this.mobile);
        // The inherited data string goes last, so it must also be read last.
        dest.writeString(getDataString());
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Field initializers run before
     * this body, so fields not read here, such as isFreeDut, keep their initial values.
     */
    private CashierPayResultInternal(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.uid = in.readString();
        this.service_id = in.readString();
        this.subject = in.readString();
        this.pid = in.readString();
        this.pay_time = in.readString();
        this.order_code = in.readString();
        this.order_status = in.readString();
        this.fee = in.readString();
        this.bonus = in.readString();
        this.update_time = in.readString();
        this.extra_common_param = in.readString();
        this.pay_type = in.readString();
        this.trade_code = in.readString();
        this.create_time = in.readString();
        this.real_fee = in.readString();
        this.partner = in.readString();
        this.partner_order_no = in.readString();
        this.mobile = in.readString();
        // Restores the data string through the inherited setter, matching the final write.
        setDataString(in.readString());
    }

    public String getBonus() {
        return this.bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getExtra_common_param() {
        return this.extra_common_param;
    }

    public void setExtra_common_param(String extra_common_param) {
        this.extra_common_param = extra_common_param;
    }

    public String getFee() {
        return this.fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrder_code() {
        return this.order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getOrder_status() {
        return this.order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPartner() {
        return this.partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPartner_order_no() {
        return this.partner_order_no;
    }

    public void setPartner_order_no(String partner_order_no) {
        this.partner_order_no = partner_order_no;
    }

    public String getPay_time() {
        return this.pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_type() {
        return this.pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPid() {
        return this.pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReal_fee() {
        return this.real_fee;
    }

    public void setReal_fee(String real_fee) {
        this.real_fee = real_fee;
    }

    /**
     * The result text is not a field of its own: it is the inherited data string, the same value
     * written last to the parcel.
     */
    public String getResult() {
        return getDataString();
    }

    /**
     * Replaces that data string, and the new value is what writeToParcel sends next.
     */
    public void setResult(String result) {
        setDataString(result);
    }

    public String getService_id() {
        return this.service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /**
     * Only a setter exists; the flag is read through the public field or carried over by
     * generatePayResult.
     */
    public void setShowResultPage(boolean isShowResultPage) {
        this.isShowResultPage = isShowResultPage;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTrade_code() {
        return this.trade_code;
    }

    public void setTrade_code(String trade_code) {
        this.trade_code = trade_code;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
