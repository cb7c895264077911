/*
 * Hosts a vip market page in one of two fragments, chosen from a JSON registry entry passed under
 * the "reg_key" extra. onCreate picks a tablet or phone layout, decodes the entry into
 * registryBean, and replaces the container with the chosen fragment, passing the raw JSON as
 * "bizdata". registryBean then drives the custom transitions for plugin "1008" in onCreate and
 * finish. Activity results are forwarded to the fragments.
 */
package com.iqiyi.evvenia.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.router.registry.RegistryBean;

import cupid.platform.IntentExtras;
import logging.Logger;
import app.evvenia.VipFullMarketFragment;
import app.evvenia.VipHalfMarketFragment;
import router.registry.RegistryJsonCodec;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import uiresources.AttrIds;
import uiresources.ContainerIds;
import uiresources.LayoutIds;

public class VipHalfWebContainerActivity extends FragmentActivity {

    private VipHalfMarketFragment webFragment;
    private VipFullMarketFragment altFragment;
    /**
     * Stays null when the extra is missing or fails to decode; then no fragment is added and no
     * custom transitions run.
     */
    private RegistryBean registryBean = null;

    /**
     * Used only on phones for plugin "1004"; unlike addWebFragment it passes no "style" argument.
     */
    private void addAltFragment(String datas) {
        FragmentManager fm = getSupportFragmentManager();
        altFragment = new VipFullMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bizdata", datas);
        bundle.putString("isactivity", "1");
        altFragment.setArguments(bundle);
        fm.beginTransaction().replace(ContainerIds.fragmentContainer, altFragment).commit();
    }

    private void addWebFragment(String datas) {
        FragmentManager fm = getSupportFragmentManager();
        webFragment = new VipHalfMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bizdata", datas);
        bundle.putString("isactivity", "1");
        // Adds the plugin name as "style" only when an entry was decoded.
        if (registryBean != null) {
            bundle.putString("style", registryBean.pluginName);
        }
        webFragment.setArguments(bundle);
        fm.beginTransaction().replace(ContainerIds.fragmentContainer, webFragment).commit();
    }

    /**
     * Sizes the container on tablets only. Landscape gives a 380dp wide panel with 80dp above and
     * below; portrait fills the width (-1 is MATCH_PARENT) with 125dp vertical and 120dp side
     * margins. The cast needs the container's parent to supply margin layout params.
     */
    private void adjustLayoutSize() {
        if (PlatformUtil.isGPad()) {
            View layout = findViewById(ContainerIds.fragmentContainer);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            if (ScreenUtil.isLandscapeScreen()) {
                params.width = DensityUtil.dpToPx(this, 380.0F);
                params.topMargin = params.bottomMargin = DensityUtil.dpToPx(this, 80.0F);
            } else {
                params.width = -1;
                params.topMargin = params.bottomMargin = DensityUtil.dpToPx(this, 125.0F);
                params.leftMargin = params.rightMargin = DensityUtil.dpToPx(this, 120.0F);
            }
            layout.requestLayout();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so the exit animation replaces the default one for plugin
        // "1008"; other plugins keep the system transition.
        if (registryBean != null && TextUtils.equals(registryBean.pluginName, "1008")) {
            overridePendingTransition(0, AttrIds.idSecond);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("viptagh5", "VipHalfWebContainerActivity,onActivityResult");
        // Each fragment gets the result only if it was created; onCreate adds one at most, so
        // usually just one is forwarded.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (altFragment != null) {
            altFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reached when the activity handles a configuration change itself rather than being
        // recreated, so a rotation on a tablet resizes the panel.
        adjustLayoutSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PlatformUtil.isGPad()) {
            setContentView(LayoutIds.padContainerLayout);
            adjustLayoutSize();
        } else {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setContentView(LayoutIds.containerLayout);
        }

        String infoJson = IntentExtras.getStringExtraSafe(getIntent(), "reg_key");
        if (infoJson != null) {
            registryBean = RegistryJsonCodec.fromJson(infoJson);
            if (registryBean != null) {
                // Tablets always get the half fragment; phones get the full fragment only for
                // plugin "1004".
                if (PlatformUtil.isGPad()) {
                    addWebFragment(infoJson);
                } else {
                    if ("1004".equals(registryBean.pluginName)) {
                        addAltFragment(infoJson);
                    } else {
                        addWebFragment(infoJson);
                    }
                }
            }
        }

        if (registryBean != null && TextUtils.equals(registryBean.pluginName, "1008")) {
            overridePendingTransition(AttrIds.idFirst, 0);
        }
    }
}
