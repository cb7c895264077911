/*
 * Binds a topic card that shows a cover image, a "#"-prefixed title and a background colored from
 * the entity's border color, and opens the subject page when tapped. bindView sizes the cover with
 * the same 3:4 to 4:3 clamp and URL resize rule as the other club cards, but uses the item width
 * minus a margin on each side. The bound entity is stored in the cover's tag, and
 * onViewAttachedToWindow reads it to send a single "card" exposure pingback. A new click listener
 * is attached on every bind and captures that bind's entity and the one-based position.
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
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import app.globals.AppContext;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;

import app.binding.ImagePairBinding;

import app.resources6.DrawableResourceIds;

/**
 * Registered for view type 1205. Its views come from a view binding created in the constructor,
 * not from initView.
 */
@ViewHolder(mLayout = "club_ugc_topic_item_layout", mType = 1205)
public class ClubUgcTopicItemViewHolder extends BaseNewViewHolder<UgcClubEntity> implements AttachListener {
    /**
     * One-based index set in bindView. It stays -1 until the first bind, which keeps
     * onViewAttachedToWindow from sending the exposure pingback.
     */
    private int position = -1;

    FrescoImageView coverImage;
    FrescoImageView backgroundImage;
    TextView titleText;
    RelativeLayout contentLayout;

    public ClubUgcTopicItemViewHolder(Context context, View view) {
        super(context, view);

        // The binding fields are crossed over. coverImage takes the binding's base photo view and
        // backgroundImage its top photo view, so the sizing and tagging below act on the base view.
        ImagePairBinding binding = ImagePairBinding.bind(view);
        coverImage = binding.photoBaseLayout;
        backgroundImage = binding.photoLayout;
        titleText = binding.textView;
        contentLayout = binding.container;
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
    }

    /**
     * Sends the exposure pingback at most once per entity, using the hasShow flag on the shared
     * entity object.
     */
    @Override
    public void onViewAttachedToWindow() {
        Object tag = coverImage.getTag();
        if (tag instanceof UgcClubEntity) {
            UgcClubEntity feed = (UgcClubEntity) tag;
            if (!feed.getHasShow() && position != -1) {
                feed.setHasShow(true);
                PingbackHelper.sendTypedEvent(mBabelStatics,
                        "card",
                        "card",
                        position);

                PingbackHelper.sendBlock(mBabelStatics, "card");
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    /**
     * Full rebind, including a new click listener, so the tap always reflects the latest entity.
     */
    @Override
    public void bindView(UgcClubEntity entity, int position) {
        this.position = position + 1;

        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        // Subtracts the topic card margin twice, once for each side. Example: an item width of 320
        // with a margin of 10 gives a cover width of 300.
        int width = ClubAnimUtil.INSTANCE.getItemWidth() -
                AppContext.get().getResources().getDimensionPixelOffset(com.velreren.video.child.R.dimen.topic_card_margin) * 2;
        float ratio = 1.3333334f;

        if (entity.getImg_height() > 0 && entity.getImg_width() > 0) {
            ratio = 1.0f * entity.getImg_width() / entity.getImg_height();
        }

        // Example with width 300: a 1600x900 image gives height 225, and a missing size falls back
        // to 4:3 for the same 225.
        if (ratio > 1.3333334f) {            //图片比例大于 4:3 时按 4:3 显示
            params.width = width;
            params.height = (int) (width / 4f * 3);
        } else if (ratio < (3.0f / 4)) {     //图片比例小于 3:4 时按 3:4 显示
            params.width = width;
            params.height = (int) (width / 3f * 4);
        } else {
            params.width = width;
            params.height = (int) (width / ratio);
        }

        // A null URL becomes empty. A resize parameter is appended only for JPEG or PNG URLs on
        // that image host that are at least 800 wide, with height 600 or a portrait-scaled value.
        String imageUrl = entity.getBigLogo() == null ? "" : entity.getBigLogo();
        StringBuilder builder = new StringBuilder(imageUrl);
        if (imageUrl.contains("images.cdn.example") && (imageUrl.endsWith("jpg") || imageUrl.endsWith("jpeg") || imageUrl.endsWith("png"))
                && entity.getImg_width() >= 800) {
            int maxWidth = 600;
            int maxHeight = entity.getImg_height() > entity.getImg_width() ? (int) (entity.getImg_height() * 1.0f / entity.getImg_width() * maxWidth) : maxWidth;
            builder.append(imageUrl.contains("?") ? "&" : "?");
            builder.append("type=");
            builder.append("photo_");
            builder.append(maxHeight);
        }

        coverImage.setLayoutParams(params);
        coverImage.setImageUrl(builder.toString());
        coverImage.setTag(entity);

        String title = entity.getTitle();
        // An empty title clears the text on a recycled holder.
        if (!TextHelper.isNullString(title)) {
            if (!title.startsWith("#"))
                title = "#" + title;
            titleText.setText(title);
        } else {
            titleText.setText("");
        }
        // A fresh drawable is used on every bind. If the color string cannot be parsed, the
        // exception is only logged and the drawable keeps its default, unset fill, while the
        // corner radius still applies.
        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            gradientDrawable.setColor(Color.parseColor(entity.getBorderColor()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        gradientDrawable.setCornerRadius(AppContext.get().getResources().getDimensionPixelSize(com.velreren.video.child.R.dimen.card_corner_radius));
        contentLayout.setBackground(gradientDrawable);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps within the click guard's interval are dropped before any pingback or
                // navigation.
                if (ClickThrottle.isRapidClick())
                    return;
                PingbackHelper.sendIndexedEvent(
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "card", "card"),
                        ClubUgcTopicItemViewHolder.this.position);
                Class<?> subjectClass = DeviceUtils2.isLargeScreen() ? ClubSubjectActivityPadV2.class : ClubSubjectActivity.class;
                Intent intent = new Intent(mContext, subjectClass);
                // The subject id extra is taken from the entity's own id, and the title extra from
                // its subject title.
                intent.putExtra("subject_id", entity.getId());

                intent.putExtra("subject_title", entity.getSubjectTitle());
                mContext.startActivity(intent);
            }
        });
    }
}
