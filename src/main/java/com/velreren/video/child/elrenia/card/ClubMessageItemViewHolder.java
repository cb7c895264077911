/*
 * Renders one entry of the club message list: the sender's avatar, a nickname, action text and
 * time, an optional expression image, a follow-status icon, an optional level icon and a thumbnail
 * of the related work. The full bindView stores the item in messageItem for onClick to read. View
 * tags carry what a click needs: the sender uid on the avatar and the item itself on the work
 * image. A bind with payloads only re-renders the follow icon. On large screens, initView calls
 * adjustLayout once to resize padding, margins and text sizes.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubMessageItem;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import app.globals.AppContext;

import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

import social.relation.FollowStatusRenderer;

import app.pingback3.PingbackHelper;

@ViewHolder(mLayout = "club_message_item_layout", mType = 1213)
public class ClubMessageItemViewHolder extends AbstractClubViewHolder<ClubMessageItem> {

    FrescoImageView avatarImage;
    FrescoImageView workImage;
    ImageView videoIcon;
    FontTextView nicknameText;
    FontTextView actionText;
    FontTextView timeText;
    FrescoImageView expressionImage;
    FollowStatusIconView followIcon;
    RelativeLayout workContainer;
    FrescoImageView levelIconImage;
    FontTextView systemContentText;

    /**
     * The item from the last full bind. onClick reads it to skip system messages and to open the
     * work detail.
     */
    private ClubMessageItem messageItem;

    public ClubMessageItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        avatarImage = view.findViewById(R.id.avatar);
        workImage = view.findViewById(R.id.work_img);
        videoIcon = view.findViewById(R.id.video_icon); //视频播放按钮
        nicknameText = view.findViewById(R.id.nickname);
        actionText = view.findViewById(R.id.action_text);
        timeText = view.findViewById(R.id.time_text);
        expressionImage = view.findViewById(R.id.expression_img);

        followIcon = view.findViewById(R.id.follow_icon);
        workContainer = view.findViewById(R.id.work_container);

        levelIconImage = view.findViewById(R.id.level_icon);

        systemContentText = view.findViewById(R.id.system_content);

        // Both listeners are wrapped by ClickThrottle.throttleClick and feed one handler that
        // branches on view id.
        avatarImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        workImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        if (DeviceUtils2.isLargeScreen()) {
            adjustLayout();
        }
    }

    /**
     * Every size here is a pixel offset taken from a dimension resource. Text sizes use
     * COMPLEX_UNIT_PX so those offsets are applied as raw pixels.
     */
    private void adjustLayout() {
        View v = itemView;
        // Only the top and bottom padding change; the left and right padding keep their current
        // values.
        v.setPadding(v.getPaddingLeft(),
                AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_34), v.getPaddingRight(),
                AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_34));
        ViewGroup.MarginLayoutParams avaLp = (ViewGroup.MarginLayoutParams) avatarImage.getLayoutParams();
        avaLp.width = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_88);
        avaLp.height = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_88);
        avaLp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_34);
        avatarImage.setLayoutParams(avaLp);

        ViewGroup.MarginLayoutParams wrkLp = (ViewGroup.MarginLayoutParams) workContainer.getLayoutParams();
        wrkLp.width = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_88);
        wrkLp.height = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_88);
        wrkLp.rightMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_63);
        workContainer.setLayoutParams(wrkLp);

        ViewGroup.MarginLayoutParams followLp = (ViewGroup.MarginLayoutParams) followIcon.getLayoutParams();
        followLp.width = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_69);
        followLp.height = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_29);
        followLp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_19);
        followIcon.setLayoutParams(followLp);

        ViewGroup.MarginLayoutParams nikctxtMLp = (ViewGroup.MarginLayoutParams) nicknameText.getLayoutParams();
        nikctxtMLp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_37);
        nicknameText.setLayoutParams(nikctxtMLp);
        nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_63));

        ViewGroup.MarginLayoutParams actxtMLp = (ViewGroup.MarginLayoutParams) actionText.getLayoutParams();
        actxtMLp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_37);
        actxtMLp.topMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_17);
        actionText.setLayoutParams(actxtMLp);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_37));

        ViewGroup.MarginLayoutParams timeMlp = (ViewGroup.MarginLayoutParams) timeText.getLayoutParams();
        timeMlp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_34);
        timeMlp.topMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_17);
        timeText.setLayoutParams(timeMlp);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_37));

        ViewGroup.MarginLayoutParams expmlp = (ViewGroup.MarginLayoutParams) expressionImage.getLayoutParams();
        expmlp.leftMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_37);
        expmlp.topMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_19);
        expmlp.width = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_27);
        expmlp.height = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_27);
        expressionImage.setLayoutParams(expmlp);

        systemContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.get().getResources().getDimensionPixelOffset(R.dimen.value_29));
    }

    /**
     * For non-system messages, an avatar tap opens the sender's profile page, choosing the pad or
     * phone activity by screen size. A work tap opens the work detail for the stored item.
     */
    public void onClick(View view) {
        if (!messageItem.isSystemMessage()) { //系统消息不点击
            int id = view.getId();
            if (id == R.id.avatar) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPage(mBabelStatics, "profile"));
                // The tag is the sender uid set in bindView. If the tag is not a String, the
                // pingback is still sent but no page opens.
                if (view.getTag() instanceof String) {
                    if (DeviceUtils2.isLargeScreen()) {
                        PadClubMineActivity.Launcher.open(mContext, String.valueOf(view.getTag()));
                    } else {
                        ClubMineActivity.Launcher.launch(mContext, String.valueOf(view.getTag()));
                    }
                }

            } else if (id == R.id.work_img) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPage(mBabelStatics, "photo").setPosition(1));
                // The tag holds the item only when a work image was bound, since bindWorkImage
                // sets it to null otherwise. The detail page is then opened with messageItem
                // rather than the tag.
                if (view.getTag() instanceof ClubMessageItem) {
                    ClubWorksDetailActivity.Companion.start(mContext, messageItem, true, false);
                }
            }
        }
    }

    @Override
    protected void bindView(ClubMessageItem item, int position) {
        super.bindView(item, position);
        messageItem = item;
        avatarImage.setImageUrl(item.getHead_img());
        // This uid tag is what onClick passes to the profile page.
        avatarImage.setTag(item.getSend_uid());

        bindWorkImage(item);

        String nickname = item.getNickname();
        // A nickname that TextHelper.isNullString rejects is replaced by a fixed default name.
        if (TextHelper.isNullString(nickname)) {
            nickname = "宝贝";
        }
        nicknameText.setText(nickname);

        // The system content is hidden first so a recycled row does not keep it; only the
        // system-message branch shows it again.
        systemContentText.setVisibility(View.GONE);
        // The action text depends on the type. Expression and like messages get fixed strings, and
        // system messages use the sub-title plus the content. For any other type, actionText is
        // not set here.
        if (TextHelper.contentEquals(item.getType(), "expression")) {
            actionText.setText("给你的作品发送表情");
        } else if (TextHelper.contentEquals(item.getType(), "like")) {
            actionText.setText("点赞了你的作品");
        } else if (item.isSystemMessage()) {
            actionText.setText(item.getSub_title());
            systemContentText.setText(item.getContent());
            systemContentText.setVisibility(View.VISIBLE);
        }
        timeText.setText(item.getTimestamp());

        expressionImage.setImageUrl(item.getExpression_img());

        // This is the same renderer the payload path uses, so follow status looks the same after
        // either kind of bind.
        FollowStatusRenderer.INSTANCE.render(followIcon, item.getFollowStatus());

        String levelIcon = item.getLevelIcon();
        // Visibility is set both ways so a recycled row never keeps the previous row's level icon.
        if (!TextUtils.isEmpty(levelIcon)) {
            levelIconImage.setImageUrl(levelIcon);
            levelIconImage.setVisibility(View.VISIBLE);
        } else {
            levelIconImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindView(ClubMessageItem item, int position, List<Object> payloads) {
        // With no payloads, the superclass's payload-free handling runs.
        if (payloads.isEmpty()) {
            super.bindView(item, position, payloads);
        } else {
            // Only the first payload is examined. For the follow-refresh marker only the follow
            // icon is redrawn, and the other views and messageItem stay as they were.
            Object payload = payloads.get(0);
            if (payload == "FOLLOW_STATUS_REFRESH") {
                FollowStatusRenderer.INSTANCE.render(followIcon, item.getFollowStatus());
            }
        }
    }

    /**
     * The thumbnail and its container show only for a non-empty work_img. The video icon shows
     * only when the item is a video.
     */
    private void bindWorkImage(ClubMessageItem item) {
        final String work_img = item.getWork_img();
        //判空隐藏图片
        if (TextUtils.isEmpty(work_img)) {
            workContainer.setVisibility(View.GONE);
            // Clearing the image and the tag keeps a recycled row from showing, or opening on tap,
            // the previous item's work.
            workImage.setImageUrl(null);
            workImage.setTag(null);
            videoIcon.setVisibility(View.GONE);
        } else {
            workContainer.setVisibility(View.VISIBLE);
            workImage.setImageUrl(work_img);
            workImage.setTag(item);
            videoIcon.setVisibility(item.isVideoType() ? View.VISIBLE : View.GONE);
        }
    }
}
