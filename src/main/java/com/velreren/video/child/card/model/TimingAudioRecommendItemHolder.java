/*
 * Shows one item of a timed-audio recommendation list as a CD-style AudioCommonCDView and reports
 * a tap by posting event 4264 with the bound item. An entry whose isMore is "true" is drawn as a
 * reset view with a fixed image. Any other entry shows its title and the selected and playing
 * state read from string flags.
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

@ViewHolder(mLayoutId = 2131560761,mType = 1201)
public class TimingAudioRecommendItemHolder extends BaseNewViewHolder<_B> {

    AudioCommonCDView cdView;
    public TimingAudioRecommendItemHolder(Context context, View view) {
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
