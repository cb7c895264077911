/*
 * Fills one row of the club ranking list. setItemData wraps a UserRankInfo in a ClubRankItem and
 * passes it to bindData. Ranks 1 to 3 get a medal icon, and all other ranks show their number,
 * capped at "999+". The logged-in user's row is marked by the selected state of the name and star
 * texts. The avatar loads from a URL, or from a local file when the path is not http and the file
 * exists. Rank text shrinks once the rank exceeds 99.
 */
package org.teldetix.video.cartoon.score.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;

import java.io.File;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.score.model.ClubRankItem;
import org.teldetix.video.cartoon.score.model.UserRankInfo;

public class ClubRankViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.club_rank_order_img)
    ImageView mRankOrderImg;
    @BindView(R.id.user_head_portrait)
    FrescoImageView mUserHeadImg;
    @BindView(R.id.partic_name)
    TextView mParticNameTxt;
    @BindView(R.id.rank_star_num)
    TextView mRankStarTxt;
    @BindView(R.id.club_rank_order_txt)
    TextView mRankOrderTxt;

    /**
     * Indexed by rank minus one, so only ranks 1 to 3 are valid.
     */
    private static final int[] rankIconIds = {R.drawable.club_rank_top1, R.drawable.club_rank_top2, R.drawable.club_rank_top3};

    public ClubRankViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    /** Binds a row of the server's ranking list. */
    public void setItemData(UserRankInfo info) {
        // A null info becomes a null item, which bindData ignores, leaving the row's earlier
        // contents in place.
        bindData(info == null ? null : new ClubRankItem(info));
    }

    public void bindData(ClubRankItem clubRankItem) {
        if (clubRankItem == null) {
            return;
        }
        int rank = clubRankItem.getRank();
        // Ranks of 0 or below fall through to the number branch; for example, rank 0 shows "0".
        if (rank > 0 && rank < 4) {
            // Rank 2 picks index 1, the second icon.
            mRankOrderImg.setBackgroundResource(rankIconIds[rank - 1]);
            mRankOrderTxt.setVisibility(View.GONE);
            mRankOrderImg.setVisibility(View.VISIBLE);
            // Both texts share the selected state, which is true only when the row's user id
            // matches the logged-in user's.
            mParticNameTxt.setSelected(TextUtils.equals(clubRankItem.getUserId(), PassportUtils.getUserId()));
            mRankStarTxt.setSelected(mParticNameTxt.isSelected());
        } else {
            String rankStr = String.valueOf(rank);
            // Rank 1234 shows "999+", while rank 999 shows "999".
            if (rank > 999) {
                rankStr = "999+";
            }
            mRankOrderImg.setVisibility(View.GONE);
            mRankOrderTxt.setText(rankStr);
            mRankOrderTxt.setVisibility(View.VISIBLE);
            // The current user's row is highlighted; top-3 rows set their selection state in the
            // icon branch.
            if (TextUtils.equals(clubRankItem.getUserId(), PassportUtils.getUserId())) {
                // The current user's row drops the round badge background that the other rows get.
                mRankOrderTxt.setBackgroundResource(0);
                mParticNameTxt.setSelected(true);
                mRankStarTxt.setSelected(true);
            } else {
                mRankOrderTxt.setBackgroundResource(R.drawable.club_rank_order_bg);
                mParticNameTxt.setSelected(false);
                mRankStarTxt.setSelected(false);
            }
        }
        String avatarIcon = clubRankItem.getAvatar();
        // The URL load always runs; a local file path then replaces it only if the file exists.
        // The "http" prefix check also covers https.
        mUserHeadImg.setImageUrlWithPlaceholder(avatarIcon, R.drawable.home_portrait);
        if (!TextUtils.isEmpty(avatarIcon) && !avatarIcon.startsWith("http")) {
            File file = new File(avatarIcon);
            if (file.exists()) {
                // 只有文件存在才设置
                mUserHeadImg.setImageFilePathWithPlaceholder(avatarIcon, R.drawable.home_portrait);
            }
        }
        // Ranks above 99 need three digits or "999+", so they get the smaller size. Ranks 1 to 3
        // also get a size, although their text is hidden.
        if (rank > 99) {
            mRankOrderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
        } else {
            mRankOrderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
        }
        mRankStarTxt.setText(clubRankItem.getStarNum());
        mParticNameTxt.setText(clubRankItem.getName());
    }
}
