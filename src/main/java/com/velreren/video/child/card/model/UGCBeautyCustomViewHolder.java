/*
 * Shows one beauty preset as a circular image with its name, giving the selected item a green
 * ring. bindView casts the bean to BeautyModel and forwards it to bindBeauty. bindBeauty decides
 * the ring from the root view's selected flag, so whoever sets that flag must do so before the
 * item is bound.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.shortvideo.model.BeautyModel;

import org.teldetix.video.view.FontTextView;

/**
 * The annotation ties this holder to its item layout and to view type 1138.
 */
@ViewHolder(mLayoutId = R.layout.ugc_beauty_custom_item, mType = 1138)
public class UGCBeautyCustomViewHolder extends BaseNewViewHolder {

    private static final String TAG = "UGCBeautyCustomViewHolder";

    @BindView(R.id.model_item)
    RelativeLayout model_item;

    @BindView(R.id.model)
    RelativeLayout model;

    @BindView(R.id.model_name)
    FontTextView model_name;

    @BindView(R.id.model_img)
    FrescoImageView model_img;

    /**
     * Keeps the root view so that binding can read its selected state.
     */
    View itemView;

    @Override
    public void bindView(Object bean, int position) {
        bindBeauty((BeautyModel) bean, position);
    }

    public UGCBeautyCustomViewHolder(Context context, View view) {
        super(context, view);
        itemView = view;
    }

    /**
     * A null model returns with the views unchanged.
     */
    public void bindBeauty(BeautyModel model, int position) {

        if (model == null) {
            return;
        }

        model_name.setText(model.getBeauty_name());

        // The image comes from a local resource ID in the model, not from a URL.
        model_img.loadImageResource(model.getBeauty_res());
        RoundingParams round = model_img.getRoundingParams2()
                .setRoundAsCircle(true);
        // A selected item gets a green 3dp circular border. Otherwise the image is inset by 3dp
        // padding and the border color is set to 0, which is fully transparent in ARGB, so
        // selected and unselected icons stay the same size.
        if (itemView.isSelected()) {
            round.setBorder(AppContext.getAppContext().getResources().getColor(R.color.ugc_tools_green), AppContext.getAppContext().getResources
                    ().getDimension(R.dimen.dimen_3dp));
        } else {
            round.setPadding(AppContext.getAppContext().getResources().getDimension(R.dimen.dimen_3dp));
            round.setBorderColor(0);
        }
        // The updated rounding params are set back on the image so the change takes effect.
        model_img.setRoundingParams2(round);

    }
}
