/*
 * Fills ShareDollExhibitionDialog's root layout, share row and share card from the source by id.
 * Each lookup throws if the view is missing or has another type. unbind nulls the three fields and
 * throws IllegalStateException if it is called a second time.
 */
package com.velreren.video.child.catchdoll;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.video.view.PuzzleShareView;

public class ShareDollExhibitionDialog_ViewBinding implements Unbinder {
    private ShareDollExhibitionDialog target;

    public ShareDollExhibitionDialog_ViewBinding(ShareDollExhibitionDialog target, View source) {
        this.target = target;

        target.share_root = Utils.findRequiredViewAsType(source, R.id.share_root, "field 'share_root'", RelativeLayout.class);
        target.puzzleShare = Utils.findRequiredViewAsType(source, R.id.puzzle_share, "field 'puzzleShare'", PuzzleShareView.class);
        target.mShareCommonView = Utils.findRequiredViewAsType(source, R.id.share_common_view, "field 'mShareCommonView'", ShareCommonView.class);
    }

    @Override
    public void unbind() {
        ShareDollExhibitionDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind fails the null check above.
        this.target = null;

        target.share_root = null;
        target.puzzleShare = null;
        target.mShareCommonView = null;
    }
}
