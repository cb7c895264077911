package com.iqiyi.passportsdk.external;

import android.support.v4.util.Pair;

import java.util.Map;

/**
 * Device, network and app parameters supplied by the host app to the passport sdk.
 */
public interface IContext {
	/**
	 * device IMEI
	 * @return
	 */
	String getIMEI();

	/**
	 * device id
	 * @return
	 */
	String getDeviceId();

	/**
	 * getMAC mac address
	 * @return
	 */
	String getMacAddress();

	/**
	 * get environment parameters.
	 * @return
	 */
	String getEnvinfo();

	/**
	 * Device fingerprint string supplied by the host.
	 */
	String getDfp();

	/**
	 * network security params for requests.
	 * @return
	 */
	Map<String, String> getNetworkSecurityParams();

	/**
	 * GPS info as a pair of values.
	 * @return
	 */
	Pair<String, String> getGPSInfo();

	/**
	 * get union APP.
	 * @return
	 */
	String getUnionApp();

	/**
	 * RSA modulus
	 * @return
	 */
	String getRSAModulus();

	/**
	 * pingback platform
	 * @return
	 */
	String getPingbackPlatform();

	/**
	 * Current application ptid
	 * @return
	 */
	String getPtid();

	/**
	 * obtain qdsc and qdec for the given request.
	 * @param request where to get params.
	 * @return
	 */
	String getQdscAndQdec(String request);

	/**
	 * obtain QDSC for the given request.
	 * @return
	 */
	String getQdsc(String request);

	/**
	 * language
	 * @return
	 */
	String getLang();

	/**
	 * psdk agentType
	 * @return
	 */
	String getAgentType();

	/**
	 * psdk agentTypeForH5
	 * @return
	 */
	String getAgentTypeForH5();

	/**
	 * Supplied by the host and passed to the sdk as is.
	 */
	String getApp_lm();

	/**
	 * Supplied by the host and passed to the sdk as is.
	 */
	String getOpenUDID();

	/**
	 * Supplied by the host and passed to the sdk as is.
	 */
	String getQyidv2();
}
