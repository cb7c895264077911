/*
 * Binds four views from the fragment's layout to its fields when it is constructed with the
 * fragment and its root view, and sets them back to null in unbind. The binding keeps the fragment
 * until unbind runs, and a second unbind throws because the fragment is already gone.
 */
package org.teldetix.video.cartoon.teldevio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.video.R;

public class TeldeVioFragment_ViewBinding implements Unbinder {
    private TeldeVioFragment target;

    public TeldeVioFragment_ViewBinding(TeldeVioFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view is not of the
        // given class, so the layout must contain all four views.
        target.video_root_layout = Utils.findRequiredViewAsType(source, R.id.video_root_layout, "field 'video_root_layout'", CardView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.player_btn_back, "field 'mBack'", ImageView.class);
        target.layout_brief_likes = Utils.findRequiredViewAsType(source, R.id.layout_brief_likes, "field 'layout_brief_likes'", RelativeLayout.class);
        target.iv_feedback = Utils.findRequiredViewAsType(source, R.id.brief_video_feedback, "field 'iv_feedback'", ImageView.class);
    }

    @Override
    public void unbind() {
        TeldeVioFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so the guard above stops any
        // repeated call.
        this.target = null;

        target.video_root_layout = null;
        target.mBack = null;
        target.layout_brief_likes = null;
        target.iv_feedback = null;
    }
}
