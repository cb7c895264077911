/*
 * Binds the view with id content into the activity's container field when constructed, and sets
 * that field back to null on unbind.
 */
package com.velreren.video.child.debug;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class AbTestDebugActivity_ViewBinding implements Unbinder {

    private AbTestDebugActivity target;

    public AbTestDebugActivity_ViewBinding(final AbTestDebugActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AbTestDebugActivity target = this.target;
        // A second unbind call throws, because the first call already nulled target, so each
        // binding can be cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.container = null;

    }
}
