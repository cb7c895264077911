/*
 * Stand-in for the Cocos2d-x engine's host activity (org.cocos2dx.lib, a native game engine that is
 * not served). The app's game hosts extend it, add their own views to mFrameLayout and post game
 * work to runOnGLThread. There is no engine and no GL thread here: the game surface is a plain
 * view, posted tasks run in order on the UI thread while the activity lives, and pausing and
 * resuming only tell Cocos2dxHelper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    /** The content view: the game surface first, then whatever views the host adds. */
    protected FrameLayout mFrameLayout;

    private boolean enableVirtualButton = true;

    /** Whether the navigation (virtual) buttons stay shown; set before onCreate. */
    public void setEnableVirtualButton(boolean enable) {
        enableVirtualButton = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View surface = new View(this);
        surface.setBackgroundColor(Color.BLACK);
        mFrameLayout.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
        if (!enableVirtualButton) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /** Queues a task for the game; with no GL thread it runs on the UI thread, after earlier ones. */
    public void runOnGLThread(Runnable runnable) {
        if (mFrameLayout != null) {
            mFrameLayout.post(runnable);
        } else {
            runOnUiThread(runnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Cocos2dxHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Cocos2dxHelper.onPause();
    }
}
