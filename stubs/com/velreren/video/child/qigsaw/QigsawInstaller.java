// Stand-in for the split installer page of the Qigsaw split-module library (an outside library
// that no registry serves): the split modules' classes are in this build, so the modules named
// in the "moduleNames" extra are reported installed at once.
package com.velreren.video.child.qigsaw;

import android.app.Activity;
import android.os.Bundle;

import app.util6.ToastUtils;

/**
 * Installer page of split modules: a subclass puts its modules under "moduleNames" before
 * onCreate; once the needed permission is there the modules are installed (here: already in the
 * build), the subclass starts its module's SDK in initSdk, and onInstallComplete follows.
 */
public class QigsawInstaller extends Activity {

    /** Set by a subclass that sent the user to the settings for a permission: checked again on return. */
    protected boolean openedSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsCameraPermission()) {
            checkCameraPermission();
        } else {
            startInstall();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openedSettings) {
            openedSettings = false;
            if (needsCameraPermission()) {
                finish();
            } else {
                startInstall();
            }
        }
    }

    protected boolean needsCameraPermission() {
        return false;
    }

    protected void checkCameraPermission() {
    }

    /** The modules are in this build: installed at once, then the module's SDK is started. */
    protected void startInstall() {
        initSdk();
    }

    protected void initSdk() {
        onInstallComplete();
    }

    protected void onInstallComplete() {
    }

    /** Tells the user the module could not be started and closes (no retry button here). */
    protected void showError(String message, boolean retry) {
        ToastUtils.showToast(this, message);
        finish();
    }
}
