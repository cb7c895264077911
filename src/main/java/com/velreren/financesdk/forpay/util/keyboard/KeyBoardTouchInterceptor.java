package com.velreren.financesdk.forpay.util.keyboard;

import android.view.MotionEvent;
import android.view.View;

/**
 * With a grey outside area, a touch outside the pay keyboard closes it.
 */
class KeyBoardTouchInterceptor implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			WCustomKeyBoardUtils.dismissKeyBoard();
			return true;
		}
		return false;
	}
}
