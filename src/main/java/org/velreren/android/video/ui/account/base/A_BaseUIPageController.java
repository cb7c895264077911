/*
 * Base class for page controllers. They keep A_UIPage fragments on an A_UIPageStack and create
 * them through an A_SimpleUIPageFactory built for the host activity. Subclasses provide opening,
 * replacing and key dispatch, while the base class answers lookups from the stack and passes
 * activity results to the top page. State changes reach the host through
 * UIPageStateChangeCallback, and any exception thrown by the callback is logged instead of
 * propagated.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import passport.util.PassportLog;

import java.util.HashSet;

public abstract class A_BaseUIPageController
{
	public static final String TAG = "uipage";
	public static final String STATE_TAG = "STATE_TAG";
	public static final String ADD_KEYS_TAG = "ADD_KEYS_TAG";
	protected static final int ACTION_REPLACE = 0x01;
	protected static final int ACTION_ADD = 0x02;
	protected static final int ACTION_REMOVE = 0x03;
	protected static final int ACTION_SHOW = 0x04;
	protected static final int ACTION_HIDE = 0x05;
	protected static final int ACTION_ATTACH = 0x06;
	protected static final int ACTION_DEATCH = 0x07;

	protected A_UIPageStack mStack = new A_UIPageStack();
	protected HashSet<Integer> addUIKeys = new HashSet<>();
	protected ViewGroup mContainer;
	protected A_SimpleUIPageFactory mUIPageFactory;
	protected FragmentManager mFragmentManager;

	protected UIPageStateChangeCallback mUIPageStateChangeCallback;

	interface UIPageStateChangeCallback
	{
		void changeState(int state);
	}

	public A_BaseUIPageController(A_BaseUIPageActivity activity)
	{
		mUIPageFactory = new A_SimpleUIPageFactory(activity);
		// The fragment manager is taken from the activity once, at construction.
		mFragmentManager = activity.getSupportFragmentManager();
	}

	public void setContainer(ViewGroup container)
	{
		mContainer = container;
	}

	public void registerUIPage(int pageId, Class<? extends A_UIPage> cls)
	{
		mUIPageFactory.registerUIPage(pageId, cls);
	}

	public void resetUIPage() {
		mUIPageFactory.resetUIPage();
	}

	public int getCurrentPageId()
	{
		A_UIPage top = mStack.peek();
		// Returns -1 when the stack is empty.
		return top != null ? top.getPageId() : -1;
	}

	public A_UIPage findUIPage(int pageId)
	{
		int size = mStack.size();
		A_UIPage page;
		// Scans from index 0 upward and returns the first page with a matching id, or null if none
		// matches.
		for(int i = 0; i < size ; i ++)
		{
			page = mStack.get(i);
			if(page.getPageId() == pageId)
				return page;
		}
		return null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		A_UIPage page = mStack.peek();
		if(page != null){
			page.onActivityResult(requestCode, resultCode, data);
		}
	}

	public abstract void openUIPage(int pageId);
	public abstract void replaceUIPage(int pageId, boolean addToBackStack);

	/**
	 * Saving, restoring and clearing are no-ops here, so subclasses that keep state override them.
	 */
	public void saveState(Bundle outState){}
	public abstract boolean dispatchOnKeyDown(int keyCode, KeyEvent evt);
	public void restoreState(Bundle savedInstanceState){}
	public void setUIPageStateChangeCallback(UIPageStateChangeCallback callback)
	{
		mUIPageStateChangeCallback = callback;
	}

	protected void notifyPageStateChanged(int state)
	{
		if(mUIPageStateChangeCallback != null)
		{
			try{
				mUIPageStateChangeCallback.changeState(state);
			}catch(Exception e){
				PassportLog.d(TAG, e.getMessage());
			}
		}

	}
	public void clearBackStack(){}
	public void printState(String tag, int[] stack, int[] keys) {}
}
