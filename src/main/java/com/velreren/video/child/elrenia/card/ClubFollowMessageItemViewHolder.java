/*
 * Shows one follow notification: the sender's avatar, a nickname with a fixed fallback, the time,
 * and a button that reads follow back or view homepage depending on follow status. The avatar
 * carries the sender uid and the button carries the whole message, and onClick reads both back. A
 * follow goes through SocialRelationRepo and writes the result to the button and to the message
 * item. On large screens initView resizes the row from dimension resources. A rebind with a
 * payload only refreshes the button.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubMessageItem;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import social.relation.FollowStatus;
import social.relation.SocialRelationRepo;

import java.util.List;

import com.velreren.video.child.R;

import app.globals.AppContext;

import app.pingback3.PingbackHelper;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;


@ViewHolder(mLayout = "club_follow_message_item_layout", mType = 1214)
public class ClubFollowMessageItemViewHolder extends AbstractClubViewHolder<ClubMessageItem> {
    FrescoImageView avatar, badgeImage;
    FontTextView nicknameText, messageText, timeText, followButton;

    public ClubFollowMessageItemViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    /**
     * Replaces the layout's padding, sizes, margins and text sizes with dimension resources read
     * as pixel offsets. Text sizes are applied in pixel units, so they are not scaled again. It
     * needs the views found in initView, so it must run after them.
     */
    private void applyLayoutSizes() {
        itemView.setPadding(itemView.getPaddingLeft(), AppContext.get().getResources().getDimensionPixelOffset(R.dimen.itemPadding),
                itemView.getPaddingRight(), AppContext.get().getResources().getDimensionPixelOffset(R.dimen.itemPadding));
        ViewGroup.MarginLayoutParams avatarLp = (ViewGroup.MarginLayoutParams) avatar.getLayoutParams();
        avatarLp.width = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.avatarSize);
        avatarLp.height = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.avatarSize);
        avatarLp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.itemPadding);
        avatar.setLayoutParams(avatarLp);
        ViewGroup.MarginLayoutParams followLp = (ViewGroup.MarginLayoutParams) followButton.getLayoutParams();
        followLp.width = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.followButtonWidth);
        followLp.height = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.followButtonHeight);
        followLp.rightMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.nicknameTextSize);
        followButton.setLayoutParams(followLp);
        followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources().getDimensionPixelOffset(R.dimen.followButtonTextSize));
        ViewGroup.MarginLayoutParams nickLp = (ViewGroup.MarginLayoutParams) nicknameText.getLayoutParams();
        nickLp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.messageTextSize);
        nicknameText.setLayoutParams(nickLp);
        nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources().getDimensionPixelOffset(R.dimen.nicknameTextSize));
        ViewGroup.MarginLayoutParams msgLp = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
        msgLp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.messageTextSize);
        msgLp.topMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.textTopMargin);
        messageText.setLayoutParams(msgLp);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources().getDimensionPixelOffset(R.dimen.messageTextSize));
        ViewGroup.MarginLayoutParams timeLp = (ViewGroup.MarginLayoutParams) timeText.getLayoutParams();
        timeLp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.itemPadding);
        timeLp.topMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.textTopMargin);
        timeText.setLayoutParams(timeLp);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources().getDimensionPixelOffset(R.dimen.messageTextSize));
    }

    /**
     * Mutual or one-way following shows a selected button reading view homepage in the accent
     * colour. Any other status, null included, shows an unselected follow-back button in white.
     */
    private void updateFollowButton(FollowStatus status) {
        if (status instanceof FollowStatus.Mutual || status instanceof FollowStatus.Following) {
            followButton.setSelected(true);
            followButton.setText("查看主页");
            followButton.setTextColor(AppContext.get().getResources().getColor(R.color.accent));
        } else {
            followButton.setSelected(false);
            followButton.setText("回关");
            followButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        avatar = itemView.findViewById(R.id.Club_Follow_Avatar);
        nicknameText = itemView.findViewById(R.id.Club_Follow_Nickname);
        messageText = itemView.findViewById(R.id.Club_Follow_Message);
        timeText = itemView.findViewById(R.id.Club_Follow_Time);
        followButton = itemView.findViewById(R.id.Club_Follow_BTN);
        badgeImage = itemView.findViewById(R.id.Club_Follow_Msg_Status_Icon);

        avatar.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        followButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));

        // applyLayoutSizes runs only here, once per holder, after every view has been found.
        if (DeviceUtils2.isLargeScreen()) {
            applyLayoutSizes();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Club_Follow_Avatar) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "profile"));
            // The tag is the sender uid. A null uid leaves no String tag, so no profile opens,
            // although the profile pingback has already been sent.
            if (v.getTag() instanceof String) {
                if (DeviceUtils2.isLargeScreen())
                    PadClubMineActivity.Launcher.open(mContext, String.valueOf(v.getTag()));
                else
                    ClubMineActivity.Launcher.launch(mContext, String.valueOf(v.getTag()));
            }
        } else if (id == R.id.Club_Follow_BTN) {
            if (v.getTag() instanceof ClubMessageItem) {
                ClubMessageItem msg = (ClubMessageItem) v.getTag();
                // Already following opens the profile. Otherwise it follows and, on success,
                // updates the button while it still shows this item, and the item so a later
                // rebind stays consistent. A null sender uid becomes "".
                if (FollowStatus.Companion.isFollowing(msg.getFollowStatus())) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "view"));
                    if (DeviceUtils2.isLargeScreen())
                        PadClubMineActivity.Launcher.open(mContext, msg.getSend_uid() != null ? msg.getSend_uid() : "");
                    else
                        ClubMineActivity.Launcher.launch(mContext, msg.getSend_uid() != null ? msg.getSend_uid() : "");
                } else {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "follow_ed"));
                    // Both callbacks return null to fit a value-returning function type. On
                    // failure only a retry toast is shown, and the button and item stay as they
                    // were.
                    SocialRelationRepo.INSTANCE.follow(
                            msg.getSend_uid() != null ? msg.getSend_uid() : "",
                            status -> {
                                if (followButton.getTag() == msg) {
                                    updateFollowButton(status);
                                }
                                msg.setFollowStatus(status);
                                return null;
                            },
                            () -> {
                                ToastUtils.showShortText("重新试一下吧~");
                                return null;
                            }
                    );
                }
            }
        }
    }

    @Override
    protected void bindView(ClubMessageItem mData, int position) {
        super.bindView(mData, position);
        avatar.setImageUrl(mData.getHead_img());
        avatar.setTag(mData.getSend_uid());
        // An empty nickname, as isNullString judges it, is replaced by a fixed default name.
        String name = mData.getNickname();
        if (TextHelper.isNullString(name))
            name = "宝贝";
        nicknameText.setText(name);
        timeText.setText(mData.getTimestamp());

        // The button is drawn before it is tagged. onClick and the follow callback compare against
        // this tag by identity.
        updateFollowButton(mData.getFollowStatus());
        followButton.setTag(mData);
    }

    @Override
    protected void bindView(ClubMessageItem mData, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.bindView(mData, position, payloads);
        } else {
            Object action = payloads.get(0);
            // Only the first payload is checked, and it is compared by reference with the literal,
            // so it must be that same string constant to refresh the button. Any other payload
            // leaves the row untouched.
            if ("FOLLOW_STATUS_REFRESH" == action) {
                updateFollowButton(mData.getFollowStatus());
            }
        }
    }
}
