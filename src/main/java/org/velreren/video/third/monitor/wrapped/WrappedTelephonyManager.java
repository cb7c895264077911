/*
 * Stands in for the telephony service so that reads of device and SIM identifiers are logged under
 * a per-host tag, then forwarded to the real service. register lists this object under the
 * telephony service name, attach binds the real service and sets the tag, and each getter logs
 * before delegating.
 */
package org.velreren.video.third.monitor.wrapped;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.velreren.video.third.monitor.MonitorLog;
import org.velreren.video.third.monitor.PluginHook;

public class WrappedTelephonyManager extends TelephonyManager implements PluginHook, PluginHook.Auxiliary {
	
	TelephonyManager delegate;
	String tag;

	@Override
	public void register(PluginHook.ServiceRegistry services) {
		services.registerService(Context.TELEPHONY_SERVICE, this);
	}

	@Override
	public Object attach(String host, Object service, String name) {
		// The tag is set even when the name does not match and null is returned.
		tag = host + ".TelephonyManager";
		if (Context.TELEPHONY_SERVICE.equals(name)) {
			// The getters use delegate without a null check, so attach must first run with a
			// matching name.
			delegate = (TelephonyManager) service;
		} else {
			return null;
		}
		return this;
	}
	
	public WrappedTelephonyManager(Context context) {
		super(context);
	}

	@Override
	public String getDeviceId() {
		MonitorLog.log(tag, "getDeviceId");
		return delegate.getDeviceId();
	}

	@Override
	public String getDeviceId(int slotIndex) {
		// For example, slot 1 logs "getDeviceId:1".
		MonitorLog.log(tag, "getDeviceId:" + slotIndex);
		return delegate.getDeviceId(slotIndex);
	}

	@Override
	public String getSimSerialNumber() {
		MonitorLog.log(tag, "getSimSerialNumber");
		return delegate.getSimSerialNumber();
	}

	@Override
	public String getLine1Number() {
		MonitorLog.log(tag, "getLine1Number");
		return delegate.getLine1Number();
	}

	@Override
	public String getSubscriberId() {
		MonitorLog.log(tag, "getSubscriberId");
		return delegate.getSubscriberId();
	}

}
