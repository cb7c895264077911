/*
 * Shows a merchandise card with a cover image loaded from the card's img and a title taken from
 * its first meta entry.
 */
package com.velreren.video.child.nphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.item._B;

public class NPhoneNewMerchandiseView extends RelativeLayout {
    FrescoImageView coverImage;
    FontTextView titleText;

    public NPhoneNewMerchandiseView(Context context) {
        this(context, null);
    }

    public NPhoneNewMerchandiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPhoneNewMerchandiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.a17j, this);
        coverImage = (FrescoImageView) findViewById(R.id.section_bg);
        titleText = (FontTextView) findViewById(R.id.section_name);
    }

    /**
     * card must not be null. If meta is null or empty, or its first entry is null, the title keeps
     * its previous text, which stays visible when the view is rebound.
     */
    public void bindData(_B card) {
        coverImage.setImageUrl(card.img);
        if(card.meta != null && card.meta.size()>0 && card.meta.get(0) != null){
            titleText.setText(card.meta.get(0).text);
        }
    }
}
