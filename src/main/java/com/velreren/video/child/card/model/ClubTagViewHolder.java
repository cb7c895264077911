/*
 * Shows one clickable tag chip in a list and opens its subject page when tapped. bindView reads
 * the tag name, colours and ids from the entity and sizes the text and card with pad or phone
 * dimensions. It also keeps the entity so onClick can read the subject id. Each bind sends a show
 * pingback and each accepted click sends a click pingback.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.entities.ClubTagEntity;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import utils.DeviceUtils;

@ViewHolder(mLayoutId = 2131559095, mType = 1227)
public class ClubTagViewHolder extends BaseNewViewHolder<ClubTagEntity> {

    /**
     * Set by bindView and read by onClick. A click that comes before the first bind finds it null.
     */
    private ClubTagEntity tagEntity;
    @BindView(R.id.tag_text)
    TextView tagText;
    @BindView(R.id.root_card)
    CardView rootCard;

    public ClubTagViewHolder(Context context, View v) {
        super(context, v);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }


    @Override
    public void bindView(ClubTagEntity entity, int position) {
        tagEntity = entity;
        tagText.setText(entity.getTagName());
        // Each size picks one of two dimension resources by DeviceUtils.isPad().
        // getDimensionPixelSize returns pixels, so the text size is given in COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.dimen_8dp : R.dimen.dimen_12dp));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.dimen_21dp : R.dimen.dimen_32dp));
        tagText.setLayoutParams(layoutParams);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // font and background colours must arrive in a form it accepts.
        tagText.setTextColor(Color.parseColor(entity.getFontColor()));
        tagText.setMinWidth(mContext.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.dimen_37dp : R.dimen.dimen_60dp));
        // The same minimum is set twice. TextView.setMinWidth limits the text view's own measuring
        // and View.setMinimumWidth sets the view's base minimum, so both limits get the same
        // value.
        tagText.setMinimumWidth(mContext.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.dimen_37dp : R.dimen.dimen_60dp));
        rootCard.setRadius(mContext.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.dimen_4dp : R.dimen.dimen_8dp));
        rootCard.setCardBackgroundColor(Color.parseColor(entity.getBgColor()));

        // Runs on every bind, so a chip that is bound again sends another show pingback.
        PingbackSender.sendShow(mBabelStatics, entity.getTagId());
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // A tap that ClickThrottle reports as a double click within 600 returns before the
        // activity starts or any pingback is sent.
        if (ClickThrottle.isDoubleClick(600)) {
            return;
        }
        Intent intent = null;
        if (DeviceUtils.isPad()) {
            intent = new Intent(mContext, ClubSubjectActivityPadV2.class);
        } else {
            intent = new Intent(mContext, ClubSubjectActivity.class);
        }
        intent.putExtra("subject_id", tagEntity.getSubjectId());
        mContext.startActivity(intent);

        // A null tag id becomes an empty string for both statics fields.
        BabelStatics babelStatics = PingbackSender.createClickStatics(mBabelStatics, tagEntity.getTagId() == null ? "" : tagEntity.getTagId(), tagEntity.getTagId() == null ? "" : tagEntity.getTagId());
        PingbackSender.sendClick(babelStatics);
    }
}
