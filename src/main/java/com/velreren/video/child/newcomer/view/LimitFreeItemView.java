/*
 * Inflates the limit_free_item_view layout into itself, binds its cover image and title views, and
 * fills them from one LimitFreeItemModel.
 */
package com.velreren.video.child.newcomer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.newcomer.model.LimitFreeItemModel;

public class LimitFreeItemView extends RelativeLayout {
    @BindView(R.id.video_bg)
    FrescoImageView video_bg;
    @BindView(R.id.video_name)
    TextView video_name;

    public LimitFreeItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.limit_free_item_view, this);
        ButterKnife.bind(this, view);
    }

    public void bind(LimitFreeItemModel model) {
        video_bg.setImageUrl(model.getImg());
        video_name.setText(model.getTitle());
        // The album id is attached as the image view's tag; the dialog's click handler reads the
        // id from the model directly, not from this tag.
        video_bg.setTag(model.getAlbum_id());
    }
}
