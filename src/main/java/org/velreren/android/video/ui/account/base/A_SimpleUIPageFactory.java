/*
 * Maps page ids to registered page classes and builds pages on demand with Fragment.instantiate,
 * stamping the id on each new page; an unregistered id or a failed instantiation yields null.
 */
package org.velreren.android.video.ui.account.base;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import passport.util.PassportLog;

import java.util.LinkedHashMap;

public class A_SimpleUIPageFactory {

	/** 页面自动注册表 */
	private LinkedHashMap<Integer, Class<? extends A_UIPage>> mIUiAutoMap = new LinkedHashMap<Integer, Class<? extends A_UIPage>>();

	private Activity mActivity = null;

	public A_SimpleUIPageFactory(Activity activity) {
		mActivity = activity;
	}

	public A_BaseUIPage generateUIPage(int pageId) {
		A_BaseUIPage fragment = null;
		Class<? extends A_UIPage> clazz = mIUiAutoMap.get(pageId);
		if (clazz != null) {
			try {
				// The registered class must be an A_BaseUIPage, or the ClassCastException is
				// caught and null is returned.
				fragment = (A_BaseUIPage) Fragment.instantiate(mActivity,
						clazz.getName());
				if (fragment != null) {
					fragment.setPageId(pageId);
				}
			} catch (Exception e) {
				PassportLog.d("error", "generateUIPage e:%s", e.toString());
			}
		}
		return fragment;
	}

	/**
	 * 待父类调用，以注册pageId映射class<br>
	 */
	public void registerUIPage(int pageId, Class<? extends A_UIPage> clazz) {
		// Registering an id again replaces its class.
		mIUiAutoMap.put(pageId, clazz);
	}

	public void resetUIPage() {
		mIUiAutoMap.clear();
	}



}
