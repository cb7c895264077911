/*
 * Helpers shared by the recharge fragments: hiding the soft keyboard for a given window token and
 * checking whether the network is available through NetworkUtils.
 */
package org.velreren.android.video.pay.wallet.views.recharge;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import org.velreren.android.video.pay.payviews.PayBaseFragment;
import com.velreren.video.child.utils.NetworkUtils;

public class WalletRechargeBaseFragment extends PayBaseFragment {
	
	/**
	 * 隐藏软键盘
	 */
	protected void hideKeyboard(Context context , IBinder token) {
		// A null token means there is no window to hide the keyboard from, so nothing is done. Any
		// exception from the input method service is printed and swallowed.
		if (token != null) {
			try {
				InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 判断网络
	 */
	protected boolean isNetworkAvailable(Context context) {
		//Check your phone's network state
		return NetworkUtils.isNetAvailable(context);
	}
}
