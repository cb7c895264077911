/*
 * Keeps a page stack (mStack) in step with fragment transactions in one container, with addUIKeys
 * holding the ids of pages whose add went onto the back stack. openUIPage and replaceUIPage reshow
 * the top page, unwind to an existing instance, or build a new page through the factory for
 * pushBackStack. The add and replace pushes onto mStack happen inside executeTransaction.
 * saveState and restoreState carry both id lists through a Bundle, and dispatchOnKeyDown turns an
 * unhandled Back into a one-level pop.
 */
package org.velreren.android.video.ui.account.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import passport.util.PassportLog;

import java.util.Iterator;
import java.util.List;

/**********************************************************
 * 一般UIPage控制类
 * 
 ***********************************************************/
public class A_CommonUIPageController extends A_BaseUIPageController {

	public static A_CommonUIPageController newUIPageController(
			A_BaseUIPageActivity mActivity) {
		return new A_CommonUIPageController(mActivity);
	}

	public A_CommonUIPageController(A_BaseUIPageActivity mActivity) {
		super(mActivity);

	}

	@Override
	public void clearBackStack() {
		int count = mFragmentManager.getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			mFragmentManager.popBackStackImmediate();
		}
	}

	@Override
	public void openUIPage(int pageId) {
		A_UIPage aUiPage = mStack.peek();
		if (aUiPage != null && aUiPage.getPageId() == pageId
				&& aUiPage.isAdded())
			showUIPageIfHidden(aUiPage);
		else {
			// Unwinds to an existing instance: with stack A,B,C, opening B pops C and then B, and
			// re-pushes B without recording its id in addUIKeys, so B ends on top directly above
			// A.
			int index = mStack.hasOne(pageId);
			if (index >= 0) {// find first page
				A_UIPage p = null;
				// Popping with true skips the addUIKeys guard; the loop ends when the stack
				// empties or a pop fails, and a fresh page is then built below.
				while ((p = popBackStack(true)) != null) {
					if (p.getPageId() == pageId) {
						pushBackStack(p, false);// no add to stack
						notifyPageStateChanged(pageId);
						return;
					}
				}
			}
			pushBackStack(mUIPageFactory.generateUIPage(pageId), true);
			notifyPageStateChanged(pageId);
		}
	}

	@Override
	public void replaceUIPage(int pageId, boolean ignoreAnim) {
		A_UIPage aUiPage = mStack.peek();
		if (aUiPage != null && aUiPage.getPageId() == pageId
				&& aUiPage.isAdded())
			showUIPageIfHidden(aUiPage);
		else {
			// Unlike openUIPage, a found instance stays in place: pages above it are popped one at
			// a time until it is on top, and then it is only reshown.
			int index = mStack.hasOne(pageId);
			if (index >= 0) {
				A_UIPage p = null;
				while ((p = mStack.peek()) != null) {
					if (p.getPageId() == pageId) {
						showUIPageIfHidden(p);
						notifyPageStateChanged(pageId);
						return;
					}
					A_UIPage pop = popBackStack(true);
					if (pop == null)
						break;
				}
			} else { // reset uistack
				// With no match, every page is popped. With ignoreAnim false, a top page whose id
				// is in addUIKeys blocks each pop, so mStack and addUIKeys are cleared only when
				// ignoreAnim is true.
				int size = mStack.size();
				for (int i = 0; i < size; i++) {
					popBackStack(ignoreAnim);
				}
				if (ignoreAnim) {
					mStack.clear();
					addUIKeys.clear();
				}
			}
			pushBackStack(mUIPageFactory.generateUIPage(pageId), false);
			notifyPageStateChanged(pageId);
		}
	}

	/**
	 * pop back stack
	 * 
	 * @param ignoreAnim
	 *            pop even if the top page was added to the back stack
	 * @return the popped page, or null
	 */
	private A_UIPage popBackStack(boolean ignoreAnim) {
		A_UIPage page = mStack.peek();
		// FragmentManager.popBackStack is queued, so the fragment change lands after mStack has
		// already been popped.
		if ((ignoreAnim || (page == null || !addUIKeys.contains(page.getPageId())))
				&& mStack.size() > 0) {
			A_UIPage frag = mStack.pop();
			try {
				mFragmentManager.popBackStack();
				if (frag != null) {
					addUIKeys.remove(frag.getPageId());
				}
				return frag;
			} catch (Exception e) {
				// Re-pushing the page on failure keeps mStack matching the fragment manager.
				mStack.push(frag);
				PassportLog.d("uipage",e.getMessage());
			}
		}
		return null;// by pass
	}

	private void pushBackStack(A_UIPage frag, boolean addToBackStack) {
		if (addToBackStack) {
			if (mStack.size() > 0) {
				// Hide runs first because it leaves mStack alone, so peek still returns the old
				// top; the add then pushes frag.
				executeTransaction(mStack.peek(), FragAction.ACTION_HIDE, false);
				executeTransaction(frag, FragAction.ACTION_ADD, true);
			} else
				executeTransaction(frag, FragAction.ACTION_REPLACE, false);
			// Only pages pushed with addToBackStack true are recorded, which later lets
			// popBackStack(false) refuse to pop them.
			addUIKeys.add(frag.getPageId());
		} else {
			// Without its own record, the page still goes over a recorded top page by
			// hide-plus-add; otherwise it replaces the container content.
			if (mStack.peek() != null && addUIKeys.contains(mStack.peek().getPageId())) {
				executeTransaction(mStack.peek(), FragAction.ACTION_HIDE, false);
				executeTransaction(frag, FragAction.ACTION_ADD, true);
			} else {
				executeTransaction(frag, FragAction.ACTION_REPLACE, false);
			}
		}
		// Reshows frag when it is a reused instance still hidden from an earlier hide.
		showUIPageIfHidden(frag);
	}

	private void executeTransaction(A_UIPage frag, int action, boolean addToBackStack) {
		if (frag != null && mContainer != null) {
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			switch (action) {
			case FragAction.ACTION_ADD:
				transaction.add(mContainer.getId(), frag);
				mStack.push(frag);
				break;
			case FragAction.ACTION_REMOVE:
				transaction.remove(frag);
				mStack.pop();
				break;
			case FragAction.ACTION_REPLACE:
				transaction.replace(mContainer.getId(), frag);
				mStack.push(frag);
				break;
			case FragAction.ACTION_HIDE:
				transaction.hide(frag);
				break;
			case FragAction.ACTION_SHOW:
				transaction.show(frag);
				break;
			}
			if (addToBackStack)
				transaction.addToBackStack(null);
			try {
				// commitAllowingStateLoss commits even after the host has saved its state; a
				// failure is only logged, after mStack has already changed.
				transaction.commitAllowingStateLoss();
			} catch (Exception e) {
				PassportLog.d("uipage","error:"+e.getMessage());
			}
		}
	}

	/**
	 * show hide fragment
	 * 
	 * @param frag
	 *            the fragment to show
	 */
	private void showUIPageIfHidden(A_UIPage frag) {
		if (frag != null && frag.isHidden())
			executeTransaction(frag, FragAction.ACTION_SHOW, false);
	}

	@Override
	public void saveState(Bundle outState) {
		// Stack index 0 is the bottom, so ids are stored bottom to top. For example, pages 1 then
		// 2, with 2 recorded, give STATE_TAG [1,2] and ADD_KEYS_TAG [2].
		int[] keys = new int[mStack.size()];
		for (int i = 0; i < mStack.size(); i++) {
			A_UIPage p = mStack.get(i);
			keys[i] = p.getPageId();
		}
		outState.putIntArray("STATE_TAG", keys);
		keys = new int[addUIKeys.size()];
		int index = 0;
		for (Iterator<Integer> is = addUIKeys.iterator(); is.hasNext();) {
			keys[index++] = is.next();
		}
		printState("saveState", outState.getIntArray("STATE_TAG"),
				keys);
		outState.putIntArray("ADD_KEYS_TAG", keys);
	}

	@Override
	public void restoreState(Bundle outState) {
		int[] stack = outState.getIntArray("STATE_TAG");
		int[] keys = outState.getIntArray("ADD_KEYS_TAG");
		printState("restoreState", stack, keys);
		if (stack == null || stack.length == 0)
			return;
		// Pages are rebuilt bottom to top. Each id reuses a fragment the fragment manager already
		// holds with that id, where the last match in its list wins; otherwise a new page comes
		// from the factory.
		mStack.clear();
		for (int i = 0; i < stack.length; i++) {
			A_UIPage f = null;
			List<Fragment> fragments = mFragmentManager.getFragments();
			if (fragments != null && fragments.size() > 0) {
				for (Fragment frag : fragments) {
					if (frag instanceof A_UIPage
							&& ((A_UIPage) frag).getPageId() == stack[i])
						f = (A_UIPage) frag;
				}
			}
			if (f == null)
				f = mUIPageFactory.generateUIPage(stack[i]);
			f.setPageId(stack[i]);
			mStack.push(f);
		}
		// The restored back-stack entries are kept to match the restored pages; they are dropped
		// only when no saved keys exist, and addUIKeys is kept only if saved keys exist.
		if (keys == null || keys.length == 0) {
			clearBackStack();
			return;
		}
		addUIKeys.clear();
		for (int key : keys) {
			addUIKeys.add(key);
		}

	}

	// fragment transaction actions
	private class FragAction {
		static final int ACTION_REPLACE = 1;
		static final int ACTION_ADD = 2;
		static final int ACTION_REMOVE = 3;
		static final int ACTION_SHOW = 4;
		static final int ACTION_HIDE = 5;
	}

	@Override
	public boolean dispatchOnKeyDown(int keyCode, KeyEvent event) {
		// The top page gets the key first. A Back it leaves unhandled pops one level only while
		// more than one page remains, so the last page and an empty stack both return false to the
		// caller.
		boolean hasConsume = true;
		A_UIPage curPage = this.mStack.peek();
		if (curPage != null) {
			hasConsume = curPage.onKeyDown(keyCode, event);
			if (!hasConsume) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& mStack.size() > 1) {
					try {
						this.popBackStack(true);
					} catch (Exception e) {
						return false;
					}
					curPage = this.mStack.peek();
					this.showUIPageIfHidden(curPage);
					// The new top is reshown because it may have been hidden when the popped page
					// was added over it.
					this.notifyPageStateChanged(this.mStack.peek().getPageId());
					hasConsume = true;
				}
			}
		} else {
			hasConsume = false;
		}
		return hasConsume;
	}

}
