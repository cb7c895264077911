/*
 * Binds a topic row of two or three album covers with titles and plays the album whose cover is
 * tapped. setItemData accepts either a Pair of _A, for left and right, or a SetAObject, for left
 * (a), middle (b) and right (c). Each cover gets its _A stored under a tag keyed by that cover's
 * own id, and cardId is kept. onClick reads that keyed tag from the tapped view and calls
 * PlayRouter.play with the album id, an episode id and cardId.
 */
package com.velreren.video.child.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.R;
import com.velreren.video.child.play.PlayRouter;
import com.velreren.video.child.model.SetAObject;

import hessian._A;

public class TopicItemHolder extends BaseViewHolder {
    private SimpleDraweeView mTopicLeftImg;//左侧专辑图片
    private SimpleDraweeView mTopicRightImg;//右侧专辑图片
    private SimpleDraweeView mTopicMiddleImg;//中间专辑图片
    private TextView mLeftAlbumName;//左侧专辑名称
    private TextView mRightAlbumName;//右侧专辑名称
    private TextView mMiddleAlbumName;//中间专辑名称
    /**
     * Replaced on every setItemData call, even when mData is null, and passed as the last
     * PlayRouter argument.
     */
    private String cardId;

    public TopicItemHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public static TopicItemHolder newInstance(View itemView) {
        return new TopicItemHolder(itemView);
    }

    private void initView(View parent) {
        mTopicLeftImg = (SimpleDraweeView) parent.findViewById(R.id.topic_leftitemalbum_img);
        mTopicRightImg = (SimpleDraweeView) parent.findViewById(R.id.topic_rightitemalbum_img);
        mTopicMiddleImg = (SimpleDraweeView) parent.findViewById(R.id.topic_middleitemalbum_img);
        mLeftAlbumName = (TextView) parent.findViewById(R.id.topic_leftitemalbum_name);
        mRightAlbumName = (TextView) parent.findViewById(R.id.topic_rightitemalbum_name);
        mMiddleAlbumName = (TextView) parent.findViewById(R.id.topic_middleitemalbum_name);

        mTopicRightImg.setOnClickListener(this);
        mTopicLeftImg.setOnClickListener(this);

        // The middle cover is optional in the layout, so its listener is attached only when the
        // view exists.
        if (mTopicMiddleImg != null) {
            mTopicMiddleImg.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The key is the clicked view's id, which matches the key used in setItemData for each
        // cover. An unbound cover has no tag and is ignored.
        _A info = (_A) v.getTag(v.getId());
        if (info != null) {
            String tvId = info.tv_id;
            // When mT is present, its _id replaces tv_id as the episode to play.
            if (info.mT != null) {
                tvId = info.mT._id;
            }
            String albumId = info._id;
            PlayRouter.play(v.getContext(), albumId, tvId, "", "", cardId);
        }
    }


    public void setItemData(Object mData, String cardId) {
        this.cardId = cardId;
        if (mData != null) {
            if (mData instanceof Pair) {
                // This is an unchecked cast. Both elements must be _A, or a ClassCastException is
                // thrown when they are read.
                Pair<_A, _A> tempData = (Pair<_A, _A>) mData;
                // A null first element leaves the left cover and title as they were. Only the
                // right side is hidden when missing.
                if (tempData.first != null) {
                    if (mLeftAlbumName != null) {
                        mLeftAlbumName.setText(tempData.first._t);
                    }
                    if (!TextUtils.isEmpty(tempData.first.v2_img)) {
                        mTopicLeftImg.setImageURI(Uri.parse(tempData.first.v2_img));
                    }
                    mTopicLeftImg.setTag(mTopicLeftImg.getId(), tempData.first);
                }
                if (tempData.second != null) {
                    if (mRightAlbumName != null) {
                        mRightAlbumName.setText(tempData.second._t);
                    }
                    if (!TextUtils.isEmpty(tempData.second.v2_img)) {
                        mTopicRightImg.setImageURI(Uri.parse(tempData.second.v2_img));
                    }
                    mTopicRightImg.setTag(mTopicRightImg.getId(), tempData.second);
                } else {
                    // INVISIBLE keeps the right cover's space in the layout. This branch never
                    // sets the view visible again.
                    mTopicRightImg.setVisibility(View.INVISIBLE);
                }
            } else if (mData instanceof SetAObject) {
                SetAObject tempData = (SetAObject) mData;
                if (tempData.a != null) {
                    if (mLeftAlbumName != null) {
                        mLeftAlbumName.setText(tempData.a._t);
                    }
                    if (!TextUtils.isEmpty(tempData.a.v2_img)) {
                        mTopicLeftImg.setImageURI(Uri.parse(tempData.a.v2_img));
                    }
                    mTopicLeftImg.setTag(mTopicLeftImg.getId(), tempData.a);
                }

                if (tempData.c != null) {
                    if (mRightAlbumName != null) {
                        mRightAlbumName.setText(tempData.c._t);
                    }
                    if (!TextUtils.isEmpty(tempData.c.v2_img)) {
                        mTopicRightImg.setImageURI(Uri.parse(tempData.c.v2_img));
                    }
                    mTopicRightImg.setTag(mTopicRightImg.getId(), tempData.c);
                } else {
                    mTopicRightImg.setVisibility(View.INVISIBLE);
                }

                // This branch uses mTopicMiddleImg without the null check made in initView, so
                // SetAObject data needs a layout that has the middle view.
                if (tempData.b != null) {
                    if (mMiddleAlbumName != null) {
                        mMiddleAlbumName.setText(tempData.b._t);
                    }
                    if (!TextUtils.isEmpty(tempData.b.v2_img)) {
                        // This plain tag holds the URL string. It is separate from the keyed tag
                        // set below, which onClick reads.
                        mTopicMiddleImg.setTag(tempData.b.v2_img);
                        mTopicMiddleImg.setImageURI(Uri.parse(tempData.b.v2_img));
                    }
                    mTopicMiddleImg.setTag(mTopicMiddleImg.getId(), tempData.b);
                } else {
                    // A missing middle item hides the middle cover but keeps its space.
                    mTopicMiddleImg.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
