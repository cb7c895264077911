/*
 * Fills the large-screen header of a medal wall: avatar, featured medal image, nickname, medal
 * count and two fixed decoration images. The constructor maps CardImageBinding's views onto named
 * fields. bindView reads ClubMedalWallInfo.UserInfo from the item and returns early when it is
 * absent. The avatar source depends on the host: the user info icon for the user's own list,
 * otherwise the icon from CommonUtilsKt.getChildGenderAndIcon.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.IMedalListActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import kotlin.Pair;

import org.teldetix.video.cartoon.medal.ClubMedalWallInfo;

import com.velreren.video.child.R;

import app.binding.CardImageBinding;

import app.ugc.publish2.CommonUtilsKt;

@ViewHolder(mLayout = "vh_medal_wall_title_pad_area", mType = 1256)
public class ClubMedalWallTitleAreaPadViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    FrescoImageView avatar;
    FrescoImageView medalImage;
    FrescoImageView decorationLeft;
    FrescoImageView decorationRight;
    TextView nicknameText;
    TextView medalCountText;

    public ClubMedalWallTitleAreaPadViewHolder(Context context, View rootView) {
        super(context, rootView);
        // The binding's field names are generic, so this mapping alone gives each view its role.
        // Swapping two of these lines swaps where, for example, the avatar and medal appear.
        CardImageBinding binding = CardImageBinding.bind(rootView);
        avatar = binding.firstImage;
        medalImage = binding.secondImage;
        decorationLeft = binding.thumbnail;
        decorationRight = binding.badge;
        nicknameText = binding.captionOne;
        medalCountText = binding.captionTwo;
    }

    @Override
    public void initView(View rootViewH) {
        super.initView(rootViewH);

    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        ClubMedalWallInfo.UserInfo medalUserInfo = data.getMedalUserInfo();
        if (medalUserInfo == null) {
            return;
        }

        // Outside an IMedalListActivity the avatar is not set at all, so it keeps whatever image
        // it already had.
        if(mContext instanceof IMedalListActivity){
            if(((IMedalListActivity)mContext).isSelfMedalList()){
                avatar.setImageUrl(medalUserInfo.getIcon());
            }else{
                // Only the second element of the pair, the icon URL, is used.
                Pair<Integer, String> pair = CommonUtilsKt.getChildGenderAndIcon();
                avatar.setImageUrl(pair.getSecond());
            }
        }

        medalImage.setImageUrl(medalUserInfo.getMedalImg());
        nicknameText.setText(medalUserInfo.getNickname());

        decorationLeft.loadImageResource(R.drawable.medal_wall_decoration_left);
        // String concatenation turns the count into text before it reaches setText.
        medalCountText.setText(medalUserInfo.getMedalCount() + "");
        decorationRight.loadImageResource(R.drawable.medal_wall_decoration_right);
    }
}
