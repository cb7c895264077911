/*
 * Hosts the privacy settings screen. onCreate puts a pad or phone fragment into the layout's
 * container, and the lifecycle callbacks forward to a LifecycleDelegate. An event with id 4258
 * acts on the account-info fragments found by tag and sets needPopFragment, which the next back
 * press reads to decide how far to go back. The dialog and response callbacks that its interfaces
 * require do nothing here.
 */
package com.velreren.video.child.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velreren.video.child.activity.LifecycleDelegate;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.dialog.TipDialogListener;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.request.ApiConfig;
import com.velreren.video.child.setting.fragment.SettingPrivacyMainFragment;
import com.velreren.video.child.setting.fragment.phone.SettingPrivacyMainFragmentPhone;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventMessage;
import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Page;

public class PrivacyMainActivity extends QimoBaseActivity implements ApiConfig.ResponseCallback, TipDialogListener {
   /**
    * Set by handlerMessage and cleared by the next back press that finds more than one back-stack
    * entry.
    */
   private boolean needPopFragment;
   private LifecycleDelegate lifecycleHelper;
   private BaseFragment fragment;

   @Override
   public void onDialogDismiss(int id) {
   }

   @Override
   public void onDialogConfirm(int id) {
   }

   /**
    * With sticky set, EventBus also delivers the most recent matching sticky event when this
    * object registers; ThreadMode.MAIN runs the handler on the UI thread.
    */
   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public void handlerMessage(EventMessage message) {
      if (message.getEventId() == 4258) {
         Fragment searchFragment = this.getSupportFragmentManager().j0("AccountInfoSearchFragment");
         Fragment manageFragment = this.getSupportFragmentManager().j0("AccountInfoManageFragment");
         // The transaction is built on the search fragment only when both tagged fragments are
         // present; otherwise nothing changes and the flag keeps its value.
         if (searchFragment != null && manageFragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().m();
            transaction.r(searchFragment);
            transaction.j();
            this.needPopFragment = true;
         }
      }

   }

   @Override
   public void onBackPressed() {
      int backStackCount = this.getSupportFragmentManager().o0();
      if (backStackCount > 1) {
         if (this.needPopFragment) {
            // The search page was removed, so go back two entries at once
            backStackCount -= 2;
            // With 3 entries the index becomes 1, and the id of the entry at index 1 is passed on
            // with 1. Because backStackCount is at least 2 on this path, the index is never
            // negative.
            if (backStackCount >= 0) {
               int entryId = this.getSupportFragmentManager().n0(backStackCount).getId();
               this.getSupportFragmentManager().d1(entryId, 1);
            }

            this.needPopFragment = false;
         } else {
            this.getSupportFragmentManager().c1();
         }
      } else {
         // With one entry or none, the default back handling runs.
         super.onBackPressed();
      }

   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(2131558483);
      this.showFragment(this.getIntent());
      // The delegate is created in onCreate, so it exists before onPause, onResume or onDestroy
      // forward to it.
      this.lifecycleHelper = new LifecycleDelegate(this);
   }

   @Override
   protected void onDestroy() {
      Logger.info("PrivacyMainActivity", "onDestroy");
      super.onDestroy();
      this.lifecycleHelper.onDestroy();
   }

   @Override
   public void onError(Object error) {
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.lifecycleHelper.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.lifecycleHelper.onResume();
   }

   private void showFragment(Intent intent) {
      // A null intent leaves the container empty; otherwise DeviceUtils.isPad chooses the pad
      // fragment over the phone one.
      if (intent != null) {
         if (DeviceUtils.isPad()) {
            this.fragment = new SettingPrivacyMainFragment();
         } else {
            this.fragment = new SettingPrivacyMainFragmentPhone();
         }

         FragmentTransaction transaction = this.getSupportFragmentManager().m();
         transaction.b(2131364850, this.fragment);
         transaction.j();
      }

   }

   @Override
   protected boolean supportsCasting() {
      return false;
   }

   @Override
   protected boolean useFullScreen() {
      return true;
   }

   @Override
   protected boolean useImmersiveMode() {
      return true;
   }

   @Override
   public void onDialogCancel(int id) {
   }

   @Override
   public void onResponse(Object response, Page page) {
   }
}
