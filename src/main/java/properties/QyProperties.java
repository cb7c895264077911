/*
 * Builds the app-wide configuration once per process in a single PropertyStore: preset defaults,
 * then a plain asset file in debug builds, then a DES-encrypted asset, each later source replacing
 * keys from earlier ones. Every static getter calls ensureInitialized first, which runs init with
 * the application context on first use. init then pushes the export key, the SSL default, the
 * source tag, the client type and first-run settings into other components. Two volatile flags
 * order this: initialized is set when init starts and loaded when it ends.
 */
package properties;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.context.utils.PlatformUtil.CLIENT_TYPE;

import app.compat.CompatFlags;
import logging.Logger;
import app.device5.AppPackages;
import org.velreren.basecore.utils.FileUtils;
import app.logging2.ErrorLogger;
import app.utils.SharedPrefs;
import app.settings4.AppConfig;
import app.log6.LogRouter;

public class QyProperties {

    /**
     * Set true at the start of init, under the class lock. Getters called from inside init
     * re-enter ensureInitialized on the same thread, which holds a reentrant lock, and see this
     * flag, so init does not recurse.
     */
    private static volatile boolean initialized = false;

    /**
     * Set only after init completes and read outside the lock, so once loading is done getters
     * never take the lock.
     */
    private static volatile boolean loaded = false;

    private PropertyStore store = new PropertyStore();

    /**
     * These defaults go in before any file is loaded, so file values replace them, and keys
     * missing from every file keep them.
     */
    private QyProperties() {
        // 默认值
        store.putProperty("qiyi.debug", "false");
        store.putProperty("qiyi.qos", "false");
        store.putProperty("qiyi.gps.loc.value", "-1");
        store.putProperty("qiyi.oem.first.logo.switch", "false");
    }

    /**
     * When qiyi.client.type is absent or not an integer, getInt yields -1 and the type is inferred
     * from package checks in this order: pad, mobile TV, i18n, otherwise phone. For example, a pad
     * app gets GPAD with flag 1.
     */
    private void applyClientType(Context context) {
        int type = getClientType();
        Logger.log("QYProperties", "qiyi.client.type:" + type);
        CLIENT_TYPE clientType = CLIENT_TYPE.OTHER;
        if (type == -1) {
            if (AppPackages.isPadApp(context)) {
                clientType = CLIENT_TYPE.GPAD;
                type = 1;
            } else if (AppPackages.isMobileTvApp(context)) {
                clientType = CLIENT_TYPE.PPS;
                type = 3;
            } else if (AppPackages.isI18nApp(context)) {
                clientType = CLIENT_TYPE.GPLAY;
                type = 2;
            } else {
                clientType = CLIENT_TYPE.GPHONE;
                type = 0;
            }
        } else {
            // A configured number outside 0–3 keeps CLIENT_TYPE.OTHER, but the raw number is still
            // passed to CompatFlags.
            switch (type) {
                case 0:
                    clientType = CLIENT_TYPE.GPHONE;
                    break;
                case 1:
                    clientType = CLIENT_TYPE.GPAD;
                    break;
                case 2:
                    clientType = CLIENT_TYPE.GPLAY;
                    break;
                case 3:
                    clientType = CLIENT_TYPE.PPS;
                    break;
            }
        }
        PlatformUtil.setClientType(clientType);
        CompatFlags.setFlag(type);
    }

    /**
     * Double-checked: loaded is read without the lock and initialized inside it. A second thread
     * arriving while init runs blocks on the class lock until init finishes. The thread running
     * init returns immediately, before loaded is set.
     */
    public static void ensureInitialized() {
        if (!loaded) {
            synchronized (QyProperties.class) {
                if (!initialized) {
                    QyProperties.getInstance().init(QyContext.getAppContext());
                }
            }
        }
    }

    /**
     * Returns the stored value, or -1 when it is unset or not numeric. It does not return the type
     * that applyClientType infers.
     */
    public static int getClientType() {
        ensureInitialized();
        return getInstance().store.getInt("qiyi.client.type", -1);
    }

    /**
     * Package-specific fallback; the i18n check is reached only when the app is not the mobile TV
     * package.
     */
    private static String getDefaultExportKey(Context context) {
        if (AppPackages.isMobileTvApp(context)) {
            return "PPS_EXPORT_KEY_PLACEHOLDER";
        } else if (AppPackages.isI18nApp(context)) {
            return "GPLAY_EXPORT_KEY_PLACEHOLDER";
        } else {
            return "DEFAULT_EXPORT_KEY_PLACEHOLDER";
        }
    }

    /**
     * Tries three sources in order, each counting only when it yields a non-empty string: the
     * store, then the manifest meta-data entry with the same name, then the package default.
     * Because of the last step the result is never empty.
     */
    public static String getExportKey(Context context) {
        ensureInitialized();
        String default_loc;
        String key = getInstance().store.getStringValue("qiyi.export.key", "");
        if (!TextUtils.isEmpty(key)) {
            default_loc = "getExportKey from file:" + key;
            LogRouter.trace("BASELIB", "QYProperties", default_loc);

            Logger.verbose("QYProperties", default_loc);
        } else {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data.
                if (appInfo != null && appInfo.metaData != null) {
                    key = appInfo.metaData.getString("qiyi.export.key", "");
                }
                default_loc = "getExportKey from metaData:" + key;
                LogRouter.trace("BASELIB", "QYProperties", default_loc);

                Logger.verbose("QYProperties", default_loc);
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        if (TextUtils.isEmpty(key)) {
            key = getDefaultExportKey(context);
            default_loc = "getExportKey from default:" + key;
            LogRouter.trace("BASELIB", "QYProperties", default_loc);

            Logger.verbose("QYProperties", default_loc);
        }
        return key;
    }

    /**
     * "-1" is both the preset default and the fallback when the key is missing.
     */
    public static String getGpsLocation() {
        ensureInitialized();
        return getInstance().store.getStringValue("qiyi.gps.loc.value", "-1");
    }

    /**
     * Store first, then manifest meta-data. Unlike getExportKey there is no package default, so
     * the result can be "". RuntimeExceptions from the lookup are swallowed as well.
     */
    public static String getHuiduVersion(Context context) {
        ensureInitialized();
        String buildVersion = getInstance().store.getStringValue("qiyi.huidu.version", "");
        if (TextUtils.isEmpty(buildVersion)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    buildVersion = appInfo.metaData.getString("qiyi.huidu.version", "");
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException ignore) {
            }
        }
        return buildVersion;
    }

    /**
     * The holder idiom creates the instance on first access, with thread safety from class
     * initialization. The constructor only writes defaults; files are loaded by init.
     */
    public static QyProperties getInstance() {
        return InstanceHolder.instance;
    }

    // 取前8个字节作为DES密钥，不足补0
    private Key buildDesKey(String seed) {
        // getBytes uses the platform default charset, so for non-ASCII seeds the key bytes depend
        // on that charset.
        final byte[] SEED = seed.getBytes();
        final byte[] DESKEY = new byte[8];
        for (int i = 0; i < 8 && i < SEED.length; i++) {
            DESKEY[i] = SEED[i];
        }
        return new SecretKeySpec(DESKEY, "DES");
    }

    /**
     * defaultValue applies only when the key is absent; a key stored as "" returns "".
     */
    public static String getProperty(String key, String defaultValue) {
        ensureInitialized();
        return getInstance().store.getStringOrDefault(key, defaultValue);
    }

    /**
     * Debug builds only. A missing asset makes open throw, which is printed and leaves the store
     * unchanged.
     */
    private void loadProperties(Context context) {
        if (Logger.isDebug()) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("qiyi.properties");
                store.loadFrom(inputStream);
                String str = "debug: properties normal load from qiyi.properties";
                LogRouter.trace("BASELIB", "QYProperties", str);
                Logger.verbose("QYProperties", str);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * The getProperty calls re-enter ensureInitialized, which returns at once because initialized
     * is already set. Absent keys log as empty.
     */
    private void logDebugProperties(Context context) {
        if (!Logger.isDebug()) {
            return;
        }
        
        String debug = getProperty("qiyi.debug", "");
        String qos = getProperty("qiyi.qos", "");
        String key = getProperty("qiyi.export.key", "");
        String qiyi_ssl = getProperty("qiyi_ssl", "");
        String guide_on = getProperty("guide_on", "");
        String notice = getProperty("qiyi.notice", "");
        String content = getProperty("qiyi.notice.cotent", "");
        String loc = getProperty("qiyi.gps.loc.value", "");
        String huiduVersion = getProperty("qiyi.huidu.version", "");
        String clientType = getProperty("qiyi.client.type", "");
        String firstOemLogoSwitch = getProperty("qiyi.oem.first.logo.switch", "");
        String recommendDownloadSwitch = getProperty("qiyi.recommend.download.switch", "");
        Logger.log("QYProperties", "qiyi.debug:" + debug);
        Logger.log("QYProperties", "qiyi.qos:" + qos);
        Logger.log("QYProperties", "qiyi.export.key:" + key);

        Logger.log("QYProperties", "qiyi_ssl:" + qiyi_ssl);
        Logger.log("QYProperties", "guide_on:" + guide_on);
        Logger.log("QYProperties", "qiyi.notice:" + notice);
        Logger.log("QYProperties", "qiyi.notice.cotent:" + content);
        Logger.log("QYProperties", "qiyi.gps.loc.value:" + loc);
        Logger.log("QYProperties", "qiyi.huidu.version:" + huiduVersion);
        Logger.log("QYProperties", "qiyi.client.type:" + clientType);
        Logger.log("QYProperties", "qiyi.oem.first.logo.switch:" + firstOemLogoSwitch);
        Logger.log("QYProperties", "qiyi.recommend.download.switch:" + recommendDownloadSwitch);
    }

    /**
     * Runs after both loads, so every getter here sees the merged store.
     */
    private void applyRuntimeConfig(Context context) {
        AppConfig.partnerId = getExportKey(context);
        // The webview_ssl default comes from qiyi_ssl and is false unless that value parses as
        // "true".
        SharedPrefs.putDefaultBoolean(context, "webview_ssl", isSslEnabled());
        String tag = getHuiduVersion(context);
        // The source tag is applied only when a version was found.
        if (!TextUtils.isEmpty(tag)) {
            AppConfig.setSourceTag(tag);
        }
        applyClientType(context);
        initDefaultSettings(context);
    }

    /**
     * Decrypts the qiyi.properties.bin asset while streaming it into the store, using DES with
     * whatever mode and padding the provider picks for "DES". It runs after loadProperties, so its
     * keys replace those from the debug file.
     */
    private void loadEncryptedProperties(Context context) {
        CipherInputStream cis = null;
        try {
            String desString = "DES_KEY_PLACEHOLDER";
            Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(Cipher.DECRYPT_MODE, buildDesKey(desString));
            InputStream is = context.getAssets().open("qiyi.properties.bin");
            // Closing cis in finally also closes the underlying asset stream.
            cis = new CipherInputStream(is, desCipher);
            store.loadFrom(cis);
            String str = "properties bin load from qiyi.properties.bin";
            LogRouter.trace("BASELIB", "QYProperties", str);
            Logger.verbose("QYProperties", str);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            ErrorLogger.logError(e);
        } catch (java.io.IOException e) {
            ErrorLogger.logError(e);
        } catch (InternalError | AssertionError e) {
            ErrorLogger.logError(e);
        } catch (NoSuchMethodError e) {
            ErrorLogger.logError(e);
        } finally {
            FileUtils.closeQuietly(cis);
        }
    }

    /**
     * First run only: while KEY_INIT_SETTING still holds "-1", it is set to "1" and the GPS value
     * ("-1" unless configured) is copied into KEY_SETTING_GPS_LOC_OFF. Any other stored value
     * returns early and leaves that setting untouched.
     */
    private void initDefaultSettings(Context context) {
        String INIT_SETTING_DEFAULT = "-1";
        String INIT_SETTING_YES = "1";
        String KEY_INIT_SETTING = "KEY_INIT_SETTING";
        if (!INIT_SETTING_DEFAULT.equals(SharedPrefs.getDefaultString(context, KEY_INIT_SETTING, INIT_SETTING_DEFAULT))) {
            return;
        }
        SharedPrefs.putDefaultString(context, KEY_INIT_SETTING, INIT_SETTING_YES);
        String KEY_SETTING_GPS_LOC_OFF = "KEY_SETTING_GPS_LOC_OFF";
        SharedPrefs.putDefaultString(context, KEY_SETTING_GPS_LOC_OFF, getGpsLocation());
    }

    /**
     * True only when qiyi_ssl holds "true" (case ignored); missing or other values give false.
     */
    public static boolean isSslEnabled() {
        ensureInitialized();
        return getInstance().store.getBoolean("qiyi_ssl", false);
    }

    private static final class InstanceHolder {
        private static final QyProperties instance = new QyProperties();
    }

    /**
     * The whole body runs under the same class lock that ensureInitialized uses. A second call,
     * even with a different Context, only logs a warning.
     */
    public void init(Context context) {
        synchronized (QyProperties.class) {
            if (initialized) {
                Logger.warn("QYProperties", "has initialed!");
                return;
            }
            // Set before loading so that getters called further down do not start init again.
            initialized = true;
            loadProperties(context);
            loadEncryptedProperties(context);
            applyRuntimeConfig(context);
            logDebugProperties(context);
            // Set last, so lock-free readers in ensureInitialized see loading as done only after
            // every step has run.
            loaded = true;
        }
    }
}
