/*
 * Resolves the identifiers the client sends to servers: platform type, channel, app key, version
 * name, client name and identity, sub id, and signed timestamp parameters. Most getters first ask
 * the installed PlatformProvider and use its answer when non-empty. Otherwise they fall back to
 * fixed values chosen by AppPackages flavour checks and, for some, LocaleInfo regional mode.
 * addPlatformProvider chains providers so the most recently added one is asked first. The channel
 * id, sub id and HD flag fallbacks are computed once and kept in static fields.
 */
package org.velreren.context.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;

import app.device5.AppPackages;
import logging.DebugLog;
import app.logging2.ErrorLogger;
import app.utils.SharedPrefs;
import properties.QyProperties;
import security.RequestSigner;

public class PlatformUtil {
    /**
     * When non-empty, this overrides the client name and switches signing to the custom device key
     * and secret.
     */
    private static String customPlatformId;
    private static String customDeviceKey;
    private static String customSecret;

    private static PlatformProvider platformProvider;
    private static org.velreren.context.utils.DefaultPlatformProvider defaultPlatformProvider = new org.velreren.context.utils.DefaultPlatformProvider();

    //HD device
    private static String hdDeviceKey = "ANDROID_HD_DEVICE";
    /**
     * -1 means not yet read; isHdDevice loads it once from preferences, so later preference
     * changes are not picked up.
     */
    private static int hdDeviceFlag = -1;

    /**
     * Stays GPHONE until setClientType changes it; isGPad, isGPhone and isGPlay read only this
     * field, not the package checks.
     */
    private static CLIENT_TYPE clientType = CLIENT_TYPE.GPHONE;

    private static String cachedPlatformSubId;
    private static String cachedChannelId;
    /**
     * e.g.: 21,24,35
     */
    public static String getPlatformType(Context context) {
        // A provider answer wins only when non-empty; null or "" falls through to the flavour
        // defaults.
        if (platformProvider != null) {
            String platformType = platformProvider.providePlatformType(context);
            if (!TextUtils.isEmpty(platformType)) {
                return platformType;
            }
        }

        // The pad check runs first, so an app matching both the pad and mobile TV checks gets
        // "24".
        if (AppPackages.isPadApp(context)) {
            return "24";
        } else if (AppPackages.isMobileTvApp(context)) {
            return "35";
        } else {
            return "21";
        }
    }

    /**
     * @param context context
     * @return channel id
     */
    public static String getChannelId(Context context) {
        if (platformProvider != null) {
            String channelId = platformProvider.provideChannelId(context);
            if (!TextUtils.isEmpty(channelId)) {
                return channelId;
            }
        }

        // The provider is still asked on every call; the cache applies only to the fallback, which
        // keeps whatever the first call's context produced.
        if (!TextUtils.isEmpty(cachedChannelId)) {
            return cachedChannelId;
        }

        String channelId;
        if (AppPackages.isMobileTvApp(context)) {
            channelId = "1";
        } else if (AppPackages.isI18nApp(context)) {
            channelId = "i18nvideo";
        } else {
            channelId = "0";
        }
        cachedChannelId = channelId;
        return channelId;
    }

    public static String getAppKey(Context context) {
        if (platformProvider != null) {
            String appKey = platformProvider.provideAppKey(context);
            if (!TextUtils.isEmpty(appKey)) {
                return appKey;
            }
        }

        // Checks run in the order pad, child, not-mobile-TV, default, each picking a regional-mode
        // variant where one exists.
        if (AppPackages.isPadApp(context)) {
            return LocaleInfo.isRegionalMode() ? "PAD_MODE_APP_KEY" : "PAD_APP_KEY";
        }

        if (AppPackages.isChildApp(context)) {
            return "CHILD_APP_KEY";
        }

        if (AppPackages.isNotMobileTvApp(context)) {
            return LocaleInfo.isRegionalMode() ? "NOT_PPS_MODE_APP_KEY" : "NOT_PPS_APP_KEY";
        }

        return LocaleInfo.isRegionalMode() ? "DEFAULT_MODE_APP_KEY" : "DEFAULT_APP_KEY";
    }

    /**
     * Tell us whether it's a pad client.
     *
     * @return the current client type.
     */
    public static PlatformUtil.CLIENT_TYPE getClientType() {
        // Initialization is triggered before the static field is read.
        QyProperties.ensureInitialized();
        return clientType;
    }

    public static String getClientNameLowerCase(Context context) {
        // String.toLowerCase() without arguments lowercases using the default locale.
        return getClientName(context).toLowerCase();
    }

    /**
     * update for protocol/url parameter 2_22_222
     *
     * @param context Context
     * @return version name, e.g: 2_22_222, 2_21_212, 202_22_222
     */
    public static String getVersionName(Context context) {
        if (platformProvider != null) {
            String versionName = platformProvider.provideVersionName(context);
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            }
        }

        if (AppPackages.isPadApp(context)) {
            return "2_21_212";
        } else if (AppPackages.isMobileTvApp(context)) {
            return "202_22_222";
        } else if (AppPackages.isI18nApp(context)) {
            return "2_22_334";
        }

        return "2_22_222";
    }

    public static String[] getVersionParts(Context context) {
        String[] parts = getVersionName(context).split("_");
        // Fewer than three parts, for example "2_22", falls back to {"2","22","222"}; four or more
        // parts are returned unchanged.
        return parts.length < 3 ? "2_22_222".split("_") : parts;
    }

    /**
     * for protocol/url parameter plat_id: 33, or 2033 for PPS
     */
    @Deprecated
    public static String getLegacyPlatformId(Context context) {
        if (platformProvider != null) {
            String legacyId = platformProvider.provideLegacyPlatformId(context);
            if (!TextUtils.isEmpty(legacyId)) {
                return legacyId;
            }
        }

        if (AppPackages.isMobileTvApp(context)) {
            return "2033";
        }
        return "33";
    }

    /**
     * Custom client name if set, otherwise GPad for pad clients and GPhone for the rest.
     */
    public static String getClientName(Context context) {
        // Unlike the other getters, a custom name is checked before the provider and skips it
        // entirely.
        if (hasCustomClientName()) {
            return customPlatformId;
        } else if (platformProvider != null) {
            String platformName = platformProvider.provideClientName(context);
            if (!TextUtils.isEmpty(platformName)) {
                return platformName;
            }
        }

        if (isGPad()) {
            return "GPad";
        }

        return "GPhone";
    }

	/**
	 * client identity, chosen by app flavour and locale mode
	 */
	public static String getClientIdentity(Context context) {
		if (platformProvider != null) {
			String identity = platformProvider.provideClientIdentity(context);
			if (!TextUtils.isEmpty(identity)) {
				return identity;
			}
		}

		// The child app check comes before regional mode, so a child app gets the same identity in
		// either mode.
		if (AppPackages.isChildApp(context)) {
			return "02023031010000000000";
		}

		if (LocaleInfo.isRegionalMode()) {
			if (AppPackages.isMobileTvApp(context)) {
				return "02022001020010000000";
			}
			if (AppPackages.isPadApp(context)) {
				return "03022001010010000000";
			}
			return "02022001010010000000";
		}

		if (AppPackages.isMobileTvApp(context)) {
			return "02022001020000000000";
		}
		if (AppPackages.isPadApp(context)) {
			return "03022001010000000000";
		}
		return "02022001010000000000";
	}

    /**
     * Platform sub id: 11 for pad, 5 for PPS, 1070 for i18n, 10 otherwise.
     */
    public static String getPlatformSubId(Context context) {
        if (platformProvider != null) {
            String platformSubId = platformProvider.providePlatformSubId(context);
            if (!TextUtils.isEmpty(platformSubId)) {
                return platformSubId;
            }
        }

        if (!TextUtils.isEmpty(cachedPlatformSubId)) {
            return cachedPlatformSubId;
        }
        // "10" is kept when none of the flavour checks match.
        String platformSubId = "10";
        if (AppPackages.isPadApp(context)) {
            platformSubId = "11";
        } else if (AppPackages.isMobileTvApp(context)) {
            platformSubId = "5";
        } else if (AppPackages.isI18nApp(context)) {
            platformSubId = "1070";
        }
        cachedPlatformSubId = platformSubId;
        return cachedPlatformSubId;
    }

    public static Map<String, String> getSignedParams(Context context) {
        // The map stays empty if signing throws or its result does not split into exactly two
        // pieces.
        Map<String, String> params = new HashMap<>(4);
        String signString = null;
        try {
            if (hasCustomClientName()) {
                signString = RequestSigner.signWithSecret(context,
                        customDeviceKey,
                        customSecret,
                        QyContext.getClientVersion(),
                        QyContext.getDeviceIdentity(context));
            } else {
                // Speaker apps sign with device type 2 and every other app with 0.
                int deviceType = AppPackages.isSpeakerApp(context) ? 2 : 0;
                signString = RequestSigner.sign(context, deviceType, QyContext.getClientVersion(), QyContext.getDeviceIdentity(context));
            }
        } catch (Throwable e) {
            // Any failure, including errors, is only logged; signString stays null and an empty
            // map is returned.
            ErrorLogger.logError(e);
        }
        // t=<timestamp>&sign=<sign>
        if (!StringUtils.isEmpty(signString)) {
            // The signer's result is expected as "t=<timestamp>&sign=<sign>"; for example
            // "t=123&sign=AB" gives t "123" and sign "ab".
            String[] rets = signString.split("&");
            if (DebugLog.isDebugEnabled()) {
                DebugLog.log("D", "rets:", Arrays.toString(rets));
            }
            // Any other piece count, such as one or three, leaves the map empty.
            if (rets.length==2) {
                String timestamp = rets[0];
                // replace strips every occurrence of the prefix text, not only a leading one.
                params.put("t", timestamp != null ? timestamp.replace("t=", "").toLowerCase() : "");
                String checkCode = rets[1];
                params.put("sign", checkCode != null ?
                        checkCode.replace("sign=", "").toLowerCase() : "");
            }
        }
        return params;
    }

    /**
     * Tell us whether its a GPad or Phone client.
     *
     * @return {@code true} for Pad and {@code false} for Phone
     */
    public static boolean isGPad() {
        return getClientType() == CLIENT_TYPE.GPAD;
    }

    /**
     * 是否为主客户端
     *
     * @return boolean
     */
    public static boolean isGPhone() {
        return getClientType() == CLIENT_TYPE.GPHONE;
    }

    /**
     * 是否国际版客户端
     *
     * @return bool
     */
    public static boolean isGPlay() {
        return getClientType() == CLIENT_TYPE.GPLAY;
    }

    public static boolean isHdDevice(Context context) {
        if (hdDeviceFlag < 0) {
            hdDeviceFlag = SharedPrefs.getDefaultInt(context, hdDeviceKey, 0);
        }
        return hdDeviceFlag == 1;
    }

    public static boolean hasCustomClientName() {
        return !TextUtils.isEmpty(customPlatformId);
    }

    public static void setClientType(CLIENT_TYPE clientType) {
        PlatformUtil.clientType = clientType;
    }

    /**
     * Sets the provider, or chains the new one before the existing one.
     */
    public static void addPlatformProvider(PlatformProvider provider) {
        // The first provider is stored directly with no chaining wrapper.
        if (platformProvider == null) {
            platformProvider = provider;
            return;
        }
        PlatformProvider oldOne = platformProvider;
        // Adding A, then B, then C gives chain(C, chain(B, A)), so C is asked first and A last.
        platformProvider = new ChainedPlatformProvider(provider, oldOne);
    }

    /**
     * Passing an empty or null client name turns the custom path off, whatever the key and secret
     * hold.
     */
    public static void setCustomParams(String clientName, String deviceKey, String secret) {
        customPlatformId = clientName;
        customDeviceKey = deviceKey;
        customSecret = secret;
    }

    public enum CLIENT_TYPE {GPHONE, GPAD, GPLAY, PPS, OTHER}

    /**
     * Each method may return null or "" to defer to the next provider or to the built-in default.
     */
    public interface PlatformProvider {
        String provideClientIdentity(Context context);

        String providePlatformSubId(Context context);

        String provideAppKey(Context context);

        String provideChannelId(Context context);

        String provideClientName(Context context);

        /**
         * e.g.: 21,24,35
         */
        String providePlatformType(Context context);

        /**
         * for protocol/url parameter plat_id
         */
        String provideLegacyPlatformId(Context context);

        /**
         * update for protocol/url parameter 2_22_222
         *
         * @param context Context
         * @return version name, e.g: 2_22_222, 2_21_212, 202_22_222
         */
        String provideVersionName(Context context);
    }

    /**
     * new provider first, then oldApi
     */
    private static class ChainedPlatformProvider implements PlatformProvider {

        /**
         * Each method asks newApi first and calls oldApi only when that answer is empty; oldApi's
         * answer is returned as is, even if it is empty too.
         */
        private final PlatformProvider newApi;
        private final PlatformProvider oldApi;

        ChainedPlatformProvider(PlatformProvider newApi, PlatformProvider oldApi) {
            this.newApi = newApi;
            this.oldApi = oldApi;
        }

        /**
         * The same fallback pattern is repeated for every provider method below.
         */
        @Override
        public String provideClientIdentity(Context context) {
            String result = newApi.provideClientIdentity(context);
            if (TextUtils.isEmpty(result)) {
                result = oldApi.provideClientIdentity(context);
            }
            return result;
        }

        @Override
        public String providePlatformSubId(Context context) {
            String result = newApi.providePlatformSubId(context);
            if (TextUtils.isEmpty(result)) {
                result = oldApi.providePlatformSubId(context);
            }
            return result;
        }

        @Override
        public String provideAppKey(Context context) {
            String result = newApi.provideAppKey(context);
            if (TextUtils.isEmpty(result)) {
                result = oldApi.provideAppKey(context);
            }
            return result;
        }

        @Override
        public String provideChannelId(Context context) {
            String result = newApi.provideChannelId(context);
            if (TextUtils.isEmpty(result)) {
                result = oldApi.provideChannelId(context);
            }
            return result;
        }

        @Override
        public String provideClientName(Context context) {
            String result = newApi.provideClientName(context);
            if (TextUtils.isEmpty(result)) {
                result = oldApi.provideClientName(context);
            }
            return result;
        }

        @Override
        public String providePlatformType(Context context) {
            String result = newApi.providePlatformType(context);
            if (TextUtils.isEmpty(result)) {
                result = oldApi.providePlatformType(context);
            }
            return result;
        }

        @Override
        public String provideLegacyPlatformId(Context context) {
            String result = newApi.provideLegacyPlatformId(context);
            if (TextUtils.isEmpty(result)) {
                result = oldApi.provideLegacyPlatformId(context);
            }
            return result;
        }

        @Override
        public String provideVersionName(Context context) {
            String result = newApi.provideVersionName(context);
            if (TextUtils.isEmpty(result)) {
                result = oldApi.provideVersionName(context);
            }
            return result;
        }
    }
}
