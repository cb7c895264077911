/*
 * Keeps the Context passed to its constructor in a package-visible field.
 */
package org.velreren.android.video.pay.alipay;

import android.content.Context;

public class MobileSecurePayHelper {

	Context context = null;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}
}
