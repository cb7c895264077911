/*
 * Renders one row of a club message list: the sender's avatar and name, what they did to the
 * user's work, when, the emoji they sent, and their follow status. On a pad, initView shrinks
 * sizes, margins and text through applyLayoutParams, while other devices keep the layout file's
 * values. bindView fills the views and stores lookup data in the two image tags. onClick later
 * reads those tags to send a click pingback and open either the work detail screen or the sender's
 * profile. The payload overload lets a partial refresh redraw only the follow icon instead of
 * rebinding the whole row.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubMessageItem;
import social.relation.FollowStatusRenderer;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

@ViewHolder(mLayoutId = 2131558816, mType = 1210)
public class ClubMessageItemViewHolder extends AbstractClubViewHolder<ClubMessageItem> {


    @BindView(R.id.user_img)
    FrescoImageView user_img;
    @BindView(R.id.works_img)
    FrescoImageView works_img;
    @BindView(R.id.video_btn)
    ImageView video_btn;
    @BindView(R.id.user_name)
    FontTextView user_name;
    @BindView(R.id.user_action)
    FontTextView user_action;
    @BindView(R.id.action_time)
    FontTextView action_time;
    @BindView(R.id.emoji_img)
    FrescoImageView emoji_img;
    @BindView(R.id.follow_status_view)
    FollowStatusIconView follow_status_view;
    @BindView(R.id.works_container)
    RelativeLayout works_container;

    public ClubMessageItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    // Compact sizes, margins and text sizes for the pad layout
    private void applyLayoutParams() {
        // Only top and bottom padding change to 10dp, and horizontal padding keeps its layout
        // values. Every later block casts to MarginLayoutParams, so each adjusted view must sit in
        // a parent whose layout params support margins, or the cast throws.
        itemView.setPadding(itemView.getPaddingLeft(), AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp),
                itemView.getPaddingRight(), AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) user_img.getLayoutParams();
        params.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        params.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        params.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        user_img.setLayoutParams(params);

        params = (ViewGroup.MarginLayoutParams) works_container.getLayoutParams();
        params.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        params.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_26dp);
        params.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        works_container.setLayoutParams(params);

        params = (ViewGroup.MarginLayoutParams) follow_status_view.getLayoutParams();
        params.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_28dp);
        params.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_9dp);
        params.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        follow_status_view.setLayoutParams(params);

        params = (ViewGroup.MarginLayoutParams) user_name.getLayoutParams();
        params.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        user_name.setLayoutParams(params);
        // Sizes are passed in pixels because getDimensionPixelOffset has already converted the dp
        // resource, and a scaled unit here would scale the value a second time.
        user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));

        params = (ViewGroup.MarginLayoutParams) user_action.getLayoutParams();
        params.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        params.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        user_action.setLayoutParams(params);
        user_action.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));

        params = (ViewGroup.MarginLayoutParams) action_time.getLayoutParams();
        params.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        params.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
        action_time.setLayoutParams(params);
        action_time.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp));

        params = (ViewGroup.MarginLayoutParams) emoji_img.getLayoutParams();
        params.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_7dp);
        params.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
        params.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_11dp);
        params.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_11dp);
        emoji_img.setLayoutParams(params);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        // Only pads get the compact dimensions. bindView never touches these params, so whatever
        // initView sets stays in place across later binds.
        if (DeviceUtils.isPad()) {
            applyLayoutParams();
        }
    }

    @Override
    protected void bindView(ClubMessageItem data, int position) {
        super.bindView(data, position);
        user_img.setImageUrl(data.getHead_img());
        // The sender id kept as the avatar's tag is what onClick reads to open the profile. The
        // works image instead keeps the whole item, so the detail screen can receive it.
        user_img.setTag(data.getSend_uid());
        works_img.setImageUrl(data.getWork_img());
        works_img.setTag(data);
        String nickname = data.getNickname();
        // A nickname that StringUtils.isEmpty rejects is replaced with a fixed default label, so
        // the name line is never blank.
        if (StringUtils.isEmpty(nickname)){
            nickname = "宝贝";
        }
        user_name.setText(nickname);

        // Only the "expression" and "like" types set the action line, and any other type leaves
        // the view's current text as it is.
        if (StringUtils.equals(data.getType(), "expression")) {
            user_action.setText("给你的作品发送表情");
        } else if (StringUtils.equals(data.getType(), "like")) {
            user_action.setText("赞了你的作品");
        }

        action_time.setText(data.getTimestamp());

        emoji_img.setImageUrl(data.getExpression_img());

        // The play badge needs both a works image URL and a video type, so an item flagged as
        // video but with an empty image URL keeps the badge hidden.
        boolean isVideo = !TextUtils.isEmpty(data.getWork_img()) && data.isVideoType();
        video_btn.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        // The same renderer call is used by the payload path, so full and partial binds draw the
        // follow icon identically.
        FollowStatusRenderer.INSTANCE.render(follow_status_view, data.getFollowStatus());
    }

    @Override
    protected void bindView(ClubMessageItem data, int position, List<Object> payloads) {
        // An empty payload list means a full bind, handed to the base class. A non-empty list
        // whose first element is the follow-refresh marker redraws only the follow icon, and any
        // other payload changes nothing.
        if (payloads.isEmpty()) {
            super.bindView(data, position, payloads);
        } else if (payloads.get(0) == "FOLLOW_STATUS_REFRESH") {
            FollowStatusRenderer.INSTANCE.render(follow_status_view, data.getFollowStatus());
        }
    }

    /**
     * One handler serves both images. Each branch sends its pingback before checking the tag, so
     * the pingback goes out even when the tag holds nothing usable.
     */
    @OnClick({R.id.user_img, R.id.works_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.works_img:
                BabelStatics b = PingbackSender.withRseat(mBabelStatics, "photo");
                b.setClickType(1);
                PingbackSender.sendClick(b);

                // The tag written in bindView is the full item; if it is absent or of another
                // type, no screen opens.
                if (view.getTag() instanceof ClubMessageItem) {
                    ClubMessageItem data = (ClubMessageItem) view.getTag();

                    ClubWorksDetailActivity.Companion.start(mContext, data, true, false);
                }
                break;
            case R.id.user_img:
                b = PingbackSender.withRseat(mBabelStatics, "profile");
                PingbackSender.sendClick(b);

                if (view.getTag() instanceof String) {
                    // Pads open the pad profile screen and other devices the phone one, both keyed
                    // by the sender id taken from the tag.
                    if (DeviceUtils.isPad()) {
                        PadClubMineActivity.Launcher.open(mContext, String.valueOf(view.getTag()));
                    } else {
                        ClubMineActivity.Launcher.launch(mContext, String.valueOf(view.getTag()));
                    }
                }
                break;

            default:
                break;
        }
    }

}
