/*
 * Base for managers of one right-side view area: each constructor stores the activity and parent
 * ViewGroup (one also a code) and calls the subclass's init with that parent. showOrHidden sets
 * and ishowing reads the visibility of that parent only.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 管理右侧界面UI的视图区域专用类
 *
 */
public abstract class AbsViewAreaUIMgr{

	/** 显示区域父类 */
	protected ViewGroup mParentView;
	/** activity引用 */
	protected Activity mActivity;
	/** viewId */
	protected int mHashCode;

	/*
	 * 界面初始化
	 */
	protected AbsViewAreaUIMgr(Activity activity, ViewGroup parentView){
		mActivity = activity;
		mParentView = parentView;
		// init is called from the base constructor, so it runs before the subclass's own field
		// initializers; subclass init code must not depend on them.
		init(parentView);
	}

	protected AbsViewAreaUIMgr(Activity activity, int code, ViewGroup parentView){
		mActivity = activity;
		mHashCode = code;
		mParentView = parentView;
		init(parentView);
	}

	protected abstract void init(ViewGroup parentView);
	protected abstract void release();
	
	protected void onActivitResumed(){};
	protected void onActivityPaused(){};

	/**
	 * 显示,隐藏界面
	 * @param flag
	 */
	protected void showOrHidden(boolean flag){
		// With a null parent, hiding or showing does nothing and ishowing reports false.
		if(mParentView != null){
			mParentView.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}


	/**
	 * 是否显示,用于判断俩个界面之间互斥关系的情况下使用
	 * @return
	 */
	protected boolean ishowing(){
		if(mParentView != null){
			return mParentView.getVisibility() == View.VISIBLE;
		}
		return false;
	}
}
