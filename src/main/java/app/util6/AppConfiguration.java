/*
 * Loads start-up settings from packaged assets into one shared Properties object, then copies
 * selected values into static fields of CartoonConstants, AppInfo and AppConfig. loadConfiguration
 * runs the whole sequence in this order: the plain asset, the DES-encrypted asset,
 * applyChannelProperties, an optional channel file on the device, then the version asset and the
 * ABI asset. Each source is optional, so a missing or unreadable one is skipped and earlier values
 * stay. Later steps overwrite earlier ones, so the channel file's key beats the key from the
 * properties.
 */
package app.util6;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import core.AppInfo;
import logging.Logger2;
import app.settings4.AppConfig;

import com.velreren.video.child.common.CartoonConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class AppConfiguration
{
	/**
	 * Process-wide singleton, created on the first getInstance call and never replaced.
	 */
	private static AppConfiguration instance;

	private Context context;

	private Properties properties;

	private AppConfiguration(Context ctx)
	{
		this.context = ctx;
		properties = new Properties();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. The Context from the
	 * first call is kept for the life of the process, and Contexts passed to later calls are
	 * ignored.
	 */
	public synchronized static AppConfiguration getInstance(Context ctx)
	{
		if (instance == null)
		{
			instance = new AppConfiguration(ctx);
		}
		return instance;
	}

	/**
	 * Builds an 8-byte DES key from the string's bytes in the platform default charset. A longer
	 * string keeps only its first 8 bytes; a shorter one, say 5 bytes, leaves the last 3 bytes as
	 * zero.
	 */
	private Key createDesKey(String keyData)
	{
		byte[] keyBytes = new byte[8];
		byte[] byteKey = keyData.getBytes();
		int i = 0;
		while (i < 8 && i < byteKey.length)
		{
			keyBytes[i] = byteKey[i];
			i++;
		}
		return new SecretKeySpec(keyBytes, "DES");
	}

	/**
	 * Returns the open plaintext asset stream, or null when the asset is absent or cannot be
	 * opened. The caller must check for null before loading and close the stream afterwards.
	 */
	private InputStream openPropertiesAsset()
	{
		try
		{
			return context.getResources().getAssets().open("qiyi.properties");
		} catch (Exception e)
		{
		}
		return null;
	}

	private void closeQuietly(InputStream in)
	{
		if (in == null)
			return;
		try
		{
			in.close();
		} catch (IOException e)
		{
		}
	}

	/**
	 * Wraps the encrypted asset in a CipherInputStream, so decryption happens while Properties
	 * reads it. Any setup failure, including a missing asset, yields null.
	 */
	private InputStream openEncryptedProperties()
	{
		try
		{
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, createDesKey("mbdtest_packing"));
			return new CipherInputStream(context.getResources().getAssets().open("qiyi.properties.bin"), cipher);
		} catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Parses the stream as UTF-8 into the shared properties, so a key already present is replaced.
	 * On an error, keys parsed before it stay loaded and false is returned. The reader is not
	 * closed here; the caller closes the underlying stream.
	 */
	private boolean loadProperties(InputStream in)
	{
		try
		{
			properties.load(new InputStreamReader(in, "UTF-8"));
			return true;
		} catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Sets CartoonConstants.ABI_TYPE from the comma-separated abiList. An empty value or a missing
	 * asset leaves the field unchanged.
	 */
	private void loadAbiConfig()
	{
		try
		{
			Properties abiProperties = new Properties();
			InputStream abiIn = context.getAssets().open("base.app.cpu.abilist." + "properties");
			try
			{
				abiProperties.load(abiIn);
			} finally
			{
				closeQuietly(abiIn);
			}
			String abiList = abiProperties.getProperty("abiList", "");
			Logger2.info("CARTOON_INIT", "APPConfiguration", "abiList=", abiList);
			if (!TextUtils.isEmpty(abiList))
			{
				String[] abis = abiList.split(",");
				// Exactly "armeabi-v7a" gives 32, and any list whose first entry is "arm64-v8a"
				// gives 64. Anything else gives 0; for example "armeabi-v7a,arm64-v8a" has two
				// entries and starts with the 32-bit one, so it gives 0.
				if (abis.length == 1 && abis[0].equals("armeabi-v7a"))
					CartoonConstants.ABI_TYPE = 32;
				else if (abis[0].equals("arm64-v8a"))
					CartoonConstants.ABI_TYPE = 64;
				else
					CartoonConstants.ABI_TYPE = 0;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copies version_gv only when it is non-empty. A missing asset is logged, and the field keeps
	 * its previous value.
	 */
	private void loadVersionConfig()
	{
		try
		{
			Properties versionProperties = new Properties();
			InputStream versionIn = context.getAssets().open("control." + "properties");
			try
			{
				versionProperties.load(versionIn);
			} finally
			{
				closeQuietly(versionIn);
			}
			String grVersion = versionProperties.getProperty("version_gv", "");
			Logger2.info("CARTOON_INIT", "APPConfiguration", "grVersion=", grVersion);
			if (!TextUtils.isEmpty(grVersion))
				CartoonConstants.CLIENT_VERSION_FOR_HUIDU = grVersion;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each recognised key is applied only when present and non-empty, so absent keys leave the
	 * existing static values untouched.
	 */
	private void applyChannelProperties()
	{
		if (properties == null || properties.isEmpty())
			return;
		String channelKey = properties.getProperty("cartoon_channel_key");
		if (!TextHelper.isNullString(channelKey))
		{
			AppInfo.setChannelKey(channelKey);
			// partnerId is read back from AppInfo instead of copying channelKey, so it matches
			// whatever AppInfo stored.
			AppConfig.partnerId = AppInfo.getChannelKey();
		}

		String channelName = properties.getProperty("phone.baidu.channel");
		if (!TextHelper.isNullString(channelName))
		{
			try
			{
				PackageManager pm = context.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// Writes the channel name into the application meta-data under the ad SDK's
				// channel key. Only a missing package is caught here.
				appInfo.metaData.putString("BaiduMobAd_CHANNEL", channelName);
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		String ads = properties.getProperty("cartoon_ads");
		if (!TextHelper.isNullString(ads))
			CartoonConstants.ADS_KEY = Integer.valueOf(ads);

		String showAllAdsSwitch = properties.getProperty("ads_show");
		// Boolean.valueOf is true only for "true" in any letter case; values such as "yes" or "1"
		// give false.
		if (!TextHelper.isNullString(showAllAdsSwitch))
			CartoonConstants.SHOW_ALL_ADS = Boolean.valueOf(showAllAdsSwitch);

		String payOpen = properties.getProperty("cartoon_qrcode_switch");
		if (!TextHelper.isNullString(payOpen))
			CartoonConstants.QRCODE_PAY_OPEN = Boolean.valueOf(payOpen);

		String voiceSwitch = properties.getProperty("cartoon_voice_switch");
		if (!TextHelper.isNullString(voiceSwitch))
			CartoonConstants.VOICE_SWITCH = Boolean.valueOf(voiceSwitch);

		// channelKey is logged as null when the key is absent.
		Logger2.info("CARTOON_INIT", "APPConfiguration", "channelKey=", channelKey, " adsSwitch=", CartoonConstants.SHOW_ALL_ADS,
				" QRCODE_PAY_OPEN=", CartoonConstants.QRCODE_PAY_OPEN, " VOICE_SWITCH=", CartoonConstants.VOICE_SWITCH);

	}

	/**
	 * Each call adds to the same properties object, so calling it again loads on top of the
	 * earlier values rather than starting fresh.
	 */
	public void loadConfiguration()
	{
		InputStream in = openPropertiesAsset();
		if (in != null)
			loadProperties(in);
		// closeQuietly accepts null, so this line runs whether or not the asset opened.
		closeQuietly(in);
		// 加密配置在明文配置之后加载，同名项以加密配置为准
		in = openEncryptedProperties();
		if (in != null)
			loadProperties(in);
		closeQuietly(in);
		applyChannelProperties();
		// When this device file exists and is non-empty, its content replaces the channel key set
		// from the properties above.
		File channelFile = new File("/data/etc/appchannel/qbb_bbk_qd.txt");
		if (channelFile.exists())
		{

			String channelKey = FileUtils2.readFileAsString(channelFile);
			if (!TextHelper.isNullString(channelKey))
			{
				try
				{
					// Keeps only the text after the last "mkey:" marker, so "id mkey:a mkey:b"
					// becomes "b". Without the marker, the whole file content is used.
					if (channelKey.contains("mkey:"))
					{
						channelKey = channelKey.substring(channelKey.lastIndexOf("mkey:") + 5);
					}
					Logger2.debug("APPConfiguration", "channelKey is " + channelKey);
					AppInfo.setChannelKey(channelKey);
					AppConfig.partnerId = AppInfo.getChannelKey();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}
		// The version and ABI values come from their own assets and do not depend on the
		// properties loaded above.
		loadVersionConfig();
		loadAbiConfig();
	}
}
