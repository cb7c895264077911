/*
 * Chooses one vendor-specific DeviceIdProvider for the running device and routes advertising-id
 * requests to it. initProvider maps Build.MANUFACTURER and Build.BRAND to a Manufacturer constant
 * and creates the matching provider once; getOaid and getEncryptedOaid both call it first and then
 * read the id. An unmatched device leaves the provider null, so both getters return null and each
 * later call repeats the lookup.
 */
package com.mob.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobCore;
import com.mob.tools.CryptoUtils;
import com.mob.tools.DeviceInfo;

public class OaidManager {
	enum Manufacturer {
		UNSUPPORT(-1, "unsupport"), HUA_WEI(0, "HUAWEI"), XIAOMI(1,
				"Xiaomi"), VIVO(2, "vivo"), OPPO(3, "oppo"), MOTO(
				4, "motorola"), LENOVO(5, "lenovo"), ASUS(6, "asus"), SAMSUNG(
				7, "samsung"), MEIZU(8, "meizu"), ALPS(9, "alps"), NUBIA(
				10, "nubia"), ONEPLUS(11, "oneplus"), BLACKSHARK(12,
				"blackshark"), HORNOR(16, "HONOR"), REALME(17, "REALME"), REDMI(
				18, "REDMI");

		private Manufacturer(int code, String brandName) {
			this.code = code;
			this.brandName = brandName;
		}

		private int code;
		private String brandName;

	}

	private static DeviceIdProvider provider;
	private static String providerName;

	/**
	 * Returns the first constant in declaration order whose brand name equals brand or model,
	 * ignoring case; if brand matches one constant and model a later one, the earlier constant
	 * wins because the loop stops at the first hit.
	 */
	public static Manufacturer resolveBrand(String brand, String model) {
		Manufacturer mfr = Manufacturer.UNSUPPORT;
		if (TextUtils.isEmpty(brand)) {
			return mfr;

		}
		for (Manufacturer m : Manufacturer.values()) {
			if (m.brandName.equalsIgnoreCase(brand) || m.brandName.equalsIgnoreCase(model)) {
				mfr = m;
				break;
			}
		}
		return mfr;
	}

	public static String getOaid(Context context) {
		initProvider(context);
		return provider != null ? provider.getOaid() : null;
	}

	public static String getEncryptedOaid(Context context) {
		initProvider(context);
		if (provider != null) {
			String oaid = provider.getOaid();
			if (!TextUtils.isEmpty(oaid)) {
				try {
					Context mobContext = MobCore.getContext();

					// The AES key argument is the MD5 string of the manufacturer reported by
					// DeviceInfo, and the ciphertext is Base64-encoded without line breaks.
					oaid = Base64.encodeToString(CryptoUtils.aesEncrypt(CryptoUtils.md5String(
							DeviceInfo.getInstance(mobContext)
									.getManufacturer()), oaid), Base64.NO_WRAP);

				} catch (Throwable t) {
				}
				return oaid;

			}
		}
		return null;
	}

	public static synchronized void initProvider(Context context) {
		//如果旧已经初始化则跳出方法
		if (provider != null) {
			return;

		}
		// Build.BRAND is passed as the model argument, so either field can select the vendor.
		Manufacturer manufacturer = resolveBrand(Build.MANUFACTURER, Build.BRAND);
		if (manufacturer == Manufacturer.UNSUPPORT) {
			return;

		}
		switch (manufacturer) {
		case HUA_WEI:
		case HORNOR:
			provider = new HuaweiIdProvider(context);
			return;

		case BLACKSHARK:
		case XIAOMI:
		case REDMI:
			provider = new XiaomiIdProvider(context);
			return;

		case SAMSUNG:
			provider = new SamsungIdProvider(context);
			return;

		case MOTO:
		case LENOVO:
			provider = new LenovoIdProvider(context);
			return;

		case OPPO:
		case ONEPLUS:
		case REALME:
			provider = new OppoIdProvider(context);
			return;

		case VIVO:
			provider = new VivoIdProvider(context);
			return;

		case ASUS:
			provider = new AsusIdProvider(context);
			return;

		case MEIZU:
		case ALPS:
			provider = new MeizuIdProvider(context);
			return;

		case NUBIA:
			provider = new NubiaIdProvider(context);
			return;

		default:
			return;

		}

	}

}
