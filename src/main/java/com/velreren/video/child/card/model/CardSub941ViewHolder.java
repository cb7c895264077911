/*
 * Binds a recent-study card with a header, study counters and a strip of recent records. The
 * header shows the current child's avatar, nickname and worn medal, plus a status icon and label.
 * The counters show today's study time and total days on flip counters. bindView calls
 * bindContent, which builds header info from the shared user-data singleton and the card extras,
 * then branches on login state: signed in shows the counters and the record strip, signed out
 * shows a login prompt and hides the strip. Each record row reports when playback finishes, and a
 * completed record is animated out of the strip, with the strip hidden once its last row is
 * removed. The holder registers with EventBus on every bind and unregisters on recycle, so medal
 * updates tagged 4300 can refresh the header on the main thread.
 */
package com.velreren.video.child.card.model;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.KnowledgeRecordItem;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.studyrecoard.NumberFlipView;
import com.velreren.video.child.studyrecoard.RecentStudyAlbumNphoneView;
import com.velreren.video.child.view.AcgDrawableTextView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

import app.pingback3.PingbackHelper;

import app.log5.ListUtils;

import logging.Logger2;

/**
 * @ClassName CardSub941ViewHolder
 * @Description 最近学习记录
 */
@ViewHolder(mLayoutId = 2131558829, mType = 941)
public class CardSub941ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    ConstraintLayout recordContainer;
    FrescoImageView coverImage;
    FrescoImageView avatarImage;
    FrescoImageView medalImage;
    FontTextView nicknameText;
    FrescoImageView stateIcon;
    FontTextView stateText;
    FrescoImageView bgImage;

    ImageView moreButton;

    NumberFlipView hoursFlip;
    FontTextView hoursLabel;
    NumberFlipView minutesFlip;
    FontTextView minutesLabel;

    FontTextView daysLabel;

    NumberFlipView daysFlip;
    FontTextView totalLabel;

    ConstraintLayout historyContainer;
    FontTextView titleText;
    AcgDrawableTextView moreText;

    ObservableHorizontalScrollView historyScroll;

    LinearLayout historyList;

    private boolean loggedInShown = false;

    /**
     * store last hours
     */
    private int lastHours = -1;
    /**
     * store last minutes
     */
    private int lastMinutes = -1;
    /**
     * store last days
     */
    private int lastDays = -1;

    /**
     * Looks up every child view once, then sends clicks on the more button, more text, status
     * icon, status label and avatar to onClick, which decides by view id and login state.
     */
    public CardSub941ViewHolder(Context context, View view) {
        super(context, view);
        recordContainer = view.findViewById(R.id.record_container);
        coverImage = view.findViewById(R.id.cover_image);
        avatarImage = view.findViewById(R.id.avatar_image);
        medalImage = view.findViewById(R.id.medal_image);
        nicknameText = view.findViewById(R.id.nickname_text);
        stateIcon = view.findViewById(R.id.state_icon);
        stateText = view.findViewById(R.id.state_text);
        bgImage = view.findViewById(R.id.bg_image);
        moreButton = view.findViewById(R.id.more_button);
        hoursFlip = view.findViewById(R.id.hours_flip);
        hoursLabel = view.findViewById(R.id.hours_label);
        minutesFlip = view.findViewById(R.id.minutes_flip);
        minutesLabel = view.findViewById(R.id.minutes_label);
        daysFlip = view.findViewById(R.id.days_flip);
        daysLabel = view.findViewById(R.id.days_label);
        totalLabel = view.findViewById(R.id.total_label);
        historyContainer = view.findViewById(R.id.history_container);
        titleText = view.findViewById(R.id.title_text);
        moreText = view.findViewById(R.id.more_text);
        historyScroll = view.findViewById(R.id.history_scroll);
        historyList = view.findViewById(R.id.history_list);

        moreButton.setOnClickListener(this::onClick);
        moreText.setOnClickListener(this::onClick);
        stateIcon.setOnClickListener(this::onClick);
        stateText.setOnClickListener(this::onClick);
        avatarImage.setOnClickListener(this::onClick);
    }

    /**
     * open login page
     */
    private void openLogin(android.content.Context ctx) {
        // Reports the login click for the signed-out block, then starts the login flow with a
        // statistics copy set to that same block and seat.
        PingbackHelper.sendEventWithRandom(mBabelStatics.setBlockId("study_history_unlogin").setRseat("login"));
        CartoonPassportUtils.launchLogin(ctx, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "study_history_unlogin", "login"));
    }

    // ========== Bind child record ==========
    /**
     * animate remove record item
     * @param record knowledge recorde item
     * @param itemView record item view
     * @param data card data
     */
    private void animateRemoveRecord(KnowledgeRecordItem record, RecentStudyAlbumNphoneView itemView, Card data) {
        // A missing record means nothing to remove.
        if (record == null) {
            return;
        }

        // Only a record whose status is 1 is animated out; any other status leaves the row in
        // place.
        if (record.getStatus() != 1) {
            return;
        }

        final View target = itemView;
        // A row without a parent has already been removed, for example by an earlier finish
        // callback, so there is nothing to animate.
        if (target == null || target.getParent() == null) {
            return;
        }

        try {
            final ViewParent parent = target.getParent();

            // Turns on appear and disappear transitions on the parent, reusing an existing
            // LayoutTransition if there is one, so the remaining rows slide into the gap. A
            // failure here is only logged, and the pulse and removal still run.
            try {
                if (parent instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) parent;
                    LayoutTransition lt = vg.getLayoutTransition();
                    if (lt == null) {
                        lt = new LayoutTransition();
                    }
                    lt.enableTransitionType(LayoutTransition.DISAPPEARING);
                    lt.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
                    lt.enableTransitionType(LayoutTransition.APPEARING);
                    lt.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
                    vg.setLayoutTransition(lt);
                }
            } catch (Throwable t) {
                Logger2.error("CardSub941ViewHolder", "enable layout transition error: " + t.getMessage());
            }

            // Two-step pulse of about 200 ms in all: scale up to 1.1 over 100 ms with
            // deceleration, then down to 0.9 over 100 ms with acceleration, and only then remove
            // the row.
            target.animate()
                    .setDuration(100)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            target.animate()
                                    .setDuration(100)
                                    .scaleX(0.9f)
                                    .scaleY(0.9f)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The parent is read again here because the row may
                                                // have been detached while the animation ran.
                                                ViewParent p = target.getParent();
                                                if (p instanceof ViewGroup) {
                                                    ViewGroup vg = (ViewGroup) p;

                                                    // Whether the row was first must be captured before
                                                    // removeView, since its index is lost afterwards.
                                                    boolean removing = vg.indexOfChild(target) == 0;

                                                    vg.removeView(target);

                                                    // When the first row goes, the new first row takes
                                                    // over as the playing item and loses its leading
                                                    // margin. This matches how bindHistoryItems treats
                                                    // index 0.
                                                    if (removing && vg.getChildCount() > 0) {
                                                        View first = vg.getChildAt(0);
                                                        if (first instanceof RecentStudyAlbumNphoneView) {
                                                            ((RecentStudyAlbumNphoneView) first).setPlaying(true);
                                                        }
                                                        ViewGroup.LayoutParams flp = first.getLayoutParams();
                                                        if (flp instanceof ViewGroup.MarginLayoutParams) {
                                                            ((ViewGroup.MarginLayoutParams) flp).setMarginStart(0);
                                                            first.setLayoutParams(flp);
                                                        }
                                                    }

                                                    // An emptied strip hides the whole history area.
                                                    if (vg.getChildCount() == 0) {
                                                        Logger2.info("CardSub941ViewHolder", "所有学习记录已完成并移除，隐藏最近学习区域");
                                                        historyContainer.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    // If the row is no longer in a ViewGroup, hiding it
                                                    // is the only step left.
                                                    target.setVisibility(View.GONE);
                                                }
                                            } catch (Throwable ex) {
                                                Logger2.error("CardSub941ViewHolder", "remove view error: " + ex.getMessage());
                                                // Any error during removal falls back to hiding the
                                                // row, so a finished record does not stay visible.
                                                target.setVisibility(View.GONE);
                                            }
                                        }
                                    })
                                    .start();
                        }
                    })
                    .start();
        } catch (Throwable t) {
            Logger2.error("CardSub941ViewHolder", "finish effect anim error: " + t.getMessage());
        }
    }

    /**
     * read int from card other
     * @param data card data
     * @param key key name
     * @param def default value
     * @return int value
     */
    private int readIntOther(Card data, String key, int def) {
        // Delegates to the card's extra-int lookup with the given default.
        int val = data.getOtherInt(key, def);
        return val;
    }

    /**
     * bind status label
     * @param data card data
     */
    private void bindStatusLabel(Card data) {
        // Status defaults to 1 and the label to an empty string. getStatusIconRes maps the status
        // to an icon.
        int st = data.getOtherInt("currentStatus", 1);
        String label = data.getOtherStr("label", "");

        // set status icon
        int resId = getStatusIconRes(st);
        stateText.setText(label);
        stateIcon.setActualImageResource(resId);
    }

    /**
     * bind history items
     * @param data card data
     */
    private void bindHistoryItems(Card data) {
        // Scrolls back to the start so a rebind does not keep the previous scroll offset.
        historyScroll.scrollTo(0, 0);

        if (!ListUtils.isEmpty(data.bItems)) {

            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int padding = mContext.getResources().getDimensionPixelSize(2131166082);

            int spacing = mContext.getResources().getDimensionPixelSize(2131165773);

            // Each row takes the available width divided by 1.2. For example, with a 1080 px
            // screen, 40 px padding and 20 px spacing, (1080 - 60) / 1.2 = 850 px, so the next row
            // shows in the remaining sixth.
            int itemWidth = (int)((screenWidth - padding - spacing) / 1.2f);
            // A non-positive result, such as on a very narrow screen, falls back to a fixed
            // dimension.
            if (itemWidth <= 0) itemWidth = mContext.getResources().getDimensionPixelSize(2131165626);

            int gap = mContext.getResources().getDimensionPixelSize(2131165774);

            // Rows are reused in place only when the child count equals the record count and every
            // child is a record view. Otherwise the list is cleared and rows are appended in
            // record order.
            boolean reuse = hasAllHistoryViews(data.bItems.size());
            if (!reuse) {
                historyList.removeAllViews();
            }
            for (int i = 0; i < data.bItems.size(); i++) {
                final android.content.Context ctx = mContext;
                final org.velreren.basecore.card.model.Card parentCard = data;
                final int idx = i;
                _B cardItem = data.bItems.get(i);
                RecentStudyAlbumNphoneView row = null;
                if (reuse) {
                    View reuseView = historyList.getChildAt(i);
                    if (reuseView instanceof RecentStudyAlbumNphoneView) {
                        row = (RecentStudyAlbumNphoneView) reuseView;
                    }
                }
                if (row == null) {
                    row = new RecentStudyAlbumNphoneView(ctx);
                    historyList.addView(row);
                }
                // Only the first row plays; the others are bound idle.
                row.setPlaying(i == 0);
                final RecentStudyAlbumNphoneView recordView = row;
                // The listener captures this exact row, so removal targets the right view even
                // after earlier rows are removed and indices shift.
                row.setFinishListener(new RecentStudyAlbumNphoneView.OnPlayFinishListener() {
                    @Override
                    public void onPlayFinished(KnowledgeRecordItem item) {
                        // animate removal once the record is completed
                        animateRemoveRecord(item, recordView, parentCard);
                    }
                });
                // Each row gets its own statistics copy tagged with study_history and the row
                // index, so rows do not share one mutable instance.
                row.setBabelStatics(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "study_history", "" + idx).setFlag(true));
                row.bindCard(cardItem);
                // Layout params are rebuilt on every bind: the computed width, no leading margin
                // on the first row, and the gap before every later row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMarginStart(i == 0 ? 0 : gap);
                row.setLayoutParams(lp);
            }
        }
    }

    /**
     * bind study time and total days
     * @param data card data
     */
    private void bindStudyTime(Card data) {
        // Today's minutes are split into hours and minutes. For example, 135 becomes hours 2 and
        // minutes 15.
        final int todayMinutes = readIntOther(data, "todayMinutes", 0);
        final int totalDays = readIntOther(data, "totalDays", 0);
        int hours = todayMinutes / 60;
        int minutes = todayMinutes % 60;

        hoursFlip.setMinDigits(2);
        minutesFlip.setMinDigits(2);

        // Restores the counters that showLoginPrompt hides and hides its placeholder labels, so
        // switching from signed out to signed in shows the counters again.
        hoursFlip.setVisibility(View.VISIBLE);
        minutesFlip.setVisibility(View.VISIBLE);
        daysFlip.setVisibility(View.VISIBLE);

        hoursLabel.setVisibility(View.GONE);
        minutesLabel.setVisibility(View.GONE);
        daysLabel.setVisibility(View.GONE);
        totalLabel.setVisibility(View.GONE);

        // A counter flips, over 800 ms, only when its value changed, so rebinding with the same
        // numbers does not replay the animation. The initial -1 makes the first bind animate.
        if (hours != lastHours) {
            hoursFlip.flipTo(hours, 800);
            lastHours = hours;
        }
        if (minutes != lastMinutes) {
            minutesFlip.flipTo(minutes, 800);
            lastMinutes = minutes;
        }
        if (totalDays != lastDays) {
            daysFlip.flipTo(totalDays, 800);
            lastDays = totalDays;
        }
    }

    /**
     * show login prompt
     */
    private void showLoginPrompt() {
        // Signed-out state: default avatar, medal hidden, and counters replaced by static labels.
        // The state text and icon set by bindStatusLabel are overwritten here.
        nicknameText.setText("登录后可获取专属学习记录");
        avatarImage.setActualImageResource(2131230827);
        medalImage.setVisibility(View.GONE);
        hoursFlip.setVisibility(View.GONE);
        minutesFlip.setVisibility(View.GONE);
        daysFlip.setVisibility(View.GONE);
        hoursLabel.setVisibility(View.VISIBLE);
        minutesLabel.setVisibility(View.VISIBLE);
        daysLabel.setVisibility(View.VISIBLE);
        totalLabel.setVisibility(View.VISIBLE);
        stateText.setText("登录一下下吧 T^T~");
        stateIcon.setActualImageResource(2131232228);
    }

    /**
     * bind user info
     * @param userData user info wrapper
     */
    private void bindUserInfo(HistoryHeaderInfo userData) {
        // 设置头像
        if (!TextUtils.isEmpty(userData.avatarUrl)) {
            // Uses the avatar URL when present, otherwise the default avatar image.
            avatarImage.setImageURI(userData.avatarUrl);
        } else {
            avatarImage.setActualImageResource(2131230827);
        }

        // 设置用户名称
        String name = "小朋友";
        if (!TextUtils.isEmpty(userData.nickname)) {
            name = userData.nickname;
        }
        // Names longer than 6 characters are cut to 6 plus an ellipsis, so "ABCDEFGH" shows as
        // "ABCDEF...". An empty nickname falls back to the default name.
        if (!TextUtils.isEmpty(name) && name.length() > 6) {
            try {
                name = name.substring(0, 6) + "...";
            } catch (Throwable ignored) {}
        }
        nicknameText.setText(name);
        // The medal shows only when a URL is present; otherwise the view is hidden.
        if (!TextUtils.isEmpty(userData.medalUrl)) {
            medalImage.setImageUrl(userData.medalUrl);
            medalImage.setVisibility(View.VISIBLE);
        } else {
            medalImage.setVisibility(View.GONE);
        }
    }

    /**
     * Handles medal updates arriving by event. An empty value leaves the medal view as it was.
     */
    private void bindMedalImage(String medal) {
        try {
            if (!TextUtils.isEmpty(medal)) {
                if (medalImage != null) {
                    medalImage.setImageUrl(medal);
                    medalImage.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable ignored) {}
    }
    // ========== binding helpers ==========

    private boolean hasAllHistoryViews(int expectedCount) {
        // Returns true only when the list holds exactly expectedCount children and all of them are
        // record views. For example, 3 records and 3 record rows allow reuse, while 3 records and
        // 2 rows force a rebuild.
        if (historyList.getChildCount() != expectedCount) return false;
        for (int i = 0; i < expectedCount; i++) {
            if (!(historyList.getChildAt(i) instanceof RecentStudyAlbumNphoneView)) return false;
        }
        return true;
    }

    /**
     * bind content to ui
     * @param data card data
     */
    private void bindContent(Card data) {
        // Order matters: the header and status label are bound before the login branch, so the
        // signed-out prompt can override the nickname, avatar, medal and state text.
        recordContainer.setVisibility(View.VISIBLE);

        HistoryHeaderInfo userData = buildUserInfo(data);
        bindUserInfo(userData);

        bindStatusLabel(data);

        // A block pingback is sent on every bind, for whichever state is shown.
        if (CartoonPassportUtils.isLoggedIn()) {
            PingbackHelper.sendBlock(mBabelStatics, "study_history");
            bindStudyTime(data);

            // Signed in with no records hides the strip but still shows the counters.
            if (ListUtils.isEmpty(data.bItems)) {
                historyContainer.setVisibility(View.GONE);
            } else {
                historyContainer.setVisibility(View.VISIBLE);
                bindHistoryItems(data);
            }
        } else {
            PingbackHelper.sendBlock(mBabelStatics, "study_history_unlogin");
            showLoginPrompt();
            historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0, 1 and 2 each map to an icon; any other value uses the same icon as 0.
     */
    private static int getStatusIconRes(int st) {
        if (st == 0) {
            return 2131232224;
        } else if (st == 1) {
            return 2131232225;
        } else if (st == 2) {
            return 2131232223;
        }
        return 2131232224;
    }

    /**
     * Nickname and avatar come from the current child in the user-data singleton and stay empty
     * strings when there is none; the medal URL comes from the card's wear_medal extra.
     */
    private HistoryHeaderInfo buildUserInfo(Card data) {
        String nickname = "";
        String avatarUrl = "";
        String medalUrl = "";
        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        if (userData != null && userData.mCurrentChild != null) {
            nickname = userData.mCurrentChild.nickname;
            avatarUrl = userData.mCurrentChild.icon;
        }

        medalUrl = data.getOtherStr("wear_medal", "");


        return new HistoryHeaderInfo(nickname, avatarUrl, medalUrl);
    }

    // ========== lifecycle & events ==========
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> message) {
        // Only messages whose limit is 4300 are handled; their value is used as the medal URL.
        if (message.getLimit() == 4300) {
            bindMedalImage(message.getValue());
        }
    }

    /**
     * Opts into lifecycle callbacks, which only defer to the base class here.
     */
    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    /**
     * Card-level pingback is turned off; this holder sends its own block pingbacks in bindContent.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the previous one are ignored.
        if (ClickThrottle.isRapidClickWithin(500)) return;
        int id = v.getId();
        // The more entries need login. Signed out, they open login; signed in, they open the study
        // record page and report the click.
        if (id == R.id.more_button || id == R.id.more_text) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                openLogin(v.getContext());
                return;
            }
            CartoonRouterUtils.openStudyRecordActivity(mContext);
            PingbackHelper.sendEventWithRandom(mBabelStatics.setBlockId("study_history").setRseat("more"));
            return;
        }
        // The status icon, status label and avatar act only when signed out, by opening login;
        // signed in, the click does nothing here.
        if (id == R.id.state_icon || id == R.id.state_text || id == R.id.avatar_image) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                openLogin(v.getContext());
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() { }

    @Override
    public void onViewDetachedFromWindow() { }

    @Override
    public void sendItemPingback() { }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindContent(data);

        try {
            EventBusUtils.register(this);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onViewRecycled() {
        // Unregisters on recycle, pairing with the registration done in bindView.
        super.onViewRecycled();

        try {
            EventBusUtils.unregister(this);
        } catch (Exception e) {
        }
    }
    /**
     * Immutable carrier for the header's nickname, avatar URL and medal URL, built by
     * buildUserInfo and read by bindUserInfo.
     */
    private static class HistoryHeaderInfo {
        public final String nickname;
        public final String avatarUrl;
        public final String medalUrl;

        public HistoryHeaderInfo(String nickname, String avatarUrl, String medalUrl) {
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
            this.medalUrl = medalUrl;
        }
    }
}
