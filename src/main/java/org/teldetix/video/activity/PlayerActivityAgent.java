/*
 * Acts as an activity whose view, window, resource, service and intent calls go to a wrapped
 * Activity when mActivity is set, and to its own FragmentActivity implementation otherwise. The
 * lifecycle overrides run the inherited callback only in the unwrapped case; with a wrapped
 * activity they do nothing. The choice is made on each call, so the value of mActivity at that
 * moment decides where the call goes.
 */
package org.teldetix.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import java.io.File;

public class PlayerActivityAgent extends FragmentActivity {
	/**
	 * The wrapped activity. When non-null, most methods below forward to it and the lifecycle
	 * overrides stop calling super.
	 */
	private Activity mActivity;

	/**
	 * The layout is inflated into whichever activity's window is in use, so findViewById below
	 * must query that same activity to find the inflated views.
	 */
	public void setContentView(int layoutResID) {
		if(mActivity != null) {
			mActivity.setContentView(layoutResID);
		} else {
			super.setContentView(layoutResID);
		}
	}
	
	public void setTheme(int resid) {
		if(mActivity != null) {
			mActivity.setTheme(resid);
		} else {
			super.setTheme(resid);
		}
	}

	public void setContentView(View view) {
		if(mActivity != null) {
			mActivity.setContentView(view);
		} else {
			super.setContentView(view);
		}
	}

	public View findViewById(int id) {
		if(mActivity != null) {
			return mActivity.findViewById(id);
		} else {
			return super.findViewById(id);
		}
	}

	public void setIntent(Intent newIntent) {
		if(mActivity != null) {
			mActivity.setIntent(newIntent);
		} else {
			super.setIntent(newIntent);
		}
	}

	/**
	 * Returns the wrapped activity's window when there is one, so window flags and features set by
	 * callers apply to the activity that actually shows the content.
	 */
	public Window getWindow() {
		if(mActivity != null) {
			return mActivity.getWindow();
		} else {
			return super.getWindow();
		}
	}

	public void setRequestedOrientation(int requestedOrientation) {
		if(mActivity != null) {
			mActivity.setRequestedOrientation(requestedOrientation);
		} else {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	public void sendBroadcast(Intent intent) {
		if(mActivity != null) {
			mActivity.sendBroadcast(intent);
		} else {
			super.sendBroadcast(intent);
		}
	}

	public Object getSystemService(String name) {
		if(mActivity != null) {
			return mActivity.getSystemService(name);
		} else {
			return super.getSystemService(name);
		}
	}
	
	public Resources getResources() {
		if(mActivity != null) {
			return mActivity.getResources();
		} else {
			return super.getResources();
		}
	}
	
	public Context getApplicationContext() {
		if(mActivity != null) {
			return mActivity.getApplicationContext();
		} else {
			return super.getApplicationContext();
		}
	}
	
	/*******life cycle******/
	protected void onCreate(Bundle savedInstanceState) {
		// Only the unwrapped case drives the framework lifecycle; with a wrapped activity, this
		// call and the lifecycle overrides after it skip super entirely.
		if(mActivity == null) {
			super.onCreate(savedInstanceState);
		}
	}

	protected void onStart() {
		if(mActivity == null) {
			super.onStart();
		} 
	}

	protected void onResume() {
		if(mActivity == null) {
			super.onResume();
		} 
	}

	protected void onPause() {
		if(mActivity == null) {
			super.onPause();
		}
	}

	/**
	 * Saved and restored state follow the same rule: with a wrapped activity, nothing is written
	 * to or read from the bundle here.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		if(mActivity == null) {
			super.onSaveInstanceState(outState);
		}
	}

	protected void onStop() {
		if(mActivity == null) {
			super.onStop();
		}
	}

	protected void onDestroy() {
		if(mActivity == null) {
			super.onDestroy();
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(mActivity == null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	protected void onNewIntent(Intent intent) {
		if(mActivity == null) {
			super.onNewIntent(intent);
		} 
	}
	/*******life cycle end******/

	public AssetManager getAssets() {
		// Assets, the package manager and the base context come from the wrapped activity when
		// present, so lookups resolve against its context.
		if(mActivity != null) {
			return mActivity.getAssets();
		} else {
			return super.getAssets();
		}
	}
	
	public String getPackageName() {
		if(mActivity != null) {
			mActivity.getPackageName();
		}
		return super.getPackageName();
	}
	
	public PackageManager getPackageManager() {
		if(mActivity != null) {
			return mActivity.getPackageManager();
		} else {
			return super.getPackageManager();
		}
	}
	
	public Context getBaseContext() {
		if(mActivity != null) {
			return mActivity.getBaseContext();
		} else {
			return super.getBaseContext();
		}
	}
	
	public File getFilesDir() {
		if(mActivity != null) {
			mActivity.getFilesDir();
		}
		return super.getFilesDir();
	}
}
