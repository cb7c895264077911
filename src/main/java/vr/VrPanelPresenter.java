/*
 * Tracks whether the VR panel is active and drives a VrOverlayController, created on the first
 * start, to show and hide it. start sets the flag and shows the overlay. hide and stopVrMode clear
 * the flag, and stopVrMode also asks the playback callback to resume. The texts come from shared
 * preferences on first request and are cached.
 */
package vr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

import org.velreren.context.QyContext;

public class VrPanelPresenter implements VrPanel {
    private final ViewGroup container;
    private final VrPlaybackCallback playerCallback;
    private VrPanelController controller;
    private Activity activity;
    private String machineText;
    private String buttonText;
    private boolean active;

    public VrPanelPresenter(Activity activity, ViewGroup container, VrPlaybackCallback callback) {
        this.activity = activity;
        this.container = container;
        this.playerCallback = callback;
    }

    private void showPanel() {
        if (controller == null) {
            controller = new VrOverlayController(activity, container, this);
        }
        controller.show();
    }

    @Override
    public void openWebView(String url) {
        // A null url does nothing; otherwise the panel hides once the web container is opened.
        if (url != null) {
            WebviewTool.openWebviewContainer(activity, url, null);
            hide();
        }
    }

    @Override
    public void start() {
        active = true;
        showPanel();
    }

    @Override
    public String getMachineText() {
        // Only a non-empty text is cached, so an empty stored value is read again on every call.
        if (TextUtils.isEmpty(machineText)) {
            machineText = PlayerSPHelper.get(QyContext.j(), "vr_machine_text", "", "default_sharePreference");
        }
        return machineText;
    }

    @Override
    public boolean stopVrMode() {
        // Captured before hide clears the flag, so the caller learns whether the panel was active.
        boolean prev = active;
        hide();
        if (playerCallback != null) {
            playerCallback.resumeIfPaused();
        }
        return prev;
    }

    @Override
    public String getButtonText() {
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = PlayerSPHelper.get(QyContext.j(), "vr_btn_text", "", "default_sharePreference");
        }
        return buttonText;
    }

    @Override
    public void hide() {
        active = false;
        if (controller != null) {
            controller.hide();
        }
    }

    @Override
    public void release() {
        if (controller != null) {
            controller.release();
            // Cleared so that a later start builds a new controller.
            controller = null;
        }
        activity = null;
    }
}
