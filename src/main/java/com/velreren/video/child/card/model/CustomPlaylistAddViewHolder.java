/*
 * Shows one entry in a playlist picker: either an add tile, marked by id "-100", or a media card
 * with its selection state. The card is sized once in the constructor. bindView wraps the entry's
 * image and title in a new _B with one TEXT meta so that BItemView can render it.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.customized.CustomSubject;
import com.velreren.video.child.widget.BItemView;

import app.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

@ViewHolder(mLayoutId = R.layout.item_custom_playlist_add, mType = 1166)
public class CustomPlaylistAddViewHolder extends BaseNewViewHolder<CustomSubject.CustomPlayItem> {
    BItemView itemCard;
    ImageView checkIcon;
    TextView addLabel;
    ImageView selectedMark;


    public CustomPlaylistAddViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemCard = itemView.findViewById(R.id.item_music_options_card);
        checkIcon = itemView.findViewById(R.id.option_selected_image);
        addLabel = itemView.findViewById(R.id.add_music);
        selectedMark = itemView.findViewById(R.id.selected_item_tag);

        adjustSize();
    }

    private void adjustSize() {
        ViewGroup.LayoutParams layoutParams = itemCard.getLayoutParams();
        //7/20
        int width = ScreenUtil.getScreenWidth(mContext);
        // Takes 7/10 of the screen width, subtracts two px_24_750 and two px_106_750, and halves
        // the rest. On a 1080 px screen with 35 and 153 px that is (756 - 70 - 306) / 2 = 190
        // wide.
        int itemWidth = (width * 7 / 10 - mContext.getResources().getDimensionPixelOffset(R.dimen.px_24_750) * 2 - mContext.getResources().getDimensionPixelOffset(R.dimen.px_106_750) * 2) / 2;
        // Height follows the card's own aspect ratio, for example 190 / 1.5 = 126 after
        // truncation.
        int itemHeight = (int) (itemWidth / itemCard.getAspectRatio());
        layoutParams.height = itemHeight;
        layoutParams.width = itemWidth;
        itemCard.setLayoutParams(layoutParams);
    }

    @Override
    public void bindView(CustomSubject.CustomPlayItem mCardModel, int position) {
        // A null item leaves every view as it was.
        if (mCardModel == null) return;
        if ("-100".equals(mCardModel.getId())) {
            addLabel.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.GONE);
            itemCard.setVisibility(View.GONE);
            selectedMark.setVisibility(View.GONE);
        } else {
            addLabel.setVisibility(View.GONE);
            itemCard.setVisibility(View.VISIBLE);
            // A selected entry shows selectedMark instead of the check icon. Otherwise the check
            // icon shows the chosen or unchosen drawable according to getChoosen.
            if (mCardModel.getSelect()){
                checkIcon.setVisibility(View.GONE);
                selectedMark.setVisibility(View.VISIBLE);
            }else {
                selectedMark.setVisibility(View.GONE);
                checkIcon.setVisibility(View.VISIBLE);
                if (mCardModel.getChoosen()) {
                    checkIcon.setImageResource(R.drawable.icon_check_c);
                } else {
                    checkIcon.setImageResource(R.drawable.icon_check_n);
                }
            }

            _B cardItem = new _B();
            cardItem.img = mCardModel.getImg();
            TEXT text = new TEXT();
            text.text = mCardModel.getTitle();
            List<TEXT> metaElementList = new ArrayList<>();
            metaElementList.add(text);
            cardItem.meta = metaElementList;
            itemCard.setTag(cardItem);
            itemCard.setStatics(mBabelStatics);
            itemCard.bind(cardItem);

            // The check icon carries the same built item as the card.
            checkIcon.setTag(cardItem);
        }
    }
}
