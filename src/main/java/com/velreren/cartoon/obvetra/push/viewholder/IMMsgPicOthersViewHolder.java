/*
 * Binds a chat row for a picture message from another user, sizing the picture view against the
 * avatar. All layout work is posted to itemView's queue so that it runs after the row has been
 * laid out and fv_session_head has a measured height. The first posted run saves the picture
 * view's original width, height and bottom constraint. Every run restores those values before
 * applying the current message's rules, so a recycled holder does not keep the previous picture's
 * size.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.obvetra.push.entrance.ScreenSizeHelper;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;

public class IMMsgPicOthersViewHolder extends BaseChatIMViewHolder{

    @BindView(com.velreren.cartoon.obvetra.R.id.fv_session_head)
    FrescoImageView fv_session_head;
    @BindView(com.velreren.cartoon.obvetra.R.id.iv_msg_emotion)
    FrescoImageView iv_msg_emotion;
    @BindView(com.velreren.cartoon.obvetra.R.id.iv_msg_emotion_status)
    FrescoImageView iv_msg_status;
    /**
     * Set once the original layout values below have been captured. These are per-instance fields,
     * so each holder records the values from its own inflated layout.
     */
    private boolean emotionDefaultsSaved;
    private int emotionDefaultWidth;
    private int emotionDefaultHeight;
    private int emotionDefaultBottomToBottom;
    private final static int picMaxSize;
    static {
        // Half of the screen width left after two dimen_10dp offsets and one dimen_20dp offset. A
        // 1080 px screen with offsets of 30 and 60 px gives (1080 - 60 - 60) / 2 = 480.
        picMaxSize = (int) (((ScreenSizeHelper.INSTANCE.getScreenWidth()
                - AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_10dp) * 2
                - AppContext.getContext().getResources().getDimensionPixelOffset(com.velreren.cartoon.obvetra.R.dimen.dimen_20dp)) / 2f));
    }
    @Override
    public void bindView(Object obj, int position) {
        bindPicMessage((ChatItem) obj,position);
    }


    public IMMsgPicOthersViewHolder(Context context, View itemView) {
        super(context,itemView);
    }

    public void bindPicMessage(final ChatItem chatItem, int position) {
        super.bindView(chatItem,position);
        iv_msg_status.setVisibility(View.GONE);
        // Before the first layout pass a view's getHeight returns 0, so posting lets the
        // comparison below use the avatar's real height.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) iv_msg_emotion.getLayoutParams();
                if (!emotionDefaultsSaved){
                    emotionDefaultWidth=layoutParams.width;
                    emotionDefaultHeight=layoutParams.height;
                    emotionDefaultBottomToBottom=layoutParams.bottomToBottom;
                    emotionDefaultsSaved=true;
                }
                layoutParams.width=emotionDefaultWidth;
                layoutParams.height=emotionDefaultHeight;
                layoutParams.bottomToBottom=emotionDefaultBottomToBottom;
                // A picture taller than the avatar becomes a picMaxSize square only if it is also
                // wider than picMaxSize; otherwise it keeps the restored defaults. With a 120 px
                // avatar and picMaxSize 480, an 800 x 600 picture becomes 480 x 480, while a 300 x
                // 600 picture keeps the defaults.
                if (chatItem.getMessage().getPictureContent().getHeight()>fv_session_head.getHeight()){
                    if (chatItem.getMessage().getPictureContent().getWidth()>picMaxSize){
                        layoutParams.width=picMaxSize;
                        layoutParams.height=picMaxSize;
                    }
                }else { //图片高度小于头像时
                    // A picture no taller than the avatar has its bottom constrained to the
                    // avatar's bottom instead of its default anchor.
                    layoutParams.bottomToBottom=fv_session_head.getId();
                }
                iv_msg_emotion.setLayoutParams(layoutParams);
                // The URL is set after the size, in the same posted run, so the image loads into
                // the final bounds.
                iv_msg_emotion.setImageUrl(chatItem.getMessage().getPictureContent().getUrl());
            }
        });

    }

    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==com.velreren.cartoon.obvetra.R.id.iv_msg_emotion_status){

        }else if (view.getId()==com.velreren.cartoon.obvetra.R.id.iv_msg_emotion_status){

        }
    }

}
