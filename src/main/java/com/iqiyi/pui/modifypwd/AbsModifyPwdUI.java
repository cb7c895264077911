/*
 * Shared base for password-change pages. It binds a strength tip label and three strength bars
 * from the page layout, paints them for a strength level, and checks a candidate password against
 * a chain of rules. bindViews must run after includeView is set and before any strength update,
 * because applyStrength writes to the bound views.
 */
package com.iqiyi.pui.modifypwd;

import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.common.RegisterHelper;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.pui.base.AccountBaseUIPage;

import org.velreren.android.video.ui.account.R;

public abstract class AbsModifyPwdUI extends AccountBaseUIPage {
	protected TextView strengthTipsText;
	protected View strengthBar1;
	protected View strengthBar2;
	protected View strengthBar3;

	public void bindViews() {
		strengthTipsText = (TextView) includeView.findViewById(R.id.tv_strength_tips);
		strengthBar1 = includeView.findViewById(R.id.view1);
		strengthBar2 = includeView.findViewById(R.id.view2);
		strengthBar3 = includeView.findViewById(R.id.view3);
	}

	/**
	 * Always updates the tip text as well; to change only the bars, call applyStrength with
	 * showTips false.
	 */
	public void setStrengthLevel(int level) {
		applyStrength(level, true);
	}

	/**
	 * Returns the message for the first rule the password breaks, or null when all pass. Checks
	 * run in order: allowed characters, length via checkLength with bounds 8 and 20, then
	 * complexity. Each failure sends its own click pingback under this page's rpage. For example,
	 * a short password with an invalid character reports only the character error.
	 */
	public String validatePassword(String password) {
		if (!RegisterHelper.checkValid(password)) {
			String message = mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_invalid);
			PassportPingback.click("psprt_mimabaohanwuxiaozifu", getRpage());
			return message;
		}

		if (!RegisterHelper.checkLength(8, 20, password)) {
			String message = mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_too_short);
			PassportPingback.click("psprt_mimachangduyingweibadaoershigezifu", getRpage());
			return message;
		}

		if (!RegisterHelper.checkComplexity(password)) {
			String message = mActivity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_hint);
			PassportPingback.click("psprt_mimayingweizimushuzizifuzhongdeliangzhong", getRpage());
			return message;
		}

		return null;
	}

	public void applyStrength(int level, boolean showTips) {
		// Level n paints the first n bars with the normal drawable and the rest with the base
		// drawable. At level 2, bars 1 and 2 are painted and bar 3 is not. Values outside 0 to 3
		// change nothing, so the previous look stays.
		switch (level) {
		case 0:
			strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
			strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
			strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
			if (showTips)
				strengthTipsText.setText(R.string.psdk_phone_my_account_strenth0);
			break;
		case 1:
			strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
			strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
			strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
			if (showTips)
				strengthTipsText.setText(R.string.psdk_phone_my_account_strenth1);
			break;
		case 2:
			strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
			strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
			strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength);
			if (showTips)
				strengthTipsText.setText(R.string.psdk_phone_my_account_strenth2);
			break;
		case 3:
			strengthBar1.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
			strengthBar2.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
			strengthBar3.setBackgroundResource(R.drawable.psdk_shape_pwd_strength_normal);
			if (showTips)
				strengthTipsText.setText(R.string.psdk_phone_my_account_strenth3);
			break;
		}
	}
}
