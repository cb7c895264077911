/*
 * Asks the user to turn on app notifications and gives points to a logged-in user who has them
 * enabled. Each time the screen resumes, switchState reads the notification setting and the login
 * state and picks one of three looks: go enable, log in to claim, or already claimed. Each look
 * sets the tip text, which is also spoken aloud, along with the button style, the image and a
 * block-show pingback. The bottom button either opens the system notification settings or starts
 * login. The points request runs only while the stored "get_reward_score" flag is unset, and a
 * successful reply sets that flag.
 */
package com.velreren.video.child.newcomer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.cartoon.ai.AiSpeech;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CommonActions;
import prefs.SpUtils;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringResUtils;
import app.util6.ToastUtils;

import org.teldetix.video.cartoon.lock.LoginLauncher;
import org.teldetix.video.cartoon.score.ScoreApi;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.score.model.SignRequestParams;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;

public class OpenNotificationActivity extends BaseNewActivity {
  /**
   * Cached by switchState so that onClick acts on the state the screen currently shows rather than
   * querying the system again.
   */
  private boolean notificationEnabled;
  @BindView TextView tv_deer_tip;
  @BindView TextView btn_bottom;
  @BindView FrescoImageView iv_open_gif;
  @BindView ImageView scoreLabel;
  @BindView ImageView ivCloud;
  @BindView RelativeLayout rlGifArea;

  /**
   * Set when the user is sent to the notification settings. The next switchState clears it after
   * showing the login dialog, so the dialog appears at most once per trip to settings.
   */
  private boolean needDialog = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_open_notification);
    // Binding has to follow setContentView because the views must already exist, and
    // adjustGifLayout relies on the bound fields.
    ButterKnife.bind(this);
    adjustGifLayout();
    setRpage("dhw_once_push");
  }

  private void adjustGifLayout() {
    // Half of the screen width after a 28dp margin. For example, on a 1080px screen where 28dp is
    // 84px, (1080 - 84) / 2 = 498. The area is then 498 by 392, because 498 / 1.27 = 392.1 is
    // truncated. The image is 408 by 204 when 30dp is 90px, and the cloud is 276 by 161.
    int width =
        (ScreenUtils.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dimen_28dp)) / 2;
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) rlGifArea.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = (int) (width / 1.27f);
    rlGifArea.setLayoutParams(layoutParams);

    layoutParams = (RelativeLayout.LayoutParams) iv_open_gif.getLayoutParams();
    layoutParams.width = width - getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
    layoutParams.height = layoutParams.width / 2;
    iv_open_gif.setLayoutParams(layoutParams);

    layoutParams = (RelativeLayout.LayoutParams) ivCloud.getLayoutParams();
    layoutParams.width = (int) (width / 1.8f);
    layoutParams.height = (int) (layoutParams.width / 1.71f);
    ivCloud.setLayoutParams(layoutParams);

    // The tip is sized like the cloud, using its own params object.
    layoutParams = (RelativeLayout.LayoutParams) tv_deer_tip.getLayoutParams();
    layoutParams.width = (int) (width / 1.8f);
    layoutParams.height = (int) (layoutParams.width / 1.71f);
    tv_deer_tip.setLayoutParams(layoutParams);
  }

  @Override protected void onResume() {
    super.onResume();
    // The state is re-evaluated on every resume, so the screen updates after the user returns from
    // the settings screen or from login.
    switchState();
  }

  private void switchState() {
    notificationEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    String sdeertip;
    String buttontip;
    int resButton;
    if (notificationEnabled) {
      if (PassportUtils.isLogin()) {
        sdeertip = getString(R.string.open_notification_get_star_tip2);
        resButton = R.drawable.btn_gray_bg;
        buttontip = "已获取";
        scoreLabel.setVisibility(View.VISIBLE);
        iv_open_gif.loadResource(R.drawable.show_star_50);
        PingbackSender.sendBlockShow(getPingbackInfo(), "dhw_once_push_done");
        // The flag is set only after a successful claim. Until then, every resume in this state
        // sends the request again, including after a failed request.
        if (!SpUtils.getBoolean(mContext, "get_reward_score", false)) {
          claimRewardScore();
        }
      } else {
        sdeertip = getString(R.string.open_notification_get_star_tip3);
        resButton = R.drawable.book_btn_bg_orange;
        buttontip = "登录领取";
        scoreLabel.setVisibility(View.GONE);
        iv_open_gif.loadResource(R.drawable.notification_gift);
        PingbackSender.sendBlockShow(getPingbackInfo(), "dhw_once_push_login");
        // The dialog is shown only when the user reached this state by coming back from settings
        // through the bottom button.
        if (needDialog) {
          showLoginDialog();
          needDialog = false;
        }
      }
    } else {
      sdeertip = getString(R.string.open_notification_get_star_tip1);
      resButton = R.drawable.common_button_bg;
      buttontip = "去开启";
      scoreLabel.setVisibility(View.VISIBLE);
      iv_open_gif.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
      iv_open_gif.loadResource(R.drawable.to_open_notification);
      PingbackSender.sendBlockShow(getPingbackInfo(), "dhw_once_push_open");
    }

    tv_deer_tip.setText(sdeertip);
    // The tip is spoken each time switchState runs, which means on every resume.
    AiSpeech.speak(sdeertip);
    btn_bottom.setBackgroundResource(resButton);
    btn_bottom.setText(buttontip);
  }

  private void showLoginDialog() {
    new CartoonCommonDialog.Builder(this).setMessage(StringResUtils.getString(R.string.login_dialog_hint))
        .setPingback(PingbackSender.createStatics(getPingbackInfo(), "dhw_login_pop"))
        .setNegativeButton(StringResUtils.getString(R.string.cartoon_cancel), (dialog, which) -> {})
        .setPositiveButton(StringResUtils.getString(R.string.cartoon_login), (dialog, which) -> {
          LoginLauncher.toLogin(mContext,
              PingbackSender.createClickStatics(getPingbackInfo(), "dhw_login_pop", "dhw_login"));
        })
        .create()
        .show();
  }

  @OnClick void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_puzzle_back:
        doBack(view);
        break;
      case R.id.btn_bottom:
        // When notifications are enabled and the user is logged in, the button does nothing,
        // matching the already-claimed look.
        if (notificationEnabled) {
          if (!PassportUtils.isLogin()) {
            LoginLauncher.toLogin(mContext, getPingbackInfo());
            PingbackSender.sendClick(PingbackSender.createStatics(getPingbackInfo(), "dhw_once_push_login"));
          }
        } else {
          CommonActions.openNotificationSetting(OpenNotificationActivity.this);
          // Marks that the user went to settings, so the next resume can offer login if
          // notifications are on but nobody is logged in.
          needDialog = true;
          PingbackSender.sendClick(PingbackSender.createStatics(getPingbackInfo(), "dhw_once_push_open"));
        }
        break;
    }
  }

  //领取积分
  private void claimRewardScore() {
    SignRequestParams requestParams = new SignRequestParams();
    // The request is tagged with this activity's hashCode and sends an empty SignRequestParams.
    // Because onFail is empty, a failure leaves the flag unset.
    ScoreApi.requestScore(hashCode(), "point_8", "push_open",
        new HttpCallback<SignData>() {
          @Override public void onSuccess(int tag, SignData signData) {
            handleSignResult(tag, signData);
          }

          @Override public void onFail(int tag, Object obj) {
          }

          public void handleSignResult(int tag, SignData signData) {
            // A null result is ignored and nothing is stored.
            if (signData != null) {
              // The code "A0002" means the claim limit is reached. The screen shows a toast and
              // closes without setting the flag.
              if ("A0002".equals(signData.getCode())) {
                ToastUtils.show(mContext, "已达领取上限");
                finish();
              } else {
                // Any other code counts as success: the returned score is applied and the flag is
                // stored so later resumes do not claim again.
                ScoreManager.getInstance().updateScore(signData.getScore());
                SpUtils.put(mContext, "get_reward_score", Boolean.valueOf(true));
              }
            }
          }
        }, requestParams);
  }
}
