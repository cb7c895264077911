/*
 * Puts a full-screen rest lock screen into a system overlay window, starting its two frame
 * animations, and takes it down on unlock. A static flag shared by all instances lets only one
 * overlay be added at a time; while added, the rest lock state is marked showing and, when voice
 * input is enabled, the voice engine is paused, and removeWindow reverses both. Unlock arrives
 * through the unlock button's click listener, through handleUnlockAction, or through the
 * UnlockGestureHelper callbacks onUnlock and hideUnlockLayout.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import app.voice.AsrState;
import app.voice.VoiceEngineManager;
import com.velreren.video.child.R;
import com.velreren.video.child.utils.ScreenMetricsUtils;

import org.velreren.child.status.RestLockState;

public class RestUIPopWindow implements UnlockGestureHelper.UnlockCallback {

    /**
     * Static, so it tracks the single overlay across instances; a second instance made while it is
     * true builds its views but adds no window and attaches no unlock listener.
     */
    private static boolean isShowing;
    private final View rootView;
    private ImageView unlockButton;
    private final ImageView restIcon;
    private final Context context;
    final View unlockLayout;
    private boolean hidden;

    public RestUIPopWindow(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.screen_lock, null);
        unlockButton = (ImageView) rootView.findViewById(R.id.home_screen_unlock_btn);
        ImageView restEye = (ImageView) rootView.findViewById(R.id.home_screen_sun_img);
        unlockLayout = rootView.findViewById(R.id.home_screen_unlock_layout);
        // Both image drawables must be AnimationDrawables in the layout, or the casts that start
        // them throw.
        restIcon = (ImageView) rootView.findViewById(R.id.home_screen_rest_icon);
        ((AnimationDrawable) restIcon.getDrawable()).start();
        ((AnimationDrawable) restEye.getDrawable()).start();
        setupHider();
        if (!isShowing) {
            WindowManager wm = (WindowManager) this.context.getSystemService("window");
            try {
                // isShowing is only set once addView succeeds; if it throws, the flag stays false
                // and the state below is left untouched.
                wm.addView(rootView, createLayoutParams());
                isShowing = true;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            hidden = false;
            unlockButton.setOnClickListener(new UnlockClickListener(this));
            RestLockState.setShowing(true);
            if(AsrState.enabled){
                //UI展示隐藏时更新
                VoiceEngineManager.getInstance().onPause();
            }
        }
    }

    private void setupHider() {
        // The helper gets the unlock layout and this object as its callback but starts disabled.
        UnlockGestureHelper unlockGestureHelper = new UnlockGestureHelper(unlockLayout, false);
        unlockGestureHelper.setEnabled(false);
        unlockGestureHelper.setCallback(this);
    }

    private LayoutParams createLayoutParams() {
        LayoutParams layoutparams = new LayoutParams();
        layoutparams.gravity = 48;
        layoutparams.verticalWeight = 1.0F;
        layoutparams.flags |= 32768 | LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutparams.width = -1;
        // Adds the status bar height to the screen height so the overlay also covers the status
        // bar area.
        layoutparams.height = ScreenMetricsUtils.getScreenHeight(context)
                + ScreenMetricsUtils.getStatusBarHeight(context);
        // All of these window types are system overlays, so the app needs overlay permission or
        // addView throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            layoutparams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else if (Build.VERSION.SDK_INT >= 19)
            layoutparams.type = WindowManager.LayoutParams.TYPE_PHONE;
        else
            layoutparams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutparams.token = null;
        return layoutparams;
    }

    public void removeWindow() {
        // Removal is only attempted while the shared flag is set.
        if (isShowing) {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            try {
                wm.removeView(rootView);
                isShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The view is hidden even when removeView throws, and in that case the flag stays
            // true.
            rootView.setVisibility(View.GONE);
        }
        // These run on every call, even when nothing was shown, so the lock state and voice engine
        // are reset regardless.
        RestLockState.setShowing(false);
        if(AsrState.enabled ){
            //UI展示隐藏时更新
            VoiceEngineManager.getInstance().onResume();
        }
    }

    @Override
    public void onUnlock() {
        removeWindow();
        // Set only here, after removal, so isHidden turns true through an unlock and never through
        // removeWindow alone.
        hidden = true;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void hideUnlockLayout() {
        if(unlockLayout != null) {
            unlockLayout.setVisibility(View.GONE);
        }
    }

    public void handleUnlockAction() {
        // A press while the unlock layout is visible just hides it; the next press, with it gone,
        // clicks the unlock button to run its listener.
        if(unlockLayout != null && unlockLayout.getVisibility() == View.VISIBLE){
            hideUnlockLayout();
        } else {
            unlockButton.performClick();
        }
    }

    public boolean isShown() {
        // Reads the static flag, so it reports whether any instance's overlay is added, not this
        // one's.
        return isShowing;
    }
}
