/*
 * Base for the views inside the DLNA panel. It keeps the player hash code, the Activity cast from
 * the DlnaViewMgr's context, and the root view that subclasses inflate and getView returns.
 */
package org.teldetix.video.cartoon.dlna;

import android.app.Activity;
import android.view.View;

public abstract class DlanViewCtrAbstract{

	protected Activity mActivity;
	protected int mHashCode;
	protected View mViewRoot;

	DlanViewCtrAbstract(DlnaViewMgr  mViewMgr,int hashCode){
		mHashCode = hashCode;
		try {
			mActivity = (Activity)mViewMgr.getContext();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}


	public View getView(){
		return mViewRoot;
	}

	public void release(){
		mActivity = null;
	}
}
