/*
 * Installs the module named ArBaidu through the shared installer activity, then opens a detail
 * page for a pid resolved from the launching intent. onCreate takes pid from the "pid" extra,
 * otherwise from the URI's last path segment, otherwise from a default. It puts the module list on
 * the intent before super.onCreate runs. On completion it routes to the detail page with the
 * original intent and finishes.
 */
package com.velreren.video.child.qigsaw.installer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velreren.video.child.qigsaw.QigsawInstaller;
import com.velreren.video.child.utils.RouterUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;

import logging.Logger;
import org.velreren.video.router.intent.QYIntent;

public class ArBaiduInstaller extends QigsawInstaller {
    private Uri data;
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Logger.info("ArBaiduInstaller", "onCreate");
        data = intent.getData();
        pid = intent.getStringExtra("pid");
        Logger.debug("ArBaiduInstaller", "pid-1: " + pid);
        // Example: with no extra and a URI ending in /abc, pid becomes abc.
        if (StringUtils.isEmpty(pid) && data != null) {
            pid = data.getLastPathSegment();
            Logger.debug("ArBaiduInstaller", "pid-2: " + pid);
        }
        if (StringUtils.isEmpty(pid)) {
            pid = "shortVideo";
            Logger.debug("ArBaiduInstaller", "pid-3: " + pid);
        }
        if (intent != null) {
            ArrayList<String> moduleNames = new ArrayList<>();
            moduleNames.add("ArBaidu");
            intent.putStringArrayListExtra("moduleNames", moduleNames);
        }
        // super.onCreate runs last, so the moduleNames extra is already on the intent.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInstallComplete() {
        super.onInstallComplete();
        Logger.info("ArBaiduInstaller", "onInstallComplete");
        // The detail page is opened before finish so this activity does not close first.
        launchDetailActivity();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void launchDetailActivity() {
        Logger.info("ArBaiduInstaller", "launchDetailActivity");
        RouterUtils.openDetailPage(this, pid, getIntent());
    }

    /**
     * Builds a router intent for the entrance with a pid parameter and starts it from the given
     * context.
     */
    public static void launchEntrance(Context context) {
        QYIntent qyIntent = RouterUtils.createRouterIntent("ArBaidu_entrance");
        qyIntent.withParams("pid", "ar_list");
        RouterUtils.startRouterIntent(context, qyIntent);
    }
}
