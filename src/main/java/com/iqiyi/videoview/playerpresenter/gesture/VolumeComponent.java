/*
 * Shows a speed bubble as a custom tips panel through playerApi. setupBubble must run first,
 * because it is the only place the panel is created. The inherited visible flag keeps show and
 * hide from repeating. hide() mutes the player, restores the top components' opacity and sends the
 * dismiss pingback.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import app.player.model.BaseTips;
import app.player.model.CustomTips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.player4.PlayerController;

import app.resources.LayoutIds;
import com.velreren.video.child.R;

import player.component.DataListener;

import app.player.ui.EmptyPanel;

import player.panel2.PanelSpec;

import app.player9.PlayerCallback;

public class VolumeComponent extends FastForwardBubble {
    private CustomTips panel;

    public VolumeComponent(View root, PlayerCallback playerApi, DataListener listener, PlayerController playerController, int srcType) {
        super(root, playerApi, listener, playerController, srcType);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.volumeComponent;
    }

    @Override
    public void hide() {
        // No-op when already hidden or when no control listener is set; visible is cleared here
        // and also by the panel's bind callback.
        if (!visible || controlListener == null) {
            return;
        }
        playerApi.setMute(true);
        setTopComponentsAlpha(1.0f);
        visible = false;
        sendDismissPingback();
    }

    @Override
    public void setupBubble(View anchor, View root) {
        // The panel is built once and reused, so later calls leave the layout alone.
        if (panel == null) {
            RelativeLayout textTipLayout = root.findViewById(R.id.textTipLayout);
            // Assumes the root contains textTipLayout with margin-capable layout params; otherwise
            // this cast or lookup fails. The top margin is zeroed.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textTipLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            textTipLayout.setLayoutParams(layoutParams);
            panel = new CustomTips();
            panel.setFactory(new PanelSpec.PanelFactory<EmptyPanel>() {
                @Override
                public EmptyPanel create(Activity activity, View view, ViewGroup fl) {
                    return new EmptyPanel(activity, view, root);
                }
            });
            panel.setCustomLayout(true);
            panel.setBindListener(new BaseTips.BindListener() {
                @Override
                public void onBind(BaseTips panel) {
                    VolumeComponent.this.visible = false;
                }
            });
        }
    }

    @Override
    public void show(int speed) {
        // Shows only once per visible period and only when a control listener exists; updateSpeed
        // and startFlash run before the panel is added.
        if (visible || controlListener == null) {
            return;
        }
        updateSpeed(speed);
        startFlash();
        sendShowPingback();
        playerApi.addTips(panel);
        visible = true;
    }
}
