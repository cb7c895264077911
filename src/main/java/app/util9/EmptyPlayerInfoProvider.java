/*
 * Implements UrlParams.ParamProvider with empty answers. The API version and IP are empty strings,
 * the extra params are an immutable empty map, and each call builds a new default SessionInfo and
 * PlayerInfo2.
 */
package app.util9;

import android.content.Context;

import app.device5.UrlParams;

import java.util.Collections;
import java.util.Map;

public class EmptyPlayerInfoProvider implements UrlParams.ParamProvider {
	@Override
	public String getApiVersion() {
		return "";
	}

	@Override
	public String getNetIp(Context context) {
		return "";
	}

	@Override
	public UrlParams.SessionInfo getSessionInfo() {
		return new UrlParams.SessionInfo();
	}

	@Override
	public Map<String, String> getExtraParams(Context context, String playType, int type) {
		return Collections.emptyMap();
	}

	@Override
	public UrlParams.PlayerInfo2 getPlayerInfo() {
		return new UrlParams.PlayerInfo2();
	}

}
