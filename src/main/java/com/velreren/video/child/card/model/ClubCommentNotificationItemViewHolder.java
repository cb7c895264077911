/*
 * Renders one notification row saying someone commented on, replied to or liked a comment on the
 * user's work, and routes taps from that row. bindView fills the views from a ClubMessageItem and
 * stores the item, or the sender uid, as view tags. It also builds a fresh CommentPoster for the
 * item's work. onClick reads those tags back to open the work detail page or the sender's profile,
 * or to start a reply through that poster. The partial bind path redraws only the follow badge. On
 * pad devices, initView also compacts spacing and text sizes.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import app.comment2.CommentRequest;
import com.velreren.video.child.elrenia.comment.model.CommentUserInfo;
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity;
import com.velreren.video.child.elrenia.comment.model.ExtCommentEntity;
import com.velreren.video.child.elrenia.comment.model.Level1CommentEntity;
import com.velreren.video.child.elrenia.entities.ClubMessageItem;
import app.club2.CommentPoster;
import social.relation.FollowStatusRenderer;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import utils.DeviceUtils;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import app.player.dialog.LoginChecker;

@ViewHolder(mLayoutId = 2131558788, mType = 1212)
public class ClubCommentNotificationItemViewHolder extends AbstractClubViewHolder<ClubMessageItem> {

    @BindView(R.id.user_img)
    FrescoImageView user_img;
    @BindView(R.id.user_name)
    FontTextView user_name;
    @BindView(R.id.user_action)
    FontTextView user_action;
    @BindView(R.id.action_time)
    FontTextView action_time;
    @BindView(R.id.user_comment)
    FontTextView user_comment;
    @BindView(R.id.reply_comment)
    FontTextView reply_comment;

    @BindView(R.id.comment_like_icon)
    ImageView comment_like_icon;

    @BindView(R.id.comment_button)
    FontTextView comment_button;

    @BindView(R.id.divide_line)
    View divide_line;

    @BindView(R.id.works_container)
    RelativeLayout works_container;

    @BindView(R.id.works_img)
    FrescoImageView works_img;

    @BindView(R.id.video_btn)
    ImageView video_btn;

    @BindView(R.id.follow_status_view)
    FollowStatusIconView follow_status_view;

    /**
     * Rebuilt on every full bind so a reply targets the currently bound item's work. The comment
     * button click uses whichever poster the last full bind created.
     */
    private CommentPoster commentHelper;

    public ClubCommentNotificationItemViewHolder(Context ctx, View view) {
        super(ctx, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The pad-only size changes run during view initialisation rather than in bindView, so
        // binding never touches them.
        if (DeviceUtils.isPad()) {
            adjustLayout();
        }
    }

    /**
     * Overrides the inflated layout params with dimension resources for pad screens: the avatar
     * and work container become squares, and the text views get smaller left margins and text
     * sizes. Each dimension is read as a pixel offset and passed with COMPLEX_UNIT_PX, so
     * setTextSize does not scale it a second time. The casts to MarginLayoutParams require each
     * adjusted view's parent to supply margin params; otherwise a ClassCastException is thrown.
     */
    private void adjustLayout() {
        // Top padding becomes the 10dp dimension and bottom padding becomes zero. Left and right
        // keep their inflated values.
        itemView.setPadding(itemView.getPaddingLeft(),
                AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp),
                itemView.getPaddingRight(),
                0);


        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) user_img.getLayoutParams();
        lp.width = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        lp.height = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        user_img.setLayoutParams(lp);


        // The follow badge gets a fixed width and height instead of its inflated size.
        lp = (ViewGroup.MarginLayoutParams) follow_status_view.getLayoutParams();
        lp.width = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_28dp);
        lp.height = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_9dp);
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        follow_status_view.setLayoutParams(lp);



        lp = (ViewGroup.MarginLayoutParams) user_name.getLayoutParams();
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        user_name.setLayoutParams(lp);
        user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));


        lp = (ViewGroup.MarginLayoutParams) user_comment.getLayoutParams();
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        user_comment.setLayoutParams(lp);
        user_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_9dp));

        lp = (ViewGroup.MarginLayoutParams) reply_comment.getLayoutParams();
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        reply_comment.setLayoutParams(lp);
        reply_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_9dp));

        lp = (ViewGroup.MarginLayoutParams) comment_button.getLayoutParams();
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        comment_button.setLayoutParams(lp);
        comment_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));

        lp = (ViewGroup.MarginLayoutParams) divide_line.getLayoutParams();
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        lp.rightMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        divide_line.setLayoutParams(lp);


        lp = (ViewGroup.MarginLayoutParams) user_action.getLayoutParams();
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        lp.topMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        user_action.setLayoutParams(lp);
        user_action.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));


        lp = (ViewGroup.MarginLayoutParams) action_time.getLayoutParams();
        lp.leftMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        lp.topMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        action_time.setLayoutParams(lp);
        action_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));

        // The work thumbnail container is squared to the same 26dp size as the avatar.
        lp = (ViewGroup.MarginLayoutParams) works_container.getLayoutParams();
        lp.width = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        lp.height = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        lp.rightMargin = AppContext.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        works_container.setLayoutParams(lp);

    }

    @Override
    protected void bindView(ClubMessageItem clubMessageItem, int offset) {
        super.bindView(clubMessageItem, offset);
        // The avatar's tag holds the sender uid and the work image's tag holds the whole item.
        // onClick checks these tag types before acting.
        user_img.setImageUrl(clubMessageItem.getHead_img());
        user_img.setTag(clubMessageItem.getSend_uid());
        works_img.setImageUrl(clubMessageItem.getWork_img());
        works_img.setTag(clubMessageItem);
        String nickName = clubMessageItem.getNickname();
        // An empty nickname falls back to a fixed default label so the name view is never blank.
        if (StringUtils.isEmpty(nickName)) {
            nickName = "宝贝";
        }
        user_action.setText(getActionText(clubMessageItem.getType()));
        user_name.setText(nickName);
        action_time.setText(clubMessageItem.getTimestamp());
        // The comment and reply lines are hidden when their text is empty. They still carry the
        // item as a tag, so a tap on either opens the work.
        user_comment.setVisibility(StringUtils.isEmpty(clubMessageItem.getComment()) ? View.GONE : View.VISIBLE);
        user_comment.setText(clubMessageItem.getComment());
        user_comment.setTag(clubMessageItem);
        reply_comment.setVisibility(StringUtils.isEmpty(clubMessageItem.getComment_reply()) ? View.GONE : View.VISIBLE);
        reply_comment.setText(clubMessageItem.getComment_reply());
        reply_comment.setTag(clubMessageItem);
        // For "comment_like" messages the like icon shows and the reply button is hidden. Every
        // other type shows the button and tags it with the item, which the reply branch of onClick
        // depends on.
        comment_like_icon.setVisibility(StringUtils.isEqual(clubMessageItem.getType(), "comment_like") ? View.VISIBLE : View.GONE);

        if (!StringUtils.isEqual(clubMessageItem.getType(), "comment_like")) {
            comment_button.setTag(clubMessageItem);
            comment_button.setVisibility(View.VISIBLE);
        } else {
            comment_button.setVisibility(View.GONE);
        }
        // The play overlay needs both a work image and a video-type work. A video work with no
        // image shows no overlay.
        boolean volume = !TextUtils.isEmpty(clubMessageItem.getWork_img()) && clubMessageItem.isVideoType();
        video_btn.setVisibility(volume ? View.VISIBLE : View.GONE);
        FollowStatusRenderer.INSTANCE.render(follow_status_view, clubMessageItem.getFollowStatus());


        // The request key is the work type followed by the work id; for example, type 1 and id
        // "55" give "155". An empty uid or aid becomes "", so CommentRequest never receives null
        // for them.
        String commentKey = clubMessageItem.getWork_type() + clubMessageItem.getWork_id();
        String workUid = StringUtils.isEmpty(clubMessageItem.getWork_uid()) ? "" : clubMessageItem.getWork_uid();
        String workAid = StringUtils.isEmpty(clubMessageItem.getAid()) ? "" : clubMessageItem.getAid();
        CommentRequest target = new CommentRequest(commentKey, workUid, workAid);
        // The cast requires the holder's context to be an Activity. Any other context throws
        // ClassCastException here on every full bind.
        commentHelper = new CommentPoster((Activity) mContext, target, mBabelStatics, null);
    }

    @Override
    protected void bindView(ClubMessageItem clubMessageItem, int offset, List<Object> payload) {
        // An empty payload list means a full rebind through the superclass. A non-empty list is
        // checked only at index 0: the "FOLLOW_STATUS_REFRESH" marker redraws just the follow
        // badge, and any other payload leaves the row untouched. The marker is compared with ==,
        // so the posted object must be that same String instance.
        if (payload.isEmpty()) {
            super.bindView(clubMessageItem, offset, payload);
        } else {
            if (payload.get(0) == "FOLLOW_STATUS_REFRESH") {
                FollowStatusRenderer.INSTANCE.render(follow_status_view, clubMessageItem.getFollowStatus());
            }
        }
    }

    /**
     * Maps the message type to the action label. "comment_reply" and "comment_like" get their own
     * text. An empty type, "comment_1", "comment_2" and any unknown type all get the same
     * commented-on-work text.
     */
    private String getActionText(String msgType) {
        if (StringUtils.isEmpty(msgType)) {
            return "评论了你的作品";
        }
        switch (msgType) {
            case "comment_reply":
                return "回复了你的评论";
            case "comment_like":
                return "点赞了你的评论";
            case "comment_1":
            case "comment_2":
            default:
                break;
        }
        return "评论了你的作品";
    }

    @OnClick
    public void onClick(View v) {
        // One handler serves the four clickable views wired by the generated binding. Each branch
        // reads back the tag that bindView stored.
        switch (v.getId()) {
            case R.id.works_img:
            case R.id.user_comment:
            case R.id.reply_comment: {
                // A logged-out user gets only the login prompt; no click pingback is sent.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    LoginChecker.check(mContext, mBabelStatics, false);
                    return;
                }

                // The click pingback fires before the tag check, so the tap is counted even when
                // no item is attached.
                BabelStatics s = PingbackSender.withRseat(mBabelStatics, "photo");
                s.setPosition(1);
                PingbackSender.sendClick(s);
                if (!(v.getTag() instanceof ClubMessageItem)) {
                    return;
                }
                ClubMessageItem clubMessageItem = (ClubMessageItem) v.getTag();
                ClubWorksDetailActivity.Companion.start(mContext, clubMessageItem, false, true);
                break;
            }
            case R.id.user_img: {
                // Profile taps need no login. If the sender uid is null the tag is null, which
                // fails the String check and opens nothing. Pad devices open a different profile
                // screen.
                PingbackSender.sendClick(PingbackSender.withRseat(mBabelStatics, "profile"));
                if (!(v.getTag() instanceof String)) {
                    return;
                }
                String uid = String.valueOf(v.getTag());
                if (DeviceUtils.isPad()) {
                    PadClubMineActivity.Launcher.open(mContext, uid);
                } else {
                    ClubMineActivity.Launcher.launch(mContext, uid);
                }
                break;
            }
            case R.id.comment_button: {
                // Builds a level-1 comment entity that mirrors the notification's comment, so the
                // poster opens a reply to it. Fields that are null on the item keep the entity's
                // defaults. Long.parseLong throws NumberFormatException if send_uid is not a plain
                // decimal number. The tag is cast without a check, so this relies on bindView
                // having tagged the button, which it does for every non-like message.
                PingbackSender.sendClick(PingbackSender.withRseat(mBabelStatics, "cmt_reply"));
                ClubMessageItem clubMessageItem = (ClubMessageItem) v.getTag();

                CommonCommentEntity entity = new Level1CommentEntity();
                if (clubMessageItem.getComment_id() != null) {
                    entity.setId(clubMessageItem.getComment_id());
                }
                if (clubMessageItem.getComment() != null) {
                    entity.setContent(clubMessageItem.getComment());
                }
                CommentUserInfo info = new CommentUserInfo();
                if (clubMessageItem.getNickname() != null) {
                    info.setUname(clubMessageItem.getNickname());
                }
                if (clubMessageItem.getSend_uid() != null) {
                    info.setUid(Long.parseLong(clubMessageItem.getSend_uid()));
                }
                entity.setUserInfo(info);

                // Only the sender nickname travels in the ext JSON that Gson produces.
                ExtCommentEntity extCommentEntity = createExtEntity(clubMessageItem);
                Gson gson = new Gson();
                entity.setExt(gson.toJson(extCommentEntity));
                commentHelper.onCommentClick(entity, mBabelStatics);
                break;
            }
            default:
                break;

        }
    }

    /**
     * Copies the nickname when it is present; a null nickname leaves the new ExtCommentEntity as
     * constructed.
     */
    private static ExtCommentEntity createExtEntity(ClubMessageItem clubMessageItem) {
        ExtCommentEntity extCommentEntity = new ExtCommentEntity();
        if (clubMessageItem.getNickname() != null) {
            extCommentEntity.setUname(clubMessageItem.getNickname());
        }
        return extCommentEntity;
    }


}
