/*
 * Hosts one CenterActivityFragment in R.id.activity_center_root and hands it two launch values as
 * arguments: the IS_COME_ALBUM_CLICK flag and the detail_url string from the starting intent.
 * Activity results and back presses are passed on to that fragment. The fragment's onBackPressed
 * decides whether the activity closes. The onExit callback ends the activity with result code 88.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.velreren.video.child.BaseActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.callback.ActivityCallback;
import com.velreren.video.child.fragment.CenterActivityFragment;
import logging.Logger;

public class CenterActivity extends BaseActivity implements ActivityCallback {
	/**
	 * Created in onCreate; it stays null before then, which is why later callbacks check it.
	 */
	private CenterActivityFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity);
		fragment = new CenterActivityFragment();
		Intent i = getIntent();
		// Stays false when there is no intent or the extra is absent, so the fragment always
		// receives an explicit value.
		boolean isCome = false;
		if (i != null) {
			isCome = i.getBooleanExtra("IS_COME_ALBUM_CLICK", false);
		}
		Bundle b = new Bundle();
		b.putBoolean("IS_COME_ALBUM_CLICK", isCome);
		// getStringExtra gives null when the extra is missing, so the fragment must handle a null
		// detail_url.
		b.putString("detail_url", i.getStringExtra("detail_url"));
		fragment.setArguments(b);
		FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
		// replace, not add, so the container holds only this fragment even if onCreate runs again.
		trans.replace(R.id.activity_center_root, fragment);
		trans.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Logger.debug("CenterActivityFragment", "onActivityResult() returned: " + resultCode);
		// Each result is forwarded whatever its request code, and the fragment does its own
		// matching.
		if (fragment != null)
		fragment.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onBackPressed() {
		// finish() runs when there is no fragment or the fragment returns true. A false return
		// keeps the activity open, so the fragment consumes the press.
		if (fragment ==null || fragment.onBackPressed())
			finish();
	}
	
	@Override
	public boolean onExit(Object obj) {
		// The code 88 is set before finish() so that the launching component's onActivityResult
		// receives it.
		setResult(88);
		finish();
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
