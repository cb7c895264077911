/*
 * Binds one topic entry to a card of type 1203: it sizes the cover image to the item width within
 * 3:4 to 4:3 bounds and loads it, adding a size hint for large images on one host. It also sets a
 * title with a leading "#", an icon and a rounded coloured background. bindView stores the entity
 * as the cover's tag and a 1-based position, and onViewAttachedToWindow uses them to send the show
 * pingbacks once per entity. A tap that is not throttled sends a click pingback and opens the
 * subject screen. That screen is still chosen by DeviceUtils.isPad() at tap time, not fixed to the
 * pad activity.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;

/**
 * Pairs this holder with layout card_layout_1203_pad and card type 1203.
 */
@ViewHolder(mLayoutId = R.layout.card_layout_1203_pad, mType = 1203)
public class ClubUgcTopicItemViewHolderPad extends BaseNewViewHolder<UgcClubEntity> implements AttachListener {

    @BindView(R.id.fr_topic_pic)
    FrescoImageView fv_topic_pic;

    @BindView(R.id.fr_topic_icon)
    FrescoImageView fv_topic_icon;

    @BindView(R.id.rl_topic)
    RelativeLayout topic_container;


    @BindView(R.id.tv_topic)
    TextView tv_topic;

    /**
     * 1-based position from the last bindView. It stays -1 until the first bind, so attaching
     * before any bind sends nothing.
     */
    private int position = -1;

    public ClubUgcTopicItemViewHolderPad(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
    }

    /**
     * The tag holds the entity from the latest bindView. Marking it hasShow before sending keeps a
     * re-attached or re-bound entity from being reported again.
     */
    @Override
    public void onViewAttachedToWindow() {
        Object tag = fv_topic_pic.getTag();
        if (tag instanceof UgcClubEntity) {
            UgcClubEntity dataitem = (UgcClubEntity) tag;
            if (!dataitem.getHasShow() && position != -1) {
                dataitem.setHasShow(true);
                PingbackSender.sendCardShow(this.mBabelStatics, "card", "card", position);
                PingbackSender.sendBlockShow(this.mBabelStatics, "card");
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void bindView(final UgcClubEntity dataitem, int index) {
        // Index 0 is reported as position 1 in every pingback.
        this.position = index + 1;

        ViewGroup.LayoutParams layoutParams = fv_topic_pic.getLayoutParams();
        // The cover width is the item width minus 3dp on each side.
        int dimen = ClubAnimUtil.INSTANCE.getItemWidth() - 2 * AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_3dp);
        float f = 3/4F;
        float f1 = 4/3F;
        float ratio = 4/3F;
        // A zero or negative dimension keeps the 4:3 default, which equals f1 and so takes the
        // last branch.
        if (dataitem.getImg_height() > 0 && dataitem.getImg_width() > 0) ratio = 1.0F*dataitem.getImg_width()/dataitem.getImg_height();
        int targetWidth = dimen;
        int targetHeight = dimen;
        // clamp the aspect ratio to between 3:4 and 4:3
        if (ratio > f1) {
            // At a width of 300 px, a 1600x900 image (ratio about 1.78) gets a height of 225.
            targetHeight = ((int) (targetWidth / 4.0F * 3.0F));
        } else if (ratio < f) {
            // At a width of 300 px, a 900x1600 image (ratio 0.5625) gets a height of 400.
            targetHeight = ((int) (targetWidth / 3.0F * 4.0F));
        } else {
            // At a width of 300 px, a 1000x1000 image gets a height of 300; the int cast
            // truncates.
            targetHeight = ((int) (targetWidth/ratio));
        }
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;

        // A null logo becomes "", which fails the host check, so the URL is left empty and
        // unchanged.
        String bigLogo = dataitem.getBigLogo() == null ? "" : dataitem.getBigLogo();
        StringBuilder stringBuilder = new StringBuilder(bigLogo);
        // request a scaled-down version of large images from the image host
        if (bigLogo.contains("imagehost.example") &&
                (bigLogo.endsWith("jpg")
                        || bigLogo.endsWith("jpeg")
                        || bigLogo.endsWith("png"))
                && dataitem.getImg_width() >= 800 ) {
            // wh is 600 unless the image is taller than wide; 800x1200 gives 1.5 × 600 = 900.
            // Width is at least 800 here, so the division cannot be by zero.
            int wh = 600;
            if (dataitem.getImg_height() > dataitem.getImg_width()) {
                wh = (int) (dataitem.getImg_height() * 1.0F / dataitem.getImg_width() * 600.0F);
            }
            // The separator is "&" when a query already exists, else "?", giving for example
            // "...png?type=photo_600".
            stringBuilder.append(bigLogo.contains("?")?"&":"?");
            stringBuilder.append("type=");
            stringBuilder.append("photo_");
            stringBuilder.append(wh);
        }
        fv_topic_pic.setLayoutParams(layoutParams);
        fv_topic_pic.setImageUrl(stringBuilder.toString());
        // The entity is read back from this tag by onViewAttachedToWindow.
        fv_topic_pic.setTag(dataitem);

        String title = dataitem.getTitle();
        // Empty titles clear the text on a recycled view; others are shown with
        // exactly one leading #.
        if (!StringUtils.isEmpty(title)) {
            tv_topic.setText(title.startsWith("#") ? title : ("#" + title));
        } else {
            tv_topic.setText("");
        }

        fv_topic_icon.setImageUrl(dataitem.getSubjectIcon());

        GradientDrawable drawable = new GradientDrawable();
        // parseColor throws on a null or badly formed colour, so such a border colour leaves the
        // card without a fill.
        String borderColor = dataitem.getBorderColor();
        if (!StringUtils.isEmpty(borderColor)) {
            try {
                drawable.setColor(Color.parseColor(borderColor));
            } catch (IllegalArgumentException ignored) {
            }
        }
        // The 8dp corner radius is set even when no fill colour was applied.
        drawable.setCornerRadius(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_8dp));
        topic_container.setBackground(drawable);
        // Each bind replaces the previous listener. The captured dataitem is this bind's entity,
        // and position is read when tapped.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throttled tap returns before the pingback and the navigation.
                if(ClickThrottle.isFastClick())
                {
                    return;
                }

                PingbackSender.sendClick(PingbackSender.buildClickStatics(mBabelStatics, "card", "card"), position);
                Intent intent = new Intent(mContext, DeviceUtils.isPad()? ClubSubjectActivityPadV2.class:ClubSubjectActivity.class);
                // The subject id and subject title travel as the extras "subject_id" and
                // "subject_title".
                intent.putExtra("subject_id", dataitem.getId());
                intent.putExtra("subject_title", dataitem.getSubjectTitle());
                mContext.startActivity(intent);
            }
        });
    }
}
