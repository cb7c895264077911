/*
 * Shows one selectable entry with an icon, a title and a state icon taken from a card item, and
 * measures itself as a square based on its height.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.item._B;

public class ChooseItem extends LinearLayout {
    FrescoImageView iconImage;
    TextView titleText;
    ImageView typeIcon;

    public ChooseItem(Context context) {
        this(context, null);
    }

    public ChooseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_choose_item, this);
        bindViews();
    }

    private void bindViews() {
        iconImage = (FrescoImageView) findViewById(R.id.choose_theme_icon);
        titleText = (TextView) findViewById(R.id.choose_theme_title);
        typeIcon = (ImageView) findViewById(R.id.choose_theme_select_type);
    }

    /**
     * The state icon follows multi_entity_type: "1" shows no_choose, "2" shows choose and "3"
     * shows confirm. Any other value leaves the previous icon in place, which matters when the
     * view is rebound.
     */
    public void bindItem(_B cardItem) {
        this.iconImage.setImageUrl(cardItem.img);
        this.titleText.setText(cardItem.click_event.txt);
        String typeValue = cardItem.other.get("multi_entity_type");
        switch(typeValue) {
            case "1":
                this.typeIcon.setImageResource(R.drawable.no_choose);
                break;
            case "2":
                this.typeIcon.setImageResource(R.drawable.choose);
                break;
            case "3":
                this.typeIcon.setImageResource(R.drawable.confirm);
                break;
        }
    }

    // Makes the item as wide as it is high.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second pass replaces the width spec with an exact one equal to the height spec size,
        // so a height spec of 120 px gives a 120 px wide item whatever width the parent offered.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
