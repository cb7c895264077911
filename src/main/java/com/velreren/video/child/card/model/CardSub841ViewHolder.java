/*
 * Binds a feed card that shows a child's study history in one of three states: a login prompt when
 * logged out, a summary without records, or a horizontally scrolling row of record views. bindView
 * goes through bindContent, which checks login and whether the card has items. The summary text,
 * nickname, avatar and medal come from the card's extra values and the current child's user data.
 * When a record reports it is finished, its view scales up and then down through ScaleDownRunnable
 * and RemoveViewRunnable and is removed; once the row is empty the holder falls back to
 * showNoDataState. The holder registers with the event bus on each bind to receive medal URL
 * updates, and unregisters when it is recycled.
 */
package com.velreren.video.child.card.model;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.KnowledgeRecordItem;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.studyrecoard.RecentStudyAlbumView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

import app.log5.ListUtils;
import logging.Logger2;

@ViewHolder(mLayoutId = 2131558795, mType = 841)
public class CardSub841ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * True while a global layout listener added by populateRecordList is registered and has not
     * yet seen a measured width. It keeps repeated binds before the first layout from adding more
     * listeners, and it is reset on success or on any error.
     */
    private boolean layoutListenerPending = false;

    /** The card from the latest populateRecordList call, rebuilt by the pending listener. */
    private Card pendingLayoutCard;

    /**
     * Views of the top layout, used for the logged-out prompt and for the logged-in state without
     * records.
     */
    ImageView historyIconTop;
    ConstraintLayout loginLayoutTop;
    FrescoImageView avatarTopLeft, avatarTopCenter, avatarTopRight;

    FontTextView nameTopLeft, summaryTop;
    FrescoImageView avatarBottomLeft;
    FontTextView nameBottomLeft;
    FrescoImageView coverBottomLeft;
    ConstraintLayout loginLayoutBottom;

    /**
     * Views of the bottom layout, shown only when the card has records; avatarBottomCenter is also
     * the width reference for sizing record items.
     */
    FrescoImageView avatarBottomCenter, avatarBottomCenter2, avatarBottomRight;

    FontTextView nameBottomCenter;
    FontTextView summaryBottom;
    ImageView historyIconBottom;
    FrescoImageView coverBottomRight, coverBottomFar;
    FontTextView nameBottomRight;

    /**
     * Scrolling row that holds one RecentStudyAlbumView per card item; it is rebuilt on every
     * populateRecordList call.
     */
    ObservableHorizontalScrollView recordScrollView;
    LinearLayout recordContainer;

    public CardSub841ViewHolder(Context context, View rootView) {
        super(context, rootView);
        historyIconTop = (ImageView) rootView.findViewById(R.id.history_icon_top);
        loginLayoutTop = (ConstraintLayout) rootView.findViewById(R.id.login_layout_top);
        avatarTopLeft = (FrescoImageView) rootView.findViewById(R.id.avatar_top_left);
        avatarTopCenter = (FrescoImageView) rootView.findViewById(R.id.avatar_top_center);
        avatarTopRight = (FrescoImageView) rootView.findViewById(R.id.avatar_top_right);
        nameTopLeft = (FontTextView) rootView.findViewById(R.id.name_top_left);
        summaryTop = (FontTextView) rootView.findViewById(R.id.summary_top);
        avatarBottomLeft = (FrescoImageView) rootView.findViewById(R.id.avatar_bottom_left);
        nameBottomLeft = (FontTextView) rootView.findViewById(R.id.name_bottom_left);
        coverBottomLeft = (FrescoImageView) rootView.findViewById(R.id.cover_bottom_left);

        loginLayoutBottom = (ConstraintLayout) rootView.findViewById(R.id.login_layout_bottom);
        avatarBottomCenter = (FrescoImageView) rootView.findViewById(R.id.avatar_bottom_center);
        avatarBottomCenter2 = (FrescoImageView) rootView.findViewById(R.id.avatar_bottom_center_2);
        avatarBottomRight = (FrescoImageView) rootView.findViewById(R.id.avatar_bottom_right);
        nameBottomCenter = (FontTextView) rootView.findViewById(R.id.name_bottom_center);
        summaryBottom = (FontTextView) rootView.findViewById(R.id.summary_bottom);
        historyIconBottom = (ImageView) rootView.findViewById(R.id.history_icon_bottom);
        coverBottomRight = (FrescoImageView) rootView.findViewById(R.id.cover_bottom_right);
        coverBottomFar = (FrescoImageView) rootView.findViewById(R.id.cover_bottom_far);
        nameBottomRight = (FontTextView) rootView.findViewById(R.id.name_bottom_right);

        recordScrollView = (ObservableHorizontalScrollView) rootView.findViewById(R.id.record_scroll_view);
        recordContainer = (LinearLayout) rootView.findViewById(R.id.record_container);
        // Only these three views get click handling, and onClick routes by view id.
        historyIconTop.setOnClickListener(this::onClick);
        historyIconBottom.setOnClickListener(this::onClick);
        loginLayoutTop.setOnClickListener(this::onClick);
    }

    // Highlights every number in the study summary text
    private CharSequence buildHighlightedText(int todayMinutes, int totalDays) {
        // Builds the summary with formatStudyText and gives the whole string the default color and
        // size. Then, for each digit run found by extractNumbers, every occurrence gets the
        // highlight color, the larger size and bold. For 45 minutes and 3 days the text is "，今日学习
        // 45 分钟，已坚持学习 3 天", and the runs "45" and "3" are highlighted.
        String text = formatStudyText(todayMinutes, totalDays);
        List<String> numbers = extractNumbers(text);
        SpannableString spannable = new SpannableString(text);
        
        int defaultColor = Color.parseColor("#FF444444");
        int highlightColor = Color.parseColor("#FF7600");
        int highlightSizePx = mContext.getResources().getDimensionPixelSize(2131165465);
        int normalSizePx = mContext.getResources().getDimensionPixelSize(2131165773);
        
        // The base spans cover the full text and are added first, so the number spans added after
        // them apply on top over the number ranges.
        spannable.setSpan(new ForegroundColorSpan(defaultColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(normalSizePx), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        for (String number : numbers) {
            if (TextUtils.isEmpty(number)) continue;
            int start = 0;
            while (start < text.length()) {
                int index = text.indexOf(number, start);
                if (index == -1) break;
                int end = index + number.length();
                spannable.setSpan(new ForegroundColorSpan(highlightColor), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(highlightSizePx), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search continues after this match, so each occurrence is styled once and the
                // loop ends.
                start = index + number.length();
            }
        }
        return spannable;
    }

    /**
     * Splits the text into maximal runs of digits, in order; for example "a12b3" gives ["12",
     * "3"]. Duplicates are kept, and empty or null text gives an empty list.
     */
    private List<String> extractNumbers(String text) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return result;
        StringBuilder number = new StringBuilder();
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                number.append(c);
            } else {
                if (number.length() > 0) {
                    result.add(number.toString());
                    number.setLength(0);
                }
            }
        }
        // Flushes a run that reaches the end of the text; the loop only emits a run when it meets
        // a non-digit, so it would miss this one.
        if (number.length() > 0) result.add(number.toString());
        return result;
    }

    /**
     * Logged out shows the login prompt in the top layout. Logged in with no card items goes to
     * showEmptyState, and otherwise to showRecordState. Each branch first sends a block pingback
     * under its own block name.
     */
    private void bindContent(final Card card) {
        if (CartoonPassportUtils.isLoggedIn()) {
            PingbackHelper.sendBlock(mBabelStatics, "study_history");
            UserProfile profile = buildUserProfile(card);
            if (ListUtils.isEmpty(card.bItems)) {
                showEmptyState(card, profile);
            } else {
                showRecordState(card, profile);
            }
        } else {
            PingbackHelper.sendBlock(mBabelStatics, "study_history_unlogin");
            // The logged-out prompt reuses the top and bottom-left slots with fixed texts and
            // images, and hides the summary and medal views.
            loginLayoutTop.setVisibility(View.VISIBLE);
            loginLayoutBottom.setVisibility(View.GONE);
            nameTopLeft.setText("登录后可获取专属学习记录");
            avatarTopCenter.setActualImageResource(2131232111);
            summaryTop.setVisibility(View.GONE);
            nameBottomLeft.setText("登录一下下吧 T^T~");
            avatarBottomLeft.setActualImageResource(2131232228);
            avatarTopRight.setVisibility(View.GONE);
        }
    }

    private String formatStudyText(int todayMinutes, int totalDays) {
        // Negative inputs are clamped to zero. Minutes are split into hours and a remainder: 125
        // gives "2 小时 5 分钟", 120 gives only "2 小时", 45 gives "45 分钟" and 0 gives "0 分钟".
        int minutes = todayMinutes < 0 ? 0 : todayMinutes;
        int hours = minutes / 60;
        int remainMins = minutes % 60;
        
        StringBuilder sb = new StringBuilder();
        sb.append("，今日学习 ");
        if (hours > 0) {
            sb.append(hours).append(" 小时");
            if (remainMins > 0) sb.append(" ").append(remainMins).append(" 分钟");
        } else {
            sb.append(remainMins).append(" 分钟");
        }
        sb.append("，已坚持学习 ").append(totalDays < 0 ? 0 : totalDays).append(" 天");
        return sb.toString();
    }

    /**
     * Maps currentStatus 0, 1 and 2 to three medal drawables; any other value falls back to the
     * drawable used for 0.
     */
    private static int getMedalDrawable(int currentStatus) {
        if (currentStatus == 0) return 2131232224;
        if (currentStatus == 1) return 2131232225;
        if (currentStatus == 2) return 2131232223;
        return 2131232224;
    }

    private UserProfile buildUserProfile(Card card) {
        // Nickname and icon come from the current child in the shared user data, and stay empty
        // strings when the data or the child is missing. The medal URL comes from the card's
        // "wear_medal" value, which defaults to empty.
        String nickname = "";
        String icon = "";
        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        if (userData != null) {
            UsercontrolDataNew.ChildData currentChild = userData.mCurrentChild;
            if (currentChild != null) {
                nickname = currentChild.nickname;
                icon = currentChild.icon;
            }
        }
        String wearMedal = card.getOtherStr("wear_medal", "");
        return new UserProfile(nickname, icon, wearMedal);
    }

    private void goLogin(Context context) {
        // Sends a login click pingback on the logged-out block, then opens login with a statics
        // copy tagged with that block and seat.
        PingbackHelper.sendEventWithRandom(mBabelStatics.setBlockId("study_history_unlogin").setRseat("login"));
        CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "study_history_unlogin", "login"));
    }

    private void playFinishAnimation(KnowledgeRecordItem item, RecentStudyAlbumView view, Card card) {
        // Runs only for a record with status 1 whose view is still attached. It turns on appearing
        // and disappearing layout transitions on the parent, creating one if none is set, so the
        // later removal animates the remaining items shifting over. It then scales the view to
        // 110% over 100 ms and hands off to ScaleDownRunnable, which shrinks the view and then
        // runs RemoveViewRunnable.
        try {
            if (item != null && item.getStatus() == 1 && view != null && view.getParent() != null) {
                try {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                         ViewGroup group = (ViewGroup) parent;
                         LayoutTransition layoutTransition = group.getLayoutTransition();
                         if (layoutTransition == null) {
                             layoutTransition = new LayoutTransition();
                         }
                         layoutTransition.enableTransitionType(LayoutTransition.DISAPPEARING);
                         layoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
                         layoutTransition.enableTransitionType(LayoutTransition.APPEARING);
                         layoutTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
                         group.setLayoutTransition(layoutTransition);
                    }
                } catch (Throwable t) {
                     // The transition setup has its own catch, so a failure there is logged and
                     // the pop animation still runs.
                     Logger2.error("CardSub841ViewHolder", "enable layout transition error: " + t.getMessage());
                }
                
                view.animate()
                    .setDuration(100)
                    .scaleX(1.10f)
                    .scaleY(1.10f)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new ScaleDownRunnable(this, view, card))
                    .start();
            }
        } catch (Throwable t) {
            Logger2.error("CardSub841ViewHolder", "finish effect anim error: " + t.getMessage());
        }
    }

    private int getCardInt(Card card, String key, int defaultValue) {
        return card.getOtherInt(key, defaultValue);
    }

    private void bindStatusItem(Card card, FontTextView nameView, FrescoImageView avatarView) {
        // Sets the label and medal drawable from the card's "label" and "currentStatus" values;
        // status defaults to 1 when absent.
        int currentStatus = card.getOtherInt("currentStatus", 1);
        String label = card.getOtherStr("label", "");
        int resId = getMedalDrawable(currentStatus);
        nameView.setText(label);
        avatarView.setActualImageResource(resId);
    }

    private void showRecordState(final Card card, UserProfile userProfile) {
        // Record state: the bottom layout is shown and the icon may be shrunk. The profile and
        // summary are bound into the bottom views, and then the record row is rebuilt.
        loginLayoutTop.setVisibility(View.GONE);
        loginLayoutBottom.setVisibility(View.VISIBLE);
        adjustIconSize();
        bindSummary(userProfile, nameBottomCenter, avatarBottomCenter2, avatarBottomRight);
        bindSummary(card, summaryBottom);
        bindStatusItem(card, nameBottomRight, coverBottomRight);
        populateRecordList(card);
    }

    private void showEmptyState(final Card card, UserProfile userProfile) {
        // Uses the same bindings as showNoDataState, in the top layout. The summary is made
        // visible again because the logged-out branch hides it.
        loginLayoutTop.setVisibility(View.VISIBLE);
        loginLayoutBottom.setVisibility(View.GONE);
        bindSummary(userProfile, nameTopLeft, avatarTopCenter, avatarTopRight);
        bindSummary(card, summaryTop);
        summaryTop.setVisibility(View.VISIBLE);
        bindStatusItem(card, nameBottomLeft, avatarBottomLeft);
    }

    private void populateRecordList(final Card card) {
        // The card is saved first so that a deferred rebuild uses the newest card. The row is
        // cleared and scrolled back to the start before any early return.
        pendingLayoutCard = card;
        recordContainer.removeAllViews();
        recordScrollView.scrollTo(0, 0);
        if (ListUtils.isEmpty(card.bItems)) {
            return;
        }
        int width;
        // Item width comes from avatarBottomCenter's laid-out width, or from its measured width
        // when layout has not happened yet.
        if (avatarBottomCenter != null) {
            if (avatarBottomCenter.getWidth() > 0) {
                width = avatarBottomCenter.getWidth();
            } else {
                width = avatarBottomCenter.getMeasuredWidth();
            }
        } else {
            width = 0;
        }
        int paddingPx = mContext.getResources().getDimensionPixelSize(2131165773);
        if (width <= 0) {
            // Not measured yet: rebuild the list once after the first layout pass
            if (!layoutListenerPending) {
                layoutListenerPending = true;
                try {
                    avatarBottomCenter.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                // The listener stays registered through layout passes until the
                                // reference view has a positive width. It then removes itself and
                                // rebuilds with pendingLayoutCard.
                                if (avatarBottomCenter.getWidth() > 0) {
                                    avatarBottomCenter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    layoutListenerPending = false;
                                    populateRecordList(pendingLayoutCard);
                                }
                            } catch (Throwable t) {
                                layoutListenerPending = false;
                            }
                        }
                    });
                } catch (Throwable t) {
                    layoutListenerPending = false;
                }
            }
            return;
        }
        // About 3.3 items visible at once
        int itemWidth = (int) ((width - paddingPx) / 3.3f);
        // For a width of 1000 px and padding of 10 px, each item is (1000 - 10) / 3.3 = 300 px. A
        // result that is not positive falls back to a fixed dimension.
        if (itemWidth <= 0) {
            itemWidth = mContext.getResources().getDimensionPixelSize(2131165489);
        }
        for (int i = 0; i < card.bItems.size(); i++) {
            _B item = card.bItems.get(i);
            final RecentStudyAlbumView albumView = new RecentStudyAlbumView(mContext);
            // Only the first item shows the study tag; RemoveViewRunnable moves the tag to the new
            // first item when the first one is removed.
            albumView.setStudyTagVisible(i == 0);
            albumView.setFinishListener(new RecentStudyAlbumView.FinishListener() {
                @Override
                public void onFinish(KnowledgeRecordItem record) {
                    // Passes this item's own view and the current card, so the animation can
                    // remove the view and, if it was the last one, switch to the no-data state.
                    playFinishAnimation(record, albumView, card);
                }
            });
            // Each item gets its own statics copy, with the item index as its block suffix.
            albumView.setStatics(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "study_history", "" + i).setFlag(true));
            albumView.bindCardItem(item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            recordContainer.addView(albumView, params);
        }
    }

    private void bindSummary(Card card, FontTextView textView) {
        // Uses the card's "todayMinutes" and "totalDays" values, both defaulting to 0.
        CharSequence text = buildHighlightedText(getCardInt(card, "todayMinutes", 0), getCardInt(card, "totalDays", 0));
        textView.setText(text);
    }

    private void bindSummary(UserProfile userProfile, FontTextView nameView, FrescoImageView avatarView, FrescoImageView medal) {
        // The avatar uses the profile icon URL, or a default image when there is none. The
        // nickname defaults to a fixed text and is cut to its first 6 characters plus "..." when
        // longer, so an 8-character name shows 6 characters and an ellipsis. The medal view is
        // shown with the URL only when one is set, and hidden otherwise.
        if (!TextUtils.isEmpty(userProfile.icon)) {
            avatarView.setImageURI(userProfile.icon);
        } else {
            avatarView.setActualImageResource(2131232111);
        }
        String nickname = TextUtils.isEmpty(userProfile.nickname) ? "小朋友" : userProfile.nickname;
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 6) {
            try {
                nickname = nickname.substring(0, 6) + "...";
            } catch (Throwable ignore) {}
        }
        nameView.setText(nickname);
        if (!TextUtils.isEmpty(userProfile.medal)) {
            medal.setImageUrl(userProfile.medal);
            medal.setVisibility(View.VISIBLE);
        } else {
            medal.setVisibility(View.GONE);
        }
    }

    void showNoDataState(final Card card) {
        // Called by RemoveViewRunnable once the last record view is removed. It shows the top
        // layout with the same bindings as showEmptyState, and logs any error instead of letting
        // it escape the animation callback.
        try {
            final UserProfile userProfile = buildUserProfile(card);
            
            loginLayoutTop.setVisibility(View.VISIBLE);
            loginLayoutBottom.setVisibility(View.GONE);
            bindSummary(userProfile, this.nameTopLeft, this.avatarTopCenter, this.avatarTopRight);
            bindSummary(card, this.summaryTop);
            this.summaryTop.setVisibility(View.VISIBLE);
            bindStatusItem(card, this.nameBottomLeft, this.avatarBottomLeft);
            
            Logger2.info("CardSub841ViewHolder", "已成功切换到登录态无数据状态");
        } catch (Throwable t) {
            Logger2.error("CardSub841ViewHolder", "切换到无数据状态时发生错误: " + t.getMessage());
        }
    }

    /**
     * Profile values for one bind; any field can be empty, and the bindSummary overload that takes
     * a profile handles that.
     */
    private static class UserProfile {
        public final String nickname;
        public final String icon;
        public final String medal;
        public UserProfile(String nickname, String icon, String medal) {
            this.nickname = nickname;
            this.icon = icon;
            this.medal = medal;
        }
    }

    private void updateMedalImages(String medalUrl) {
        // Applies a new medal URL to both medal views and makes them visible. An empty URL leaves
        // the views unchanged, and null views are skipped.
        try {
            if (!TextUtils.isEmpty(medalUrl)) {
                if (avatarBottomRight != null) {
                    avatarBottomRight.setImageUrl(medalUrl);
                    avatarBottomRight.setVisibility(View.VISIBLE);
                }
                if (avatarTopRight != null) {
                    avatarTopRight.setImageUrl(medalUrl);
                    avatarTopRight.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable ignored) {}
    }

    private void adjustIconSize() {
        try {
            // On screens with density 1.5 or less, sets the bottom history icon to 85% of its base
            // dimension resources; for example, 40 px becomes 34 px. Because it starts from the
            // resources rather than the current size, repeated binds do not shrink it further.
            float dpi = ScreenUtils.getInstance().getDensity();
            if (dpi <= 1.5f && historyIconBottom != null) {
                ViewGroup.LayoutParams lp = historyIconBottom.getLayoutParams();
                if (lp != null) {
                    int originalWidth = mContext.getResources().getDimensionPixelSize(2131165737);
                    int originalHeight = mContext.getResources().getDimensionPixelSize(2131165606);
                    float scale = 0.85f;
                    lp.width = (int) (originalWidth * scale);
                    lp.height = (int) (originalHeight * scale);
                    historyIconBottom.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
            Logger2.error("CardSub841ViewHolder", "调整ImageView大小失败: " + e.getMessage());
        }
    }

    // Event 4300 carries a new medal image url
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> builder) {
        int action = builder.getLimit();
        // Any other action value on this event type is ignored.
        if (action == 4300) {
            String url = builder.getValue();
            updateMedalImages(url);
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onViewAttachedToWindow() {
    }

    @Override
    public void onViewDetachedFromWindow() {
    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void sendItemPingback() {
    }

    @Override
    public void onClick(View v) {
        // Clicks that the throttle reports as too fast for a 500 ms window are ignored.
        if (ClickThrottle.isFastClick(500)) {
            return;
        }
        final int id = v.getId();
        // History icons open the study record screen when logged in and start login otherwise. The
        // top login layout reacts only while logged out.
        if (id == R.id.history_icon_top || id == R.id.history_icon_bottom) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                goLogin(v.getContext());
            } else {
                CartoonRouterUtils.openStudyRecordActivity(mContext);
                PingbackHelper.sendEventWithRandom(mBabelStatics.setBlockId("study_history").setRseat("history"));
            }
        }
        if (id == R.id.login_layout_top) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                goLogin(v.getContext());
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        bindContent(card);
        try {
            // Registers for medal update events on every bind, ignoring any exception from
            // registering; onViewRecycled unregisters.
            EventBusUtils.register(this);
        } catch (Exception ignored) {}
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        try {
            EventBusUtils.unregister(this);
        } catch (Exception ignored) {}
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
