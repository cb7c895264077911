package fingerprint.internal.core.common.cache;

import android.content.Context;
import android.text.TextUtils;

import app.device4.DeviceInfoUtils;
import app.device4.TokenCache;
import app.fingerprint.FingerPrintSpHelper;
import app.fingerprint.model.DfpResult;
import fingerprint.internal.core.common.error.FingerPrintException;

/**
 * The device fingerprint the server handed out, kept in the fingerprint preferences: the
 * fingerprint, its time to live (seconds from when it was fetched), its expiry time, when it was
 * fetched and the smid. Reading it also fills TokenCache, the in-memory copy.
 */
public class FileCacheHelper {

    private static final String KEY_DFP = "DFP_DEV_FP";
    private static final String KEY_EXP_TIME = "DFP_FP_EXP_TIME";
    private static final String KEY_TTL = "DFP_TTL";
    private static final String KEY_LAST_GET_TIME = "DFP_LAST_GET_TIME";
    private static final String KEY_SMID = "SP_KEY_SMID";

    public final Context context;

    public FileCacheHelper(Context context) {
        this.context = context;
    }

    /**
     * The stored fingerprint, or null when none is stored.
     *
     * @param checkExpiry whether an expired fingerprint is refused
     * @throws FingerPrintException the fingerprint has expired (only with checkExpiry)
     */
    public String readFingerprint(boolean checkExpiry) throws FingerPrintException {
        if (context == null) {
            return null;
        }
        String dfp = FingerPrintSpHelper.getSp(context, KEY_DFP, null);
        if (DeviceInfoUtils.isEmptyOrNullLiteral(dfp)) {
            return null;
        }
        String ttl = FingerPrintSpHelper.getSp(context, KEY_TTL, null);
        String expireAt = FingerPrintSpHelper.getSp(context, KEY_EXP_TIME, null);
        long fetchTime = 0L;
        try {
            fetchTime = Long.parseLong(FingerPrintSpHelper.getSp(context, KEY_LAST_GET_TIME, "0"));
        } catch (NumberFormatException e) {
            // an unreadable time counts as never fetched
        }
        if (checkExpiry && DeviceInfoUtils.isExpired(ttl, expireAt, fetchTime, 0L)) {
            throw new FingerPrintException("FingerPrint is expired");
        }
        TokenCache.token = dfp;
        TokenCache.expiry = ttl;
        TokenCache.fallbackExpiry = expireAt;
        TokenCache.fetchTime = fetchTime;
        TokenCache.extra = FingerPrintSpHelper.getSp(context, KEY_SMID, "");
        return dfp;
    }

    /** Keeps the server's answer, fetched at fetchTime, in the preferences and in TokenCache. */
    public void saveFingerprint(DfpResult result, long fetchTime) {
        if (context == null || result == null) {
            return;
        }
        FingerPrintSpHelper.putSp(context, KEY_DFP, result.dfp);
        FingerPrintSpHelper.putSp(context, KEY_EXP_TIME, result.expireAt);
        FingerPrintSpHelper.putSp(context, KEY_TTL, result.ttl);
        FingerPrintSpHelper.putSp(context, KEY_LAST_GET_TIME, String.valueOf(fetchTime));
        if (!TextUtils.isEmpty(result.smid)) {
            FingerPrintSpHelper.putSp(context, KEY_SMID, result.smid);
        }
        TokenCache.token = result.dfp;
        TokenCache.expiry = result.ttl;
        TokenCache.fallbackExpiry = result.expireAt;
        TokenCache.fetchTime = fetchTime;
        if (!TextUtils.isEmpty(result.smid)) {
            TokenCache.extra = result.smid;
        }
    }
}
