/*
 * Shows a promotional ad dialog with a background image, an action button and an optional count
 * line. bindAd reads flags from the ad's JSON, may decline to show for an ad without has_join,
 * fills the views, attaches the ad to the image and button and shows the dialog. show starts a
 * scale animation on the button and dismiss cancels it. Clicks on views carrying an ad send a
 * pingback and open the ad through AdJumpManager.
 */
package com.velreren.video.child.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.ad.AdJumpManager;
import app.globals.AppContext;
import prefs.SpUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringResUtils;

import org.teldetix.video.cartoon.common.BaseDialog;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.card.model.item._AD;

public class GameActivityDialog extends BaseDialog {

  @BindView(R.id.iv_bg)
  FrescoImageView iv_bg;
  @BindView(R.id.btn_go)
  TextView btn_go;
  @BindView(R.id.tv_count)
  TextView tv_count;


  /**
   * Created afresh on each show and cancelled in dismiss.
   */
  private AnimatorSet animatorSet;

  public GameActivityDialog(Context context,
      BabelStatics mLastStatics) {
    super(context, mLastStatics);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Width is 80% of the scaled base length and height keeps 16:9; with a product of 1000 px the
    // width is 800 and the height 800 * 9 / 16 = 450.
    params.width = (int) (0.8 * ScreenUtils.getInstance().getBaseLength() * ScreenUtils.getInstance().getScaleFactor());
    params.height = params.width * 9 / 16;
    getWindow().setAttributes(params);
    // Touches outside the window do not close the dialog.
    setCanceledOnTouchOutside(false);
  }

  @Override
  protected void initView() {
  }

  private void startPuzzleAnimation() {
    animatorSet = (AnimatorSet) AnimatorInflater
        .loadAnimator(getContext(), R.animator.puzzle_index_scale);
    // The inflated animator's duration is overridden to 500 ms and aimed at btn_go.
    animatorSet.setDuration(500);
    animatorSet.setTarget(btn_go);
    animatorSet.start();
  }


  @Override
  protected int getLayoutId() {
    return R.layout.layout_game_activity;
  }

  public boolean bindAd(_AD ad) {
    try {
      JSONObject jsonObject = new JSONObject(ad.ad_json);
      // optBoolean gives false when "has_join" is missing.
      boolean hasJoin = jsonObject.optBoolean("has_join");
      // One app-wide preference, not per ad, tracks this: the first call for any ad without
      // has_join only sets the flag and returns false unshown, and later calls go on to show.
      if (!hasJoin) {
        boolean hasShown = SpUtils.getBoolean(AppContext.get(), "IS_SHOW_GAME_DIALOG", false);
        if (!hasShown) {
          SpUtils.put(AppContext.get(), "IS_SHOW_GAME_DIALOG", true);
          DebugLog.log("main_dialog", "showAdsDialog...21day show return");
          return false;
        }
      }
      // The cast requires btn_go's parent to be a RelativeLayout.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn_go
          .getLayoutParams();
      int bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_35dp);
      // Joined ads get the banner, no count and a 15dp margin; others get the list logo, the count
      // and the default 35dp margin.
      if (hasJoin) {
        btn_go.setText("立即完成任务");
        tv_count.setVisibility(View.GONE);
        bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        iv_bg.loadUrl(ad.banner_pic);
      } else {
        iv_bg.loadUrl(ad.list_logo);
        btn_go.setText("立即参加");
        tv_count.setVisibility(View.VISIBLE);
        // optInt gives 0 when "total_count" is missing.
        tv_count.setText(
            StringResUtils.getString(R.string.activity_total_count, jsonObject.optInt("total_count")));
      }
      layoutParams.bottomMargin = bottomMargin;
      btn_go.setLayoutParams(layoutParams);
      // The tags carry the ad to onClick, which opens it only for views that have a tag.
      iv_bg.setTag(ad);
      btn_go.setTag(ad);
      show();
      return true;
    } catch (JSONException e) {
      // A malformed ad_json ends here, and the dialog is not shown.
      e.printStackTrace();
      DebugLog.log("main_dialog", "showAdsDialog...21day show exception");
    }
    return false;
  }


  @Override
  public void show() {
    super.show();
    startPuzzleAnimation();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // animatorSet is created only in show, so it is still null if dismiss comes before any show.
    if (animatorSet != null) {
      animatorSet.cancel();
    }
  }

  @OnClick
  public void onClick(View view) {
    // Every click closes the dialog; a view without a tag does nothing more.
    dismiss();
    if (view.getTag() != null) {
      PingbackSender.sendClick(PingbackSender.buildClickStatics(getStatics(), "dhw_21day_task",
          "dhw_21day_taskclick"));
      AdJumpManager
          .getInstance().jump(getContext(), (_AD) view.getTag(), getStatics());
    }
  }
}
