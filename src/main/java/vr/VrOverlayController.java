/*
 * Shows a VR panel through a DorvaVelView that is built on the first show, with the panel as its
 * callback. hide only detaches the view, so the next show reuses it. release frees the view and
 * clears the field, so a later show builds a fresh one, and it also drops the activity reference.
 */
package vr;

import android.app.Activity;
import android.view.ViewGroup;

import app.dorvavel.DorvaVelView;

public class VrOverlayController implements VrPanelController {
    private Activity activity;
    private DorvaVelView dialog;
    private ViewGroup container;
    private VrPanel panel;

    public VrOverlayController(Activity activity, ViewGroup container, VrPanel panel) {
        this.activity = activity;
        this.container = container;
        this.panel = panel;
    }

    @Override
    public void hide() {
        if (dialog != null) {
            dialog.removeFromParent();
        }
    }

    @Override
    public void show() {
        if (dialog == null) {
            dialog = new DorvaVelView(activity, container);
            dialog.setCallback(panel);
        }
        dialog.show();
    }

    @Override
    public void release() {
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
        activity = null;
    }
}
