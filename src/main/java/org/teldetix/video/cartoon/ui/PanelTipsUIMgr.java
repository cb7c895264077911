/*
 * Declares tip kinds and a click listener whose handler does nothing.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;

public class PanelTipsUIMgr implements View.OnClickListener {
	public enum UITipsType {
		ratechanging, ratechanged, switchstream
	}

	@Override
	public void onClick(View view) {
	}
}
