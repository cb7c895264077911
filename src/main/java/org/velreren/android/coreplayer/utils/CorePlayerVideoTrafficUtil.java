/*
 * Reads the delivered free-traffic type from the traffic module and reports traffic statistics for
 * player user actions and play core state changes. One lazily created instance holds the traffic
 * module reference; the constructor tries to fetch it, and getDeliverTrafficType tries again
 * whenever it is still null. Each deliver method fills one TrafficStatistics with an action or a
 * core state plus the flow type, then passes it to TrafficDeliverHelper.
 */
package org.velreren.android.coreplayer.utils;

import android.text.TextUtils;

import deliver.TrafficStatistics;

import org.velreren.android.corejar.deliver.TrafficDeliverHelper;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

public class CorePlayerVideoTrafficUtil {
	private CorePlayerVideoTrafficUtil() {
		if (trafficModule == null) {
			trafficModule = ModuleManager.getInstance().getTrafficModule();
		}
	}

	/**
	 * Holder class idiom: the instance is built on the first getInstance call, and class
	 * initialization makes that creation happen only once.
	 */
	private static class InstanceHolder {
		private static final CorePlayerVideoTrafficUtil instance = new CorePlayerVideoTrafficUtil();
	}

	public static CorePlayerVideoTrafficUtil getInstance() {
		return InstanceHolder.instance;
	}

	private ICommunication<TrafficExBean> trafficModule;

	/**
	 * 用途判断是否开了下发后免流量
	 */
	public String getDeliverTrafficType() {
		if (trafficModule == null) {
			trafficModule = ModuleManager.getInstance().getTrafficModule();
		}

		if (trafficModule == null) {
			return "";
		} else {
			// The module's answer is cast to String, and null or empty both come back as an empty
			// string, so callers never see null.
			String deliverType = (String) trafficModule.getDataFromModule(new TrafficExBean(1007));
			if (TextUtils.isEmpty(deliverType)) {
				return "";
			} else {
				return deliverType;
			}
		}

	}

	/**
	 * Traffic statistics of a user action in the player (action) under the flow type in force.
	 */
	public void deliverUserActionTrafficeStatistics(String action, String flowType) {
		TrafficStatistics statistics = new TrafficStatistics();
		statistics.action = action;
		statistics.flowType = flowType;
		TrafficDeliverHelper.deliverTrafficeStatistics(statistics);
	}

	/**
	 * Traffic statistics of a play core state change (wake up, sleep, load ...) under the flow
	 * type in force.
	 */
	public void deliverJniActionTrafficeStatistics(String state, String flowType) {
		TrafficStatistics statistics = new TrafficStatistics();
		statistics.jniAct = state;
		statistics.flowType = flowType;
		TrafficDeliverHelper.deliverTrafficeStatistics(statistics);
	}

}
