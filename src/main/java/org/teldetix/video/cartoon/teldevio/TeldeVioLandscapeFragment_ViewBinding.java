/*
 * Binds the landscape fragment's recycler view, back button, title bar and feedback icon from the
 * given root view, and sets them back to null in unbind. Each fragment instance gets one binding,
 * and unbinding twice throws.
 */
package org.teldetix.video.cartoon.teldevio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.video.R;

public class TeldeVioLandscapeFragment_ViewBinding implements Unbinder {
    private TeldeVioLandscapeFragment target;

    public TeldeVioLandscapeFragment_ViewBinding(TeldeVioLandscapeFragment target, View source) {
        this.target = target;

        // The view under this id must be a TeldeVioRecyclerView, not just any RecyclerView, or the
        // type check throws.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TeldeVioRecyclerView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.player_btn_back, "field 'mBack'", ImageView.class);
        target.rela_title = Utils.findRequiredViewAsType(source, R.id.rela_title, "field 'rela_title'", RelativeLayout.class);
        target.iv_feedback = Utils.findRequiredViewAsType(source, R.id.brief_video_feedback, "field 'iv_feedback'", ImageView.class);
    }

    @Override
    public void unbind() {
        TeldeVioLandscapeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting the target to null first is what makes a second unbind fail at the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mBack = null;
        target.rela_title = null;
        target.iv_feedback = null;
    }
}
