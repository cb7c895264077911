/*
 * Binds one club activity entry into a pad vertical card with a cover, a title, user and work
 * counts and a text status button, and turns taps into page navigation and click pingbacks.
 * bindView fills the views and ends by storing the entity as the tag of statusView, coverImage and
 * containerLayout. onClick reads the tag from the tapped view and chooses a page by category, and
 * onViewAttachedToWindow reads it from statusView to send an exposure pingback. Until the first
 * bind no tag is set, so taps and attach do nothing.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.velreren.video.child.imageloader.ImageLoader;

import app.pingback3.PingbackHelper;

import app.util6.TextHelper;

import t10.StringRes;
import t10.ViewIds;

/**
 * 活动竖图
 */
@ViewHolder(mLayout = "club_activity_item_layout_pad_single", mType = 1209)
public class ClubActivityItemViewHolderPadSingle extends BaseNewViewHolder<ClubActivityEntity> implements AttachListener {

    FrescoImageView coverImage;
    TextView titleView;
    TextView usersView;
    TextView worksView;
    TextView statusView; //参与按钮: "-1": 未开始  "0":立即参加  "1":颁奖中  "2»:颁奖中  "3»:活动已结束
    LinearLayout containerLayout;

    public ClubActivityItemViewHolderPadSingle(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        coverImage = rootView.findViewById(ViewIds.cover_image);
        titleView = rootView.findViewById(ViewIds.title_text);
        usersView = rootView.findViewById(ViewIds.users_text);
        worksView = rootView.findViewById(ViewIds.works_text);
        statusView = rootView.findViewById(ViewIds.status_view);
        containerLayout = rootView.findViewById(ViewIds.container_layout);
        // The cover itself is clickable here, and its id is what onClick compares to pick the
        // pingback seat.
        statusView.setOnClickListener(this::onClick);
        coverImage.setOnClickListener(this::onClick);
        containerLayout.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // A tap on the cover is reported with the topic or activity seat, any other tap with the
        // "join_" seat.
        int buttonId = v.getId();
        Object tag = v.getTag();
        if (tag instanceof ClubActivityEntity) {
            ClubActivityEntity entity = (ClubActivityEntity) tag;
            if (entity != null) {
                // Categories are matched exactly. Subject, ktv, ai and dubbing each open their own
                // page, and anything else, including an empty or null category, opens the generic
                // detail page.
                if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) {
                    // Subjects are keyed by subject_id and subject_title; the other pages get the
                    // activity id as Aid.
                    Intent intent = new Intent(mContext, ClubSubjectActivityPadV2.class);
                    intent.putExtra("subject_id", entity.getId());
                    intent.putExtra("subject_title", entity.getTitle());
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "topic_" + entity.getId(),
                            buttonId != ViewIds.cover_image ? "join_" + entity.getId() : "topic_" + entity.getId()));
                } else if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("ktv")) {
                    Intent intent = new Intent(mContext, KtvEventDetailActivityPad.class);
                    // The ktv and ai pages also receive the category as Category, while the
                    // dubbing and generic pages get only Aid.
                    intent.putExtra("Aid", entity.getId());
                    intent.putExtra("Category", entity.getCategory());
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                            buttonId != ViewIds.cover_image ? "join_" + entity.getId() : "activity_" + entity.getId()));
                }else if(!TextUtils.isEmpty(entity.getCategory()) && "ai".equals(entity.getCategory())) {
                    Intent intent = new Intent(mContext, SyteVoEventDetailActivityPad.class);
                    intent.putExtra("Aid", entity.getId());
                    intent.putExtra("Category", entity.getCategory());
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                            buttonId != ViewIds.cover_image ? "join_" + entity.getId() : "activity_" + entity.getId()));
                } else if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("dubbing")) {
                    Intent intent = new Intent(mContext, ClubDubEventDetailActivityPadV2.class);
                    intent.putExtra("Aid", entity.getId());
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                            buttonId != ViewIds.cover_image ? "join_" + entity.getId() : "activity_" + entity.getId()));
                } else {
                    // For a generic entry with id "7", a tap on containerLayout or statusView
                    // sends block "activity_7" with seat "join_7", and a tap on the cover sends
                    // seat "activity_7".
                    Intent intent = new Intent(mContext, ClubEventDetailActivityPadV2.class);
                    intent.putExtra("Aid", entity.getId());
                    mContext.startActivity(intent);
                    //点击
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                            buttonId != ViewIds.cover_image ? "join_" + entity.getId() : "activity_" + entity.getId()));
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        // Exposure fires only once statusView carries an entity from bindView. Subjects are
        // reported under "topic_" plus the id and all other categories under "activity_" plus the
        // id, the same blocks that onClick uses.
        if (statusView.getTag() instanceof ClubActivityEntity) {
            ClubActivityEntity entity = (ClubActivityEntity) statusView.getTag();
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
        // The key returned here is what the subject load callback later checks with isTagMatch, so
        // a bitmap whose key no longer matches coverImage is dropped instead of drawn.
        final String key = ClubActivityItemViewHolder.bindCoverTag(coverImage, entity);
        ClubActivityItemViewHolder.resetCover(coverImage);
        // Subject entries show the title after a "#" and hand the loaded logo bitmap to
        // showBlurredBitmap. Other entries show the plain title and load the logo URL straight
        // into the cover, and an empty logo in either case falls back to setDefaultCover.
        if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) {
            titleView.setText("#" + entity.getTitle());
            if (TextUtils.isEmpty(entity.getLogo())) {
                ClubActivityItemViewHolder.setDefaultCover(coverImage);
            } else {
                // onFailure and an empty bitmap both leave the cover as resetCover left it.
                ImageLoader.loadBitmapForView(mContext, entity.getLogo(), coverImage, new ImageLoadCallback() {
                    @Override
                    public void onFailure(String imageUrl) {

                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (!(ClubActivityItemViewHolder.isTagMatch(coverImage, key)))
                            return;
                        if (!BitmapUtils.isEmptyBitmap(bitmap)) {
                            // If the view has not been measured yet, the drawing is posted to its
                            // message queue so that it runs later instead of with a zero size.
                            if (coverImage.getWidth() != 0 && coverImage.getHeight() != 0)
                                ClubActivityItemViewHolder.showBlurredBitmap(mContext, coverImage, bitmap, true, key);
                            else
                                coverImage.post(() -> ClubActivityItemViewHolder.showBlurredBitmap(mContext, coverImage, bitmap, true, key));
                        }
                    }
                }, null);
            }
        } else {
            titleView.setText(entity.getTitle());
            // Color 0 gives a transparent background. CENTER_CROP is set as the Fresco scale type,
            // and a non-empty logo then also sets FIT_CENTER as the ImageView scale type before
            // the URL is loaded.
            coverImage.setBackgroundColor(0);
            coverImage.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            if (TextUtils.isEmpty(entity.getLogo())) {
                ClubActivityItemViewHolder.setDefaultCover(coverImage);
            } else {
                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                coverImage.setImageUrl(entity.getLogo());
            }
        }
        // A missing, non-numeric or out-of-int-range count makes parseInt throw. The text is then
        // set to empty so that no count from a previous bind remains, while the view itself stays
        // visible.
        try {
            int userNum = Integer.parseInt(entity.getUsers());
            usersView.setText(mContext.getString(StringRes.users_count, TextHelper.formatWanShort(userNum)));
        } catch (Exception e) {
            usersView.setText("");
        }
        try {
            int workNum = Integer.parseInt(entity.getWorks());
            worksView.setText(mContext.getString(StringRes.works_count, TextHelper.formatWanShort(workNum)));
        } catch (Exception e) {
            worksView.setText("");
        }
        // Statuses "1" and "2" show the same label. Any status other than "-1" to "3" leaves the
        // text unchanged, so the button keeps the label from this holder's previous bind, or
        // whatever the layout set on the first bind.
        if ("-1".equals(entity.getStatus())) { //"-1": 未开始  "0":立即参加  "1":颁奖中  "2»:颁奖中  "3»:活动已结束
            statusView.setText("未开始"); //未开始
        } else if ("0".equals(entity.getStatus())) {
            statusView.setText("立即参加"); //立即参加
        } else if ("1".equals(entity.getStatus())) {
            statusView.setText("颁奖中"); //颁奖中
        } else if ("2".equals(entity.getStatus())) {
            statusView.setText("颁奖中"); //颁奖中
        } else if ("3".equals(entity.getStatus())) {
            statusView.setText("活动已结束"); //活动结束
        }
        // Only status "0" marks the button selected.
        statusView.setSelected("0".equals(entity.getStatus()));
        // The same entity is tagged on all three clickable views, because onClick reads it from
        // whichever view was tapped and onViewAttachedToWindow reads it from statusView.
        statusView.setTag(entity);
        coverImage.setTag(entity);
        containerLayout.setTag(entity);
    }

    /**
     * Sends nothing; this holder's pingbacks come from onClick and onViewAttachedToWindow.
     */
    @Override
    public void sendNonCardPingback(int position, ClubActivityEntity entity) {
    }

}
