/*
 * Binds one club activity entry into a pad banner row and turns taps on it into page navigation
 * and click pingbacks. bindView either shows the placeholder layout and clears the view tags, or
 * fills the cover, title, counts and status icon. It then stores the entity as the tag of
 * statusImage, joinLayout and detailLayout. onClick reads that tag back from the tapped view and
 * picks a destination by the entity's category, and onViewAttachedToWindow reads it from
 * statusImage to send an exposure pingback. A view without an entity tag does nothing on tap or
 * attach, so bindView must run before either has any effect.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.entities.ClubActivityEntity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

import app.util6.TextHelper;

import t10.DrawableRes;
import t10.StringRes;
import t10.ViewIds;

/**
 * 活动通栏
 */
@ViewHolder(mLayout = "club_activity_item_layout_pad", mType = 1208)
public class ClubActivityItemViewHolderPad extends BaseNewViewHolder<ClubActivityEntity> implements AttachListener {

    FrescoImageView coverImage;
    TextView titleView;
    TextView usersView;
    TextView worksView;
    /**
     * Status codes the icon reflects. Only "0", "1", "2" and "3" load an icon in bindView; any
     * other value clears the icon.
     */
    FrescoImageView statusImage; //"0":立即参加  "1":领奖中  "2»:领奖中  "3»:活动已结束
    RelativeLayout joinLayout;
    RelativeLayout detailLayout;
    RelativeLayout extraLayout;
    RelativeLayout placeholderLayout; //占位布局，与实际布局互斥

    public ClubActivityItemViewHolderPad(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        coverImage = rootView.findViewById(ViewIds.cover_image);
        titleView = rootView.findViewById(ViewIds.title_text);
        usersView = rootView.findViewById(ViewIds.users_text);
        worksView = rootView.findViewById(ViewIds.works_text);
        statusImage = rootView.findViewById(ViewIds.status_view);
        joinLayout = rootView.findViewById(ViewIds.join_layout);
        detailLayout = rootView.findViewById(ViewIds.detail_layout);
        extraLayout = rootView.findViewById(ViewIds.extra_layout);
        placeholderLayout = rootView.findViewById(ViewIds.placeholder_layout);
        // Only these three views react to taps, and onClick acts only when the tapped view carries
        // the entity tag set at the end of bindView.
        statusImage.setOnClickListener(this::onClick);
        joinLayout.setOnClickListener(this::onClick);
        detailLayout.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id picks the pingback seat below. In every branch but cocos, a tap on
        // joinLayout is reported with the topic or activity seat, and a tap on statusImage or
        // detailLayout with the join seat; for example, id "42" tapped on detailLayout gives seat
        // "join_42".
        int buttonId = v.getId();
        Object tag = v.getTag();
        if (tag instanceof ClubActivityEntity) {
            ClubActivityEntity entity = (ClubActivityEntity) tag;
            if (entity != null) {
                // Categories are matched exactly and case-sensitively; an empty or unmatched
                // category falls through to the generic detail page at the end.
                if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) {
                    // Subjects open their own page, keyed by subject_id and subject_title instead
                    // of the Aid extra that the other page-opening branches send.
                    Intent intent = new Intent(mContext, ClubSubjectActivityPadV2.class);
                    intent.putExtra("subject_id", entity.getId());
                    intent.putExtra("subject_title", entity.getTitle());
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "topic_" + entity.getId(),
                            buttonId != ViewIds.join_layout ? "join_" + entity.getId() : "topic_" + entity.getId()));
                } else if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("cocos")) {
                    // The cocos branch opens no page itself. It wraps the entity's click event in
                    // a card item and hands it to AdClickHandler, with pingback statistics cloned
                    // for the entity's block and rseat at index 1. Nothing at all happens when the
                    // entity has no click event.
                    BabelStatics babelStatics = PingbackHelper.cloneWithBlock(mBabelStatics, entity.getBlock(), entity.getRseat())
                            .setIndex(1);
                    if (entity.getClickEvent() != null) {
                        _B cardItem = new _B();
                        cardItem.click_event = entity.getClickEvent();
                        // Makes sure click_event.data is non-null before the item is handed on.
                        if (entity.getClickEvent().data == null) {
                            entity.getClickEvent().data = new EVENT.Data();
                        }
                        // The entity's block is copied into both the event statistics and the card
                        // statistics, and it also serves as the card id.
                        EventStatistics statistics = new EventStatistics();
                        statistics.block = entity.getBlock();
                        statistics.rseat = entity.getRseat();
                        cardItem.click_event.eventStatistics = statistics;
                        Card card = new Card();
                        CardStatistics cardStatistics = new CardStatistics();
                        cardStatistics.block = entity.getBlock();
                        card.statistics = cardStatistics;
                        card.id = entity.getBlock();
                        cardItem.card = card;
                        cardItem.other = entity.getOther();
                        AdClickHandler.getInstance().handleClick(this.mContext, cardItem, babelStatics);
                    }
                } else if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("dubbing")) {
                    //配音详情页
                    Intent intent = new Intent(mContext, ClubDubEventDetailActivityPadV2.class);
                    // The dubbing, ktv, ai and generic pages all receive the activity id as Aid
                    // and, when it is non-null, the category as Category.
                    intent.putExtra("Aid", entity.getId());
                    if (entity.getCategory() != null) {
                        intent.putExtra("Category", entity.getCategory());
                    }
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                            buttonId != ViewIds.join_layout ? "join_" + entity.getId() : "activity_" + entity.getId()));
                } else if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("ktv")) {
                    Intent intent = new Intent(mContext, KtvEventDetailActivityPad.class);
                    intent.putExtra("Aid", entity.getId());
                    intent.putExtra("Category", entity.getCategory());
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                            buttonId != ViewIds.join_layout ? "join_" + entity.getId() : "activity_" + entity.getId()));
                } else if(!TextUtils.isEmpty(entity.getCategory()) && "ai".equals(entity.getCategory())) {
                    Intent intent = new Intent(mContext, SyteVoEventDetailActivityPad.class);
                    intent.putExtra("Aid", entity.getId());
                    intent.putExtra("Category", entity.getCategory());
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                            buttonId != ViewIds.join_layout ? "join_" + entity.getId() : "activity_" + entity.getId()));
                } else {
                    //其他通用类型详情页
                    Intent intent = new Intent(mContext, ClubEventDetailActivityPadV2.class);
                    intent.putExtra("Aid", entity.getId());
                    if (entity.getCategory() != null) {
                        intent.putExtra("Category", entity.getCategory());
                    }
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                            buttonId != ViewIds.join_layout ? "join_" + entity.getId() : "activity_" + entity.getId()));
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        // Exposure is sent only when statusImage holds an entity, which bindView sets for real
        // rows and clears for placeholder rows, so placeholders send no exposure. Subjects are
        // reported under "topic_" plus the id and every other category under "activity_" plus the
        // id.
        if (statusImage.getTag() instanceof ClubActivityEntity) {
            ClubActivityEntity entity = (ClubActivityEntity) statusImage.getTag();
            //曝光
            if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) {
                PingbackHelper.sendBlock(mBabelStatics, "topic_" + entity.getId());
            } else {
                PingbackHelper.sendBlock(mBabelStatics, "activity_" + entity.getId());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void bindView(ClubActivityEntity entity, int position) {

        // A holder type of 1 marks a placeholder row. The cover is reset, the tags on the three
        // clickable views are cleared so taps and attach do nothing, and only the placeholder
        // layout stays visible; the early return skips the rest of the bind.
        if (entity.getHolderType() == 1) {
            //占位布局
            ClubActivityItemViewHolder.clearCoverTag(coverImage);
            ClubActivityItemViewHolder.resetCover(coverImage);
            statusImage.setTag(null);
            statusImage.setSelected(false);
            joinLayout.setTag(null);
            detailLayout.setTag(null);
            joinLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            // Restores the visibility that a placeholder bind of this holder sets, so a real row
            // bound after a placeholder shows its content.
            joinLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
        }
        // The key returned here is checked in the load callback, which draws only while isTagMatch
        // still accepts it for coverImage, so a result that no longer matches the view's tag is
        // dropped.
        final String key = ClubActivityItemViewHolder.bindCoverTag(coverImage, entity);
        ClubActivityItemViewHolder.resetCover(coverImage);
        if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) {
            // Subject rows show the title after a "#" and pass the loaded logo bitmap to
            // showBlurredBitmap. Other rows show the plain title and load the logo URL straight
            // into the cover, and an empty logo in either case falls back to setDefaultCover.
            titleView.setText("#" + entity.getTitle());
            if (TextUtils.isEmpty(entity.getLogo())) {
                ClubActivityItemViewHolder.setDefaultCover(coverImage);
            } else {
                ClubActivityItemViewHolder.loadCoverImage(mContext, entity.getLogo(), coverImage, key, new ImageLoadCallback() {
                    @Override
                    public void onFailure(String imageUrl) {

                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (!(ClubActivityItemViewHolder.isTagMatch(coverImage, key)))
                            return;
                        // An empty bitmap is ignored and onFailure does nothing, so in both cases
                        // the cover stays as resetCover left it.
                        if (!BitmapUtils.isEmptyBitmap(bitmap)) {
                            // When the view has no size yet, the drawing is posted to the view's
                            // message queue so that it runs later instead of with a zero width or
                            // height.
                            if (coverImage.getWidth() != 0 && coverImage.getHeight() != 0)
                                ClubActivityItemViewHolder.showBlurredBitmap(mContext, coverImage, bitmap, false, key);
                            else
                                coverImage.post(() -> ClubActivityItemViewHolder.showBlurredBitmap(mContext, coverImage, bitmap, false, key));
                        }
                    }
                });
            }
        } else {
            titleView.setText(entity.getTitle());
            // Color 0 makes the background fully transparent. CENTER_CROP is set as the Fresco
            // scale type first, and a non-empty logo then also switches the ImageView scale type
            // to FIT_CENTER before the URL is loaded.
            coverImage.setBackgroundColor(0);
            coverImage.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            if (TextUtils.isEmpty(entity.getLogo())) {
                ClubActivityItemViewHolder.setDefaultCover(coverImage);
            } else {
                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                coverImage.setImageUrl(entity.getLogo());
            }
        }
        // Both count views are made visible again on every bind, because a failed parse hides
        // them. Integer.parseInt throws on null, empty, non-numeric or out-of-int-range text such
        // as "3000000000", and any exception hides the view.
        usersView.setVisibility(View.VISIBLE);
        try {
            int userNum = Integer.parseInt(entity.getUsers());
            usersView.setText(mContext.getString(StringRes.users_count, TextHelper.formatWanShort(userNum)));
        } catch (Exception e) {
            usersView.setVisibility(View.GONE);
        }
        worksView.setVisibility(View.VISIBLE);
        try {
            int workNum = Integer.parseInt(entity.getWorks());
            // The works text starts with a comma so it reads as a continuation after the users
            // text.
            worksView.setText("," + mContext.getString(StringRes.works_count, TextHelper.formatWanShort(workNum)));
        } catch (Exception e) {
            worksView.setVisibility(View.GONE);
        }
        // Status "2" shows the same awarding icon as "1"; "-1" and any unlisted value clear the
        // icon instead of keeping one from a previous bind.
        if ("0".equals(entity.getStatus())) { //"-1": 未开始  "0":立即参加  "1":领奖中  "2»:领奖中  "3»:活动已结束
            statusImage.loadImageResource(DrawableRes.status_join); //立即参加
        } else if ("1".equals(entity.getStatus())) {
            statusImage.loadImageResource(DrawableRes.status_awarding); //领奖中
        } else if ("2".equals(entity.getStatus())) {
            statusImage.loadImageResource(DrawableRes.status_awarding); //领奖中
        } else if ("3".equals(entity.getStatus())) {
            statusImage.loadImageResource(DrawableRes.status_ended); //活动结束
        } else {
            statusImage.setImageDrawable(null);
        }
        // Only status "0" puts statusImage in the selected state.
        statusImage.setSelected("0".equals(entity.getStatus()));
        // The three clickable views share one entity tag. onClick reads it from whichever view was
        // tapped, and onViewAttachedToWindow reads it from statusImage.
        statusImage.setTag(entity);
        joinLayout.setTag(entity);
        detailLayout.setTag(entity);
    }

    /**
     * Sends nothing; this holder's pingbacks come from onClick and onViewAttachedToWindow.
     */
    @Override
    public void sendNonCardPingback(int position, ClubActivityEntity entity) {
    }

}
