package com.iqiyi.pui.base;

import page.Page;

import java.util.EmptyStackException;
import java.util.LinkedHashMap;
import java.util.Stack;

import passport.util.ExceptionLogger;

/**
 * Page stack that also keeps an id map so a page's depth can be looked up by id.
 */
public class PPageStack extends Stack<Page> {
    private static final String TAG = "PPageStack--> ";
    /**
     * Maps page id to page; push keys it by getPageId and pop removes by getId.
     */
    private final LinkedHashMap<Integer, Page> mIdMap;

    public PPageStack() {
        super();
        mIdMap = new LinkedHashMap<>();
    }

    /**
     * Returns the distance from the bottom for a tracked id (1 for the bottom page of a 3-page
     * stack, since search gives 3), or -1 when the id or page is not found.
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
    public synchronized Page peek() {
        Page item = null;
        try {
            // An empty stack gives null instead of throwing, so callers must check for null.
            item = super.peek();
        } catch (EmptyStackException e) {
            ExceptionLogger.logWithTag(TAG,e);
        }
        return item;
    }

    @Override
    public synchronized Page pop() {
        // pop is not guarded the same way, so popping an empty stack still throws.
        Page item = super.pop();
        if (null != item) {
            mIdMap.remove(item.getId());
        }
        return item;
    }

    @Override
    public Page push(Page item) {
        if (null != item) {
            mIdMap.put(item.getPageId(), item);
        }
        return super.push(item);
    }
}
