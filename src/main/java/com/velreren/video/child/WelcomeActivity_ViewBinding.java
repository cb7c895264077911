/*
 * Binds a LinearLayout and two TextViews from the source layout to WelcomeActivity fields, failing
 * at construction if one is missing or has the wrong type. unbind nulls those fields again.
 */
package com.velreren.video.child;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
	private WelcomeActivity target;

	public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
		this.target = target;

		target.ll_permission_desc = Utils.findRequiredViewAsType(source, R.id.ll_permission_desc, "field 'll_permission_desc'", LinearLayout.class);
		target.tv_p_title = Utils.findRequiredViewAsType(source, R.id.tv_p_title, "field 'tv_p_title'", TextView.class);
		target.tv_p_desc = Utils.findRequiredViewAsType(source, R.id.tv_p_desc, "field 'tv_p_desc'", TextView.class);
	}

	@Override
	public void unbind() {
		WelcomeActivity target = this.target;
		// target is cleared before the fields, so a second unbind finds it null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ll_permission_desc = null;
		target.tv_p_title = null;
		target.tv_p_desc = null;
	}
}
