/*
 * Persists identifier state under the iqid_v2 section of two key-value stores: cloud and fake
 * qyid, OAID upload records, fetch times and intervals, a certificate and a fetched aid. Setters
 * write the primary store, then the secondary. Strings count as missing when empty, and numbers
 * when zero or below. The certificate goes to CertStore and the secondary store instead. getValue
 * and putValue do the same two-store work for any section and key the caller names.
 */
package app.landeria;

import android.content.Context;
import android.text.TextUtils;

import app.storage.FilePropertiesStore;
import app.storage.KeyValueStore;
import app.storage.SharedPreferencesStore;
import passport.util.ExceptionLogger;
import logging.DebugLog;
import pay.crypto.CryptoFacade;
import prefs.CertStore;
import privacy.PrivacyApi2;

/**
 * Values are written to both stores; reads fall back to the secondary store
 * and copy a found value back into the primary one.
 */
public class IqidStore {
    /**
     * Read first by every getter except getCertContent, which uses CertStore in its place.
     */
    private static KeyValueStore primaryStore = new SharedPreferencesStore();
    /**
     * Fallback copy. getCertContent returns a value found here without copying it anywhere.
     */
    private static KeyValueStore secondaryStore = new FilePropertiesStore();

    /**
     * Only a stored 1 makes isNeedRefreshQyid return true; any other value is kept but reads as
     * false.
     */
    public static void setNeedRefreshQyid(Context context, int refreshFlag) {
        primaryStore.putInt2(context, "iqid_v2", "fetch_need_refresh_qyid", refreshFlag);
        secondaryStore.putInt2(context, "iqid_v2", "fetch_need_refresh_qyid", refreshFlag);
    }

    public static void setOemOaidInfo(Context context, String oemOaidInfo) {
        primaryStore.putString2(context, "iqid_v2", "oem_oaid_info", oemOaidInfo);
        secondaryStore.putString2(context, "iqid_v2", "oem_oaid_info", oemOaidInfo);
    }

    public static void setOaidSingleUploadTime(Context context, long uploadTime) {
        primaryStore.putLong2(context, "iqid_v2", "oaid_single_upload_time", uploadTime);
        secondaryStore.putLong2(context, "iqid_v2", "oaid_single_upload_time", uploadTime);
    }

    private static void saveFakeQyidPersist(Context context, String fakeQyid) {
        primaryStore.putString2(context, "iqid_v2", "persis_fake_qyid", fakeQyid);
        secondaryStore.putString2(context, "iqid_v2", "persis_fake_qyid", fakeQyid);
    }

    /**
     * Writes the marker "2" that isFirstGetOaid checks, so it returns false from then on.
     */
    public static void markFirstGetOaid(Context context) {
        primaryStore.putString2(context, "iqid_v2", "is_first_get_oaid", "2");
        secondaryStore.putString2(context, "iqid_v2", "is_first_get_oaid", "2");
    }

    /**
     * Wipes only the iqid_v2 section of both stores. The certificate held in CertStore is not
     * cleared here, and nor is anything putValue stored under other sections.
     */
    public static void clear(Context context) {
        primaryStore.clear3(context, "iqid_v2");
        secondaryStore.clear3(context, "iqid_v2");
    }

    public static String getCertContent(Context context) {
        try {
            // The key carries the package name, so each package has its own certificate entry.
            String key = "key_cert_content_" + context.getPackageName();
            String value = CertStore.getInstance(context).getString(key, "");
            if (DebugLog.isDebug()) {
                DebugLog.log("QyContext_IQSDK_PrefUtil", "getCertContent#bigSP:", value);
            }
            if (TextUtils.isEmpty(value)) {
                // Falls back to the secondary store, which saveCertContent also writes; the value
                // found there is not copied back into CertStore.
                value = secondaryStore.getString2(context, "iqid_v2", key, "");
            }
            return value;
        } catch (Throwable t) {
            ExceptionLogger.printStackTrace(t);
            return "";
        }
    }

    public static String getCloudIqid(Context context) {
        String value = primaryStore.getString2(context, "iqid_v2", "cloud_iqid", "");
        if (TextUtils.isEmpty(value)) {
            value = secondaryStore.getString2(context, "iqid_v2", "cloud_iqid", "");
            if (!TextUtils.isEmpty(value)) {
                primaryStore.putString2(context, "iqid_v2", "cloud_iqid", value);
            }
        }
        return value;
    }

    /**
     * Reads the primary store only, with no fallback; if the value is absent the result is the
     * empty string.
     */
    public static String getOaidCertCrc(Context context) {
        return primaryStore.getString2(context, "iqid_v2", "key_current_oaid_cert_crc", "");
    }

    public static String getFakeQyid(Context context) {
        String value = primaryStore.getString2(context, "iqid_v2", "fake_qyid", "");
        if (TextUtils.isEmpty(value)) {
            value = secondaryStore.getString2(context, "iqid_v2", "fake_qyid", "");
            if (!TextUtils.isEmpty(value)) {
                primaryStore.putString2(context, "iqid_v2", "fake_qyid", value);
            }
        }
        return value;
    }

    public static int getFetchIqidSecInterval(Context context) {
        int value = primaryStore.getInt2(context, "iqid_v2", "fetch_iqid_sec_interval", 0);
        // Zero or a negative value counts as missing. Example: primary holds 0 and secondary holds
        // 30, so 30 is returned and copied into primary. If secondary held -5, nothing is copied
        // and the final check turns it into 0.
        if (value <= 0) {
            value = secondaryStore.getInt2(context, "iqid_v2", "fetch_iqid_sec_interval", 0);
            if (value > 0) {
                primaryStore.putInt2(context, "iqid_v2", "fetch_iqid_sec_interval", value);
            }
        }
        if (value <= 0) {
            value = 0;
        }
        return value;
    }

    public static String getGoogleGaid(Context context) {
        String value = primaryStore.getString2(context, "iqid_v2", "google_gaid", "");
        if (TextUtils.isEmpty(value)) {
            value = secondaryStore.getString2(context, "iqid_v2", "google_gaid", "");
            if (!TextUtils.isEmpty(value)) {
                primaryStore.putString2(context, "iqid_v2", "google_gaid", value);
            }
        }
        return value;
    }

    public static long getLastFetchOaidCertTime(Context context) {
        // -1 is the absent default. Any value of 0 or less in primary sends the read to secondary.
        // If neither store holds a positive time, whatever secondary returned is given back, which
        // is -1 when the key is absent there too.
        long value = primaryStore.getLong2(context, "iqid_v2", "last_fetch_oaid_cert_time", -1L);
        if (value <= 0) {
            value = secondaryStore.getLong2(context, "iqid_v2", "last_fetch_oaid_cert_time", -1L);
            if (value > 0) {
                primaryStore.putLong2(context, "iqid_v2", "last_fetch_oaid_cert_time", value);
            }
        }
        return value;
    }

    public static long getLastFetchTime(Context context) {
        long value = primaryStore.getLong2(context, "iqid_v2", "last_fetch_time", -1L);
        if (value <= 0) {
            value = secondaryStore.getLong2(context, "iqid_v2", "last_fetch_time", -1L);
            if (value > 0) {
                primaryStore.putLong2(context, "iqid_v2", "last_fetch_time", value);
            }
        }
        return value;
    }

    public static String getLastUploadOaid(Context context) {
        String value = primaryStore.getString2(context, "iqid_v2", "last_upload_oaid", "");
        if (TextUtils.isEmpty(value)) {
            value = secondaryStore.getString2(context, "iqid_v2", "last_upload_oaid", "");
            if (!TextUtils.isEmpty(value)) {
                primaryStore.putString2(context, "iqid_v2", "last_upload_oaid", value);
            }
        }
        return value;
    }

    public static String getOemOaidInfo(Context context) {
        String value = primaryStore.getString2(context, "iqid_v2", "oem_oaid_info", "");
        if (TextUtils.isEmpty(value)) {
            value = secondaryStore.getString2(context, "iqid_v2", "oem_oaid_info", "");
            if (!TextUtils.isEmpty(value)) {
                primaryStore.putString2(context, "iqid_v2", "oem_oaid_info", value);
            }
        }
        return value;
    }

    public static long getOaidSingleUploadTime(Context context) {
        long value = primaryStore.getLong2(context, "iqid_v2", "oaid_single_upload_time", -1L);
        if (value <= 0) {
            value = secondaryStore.getLong2(context, "iqid_v2", "oaid_single_upload_time", -1L);
            if (value > 0) {
                primaryStore.putLong2(context, "iqid_v2", "oaid_single_upload_time", value);
            }
        }
        return value;
    }

    /**
     * Uses the same fallback and copy-back as the fixed-key getters, but for a section and key the
     * caller chooses.
     */
    public static String getValue(Context context, String section, String key) {
        String value = primaryStore.getString2(context, section, key, "");
        if (TextUtils.isEmpty(value)) {
            value = secondaryStore.getString2(context, section, key, "");
            if (!TextUtils.isEmpty(value)) {
                primaryStore.putString2(context, section, key, value);
            }
        }
        return value;
    }

    public static boolean isFetchAidChanged(Context context) {
        boolean isFetchAidChanged = false;
        String fetchAid = primaryStore.getString2(context, "iqid_v2", "fetch_iqid_aid", "");
        if (TextUtils.isEmpty(fetchAid)) {
            fetchAid = secondaryStore.getString2(context, "iqid_v2", "fetch_iqid_aid", "");
            if (!TextUtils.isEmpty(fetchAid)) {
                primaryStore.putString2(context, "iqid_v2", "fetch_iqid_aid", fetchAid);
            }
        }
        // With no aid stored in either store, the method returns false without any comparison.
        if (!TextUtils.isEmpty(fetchAid)) {
            // saveFetchAid stores the aid decrypted, so it is encrypted again here with the
            // CryptoFacade defaults before it is compared with PrivacyApi2.getPhoneAndId.
            fetchAid = CryptoFacade.encryptWithDefaults(context, fetchAid);
            String phoneAndId = PrivacyApi2.getPhoneAndId(context);
            isFetchAidChanged = !TextUtils.equals(fetchAid, phoneAndId);
            if (DebugLog.isDebug()) {
                DebugLog.log("QyContext_IQSDK_PrefUtil", "isFetchAidChange:true,", fetchAid, ",", phoneAndId);
            }
        }
        return isFetchAidChanged;
    }

    public static boolean isFirstGetOaid(Context context) {
        String value = primaryStore.getString2(context, "iqid_v2", "is_first_get_oaid", "");
        if (TextUtils.isEmpty(value)) {
            value = secondaryStore.getString2(context, "iqid_v2", "is_first_get_oaid", "");
            if (!TextUtils.isEmpty(value)) {
                primaryStore.putString2(context, "iqid_v2", "is_first_get_oaid", value);
            }
        }
        // Any value other than "2", including the empty default, means the first OAID read has not
        // yet been marked.
        return !"2".equals(value);
    }

    public static boolean isNeedRefreshQyid(Context context) {
        int value = primaryStore.getInt2(context, "iqid_v2", "fetch_need_refresh_qyid", 0);
        if (value <= 0) {
            value = secondaryStore.getInt2(context, "iqid_v2", "fetch_need_refresh_qyid", 0);
            if (value > 0) {
                primaryStore.putInt2(context, "iqid_v2", "fetch_need_refresh_qyid", value);
            }
        }
        return value == 1;
    }

    public static void putValue(Context context, String section, String key, String value) {
        primaryStore.putString2(context, section, key, value);
        secondaryStore.putString2(context, section, key, value);
    }

    public static void saveCertContent(Context context, String certContent) {
        try {
            String key = "key_cert_content_" + context.getPackageName();
            // The certificate is written to CertStore and the secondary store only, the same two
            // places getCertContent reads. Errors are logged and swallowed.
            CertStore.getInstance(context).putString(key, certContent);
            secondaryStore.putString2(context, "iqid_v2", key, certContent);
        } catch (Throwable t) {
            ExceptionLogger.printStackTrace(t);
        }
    }

    public static void setCloudIqid(Context context, String cloudIqid) {
        primaryStore.putString2(context, "iqid_v2", "cloud_iqid", cloudIqid);
        secondaryStore.putString2(context, "iqid_v2", "cloud_iqid", cloudIqid);
    }

    public static void setFakeQyid(Context context, String fakeQyid) {
        primaryStore.putString2(context, "iqid_v2", "fake_qyid", fakeQyid);
        secondaryStore.putString2(context, "iqid_v2", "fake_qyid", fakeQyid);
        // An empty fakeQyid clears fake_qyid but leaves the persis_fake_qyid copy untouched, so
        // the last non-empty value survives.
        if (!TextUtils.isEmpty(fakeQyid)) {
            saveFakeQyidPersist(context, fakeQyid);
        }
    }

    public static void saveFetchAid(Context context, String encryptedAid) {
        String plainAid = CryptoFacade.decryptWithDefaults(context, encryptedAid);
        // The input is ciphertext. Only a non-empty decryption result is stored, so an empty
        // result leaves the previous aid in place. The debug log prints the encrypted form.
        if (!TextUtils.isEmpty(plainAid)) {
            primaryStore.putString2(context, "iqid_v2", "fetch_iqid_aid", plainAid);
            secondaryStore.putString2(context, "iqid_v2", "fetch_iqid_aid", plainAid);
            if (DebugLog.isDebug()) {
                DebugLog.log("QyContext_IQSDK_PrefUtil", "saveFetchAid:", encryptedAid);
            }
        }
    }

    public static void setFetchIqidSecInterval(Context context, int fetchInterval) {
        // A value of 0 or less is stored as given, but getFetchIqidSecInterval reads it back as 0
        // once the secondary store has also been tried.
        primaryStore.putInt2(context, "iqid_v2", "fetch_iqid_sec_interval", fetchInterval);
        secondaryStore.putInt2(context, "iqid_v2", "fetch_iqid_sec_interval", fetchInterval);
    }

    public static void setGoogleGaid(Context context, String googleGaid) {
        primaryStore.putString2(context, "iqid_v2", "google_gaid", googleGaid);
        secondaryStore.putString2(context, "iqid_v2", "google_gaid", googleGaid);
    }

    public static void setLastFetchOaidCertTime(Context context, long lastFetchOaidCertTime) {
        primaryStore.putLong2(context, "iqid_v2", "last_fetch_oaid_cert_time", lastFetchOaidCertTime);
        secondaryStore.putLong2(context, "iqid_v2", "last_fetch_oaid_cert_time", lastFetchOaidCertTime);
    }

    public static void setLastFetchTime(Context context, long lastFetchTime) {
        primaryStore.putLong2(context, "iqid_v2", "last_fetch_time", lastFetchTime);
        secondaryStore.putLong2(context, "iqid_v2", "last_fetch_time", lastFetchTime);
    }

    public static void setLastUploadOaid(Context context, String oaid) {
        primaryStore.putString2(context, "iqid_v2", "last_upload_oaid", oaid);
        secondaryStore.putString2(context, "iqid_v2", "last_upload_oaid", oaid);
    }
}
