/*
 * Process-wide single loading dialog kept in a static field and reached through getInstance.
 * showLoading first dismisses any current dialog, so at most one is showing, then builds a new one
 * on the given activity and registers a lifecycle callback that dismisses it when that activity is
 * destroyed. dialog, loadingView and activityRef change only under the class lock in showLoading
 * and dismissLoadingView.
 */
package com.velreren.video.child.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.velreren.video.child.basecore.R;

import java.lang.ref.SoftReference;

/**
 * 进度loading框
 */
public class ProgressLoadingView {
	private static Dialog dialog = null;
	private CommonAnimLoadingView loadingView = null;
	/**
	 * Lazy singleton, created on the first getInstance call under the class lock.
	 */
	private static ProgressLoadingView instance;
	/**
	 * Soft reference to the activity owning the current dialog; null after dismissLoadingView.
	 */
	private SoftReference<Activity> activityRef;
    
	private ProgressLoadingView() {

	}

	public static ProgressLoadingView getInstance() {
		if (instance == null) {
			synchronized (ProgressLoadingView.class) {
				if (null == instance) {
					instance = new ProgressLoadingView();
				}
			}
		}
		return instance;
	}
   
	/**
	  * 
	 * @param activity	传入当前活动的页面，关联该对话框
	 * @return void 
	  */
	public void showLoading(Activity activity) {
		// Runs before the lock is taken here; it takes the same lock itself.
		dismissLoadingView();
		synchronized (ProgressLoadingView.class) {
			activityRef = new SoftReference<Activity>(activity); // 防止内存泄露
			if(activityRef.get() != null)
			{
				if(dialog==null || !dialog.isShowing())
				{
					dialog = new Dialog(activityRef.get(), R.style.loadingdialog_style);
					try {
						dialog.setContentView(R.layout.common_loading_view);
					} catch (Resources.NotFoundException ex) {
						// A missing layout leaves no dialog, so later calls such as setTipMsg do
						// nothing.
						Log.i(activityRef.getClass().getSimpleName().toString(),"Resources.NotFoundException");
						dialog = null;
						return;
					}
					if (dialog != null) {
						WindowManager.LayoutParams wl=dialog.getWindow().getAttributes();
						// Centred horizontally with no dimming; cancelable starts as true and the
						// two-argument overload may override it.
						wl.gravity= Gravity.CENTER_HORIZONTAL;
						dialog.getWindow().setAttributes(wl);
						dialog.getWindow().setDimAmount(0.0f);
						dialog.setCancelable(true);
						loadingView = (CommonAnimLoadingView) dialog.findViewById(R.id.loading_view);
						if(loadingView!=null)
						{
							loadingView.startLoading();
						}
						try{
							if(dialog!=null && !dialog.isShowing())
							{
								dialog.show();
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						final Activity owner = activityRef.get();
						owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
							@Override public void onActivityCreated(Activity a, Bundle b) {}
							@Override public void onActivityStarted(Activity a) {}
							@Override public void onActivityResumed(Activity a) {}
							@Override public void onActivityPaused(Activity a) {}
							@Override public void onActivityStopped(Activity a) {}
							@Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
							// The callback unregisters itself when its owner is destroyed and
							// dismisses only if activityRef still points at that owner, so an
							// older activity's destruction cannot close a dialog later shown on
							// another activity.
							@Override public void onActivityDestroyed(Activity a) {
								if (a == owner) {
									a.getApplication().unregisterActivityLifecycleCallbacks(this);
									SoftReference<Activity> ref = activityRef;
									if (ref != null && ref.get() == a) {
										dismissLoadingView();
									}
								}
							}
						});
					}
				}
			}
		}
	}
	/**
	 * isCanCancel 是否可取消，默认初始值应该为true
	  * 
	 * @param activity
	 * @param isCanCancel
	 * @return void 
	  */
	public void showLoading(Activity activity, boolean isCanCancel) {
		showLoading(activity);
		// Applied after the dialog is shown; does nothing if showLoading could not create one.
		if (dialog != null) {
			dialog.setCancelable(isCanCancel);
		}
	}

	/**
	  * 
	 * @param text
	 * @return ProgressLoadingView 
	  */
	public ProgressLoadingView setTipMsg(String text) {
		// Affects only the current loading view; calling it before showLoading has no effect
		// because showLoading replaces the view. Returns this for chaining.
		if(loadingView!=null)
			loadingView.setText(text);
		return this;
	}

	/**
	 * Can be called when nothing is showing; all three fields end up null.
	 */
	public void dismissLoadingView() {
		synchronized (ProgressLoadingView.class) {
			if(null!=loadingView){
				loadingView.stopLoading();
			}
			if (null != dialog) {
				try{
					dialog.dismiss();
				}catch (IllegalArgumentException e) {					
					e.printStackTrace();
				}
				dialog = null;
			}
			loadingView = null;
			activityRef = null;
		}
	}

}
