/*
 * Shows one camera filter as a circular image with its name, marking the selected one with a green
 * ring. bindView casts the bean to FilterModel and calls bindFilter. Position 0 is handled as a
 * "no filter" entry: it shows a built-in cancel icon and never gets the ring. For the other
 * positions, the ring follows the root view's selected flag at bind time.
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
import com.velreren.video.child.shortvideo.model.FilterModel;

import org.teldetix.video.view.FontTextView;

/**
 * The annotation ties this holder to the filter item layout and to view type 1137.
 */
@ViewHolder(mLayoutId = R.layout.ugc_filter_item, mType = 1137)
public class UGCFilterViewHolder extends BaseNewViewHolder {

    private static final String TAG = "UGCFilterViewHolder";

    @BindView(R.id.model_item)
    RelativeLayout model_item;

    @BindView(R.id.model)
    RelativeLayout model;

    @BindView(R.id.model_name)
    FontTextView model_name;

    @BindView(R.id.model_img)
    FrescoImageView model_img;

    /**
     * Root view, kept so the bind step can read its selected flag.
     */
    View itemView;

    @Override
    public void bindView(Object bean, int position) {
        bindFilter((FilterModel) bean, position);
    }

    public UGCFilterViewHolder(Context context, View view) {
        super(context, view);
        itemView = view;
    }

    /**
     * A null model leaves the views as they were.
     */
    public void bindFilter(FilterModel model, int position) {

        if (model == null) {
            return;
        }

        model_name.setText(model.getFilter_name());
        // The first list entry uses a local drawable instead of the model's cover URL, so it looks
        // like a cancel button whatever the model holds.
        if (position == 0) {
            model_img.loadImageResource(R.drawable.ugc_cancel_effect);
        } else {
            model_img.setImageUrl(model.getFilter_cover());
        }

        RoundingParams round = model_img.getRoundingParams2()
                .setRoundAsCircle(true);
        // The ring is drawn only when the item is selected and is not position 0. Every other case
        // gets 3dp padding and a transparent border so the icons stay the same size.
        if (itemView.isSelected() && position != 0) {
            round.setBorder(AppContext.getAppContext().getResources().getColor(R.color.ugc_tools_green), AppContext.getAppContext().getResources
                    ().getDimension(R.dimen.dimen_3dp));
        } else {
            round.setPadding(AppContext.getAppContext().getResources().getDimension(R.dimen.dimen_3dp));
            round.setBorderColor(0);
        }
        model_img.setRoundingParams2(round);

    }
}
