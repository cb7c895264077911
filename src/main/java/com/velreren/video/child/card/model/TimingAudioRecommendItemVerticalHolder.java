/*
 * Same behaviour as TimingAudioRecommendItemHolder, registered for view type 1202 with its own
 * layout. Each item is a CD-style view, a tap posts event 4264 with the item, and "more" entries
 * are drawn as a reset view with a fixed image.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.joyfulaudio.AudioCommonCDView;

import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.StringUtils;

@ViewHolder(mLayoutId = 2131560762,mType = 1202)
public class TimingAudioRecommendItemVerticalHolder  extends BaseNewViewHolder<_B> {

    AudioCommonCDView cdView;
    public TimingAudioRecommendItemVerticalHolder(Context context, View view) {
        super(context, view);
        cdView=view.findViewById(R.id.item_view);
        cdView.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // The tag is set on every bind, including for "more" entries, so after a bind any tap
        // posts the item.
        if(v.getTag() instanceof _B){
            EventBusUtils.post(new ParamBuilder<>().setLimit(4264).setValue(v.getTag()));
        }
    }

    @Override
    public void sendItemPingback() {
        // Only hides the CD cover; nothing is sent from here.
        cdView.hideCover();
    }
    @Override
    protected void bindView(_B cardItem, int i) {
        super.bindView(cardItem, i);
        if(StringUtils.contentEquals(cardItem.getStrOtherInfo("isMore"),"true")){
            cdView.resetView(2131232425);
        }else {
            cdView.setVisibility(View.VISIBLE);
            cdView.bindDataWithTitle(cardItem,true);
            // Each flag is true only when its string is exactly "true"; a missing or different
            // value gives false.
            boolean isSelected= StringUtils.contentEquals(cardItem.getStrOtherInfo("isSelected"),"true");
            boolean  isPlaying= StringUtils.contentEquals(cardItem.getStrOtherInfo("isPlaying"),"true");
            cdView.setPlayState(isSelected,isPlaying);
            cdView.setCardBackground(isSelected);
        }
        cdView.setTag(cardItem);
    }
}
