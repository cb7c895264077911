/*
 * Loads app settings from bundled assets into static constants. loadConfigValues reads a plain
 * properties asset and then a DES-encrypted one into one shared Properties object, so a key in the
 * encrypted file replaces the same key from the plain one. applyConfigValues then copies selected
 * keys into APPConfiguration, AppConstants and CartoonConstants, and readControlProperties reads a
 * separate control file for a version string. A missing or unreadable asset is skipped rather than
 * failing the load.
 */
package com.velreren.video.child.utils;

import logging.Logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.config.APPConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import org.velreren.context.constants.AppConstants;

public class CartoonConfiguration {
    private Context context;

    private Properties properties;

    private static CartoonConfiguration instance;

    private CartoonConfiguration(Context context) {
        this.context = context;
        this.properties = new Properties();
    }

    /**
     * Only the first caller's Context is kept; later calls return the same instance whatever
     * Context they pass.
     */
    public static synchronized CartoonConfiguration getInstance(Context context) {
        if (instance == null) {
            instance = new CartoonConfiguration(context);
        }
        return instance;
    }

    public void loadConfigValues() {
        Logger.d("APPConfiguration", "loadConfigValues");
        long begin = System.currentTimeMillis();
        // Order matters: the encrypted file is loaded second so its values win, and the values are
        // applied only after both loads.
        InputStream is = openAssetProperties();
        if (is != null) {
            loadProperties(is);
            closeQuietly(is);
        }
        is = openEncryptedProperties();
        if (is != null) {
            loadProperties(is);
            closeQuietly(is);
        }
        applyConfigValues();
        readControlProperties();
        long end = System.currentTimeMillis();
        Logger.d("APPConfiguration", "loadConfigValues costs time: " + (end - begin));
    }

    private void applyConfigValues() {
        Logger.d("APPConfiguration", "setConfigValuesToMemory");
        // When no file could be read, nothing changes and the constants keep their defaults.
        if ((properties == null) || (properties.isEmpty())) return;
        String value = properties.getProperty("cartoon_channel_key");
        if (!StringUtils.isEmpty(value)) {
            APPConfiguration.setKEY(value);
            AppConstants.param_mkey_phone = APPConfiguration.getKEY();
        }

        // When present, the value is written into the metaData bundle of the ApplicationInfo
        // fetched here; a missing package is only logged.
        value = properties.getProperty("phone.baidu.channel");
        if (!StringUtils.isEmpty(value)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                appInfo.metaData.putString("BaiduMobAd_CHANNEL", value);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        value = properties.getProperty("cartoon_ads");
        if (!StringUtils.isEmpty(value)){
            // A value that is not a decimal integer throws NumberFormatException out of
            // loadConfigValues.
            int adsSwitch = Integer.valueOf(value);
            CartoonConstants.ADS_KEY = adsSwitch;
        }

        value = properties.getProperty("ads_show");
        if (!StringUtils.isEmpty(value)){
            // Boolean.valueOf yields true only for "true" in any letter case; any other text turns
            // the switch off.
            boolean adsSwitch = Boolean.valueOf(value);
            CartoonConstants.SHOW_ALL_ADS = adsSwitch;
            Logger.d("APPConfiguration", "adsSwitch value="
                    + Boolean.valueOf(value));
        }
        // Logs the raw value, which is null when the key is absent, next to the current constant.
        Logger.d("APPConfiguration", "adsSwitch="
                + value + "," + CartoonConstants.SHOW_ALL_ADS);
        value = properties.getProperty("cartoon_qrcode_switch");
        if (!StringUtils.isEmpty(value)){
            boolean qrcodeSwitch = Boolean.valueOf(value);
            CartoonConstants.QRCODE_PAY_OPEN = qrcodeSwitch;
        }

        value = properties.getProperty("cartoon_voice_switch");
        if (!StringUtils.isEmpty(value)){
            boolean voiceSwitch = Boolean.valueOf(value);
            CartoonConstants.VOICE_SWITCH = voiceSwitch;
        }
    }

    /**
     * Reads the stream as UTF-8 into the shared properties. Any exception is swallowed and
     * reported only through the false return.
     */
    private boolean loadProperties(InputStream is){
        boolean sucess = false;
        try {
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            properties.load(isr);
            sucess = true;
        } catch (Exception e) {
        }
        return sucess;
    }

    private void closeQuietly(InputStream is) {
        try {
            is.close();
        } catch (IOException e) {
        }
    }

    private InputStream openAssetProperties(){
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("qiyi.properties");
        } catch (Exception e) {
        }
        return is;
    }

    /**
     * Returns a stream that decrypts lazily as properties.load reads it. If the cipher or the
     * asset cannot be set up, the result is null and the loading step skips it.
     */
    private InputStream openEncryptedProperties(){
        InputStream resultIS = null;
        try {
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, buildDesKey("mbdtest_packing"));
            InputStream is = context.getResources().getAssets().open("qiyi.properties.bin");
            resultIS = new CipherInputStream(is, c);
        } catch (Exception e) {
        }
        return resultIS;
    }

    /**
     * DES needs an 8-byte key, so the string's default-charset bytes are cut to the first eight,
     * or zero-padded when shorter. For example, a 3-byte string gives those 3 bytes followed by 5
     * zeros.
     */
    private Key buildDesKey(String str) {
        byte[] keyBytes = str.getBytes();
        byte[] keyBytesLimit = new byte[8];
        for (int i = 0; (i < keyBytesLimit.length) && (i < keyBytes.length); i++) {
            keyBytesLimit[i] = keyBytes[i];
        }
        return new SecretKeySpec(keyBytesLimit, "DES");
    }

    private void readControlProperties() {
        try {
            Properties p = new Properties();
            InputStream in = context.getAssets().open("control.properties");
            try {
                // The finally closes the asset stream even when parsing fails. An IOException is
                // printed and leaves the version constant unchanged.
                p.load(in);
            } finally {
                in.close();
            }

            String v = p.getProperty("version_gv", "");
            Log.d("ayla", "readVersionProperty:grVersion=" + v);

            // An absent or empty "version_gv" keeps the existing CLIENT_VERSION_FOR_HUIDU.
            if (!TextUtils.isEmpty(v)) {
                CartoonConstants.CLIENT_VERSION_FOR_HUIDU = v;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
