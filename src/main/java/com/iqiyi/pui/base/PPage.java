/*
 * Fragment base that carries an integer page id and a key hook that, by default, handles no keys.
 */
package com.iqiyi.pui.base;

import uipage.UiPageFragment;
import android.view.KeyEvent;

public class PPage extends UiPageFragment
{
    private int mPageId;

    public void setPageId(int pageId)
    {
        this.mPageId = pageId;
    }

    public int getPageId()
    {
        return mPageId;
    }


    /**
     * Returning false reports the key as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
