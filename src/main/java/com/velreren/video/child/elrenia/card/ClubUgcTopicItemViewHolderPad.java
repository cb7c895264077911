/*
 * Binds a club topic card for large layouts: the cover is sized to the item width with its aspect
 * ratio clamped between 3:4 and 4:3, some image URLs get a size parameter, the title gets a "#"
 * prefix, the background takes the entity's border color, and a tap opens a subject page. bindView
 * stores a 1-based position and puts the entity on the cover's tag. onViewAttachedToWindow reads
 * both to send one display pingback per entity, so it does nothing until bindView has run.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import commonres.Dimens;

import app.globals.AppContext;

import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import app.binding.ImagePairBinding2;

@ViewHolder(mType = 1206, mLayout = "club_ugc_topic_item_layout_pad")
public class ClubUgcTopicItemViewHolderPad extends BaseNewViewHolder<UgcClubEntity> implements AttachListener {
    FrescoImageView coverImage;
    FrescoImageView logoImage;
    TextView titleView;

    RelativeLayout contentLayout;
    /**
     * Holds -1 until the first bind; while it is -1, onViewAttachedToWindow sends nothing.
     */
    private int position=-1;
    public ClubUgcTopicItemViewHolderPad(Context context, View itemView) {
        super(context, itemView);
        ImagePairBinding2 binding = ImagePairBinding2.bind(itemView);
        coverImage = binding.imageTwo;
        logoImage = binding.imageOne;
        titleView = binding.titleText;
        contentLayout = binding.innerLayout;
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onViewAttachedToWindow() {
        // The tag is the entity that bindView set on the cover, so the pingback goes with whatever
        // entity is bound at attach time.
        Object object = coverImage.getTag();
        if (object instanceof UgcClubEntity) {
            UgcClubEntity feedItemEntity = (UgcClubEntity) object;
            // The shown flag is kept on the entity, not the holder, so re-attaching or recycling
            // onto the same entity does not report it twice.
            if (feedItemEntity.getHasShow() || position == -1) {
                return;
            }
            feedItemEntity.setHasShow(true);

            PingbackHelper.sendTypedEvent(mBabelStatics, "card","card",position);
            PingbackHelper.sendBlock(mBabelStatics, "card");
        }

    }

    @Override
    public void onViewDetachedFromWindow() {

    }


    @Override
    public void bindView(UgcClubEntity entity, int position) {
        // Stored 1-based for pingbacks: adapter position 0 is reported as 1.
        this.position = position + 1;
        ViewGroup.LayoutParams coverLp = coverImage.getLayoutParams();
        int itemWidth = ClubAnimUtil.INSTANCE.getItemWidth();
        // The padding applies to both sides, so it is subtracted twice from the item width.
        int outsetDim = AppContext.getContext().getResources().getDimensionPixelOffset(Dimens.card_side_padding)* 2;
        itemWidth = itemWidth - outsetDim;
        // Missing or non-positive image sizes fall back to 4:3.
        float factor = 4f / 3f;
        if(entity.getImg_height() > 0 && entity.getImg_width() > 0){
            factor = entity.getImg_width() * 1.0f / entity.getImg_height();
        }
        // Wider than 4:3 is capped: a 1600x900 image (1.78) at width 400 gets height 300. Taller
        // than 3:4 is capped the same way: 900x1600 (0.56) gets height 533. A square image gets
        // height 400.
        if (factor > (4f / 3f)) {
            coverLp.width = itemWidth;
            coverLp.height = (int) (itemWidth / 4.f * 3.0f);
        } else if (factor < (3f / 4f)) {
            coverLp.width = itemWidth;
            coverLp.height = (int) (itemWidth / 3.f * 4.0f);
        } else {
            coverLp.width = itemWidth;
            coverLp.height = (int) (itemWidth / factor);
        }
        String bigLogo = entity.getBigLogo() == null ? "" : entity.getBigLogo();
        StringBuilder realImageUrlBuilder = new StringBuilder(bigLogo);
        // Only URLs on the host checked here that end in jpg, jpeg or png get a size parameter;
        // all other URLs load unchanged.
        boolean isPanImage = bigLogo.contains("pan.iqiyi.com") && (bigLogo.endsWith("jpg") || bigLogo.endsWith("jpeg") || bigLogo.endsWith("png"));
        //选择合适的尺寸
        if (isPanImage) {
            // Images narrower than 800 keep the plain URL. Otherwise the size is 600, scaled up
            // for portrait images: 800x1200 gives 1.5 × 600 = 900, so "type=photo_900" is
            // appended.
            if (entity.getImg_width() >= 800) {
                int last = 600;
                if (entity.getImg_height() > entity.getImg_width()) {
                    last = (int) (entity.getImg_height() * 1.0f / entity.getImg_width() * 600);
                }
                // Uses "&" if the URL already has a query, otherwise "?".
                realImageUrlBuilder.append(bigLogo.contains("?") ? "&" : "?");
                realImageUrlBuilder.append("type=");
                realImageUrlBuilder.append("photo_").append(last);
            }
        }
        coverImage.setLayoutParams(coverLp);
        coverImage.setImageUrl(realImageUrlBuilder.toString());
        coverImage.setTag(entity);

        String subjectTitle = entity.getTitle();
        // An empty title clears the text a recycled holder may still show.
        if (!TextHelper.isNullString(subjectTitle)) {
            if (!subjectTitle.startsWith("#")) {
                subjectTitle = "#" + subjectTitle;
            }
            titleView.setText(subjectTitle);
        } else {
            titleView.setText("");
        }

        // If the border color fails to parse, the exception is only logged and the drawable has no
        // fill color, but the corner radius and background are still applied.
        GradientDrawable gradientDrawable=new GradientDrawable();
        try {

            gradientDrawable.setColor(Color.parseColor(entity.getBorderColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        gradientDrawable.setCornerRadius(AppContext.getContext().getResources().getDimensionPixelSize(Dimens.card_corner_radius));
        contentLayout.setBackground(gradientDrawable);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside the throttle window are dropped, so no pingback is sent and no page
                // opens.
                if (ClickThrottle.isRapidClick()){
                    return;
                }
                // Reads the field at click time, so the reported position is the latest bind's
                // 1-based value.
                PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "card", "card"),ClubUgcTopicItemViewHolderPad.this.position);

                // Large screens open the pad subject page, others the phone one. Both receive the
                // same id and title extras.
                Intent intent=new Intent(mContext, DeviceUtils2.isLargeScreen()?ClubSubjectActivityPadV2.class :ClubSubjectActivity.class);
                intent.putExtra("subject_id",entity.getId());
                intent.putExtra("subject_title",entity.getSubjectTitle());
                mContext.startActivity(intent);

            }
        });
    }

}
