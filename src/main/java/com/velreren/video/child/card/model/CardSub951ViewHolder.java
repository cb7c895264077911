/*
 * Shows one image from the first entry of the card's bItems. When that entry's click-event data
 * has near_expiry equal to "1", it also overlays a live countdown to the deadline from
 * CartoonPassportUtils.getLongestVipDeadline(). bindView and onViewRecycled both start with
 * resetCountdown, and bindView then calls startCountdown, whose one-second CountDownTimer feeds
 * updateCountdown, which rebuilds the children of countdownContainer on every tick. The overlay is
 * positioned and scaled from the image's measured size, so drawing waits until the image has been
 * laid out. The attach listener stops the timer on detach and rebuilds it on reattach, using the
 * image's tag and the nearExpiry flag as shared state.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log5.ListUtils;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558838, mType = 951)
public class CardSub951ViewHolder extends BaseNewViewHolder<Card> {
    /**
     * One colour is shared by the digit cells and the text labels, so the whole countdown reads as
     * one line.
     */
    private static final int textColor = Color.rgb(0x90, 0x54, 0x00);
    FrescoImageView imageView;
    LinearLayout countdownContainer;
    private CountDownTimer countDownTimer;
    /**
     * True only while the bound entry is flagged and a positive deadline exists; it gates drawing
     * in updateCountdown and restarting in onViewAttachedToWindow.
     */
    private boolean nearExpiry;
    /**
     * Holds the last value given to updateCountdown, so a redraw posted before layout draws the
     * latest time, not the time at the moment it was posted.
     */
    private long remainingMillis;

    public CardSub951ViewHolder(Context context, View rootView) {
        super(context, rootView);
        imageView = rootView.findViewById(R.id.card_sub_951_imageView);
        countdownContainer = rootView.findViewById(R.id.card_sub_951_countdownContainer);
        imageView.setOnClickListener(this::onClick);
        imageView.setOnLongClickListener(this::onLongClick);
        // The timer is tied to window attachment, so ticks never keep rebuilding views while the
        // holder is off screen.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The restart only happens when no timer exists, so two timers never run at once;
                // startCountdown re-reads the flag and the deadline, so the remaining time comes
                // from the clock again rather than resuming the old count.
                if (countDownTimer == null && nearExpiry && imageView.getTag() instanceof _B) {
                    _B cardItem = (_B) imageView.getTag();
                    resetCountdown();
                    startCountdown(cardItem);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // Nulling the field is what lets the attach handler see that a restart is
                    // needed.
                    countDownTimer = null;
                }
            }
        });
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // Resetting before anything is bound means a recycled holder never keeps the previous
        // card's timer, flag or overlay.
        resetCountdown();
        if (card != null && !ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.VISIBLE);
            _B cardItem = card.bItems.get(0);
            // The tag keeps the bound entry so the attach listener can restart the countdown later
            // without the card.
            imageView.setTag(cardItem);
            imageView.setBabelStatics(mBabelStatics);
            imageView.setImageUrl(cardItem.img);
            startCountdown(cardItem);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        resetCountdown();
    }

    @Override
    public void sendItemPingback() {
        imageView.sendPingbackIfVisible(0);
    }

    private void startCountdown(_B cardItem) {
        // Missing event data or a flag other than "1" returns early, leaving the overlay hidden as
        // resetCountdown left it.
        if (cardItem == null || cardItem.click_event == null || cardItem.click_event.data == null) {
            return;
        }
        if (!"1".equals(cardItem.click_event.data.getStringFromData("near_expiry"))) {
            return;
        }

        long deadline = CartoonPassportUtils.getLongestVipDeadline();
        // A non-positive deadline clears the flag and the overlay, and no timer is created.
        if (deadline <= 0) {
            nearExpiry = false;
            clearCountdown();
            return;
        }

        long millis = deadline - System.currentTimeMillis();
        // A deadline already in the past draws the expired label once and starts no timer.
        if (millis <= 0) {
            nearExpiry = true;
            updateCountdown(0L);
            return;
        }
        nearExpiry = true;
        updateCountdown(millis);
        // The timer counts down from the remaining millis, ticking every 1000 ms; onFinish draws
        // the expired label.
        countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateCountdown(0L);
            }
        };
        countDownTimer.start();
    }

    private void resetCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        clearCountdown();
        nearExpiry = false;
        remainingMillis = 0L;
    }

    private void updateCountdown(long millisUntilFinished) {
        // This is stored before any early return, so a posted retry always uses the newest value.
        remainingMillis = millisUntilFinished;
        if (!nearExpiry) {
            clearCountdown();
            return;
        }

        // An unmeasured image has width or height 0, so the redraw is posted to run after layout;
        // the runnable checks the size again instead of posting again, and if the image is still
        // unmeasured the next tick tries once more.
        if (!layoutCountdown()) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    if (nearExpiry && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                        updateCountdown(remainingMillis);
                    }
                }
            });
            return;
        }

        if (millisUntilFinished <= 0L) {
            showExpired();
            countdownContainer.setVisibility(View.VISIBLE);
            return;
        }

        // Example: 90061000 ms gives 90061 s, so 1 day, 3661 s left gives 1 hour, 61 s gives 1
        // minute, and 1 second.
        long totalSeconds = millisUntilFinished / 1000L;
        long days = totalSeconds / 86400L;
        long hours = (totalSeconds % 86400L) / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        showTimeLeft(days, hours, minutes, seconds);
        countdownContainer.setVisibility(View.VISIBLE);
    }

    private boolean layoutCountdown() {
        int imageWidth = imageView.getWidth();
        int imageHeight = imageView.getHeight();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return false;
        }

        // 按 332x66 设计稿比例定位
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countdownContainer.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Example: a 664x132 image gives a left margin of round(24.0) = 24 and a top margin of
        // round(33.4) = 33.
        layoutParams.leftMargin = Math.round(imageWidth * 12f / 332f);
        layoutParams.topMargin = Math.round(imageHeight * 16.7f / 66f);
        countdownContainer.setLayoutParams(layoutParams);
        return true;
    }

    private void showExpired() {
        countdownContainer.removeAllViews();
        // Taking the smaller of the two ratios keeps the text within both the width and the height
        // of the image.
        float scale = Math.min(imageView.getWidth() / 332f, imageView.getHeight() / 66f);
        addLabel("会员已到期", 14f * scale, 0);
    }

    private void showTimeLeft(long day, long hour, long minute, long second) {
        countdownContainer.removeAllViews();

        float scale = Math.min(imageView.getWidth() / 332f, imageView.getHeight() / 66f);
        // Example: at scale 2 the cells are 26x33 with a gap of 2, text is 28 px, and the label
        // gap and padding are 4 each; the max(1, ...) calls keep a tiny image from producing
        // zero-size cells.
        int cellWidth = Math.max(1, Math.round(13f * scale));
        int cellHeight = Math.max(1, Math.round(16.7f * scale));
        int cellGap = Math.round(1f * scale);
        float textSize = 14f * scale;
        int labelGap = Math.round(2f * scale);
        int padding = Math.round(2f * scale);

        // Days are written unpadded, so any number of digits appears, while hours, minutes and
        // seconds always take two cells each.
        addDigits(String.valueOf(day), textSize, cellWidth, cellHeight, cellGap, padding);
        addLabel("天", textSize, labelGap);
        drawPaddedNumber(hour, textSize, cellWidth, cellHeight, cellGap, padding);
        addLabel(":", textSize, cellGap);
        drawPaddedNumber(minute, textSize, cellWidth, cellHeight, cellGap, padding);
        addLabel(":", textSize, cellGap);
        drawPaddedNumber(second, textSize, cellWidth, cellHeight, cellGap, padding);
        addLabel("后会员到期", textSize, labelGap);
    }

    private void drawPaddedNumber(long number, float textSize, int cellWidth, int cellHeight, int cellGap, int padding) {
        // The %02d format pads a single digit, so 5 becomes "05", and each character then gets its
        // own cell.
        addDigits(String.format("%02d", number), textSize, cellWidth, cellHeight, cellGap, padding);
    }

    private void addDigits(String value, float textSize, int cellWidth, int cellHeight, int cellGap, int padding) {
        for (int i = 0; i < value.length(); i++) {
            addDigitView(String.valueOf(value.charAt(i)), textSize, cellWidth, cellHeight, cellGap, padding);
        }
    }

    private void addDigitView(String text, float textSize, int cellWidth, int cellHeight, int cellGap, int padding) {
        TextView textView = new FontTextView(mContext);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        textView.setBackgroundResource(2131233337);

        // A cell grows past the scaled minimum when the glyph width plus both paddings, or the
        // font's ascent-to-descent height, needs more room.
        int needWidth = (int) Math.ceil(textView.getPaint().measureText(text)) + padding * 2;
        int needHeight = (int) Math.ceil(textView.getPaint().getFontMetrics().descent - textView.getPaint().getFontMetrics().ascent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Math.max(cellWidth, needWidth), Math.max(cellHeight, needHeight));
        layoutParams.leftMargin = cellGap;
        layoutParams.rightMargin = cellGap;
        countdownContainer.addView(textView, layoutParams);
    }

    private void addLabel(String text, float textSize, int margin) {
        TextView textView = new FontTextView(mContext);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the left margin is set, so each label keeps its gap from the element before it.
        layoutParams.leftMargin = margin;
        countdownContainer.addView(textView, layoutParams);
    }

    private void clearCountdown() {
        // The container is hidden and emptied together, so a stale countdown is never left
        // visible.
        countdownContainer.setVisibility(View.GONE);
        countdownContainer.removeAllViews();
    }
}
