/*
 * Connects ClubRankViewHolder to its row layout. The constructor finds each of the five views by
 * id, checks its type, and stores it in the holder's matching field. unbind clears those fields
 * and can run only once.
 */
package org.teldetix.video.cartoon.score.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.R;

public class ClubRankViewHolder_ViewBinding implements Unbinder {
    private ClubRankViewHolder target;

    public ClubRankViewHolder_ViewBinding(ClubRankViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, naming the field in the message.
        target.mRankOrderImg = Utils.findRequiredViewAsType(source, R.id.club_rank_order_img, "field 'mRankOrderImg'", ImageView.class);
        target.mUserHeadImg = Utils.findRequiredViewAsType(source, R.id.user_head_portrait, "field 'mUserHeadImg'", FrescoImageView.class);
        target.mParticNameTxt = Utils.findRequiredViewAsType(source, R.id.partic_name, "field 'mParticNameTxt'", TextView.class);
        target.mRankStarTxt = Utils.findRequiredViewAsType(source, R.id.rank_star_num, "field 'mRankStarTxt'", TextView.class);
        target.mRankOrderTxt = Utils.findRequiredViewAsType(source, R.id.club_rank_order_txt, "field 'mRankOrderTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ClubRankViewHolder target = this.target;
        // A second call throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRankOrderImg = null;
        target.mUserHeadImg = null;
        target.mParticNameTxt = null;
        target.mRankStarTxt = null;
        target.mRankOrderTxt = null;
    }
}
