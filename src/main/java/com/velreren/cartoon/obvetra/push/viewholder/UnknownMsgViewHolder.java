/*
 * Binds a ChatItem into a chat row. The base holder binds it first, then this holder hides the
 * status image and posts the avatar load for the sender. The two image fields are filled
 * beforehand by UnknownMsgViewHolder_ViewBinding.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.velreren.cartoon.imbase.ChatItem;
import com.velreren.cartoon.imbase.view.BaseIMViewHolder;
import com.velreren.cartoon.obvetra.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class UnknownMsgViewHolder extends BaseIMViewHolder {


    @BindView(R.id.fv_session_head)
    FrescoImageView fv_session_head;
    @BindView(R.id.iv_msg_emotion_status)
    FrescoImageView iv_msg_status;



    @Override
    public void bindView(Object data, int position) {
        // Any non-ChatItem data fails here with ClassCastException.
        bindMessage((ChatItem) data, position);
    }

    public UnknownMsgViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void bindMessage( final ChatItem chatItem,int position) {
        super.bindView(chatItem,position);

        iv_msg_status.setVisibility(View.GONE);

        // The avatar URL is read from the item when the posted task runs, after this method has
        // already returned.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                fv_session_head.setImageUrl(chatItem.getUserInfo().getAvatar());
            }
        });


    }


}
