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
}
