/*
 * Tracks whether the user has granted the privacy policy and derives an id from the app's data
 * directory name. The grant is stored in Prefs under "mt_ppGrtd" as 1 or 0 and mirrored in a
 * nullable static Boolean that getPpGranted fills lazily. getDirHash computes and caches the
 * directory id that isLocalIdChanged compares with MobCore's local id.
 */
package com.mob.privacy;

import android.text.TextUtils;

import com.mob.MobCore;
import com.mob.config.Prefs;
import com.mob.tools.CryptoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyPolicy {
    public static abstract class PpCallback {
        /** 首次同意隐私政策时回调 */
        public abstract void onResult();
    }
    /**
     * Null means not yet loaded or never recorded; a stored Prefs value of -1 keeps it null.
     */
    private static Boolean ppGranted;
    private volatile static String dirHash;

    public static void submitPpResult2(final boolean granted, final PpCallback ppCallback) {
        DebugLog2.logMessage("submitPpResult(): " + granted);
        // A refusal always overwrites the stored state and never fires the callback.
        if (!granted) {
            ppGranted = false;
            Prefs.putInt("mt_ppGrtd", 0);
            return ;
        }
        final boolean bfdIsAgrPp = isPpGranted();
        DebugLog2.logMessage("bfdIsAgrPp: " + bfdIsAgrPp);
        // A grant fires the callback only on the change from not granted to granted, so repeated
        // grants call it once.
        if (!bfdIsAgrPp) {// 本次是新添加的同意隐私政策的操作
            ppGranted = true;
            Prefs.putInt("mt_ppGrtd", 1);
            if (ppCallback != null) ppCallback.onResult();
        }
    }

    public static Boolean getPpGranted() {
        if (PrivacyPolicy.ppGranted == null) {
            final int ppGrantedInt = Prefs.getInt("mt_ppGrtd", -1);
            if (ppGrantedInt != -1) {
                PrivacyPolicy.ppGranted = (ppGrantedInt == 1);
            }
        }
        return PrivacyPolicy.ppGranted;
    }

    public static boolean isInvalidName(String name) {
        Pattern pattern;
        try {
            // Accepts an optional "s_" prefix followed by one or more letters, digits or hyphens:
            // "s_ab-1" is valid, "a_b" is invalid.
            pattern = Pattern.compile("^(s_)?[0-9a-zA-Z\\-]+$");
            Matcher matcher = pattern.matcher(name);
            if (!matcher.matches()) {
                return true;
            }
        } catch (Throwable ignored) {}
        return false;
    }

    public static String getDirHash() {
        // Any empty step or exception leaves dirHash null, so the whole computation runs again on
        // the next call.
        if (dirHash == null) {
            try {
                // 根据应用数据目录名生成 id
                String baseDirPath = MobCore.getContext().getFilesDir().getAbsolutePath();
                String basePackageDir = null;
                if (!TextUtils.isEmpty(baseDirPath)) {
                    // For a files dir like "/data/user/0/com.example.app/files", baseDir is
                    // "/data/user/0/com.example.app" and basePackageDir is "com.example.app".
                    String baseDir = baseDirPath.substring(0, baseDirPath.lastIndexOf("/"));
                    if (!TextUtils.isEmpty(baseDir)) {
                        basePackageDir = baseDir.substring(baseDir.lastIndexOf("/") + 1);
                    }
                }
                if (!TextUtils.isEmpty(basePackageDir)) {
                    byte[] baseNumBts = basePackageDir.getBytes("utf-8");
                    String baseNumStrCrc = CryptoUtils.crc32Hex(baseNumBts);
                    if (!TextUtils.isEmpty(baseNumStrCrc)) {
                        // The crc32Hex output is passed again through its default-charset bytes,
                        // and a non-empty result gets an "s" prefix.
                        String baseNumStrHex = CryptoUtils.toHexOrEmpty(baseNumStrCrc.getBytes());
                        if (!TextUtils.isEmpty(baseNumStrHex)) {
                            dirHash = "s" + baseNumStrHex;
                        }
                    }
                }
            } catch (Throwable throwable) {
                DebugLog2.logThrowable(throwable);
            }
        }
        return dirHash;
    }

    public static boolean isLocalIdChanged() {
        //本地 id 非空且与目录生成的 id 不同
        return !TextUtils.isEmpty(MobCore.getLocalId()) && !TextUtils.isEmpty(MobCore.getLocalId().trim()) && !TextUtils.equals(MobCore.getLocalId(), getDirHash());
    }

    public static boolean isPpGranted() {
        Boolean granted = getPpGranted();
        if (granted == null) {
            granted = false;
        }
        return granted;
    }
}
