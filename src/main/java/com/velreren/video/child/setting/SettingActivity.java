/*
 * Hosts the settings screen. onCreate and every onNewIntent choose a feedback page or the main
 * settings page from the intent, and onNewIntent can also show a bind result or start a
 * present-VIP request whose page id comes from the first ad that AdDataManager returns for 454.
 * Results from onResponse or the request's own callback become tips through showTip, and
 * isTipShowing limits these to one at a time until onDialogDismiss resets it. Pressing back while
 * only the main settings page is shown may open a rating dialog instead of leaving the screen.
 */
package com.velreren.video.child.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.activity.LifecycleDelegate;
import com.velreren.video.child.ad.AdDataManager;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.dialog.TipDialog;
import com.velreren.video.child.dialog.TipDialogListener;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.fragment.FeedbackFragment;
import com.velreren.video.child.fragment.SettingInfoFragment;
import app.globals.AppContext;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.request.ApiConfig;
import com.velreren.video.child.request.VipRequestHelper;
import com.velreren.video.child.utils.AppRatingUtils;
import com.velreren.video.child.utils.GuideHelper;
import com.velreren.video.child.utils.IntentRouter;
import logging.Logger;
import com.velreren.video.child.utils.PageTrackUtils;

import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;

public class SettingActivity extends QimoBaseActivity implements ApiConfig.ResponseCallback, TipDialogListener {
   private LifecycleDelegate lifecycleHelper;
   private BaseFragment fragment;
   /**
    * True from the moment showTip opens a tip until onDialogDismiss; tips requested in the
    * meantime are dropped, not queued.
    */
   private boolean isTipShowing;

   @Override
   public void onDialogDismiss(int id) {
      // Resets the guard so that the next showTip can open a tip again.
      this.isTipShowing = false;
   }

   @Override
   public void onDialogConfirm(int id) {
   }

   @Override
   public void onError(Object error) {
   }

   @Override
   public void onResponse(Object response, Page page) {
      Logger.debug("SettingActivity", "onResponse ");
      // A Boolean true shows the success tip and a Boolean false shows nothing; a String is shown
      // as the message, and null or any other type shows the generic VIP error.
      if (response != null && response instanceof Boolean) {
         if ((Boolean)response) {
            this.showTip(this.getResources().getString(2131888710), true);
         }
      } else if (response != null && response instanceof String) {
         this.showTip((String)response, false);
      } else {
         this.showTip(this.getString(R.string.setting_personal_getvip_error), false);
      }

   }

   private void showSettingFragment(Intent intent) {
      if (intent != null) {
         int settingType = intent.getIntExtra("setting_type", 0);
         int orientation = this.getRequestedOrientation();
         // Any positive setting_type opens feedback, forced to orientation 1 (portrait in
         // Android's ActivityInfo) when another orientation was requested; 0 or a missing extra
         // opens the main settings page.
         if (settingType > 0) {
            if (orientation != 1) {
               this.setRequestedOrientation(1);
            }

            this.fragment = new FeedbackFragment();
            Bundle arguments = new Bundle();
            // feedback_type_pos is passed through unchanged, or -1 when the intent has none.
            arguments.putInt("feedback_type_pos", intent.getIntExtra("feedback_type_pos", -1));
            this.fragment.setArguments(arguments);
         } else {
            this.fragment = new SettingInfoFragment();
         }

         // Runs on every call, including from onNewIntent, so each call hands a new fragment to a
         // transaction on rl_content.
         FragmentTransaction transaction = this.getSupportFragmentManager().m();
         transaction.b(R.id.rl_content, this.fragment);
         transaction.j();
      }

   }

   private boolean isOnlySettingInfoFragment() {
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      boolean onlySettingInfo;
      // True only when there is exactly one fragment and it is a SettingInfoFragment; a feedback
      // page or any extra fragment means the back press skips the rating dialog.
      if (fragmentManager != null && fragmentManager.v0().size() == 1 && fragmentManager.v0().get(0) instanceof SettingInfoFragment) {
         onlySettingInfo = true;
      } else {
         onlySettingInfo = false;
      }

      return onlySettingInfo;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // GuideHelper also gets the result, after the default handling has run.
      GuideHelper.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
   }

   @Override
   public void onBackPressed() {
      // Leaving the main settings page may ask the user for an app-store rating
      if (context != null && this.isOnlySettingInfoFragment() && AppRatingUtils.canShowRatingDialog(context)) {
         // All three buttons send a click pingback with rpage dhw_pc and block dhw_score; they
         // differ only in rseat (feedback, good or close), and the first two also open the
         // feedback page or the app market.
         CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(context);
         builder.setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style);
         builder.setNegativeButton("去吐槽", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               IntentRouter.openPage(SettingActivity.this.context, "feedback");
               BabelStatics statics = SettingActivity.this.getBabelStatics();
               statics.setRpage("dhw_pc");
               statics.setBlock("dhw_score");
               statics.setRseat("dhw_score_feedback");
               PingbackSender.sendClickPingback(statics);
               dialog.dismiss();
            }
         });
         builder.setPositiveButton("给好评", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               AppRatingUtils.goToAppMarket(SettingActivity.this.context);
               BabelStatics statics = SettingActivity.this.getBabelStatics();
               statics.setRpage("dhw_pc");
               statics.setBlock("dhw_score");
               statics.setRseat("dhw_score_good");
               PingbackSender.sendClickPingback(statics);
               dialog.dismiss();
            }
         });
         builder.setMessage("喜欢就给个好评吧~");
         builder.setCloseButton(true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               BabelStatics statics = SettingActivity.this.getBabelStatics();
               statics.setRpage("dhw_pc");
               statics.setBlock("dhw_score");
               statics.setRseat("dhw_score_close");
               PingbackSender.sendClickPingback(statics);
            }
         });
         builder.create().show();
         // Showing the dialog also sends a block-show pingback, clears a CartoonConstants flag and
         // stores a true preference value.
         BabelStatics statics = this.getBabelStatics();
         statics.setRpage("dhw_pc");
         PingbackSender.sendBlockShowPingback(statics, "dhw_score");
         CartoonConstants.qbb_vivo_score_window = false;
         PreferenceUtils.put(AppContext.getContext(), "VIVO_COMMENT_SWITCH", Boolean.TRUE);
         // Returning here skips super.onBackPressed, so this press only opens the dialog and the
         // activity stays.
         return;
      }
      super.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(2131558496);
      this.showSettingFragment(this.getIntent());
      // The current page name is set in PageTrackUtils before event 22 is tracked for it.
      PageTrackUtils.currentRpage = "rpage_dhw_set";
      PageTrackUtils.trackPageEvent(22, null, "rpage_dhw_set", null, null);
      this.lifecycleHelper = new LifecycleDelegate(this);
   }

   @Override
   protected void onDestroy() {
      Logger.info("SettingActivity", "onDestroy");
      super.onDestroy();
      this.lifecycleHelper.onDestroy();
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      Logger.debug("SettingActivity", "onNewIntent");
      if (intent != null) {
         String dialogType = intent.getStringExtra("dialog_type");
         if ("dialog_type_bind".equals(dialogType)) {
            // A bind result with is_bind_succ false or missing shows nothing.
            if (intent.getBooleanExtra("is_bind_succ", false)) {
               this.showTip(this.getResources().getString(2131888710), true);
            }
         } else if ("dialog_type_presentvip".equals(dialogType)) {
            Logger.debug("SettingActivity", "onNewIntent  requesetPresentVip");
            List<_AD> ads = AdDataManager.getAds(454);
            // Each missing step (no list, empty list, null ad, null data or empty page_id) leaves
            // pageId at 0; a page_id of "42" gives 42.
            byte noPageId = 0;
            int pageId = noPageId;
            if (ads != null) {
               pageId = noPageId;
               if (ads.size() > 0) {
                  _AD ad = ads.get(0);
                  pageId = noPageId;
                  if (ad != null) {
                     pageId = noPageId;
                     if (ad.data != null) {
                        pageId = noPageId;
                        if (!TextUtils.isEmpty(ad.data.page_id)) {
                           // A page_id that is not numeric falls back to page id 0.
                           try {
                              pageId = Integer.parseInt(ad.data.page_id);
                           } catch (NumberFormatException e) {
                              pageId = noPageId;
                           }
                        }
                     }
                  }
               }
            }

            // The request is sent even when pageId is still 0.
            this.requestPresentVip(pageId);
         }

         // Runs for every dialog_type, including none, after any tip or request has been started.
         this.showSettingFragment(intent);
      }

   }

   @Override
   protected void onPause() {
      super.onPause();
      this.lifecycleHelper.onPause();
   }

   @Override
   public void onDialogCancel(int id) {
   }

   private void requestPresentVip(int pageId) {
      // Responses get the same mapping as onResponse: a Boolean true shows the success tip, a
      // Boolean false shows nothing, and a String is shown as the message.
      VipRequestHelper.getInstance(AppContext.getContext()).requestPresentVip(pageId, new ApiConfig.ResponseCallback() {
         @Override
         public void onError(Object error) {
            // Errors that are not Strings show the generic error.
            if (error != null && error instanceof String) {
               SettingActivity.this.showTip((String)error, false);
            } else {
               SettingActivity.this.showTip(SettingActivity.this.getResources().getString(R.string.setting_personal_getvip_error), false);
            }

         }

         @Override
         public void onResponse(Object response, Page page) {
            if (response != null && response instanceof Boolean) {
               if ((Boolean)response) {
                  SettingActivity.this.showTip(SettingActivity.this.getResources().getString(2131888710), true);
               }
            } else if (response != null && response instanceof String) {
               SettingActivity.this.showTip((String)response, false);
            } else {
               SettingActivity.this.showTip(SettingActivity.this.getResources().getString(R.string.setting_personal_getvip_error), false);
            }

         }
      });
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.lifecycleHelper.onResume();
   }

   private void showTip(String message, boolean success) {
      if (!this.isTipShowing) {
         this.isTipShowing = true;
         // The tip is built with the base context and the support fragment manager, and with a
         // fixed button text and type 10.
         TipDialog.Builder builder = TipDialog.newBuilder(this.getBaseContext(), this.getSupportFragmentManager());
         builder.setMessage(message);
         builder.setButtonText(2131886909);
         builder.setType(10);
         builder.show();
      }

   }

   @Override
   protected boolean supportsCasting() {
      return false;
   }
}
