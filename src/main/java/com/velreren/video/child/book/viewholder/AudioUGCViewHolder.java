/*
 * Shows one audio track choice in a list. The role picks a circular head image and a label, the
 * download state picks an indicator, and a status other than 1 collapses the item to zero size.
 * Tapping the head image flips the audio's selected flag and posts the audio on the event bus, so
 * selection is carried by the audio object itself between binds.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.entity.UGCAudio;
import com.velreren.video.child.imageloader.FrescoImageView;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventBuilder;
import com.velreren.video.child.view.FontTextView;

@ViewHolder(mType = 1110, mLayout = "item_identity_head_for_download")
public class AudioUGCViewHolder extends BaseNewViewHolder {

    @BindView(R.id.mHeadImg)
    FrescoImageView mHeadImg;
    @BindView(R.id.imgDownloadIndicator)
    FrescoImageView imgDownloadIndicator;
    @BindView(R.id.tv_record_head)
    FontTextView tv_record_head;
    /**
     * The itemView layout params from before the first collapse, kept so a recycled holder can be
     * restored when it later binds an audio with status 1.
     */
    private ViewGroup.LayoutParams mOriginalParams;

    public AudioUGCViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindView(Object obj, int position) {
        bindAudio((UGCAudio) obj, position);
    }

    public void bindAudio(final UGCAudio audio, int position) {
        super.bindView(audio, position);

        RoundingParams rp = mHeadImg.getRoundingParams2().setRoundAsCircle(true);
        mHeadImg.setRoundingParams2(rp);
        // The audio object is stored as the tag so onClick can read and change it.
        mHeadImg.setTag(audio);
        // Role -1 and role -2 pick the two fixed sound modes. Every other role value shows the
        // user's own dubbing label.
        if (audio.getRole() == -1L) {
            mHeadImg.getHierarchy().setPlaceholderImage(R.drawable.book_sound_yuanyin);
            tv_record_head.setText("原音模式");
        } else if (audio.getRole() == -2L) {
            mHeadImg.getHierarchy().setPlaceholderImage(R.drawable.book_sound_peiyin);
            tv_record_head.setText("配音模式");
        } else {
            mHeadImg.getHierarchy().setPlaceholderImage(R.drawable.book_sound_wodepeiyin);
            tv_record_head.setText("我的配音");
        }
        audio.setPosition(position);
        // Downloading takes priority over downloaded. A loading image shows while in progress,
        // nothing shows once downloaded, and otherwise an arrow placeholder shows for an empty
        // URL.
        if(audio.isDownloading()){
            imgDownloadIndicator.setVisibility(View.VISIBLE);
            imgDownloadIndicator.loadImageResource(R.drawable.book_download_loading);
        }else {
            if(audio.isHasDownloaded()){
                imgDownloadIndicator.setVisibility(View.GONE);
            }else {
                imgDownloadIndicator.setVisibility(View.VISIBLE);
                imgDownloadIndicator.setImageUrlWithPlaceholder("", R.drawable.book_download_arrow);
            }
        }
        // 状态不为 1 时把条目尺寸设为 0 以隐藏
        if(audio.getStatus() != 1){
            // Only the first collapse saves the params. For example, a holder bound to status 0
            // and then status 1 saves its original params, sets 0x0, and later restores the saved
            // ones. A holder whose first audio had status 1 has nothing saved and leaves its
            // params untouched.
            if (mOriginalParams == null) {
                mOriginalParams = itemView.getLayoutParams();
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0,0);
            params.height = 0;
            params.width = 0;
            itemView.setLayoutParams(params);
        } else if (mOriginalParams != null) {
            itemView.setLayoutParams(mOriginalParams);
        }
        mHeadImg.setSelected(audio.isSelected());
        tv_record_head.setSelected(audio.isSelected());

    }

    @Override
    @OnClick(R.id.mHeadImg)
    public void onClick(View view) {
        // A view without an audio tag is ignored. The flipped flag is set only on the audio and
        // posted with event id 4139; this method does not change the view's own selected state.
        if (view.getTag() instanceof UGCAudio) {
            if (view.getId() == R.id.mHeadImg) {
                UGCAudio audio = (UGCAudio) view.getTag();
                audio.setSelected(!audio.isSelected());
                EventBusUtils.post(new EventBuilder<UGCAudio>().setEventId(4139).setData(audio));
            }

        }
    }


}
