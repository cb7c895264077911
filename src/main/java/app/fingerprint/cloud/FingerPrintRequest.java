/*
 * Declares the two-method callback used across this package and builds the parameter map for a
 * fingerprint request. buildRequestParams joins the stored fingerprint, the local fingerprint, the
 * cloud config version and the environment info into one string and signs it through
 * Protect.getQdsf. It returns all of them, with fixed version and platform fields, in one map. The
 * environment info is computed once and kept in the static envInfo.
 */
package app.fingerprint.cloud;

import android.content.Context;

import com.velreren.Protect;
import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import fingerprint.internal.core.common.cache.FileCacheHelper;
import fingerprint.internal.core.common.error.FingerPrintException;

import java.util.HashMap;
import java.util.Map;

import app.device4.LocalFingerprint;
import app.fingerprint.config.AppFlags;

public class FingerPrintRequest {

    /**
     * Recomputed only while null or empty, so forceEnvRefresh has an effect only when this is
     * filled.
     */
    public static String envInfo;

    public interface Callback2<T> {

        void onError(String messages);

        void onSuccess(T result);
    }

    /**
     * hitCache is not read in this method.
     */
    public static Map<String, Object> buildRequestParams(Context context, boolean forceEnvRefresh, boolean hitCache) {
        String myDfp = "";
        // A null context or a FingerPrintException leaves myDfp as "".
        if (context != null) {
            FileCacheHelper dfp = new FileCacheHelper(context);
            try {
                String storedDfp = dfp.readFingerprint(false);
                storedDfp = (storedDfp == null) ? null : storedDfp;
                myDfp = storedDfp == null ? "" : storedDfp;
            } catch (FingerPrintException ex) {
                // ignore
            }
        }
        if (envInfo == null || envInfo.isEmpty()) {
            String temp = FingerPrintManager.getInstance().getEnvInfo(context, forceEnvRefresh);
            envInfo = temp;
        }

        // cid stays "" until a cloud config has been cached.
        String cid = CloudManager.cachedResult != null ? CloudManager.cachedResult.version : "";
        FpDebugLog.log("cid:" + cid);
        String localDfp = LocalFingerprint.getFingerprint(context);
        FpDebugLog.log("localDfp:" + localDfp);
        // In these modes the local fingerprint is left out of both the signed string and the
        // request.
        if (AppFlags.isSmidEnabled() || AppFlags.isInternational()) {
            localDfp = "";
        }

        // The signed string is a plain join in this order with a fixed suffix, so changing or
        // reordering any part changes sig. A null envInfo is appended as "null".
        String signAtom = localDfp + myDfp + cid + envInfo + "ANDROID6.02";
        FpDebugLog.log("toSign:"+signAtom);
        String sig = "";
        try {
            // If signing throws, sig stays "" and the request is still built.
            sig = Protect.getQdsf(context, 20L, signAtom, System.currentTimeMillis());
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
        FpDebugLog.log("FingerPrintHttpManager---->", "sig qdsf is : " + sig);
        FpDebugLog.log("FingerPrintHttpManager---->", "buildHttpRequest:oldDfp " + myDfp);
        HashMap<String, Object> reqEntity = new HashMap<>();
        reqEntity.put("dfp", myDfp);
        reqEntity.put("lfp", localDfp);
        reqEntity.put("dim", envInfo);
        reqEntity.put("ver", "6.0");
        reqEntity.put("plat", "ANDROID");
        reqEntity.put("sig", sig);
        reqEntity.put("cid", cid);
        reqEntity.put("sw_sig", String.valueOf(2));
        return reqEntity;
    }
}
