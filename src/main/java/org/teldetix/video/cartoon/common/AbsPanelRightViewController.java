/*
 * Base class for the controllers whose views fill the right-side popup panel; the panel builds one
 * per page, adds its view, forwards events and refreshes to it, and calls release when switching
 * pages or closing.
 */
package org.teldetix.video.cartoon.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Function: 右侧弹出框抽象类
 */
public abstract class AbsPanelRightViewController {

	protected View mView;

	public Context mContext;
	public PanelRightPopupWindow.ChildViewCooperationCallBack mCallBack;
	public int mHashCode;

	public AbsPanelRightViewController(@NonNull Context context,PanelRightPopupWindow.ChildViewCooperationCallBack callBack,int hashCode){
		this.mContext = context;
		this.mCallBack = callBack;
		this.mHashCode = hashCode;
	}

	public abstract void onEvent(int eventID, Object... para);

	public void release(){
	    mContext = null;
	    mCallBack = null;
	}

	public void update(){

	}

	public View getView(){
	    return mView;
	}

}
