package login2;

import java.util.Map;

public interface LoginInfoProvider {

	String getAgentType();

	String getCaller();

	String getReturnAction();

	String getExitInfo();

	String getOsVersion();

	String getDeviceId();

	String getExtraInfo();

	String getDfp();

	String getPtid();

	Map<String,String> getExtraParams();

	String getPlatformCode();

	/** The region the app runs in ("tw", "cn"); with getLanguage it picks the pingback mode. */
	String getRegionMode();

	String getLanguage();

	String getUnionApp();

	String getAccessToken();

	/** The id of the account logged in on the host side. */
	String getLoginId();
}
