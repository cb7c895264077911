/*
 * Shows a card's items as a horizontal row of HomeClubWorkView children inside a LinearLayout,
 * sized from the container's measured height, over an optional background image with rounded,
 * center-cropped corners. bindView stores the card, restores the default background and clears the
 * old children. It then adds the items at once if the container already has a measured height;
 * otherwise a one-shot pre-draw listener adds them once the height is known. The boundCard,
 * itemsAdded and layoutReady fields are shared by bind, the listener and recycle, and
 * onViewRecycled removes the listener and clears them so the next bind starts fresh.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.view.HomeClubWorkView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558757, mType = 660)
public class CardSub660ViewHolder extends BaseNewViewHolder<Card> {

    LinearLayout container;
    /**
     * The card of the latest bind. The pre-draw listener adds this card's items, and the image
     * callback compares against it to drop bitmaps that arrive for an earlier card.
     */
    private Card boundCard;
    /**
     * Guards addItems so a bind adds its children once, whichever of bindView and the pre-draw
     * listener gets there first; bindView and onViewRecycled reset it.
     */
    private boolean itemsAdded = false;
    /**
     * Set once a measured height has been seen; only the pre-draw listener reads it, so the
     * listener acts only on its first measured pass.
     */
    private boolean layoutReady = false;
    /**
     * Non-null while a listener is registered; the listener, bindView and onViewRecycled all treat
     * null as none registered.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * The layout's own background, captured once so that each bind can restore it before any new
     * image loads.
     */
    private Drawable defaultBackground;

    public CardSub660ViewHolder(Context context, View itemView) {
        super(context, itemView);

        container = itemView.findViewById(R.id.linear_inside_scroll_view);
        defaultBackground = container.getBackground();
        setupLayout(itemView);
    }

    /**
     * Sets the container width to fit every item: each item's width plus one margin per item, plus
     * the container's horizontal padding. For example, itemHeight 200 gives itemWidth 144; with 3
     * items, a 10 px margin and 16 px padding on each side, the width is 3*144 + 3*10 + 32 = 494.
     */
    private void updateContainerWidth(Card card, int itemHeight) {
        if (card == null || card.bItems == null || card.bItems.isEmpty()) {
            // 当卡片数据为空时，重置容器宽度为自适应
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                container.setLayoutParams(layoutParams);
            }
            return;
        }

        int cardCount = card.bItems.size();
        int itemWidth = computeItemWidth(itemHeight);
        int margin = AppContext.getContext().getResources().getDimensionPixelSize(2131165465);

        int totalWidth = itemWidth * cardCount + margin * cardCount;
        totalWidth += container.getPaddingLeft();
        totalWidth += container.getPaddingRight();

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Layout params are reassigned only when the width actually changes.
        if (layoutParams.width != totalWidth) {
            layoutParams.width = totalWidth;
            container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the container's top margin from dimension resources: on large screens the sum of two of
     * them, elsewhere a single one. It is called from the constructor.
     */
    private void updateMargins() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        if (DeviceUtils2.isLargeScreen()) {
            int bottomMargin = AppContext.getContext().getResources().getDimensionPixelSize(2131166203);
            int extraMargin = AppContext.getContext().getResources().getDimensionPixelSize(2131166201);
            layoutParams.topMargin = bottomMargin + extraMargin;
        } else {
            layoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelSize(2131165773);
        }
    }

    /**
     * Builds one HomeClubWorkView per item, all with the same height, after sizing the container
     * for them. It does nothing for a null card or list, or when this bind has already added its
     * children.
     */
    private void addItems(Card card) {
        if (itemsAdded || card == null || card.bItems == null) {
            return;
        }

        // Set before the views are built, so whichever of bindView and the pre-draw listener runs
        // second finds it true and skips.
        itemsAdded = true;

        int itemHeight = computeItemHeight();
        updateContainerWidth(card, itemHeight);

        for (int i = 0; i < card.bItems.size(); i++) {
            HomeClubWorkView clubWorkView = new HomeClubWorkView(mContext);
            container.addView(clubWorkView);
            clubWorkView.bindItem(card.bItems.get(i), itemHeight);

            // The item goes into the view tag, and clicks and long clicks are forwarded to the
            // holder's own handlers with this view.
            clubWorkView.setTag(card.bItems.get(i));
            clubWorkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardSub660ViewHolder.this.onClick(view);
                }
            });
            clubWorkView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return CardSub660ViewHolder.this.onLongClick(view);
                }
            });
        }
    }

    /**
     * The width is 72% of the height, truncated: a height of 200 gives 144, and 155 gives 111.
     */
    private int computeItemWidth(int itemHeight) {
        int itemWidth = (int) ((float) itemHeight * 0.72f);

        return itemWidth;
    }

    /**
     * Item height is the container's measured height less twice a dimension offset. Before
     * measurement it falls back to twice ScreenUtils' card height less the same amount; for
     * example, card height 300 and offset 20 give 600 - 40 = 560.
     */
    private int computeItemHeight() {
        int containerHeight = container.getMeasuredHeight();

        if (containerHeight > 0) {
            return containerHeight - AppContext.getContext().getResources().getDimensionPixelOffset(2131165499) * 2;
        }

        return ScreenUtils.getInstance().getCardHeight() * 2
                - AppContext.getContext().getResources().getDimensionPixelOffset(2131165499) * 2;
    }

    private void setupLayout(View itemView) {
        updateMargins();
        registerPreDrawListener();
    }

    /**
     * Registers a pre-draw listener on the container's tree observer. On the first pass where the
     * container has a height, it adds the bound card's items and then removes itself. Returning
     * true lets every frame draw.
     */
    private void registerPreDrawListener() {
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 检查容器是否已经测量完成
                if (container.getMeasuredHeight() > 0 && !layoutReady) {
                    layoutReady = true;

                    // 如果还没有添加item，立即添加
                    if (boundCard != null && !itemsAdded) {
                        addItems(boundCard);
                    }

                    // 只移除一次监听器
                    if (container.getViewTreeObserver().isAlive()) {
                        container.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Clearing the field tells bindView that it must register a new listener
                        // for a later bind that happens before measurement.
                        preDrawListener = null;
                    }
                }
                return true;
            }
        };

        container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Restores the default background and starts an async load when the card has a background_img
     * URL. It then clears the old children and adds the new ones either now or after measurement.
     */
    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        boundCard = card;

        container.setBackground(defaultBackground);
        String backgroundUrl = card.getOtherStr("background_img", "");
        if (!TextHelper.isNullString(backgroundUrl)) {
            ImageLoader.loadBitmapDefault(this.mContext, backgroundUrl, new ImageLoadCallback() {
                @Override
                public void onFailure(String s) {
                }

                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    // Rebinding replaces boundCard, so a bitmap that arrives for an earlier card
                    // is dropped instead of overwriting the current background. A dimension offset
                    // serves as the corner radius.
                    if (boundCard == card) {
                        container.setBackground(new RoundedBitmapDrawable(bitmap, mContext.getResources().getDimensionPixelOffset(2131165773)));
                    }
                }
            });
        }

        // Clearing the children and the flag first lets addItems rebuild the row for the new card.
        container.removeAllViews();
        itemsAdded = false;

        // 检查容器是否已经测量完成
        if (container.getMeasuredHeight() > 0) {
            layoutReady = true;
            addItems(card);
        } else {
            // 容器还没测量完成，重新注册监听器
            if (preDrawListener == null) {
                registerPreDrawListener();
            }
        }
    }

    /**
     * Removes any pending listener while the observer is alive and clears the bind state; a later
     * bind registers a listener again if the container is not yet measured.
     */
    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();

        // 清理资源
        if (preDrawListener != null && container.getViewTreeObserver().isAlive()) {
            container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }

        boundCard = null;
        itemsAdded = false;
        layoutReady = false;
    }

    /**
     * Draws a bitmap scaled to cover its bounds, centered and cropped, with the output clipped to
     * a rounded rectangle of the given radius.
     */
    private static class RoundedBitmapDrawable extends Drawable {

        private final Bitmap bitmap;
        private final float radius;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final RectF dstRect = new RectF();
        private final RectF srcRect = new RectF();
        private final Path clipPath = new Path();

        RoundedBitmapDrawable(Bitmap bitmap, float radius) {
            this.bitmap = bitmap;
            this.radius = radius;
        }

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing for a missing or recycled bitmap, empty bounds or a zero-size bitmap,
            // so the scale below never divides by zero.
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                return;
            }

            Rect bounds = getBounds();
            if (bounds.isEmpty() || this.bitmap.getWidth() <= 0 || this.bitmap.getHeight() <= 0) {
                return;
            }

            float scaleX = (float) bounds.width() / (float) this.bitmap.getWidth();
            float scaleY = (float) bounds.height() / (float) this.bitmap.getHeight();
            // Taking the larger scale makes the bitmap cover both sides. Bounds of 300x100 and a
            // 150x150 bitmap give scales 2 and 0.67, so the scale is 2: a 300x300 image at left 0
            // and top -100, clipped to the middle 100 rows.
            float scale = Math.max(scaleX, scaleY);
            float scaledWidth = this.bitmap.getWidth() * scale;
            float scaledHeight = this.bitmap.getHeight() * scale;
            float left = bounds.left + (bounds.width() - scaledWidth) / 2f;
            float top = bounds.top + (bounds.height() - scaledHeight) / 2f;

            this.dstRect.set(left, top, left + scaledWidth, top + scaledHeight);
            // srcRect holds the bounds for the clip path, not a source area; drawBitmap gets null
            // as its source, so the whole bitmap is drawn into dstRect.
            this.srcRect.set(bounds);

            this.clipPath.reset();
            this.clipPath.addRoundRect(this.srcRect, this.radius, this.radius, Path.Direction.CW);

            // Saving and restoring the canvas limits the clip to this draw.
            int checkpoint = canvas.save();
            canvas.clipPath(this.clipPath);
            canvas.drawBitmap(this.bitmap, null, this.dstRect, this.paint);
            canvas.restoreToCount(checkpoint);
        }

        @Override
        public void setAlpha(int alpha) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave some pixels uncovered.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            // -1 means no intrinsic size, so the drawable fills whatever bounds the container
            // gives it.
            return -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return -1;
        }

        @Override
        public int getMinimumWidth() {
            return 0;
        }

        @Override
        public int getMinimumHeight() {
            return 0;
        }
    }
}
