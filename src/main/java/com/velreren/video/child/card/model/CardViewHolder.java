package com.velreren.video.child.card.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingBackUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * Base holder of the older card rows: it keeps the bound card, calls the view hooks once when
 * created, binds a card's first item to an image (and title), and reports the card's pingback
 * block and seat. Subclasses override the hooks they use.
 */
public class CardViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    /** The card this row shows. */
    public Card card;

    public CardViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    /** View set-up hook, called once from the constructor; by default bindViews. */
    public void initViews(View rootView) {
        bindViews(rootView);
    }

    /** View set-up for rows that call it themselves; by default bindViews. */
    public void initView(View rootView) {
        bindViews(rootView);
    }

    /** Looks up (or binds) the row's views. */
    public void bindViews(View rootView) {
    }

    /** Shows data (usually a Card); by default bindData. */
    public void setData(Object data) {
        bindData(data);
    }

    public void bindData(Object data) {
    }

    /** Binds the card shown now again. */
    public void refreshView() {
        setData(card);
    }

    /** Whether the row animates (e.g. its picture). */
    public boolean isAnimationEnabled() {
        return true;
    }

    /** Keeps card and shows its first item: picture in image (clicks come here), title in title. */
    public void bindCard(Card card, FrescoImageView image, TextView title) {
        this.card = card;
        if (card == null || card.bItems == null || card.bItems.isEmpty()) {
            if (image != null) {
                image.setVisibility(View.GONE);
            }
            return;
        }
        _B item = card.bItems.get(0);
        if (item == null) {
            return;
        }
        if (image != null) {
            image.setVisibility(View.VISIBLE);
            image.setTag(item);
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
            image.setImageUrl(TextUtils.isEmpty(item.img) && item.click_event != null ? item.click_event.icon : item.img);
        }
        if (title != null && item.click_event != null) {
            title.setText(item.click_event.txt);
        }
    }

    /** Gives image (and other, when not null) the size width x height. */
    public void setImageLayout(View image, View other, int width, int height) {
        resize(image, width, height);
        resize(other, width, height);
    }

    private static void resize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /** The pingback block of the card. */
    public String getBlock() {
        return PingBackUtils.getBlockByCard(card);
    }

    /** The pingback seat of a click on the card. */
    public String getRseat() {
        return PingBackUtils.getRseatByCard(card);
    }

    // ---- what the list's item decoration asks; rows with two columns or a name background say so

    public View getLeftItemLayout() {
        return null;
    }

    public View getRightItemLayout() {
        return null;
    }

    public boolean getIsLibData() {
        return false;
    }

    public boolean isItemsWithCardNameBg() {
        return false;
    }

    public boolean getIsSingleItem() {
        return false;
    }

    /** Clicks on the row's views; rows handle their own. */
    @Override
    public void onClick(View v) {
    }

    /** Long clicks are not used by default. */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
