/*
 * Shows one follow-notification row with the sender's avatar, name and time, plus a button whose
 * label and color show whether the sender is already followed. bindView fills the row. It tags the
 * avatar with the sender id and the button with the item itself, so the single onClick handler can
 * read both back. Tapping the avatar, or the button in a followed state, opens the sender's
 * profile, choosing the pad or phone screen by device. Tapping an unfollowed button asks
 * SocialRelationRepo to follow; on success applyFollowStatus redraws the button and writes the new
 * state onto the item.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubMessageItem;
import social.relation.SocialRelationRepo;
import social.relation.FollowStatus;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import kotlin.Unit;

/**
 * The holder keeps no per-row state of its own: every value a click needs is carried in view tags
 * set during bind.
 */
@ViewHolder(mLayoutId = 2131558799, mType = 1211)
public class ClubFollowMessageItemViewHolder extends AbstractClubViewHolder<ClubMessageItem> {

    /**
     * Its tag holds the sender uid string set in bindView.
     */
    @BindView(R.id.user_img)
    FrescoImageView user_img;
    @BindView(R.id.user_name)
    FontTextView user_name;
    @BindView(R.id.user_action)
    FontTextView user_action;
    @BindView(R.id.action_time)
    FontTextView action_time;
    /**
     * Its tag holds the bound ClubMessageItem, and its selected flag is true while the sender
     * counts as followed.
     */
    @BindView(R.id.follow_status_btn)
    FontTextView follow_status_btn;
    @BindView(R.id.follow_loading_view)
    FrescoImageView follow_loading_view;

    public ClubFollowMessageItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The device check runs once per holder at init, so the pad sizing is applied once and is
        // not repeated on each bind.
        if (DeviceUtils.isPad()) {
            applyLayoutParams();
        }
    }

    // Smaller paddings, sizes and text for the pad layout.
    private void applyLayoutParams() {
        // Every size comes from a dimension resource read as a pixel offset.
        itemView.setPadding(itemView.getPaddingLeft(),
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp),
                itemView.getPaddingRight(),
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));

        // The cast requires margin-capable params from the parent layout. The lp variable is
        // reused for each view, and each change is written back with setLayoutParams so it takes
        // effect.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) user_img.getLayoutParams();
        lp.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        lp.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        user_img.setLayoutParams(lp);

        lp = (ViewGroup.MarginLayoutParams) follow_status_btn.getLayoutParams();
        lp.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_50dp);
        lp.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_18dp);
        lp.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        follow_status_btn.setLayoutParams(lp);
        // Text sizes use COMPLEX_UNIT_PX because the dimension is already in pixels; the default
        // sp unit would scale it a second time.
        follow_status_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_9dp));

        lp = (ViewGroup.MarginLayoutParams) user_name.getLayoutParams();
        lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        user_name.setLayoutParams(lp);
        user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));

        lp = (ViewGroup.MarginLayoutParams) user_action.getLayoutParams();
        lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        lp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        user_action.setLayoutParams(lp);
        user_action.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));

        lp = (ViewGroup.MarginLayoutParams) action_time.getLayoutParams();
        lp.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        lp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        action_time.setLayoutParams(lp);
        action_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));

    }

    @Override
    protected void bindView(ClubMessageItem t, int position) {
        super.bindView(t, position);
        user_img.setImageUrl(t.getHead_img());
        // onClick opens a profile only for a String tag, so a null uid makes an avatar tap send
        // only its pingback.
        user_img.setTag(t.getSend_uid());
        final String name = t.getNickname();
        // A null or empty nickname falls back to a fixed placeholder name.
        user_name.setText(StringUtils.isEmpty(name) ? "宝贝" : name);
        action_time.setText(t.getTimestamp());
        updateFollowButton(t.getFollowStatus());
        // The item itself is the tag, so onClick and applyFollowStatus can tell which item this
        // recycled button currently shows.
        follow_status_btn.setTag(t);
    }

    @Override
    protected void bindView(ClubMessageItem t, int position, List<Object> paylods) {
        // A non-empty payload list is a partial update. Only its first entry is checked, and only
        // the follow-status marker redraws the button; other payloads leave the row as it was. An
        // empty list falls through to the full bind.
        if (!paylods.isEmpty()) {
            if (paylods.get(0) == "FOLLOW_STATUS_REFRESH") {
                updateFollowButton(t.getFollowStatus());
            }
        } else {
            super.bindView(t, position, paylods);
        }
    }

    private void updateFollowButton(FollowStatus state) {
        // Following and Mutual both count as followed. Every other state, null included, fails
        // both instanceof checks and shows the white follow-back label.
        if (state instanceof FollowStatus.Following || state instanceof FollowStatus.Mutual) {
            follow_status_btn.setSelected(true);
            follow_status_btn.setText("查看主页");
            follow_status_btn.setTextColor(AppContext.getContext().getResources().getColor(R.color.green_button_bg));
        } else {
            follow_status_btn.setSelected(false);
            follow_status_btn.setText("回关");
            follow_status_btn.setTextColor(Color.WHITE);
        }
    }

    /**
     * Redraws the button while this holder is still bound to the item, and stores the new state on
     * the item, so a later rebind or click sees the updated state.
     */
    private Unit applyFollowStatus(ClubMessageItem item, FollowStatus state) {
        // The follow call answers later, and by then the recycled button may show another item.
        // This reference check skips the redraw in that case.
        if (follow_status_btn.getTag() == item) {
            updateFollowButton(state);
        }
        item.setFollowStatus(state);
        return null;
    }

    /**
     * The binding class attaches this method to both the avatar and the follow button, so it
     * branches on the view id.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_img:
                // The pingback is sent before the tag check, so it fires even when no profile
                // opens.
                PingbackSender.send(PingbackSender.createPingback(mBabelStatics, "profile"));
                if (view.getTag() instanceof String) {
                    if (DeviceUtils.isPad()) {
                        PadClubMineActivity.Launcher.open(mContext, String.valueOf(view.getTag()));
                    } else {
                        ClubMineActivity.Launcher.launch(mContext, String.valueOf(view.getTag()));
                    }
                }
                break;
            case R.id.follow_status_btn:
                if (view.getTag() instanceof ClubMessageItem) {
                    final ClubMessageItem item = (ClubMessageItem) view.getTag();
                    // The choice rests on the item's stored state, not on how the button looks. A
                    // successful follow updates that state, so a later tap opens the profile
                    // instead of following again.
                    boolean followed = FollowStatus.Companion.isFollowing(item.getFollowStatus());
                    if (followed) {
                        PingbackSender.send(PingbackSender.createPingback(mBabelStatics, "view"));
                        if (DeviceUtils.isPad()) {
                            // A null sender id becomes an empty string before the profile is
                            // launched.
                            PadClubMineActivity.Launcher.open(mContext, item.getSend_uid() != null ? item.getSend_uid() : "");
                        } else {
                            ClubMineActivity.Launcher.launch(mContext, item.getSend_uid() != null ? item.getSend_uid() : "");
                        }
                    } else {
                        PingbackSender.send(PingbackSender.createPingback(mBabelStatics, "follow_ed"));
                        // The call is asynchronous. On success the new FollowStatus reaches
                        // applyFollowStatus. On failure a retry toast shows and both item and
                        // button stay unchanged. Both lambdas return null because the callbacks
                        // are Kotlin functions returning Unit.
                        SocialRelationRepo.INSTANCE.follow(item.getSend_uid() != null ? item.getSend_uid() : "", state -> {
                            applyFollowStatus(item, state);
                            return null;
                        }, () -> {
                            ToastUtils.showToast("重新试一下吧~");
                            return null;
                        });
                    }
                }
                break;
        }
    }
}
