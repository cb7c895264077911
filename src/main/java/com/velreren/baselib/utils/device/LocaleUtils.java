/*
 * Supplies the current Locale, its language and country, and a Traditional Chinese check, caching
 * the locale in static fields. getCurrentLocale reads the system default once and stores a
 * language-plus-country copy in sLocale and the language in the public language field. It then
 * registers LocaleChangeReceiver, so ACTION_LOCALE_CHANGED refreshes both. getLocale, the country
 * and language getters and isTraditionalChinese all read through getCurrentLocale. getConfigLocale
 * reads the Resources configuration and is used when the system default is null.
 */
package com.velreren.baselib.utils.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import logging.Logger2;
import util2.ReceiverRegistrar;

import java.util.Locale;

/**
 * locale util
 */
public class LocaleUtils {

    /**
     * current language
     */
    public static String language = "";

    /**
     * Holds only the language and country copied from the system locale; script and variant are
     * dropped. Null means the locale was not read yet, or was cleared after receiver registration
     * failed.
     */
    private static Locale sLocale = null;

    /**
     * Changed only inside the synchronized registerLocaleReceiver; a successful registration
     * happens once per process.
     */
    private static volatile boolean sReceiverRegistered = false;

    /**
     * 获取系统配置资源的locale
     *
     * @return Locale
     */
    public static Locale getConfigLocale(Context context) {
        // Returns null when the resources or configuration are missing.
        if (context.getResources() != null && context.getResources().getConfiguration() != null) {
            Configuration configuration = context.getResources().getConfiguration();
            // From API 24, the first entry of the configuration's LocaleList is used. An empty
            // list, or an older API level, falls back to the configuration.locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList localeList = configuration.getLocales();
                if (localeList != null && !localeList.isEmpty()) {
                    Locale locale = localeList.get(0);
                    Logger2.logTrace("LocaleUtils", "get locale from configuration local list");
                    return locale;
                } else {
                    Locale locale = configuration.locale;
                    Logger2.logTrace("LocaleUtils", "get locale from configuration local above N");
                    return locale;
                }
            } else {
                Locale locale = configuration.locale;
                Logger2.logTrace("LocaleUtils", "get locale from configuration local below N");
                return locale;
            }
        }
        return null;
    }

    /**
     * 获取系统当前语言环境的country
     *
     * @param context context
     * @return 国别码
     */
    public static String getCountry(Context context) {
        // Uses "" as the default.
        return getCountryOrDefault(context, "");
    }

    public static String getCountryOrDefault(Context context, String def) {
        Locale locale = getLocale(context);
        // def is returned only when no locale is available. A locale with no country returns its
        // own empty country string, not def.
        String ret = def;
        if (locale != null) {
            ret = locale.getCountry();
        }
        Logger2.logValues("LocaleUtils", "getCountry:", ret);
        return ret;
    }

    public static String getLanguageOrDefault(Context context, String def) {
        Locale locale = getLocale(context);
        String ret = def;
        if (locale != null) {
            ret = locale.getLanguage();
        }
        Logger2.logValues("LocaleUtils", "getLanguage:", ret);
        return ret;
    }

    /**
     * 取系统当前的Locale
     */
    public static Locale getLocale(Context context) {
        return getCurrentLocale(context);
    }

    /**
     * get system locale
     *
     * @param context context
     * @return Locale
     */
    public static Locale getSystemLocale(Context context) {
        Locale defaultLocale;
        // On API 24 and above, prefers the first entry of the default LocaleList; otherwise uses
        // Locale.getDefault().
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = LocaleList.getDefault();
            if (localeList != null && !localeList.isEmpty()) {
                defaultLocale = localeList.get(0);
                Logger2.logTrace("LocaleUtils", "get locale from default locale list");
            } else {
                defaultLocale = Locale.getDefault();
                Logger2.logTrace("LocaleUtils", "get locale from default locale above N");
            }
        } else {
            defaultLocale = Locale.getDefault();
            Logger2.logTrace("LocaleUtils", "get locale from default locale below N");
        }

        // Only a null default falls through to the resources configuration.
        if (defaultLocale == null) {
            return getConfigLocale(context);
        } else {
            return defaultLocale;
        }
    }

    public static Locale getCurrentLocale(Context context) {
        // The first call returns the full system locale, while later calls return the trimmed
        // copy, so script or variant can differ between the first result and later ones.
        if (sLocale != null) {
            return sLocale;
        }

        Locale locale = getSystemLocale(context);
        if (locale != null) {
            language = locale.getLanguage();
            // The cache is filled only for a non-null locale; a null result leaves it empty, so
            // the next call tries again.
            sLocale = new Locale(locale.getLanguage(), locale.getCountry());
        }

        // Runs on every uncached call, but sReceiverRegistered stops a second registration after a
        // success.
        registerLocaleReceiver(context);

        return locale;
    }

    /**
     * 是否是繁体中文：zh-Hant
     *
     * @return true - 是繁体中文语言环境，否则false
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isTraditionalChinese(Context context) {
        boolean isTraditional = false;
        boolean languageCondition = false;
        boolean countryCondition = false;

        // Only language and country are checked. zh_TW, zh_HK or zh_MO give true; zh_CN, or zh
        // with no country, give false. The script is not read.
        Locale locale = getLocale(context);
        if (locale != null) {
            // 是否为繁体字中文语言环境
            String lang = locale.getLanguage();
            if (!TextUtils.isEmpty(lang)) {
                languageCondition = lang.equalsIgnoreCase("zh");
                Logger2.logValues("LocaleUtils", "isTraditional language:", lang);
            }

            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                boolean isTW = country.equalsIgnoreCase("TW");
                boolean isHK = country.equalsIgnoreCase("HK");
                boolean isMo = country.equalsIgnoreCase("MO");
                Logger2.logValues("LocaleUtils", "isTW:", isTW);
                Logger2.logValues("LocaleUtils", "isHK:", isHK);
                Logger2.logValues("LocaleUtils", "isMo:", isMo);
                countryCondition = isTW || isHK || isMo;
                Logger2.logValues("LocaleUtils", "isTraditional country:", country);
            }
        }
        if (languageCondition && countryCondition) {
            isTraditional = true;
        }
        Logger2.logValues("LocaleUtils", "languageCondition:", languageCondition);
        Logger2.logValues("LocaleUtils", "countryCondition:", countryCondition);
        Logger2.logValues("LocaleUtils", "isTraditional:", isTraditional);
        return isTraditional;
    }


    /**
     * Synchronized so concurrent first calls cannot both register a receiver.
     */
    private static synchronized void registerLocaleReceiver(Context context) {
        if (!sReceiverRegistered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            LocaleChangeReceiver receiver = new LocaleChangeReceiver();
            try {
                ReceiverRegistrar.registerReceiver(context, receiver, filter);
                sReceiverRegistered = true;
            } catch (IllegalArgumentException e) {
                // On failure the flag stays false and sLocale is cleared, so the next
                // getCurrentLocale recomputes the locale and retries registration.
                sReceiverRegistered = false;
                sLocale = null;
            } catch (RuntimeException e) {
                sReceiverRegistered = false;
                sLocale = null;
            }
        }
    }

    /**
     * Refreshes language and sLocale from the system default after a locale change. Other actions
     * and null intents are ignored.
     */
    private static class LocaleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                Locale locale = getSystemLocale(context);
                if (locale != null) {
                    language = locale.getLanguage();
                    sLocale = new Locale(locale.getLanguage(), locale.getCountry());
                }
            }
        }
    }
}
