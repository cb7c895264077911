/*
 * Lets code in one process read string and int values kept by SharedPreferencesFactory in another
 * process. mainProcess and process ask Cable for a proxy of the interface, paired with this class,
 * for a named process. Both get methods read through Cable's app context.
 */
package org.velreren.basecore.ipc;

import com.iqiyi.cable.Cable;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * {@link ISharedPreferencesFactoryCable} 的实现
 */
public class SharedPreferencesFactoryCable implements ISharedPreferencesFactoryCable {
	
	/**
	 * 获取主进程代理端
	 */
	public static ISharedPreferencesFactoryCable mainProcess() {
		// The main process is addressed by the app's package name.
		return Cable.of(
				ISharedPreferencesFactoryCable.class, 
				SharedPreferencesFactoryCable.class,
				Cable.getAppContext().getPackageName());
	}
	
	/**
	 * 获取指定进程的代理端
	 */
	public static ISharedPreferencesFactoryCable process(String processName) {
		return Cable.of(ISharedPreferencesFactoryCable.class, SharedPreferencesFactoryCable.class, processName);
	}

	@Override
	public String get(String key, String defaultValue) {
		return SharedPreferencesFactory.get(Cable.getAppContext(), key, defaultValue);
	}

	@Override
	public int get(String key, int defaultValue) {
		return SharedPreferencesFactory.get(Cable.getAppContext(), key, defaultValue);
	}
	
}
