/*
 * Eagerly created singleton, reached through the public static instance field, that requests SMS
 * verification codes through RenvaNoManager and builds a cached QC005 string.
 */
package com.velreren.video.child.user;

import android.content.Context;

import app.passport.finger.RenvaNoManager;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.Random;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;

public class AccountUtil {

    String simpleName = AccountUtil.class.getSimpleName();


    public static AccountUtil instance = new AccountUtil();
    private String qc005Value;
    private boolean userApproved = true; // 默认为已认证

    private AccountUtil() {
    }

    /**
     * 获得验证码
     */
    public void getPhoneVcode(Context context, String phoneNum, int type, String areacode, String ptid, final
    ResultBack vcodeBack) {
        // The result reaches vcodeBack through a NegativeClickListener that wraps this instance,
        // the callback and the context; the third argument to getSmsCode is always an empty
        // string.
        RenvaNoManager.getInstance().getSmsCode(type, phoneNum, "", new NegativeClickListener(this, vcodeBack,
                context));
    }

    /**
     * 获取qc005，首次调用时由IMEI和随机数生成
     */
    public String getQC005() {
        // Built once per instance and then reused: the encoded IMEI followed by an unpadded random
        // number from 0 to 999999, e.g. "abc" and 4821 give "abc4821".
        if (qc005Value == null) {
            qc005Value = StringUtils.encoding(QyContext.getIMEI(CartoonGlobalContext.getAppContext())) + new Random
                    ().nextInt(1000000);
        }
        return qc005Value;
    }

    public boolean isUserApproved() {
        return userApproved;
    }

    public static interface ResultBack {
        void onNeedVcode(String message);

        void succBack(Object clz);

        void failBack(String msg);
    }
}
