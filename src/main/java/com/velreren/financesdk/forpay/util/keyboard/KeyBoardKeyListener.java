package com.velreren.financesdk.forpay.util.keyboard;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key closes the pay keyboard first; other keys pass on.
 */
class KeyBoardKeyListener implements View.OnKeyListener {

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			return WCustomKeyBoardUtils.dismissKeyBoard();
		}
		return false;
	}
}
