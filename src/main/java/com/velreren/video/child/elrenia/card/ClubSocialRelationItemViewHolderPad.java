/*
 * Shows one user in a pad social relation list: an avatar, a nickname and a fans/follow control,
 * all filled from string fields of a card item (icon, nickname, targetId, followed). It uses its
 * own layout and view type, but its binding and click logic match the phone holder. The bound item
 * is kept as the tag of the avatar and nickname views, and onClick reads it back. After a 1000 ms
 * throttle and a profile pingback, onClick opens the user's profile with ClubMineActivity. The
 * follow control gets the target id and the page statistics on each bind.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.view.FansAndFollowView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.VipHeadView;

import social.relation.FollowStatus;
import social.relation.FollowStatusRenderer;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources5.ViewIds;
import app.ui.ClickThrottle;
import app.screen.ScreenUtil;
import app.util6.TextHelper;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayout = "club_item_social_events_pad", mType = 1233)
public class ClubSocialRelationItemViewHolderPad extends BaseNewViewHolder<_B> {


    VipHeadView avatar;
    TextView nicknameText;
    FansAndFollowView fansView;


    public ClubSocialRelationItemViewHolderPad(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        avatar = view.findViewById(ViewIds.socialAvatar);
        nicknameText = view.findViewById(ViewIds.socialNickname);
        fansView = view.findViewById(ViewIds.fansFollowView);

        // Both views share onClick, which tells them apart by view id.
        avatar.setOnClickListener(this::onClick);
        nicknameText.setOnClickListener(this::onClick);


        // The nickname is limited to the screen width minus a 232dp reserve. When that leaves zero
        // or less, no limit is set here.
        int width = ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_232dp);

        if (width > 0) {
            nicknameText.setMaxWidth(width);
        }
    }

    @Override
    public void onClick(View v) {
        if ((v.getId() == ViewIds.socialAvatar || v.getId() == ViewIds.socialNickname)) {
            if (!ClickThrottle.isRapidClickWithin(1000)) {
                // The pingback is sent before the tag is checked, so it goes out even when no item
                // is bound.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics,"user_profile"));
                // The tag is set in bindView. If bindView has not run with data, the tag is not a
                // card item and no profile opens.
                if (v.getTag() instanceof _B) {
                    _B cardItem = (_B) v.getTag();
                    // String.valueOf turns a null targetId into the text "null".
                    ClubMineActivity.Launcher.launch(mContext, String.valueOf(cardItem.getStrOtherInfo("targetId")));
                }
            }
        }
    }


    @Override
    public void bindView(_B data, int position) {
        super.bindView(data, position);
        // With null data the views keep their previous content and tags.
        if (data == null) {
            return;
        }
        avatar.getAvatar().setImageUrlWithPlaceholder(data.getStrOtherInfo("icon"), R.drawable.defaultAvatar);
        avatar.setTag(data);

        // An empty nickname clears the text from an earlier bind.
        if (!TextHelper.isNullString(data.getStrOtherInfo("nickname"))) {
            nicknameText.setText(data.getStrOtherInfo("nickname"));
        } else {
            nicknameText.setText("");
        }
        nicknameText.setTag(data);

        fansView.setUserId( data.getStrOtherInfo("targetId"));
        fansView.updateBabelStatics(mBabelStatics);
        // The follow control is rendered on each bind from the item's "followed" string, after its
        // user id and statistics are updated.
        FollowStatusRenderer.INSTANCE.render(fansView, FollowStatus.Companion.fromString(data.getStrOtherInfo("followed")));
    }


}
