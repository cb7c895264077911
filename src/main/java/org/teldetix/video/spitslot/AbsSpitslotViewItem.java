/*
 * Base for pages of the spitslot input pager: subclasses build their view in bind(), and getView
 * hands that view to the pager adapter.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.view.View;

public abstract class AbsSpitslotViewItem {
	protected Context context;
	protected View view;
	protected SpitslotInputListener listener;
	
	public AbsSpitslotViewItem(Context context) {
		this.context = context;
	}
	
	public abstract void bind();

	public View getView() {
		return view;
	}
}
