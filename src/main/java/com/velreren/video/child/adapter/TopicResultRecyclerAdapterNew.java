/*
 * Shows a card's _B items in a RecyclerView, one holder per item. Each row's view type is its
 * position, so only the first row (type 0) uses the text layout and a TextViewHolder. Every later
 * row uses the general layout and a TopicGeneralViewHolder, which also receives the card set
 * through setCard.
 */
package com.velreren.video.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.viewholder.TextViewHolder;
import com.velreren.video.child.viewholder.TopicGeneralViewHolder;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class TopicResultRecyclerAdapterNew extends BaseRecyclerAdapter {
    private List<_B> mBtems;
    private Card mCurrentCard;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_general_text_layout, parent, false));
        }

        return new TopicGeneralViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_general_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if (0 == viewType) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.setItemData(mBtems.get(position));
        } else {
            TopicGeneralViewHolder topicGeneralViewHolder = (TopicGeneralViewHolder) holder;
            // The card is handed over on each bind, so a card set after binding reaches a row only
            // when that row is bound again.
            topicGeneralViewHolder.setCurrentCard(mCurrentCard);
            topicGeneralViewHolder.setItemData(mBtems.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return mBtems == null ? 0 : mBtems.size();
    }

    /**
     * Stores the list without notifying the view, so a refresh has to be triggered separately. A
     * null list shows zero rows.
     */
    public void setDatas(List<_B> datas) {
        this.mBtems = datas;

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setCard(Card card) {
        mCurrentCard = card;
    }

}
