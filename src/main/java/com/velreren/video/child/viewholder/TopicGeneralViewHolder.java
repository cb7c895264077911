/*
 * Shows one topic album as a cover and a title and plays it when the cover is tapped. setItemData
 * stores the _B as the plain tag of the image, loads its image URL and writes the first meta text
 * as the name. onClick turns the click event's album and episode ids into an _A and hands it to
 * PlayRouter.playItem together with the card info from the base holder.
 */
package com.velreren.video.child.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.play.PlayRouter;

import hessian._A;

import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

public class TopicGeneralViewHolder extends CardViewHolder implements View.OnClickListener {
    private SimpleDraweeView mAlbumImg;//专辑图片
    private TextView mAlbumName;
    private _B item;


    public TopicGeneralViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public static TopicGeneralViewHolder newInstance(View itemView) {
        return new TopicGeneralViewHolder(itemView);
    }

    @Override
    public void initView(View parent) {
        mAlbumImg = (SimpleDraweeView) parent.findViewById(R.id.topic_general_draweeview);
        mAlbumName = (TextView) parent.findViewById(R.id.topic_general_name);

        mAlbumImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_general_draweeview:
                // This reads the plain tag written in setItemData, not a keyed tag.
                _B item = (_B) v.getTag();
                if (item != null) {
                    EVENT gotoEvent = item.clickEvent;
                    if (gotoEvent != null && gotoEvent.data != null) {
                        EVENT.Data data = gotoEvent.data;
                        // Only _id and tv_id are filled. tvId is also passed as its own argument,
                        // with 0 and a null last argument.
                        _A playItem = new _A();
                        playItem._id = data.albumId;
                        playItem.tv_id = data.tvId;
                        PlayRouter.playItem(v.getContext(), playItem, data.tvId, 0, getCardInfo(), null);
                    }
                }
                break;
            default:
        }
    }

    public void setItemData(_B mData) {
        item = mData;
        if (item != null) {
            // The tag is set even when the image URL is empty, so a tap still works without a
            // loaded cover.
            mAlbumImg.setTag(mData);
            if (mAlbumImg != null && !TextUtils.isEmpty(item.img)) {
                mAlbumImg.setImageURI(Uri.parse(item.img));
            }


            List<TEXT> meta = item.meta;
            if (meta != null) {
                // Only the first meta entry is shown, as the album name.
                TEXT name = meta.get(0);
                if (name != null) {
                    mAlbumName.setText(name.text);//专辑名字
                }
            }
        }
    }
}
