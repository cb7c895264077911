/*
 * Shows the message for an empty search result section, sized to 65 percent of the screen width.
 * bindView picks the message from the card's name for three known section types.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.Card;

import com.velreren.video.child.utils.StringUtils;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558846, mType = 3300)
public class SearchEmptyCardViewHolder extends BaseNewViewHolder<Card> {

    FontTextView emptyText;


    public SearchEmptyCardViewHolder(Context context, View rootView) {
        super(context, rootView);

        emptyText = (FontTextView) rootView.findViewById(2131368101);
        setEmptyWidth(rootView);
    }

    /**
     * Integer arithmetic truncates the width; for example, a 1080-wide screen gives 1080*65/100 =
     * 702.
     */
    private void setEmptyWidth(View parentContainer) {


        int width = ScreenUtils.getInstance().getScreenWidth();
        width = width * 65 / 100 ;

        ViewGroup.LayoutParams layoutParams = parentContainer.getLayoutParams();
        layoutParams.width = width;
        parentContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void bindView(Card data, int pos) {
        // Only the names longVideo, pictureBook and shortVideo set a message; any other name
        // leaves the text the view already holds.
        if(StringUtils.isEqual(data.name,"longVideo")){
            emptyText.setText(2131823606);
        }
        else if(StringUtils.isEqual(data.name,"pictureBook")){
            emptyText.setText(2131823607);
        }
        else if(StringUtils.isEqual(data.name,"shortVideo")){
            emptyText.setText(2131823608);
        }

    }
}
