/*
 * Binds a single ranked entry from the first item of a card: the cover, a title taken from the
 * first meta text, a mark image, a tag line, a hot score line and a rank badge. A click on the
 * cover or background first sends an event through mBabelStatics, using the bound position as
 * block id, and then falls through to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.util6.MarkUtil;

import app.log5.ListUtils;

@ViewHolder(mType = 912, mLayoutId = R.layout.card_sub_912)
public class CardSub912ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    ConstraintLayout rootLayout;
    FrescoImageView coverImage;
    FrescoImageView labelImage;
    FrescoImageView rankImage;
    FontTextView titleText;
    FontTextView tagText;
    FontTextView hotScoreText;
    FontTextView rankText;
    /**
     * Adapter position from the last bind, reused as the block id when a click is reported.
     */
    private int position;
    /**
     * Indexed by rank minus one, so it covers only ranks 1 to 3.
     */
    private int[] rankIcons = {
            R.drawable.card_2022_winter_top_no1_icon,
            R.drawable.card_2022_winter_top_no2_icon,
            R.drawable.card_2022_winter_top_no3_icon,
    };
    private int defaultRankIcon = R.drawable.card_2022_winter_top_label_icon;

    public CardSub912ViewHolder(Context context, View itemView) {
        super(context, itemView);

        rootLayout = (ConstraintLayout) itemView.findViewById(R.id.bg_layout);
        coverImage = itemView.findViewById(2131362074);
        labelImage = itemView.findViewById(R.id.item_top_image);
        rankImage = itemView.findViewById(R.id.item_top_label);
        titleText = itemView.findViewById(R.id.item_card_desc);
        tagText = itemView.findViewById(R.id.actor_txt);
        hotScoreText = itemView.findViewById(2131364193);
        rankText = itemView.findViewById(R.id.top_num);
        coverImage.setOnClickListener(this::onClick);
        rootLayout.setOnClickListener(this::onClick);
        coverImage.setOnLongClickListener(this::onLongClick);
        rootLayout.setOnLongClickListener(this::onLongClick);
    }

    @Override
    public void bindView(Card model, int position) {
        super.bindView(model, position);
        this.position = position;

        // An empty item list hides the whole card.
        if (ListUtils.isEmpty(model.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        _B item = model.bItems.get(0);
        item.setNeedSendCustomClick();
        itemView.setTag(item);
        coverImage.setTag(item);
        coverImage.setImageUrlWithPlaceholder(item.img, R.drawable.card_2022_winter_item_default);
        // The title shows the first meta text when it is non-empty. Otherwise it is
        // cleared.
        titleText.setText("");
        if (item.meta != null && !item.meta.isEmpty()) {
            TEXT text = item.meta.get(0);
            if (!TextUtils.isEmpty(text.text)) {
                titleText.setText(text.text);
            }
        }

        bindLabelImage(item);

        tagText.setText(item.getStrOtherInfo("tag"));
        // The hot score value is appended, as returned, to a fixed text prefix.
        hotScoreText.setText("热度值" + item.getStrOtherInfo("hot_score"));

        // The rank picks the badge. Ranks 1 to 3 use their own icon, rank 4 and up use the default
        // icon plus the number in rankText, and 0 or below hides both. For example, rank 2 loads
        // rankIcons[1] with no number, while rank 7 shows the default icon and the text 7.
        int rank = item.getIntOtherInfo("rank");
        if (rank > 0) {
            rankImage.setVisibility(View.VISIBLE);
            if (rank < 4) {
                rankImage.loadImageResource(rankIcons[rank - 1]);
            } else {
                rankImage.loadImageResource(defaultRankIcon);
            }
        } else {
            rankImage.setVisibility(View.GONE);
        }
        rankText.setText(String.valueOf(rank));
        rankText.setVisibility(rank > 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void sendItemPingback() {
        coverImage.sendPingbackIfVisible(4);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The block id and index are written into the shared statics object before the event is
        // sent, so each click reports this holder's position with index 1. Without statics, no
        // event is sent, but the click still reaches super.onClick.
        if (mBabelStatics != null) {
            mBabelStatics.setBlockId(String.valueOf(position));
            mBabelStatics.setIndex(1);
            PingbackHelper.sendEventWithRandom(mBabelStatics);
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {

        return super.onLongClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    private void bindLabelImage(_B item) {
        // The mark text for key tr is used directly as the label image URL. An empty value hides
        // the label.
        String markText = MarkUtil.getMarkText(item, "tr");
        if (TextUtils.isEmpty(markText)) {
            labelImage.setVisibility(View.GONE);
        } else {
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setImageUrl(markText);
        }
    }
}
