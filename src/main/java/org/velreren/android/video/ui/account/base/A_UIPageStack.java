package org.velreren.android.video.ui.account.base;

import passport.util.PassportLog;

import java.util.LinkedHashMap;
import java.util.Stack;

@SuppressWarnings("serial")
public class A_UIPageStack extends Stack<A_UIPage> {
	private static final String TAG = "A_UIPageStack--> ";

	private LinkedHashMap<Integer, A_UIPage> mIdMap = new LinkedHashMap<Integer, A_UIPage>();

	@Override
	public synchronized A_UIPage pop() {
		A_UIPage ret = super.pop();
		if (ret != null) {
			// Remove by the same pageId that push stores under; if another page with that id is
			// still in the stack, the top-most one takes its place in mIdMap.
			int pageId = ret.getPageId();
			mIdMap.remove(pageId);
			for (A_UIPage page : this) {
				if (page != null && page.getPageId() == pageId) {
					mIdMap.put(pageId, page);
				}
			}
		}
		return ret;
	}

	@Override
	public A_UIPage push(A_UIPage item) {
		if (item != null) {
			// One entry per pageId: pushing a second page with the same id replaces the first in
			// mIdMap.
			mIdMap.put(item.getPageId(), item);
		}
		return super.push(item);
	}

	@Override
	public synchronized A_UIPage peek() {
		A_UIPage page = null;
		try {
			// Stack.peek throws EmptyStackException when empty; the exception is caught here and
			// null is returned.
			page = super.peek();
		} catch (Exception e) {
			PassportLog.d(TAG, e.getMessage());
		}
		return page;
	}

	/**
	 * 根据UIPage的pageId来查询缓存的ID表里是否包含这个ID
	 * 
	 * @param pageKey
	 * @return 索引, -1:不包含
	 */
	public int hasOne(int pageKey) {
		int idx = -1;// default no found
		if (mIdMap.containsKey(pageKey)) {
			// search gives the 1-based distance from the top, so the result counts from the
			// bottom: with 3 pages, the top page gives 3 - 1 = 2.
			idx = search(mIdMap.get(pageKey));
			if (idx >= 0) {
				// calculate the offset from top
				idx = size() - idx;
			}
		}
		return idx;
	}

}
