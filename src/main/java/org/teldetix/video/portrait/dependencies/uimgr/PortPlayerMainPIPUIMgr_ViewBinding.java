/*
 * Binds and releases the seek bar field of PortPlayerMainPIPUIMgr. The lookup fails at
 * construction if seek_bar is absent or is not a SeekBar.
 */
package org.teldetix.video.portrait.dependencies.uimgr;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class PortPlayerMainPIPUIMgr_ViewBinding implements Unbinder {
    private PortPlayerMainPIPUIMgr target;

    public PortPlayerMainPIPUIMgr_ViewBinding(PortPlayerMainPIPUIMgr portPlayerMainPIPUIMgr, View view) {
        this.target = portPlayerMainPIPUIMgr;
        portPlayerMainPIPUIMgr.mSeekBar = Utils.findRequiredViewAsType(view, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PortPlayerMainPIPUIMgr portPlayerMainPIPUIMgr = this.target;
        if (portPlayerMainPIPUIMgr == null) {
            // A second unbind throws because target was already cleared on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        portPlayerMainPIPUIMgr.mSeekBar = null;
    }
}
