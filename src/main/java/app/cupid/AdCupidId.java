package app.cupid;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public class AdCupidId {
    public static String getCupidId() {
        Context ctx = QyContext.getAppContext();
        String adCupidId = SharedPrefs.getDefaultString(ctx, "", "");
        long cupidIdOutputTimestamp = SharedPrefs.getDefaultLong(ctx, "AD_CUPID_TIMESTAMP", 0);

        // 超过3天或时间异常则清空
        if (!TextUtils.isEmpty(adCupidId) && 0 != cupidIdOutputTimestamp) {
            long currentTimeMs = System.currentTimeMillis();
            long diffDays = (currentTimeMs - cupidIdOutputTimestamp)/(1000 * 3600 * 24);
            if (diffDays >= 3 || diffDays < 0) {
                adCupidId = "";
                SharedPrefs.unsetDefaultBoolean(ctx, "");
                SharedPrefs.unsetDefaultBoolean(ctx, "AD_CUPID_TIMESTAMP");
            }
        }
        return adCupidId;
    }

    /**
     * Keeps the cupid id a page hands over, with the time it was given, under the keys that
     * getCupidId reads (it drops the id again after three days). An empty id is not kept.
     */
    public static void setFv(String fv) {
        if (TextUtils.isEmpty(fv)) {
            return;
        }
        Context ctx = QyContext.getAppContext();
        SharedPrefs.putDefaultString(ctx, "", fv);
        SharedPrefs.putDefaultLong(ctx, "AD_CUPID_TIMESTAMP", System.currentTimeMillis());
    }
}
