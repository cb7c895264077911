/*
 * Binds three views of an ARShareDialog from a source view and clears them again. The constructor
 * looks up each view by resource id, casts it to its field's type and stores it on the target.
 * unbind then nulls those same fields and the stored target, so it can run only once per binding.
 */
package com.velreren.video.child.cocosar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.catchdoll.ShareCommonView;

import org.teldetix.video.view.PuzzleShareView;

public class ARShareDialog_ViewBinding implements Unbinder {
    private ARShareDialog target;

    @UiThread
    public ARShareDialog_ViewBinding(ARShareDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is missing or the view has another type, and puts
        // the quoted field name into its error message.
        target.share_root = Utils.findRequiredViewAsType(source, R.id.share_root, "field 'share_root'", RelativeLayout.class);
        target.mShareCommonView = Utils.findRequiredViewAsType(source, R.id.share_shelf_view, "field 'mShareCommonView'", ShareCommonView.class);
        target.puzzleShare = Utils.findRequiredViewAsType(source, R.id.puzzle_share, "field 'puzzleShare'", PuzzleShareView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ARShareDialog target = this.target;
        // A second unbind finds the target already null and throws rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.share_root = null;
        target.mShareCommonView = null;
        target.puzzleShare = null;
    }
}
