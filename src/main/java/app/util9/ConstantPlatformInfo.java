package app.util9;

import android.content.Context;

import org.velreren.context.utils.PlatformUtil;

/**
 * Platform provider that answers only the identity query, with the constructor value; every other
 * field is null.
 */
public class ConstantPlatformInfo implements PlatformUtil.PlatformProvider {

	/**
	 * Returned as is for every context; may be null if constructed so.
	 */
	private String platformValue;

	public ConstantPlatformInfo(String platformValue) {
		this.platformValue = platformValue;
	}

	@Override
	public String getQiyiIdentity(Context context) {
		return platformValue;
	}

	@Override
	public String getPlatformId(Context context) {
		return null;
	}

	@Override
	public String getAppKey(Context context) {
		return null;
	}

	@Override
	public String getChannelCode(Context context) {
		return null;
	}

	@Override
	public String getClientName(Context context) {
		return null;
	}

	@Override
	public String getPlatformType(Context context) {
		return null;
	}

	@Override
	public String getLegacyPlatformId(Context context) {
		return null;
	}

	@Override
	public String getVersionName(Context context) {
		return null;
	}
}
