/*
 * Displays the first item of a subject card: a title, a description, an optional tag with a
 * background, and a preview image. The text comes from the item's other map and the image URL from
 * its img field. Both clickable areas carry the item as their tag, and clicks go to the base class
 * handler.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.home_card_subject_i_100_new, mType = 612)
public class CardSub612ViewHolder extends BaseNewViewHolder<Card> {
    @BindView(R.id.lit_7f0a10d1)
    TextView mTitle;
    @BindView(R.id.lit_7f0a10cb)
    FontTextView mSubjectDescText;
    @BindView(R.id.lit_7f0a10cf)
    FontTextView mSubjectTag;
    @BindView(R.id.lit_7f0a10d0)
    ImageView mSubjectTagBg;
    @BindView(R.id.lit_7f0a10ce)
    FrescoImageView mPreviewImg ;
    @BindView(R.id.lit_7f0a10cc)
    RelativeLayout mSubjectInfoLayout ;


    public CardSub612ViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        // A null card or an empty item list leaves the views unchanged.
        if (card == null || card.bItems == null || card.bItems.size() == 0) {
            return;
        }
        _B subjectItem = card.bItems.get(0);
        // The preview image and the info area carry the item so the click handler can tell which
        // item was tapped.
        mPreviewImg.setTag(subjectItem);
        mSubjectInfoLayout.setTag(subjectItem);
        // Without an other map, the title, description and tag keep their previous text.
        if(subjectItem.other!=null){
            mTitle.setText(subjectItem.other.get("subject_title"));
            mSubjectDescText.setText(subjectItem.other.get("subject_desc"));
            String subjectTag = subjectItem.other.get("subject_tag");
            mSubjectTag.setText(subjectTag);
            // The tag background is hidden when there is no tag and shown otherwise.
            if(StringUtils.isEmpty(subjectTag)){
                mSubjectTagBg.setVisibility(View.INVISIBLE);
            } else {
                mSubjectTagBg.setVisibility(View.VISIBLE);
            }
        }
        // An empty img leaves the preview as it was.
        if (TextUtils.isEmpty(subjectItem.img))
            return;
        mPreviewImg.setImageUrl(subjectItem.img);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
