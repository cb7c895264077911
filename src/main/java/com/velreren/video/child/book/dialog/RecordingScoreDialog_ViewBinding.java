/*
 * Binds the dialog's six view fields. The constructor looks each id up in the source view and
 * stores it into the target, and unbind clears them again so the dialog no longer holds the views.
 */
package com.velreren.video.child.book.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

public class RecordingScoreDialog_ViewBinding implements Unbinder {
    private RecordingScoreDialog target;

    public RecordingScoreDialog_ViewBinding(RecordingScoreDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field text is used in that error message.
        target.ivDialogStarBg = Utils.findRequiredViewAsType(source, R.id.iv_dialog_star_bg, "field 'ivDialogStarBg'", ImageView.class);
        target.tvRecordingGotScore = Utils.findRequiredViewAsType(source, R.id.tv_recording_got_score, "field 'tvRecordingGotScore'", FontTextView.class);
        target.ivStarGot1 = Utils.findRequiredViewAsType(source, R.id.iv_star_got1, "field 'ivStarGot1'", ImageView.class);
        target.ivStarGot2 = Utils.findRequiredViewAsType(source, R.id.iv_star_got2, "field 'ivStarGot2'", ImageView.class);
        target.ivStarGot3 = Utils.findRequiredViewAsType(source, R.id.iv_star_got3, "field 'ivStarGot3'", ImageView.class);
        target.shareRoot = Utils.findRequiredViewAsType(source, R.id.share_root, "field 'shareRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RecordingScoreDialog target = this.target;
        // Unbinding a second time throws, because target is set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivDialogStarBg = null;
        target.tvRecordingGotScore = null;
        target.ivStarGot1 = null;
        target.ivStarGot2 = null;
        target.ivStarGot3 = null;
        target.shareRoot = null;
    }
}
