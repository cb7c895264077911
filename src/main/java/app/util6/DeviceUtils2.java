/*
 * Gathers static device queries: identifiers, serial numbers, brand and channel checks, screen
 * size, night mode and fingerprint requests. Most identifier getters delegate to QyContext,
 * DeviceIdCollector or DeviceUtil, using the global application context from AppContext. Several
 * checks compare AppInfo.getChannelKey with fixed values, so their answers depend on the channel
 * key set in AppConfiguration.loadConfiguration, and isNotArm32 depends on the ABI type read
 * there. Screen-size answers rely on largeScreen, which stays false until init, updateScreenInfo
 * or detectLargeScreen runs. Serial numbers first use the learning-device value that
 * parseLearningParams stores from a Uri.
 */
package app.util6;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import callback6.ActionCallback;
import app.brivolio.BrivoLioUtils;
import app.globals.AppContext;
import core.AppInfo;
import device2.DeviceIdCollector;
import app.device6.DeviceHelper;
import license.LicenseChecker;
import logging.Logger2;
import app.mode.PrefsStore;

import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.Protect;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.video.child.common.CartoonConstants;

import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

import java.lang.reflect.Method;

public class DeviceUtils2
{
	/**
	 * Set to true only by markLoaded and read by isLoaded; nothing here resets it.
	 */
	private static boolean loaded = false;

	/**
	 * When true, isSpecialDevice reports true whatever the channel key is.
	 */
	private static boolean forcedFlag = false;

	/**
	 * Cached result of detectLargeScreen; it stays false until that method runs.
	 */
	private static boolean largeScreen = false;

	public static String getAppKey()
	{
		return QyContext.p(AppContext.getAppContext(), false);
	}

	/**
	 * Falls back to an empty string when the native call cannot be linked, so callers get ""
	 * instead of an error.
	 */
	public static String getQdvfValue(String qdvfType)
	{
		try
		{
			return Protect.getQdvf(AppContext.getAppContext(), qdvfType, "iqiyi");
		} catch (UnsatisfiedLinkError e)
		{
			ExceptionHelper.printStackTrace(e);
			return "";
		}

	}

	public static String getDeviceIdSecondary()
	{
		return QyContext.C(AppContext.getAppContext());
	}

	public static String getDeviceGuid()
	{
		return QyContext.F(AppContext.getAppContext());
	}

	/**
	 * Returns an empty string unless the license check passes, so no device id is collected before
	 * then.
	 */
	public static String getOperatorInfo()
	{
		if (!LicenseChecker.checkLicensed())
			return "";
		return DeviceIdCollector.getDeviceIdWithRefresh(AppContext.getAppContext());
	}

	public static String getQyHardwareId()
	{
		return QyContext.h(AppContext.getAppContext());
	}

	// seewo特殊serial number方式
	public static String getSeewoSerialNumber(Context context)
	{
		try
		{
			// A missing setting comes back as null, and the emptiness check below turns that into
			// "".
			String serialNumber = Settings.System.getString(context.getContentResolver(), "machine_serial_number");

			if (!TextUtils.isEmpty(serialNumber))
				return serialNumber;
		} catch (Exception e)
		{
			Logger2.error("CartoonDeviceUtils", "getSeewoSerialNumber error", e);
		}
		return "";
	}

	// yxp特殊serial number方式
	private static String getYouxuepaiSerialNumber()
	{
		try
		{
			// The vendor class is looked up by name, so the app still runs on devices that lack
			// it. Each failure below is logged and yields "".
			String className = "com.noahedu.fw.noahsys.util.NoahProduct";
			String methodName = "getProductID";
			Class<?> classz = Class.forName(className);
			Method mtd = classz.getDeclaredMethod(methodName);
			Object obj = mtd.invoke(null); // 调用static method不需要obj
			// A result that is not a String, or is empty, counts as absent.
			if (obj instanceof String && !TextUtils.isEmpty((String) obj))
			{
				return (String) obj;
			} else
			{
				return "";
			}
		} catch (ClassNotFoundException e)
		{
			Logger2.error("CartoonDeviceUtils", "getYouxuepaiSerialNumber: ClassNotFoundException", e);

		} catch (NoSuchMethodException e)
		{
			Logger2.error("CartoonDeviceUtils", "getYouxuepaiSerialNumber: NoSuchMethodException", e);

		} catch (LinkageError e)
		{
			// Covers errors in linking or initialising the vendor class. These are Errors, not
			// Exceptions, and would otherwise escape the catch below.
			Logger2.error("CartoonDeviceUtils", "getYouxuepaiSerialNumber: LinkageError", e);

		} catch (Exception e)
		{
			Logger2.error("CartoonDeviceUtils", "getYouxuepaiSerialNumber: Exception", e);
		}
		return "";
	}

	public static String getUnknownIdValue()
	{
		// String concatenation gives the text "-1".
		return -1 + "";
	}

	/**
	 * Order of precedence: a serial stored by parseLearningParams wins, even with a null context;
	 * next come the brand-specific sources; otherwise the result is "".
	 */
	public static String getSerialNumber(Context context)
	{
		if (!TextUtils.isEmpty(CartoonConstants.LEARNING_DEVICE_SN))
		{
			Logger2.warn("CartoonDeviceUtils", "getSerialNumber from schema");
			return CartoonConstants.LEARNING_DEVICE_SN;
		}
		if (context == null)
		{
			return "";
		}
		// Build.BRAND holds a single value, so at most one of the two brand branches can match.
		if (isSeewoDevice())
		{
			return getSeewoSerialNumber(context);
		} else if (isYouxuepaiDevice())
		{
			return getYouxuepaiSerialNumber();
		} else
		{
			return "";
		}
	}

	public static String getLearningTalId()
	{
		// Both null and empty map to "".
		if (TextUtils.isEmpty(CartoonConstants.LEARNING_TAL_ID))
			return "";
		else
			return CartoonConstants.LEARNING_TAL_ID;

	}

	/**
	 * Only non-empty query values overwrite the stored ones, so a Uri lacking a parameter keeps
	 * the value from an earlier call.
	 */
	public static void parseLearningParams(Uri uri)
	{
		if (uri == null)
			return;
		String talId = uri.getQueryParameter("talId");
		String talDeviceSn = uri.getQueryParameter("talDeviceSn");
		if (!TextUtils.isEmpty(talId))
			CartoonConstants.LEARNING_TAL_ID = talId;
		if (!TextUtils.isEmpty(talDeviceSn))
			CartoonConstants.LEARNING_DEVICE_SN = talDeviceSn;
	}

	public static boolean isSeewoDevice()
	{
		return "seewo".equals(android.os.Build.BRAND);
	}

	/**
	 * True only when the channel key equals this literal.
	 */
	public static boolean isWhitelistDeviceA()
	{
		return !TextUtils.isEmpty("21205006bacf0dd89d27dd321876b3a0")
				&& "21205006bacf0dd89d27dd321876b3a0".equals(AppInfo.getChannelKey());
	}

	/**
	 * Needs both the brand and the channel key to match.
	 */
	public static boolean isYouxuepaiDevice()
	{
		return !TextUtils.isEmpty("21230006e0ee6a5ced6a6793007354ac")
				&& "YOUXUEPAI".equals(android.os.Build.BRAND)
				&& "21230006e0ee6a5ced6a6793007354ac".equals(AppInfo.getChannelKey());
	}

	/**
	 * True when forced by setForcedFlag, or when the channel key matches.
	 */
	public static boolean isSpecialDevice()
	{
		return forcedFlag || "21173006c1a756b3f58f54810a9b8da1".equals(AppInfo.getChannelKey());
	}

	/**
	 * Masks screenLayout down to its size bits. Large and extra-large count as a large screen;
	 * normal and small give false.
	 */
	public static void detectLargeScreen(Context context)
	{
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		largeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isLargeScreen()
	{
		return largeScreen;
	}

	public static boolean isPad()
	{
		return BrivoLioUtils.isPadCurrent();
	}

	/**
	 * Either the brand or the channel key alone is enough.
	 */
	public static boolean isEebbkDevice()
	{
		return android.os.Build.BRAND.equals("EEBBK") || ("203680069a7fdc63935ff49cc8a35494".equals(AppInfo.getChannelKey()));

	}

	/**
	 * Returns the fold state that FoldStateUtils reports for the application context.
	 */
	public static boolean isSupportedDevice()
	{
		return FoldStateUtils.isFolded(AppContext.getAppContext());
	}

	/**
	 * An explicit app-wide AppCompat setting wins over the system setting; for example,
	 * MODE_NIGHT_NO gives false even when the system is dark.
	 */
	public static boolean isNightMode(Context context)
	{
		boolean res;
		int mode = AppCompatDelegate.getDefaultNightMode();
		// 其余模式跟随系统
		if (mode == AppCompatDelegate.MODE_NIGHT_YES)
			res = true;
		else if (mode == AppCompatDelegate.MODE_NIGHT_NO)
			res = false;
		else
			res = isDarkModeOn(context);
		return res;
	}

	/**
	 * Reads the night bits of the current configuration; a null context reports false.
	 */
	public static boolean isDarkModeOn(Context context)
	{
		if (context == null)
			return false;
		Configuration newConfig = context.getResources().getConfiguration();
		int currentNightModeFlag = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		return currentNightModeFlag == Configuration.UI_MODE_NIGHT_YES;
	}

	public static void setForcedFlag(boolean forcedFlag1)
	{
		forcedFlag = forcedFlag1;
	}

	public static String getDeviceModel()
	{
		return android.os.Build.MODEL;
	}

	public static String getOsVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	public static boolean getForcedFlag()
	{
		return forcedFlag;
	}

	public static boolean isLoaded()
	{
		return loaded;
	}

	public static void markLoaded()
	{
		loaded = true;
	}

	/**
	 * When Logger2 is not in debug mode, the installed version is returned. In debug mode the
	 * stored APP_VERSION is returned instead. Whenever the installed version differs from the
	 * recorded baseline (say 2.0 installed after a baseline of 1.9), both keys are reset to 2.0;
	 * after that, the stored APP_VERSION is returned as it is.
	 */
	public static String getAppVersion()
	{
		String appVersion = QyContext.l(AppContext.getAppContext());
		if (Logger2.isDebug())
		{
			String versionDebug = PrefsStore.getString(AppContext.getAppContext(), "debug_app_version_installed_baseline", "");
			if (!appVersion.equals(versionDebug))
			{
				PrefsStore.put(AppContext.getAppContext(), "APP_VERSION", appVersion);
				PrefsStore.put(AppContext.getAppContext(), "debug_app_version_installed_baseline", appVersion);
			}
			appVersion = PrefsStore.getString(AppContext.getAppContext(), "APP_VERSION", appVersion);
		}
		return appVersion;
	}

	public static int getCpuLevel()
	{
		// Gives 3 for large screens and 2 otherwise, so it depends on detectLargeScreen having
		// run.
		return isLargeScreen() ? 3 : 2;
	}

	/**
	 * A synchronous request with code 101; the module's reply is returned cast to String.
	 */
	public static String getFingerPrintData()
	{

		FingerPrintExBean dataPackage = new FingerPrintExBean(101);
		dataPackage.context = AppContext.getAppContext();

		return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(dataPackage);
	}

	/**
	 * Only an ABI type of 32, set by AppConfiguration, gives false; 64 and 0 both give true.
	 */
	public static boolean isNotArm32()
	{
		return CartoonConstants.ABI_TYPE != 32;
	}

	public static void initModule()
	{
		DeviceIdCollector.initNetwork(AppContext.getAppContext());
	}

	/**
	 * An asynchronous request with code 104. The callback only logs the outcome, and the value
	 * returned by the call is discarded.
	 */
	public static void requestFingerPrint()
	{
		FingerPrintExBean dataPackage = new FingerPrintExBean(104);
		dataPackage.context = AppContext.getAppContext();
		dataPackage.callBack = new ActionCallback()
		{
			@Override
			public void onFailed(String result)
			{
				Logger2.warn("GphoneClient", "[FingerPrint] getFingerPrint failed!");
			}

			@Override
			public void onSuccess(String result)
			{
				Logger2.debug("GphoneClient", "[FingerPrint] getFingerPrint success!");
			}
		};
		ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(dataPackage);
	}

	public static String getReservedValue()
	{
		return "";
	}

	public static String getDeviceUuid()
	{
		return DeviceUtil.getDeviceId(AppContext.getAppContext());
	}

	public static String getDeviceToken()
	{
		return DeviceIdCollector.getDeviceId(AppContext.getAppContext());
	}

	public static String getMacAddress()
	{
		return QyContext.r(AppContext.getAppContext());

	}

	public static String getUniqueDeviceId()
	{
		return QyContext.A(AppContext.getAppContext());

	}

	public static String getDeviceSerial()
	{
		return DeviceHelper.getDeviceSerial(AppContext.getAppContext());
	}

	public static String getQiyiId()
	{
		return QyContext.getQiyiId(AppContext.getAppContext());
	}

	/**
	 * OaidFetchLimiter decides whether and when the supplied source is queried; the source itself
	 * only delegates to QyContext.
	 */
	public static String getCachedDeviceInfo()
	{
		OaidFetchLimiter.OaidSource source = new OaidFetchLimiter.OaidSource()
		{
			@Override
			public String getOaid()
			{
				return QyContext.y(AppContext.getAppContext());
			}
		};

		return OaidFetchLimiter.getOaid(source);
	}

	public static String getUserLocale()
	{
		return QyContext.H(AppContext.getAppContext());
	}

	public static String getRegionCode()
	{
		return "cn_s";
	}

	// ---- Members called under the other DeviceUtils2 names (util, utils, playerutils ...),
	// which point here.

	private static volatile boolean lowDevice = false;

	/** Reads the screen size class of the application; see {@link #detectLargeScreen}. */
	public static void init(Context context)
	{
		detectLargeScreen(context);
	}

	/** Read again when the screen changes (rotation, fold, multi-window). */
	public static void updateScreenInfo(Context context)
	{
		detectLargeScreen(context);
	}

	/** Set at start-up from the "LOW_DEVICE_STATUS" preference. */
	public static void setLowDevice(boolean low)
	{
		// A volatile write, so a value set on one thread is visible to readers on other threads.
		lowDevice = low;
	}

	public static boolean isTablet()
	{
		return isPad();
	}

	/**
	 * The context is ignored; the answer is the same as isSpecialDevice().
	 */
	public static boolean isSpecialDevice(Context context)
	{
		return isSpecialDevice();
	}

	/**
	 * Education devices (the brands and channels checked above) that keep children away from the
	 * community and ask for the camera through their own flow.
	 */
	public static boolean isRestrictedDevice()
	{
		return isEebbkDevice() || isSeewoDevice() || isYouxuepaiDevice();
	}

	/**
	 * The context is ignored; the answer is the same as isRestrictedDevice().
	 */
	public static boolean isRestrictedDevice(Context context)
	{
		return isRestrictedDevice();
	}

	public static int dpToPx(float dp)
	{
		// Uses the system display density rather than a per-context one, and rounds to the nearest
		// pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/** The system status bar height in pixels, 0 when the system does not define it. */
	public static int getStatusBarHeight(Context context)
	{
		android.content.res.Resources res = context.getResources();
		// The dimension is resolved by name at run time from the platform package, so no
		// compile-time resource id is needed.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
