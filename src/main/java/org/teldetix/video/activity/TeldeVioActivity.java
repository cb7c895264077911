/*
 * Hosts a single video fragment full screen with the screen kept on. The fragment is built from
 * the launching intent and rebuilt for each new intent. Touch and key events are offered to that
 * fragment first. The page name sent with setRpage depends on the intent's fromType extra. On
 * destroy, the activity clears any brightness override and notifies the lock timer.
 */
package org.teldetix.video.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.player.PlayerLauncher;

import org.teldetix.video.cartoon.teldevio.TeldeVioFragment2;

import com.velreren.video.child.R;
import app.resources7.ResourceIds;

import app.player.lock.LockTimerManager;

import logging.Logger2;

public class TeldeVioActivity extends BaseNewActivity {
    /**
     * Stays null if onCreate received no intent, in which case touch and key handling fall through
     * to the activity.
     */
    TeldeVioFragment2 teldeVioFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private void setupWindow() {
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // A true result from the fragment consumes the event, so the activity's own dispatch is
        // skipped.
        if(teldeVioFragment != null && teldeVioFragment.dispatchTouchEvent(event)){
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void showTeldeVio(final Intent intent) {
        if (intent == null) {
            return;
        }
        // Each call creates a fresh fragment, and the field then points at it rather than the old
        // one.
        teldeVioFragment = new TeldeVioFragment2();
        teldeVioFragment.setArguments(intent.getExtras());

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();

        final String TAG = "TeldeVio";
        // Any earlier fragment with the same tag is removed in the same transaction, so at most
        // one stays in the container.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        fragmentTransaction.add(R.id.fragment_container, teldeVioFragment, TAG);
        fragmentTransaction.show(teldeVioFragment);
        fragmentTransaction.commit();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_brief_video);
        final Intent intent = getIntent();
        showTeldeVio(intent);
        // A missing extra reads as -1, so only an explicit 13 selects "growprog_player". Any other
        // value gives "dhw_short".
        if (intent != null && intent.getIntExtra("fromType", -1) == 13) {
            setRpage("growprog_player");
        } else {
            setRpage("dhw_short");
        }
        LockTimerManager.getInstance().bindActivity(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            //恢复系统亮度
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getWindow().setAttributes(layoutParams);
        }
        LockTimerManager.getInstance().onActivityDestroyed(this);
    }

    public boolean onKeyDown(int keyCode ,KeyEvent event){
        // When the fragment exists its answer is returned as-is, and super.onKeyDown is never
        // reached, even for unhandled keys.
        if (teldeVioFragment != null) {
            return teldeVioFragment.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger2.log("CARTOON_PLAYER", "onNewIntent:");
        super.onNewIntent(intent);
        showTeldeVio(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerLauncher.closePip();
    }
}
