/*
 * Reads and stores one int switch in shared preferences that decides which statistics agents run:
 * 1 enables both, 3 only HMT, 2 only HVT, and any other value neither.
 */
package org.velreren.android.statistics;

import android.content.Context;

import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * 是否统计艾瑞
 */
public class IResearchSwitchHelper {

	public static boolean isOpenForHMT(Context context){
		// An unset switch reads as 1, so both agents stay on until another value is saved.
		int currentIResearchSwitch = SharedPreferencesFactory.get(context, "IRESEARCH_SDK_SWITCH", 1);
		return (currentIResearchSwitch == 1
				|| currentIResearchSwitch == 3);
	}

	public static boolean isOpenForHVT(Context context){
		int currentIResearchSwitch = SharedPreferencesFactory.get(context, "IRESEARCH_SDK_SWITCH", 1);
		return (currentIResearchSwitch == 1
				|| currentIResearchSwitch == 2);
	}

	public static void saveIResearchSwitch(Context context, int switchValue){
		SharedPreferencesFactory.set(context, "IRESEARCH_SDK_SWITCH", switchValue);
	}
}
