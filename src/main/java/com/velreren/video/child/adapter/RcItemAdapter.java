/*
 * Supplies rows for a BaseAdapter-backed list from Card objects, choosing one of two sub-card view
 * holders by cardType. getView inflates a layout and a holder on first use and stores the holder
 * in the row's tag for reuse. It then hands the statistics object and the card at that position to
 * the holder's bindView.
 */
package com.velreren.video.child.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub10018ViewHolder;
import com.velreren.video.child.card.model.CardSub18ViewHolder;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import org.velreren.basecore.card.model.Card;

public class RcItemAdapter extends BaseAdapter {
    private List<Card> cards;

    private BabelStatics babelStatics;
    private int cardType;

    @Override
    public Card getItem(int position) {
        return cards.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports no rows, so getItem and getView are not asked for any position.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // cardType 10600 uses the portrait loop layout with CardSub10018ViewHolder; any other
        // value uses the plain loop layout with CardSub18ViewHolder.
        if (cardType == 10600) {
            CardSub10018ViewHolder subViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_video_item_loop_portrai, parent, false);
                subViewHolder = new CardSub10018ViewHolder(parent.getContext(), convertView);
                convertView.setTag(subViewHolder);
            } else {
                // The cast relies on recycled rows having been built by this same branch, which
                // holds while cardType stays the same.
                subViewHolder = (CardSub10018ViewHolder) convertView.getTag();
            }
            // Set on every bind, since a recycled holder may have been given a different
            // statistics object before.
            subViewHolder.setBabelStatics(babelStatics);
            subViewHolder.bindView(getItem(position), position);
        } else {
            CardSub18ViewHolder subViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_video_item_loop, parent, false);
                subViewHolder = new CardSub18ViewHolder(parent.getContext(), convertView);
                convertView.setTag(subViewHolder);
            } else {
                subViewHolder = (CardSub18ViewHolder) convertView.getTag();
            }
            subViewHolder.setBabelStatics(babelStatics);
            subViewHolder.bindView(getItem(position), position);
        }
        return convertView;
    }
}
