package com.velreren.video.child.model;

import java.io.Serializable;

public class SNSType implements Serializable {

    private static final long serialVersionUID = 1559865917059201129L;
    public enum SNSLOGIN_TYPE {
            /**
             * The numeric values are not in order, XIAOMI is 30. Map by getValue rather than by
             * ordinal.
             */
            QIYI(0), BAIDU(1), SINA(2), RENREN(3), QQ(4), ZHIFUBAO(5), KAIXIN(6), XIAOMI(30);
        private int value = 0;

        SNSLOGIN_TYPE(int value) {    //    必须是private的，否则编译错误
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    public enum SNSBIND_TYPE {
        /**
         * The ordinals follow declaration order, so reordering these entries changes any stored
         * bind_type.
         */
        QIYI,SINA,QZONE,QWEIBO, RENREN,KAIXIN, BAIDU;
    }
    public int login_type;
    public int bind_type;
    public String share_name;
    public String config_name;
    /** Set when the login goes through scanning a QR code rather than the third party's own page. */
    public boolean isQrScanType;

}
