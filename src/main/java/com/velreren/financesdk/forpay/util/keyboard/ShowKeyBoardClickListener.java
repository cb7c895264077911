package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * A tap on the password field brings the pay keyboard up again, with the system one hidden.
 */
class ShowKeyBoardClickListener implements View.OnClickListener {
	private final Context context;
	private final boolean shouldCreatGray;
	private final int currentLenth;
	private final EditText et;
	private final WOnKeyClickCallBack callback;

	ShowKeyBoardClickListener(Context context, boolean shouldCreatGray, int currentLenth,
			EditText et, WOnKeyClickCallBack callback) {
		this.context = context;
		this.shouldCreatGray = shouldCreatGray;
		this.currentLenth = currentLenth;
		this.et = et;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		WCustomKeyBoardUtils.hideSystemKeyboard(et);
		WCustomKeyBoardUtils.showKeyBoard(context, shouldCreatGray, currentLenth, et, callback);
	}
}
