/*
 * Binds a club list item into a prize card with a title, an optional rules link, a tinted gradient
 * background, up to three prize images and a status area. That status area shows either a fixed
 * status text or a countdown that refreshes every minute. bindView stops any running timer, stores
 * the entity in currentData and hides the row when there are no prizes; otherwise it runs the
 * binding steps in turn. The countdown uses a main-looper Handler and a self-rescheduling
 * Runnable. Its remaining time is the entity's countdown seconds minus the time elapsed since
 * bindPrizeStatus set countdownStartTime. Attaching restarts the timer, while detaching or
 * recycling stops it.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ImagePreviewActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubPrizeData;
import com.velreren.video.child.elrenia.entities.DraggableImageInfo;
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.customdialog.ButtonStyle;
import com.velreren.video.child.customdialog.ImageTipsStyle;
import com.velreren.video.child.imageloader.FrescoImageView;

import keep.KeepAnnotation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.globals.AppContext;

import app.dialog5.ImageCenterDialogBuilder;

import com.velreren.video.child.R;

import app.pingback3.PingbackHelper;

@ViewHolder(mLayout = "club_topic_prize_item_layout", mType = 1292)
public class TopicPrizeItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    private static final String TAG = "TopicPrizeDebug";

    private View cardView;
    private FrameLayout prizeContainer;
    private LinearLayout countdownLayout;
    private LinearLayout endedLayout;
    private TextView titleText;
    private TextView rulesText;
    private TextView countdownLabelText;
    private TextView daysText;
    private TextView hoursText;
    private TextView minutesText;
    private TextView statusText;

    /**
     * Bound to the main looper, so each countdown tick runs on the UI thread and may touch the
     * TextViews directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a tick is scheduled; stopCountdownTimer uses it to cancel the pending
     * post and end the chain.
     */
    private Runnable refreshRunnable;
    /**
     * Wall-clock time when the countdown branch was last bound; reattaching does not reset it, so
     * the remaining time keeps shrinking across detach and attach.
     */
    private long countdownStartTime;
    /**
     * Last bound entity, even one that was hidden for having no prizes; the attach callback and
     * remainingPrizeMillis read it.
     */
    private ClubListItemData currentData;

    @KeepAnnotation
    public TopicPrizeItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        cardView = contentView.findViewById(R.id.topic_prize_root);
        prizeContainer = (FrameLayout) contentView.findViewById(R.id.topic_prize_images_container);
        countdownLayout = (LinearLayout) contentView.findViewById(R.id.topic_prize_countdown_layout);
        endedLayout = (LinearLayout) contentView.findViewById(R.id.topic_prize_ended_layout);
        titleText = (TextView) contentView.findViewById(R.id.topic_prize_title);
        rulesText = (TextView) contentView.findViewById(R.id.topic_prize_rules);
        countdownLabelText = (TextView) contentView.findViewById(R.id.topic_prize_countdown_label);
        daysText = (TextView) contentView.findViewById(R.id.topic_prize_days);
        hoursText = (TextView) contentView.findViewById(R.id.topic_prize_hours);
        minutesText = (TextView) contentView.findViewById(R.id.topic_prize_minutes);
        statusText = (TextView) contentView.findViewById(R.id.topic_prize_status);
    }

    @Override
    protected void bindView(ClubListItemData entity, int position) {
        super.bindView(entity, position);
        // Cancelling first keeps a timer from the previously bound item from ticking on this
        // recycled holder; bindPrizeStatus may start a new one.
        stopCountdownTimer();
        currentData = entity;
        // A null entity or a null or empty prize list hides the row and leaves the timer stopped,
        // so layoutPrizes is only reached with at least one prize.
        if (entity == null || entity.getPrize() == null || entity.getPrize().isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        String title = entity.getTitle();
        // A null or empty title falls back to a fixed default label.
        titleText.setText(title != null && !title.isEmpty() ? title : "限时奖品");
        bindRules(entity.getPrizeDesc());
        applyCardBackground(entity);
        layoutPrizes(entity.getPrize());
        bindPrizeStatus(entity);
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Any status other than "1" or "2", null included, restarts the timer here, matching the
        // countdown branch bindPrizeStatus takes for those values.
        if (currentData != null && !"1".equals(currentData.getPrizeStatus()) && !"2".equals(currentData.getPrizeStatus())) {
            // The first scheduled tick fires only after a minute, so the text is refreshed right
            // away to avoid showing a stale value after reattaching.
            updateCountdownText();
            startCountdownTimer();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Stopping here keeps the handler from holding this holder and updating views that are off
        // screen.
        stopCountdownTimer();
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        stopCountdownTimer();
    }

    private void bindRules(List<String> rules) {
        // Hiding the link and clearing its listener keeps a recycled view from opening the
        // previous item's rules.
        if (rules == null || rules.isEmpty()) {
            rulesText.setVisibility(View.GONE);
            rulesText.setOnClickListener(null);
            return;
        }
        rulesText.setVisibility(View.VISIBLE);
        rulesText.setOnClickListener(v -> showRulesDialog(rules, v));
    }

    /**
     * Shows at most the first three prizes in a FrameLayout, each placed by gravity. With one or
     * two prizes every image uses smallSize. With three or more, prizes 1 and 2 take the sides at
     * largeSize and prize 0 sits in the center at smallSize. For example, five prizes give count
     * 3, so indices 3 and 4 are not shown.
     */
    private void layoutPrizes(List<ClubPrizeData> prizes) {
        prizeContainer.removeAllViews();
        int count = Math.min(prizes.size(), 3);
        int smallSize = mContext.getResources().getDimensionPixelSize(R.dimen.topic_prize_main_size);
        int largeSize = mContext.getResources().getDimensionPixelSize(R.dimen.topic_prize_side_size);

        if (count == 1) {
            addPrizeView(prizes.get(0), smallSize, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            return;
        }

        if (count == 2) {
            addPrizeView(prizes.get(0), smallSize, Gravity.START | Gravity.BOTTOM);
            addPrizeView(prizes.get(1), smallSize, Gravity.END | Gravity.BOTTOM);
        } else {
            addPrizeView(prizes.get(1), largeSize, Gravity.START | Gravity.BOTTOM);
            addPrizeView(prizes.get(2), largeSize, Gravity.END | Gravity.BOTTOM);
            // The center prize is added last, so the FrameLayout draws it above the two side
            // images.
            addPrizeView(prizes.get(0), smallSize, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
    }

    private void addPrizeView(ClubPrizeData prize, int size, int gravity) {
        // Inflating against the container gives FrameLayout layout params. attachToRoot is false
        // so the gravity can be set before the view is added.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.topic_prize_item, prizeContainer, false);
        FrescoImageView prizeImage = (FrescoImageView) itemView.findViewById(R.id.acg_club_card_prize_img);
        TextView prizeName = (TextView) itemView.findViewById(R.id.acg_club_card_prize_changqian);
        ViewGroup.LayoutParams imageParams = prizeImage.getLayoutParams();
        // Width and height get the same value, so each prize image is square.
        imageParams.width = size;
        imageParams.height = size;
        prizeImage.setLayoutParams(imageParams);
        prizeImage.setCornersRadius2(AppContext.getContext().getResources().getDimension(R.dimen.prize_image_corner_radius));
        prizeImage.setImageUrl(prize.getLogo());
        prizeName.setText(prize.getName());
        // A tap opens the image preview with a single image and passes the image's position in the
        // window and its current size.
        itemView.setOnClickListener(v -> {
            String url = prize.getLogo();
            // A prize with a null logo URL ignores taps.
            if (url == null) {
                return;
            }
            ArrayList<DraggableImageInfo> list = new ArrayList<>();
            DraggableImageInfo info = new DraggableImageInfo();
            info.setOriginImg(url);
            int[] loc = new int[2];
            prizeImage.getLocationInWindow(loc);
            info.setDraggableInfo(new DraggableParamsInfo(loc[0], loc[1], prizeImage.getWidth(), prizeImage.getHeight()));
            list.add(info);
            ImagePreviewActivity.Launcher.start(mContext, list, 0);
        });
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The inflated FrameLayout params are reused when present; otherwise new params with -2
        // (wrap content) for both sides are created.
        FrameLayout.LayoutParams frameParams = params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(-2, -2);
        frameParams.gravity = gravity;
        itemView.setLayoutParams(frameParams);
        prizeContainer.addView(itemView);
    }

    /**
     * Status "2" replaces the theme color with a fixed gray; any other status uses the theme
     * color. With no color at all, the background is cleared so a recycled card drops its previous
     * gradient. The base color's RGB is kept and only the alpha changes: 26 at the top and 51 at
     * the bottom. For example, #666666 becomes a gradient from #1A666666 to #33666666.
     */
    private void applyCardBackground(ClubListItemData entity) {
        Integer baseColor = entity.getTopicThemeColor();
        String colorSource = "topicThemeColor";
        String status = entity.getPrizeStatus();
        if ("2".equals(status)) {
            baseColor = Color.parseColor("#666666");
            colorSource = "ended";
        }

        if (baseColor == null) {
            cardView.setBackground(null);
            Log.d(TAG, "[DEBUG-TPRIZE] applyCardBackground status=" + status + " source=none topicThemeColor=null");
            return;
        }
        int startColor = Color.argb(26, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        int endColor = Color.argb(51, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        Log.d(TAG, "[DEBUG-TPRIZE] applyCardBackground status=" + status
                + " source=" + colorSource
                + " topicThemeColor=" + formatColor(entity.getTopicThemeColor())
                + " baseColor=" + formatColor(baseColor)
                + " startColor=" + formatColor(startColor)
                + " endColor=" + formatColor(endColor));

        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
        background.setCornerRadius(mContext.getResources().getDimension(R.dimen.club_card_corner_radius));
        cardView.setBackground(background);
    }

    private void bindPrizeStatus(ClubListItemData entity) {
        // A null status is treated as "0", so it takes the countdown branch. Only "1" and "2" show
        // the status layout, each with its own text.
        String status = entity.getPrizeStatus() == null ? "0" : entity.getPrizeStatus();
        if ("1".equals(status)) {
            countdownLayout.setVisibility(View.GONE);
            endedLayout.setVisibility(View.VISIBLE);
            statusText.setText("评奖中");
        } else if ("2".equals(status)) {
            countdownLayout.setVisibility(View.GONE);
            endedLayout.setVisibility(View.VISIBLE);
            statusText.setText("奖品已结束");
        } else {
            endedLayout.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.VISIBLE);
            // Rebinding resets this reference point, so the entity's countdown seconds are counted
            // down from the moment of binding.
            countdownStartTime = System.currentTimeMillis();
            countdownLabelText.setText("评奖倒计时");
            updateCountdownText();
            startCountdownTimer();
        }
    }

    private void showRulesDialog(List<String> rules, View anchor) {
        // Showing the dialog needs a FragmentActivity's fragment manager; any other context shows
        // nothing and sends no pingback.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }
        StringBuilder content = new StringBuilder();
        // Joins the rules with a blank line between entries and none after the last, so ["a", "b"]
        // becomes "a\n\nb".
        for (int i = 0; i < rules.size(); i++) {
            content.append(rules.get(i));
            if (i < rules.size() - 1) {
                content.append("\n\n");
            }
        }
        new ImageCenterDialogBuilder(((FragmentActivity) mContext).getSupportFragmentManager())
                .setImageStyle(ImageTipsStyle.POSITIVE)
                .setTitle("活动规则")
                .setMessage(content.toString())
                .setShowCloseButton(true)
                .setShowPrimaryIcon(false)
                .setPrimaryButton("好的", ButtonStyle.PRIMARY, new DismissRulesDialogListener(this))
                .setTag("TopicPrizeRulesDialog")
                .show();
        // The pingback is sent only after the dialog is shown, using the statistics cloned onto
        // the activity_rule page.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "activity_rule"));
    }

    // Refreshes the countdown once a minute until stopped.
    private void startCountdownTimer() {
        // Cancelling first ensures only one refresh chain is ever pending on the handler.
        stopCountdownTimer();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                updateCountdownText();
                // Each tick reposts itself; the chain ends only when stopCountdownTimer removes
                // the pending post.
                mainHandler.postDelayed(this, TimeUnit.MINUTES.toMillis(1));
            }
        };
        mainHandler.postDelayed(refreshRunnable, TimeUnit.MINUTES.toMillis(1));
    }

    private void stopCountdownTimer() {
        if (refreshRunnable != null) {
            mainHandler.removeCallbacks(refreshRunnable);
            refreshRunnable = null;
        }
    }

    /**
     * Converts the remaining time to whole minutes, rounding down and clamping negatives to zero,
     * then splits the result into days, hours and minutes. For example, 90061 seconds gives 1501
     * minutes, which becomes 1 day (1440), 61 / 60 = 1 hour and 1501 % 60 = 1 minute. After expiry
     * the fields read 0, 0, 0 while the timer keeps ticking.
     */
    private void updateCountdownText() {
        long remainingMs = remainingPrizeMillis();
        long totalMinutes = Math.max(0, TimeUnit.MILLISECONDS.toMinutes(remainingMs));
        long days = totalMinutes / (24 * 60);
        long hours = (totalMinutes % (24 * 60)) / 60;
        long minutes = totalMinutes % 60;

        daysText.setText(String.valueOf(days));
        hoursText.setText(String.valueOf(hours));
        minutesText.setText(String.valueOf(minutes));
    }

    private String formatColor(Integer color) {
        if (color == null) {
            return "null";
        }
        // Prints all eight ARGB hex digits, so a negative int such as opaque gray shows as
        // #FF666666.
        return String.format("#%08X", color);
    }

    // Remaining time, measured from when the countdown status was bound.
    private long remainingPrizeMillis() {
        // Missing data or a missing countdown value counts as zero remaining time.
        if (currentData == null || currentData.getPrizeCountdownSeconds() == null) {
            return 0;
        }
        // Multiplying by 1000L keeps the product in long arithmetic, so large second counts cannot
        // overflow an int.
        long countdownMs = currentData.getPrizeCountdownSeconds() * 1000L;
        return countdownMs - (System.currentTimeMillis() - countdownStartTime);
    }
}
