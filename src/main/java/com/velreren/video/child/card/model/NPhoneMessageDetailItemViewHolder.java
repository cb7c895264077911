/*
 * Shows one notice in a message list. Type 1 shows a fixed content block; other types show the
 * icon, title, optional image, text and time, and register the block for exposure pingbacks.
 * Tapping a message turns its click event into a synthetic card item and passes it to
 * AdClickHandler. The image is loaded through BlurImageLoadCallback, which calls
 * applyBlurBackground, and setBlurBackground then shows the bitmap and builds a blurred, rounded
 * background on a worker job. mBindGeneration, raised on each bind, is checked when the load
 * finishes and again before the background is applied, so results for an earlier message are
 * dropped.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.message.model.NoticeDetail;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.lang.ref.WeakReference;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.jobquequ.JobScheduler2;

import app.util6.TextHelper;

import app.pingback3.PingbackHelper;

import logging.Logger2;

/**
 * Registers this holder for type 1270 with layout R.layout.ws.
 */
@ViewHolder(mLayoutId = R.layout.ws, mType = 1270)
public class NPhoneMessageDetailItemViewHolder extends BaseNewViewHolder<NoticeDetail> {

    LinearLayout typeOneContent;
    FrescoImageView icon;
    LinearLayout contentView;
    TextView time;
    FontTextView title;
    FrescoImageView image;
    FontTextView content;
    // Bumped on every bind so work started for a previous message is not applied.
    private int mBindGeneration;
    public NPhoneMessageDetailItemViewHolder(Context context, View view) {
        super(context, view);
        icon = (FrescoImageView) view.findViewById(R.id.icon);
        image = (FrescoImageView) view.findViewById(R.id.image);
        typeOneContent = (LinearLayout) view.findViewById(R.id.type_one_content);
        time = (TextView) view.findViewById(R.id.time);
        title = (FontTextView) view.findViewById(R.id.title);
        content = (FontTextView) view.findViewById(R.id.content);
        contentView = (LinearLayout) view.findViewById(R.id.contentView);
        // Only the content area is clickable, so type 1 entries, which hide it, get no click
        // handling.
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.contentView) {
            // The tag is set only in the non-type-1 branch of bindView.
            NoticeDetail noticeDetail = (NoticeDetail) view.getTag();
            if (noticeDetail == null) {
                return;
            }

            // The pingback copies the page statistics with the notice's block and seat, at index
            // 1.
            BabelStatics babelStatics = PingbackHelper.cloneWithPageAndBlock(mBabelStatics, noticeDetail.getBlock(), noticeDetail.getRseat()).setIndex(1);
            _B adCardItem = new _B();
            adCardItem.click_event = noticeDetail.getClickEvent();
            // Without a click event nothing is dispatched, because the handler has no action to
            // run.
            if (noticeDetail.getClickEvent() != null) {
                // An empty Data object is filled in on the notice itself, so the handler never
                // receives a click event with null data.
                if (noticeDetail.getClickEvent().data == null) {
                    noticeDetail.getClickEvent().data = new EVENT.Data();
                }
                EventStatistics eventStatistics = new EventStatistics();
                eventStatistics.block = noticeDetail.getBlock();
                eventStatistics.rseat = noticeDetail.getRseat();
                adCardItem.click_event.eventStatistics = eventStatistics;
                // AdClickHandler reads statistics from the item's card, so a placeholder card is
                // created whose id and block come from the notice.
                Card centerCard = new Card();
                CardStatistics cardStatistics = new CardStatistics();
                cardStatistics.block = noticeDetail.getBlock();
                centerCard.statistics = cardStatistics;
                adCardItem.card = centerCard;
                centerCard.id = noticeDetail.getBlock();
                adCardItem.other = noticeDetail.getOther();
                AdClickHandler.getInstance().handleClick(mContext, adCardItem, babelStatics);
            }


        }
    }

    @Override
    protected void bindView(final NoticeDetail entity, int position) {
        super.bindView(entity, position);
        // Raised before anything else, including for type 1, so an image load still pending for
        // the previous message becomes stale.
        mBindGeneration++;
        // Type 1 uses the fixed block and hides the content area and time; any other type uses the
        // detailed layout.
        if (entity.getType() == 1) {
            typeOneContent.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        } else {
            typeOneContent.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            icon.setImageUrl(entity.getIcon());
            if (!TextHelper.isNullString(entity.getTitle())) {
                title.setVisibility(View.VISIBLE);
                title.setText(entity.getTitle());
            } else {
                title.setVisibility(View.GONE);
            }

            if (!TextHelper.isNullString(entity.getImage())) {
                image.setVisibility(View.VISIBLE);
                // The previous message's bitmap and blurred background are cleared and FIT_CENTER
                // is set on both the Fresco and the ImageView side before the new load, so an old
                // image is not shown while the new one loads.
                image.setImageBitmap(null);
                image.setBackground(null);
                image.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Logger2.info("NPhoneMessageDetailItemViewHolder",
                        "bindView: msg_img start loadBlurBackground, url=" + entity.getImage());
                // The callback is given the current generation. For example, if the holder is
                // bound at generation 5 and rebound to generation 6 before the bitmap arrives,
                // applyBlurBackground sees 6 != 5 and drops the result.
                ImageLoader.loadBitmapForView(mContext, entity.getImage(), image, new BlurImageLoadCallback(this, mBindGeneration), null);


            } else {
                image.setVisibility(View.GONE);
            }
            content.setText(entity.getContent());
            time.setText(entity.getTime());
            contentView.setTag(entity);
            // An exposure pingback is sent on each bind of a non-type-1 entry.
            PingbackHelper.sendBlock(mBabelStatics, entity.getBlock());
        }

    }

    /**
     * 设置模糊背景图片
     *
     * @param viewContext 视图上下文
     * @param imageView 图片视图
     * @param imageBitmap 图片位图
     */
    private void setBlurBackground(final Context viewContext, final FrescoImageView imageView,
                          final Bitmap imageBitmap) {
        // Weak references keep the background job from holding the view, context or holder alive
        // after they are discarded; each one is checked for null before use.
        final WeakReference<FrescoImageView> imageViewRef = new WeakReference<>(imageView);
        final WeakReference<Context> contextRef = new WeakReference<>(viewContext);
        final WeakReference<NPhoneMessageDetailItemViewHolder> holderRef = new WeakReference<>(this);
        // Recorded when the blur starts and checked again on the main thread, since the holder can
        // be rebound while the worker runs.
        final int generation = mBindGeneration;
        //设置前景背景
        imageView.setImageBitmap(imageBitmap);
        JobScheduler2.submit(() -> {
            FrescoImageView backgroundImageView = imageViewRef.get();
            Context ctx = contextRef.get();
            if (backgroundImageView == null || ctx == null || BitmapUtils.isEmptyBitmap(imageBitmap)) {
                Logger2.info("NPhoneMessageDetailItemViewHolder", "setImageWithBlurBackground: view or context is null or bitmap is empty");
                return;
            }

            Bitmap workBitmap = imageBitmap;
            int viewWidth = backgroundImageView.getWidth();
            int viewHeight = backgroundImageView.getHeight();
            // The bitmap is resized to the view's size before blurring when the view has one; an
            // unmeasured view blurs the full bitmap.
            if (viewWidth > 0 && viewHeight > 0) {
                workBitmap = BitmapUtils.resizeBitmap(imageBitmap, viewWidth, viewHeight, false);
            }
            if (BitmapUtils.isEmptyBitmap(workBitmap)) {
                Logger2.info("NPhoneMessageDetailItemViewHolder", "setImageWithBlurBackground: workBitmap is empty after resize");
                return;
            }

            try {
                // Blurs the resized bitmap with the fixed parameters shown. An empty result ends
                // the job and leaves the background cleared.
                Bitmap blurBitmap = BitmapUtils.scaleAndBlur(workBitmap, 0.2f, 22f, false);
                if (BitmapUtils.isEmptyBitmap(blurBitmap)) {
                    Logger2.info("NPhoneMessageDetailItemViewHolder", "setImageWithBlurBackground: blurBitmap is empty");
                    return;
                }

                // Rounds all corners by the dimens_24 radius. If rounding yields an empty bitmap,
                // the unrounded blur is used instead.
                int corner = ctx.getResources().getDimensionPixelOffset(R.dimen.dimens_24);
                Bitmap rounded = ImageLoader.roundAllCorners(blurBitmap, corner);
                if (BitmapUtils.isEmptyBitmap(rounded)) {
                    rounded = blurBitmap;
                }

                final BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), rounded);
                Logger2.info("NPhoneMessageDetailItemViewHolder", "setImageWithBlurBackground: blur background created");
                // The drawable is built on the worker, but view changes have to happen on the main
                // thread.
                ImageLoader.runOnMainThread(() -> {
                    FrescoImageView latestImageView = imageViewRef.get();
                    Context latestContext = contextRef.get();
                    if (latestImageView == null || latestContext == null) {
                        return;
                    }
                    NPhoneMessageDetailItemViewHolder latestHolder = holderRef.get();
                    // A holder that has been rebound since the blur started does not apply the
                    // background, so a recycled row never shows another message's blur.
                    if (latestHolder == null || latestHolder.mBindGeneration != generation) {
                        return;
                    }

                    latestImageView.setBackgroundImageDrawable(drawable);
                    Logger2.info("NPhoneMessageDetailItemViewHolder", "setImageWithBlurBackground: setBackgroundImageBase success");
                });
            } catch (Exception e) {
                // Any exception thrown during the blur is caught and logged, and the image keeps
                // its cleared background.
                Logger2.warn("NPhoneMessageDetailItemViewHolder", "setImageWithBlurBackground error: " + e.getMessage());
            }
        }, "nphone_msg_blur");
    }

    // Lets the image load callback start the blur for this holder
    static void applyBlurBackground(NPhoneMessageDetailItemViewHolder holder, int generation, Context context,
                                    FrescoImageView imageView, Bitmap imageBitmap) {
        // The first generation check, made when the load completes. Matching results start the
        // blur; stale ones are ignored.
        if (holder.mBindGeneration == generation) {
            holder.setBlurBackground(context, imageView, imageBitmap);
        }
    }

}
