package oaidstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the last OAID read from each source (the Huawei service, the Honor service, the
 * identifier SDK), one entry a source, so that the values of the sources can be compared later.
 * An empty value is not stored.
 */
public class OaidSaver {

    private static final String SP_NAME = "oaid_saver";
    private static final String KEY_HUAWEI = "huawei_oaid";
    private static final String KEY_HIHONOR = "hihonor_oaid";
    private static final String KEY_SDK = "sdk_oaid";

    private static final OaidSaver INSTANCE = new OaidSaver();

    private OaidSaver() {
    }

    public static OaidSaver getInstance() {
        return INSTANCE;
    }

    public void saveHuaweiOaid(Context context, String oaid) {
        save(context, KEY_HUAWEI, oaid);
    }

    public void saveHiHonorOaid(Context context, String oaid) {
        save(context, KEY_HIHONOR, oaid);
    }

    public void saveSdkOaid(Context context, String oaid) {
        save(context, KEY_SDK, oaid);
    }

    private void save(Context context, String key, String oaid) {
        if (context == null || TextUtils.isEmpty(oaid)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, oaid).apply();
    }
}
