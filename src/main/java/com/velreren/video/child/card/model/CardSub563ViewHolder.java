/*
 * Renders a card from its first item as a main game image with an optional club post image and an
 * optional "ip" image, all sized from the screen row height when the holder is built. When the
 * item's "animation" value is "1", an attach-state listener is registered once per holder.
 * Attaching to the window starts a Handler loop that pulses and then bounces the image container
 * and reschedules itself on each tick. Detaching or onDestroy clears pending messages and cancels
 * the running animations. Clicking the main image passes the item's card_name to
 * WebBridge.evaluateJs before the base click handling runs.
 */
package com.velreren.video.child.card.model;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.webbridge.WebBridge;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558706, mType = 563)
public class CardSub563ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView mainImage;
    FrescoImageView clubPostImage;
    RelativeLayout imageContainer;
    FrescoImageView ipImage;
    private final int refreshWhat = 10;
    /**
     * Seconds to wait after each animation finishes, indexed by the animation_time value modulo
     * the array length.
     */
    private int[] delayOptions = {1, 2, 3};
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                startPulseOn(imageContainer);
                // Next pulse after 1-3 s (from animation_time, else random) plus the animation length
                int timeTmp = TextHelper.toInt(animationTime, (int) (Math.random() * 2 + 1) % delayOptions.length);
                // 3100 ms equals the 600 ms pulse plus the 2500 ms bounce, so the wait starts
                // after the bounce ends. Example: animation_time "5" gives 5 % 3 = 2, so
                // delayOptions[2] = 3 and the next tick comes 6100 ms later. Math.abs keeps a
                // negative parsed value from producing a negative index.
                refreshHandler.sendEmptyMessageDelayed(refreshWhat, delayOptions[Math.abs(timeTmp) % delayOptions.length] * 1000 + 3100);
            }
            return false;
        }

    });
    /**
     * Overwritten on every bind and read by the loop on each tick, so a rebind changes the next
     * delay without restarting the loop.
     */
    private String animationTime;
    /**
     * These are replaced on each pulse and kept only so that detaching can cancel the ones
     * currently running.
     */
    private AnimatorSet pulseSet;
    private AnimatorSet bounceSet;
    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The first pulse comes 1 to 2 s after the view appears, and every later tick is
            // scheduled by the Handler callback itself.
            refreshHandler.sendEmptyMessageDelayed(refreshWhat, (long) ((Math.random() + 1) * 1000));
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Removing every message ends the self-rescheduling loop, and cancelling stops a scale
            // animation halfway through.
            refreshHandler.removeCallbacksAndMessages(null);
            if (pulseSet != null && bounceSet != null) {
                pulseSet.cancel();
                bounceSet.cancel();
            }
        }
    };
    /**
     * Stops a recycled holder from adding the same listener again on each bind. It is reset only
     * in onDestroy.
     */
    private boolean listenerAttached;

    public CardSub563ViewHolder(Context cxt, View rootView) {
        super(cxt, rootView);
        mainImage = (FrescoImageView) rootView.findViewById(2131364851);
        ipImage = (FrescoImageView) rootView.findViewById(2131364835);
        clubPostImage = (FrescoImageView) rootView.findViewById(2131364787);
        imageContainer = (RelativeLayout) rootView.findViewById(2131367791);
        mainImage.setOnClickListener(this::onClick);
        adjustLayoutSize();
    }

    private void adjustLayoutSize() {
        // The card spans two rows minus a dimension offset and has a 1.25 width ratio. Example: a
        // 300 px row and a 40 px offset give 560 px high and 700 px wide.
        int height = ScreenUtils.getInstance().getRowHeight() * 2 - mContext.getResources().getDimensionPixelOffset(2131165477);
        int width = (int) (height * 1.25f);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = height;
        params.width = width;
        itemView.setLayoutParams(params);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)clubPostImage.getLayoutParams();
        // Places the club image proportionally inside a 1083 x 786 reference frame, multiplying
        // before dividing so integer truncation happens once. With 700 x 560 this gives 174 x 142
        // at left 82 and top 192.
        imageParams.width = params.width * 270 / 1083;
        imageParams.height = params.height * 200 / 786;
        imageParams.leftMargin = params.width * 128 / 1083;
        imageParams.topMargin = params.height * 270 / 786;
        clubPostImage.setLayoutParams(imageParams);

        RelativeLayout.LayoutParams ipImageParams = (RelativeLayout.LayoutParams)ipImage.getLayoutParams();
        // The ip image is one row minus an offset high, and its width is 1.52 times that height.
        ipImageParams.height = ScreenUtils.getInstance().getRowHeight() - mContext.getResources().getDimensionPixelOffset(2131165440);
        ipImageParams.width = (int) (ipImageParams.height * 1.52f);
        ipImage.setLayoutParams(ipImageParams);
    }

    private void startPulseOn(final View v) {
        // With the pivot at the bottom centre, scaling grows the container upward from its base
        // and keeps it centred horizontally.
        v.setPivotX(v.getWidth() / 2);
        v.setPivotY(v.getHeight());
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.03f, 1f);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.03f, 1f);
        pulseSet = new AnimatorSet();
        pulseSet.setDuration(600);
        pulseSet.play(pulseX).with(pulseY);
        pulseSet.start();
        ObjectAnimator bounceX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.96f, 1f);
        ObjectAnimator bounceY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.04f, 1f);
        bounceSet = new AnimatorSet();
        bounceSet.setDuration(2500);
        bounceSet.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // A damped sine curve that returns 0 at input 0 (sin(-π/2) = -1), overshoots, and
                // settles near 1 at input 1, which gives the squash and stretch a wobbling finish.
                return (float) (Math.pow(2, -10 * input) * (Math.sin((input - 0.1) * (2 * Math.PI) / 0.4)) + 1);
            }
        });
        bounceSet.play(bounceY).with(bounceX);
        // The 600 ms delay matches the pulse duration, so the bounce begins as soon as the pulse
        // ends.
        bounceSet.setStartDelay(600);
        bounceSet.start();
    }

    @Override
    public void bindView(Card data, int position) {
        // With no items the bind returns before super.bindView, so the views keep whatever they
        // showed before.
        if (data.bItems == null || data.bItems.size() == 0) {
            return;
        }
        super.bindView(data, position);
        _B mainItem = data.bItems.get(0);
        String clubImage = mainItem.getStrOtherInfo("club_post_img");
        if (!TextHelper.isNullString(clubImage)) {
            clubPostImage.setVisibility(View.VISIBLE);
            clubPostImage.setImageUrl(clubImage);
        } else {
            clubPostImage.setVisibility(View.GONE);
        }

        String ipImageUrl = mainItem.getStrOtherInfo("ip");
        if (!TextHelper.isNullString(ipImageUrl)) {
            ipImage.setVisibility(View.VISIBLE);
            ipImage.setImageUrl(ipImageUrl);
        } else {
            ipImage.setVisibility(View.GONE);
        }

        mainImage.bindPingbackTag(mainItem, mBabelStatics);

        mainImage.setImageUrl(mainItem.getStrOtherInfo("game"));
        animationTime = mainItem.getStrOtherInfo("animation_time");
        // The listener is added only when animation is "1". Once added it stays in place for later
        // binds, even if a later item has no animation flag.
        if (!listenerAttached && TextHelper.contentEquals(mainItem.getStrOtherInfo("animation"), "1")) {
            listenerAttached = true;
            itemView.addOnAttachStateChangeListener(attachListener);
        }
        // onClick reads this tag to find the item's card_name.
        mainImage.setTag(mainItem);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof _B) {
            String cardName = ((_B) v.getTag()).getStrOtherInfo("card_name");
            WebBridge.evaluateJs(cardName);
        }
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        // Clearing the flag together with removing the listener lets a later bind register it
        // again.
        if (itemView != null && listenerAttached) {
            listenerAttached = false;
            itemView.removeOnAttachStateChangeListener(attachListener);
        }
    }
}
