/*
 * Holds the SDK version string, assigned from the shell version constant.
 */
package com.baidu.duersdk;

public class SDKVersion {
	public static final String SHELL_SDK_VERSION = "2.0.3.280";
	public static final String SDK_VERSION;

	static {
		SDK_VERSION = SHELL_SDK_VERSION;
	}
}
