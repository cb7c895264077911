/*
 * Holds one purchase option for a video, with prices as ints and the other attributes as strings,
 * so it can travel between Android components as a Parcel or through Java serialization.
 * writeToParcel and the Parcel constructor handle the same thirteen fields in the same order.
 * CREATOR is the object Android uses to rebuild instances from a Parcel.
 */
package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CardVideoBuyData implements Parcelable, Serializable {
    /**
     * A fixed serialVersionUID means Java serialization compares streams against this value rather
     * than one computed from the class shape.
     */
    private static final long serialVersionUID = -5159933223993406868L;

    public String code;
    public int price;
    public int originPrice;
    public int halfPrice;
    public int type; //"buyVideoType":0,//1--单期业务 2--包季业务
    public String payUrl;
    public String name;
    public String period;
    public String periodUnit;
    public String pid;
    public String serviceCode; //付费产品的编码
    public int discountPrice;//原价和促销价格只差, 若无则为0或负数

    public String fr;//vip页面的fc，页面来源的统计参数

    @Override
    public String toString() {
        return "CardVideoBuyData{" +
                "code='" + code + '\'' +
                ", price=" + price +
                ", originPrice=" + originPrice +
                ", halfPrice=" + halfPrice +
                ", type=" + type +
                ", payUrl='" + payUrl + '\'' +
                ", name='" + name + '\'' +
                ", period='" + period + '\'' +
                ", periodUnit='" + periodUnit + '\'' +
                ", pid='" + pid + '\'' +
                ", serviceCode='" + serviceCode + '\'' +
                ", discountPrice=" + discountPrice +
                "" + fr + '\'' +
                '}';
    }

    /**
     * Android looks up a static field named CREATOR on each Parcelable class, so this field's name
     * and type must stay as they are.
     */
    public static final Parcelable.Creator<CardVideoBuyData> CREATOR = new BuyDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Adding,
        // removing or moving one field on only one side shifts every later read onto the wrong
        // value.
        dest.writeString(this.code);
        dest.writeInt(this.price);
        dest.writeInt(this.originPrice);
        dest.writeInt(this.halfPrice);
        dest.writeInt(this.type);
        dest.writeString(this.payUrl);
        dest.writeString(this.name);
        dest.writeString(this.period);
        dest.writeString(this.periodUnit);
        dest.writeString(this.pid);
        dest.writeString(this.serviceCode);
        dest.writeInt(this.discountPrice);
        dest.writeString(this.fr);
    }

    public CardVideoBuyData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: code, the four ints, six
     * strings, discountPrice, then fr.
     */
    protected CardVideoBuyData(Parcel in) {
        this.code = in.readString();
        this.price = in.readInt();
        this.originPrice = in.readInt();
        this.halfPrice = in.readInt();
        this.type = in.readInt();
        this.payUrl = in.readString();
        this.name = in.readString();
        this.period = in.readString();
        this.periodUnit = in.readString();
        this.pid = in.readString();
        this.serviceCode = in.readString();
        this.discountPrice = in.readInt();
        this.fr = in.readString();
    }

}
