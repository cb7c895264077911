/*
 * Host activity for A_UIPage fragments. In onCreate it builds a page controller, registers itself
 * as that controller's state callback, and from then on forwards navigation, key-down events,
 * activity results and back-stack work to it. Data passed when opening or replacing a page is kept
 * in one field for getTransformData, and each new value replaces the previous one. When the
 * activity is recreated, getProcessStrategy decides whether the controller's saved stack is
 * restored or the back stack is cleared; by default it is cleared.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.ViewGroup;

public class A_BaseUIPageActivity extends AccountBaseActivity implements A_BaseUIPageController.UIPageStateChangeCallback
{
	private A_BaseUIPageController mUIPageController = null;
	private Object mTransformData = null;
	protected final int STRATEGY_KILL_PROCESS_CLEAR_STACK = 0x01;
	protected final int STRATEGY_KILL_PROCESS_SAVE_STACK = 0x02;
	/**
	 * Set to false in onCreate and to true at the end of onDestroy.
	 */
	private boolean mDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mDestroyed = false;
		mUIPageController = initIUIPageController();
		mUIPageController.setUIPageStateChangeCallback(this);
		// Runs after the controller and its callback are set, so calls to registerUIPage or
		// setMainContainer made from an override reach a live controller.
		onUIPageControllerCreate();
		if(savedInstanceState != null)
		{
			// A non-null bundle means the activity is being recreated from saved state.
			executeKilledUIPage(savedInstanceState);
		}
	}

	public void onUIPageControllerCreate()
	{

	}

	private void executeKilledUIPage(Bundle savedInstanceState)
	{
		// Any strategy other than SAVE_STACK, including the default CLEAR_STACK, clears the back
		// stack.
		switch (getProcessStrategy())
		{
		case STRATEGY_KILL_PROCESS_SAVE_STACK:
			restoreStack(savedInstanceState);
			break;
		default:
			clearBackStack();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Under the default strategy, neither the controller state nor the framework's own
		// instance state is written here.
		if(isSaveStackStrategy())
		{
			if (mUIPageController != null)
				mUIPageController.saveState(outState);
			super.onSaveInstanceState(outState);
		}
	}

	private boolean isSaveStackStrategy()
	{
		return getProcessStrategy() == STRATEGY_KILL_PROCESS_SAVE_STACK;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	protected int getProcessStrategy()
	{
		return STRATEGY_KILL_PROCESS_CLEAR_STACK;
	}

	protected A_BaseUIPageController initIUIPageController()
	{
		return A_CommonUIPageController.newUIPageController(this);
	}

	public void openUIPage(int pageId)
	{
		if (mUIPageController != null)
			mUIPageController.openUIPage(pageId);
	}

	public void openUIPage(int pageId, Object transformData)
	{
		if (mUIPageController != null)
		{
			// The data is stored before the controller opens the page and replaces any earlier
			// value.
			setTransformData(transformData);
			mUIPageController.openUIPage(pageId);
		}
	}

	public void replaceUIPage(int pageId, Object transformData)
	{
		replaceUIPage(pageId, false, transformData);
	}

	public void replaceUIPage(int pageId, boolean addToBackStack, Object transformData)
	{
		if (mUIPageController != null)
		{
			setTransformData(transformData);
			mUIPageController.replaceUIPage(pageId, addToBackStack);
		}
	}

	protected void setMainContainer(ViewGroup mainContainer)
	{
		if (mUIPageController != null)
			mUIPageController.setContainer(mainContainer);
	}

	protected void registerUIPage(int pageId, Class<? extends A_UIPage> cls)
	{
		if (mUIPageController != null)
			mUIPageController.registerUIPage(pageId, cls);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The controller sees the key first; the framework handles it only when the controller
		// does not consume it.
		return mUIPageController != null ? (mUIPageController.dispatchOnKeyDown(keyCode, event) || super.onKeyDown(keyCode, event))
				: super.onKeyDown(keyCode, event);
	}

	public void clearBackStack()
	{
		if (mUIPageController != null)
			mUIPageController.clearBackStack();
	}

	public void restoreStack(Bundle savedInstanceState)
	{
		if (mUIPageController != null)
			mUIPageController.restoreState(savedInstanceState);
	}

	public void setTransformData(Object data)
	{
		mTransformData = data;
	}

	public Object getTransformData()
	{
		return mTransformData;
	}

	public void sendBackKey()
	{
		// A synthetic back press. If the controller does not consume it, the activity finishes;
		// with no controller, nothing happens.
		KeyEvent evt = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		if(mUIPageController != null){
			if(!mUIPageController.dispatchOnKeyDown(KeyEvent.KEYCODE_BACK, evt))
				this.finish();
		}
	}

	public int getCurrentPageId()
	{
		// Returns 0 when there is no controller, while the controller itself returns -1 for an
		// empty stack.
		return mUIPageController != null ? mUIPageController.getCurrentPageId() : 0;
	}

	@Nullable
	public A_BaseUIPage getCurrentUIPage()
	{
		if(mUIPageController != null)
		{
			// Looks up the page whose id matches the top of the stack, and returns it only if it
			// is an A_BaseUIPage.
			A_UIPage uipage = mUIPageController.findUIPage(getCurrentPageId());
			if(uipage instanceof A_BaseUIPage)
				return (A_BaseUIPage)uipage;
		}
		return null;
	}

	public A_UIPage findUIPage(int pageId)
	{
		return mUIPageController.findUIPage(pageId);
	}

	@Override
	public void changeState(int state) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The top page receives the result before the framework's handling runs.
		mUIPageController.onActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The factory is reset before super.onDestroy, and the controller is dropped afterwards,
		// so the forwarding methods that check for null do nothing after this.
		mUIPageController.resetUIPage();
		super.onDestroy();
		mUIPageController = null;
		mDestroyed = true;
	}
}
