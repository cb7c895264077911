/*
 * Serializable purchase-page model grouping a content info, a nested QiyiComBuyData, and lists of
 * user rights and purchase entries. Each nested type carries plain public fields and a toString
 * used for logging. The two lists are transient, so Java serialization drops them and a
 * deserialized copy has them as null.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.List;

public class BuyCommonData implements Serializable {


    public ContentInfo contentInfo;

    /**
     * 包年观影权益列表
     * 视频观影券包年观影权益列表信息：userRights
     * 视频观影券包年权益对象：UserRight {
     *                      usable:Integer(是否可用 0:不可 1:可用)
     *                      info:String
     *                      exchange:String(金额信息，提示高亮)
     *                      exchangeType:Integer(金额权益类型 0:兑换 1:可抵扣)
     *                      url:String(单视频兑观影券对应接口url)
     *                      rightsType:Integer
     *                      imgUrl:String
     *                      }
     */
    public transient List<UserRight> userRights;

    /**
     * 包年观影列表
     * 视频观影券包年观影列表信息：purchases
     * 视频观影券包年观影对象：Purchase {
     *                      info:String(观影券标题信息)
     *                      copyWriting :String(观影券文案)
     *                      type :Integer(对应服务端的权益类型)
     *                      url:String(跳转地址)
     *                      imgUrl:String(背景图url)
     *                      }
     */
    public transient List<Purchase> purchases;

    /**
     * Element type of userRights; the class has no parsing logic, so every field is filled from
     * outside and ints stay 0 until set.
     */
    public static class UserRight implements Serializable {

        /**
         * 权益对象
         */
        public int usable;
        public String info;
        public String exchange;
        public int exchangeType;
        public String url;
        //权益类型
        public int rightsType;
        //对应权益icon url
        public String imgUrl;


        /**
         * Prints every field in declaration order; the outer toString reaches it through the
         * list's own toString.
         */
        @Override
        public String toString() {
            return "UserRight{" +
                    "usable=" + usable +
                    ", info='" + info + '\'' +
                    ", exchange='" + exchange + '\'' +
                    ", exchangeType=" + exchangeType +
                    ", url='" + url + '\'' +
                    ", rightsType=" + rightsType +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }

    /**
     * Element type of purchases; like UserRight it is Serializable, but instances held only in the
     * transient list are not written out.
     */
    public static class Purchase implements Serializable {

        /**
         * 购买对象类
         */
        public String info;
        public String copyWriting;
        public int type;
        public String url;
        public String imgUrl;

        @Override
        public String toString() {
            return "Purchase{" +
                    "info='" + info + '\'' +
                    ", copyWriting='" + copyWriting + '\'' +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }

    /**
     * Wraps a single info string; unlike the lists, it is written out with the outer object.
     */
    public static class ContentInfo implements Serializable {
        public String info;

        @Override
        public String toString() {
            return "ContentInfo{" +
                    "info='" + info + '\'' +
                    '}';
        }
    }

    /**
     * 请求返回的qiyiComBuyInfo中包含的数据对象
     */
    private QiyiComBuyData qiyiComBuyData;

    /**
     * Nothing in this class sets the value, so it stays null until setQiyiComBuyData is called.
     */
    public QiyiComBuyData getQiyiComBuyData() {
        return qiyiComBuyData;
    }

    public void setQiyiComBuyData(QiyiComBuyData qiyiComBuyData) {
        this.qiyiComBuyData = qiyiComBuyData;
    }

    /**
     * Includes the transient lists, so logging a deserialized copy prints them as null.
     */
    @Override
    public String toString() {
        return "BuyCommonData{" +
                "qiyiComBuyData=" + qiyiComBuyData +
                ", contentInfo=" + contentInfo +
                ", userRights=" + userRights +
                ", purchases=" + purchases +
                '}';
    }
}
