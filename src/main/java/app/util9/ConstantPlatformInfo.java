/*
 * Implements PlatformProvider with one fixed value. The string given to the constructor is
 * returned as the client identity for any context, and every other provider method returns null.
 */
package app.util9;

import android.content.Context;

import org.velreren.context.utils.PlatformUtil;

public class ConstantPlatformInfo implements PlatformUtil.PlatformProvider {

	private String platformValue;

	public ConstantPlatformInfo(String platformValue) {
		this.platformValue = platformValue;
	}

	@Override
	public String provideClientIdentity(Context context) {
		// The context is not read, so every caller gets the same value, including null if null was
		// passed in.
		return platformValue;
	}

	@Override
	public String providePlatformSubId(Context context) {
		return null;
	}

	@Override
	public String provideAppKey(Context context) {
		return null;
	}

	@Override
	public String provideChannelId(Context context) {
		return null;
	}

	@Override
	public String provideClientName(Context context) {
		return null;
	}

	@Override
	public String providePlatformType(Context context) {
		return null;
	}

	@Override
	public String provideLegacyPlatformId(Context context) {
		return null;
	}

	@Override
	public String provideVersionName(Context context) {
		return null;
	}
}
