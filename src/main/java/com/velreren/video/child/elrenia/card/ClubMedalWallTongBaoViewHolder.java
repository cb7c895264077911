/*
 * Renders a club medal card with a title image, the user's avatar, a medal image, a nickname, a
 * medal count and a wall of medals. bindView fills these views from ClubListItemData. When the
 * host context is an IMedalListActivity, bindView also decides whether the avatar comes from the
 * item or from the current child's profile. Taps on the wall or the count go to onMedalClick,
 * which checks the network, sends a pingback for wall taps and opens MedalObtainActivity only on
 * the user's own list. getMedalWall hands the wall to callers that need to drive it.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.IMedalListActivity;
import com.velreren.video.child.elrenia.MedalObtainActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import kotlin.Pair;

import org.teldetix.video.cartoon.medal.ClubMedalInfo;
import org.teldetix.video.cartoon.medal.ClubMedalWallInfo;
import org.teldetix.video.cartoon.medal.MedalWallView;

import app.ugc.publish2.CommonUtilsKt;

import app.pingback3.PingbackHelper;

import app.util6.NetworkUtils2;
import app.util6.ToastUtils;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "vh_medal_tongbao", mType = 1250)
public class ClubMedalWallTongBaoViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    FrescoImageView titleImage;
    FrescoImageView userIcon;
    FrescoImageView medalImage;
    TextView nicknameText;
    TextView medalCountText;
    MedalWallView medalWall;

    public ClubMedalWallTongBaoViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleImage = view.findViewById(R.id.medal_title);
        userIcon = view.findViewById(R.id.user_icon);
        medalImage = view.findViewById(R.id.medal_img);
        nicknameText = view.findViewById(R.id.nickname);
        medalCountText = view.findViewById(R.id.medal_count);
        medalWall = view.findViewById(R.id.medal_wall);
        // The wall and the count share one handler, and the handler tells them apart by view id.
        medalWall.setOnClickListener(this::onMedalClick);
        medalCountText.setOnClickListener(this::onMedalClick);
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        if (data.getImgTitleData() != null) {
            int titleRes = data.getImgTitleData().getImgResId();
            titleImage.loadImageResource(titleRes);
        }

        if (data.getMedalUserInfo() != null) {
            ClubMedalWallInfo.UserInfo userInfo = data.getMedalUserInfo();
            // The avatar is set only when the context is an IMedalListActivity. On the user's own
            // list it comes from the second element of getChildGenderAndIcon, not from the item's
            // icon.
            if (mContext instanceof IMedalListActivity){
                if (!((IMedalListActivity) mContext).isSelfMedalList()) {
                    userIcon.setImageUrl(userInfo.getIcon());
                } else {
                    Pair<Integer, String> avatar = CommonUtilsKt.getChildGenderAndIcon();
                    userIcon.setImageUrl(avatar.component2());
                }
            }

            medalImage.setImageUrl(userInfo.getMedalImg());
            nicknameText.setText(userInfo.getNickname());
            medalCountText.setText(String.valueOf(userInfo.getMedalCount()));
        }

        List<ClubMedalInfo> medals = data.getTongbaoMedalList();
        // Physics is paused before the medals are passed in. For a null or empty list setMedals is
        // not called at all.
        if (medals != null && !medals.isEmpty()) {
            medalWall.setPhysicsPaused(true);
            medalWall.setMedals(medals);
        }

    }

    public MedalWallView getMedalWall() {
        return medalWall;
    }

    public void onMedalClick(View view) {
        if (mContext instanceof IMedalListActivity) {
            IMedalListActivity activity = ((IMedalListActivity) mContext);
            if (NetworkUtils2.isOffline()) {
                // With the network off this branch only shows the login prompt; the pingback
                // and navigation run only in the other branch.
                LoginChecker.check(activity, activity.getBabelStatics3());
            } else {
                // Only wall taps send the "mybadge" pingback. Count taps skip it but still reach
                // the own-list check below.
                if (view.getId() == R.id.medal_wall) { //单个徽章
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(activity.getBabelStatics3(), "mybadge", "mybadge"));
                }
                // Viewers of someone else's list get a toast instead of navigation.
                if (activity.isSelfMedalList()) {
                    mContext.startActivity(new Intent(mContext, MedalObtainActivity.class));
                } else {
                    ToastUtils.showEmpty("客态不允许点击痛包/数字");
                }
            }
        }
    }
}
