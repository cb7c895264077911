/*
 * Builds the kernel service request URL from the lower-cased client name, the client type and an
 * abiFilter value, then appends common parameters.
 */
package player.kernel;

import android.content.Context;

import app.device5.UrlParams;

import utils.DeviceUtils;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.utils.PlatformUtil;

import config.PlayerConfigProvider;

public class KernelUrlBuilder extends NoAutoParamsRequest {
	@Override
	public String buildRequestUrl(Context context, Object... args) {
		// abiFilter is 0 by default, 2 when the general filter is enabled, and 1 on a tablet with
		// the pad filter enabled, which wins: a tablet with both enabled sends 1.
		int apiUrlType = 0;

		if (PlayerConfigProvider.getInstance().isAbiFilterEnabled())
			apiUrlType = 2;
		// tablets take precedence over the general abi filter
		if ((DeviceUtils.isTablet()) && (PlayerConfigProvider
				.getInstance().isPadAbiFilterEnabled()))
			apiUrlType = 1;
		String url = "http://iface2.videoapp.example/video/3.0/kernel?app_p="
				+ PlatformUtil.getClientName(context).toLowerCase()
				+ "&sdk_v=16.5.5.5"
				+ "&k_client_type=" + PlayerConfigProvider.getInstance().getClientType()
				+ "&abiFilter=" + apiUrlType;
		// Common parameters are appended after the fixed query fields.
		url = UrlParams.appendCommonParams(url, context, 3);
		return url;
	}
}
