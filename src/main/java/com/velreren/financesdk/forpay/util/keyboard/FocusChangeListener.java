package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the pay keyboard (in place of the system one) when the password field gains focus, and
 * closes it when the field loses focus.
 */
class FocusChangeListener implements View.OnFocusChangeListener {
	private final Context context;
	private final boolean shouldCreatGray;
	private final int currentLenth;
	private final EditText et;
	private final WOnKeyClickCallBack callback;

	FocusChangeListener(Context context, boolean shouldCreatGray, int currentLenth,
			EditText et, WOnKeyClickCallBack callback) {
		this.context = context;
		this.shouldCreatGray = shouldCreatGray;
		this.currentLenth = currentLenth;
		this.et = et;
		this.callback = callback;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			WCustomKeyBoardUtils.hideSystemKeyboard(et);
			WCustomKeyBoardUtils.showKeyBoard(context, shouldCreatGray, currentLenth, et, callback);
		} else {
			WCustomKeyBoardUtils.dismissKeyBoard();
		}
	}
}
