/*
 * An activity whose onCreate only runs the superclass setup and sets no content view.
 */
package org.teldetix.video.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WelcomeActivity extends Activity {

	private RelativeLayout rootLayout = null;

	private boolean isPaused = false;
	private FrameLayout frameLayout = null;
	private ImageView logoView = null;
	private LinearLayout linearLayout = null;
	private boolean isFirstRun = false;
	private boolean isReady = false;
	private boolean isDone = false;
	private boolean isVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	

}
