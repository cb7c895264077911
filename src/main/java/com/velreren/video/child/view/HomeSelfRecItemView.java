/*
 * Inflates a recommendation card layout into this RelativeLayout and binds its poster image and
 * two outlined title lines through ButterKnife. The outline texts are loaded from a string array
 * resource when the view is constructed.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.StrokeTextView;

public class HomeSelfRecItemView extends RelativeLayout {
    @BindView(R.id.self_rec_poster)
    FrescoImageView mPostorFrescoImg;
    @BindView(R.id.item_title_line_one)
    StrokeTextView mFirstLineTxt;
    @BindView(R.id.item_title_line_two)
    StrokeTextView mSencondLineTxt;

    /**
     * Loaded once in the constructor from the rec_text_stroke array.
     */
    private final String[] strokeTexts;

    /**
     * Four card background drawables, indexed 0 to 3.
     */
    private static final int[] backgroundRes = new int[]{
            R.drawable.home_self_recitem_bg_1,
            R.drawable.home_self_recitem_bg_2,
            R.drawable.home_self_recitem_bg_3,
            R.drawable.home_self_recitem_bg_4};

    public HomeSelfRecItemView(Context context) {
        super(context);
        strokeTexts = getResources().getStringArray(R.array.rec_text_stroke);
        initView(context);
    }

    private void initView(Context context) {
        // This view is passed as the root, so the layout's children are attached to it and
        // ButterKnife can find the bound ids.
        View view = LayoutInflater.from(context).inflate(R.layout.card_home_self_rec_item, this);
        ButterKnife.bind(this,view);
    }

}
