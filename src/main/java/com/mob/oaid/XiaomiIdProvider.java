/*
 * Gets the advertising id without a binder by loading a platform implementation class through
 * reflection, creating it with its no-argument constructor and invoking its getOAID(Context)
 * method with the stored context.
 */
package com.mob.oaid;

import android.content.Context;

import java.lang.reflect.Method;

public class XiaomiIdProvider extends DeviceIdProvider {

	public XiaomiIdProvider(Context context) {
		super(context);

	}

	/**
	 * Any missing piece or failed invocation yields null, including a non-String return, whose
	 * cast throws inside the try.
	 */
	private String invokeGetOaid(Context context, Object idProvider, Method getoaid) {
		String oaid = null;
		if (idProvider != null && getoaid != null) {
			try {
				Object invoke = getoaid.invoke(idProvider, context);
				if (invoke != null) {
					oaid = (String) invoke;

				}
			} catch (Throwable ignored) {
			}
		}
		return oaid;

	}

	@Override
	protected IdResult queryOaid() {
		Object idProvider = null;
		Method getoaid = null;
		Class<?> implClass = null;
		try {
			implClass = Class.forName("com.android.id.impl.IdProviderImpl");
			idProvider = implClass.newInstance();

		} catch (Throwable ignored) {
		}
		if (implClass != null && idProvider != null) {
			try {
				getoaid = implClass.getMethod("getOAID",
						new Class<?>[] {Context.class });

			} catch (Throwable ignored) {
			}
		}
		IdResult result = new IdResult();
		result.oaid = invokeGetOaid(activity, idProvider, getoaid);
		return result;

	}

}
