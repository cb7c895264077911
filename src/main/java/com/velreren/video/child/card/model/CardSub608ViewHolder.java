/*
 * Shows a sign-in card whose background comes from the card's first item. When a stored sign
 * record belongs to the current user and is dated today, the card shows a reminder that counts
 * down each second to the next day start. Otherwise it shows the sign prompt. bindView and
 * onResume run refreshRemindState, which may start the timer, and onPause and onViewRecycled
 * cancel it. The isResumed and isBound flags decide whether a tick may write text.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos.model.SignInfo;
import com.velreren.video.child.cocos.model.SignInfoParser;
import com.velreren.video.child.common.PlayerPermission;
import com.velreren.video.child.g.AppContextHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.ValueUtils;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.utils.TimeUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 608, mLayoutId = 2131558588)
public class CardSub608ViewHolder extends BaseNewViewHolder<Card> {
  @BindView(2131362586)
  FontTextView mRemindText;
  @BindView(2131365700)
  FrescoImageView mCardBg;
  @BindView(2131365701)
  RelativeLayout signLayout;
  @BindView(2131365714)
  FontTextView signText;

  /**
   * Starts as true so that a card bound before any lifecycle callback still updates on each tick.
   */
  private boolean isResumed = true;

  /**
   * Set only after bindView finds an item with an image, and cleared on recycle.
   */
  private boolean isBound = false;

  private RemindCountDownTimer timer;

  /**
   * Ensures only one timer runs at a time, because refreshRemindState creates a timer only while
   * this flag is false.
   */
  private boolean isTimerRunning = false;

  /**
   * Calling this repeatedly is allowed. When no timer has started, it does nothing, so the timer
   * field is never read while still unset.
   */
  private void cancelTimer() {
    if (isTimerRunning) {
      isTimerRunning = false;
      timer.cancel();
    }
  }

  // True when the stored sign record belongs to the current user (or guest) and was made today
  private boolean hasValidSign() {
    String info = PlayerPermission.getString(AppContextHolder.getContext(), "sign_info", "");
    // An empty stored value means no sign record exists.
    if (info.isEmpty()) return false;
    SignInfo sign = SignInfoParser.parse(info);
    if (sign == null) {
      return false;
    }
    boolean validUid = false;
    // A logged-in user needs a matching uid. A guest accepts only a record whose uid is empty or
    // "0".
    if (PassportHelper.isLogin()) {
      validUid = ValueUtils.isEqual(PassportHelper.getUserId(), sign.getUid());
    } else {
      if (sign.getUid().isEmpty() || sign.getUid().equals("0")) {
        validUid = true;
      }
    }
    // Both instants are truncated to their day start, so a result of 0 means the sign time falls
    // on the current day.
    return validUid && TimeUtils.daysBetween(TimeUtils.getDayStart(System.currentTimeMillis()), TimeUtils.getDayStart(sign.getSignTime())) == 0;
  }

  private void adjustItemWidth() {
    ViewGroup.LayoutParams params = itemView.getLayoutParams();
    // For example, a base width of 400 gives 2 * 400 * 0.90 = 720 px.
    params.width = (int) (2 * ScreenUtils.getInstance().getBaseWidth() * 0.90);
    itemView.setLayoutParams(params);
  }

  private void refreshRemindState() {
    if (hasValidSign()) {
      mRemindText.setVisibility(View.VISIBLE);
      signText.setVisibility(View.GONE);
      // Repeated binds or resumes do not stack timers, and a new one starts only after a cancel or
      // a finish.
      if (!isTimerRunning) {
        isTimerRunning = true;
        // Count down until the start of the next day
        long millsUntilFinished = TimeUtils.getDayStart(System.currentTimeMillis()) + 24 * 60 * 60 * 1000 - System.currentTimeMillis();
        // For example, at 23:00 the duration is 3,600,000 ms, ticking every 1000 ms.
        timer = new RemindCountDownTimer(millsUntilFinished, 1000);
        timer.start();
      }
    } else {
      mRemindText.setVisibility(View.GONE);
      signText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called from the timer's onFinish when the day rolls over.
   */
  private void showSignText() {
    mRemindText.setVisibility(View.GONE);
    signText.setVisibility(View.VISIBLE);
  }

  public CardSub608ViewHolder(Context mContext, View view) {
    super(mContext, view);
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    adjustItemWidth();
  }

  @OnClick
  @Override
  public void onClick(View v) {
    super.onClick(v);
  }

  @Override
  public void onPause() {
    super.onPause();
    isResumed = false;
    // Stops the countdown. onResume recomputes the remaining time from the clock, so no time is
    // lost.
    cancelTimer();
  }

  @Override
  public void onResume() {
    super.onResume();
    isResumed = true;
    refreshRemindState();
  }

  @Override
  protected void onViewRecycled() {
    super.onViewRecycled();
    isBound = false;
    // A recycled holder stops counting and ignores any late ticks until it is bound again.
    cancelTimer();
  }


  @Override
  public boolean isNeedLifecycleObserver() {
    return true;
  }

  @Override
  protected void bindView(Card data, int position) {
    super.bindView(data, position);


    // Cards without items or without an image keep the previous views and leave isBound unchanged.
    if (data == null || data.bItems == null || data.bItems.size() == 0) {
      return;
    }
    final _B b = data.bItems.get(0);
    if (TextUtils.isEmpty(b.img)) {
      return;
    }

    // The item is stored as the tag of the view whose clicks reach onClick.
    signLayout.setTag(b);
    mCardBg.setImageUrl(b.img);
    isBound = true;
    refreshRemindState();
  }

  private class RemindCountDownTimer extends CountDownTimer {
    public RemindCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }


    @Override
    public void onFinish() {
      // Clearing the flag lets the next refreshRemindState start a fresh timer.
      isTimerRunning = false;
      showSignText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
      String str = TimeUtils.formatCountdown(millisUntilFinished);
      // Ticks still arrive while the card is paused or unbound, but the text changes only when the
      // card is both resumed and bound.
      if (!str.isEmpty() && isResumed && isBound) {
        mRemindText.setText(mContext.getString(2131888798, str));
      }
    }
  }
}
