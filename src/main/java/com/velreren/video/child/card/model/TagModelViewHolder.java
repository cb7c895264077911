/*
 * Shows one TagModel as a name with a check mark, and toggles the model's checked state on click.
 * Each toggle posts the changed model on the event bus with event id 4183. The row is not redrawn
 * here, so the check mark stays as it was until the holder is bound again.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.shortvideo.model.TagModel;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import org.teldetix.video.view.FontTextView;

@ViewHolder(mLayoutId = R.layout.tag_model_item, mType = 1136)
public class TagModelViewHolder extends BaseNewViewHolder {

    @BindView(R.id.tv_tag_name)
    FontTextView tv_tag_name;

    @BindView(R.id.iv_tag_check)
    ImageView iv_tag_check;

    @BindView(R.id.tag_item)
    RelativeLayout tag_item;

    /**
     * The model from the latest bind; onClick flips this same object.
     */
    private TagModel tagModel;

    public TagModelViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void bindView(Object object, int mPosition) {
        // Unchecked cast, so the data must be a TagModel.
        bindTag((TagModel) object, mPosition);
    }

    protected void bindTag(TagModel tagModel, int mPosition) {
        super.bindView(tagModel, mPosition);
        this.tagModel = tagModel;
        tv_tag_name.setText(tagModel.getTagname_iqiyi());
        // Both the check mark and the text's selected state follow isCheck, so selected-state
        // styling on the name also reflects the check.
        iv_tag_check.setVisibility(tagModel.isCheck() ? View.VISIBLE : View.GONE);
        tv_tag_name.setSelected(tagModel.isCheck());
    }

    @OnClick
    @Override
    public void onClick(View view) {
        // Only the tag_item row reacts to clicks.
        if (view.getId() == R.id.tag_item) {
            // Flips the model in place and then posts it; the views update only on the next bind.
            tagModel.setCheck(!tagModel.isCheck());
            EventBusHelper.post(new EventMessage<TagModel>().setEventId(4183).setData(tagModel));
        }
    }

}
