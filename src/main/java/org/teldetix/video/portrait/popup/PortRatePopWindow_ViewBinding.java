/*
 * Binds the popup's rate_radio_group view to mRadioGroup, throwing if that view is missing or is
 * not a RadioGroup. unbind clears the field and the target, so a second unbind finds the target
 * null and throws IllegalStateException.
 */
package org.teldetix.video.portrait.popup;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class PortRatePopWindow_ViewBinding implements Unbinder {
    private PortRatePopWindow target;

    public PortRatePopWindow_ViewBinding(PortRatePopWindow portRatePopWindow, View view) {
        this.target = portRatePopWindow;
        portRatePopWindow.mRadioGroup = Utils.findRequiredViewAsType(view, R.id.rate_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        PortRatePopWindow portRatePopWindow = this.target;
        if (portRatePopWindow != null) {
            this.target = null;
            portRatePopWindow.mRadioGroup = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
