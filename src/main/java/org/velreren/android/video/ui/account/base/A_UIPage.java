/*
 * Base fragment for controller-managed pages: it carries an integer page id and declines every key
 * event by returning false.
 */
package org.velreren.android.video.ui.account.base;

import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

public class A_UIPage extends Fragment {

	private int mPageId;
	
	public void setPageId(int pageId){
		this.mPageId = pageId;
	}

	public int getPageId() {
		return mPageId;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}
}
