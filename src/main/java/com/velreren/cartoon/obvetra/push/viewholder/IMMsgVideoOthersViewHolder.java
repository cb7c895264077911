/*
 * Shows a video message from another user. bindChatItem sets the avatar and tags it with the
 * ChatItem. In a posted runnable it sizes the video box, loads the thumbnail and tags the box with
 * the VideoMessage. onClick reads those tags back: a tagged video box sends a pingback and opens
 * the player through openVideoPlayer, and a tagged avatar sends a pingback with the sender's user
 * id. The view tags carry the only per-item state from bind to click.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.obvetra.R;
import com.velreren.cartoon.obvetra.push.entrance.EntranceNavigator;
import com.velreren.cartoon.obvetra.push.im.message.ChatMessage;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.player.PlayerConfig;
import com.velreren.video.child.player.PlayerHelper;
import com.velreren.video.child.utils.RouterUtils;
import com.velreren.video.child.utils.ScreenUtils;

import org.teldetix.video.mode.PlayData;
import org.velreren.video.router.intent.QYIntent;

public class IMMsgVideoOthersViewHolder extends BaseChatIMViewHolder {
    @BindView(R.id.iv_msg_video_layout)
    RelativeLayout iv_msg_video_layout;
    @BindView(R.id.iv_msg_video_thumb)
    FrescoImageView iv_msg_video_thumb;
    @BindView(R.id.fv_session_head)
    FrescoImageView fv_session_head;
    @BindView(R.id.iv_msg_emotion_status)
    FrescoImageView iv_msg_status;
    /**
     * 0.61 of the screen height left after two 30dp margins and one 20dp gap, truncated after the
     * multiply. Example: a 1920 px height where 30dp is 90 px and 20dp is 60 px gives (1920 - 180
     * - 60) * 0.61 = 1024.8, stored as 1024.
     */
    private static final int imageWidth = (int) ((EntranceNavigator.ScreenSizeHelper.getHeight() -
            AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_30dp) * 2
            - AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_20dp)) * 0.61);
    @Override
    public void bindView(Object data, int createDayTime) {
        bindChatItem((ChatItem) data, createDayTime);
    }

    public IMMsgVideoOthersViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void bindChatItem(final ChatItem chatItem, int createDayTime) {
        super.bindView(chatItem, createDayTime);
        iv_msg_status.setVisibility(View.GONE);
        itemView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv_msg_video_layout.getLayoutParams();
                lp.width = imageWidth ;
                // Dividing by 1.77 gives a roughly 16:9 box; with width 1024 the height is (int)
                // 578.5 = 578.
                lp.height = (int) (lp.width / 1.77);
                iv_msg_video_layout.setLayoutParams(lp);
                fv_session_head.setImageUrl(chatItem.getMessage().getHeadUrl());
                ChatMessage.VideoMessage videoMessage = chatItem.getMessage().getVideoMessage();
                // Only a present VideoMessage supplies the thumbnail and the tag that onClick
                // needs to start playback.
                if(videoMessage != null){
                    iv_msg_video_thumb.setImageUrl(videoMessage.getThumbUrl());
                    iv_msg_video_layout.setTag(videoMessage);
                }
            }
        });
        // onClick reads this tag to find the user id for the avatar pingback.
        fv_session_head.setTag(chatItem);
        fv_session_head.setImageUrl(chatItem.getMessage().getHeadUrl());
    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_msg_emotion_status) {
        } else if (v.getId() == R.id.iv_msg_video_layout) {
            // An untagged video box ignores the click, so no pingback is sent and no player opens.
            if(v.getTag() != null){
                PingbackSender.send(PingbackSender.create(mBabelStatics, "movie_play", "movie_play").setType(1));
                ChatMessage.VideoMessage videoMessage  = (ChatMessage.VideoMessage) v.getTag();
                // The video id is passed as both the tv id and the album name, with an empty dfv.
                openVideoPlayer(mContext,videoMessage.getId(),videoMessage.getId(),"");
            }
        } else if (v.getId() == R.id.fv_session_head) {
            if (v.getTag() instanceof ChatItem) {
                ChatItem chatItem = (ChatItem) v.getTag();
                sendPingback(false, chatItem.getMessage().getUserId());
            }
        }
    }

    /**
     * Stops every player first, then routes to the player activity with PlayData and a player size
     * derived from the screen width. Integer maths runs left to right: for a 1080 px width, height
     * = 2160 / 3 = 720 and width = 11520 / 9 = 1280.
     */
    public static void openVideoPlayer(Context context, String tv_id, String albumName, String dfv) {
        PlayerHelper.stopAll();
        QYIntent qyIntent = RouterUtils.createIntent("cocos_player_activity");
        PlayData playData = new PlayData.Builder()
                .tvId(tv_id)
                .albumName(albumName)
                .dfv(dfv)
                .enabled(false)
                .config(PlayerConfig.getDefault(0, 1))
                .build();

        int height = ScreenUtils.getInstance().getWidth() * 2 / 3;
        int width = height * 16 / 9;
        qyIntent.withParams("playdata", playData);
        qyIntent.withParams("playerWidth", width);
        qyIntent.withParams("playerHeight", height);
        // The value passed under bgColor is a drawable resource id, not a colour value.
        qyIntent.withParams("bgColor", R.drawable.shape_im_activity_bg);
        RouterUtils.start(context, qyIntent);
    }
}
