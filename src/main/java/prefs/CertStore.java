package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences the device id's certificate content is kept in, apart from the id store's own
 * values.
 */
public class CertStore {

    private static final String PREFS_NAME = "cert_store";

    private static volatile CertStore instance;

    private final SharedPreferences prefs;

    private CertStore(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CertStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CertStore.class) {
                if (instance == null) {
                    instance = new CertStore(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
