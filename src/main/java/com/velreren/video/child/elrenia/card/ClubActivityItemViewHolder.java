/*
 * Binds a club topic or activity entity into a list card: a full-width 16:9 cover, title, user and
 * work counts, and a status badge, and sends clicks to a detail screen chosen by category while
 * firing pingbacks. Topic covers load as bitmaps. Each is shown unchanged first, then replaced by
 * a blurred, rounded copy built on a background job. Other categories hand the logo URL straight
 * to the Fresco view. At bind time a string key built from id, category and logo is stored in a
 * tag slot on the cover view, and every asynchronous step compares it before touching the view, so
 * a recycled holder does not show an earlier entity's cover. bindView stores the entity on each
 * clickable view, and onClick reads it back from there.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2;
import com.velreren.video.child.elrenia.entities.ClubActivityEntity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.pingback.BabelStatics;

import java.lang.ref.WeakReference;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.jobquequ.JobScheduler2;

import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;

import app.pingback3.PingbackHelper;

import ad.click.AdClickHandler;

/**
 * The annotation ties this holder to the club_activity_item_layout layout and view type 1207.
 */
@ViewHolder(mLayout = "club_activity_item_layout", mType = 1207)
public class ClubActivityItemViewHolder extends BaseNewViewHolder<ClubActivityEntity> {

    /**
     * Resized on every bind to the portrait screen width at 16:9, and carries the cover tag key
     * that async loads are checked against.
     */
    FrescoImageView coverImage;

    TextView titleText;

    TextView usersText;

    TextView worksText;

    FrescoImageView statusImage;

    /**
     * Clicks on this view are the only ones treated as the join button when onClick builds the
     * pingback rseat.
     */
    RelativeLayout joinLayout;

    RelativeLayout cardLayout;

    // tag slot on the cover view holding the key of the entity it is bound to
    private static final int TAG_KEY = t10.ViewIds.cover_image;

    public ClubActivityItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        coverImage = root.findViewById(t10.ViewIds.cover_image);
        titleText = root.findViewById(t10.ViewIds.title_text);
        usersText = root.findViewById(t10.ViewIds.users_text);
        worksText = root.findViewById(t10.ViewIds.works_text);
        statusImage = root.findViewById(t10.ViewIds.status_view);
        joinLayout = root.findViewById(t10.ViewIds.join_layout);
        cardLayout = root.findViewById(t10.ViewIds.detail_layout);

        // All three listeners go to the same onClick, which finds its entity through the view tag
        // set in bindView.
        statusImage.setOnClickListener(this::onClick);
        joinLayout.setOnClickListener(this::onClick);
        cardLayout.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id join_layout counts as the join button. Per branch, that button sends
        // "topic_"/"activity_" plus the id as rseat, while every other clickable view sends
        // "join_" plus the id.
        boolean isJoinBtn = false;
        String actNo = "join_";
        if (v.getId() == t10.ViewIds.join_layout) {
            isJoinBtn = true;
        }
        // A view that has not been bound yet has no entity tag, so its click does nothing.
        if (v.getTag() instanceof ClubActivityEntity) {
            final ClubActivityEntity entity = (ClubActivityEntity) v.getTag();
            if (entity == null) return;
            // Topics open ClubSubjectActivity with id and title. Block "topic_" plus id: for id
            // 42, the join button sends rseat topic_42 and the other views send join_42.
            if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) { //话题
                Intent intent = new Intent(mContext, ClubSubjectActivity.class);
                intent.putExtra("subject_id", entity.getId());
                intent.putExtra("subject_title", entity.getTitle());
                mContext.startActivity(intent);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "topic_" + entity.getId(),
                                isJoinBtn ? "topic_" + entity.getId() : actNo + entity.getId()));
            } else if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("cocos")) {
                // The "cocos" category starts no activity. It wraps the entity's click event in a
                // new _B item and passes it to AdClickHandler with click type 1. With no click
                // event, nothing happens and no pingback is sent.
                BabelStatics statics = PingbackHelper.cloneWithBlock(mBabelStatics, entity.getBlock(), entity.getRseat())
                        .setClickType(1);
                if (entity.getClickEvent() != null) {
                    _B item = new _B();
                    item.click_event = entity.getClickEvent();
                    // The item refers to the entity's own click event object, so the empty
                    // EVENT.Data filled in here stays on the entity for later clicks.
                    if (entity.getClickEvent().data == null) {
                        item.click_event.data = new EVENT.Data();
                    }
                    // Block and rseat go into both the event statistics and the card statistics,
                    // and the card id reuses the block.
                    EventStatistics eventStatistics = new EventStatistics();
                    eventStatistics.block = entity.getBlock();
                    eventStatistics.rseat = entity.getRseat();
                    item.click_event.eventStatistics = eventStatistics;
                    Card card = new Card();
                    CardStatistics statistics = new CardStatistics();
                    statistics.block = entity.getBlock();
                    card.statistics = statistics;
                    card.id = entity.getBlock();
                    item.card = card;
                    item.other = entity.getOther();
                    AdClickHandler.getInstance().handleClick(mContext, item, statics);
                }
            } else if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("dubbing")) {  //活动-配音
                // Dubbing, ktv and ai each open their own detail screen, passing the id as "Aid"
                // and the category as "Category".
                Intent intent = new Intent(mContext, ClubDubEventDetailActivityV2.class);
                intent.putExtra("Aid", entity.getId());
                if (entity.getCategory() != null) {
                    intent.putExtra("Category", entity.getCategory());
                }
                mContext.startActivity(intent);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                                isJoinBtn ? "activity_" + entity.getId() : actNo + entity.getId()));
            } else if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("ktv")) {  //活动-ktv
                Intent intent = new Intent(mContext, KtvEventDetailActivity.class);
                intent.putExtra("Aid", entity.getId());
                intent.putExtra("Category", entity.getCategory());
                mContext.startActivity(intent);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                                isJoinBtn ? "activity_" + entity.getId() : actNo + entity.getId()));
            } else if (!TextUtils.isEmpty(entity.getCategory()) && "ai".equals(entity.getCategory())) {  //活动-ai
                Intent intent = new Intent(mContext, SyteVoEventDetailActivity.class);
                intent.putExtra("Aid", entity.getId());
                intent.putExtra("Category", entity.getCategory());
                mContext.startActivity(intent);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                                isJoinBtn ? "activity_" + entity.getId() : actNo + entity.getId()));
            } else { //活动
                // Any other category, including null or empty, opens the generic event detail
                // screen. The "Category" extra is added only when the category is non-null.
                Intent intent = new Intent(mContext, ClubEventDetailActivityV2.class);
                intent.putExtra("Aid", entity.getId());
                if (entity.getCategory() != null) {
                    intent.putExtra("Category", entity.getCategory());
                }
                mContext.startActivity(intent);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithBlock(mBabelStatics, "activity_" + entity.getId(),
                                isJoinBtn ? "activity_" + entity.getId() : actNo + entity.getId()));
            }
        }
    }

    @Override
    public void bindView(ClubActivityEntity entity, int pos) {
        ViewGroup.LayoutParams vParams = coverImage.getLayoutParams();
        vParams.width = ScreenUtils.getInstance().getPortraitWidth();
        // Example: a width of 1080 divided by 16/9f gives 607.5, which the int cast truncates to
        // 607.
        vParams.height = (int) (vParams.width / (16 / 9f));
        coverImage.setLayoutParams(vParams);
        // The key is stored before the reset and the load, so callbacks still running for an
        // earlier entity fail the tag check and are dropped.
        final String coverTagKey = bindCoverTag(coverImage, entity);
        // Clears whatever the recycled view showed and puts up the default drawable while the new
        // cover loads.
        resetCover(coverImage);

        if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) {  //话题
            // Topic titles get a "#" prefix, and their cover goes through the bitmap path that
            // ends in a blurred image.
            titleText.setText("#" + entity.getTitle());
            if (TextUtils.isEmpty(entity.getLogo())) {
                setDefaultCover(coverImage);
            } else {
                // The callback keeps this holder and the key, so it can check on success that the
                // view still belongs to the same entity.
                loadCoverImage(mContext,
                               entity.getLogo(),
                               coverImage,
                               coverTagKey,
                               new ClubActivityItemViewHolder.CoverLoadCallback(this, coverTagKey));
            }
        } else {
            titleText.setText(entity.getTitle());
            // Non-topic covers skip the blur. Fresco loads the URL directly onto a transparent
            // background.
            coverImage.setBackgroundColor(Color.TRANSPARENT);
            coverImage.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            if (TextUtils.isEmpty(entity.getLogo())) {
                setDefaultCover(coverImage);
            } else {
                // The ImageView scale type is FIT_CENTER, while the image hierarchy keeps the
                // CENTER_CROP set just above.
                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                coverImage.setImageUrl(entity.getLogo());
            }
        }

        // Visibility is reset on each bind because a recycled holder may have hidden this view. A
        // null, empty or non-numeric count makes parseInt throw, and the view is hidden.
        usersText.setVisibility(View.VISIBLE);
        try {
            int num1 = Integer.parseInt(entity.getUsers());
            usersText.setText(mContext.getString(t10.StringRes.users_count, StringUtils.formatWanShortWithSuffix(num1)));
        } catch (Exception e) {
            usersText.setVisibility(View.GONE);
        }
        worksText.setVisibility(View.VISIBLE);
        try {
            int num1 = Integer.parseInt(entity.getWorks());
            // The comma prefix lets the works text read as a continuation of the users text, for
            // example users then ",12 works" in the formatted string.
            worksText.setText(
                    "," + mContext.getString(t10.StringRes.works_count, StringUtils.formatWanShortWithSuffix(num1)));
        } catch (Exception e) {
            worksText.setVisibility(View.GONE);
        }
        // Statuses 1 and 2 share an image. Any other status clears the image.
        if ("0".equals(entity.getStatus())) {
            statusImage.loadImageResource(t10.DrawableRes.status_join);
        } else if ("1".equals(entity.getStatus())) {
            statusImage.loadImageResource(t10.DrawableRes.status_awarding);
        } else if ("2".equals(entity.getStatus())) {
            statusImage.loadImageResource(t10.DrawableRes.status_awarding);
        } else if ("3".equals(entity.getStatus())) {
            statusImage.loadImageResource(t10.DrawableRes.status_ended);
        } else {
            // Clearing the image keeps a recycled holder from showing the previous entity's badge.
            statusImage.setImageDrawable(null);
        }

        // The tags are set last. onClick depends on them to find the entity and ignores views
        // without one.
        statusImage.setTag(entity);
        joinLayout.setTag(entity);
        cardLayout.setTag(entity);
    }

    // --- 样式实现：封面背景应用磨砂 ---

    static void resetCover(FrescoImageView imageView) {
        // A null view is ignored. Otherwise the bitmap and background are cleared before the
        // default drawable is shown.
        if (imageView == null) {
            return;
        }
        imageView.setImageBitmap(null);
        imageView.setBackground(null);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        setDefaultCover(imageView);
    }

    /**
     * Shows the bundled default drawable, center-cropped in both the Fresco hierarchy and the
     * ImageView scale type. Used for an empty logo and as the placeholder after a reset.
     */
    static void setDefaultCover(FrescoImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.loadImageResource(R.drawable.w);
    }

    static void loadCoverImage(Context context,
                               String coverUrl,
                               FrescoImageView imageView,
                               String coverTagKey,
                               ImageLoadCallback callback) {
        // Before layout the view has no size, so the load is posted until after layout. The key is
        // checked again at that point because the holder may have been rebound in the meantime.
        if (imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            imageView.post(() -> {
                if (!isTagMatch(imageView, coverTagKey)) {
                    return;
                }
                ImageLoader.loadBitmapForView(context, coverUrl, imageView, callback, null);
            });
            return;
        }
        ImageLoader.loadBitmapForView(context, coverUrl, imageView, callback, null);
    }

    /**
     * Once the key is removed, isTagMatch fails for every non-null key, so later callbacks for
     * this view leave it untouched.
     */
    static void clearCoverTag(FrescoImageView imageView) {
        if (imageView != null) {
            imageView.setTag(TAG_KEY, null);
        }
    }

    /**
     * A null key always matches and a null view never does. Otherwise the tag must be a String
     * equal to the key: a view bound to "7|subject|a" rejects a callback carrying "5|subject|b".
     */
    static boolean isTagMatch(FrescoImageView imageView, String coverTagKey) {
        if (coverTagKey == null) {
            return true;
        }
        if (imageView == null) {
            return false;
        }
        Object tag = imageView.getTag(TAG_KEY);
        return tag instanceof String && TextUtils.equals((String) tag, coverTagKey);
    }

    /**
     * Bridges the loader's result back to the holder. It drops bitmaps whose key no longer
     * matches, and empty bitmaps, before starting the blur.
     */
    private static class CoverLoadCallback implements ImageLoadCallback {

        final ClubActivityItemViewHolder holder;

        final String key;

        CoverLoadCallback(ClubActivityItemViewHolder holder, String key) {
            this.holder = holder;
            this.key = key;
        }

        /**
         * On failure the default drawable placed by resetCover stays visible.
         */
        @Override
        public void onFailure(String srcUrl) {

        }

        @Override
        public void onSuccess(String srcUrl, Bitmap m) {
            if (!isTagMatch(holder.coverImage, key) || BitmapUtils.isEmptyBitmap(m)) {
                return;
            }
            // A zero-sized view is handled after layout, so the blur step can resize the bitmap to
            // the view's real dimensions.
            if (holder.coverImage.getWidth() == 0 || holder.coverImage.getHeight() == 0) {
                holder.coverImage.post(() -> showBlurredBitmap(holder.mContext,
                                                               holder.coverImage,
                                                               m,
                                                               false,
                                                               key));
            } else {
                showBlurredBitmap(holder.mContext,
                                  holder.coverImage,
                                  m,
                                  false,
                                  key);
            }
        }
    }

    /**
     * Returns the key even when the view is null, so callers always have something to compare
     * against.
     */
    static String bindCoverTag(FrescoImageView imageView, ClubActivityEntity entity) {
        String key = buildTagKey(entity);
        if (imageView != null) {
            imageView.setTag(TAG_KEY, key);
        }
        return key;
    }

    private static String buildTagKey(ClubActivityEntity entity) {
        if (entity == null) {
            return "";
        }
        // Null fields are concatenated as the text "null": id 42, category subject and no logo
        // give "42|subject|null".
        return entity.getId() + "|" + entity.getCategory() + "|" + entity.getLogo();
    }

    public static void showBlurredBitmap(final Context context,
                                          final FrescoImageView targetView,
                                          final Bitmap m, boolean isOval,
                                          final String coverTagKey) {
        // Weak references keep the background job from holding the view or context alive. If
        // either has been collected, the job does nothing.
        final WeakReference<FrescoImageView> weakReferenceView = new WeakReference<>(targetView);
        final WeakReference<Context> weakReferenceContext = new WeakReference<>(context);

        if (!isTagMatch(targetView, coverTagKey)) {
            return;
        }
        // The original bitmap is shown at once, fit-centered, so the cover is visible while the
        // blur runs.
        targetView.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        targetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        targetView.setImageBitmap(m);//先显示原图
        // Resizing, blurring and corner shaping run off the main thread as a job named
        // "club_setImageData".
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                FrescoImageView img = weakReferenceView.get();
                Context context = weakReferenceContext.get();
                // Checked again after the thread hop, because the view may have been rebound to
                // another entity in the meantime.
                if (img == null || context == null || !isTagMatch(img, coverTagKey) || BitmapUtils.isEmptyBitmap(m)) {
                    return;
                }

                Bitmap targetMap = m;
                // The bitmap is resized to the view's current size only when that size is known.
                // Otherwise the original bitmap is blurred.
                if(img.getWidth() > 0 && img.getHeight() > 0){
                    targetMap = BitmapUtils.resizeBitmap(m, img.getWidth(), img.getHeight(), false);
                }

                if (!BitmapUtils.isEmptyBitmap(targetMap)) {
                    try {
                        final Bitmap blurBitmap = BitmapUtils.scaleAndBlur(targetMap, 0.2f, 22f, false);
                        if(!BitmapUtils.isEmptyBitmap(blurBitmap)) {
                            Bitmap targetBitmap = null;
                            // isOval selects a circular crop. Otherwise all corners are rounded
                            // with a radius read from a dimension resource. Both calls in this
                            // holder pass false.
                            if (isOval) {
                                int radius = context.getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerY1);
                                targetBitmap = ImageLoader.toCircleBitmap(blurBitmap);
                            } else {
                                int radius = context.getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerY1);
                                targetBitmap = ImageLoader.roundAllCorners(blurBitmap, radius);
                            }
                            // If shaping yields an empty bitmap, the unshaped blurred bitmap is
                            // used.
                            if (BitmapUtils.isEmptyBitmap(targetBitmap)) {
                                targetBitmap = blurBitmap;
                            }
                            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), targetBitmap);

                            // The drawable is applied on the main thread, after one more key
                            // check, since the holder can be rebound while the job is queued.
                            ImageLoader.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    FrescoImageView callbackView = weakReferenceView.get();
                                    Context callbackContext = weakReferenceContext.get();
                                    if (callbackView == null || callbackContext == null || !isTagMatch(callbackView, coverTagKey)) {
                                        return;
                                    }
                                    callbackView.setImageDrawable(drawable);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception is only printed, and the cover keeps the unblurred
                        // original shown earlier.
                        e.printStackTrace();
                    }
                }
            }
        }, "club_setImageData");
    }


    @Override
    public void sendNonCardPingback(int pos, ClubActivityEntity entity) {
        // The impression block uses the same "topic_" or "activity_" plus id form as the click
        // pingbacks, so impressions and clicks share a block name.
        if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) { // 话题
            PingbackHelper.sendBlock(mBabelStatics, "topic_" + entity.getId());
        } else { //活动
            PingbackHelper.sendBlock(mBabelStatics, "activity_" + entity.getId());
        }
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class. No cover load or blur job is cancelled here.
        super.onDestroy();
    }
}
