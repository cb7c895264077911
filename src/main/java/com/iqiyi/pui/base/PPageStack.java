/*
 * A Stack of page fragments that also indexes pages by page id, so a caller can ask how deep a
 * given page sits without scanning. push records the pushed page under its id. pop drops the
 * popped page's entry and then points it at any page with the same id still on the stack. peek
 * returns null on an empty stack instead of throwing.
 */
package com.iqiyi.pui.base;

import uipage.UiPageFragment;

import java.util.EmptyStackException;
import java.util.LinkedHashMap;
import java.util.Stack;

import passport.util.ExceptionLogger;

public class PPageStack extends Stack<UiPageFragment> {
    private static final String TAG = "PPageStack--> ";
    /**
     * Maps page id to page; push and pop both key it by getPageId.
     */
    private final LinkedHashMap<Integer, UiPageFragment> mIdMap;

    public PPageStack() {
        super();
        mIdMap = new LinkedHashMap<>();
    }

    /**
     * Stack.search gives a 1-based distance from the top, and size minus that turns it into a
     * 0-based index from the bottom. For example, with three pages and the match on top, search is
     * 1 and the result is 2. It returns -1 when the id is unknown or the mapped page is no longer
     * found.
     */
    public int hasOne(int id) {
        if (mIdMap.containsKey(id)) {
            int position = search(mIdMap.get(id));
            if (position >= 0) {
                return size() - position;
            }
            return position;
        }
        return -1;
    }

    @Override
    public synchronized UiPageFragment peek() {
        UiPageFragment item = null;
        try {
            // An empty stack is logged through ExceptionLogger and yields null, so callers must
            // null-check.
            item = super.peek();
        } catch (EmptyStackException e) {
            ExceptionLogger.logWithTag(TAG,e);
        }
        return item;
    }

    @Override
    public synchronized UiPageFragment pop() {
        // Unlike peek, this is not guarded, so popping an empty stack throws EmptyStackException.
        UiPageFragment item = super.pop();
        if (null != item) {
            int pageId = item.getPageId();
            mIdMap.remove(pageId);
            // The iteration runs from bottom to top, so the last match put wins, and the entry
            // ends up on the same-id page nearest the top.
            for (UiPageFragment page : this) {
                if (page != null && page.getPageId() == pageId) {
                    mIdMap.put(pageId, page);
                }
            }
        }
        return item;
    }

    @Override
    public UiPageFragment push(UiPageFragment item) {
        if (null != item) {
            // A later page with the same id replaces the entry, so the index points at the newest
            // one; a null item is pushed but not indexed.
            mIdMap.put(item.getPageId(), item);
        }
        return super.push(item);
    }
}
