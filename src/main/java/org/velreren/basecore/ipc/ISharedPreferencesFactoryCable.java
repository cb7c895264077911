package org.velreren.basecore.ipc;

/**
 * 通过 Cable 跨进程读取 SharedPreferencesFactory 中的数据
 */
public interface ISharedPreferencesFactoryCable {
	
	/**
	 * Overload for String values; the default's type picks the overload.
	 */
	String get(String key, String defaultValue);
	
	/**
	 * Overload for int values; the default's type picks the overload.
	 */
	int get(String key, int defaultValue);
}
