/*
 * Base activity that drives a floating cast icon through the activity lifecycle. onStart schedules
 * its setup after the first UI show, onResume and onPause toggle its visibility, and onStop
 * uninitialises it. Volume keys are forwarded to it while cast is available. The icon exists only
 * when shouldShowCastIcon returns true, which the default here does not, so a subclass must
 * override it to get any of this.
 */
package org.velreren.basecore.widget.ui;

import android.view.KeyEvent;

import logging.DebugLog;

import pingback.PingbackManager;

import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 用于Qimo开发ACTIVITY的BASE
 */
public abstract class BaseQimoActivity extends BasePermissionActivity{

    protected static final String TAG = "BaseQimoActivity";

    private DlanFloatCastIcon castIcon = null;

    private void scheduleQimoInit() {
        // Without the client module the setup is never scheduled, so the icon is never
        // initialised.
        IClientApi clientApi = ModuleManager.getModule("qiyi_client", IClientApi.class);
        if (clientApi != null) {
            // getCastIcon is called when the task runs, not when it is scheduled, so it sees
            // shouldShowCastIcon at that moment.
            clientApi.postInFirstUIShow("qimoTask", PingbackManager.FIRST_UI_SHOW_ARG, () -> {
                DebugLog.log(TAG, "initQimo after main card show");
                DlanFloatCastIcon floatCastIcon = getCastIcon();
                if (floatCastIcon != null) {
                    floatCastIcon.initCastIcon();
                }
            });
        }
    }

    private DlanFloatCastIcon getCastIcon() {
        // Created lazily and kept; once created, a later false from shouldShowCastIcon does not
        // remove it.
        if (shouldShowCastIcon() && castIcon == null) {
            castIcon = new DlanFloatCastIcon(this);
        }
        return castIcon;
    }

    protected void updateCastIconVisibility(boolean visibility) {
        if (getCastIcon() != null) {
            // Visibility is set through a static call; the instance check only decides whether
            // that call is made.
            DlanFloatCastIcon.setCastIconVisible(visibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DlanFloatCastIcon castIcon = getCastIcon();
        if (castIcon != null) {
            castIcon.onWindowFocusChanged(hasFocus);
        }
    }

    public void hideCastIcon() {
        DlanFloatCastIcon castIcon = getCastIcon();
        if (castIcon != null) {
            castIcon.uninitCastIcon();
        }
    }

    public boolean shouldShowCastIcon() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) &&
                DlanFloatCastIcon.isCastAvailable()) {
            // The key still goes to super below; only its direction is passed on here.
            DlanFloatCastIcon.setCastIconUp(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        updateCastIconVisibility(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCastIconVisibility(true);
    }

    @Override
    protected  void onStart() {
        super.onStart();
        scheduleQimoInit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideCastIcon();
    }
}
