package com.velreren.financesdk.forpay.util.keyboard;

import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * When the pay keyboard closes, the password field is enabled again and the popup and the key
 * listener are let go.
 */
class KeyBoardDismissListener implements PopupWindow.OnDismissListener {
	private final EditText et;
	private final WOnKeyClickCallBack callback;

	KeyBoardDismissListener(EditText et, WOnKeyClickCallBack callback) {
		this.et = et;
		this.callback = callback;
	}

	@Override
	public void onDismiss() {
		if (et != null) {
			et.setEnabled(true);
		}
		WCustomKeyBoardUtils.releaseResource();
	}
}
