/*
 * Stores a non-empty VIP fc value in shared preferences together with its save time in
 * milliseconds, both through the context held by AppContextHolder; empty values are ignored.
 */
package app.activity;

import android.text.TextUtils;

import paycontext.AppContextHolder;
import com.iqiyi.basepay.util.SharedPreferencesUtil;

public class VipFcUtil {
    public static final String VIP_FC_KEY = "VIP_FC";

    public static final String VIP_FC_TIMESTAMP_KEY = "VIP_FC_TIMESTAMP";
    public static void saveVipFc(String vipfc){
        if(!TextUtils.isEmpty(vipfc)) {
            SharedPreferencesUtil.save(AppContextHolder.getInstance().activity, VIP_FC_KEY, vipfc, true);
            SharedPreferencesUtil.save(AppContextHolder.getInstance().activity, VIP_FC_TIMESTAMP_KEY, ""+System.currentTimeMillis(), true);
        }
    }

}
