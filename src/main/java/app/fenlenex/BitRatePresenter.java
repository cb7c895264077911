/*
 * Connects a rate panel view to the player. The constructor builds a RatePanelView with this
 * object as its host and callback, and the view's questions about the current rate, auto mode and
 * HDR support go to the FenleNexPresenter; without a presenter they return null or false. Picking
 * a rate first closes the panel, then turns on full screen and hands the code to the presenter.
 * Closing detaches the view from its parent, hides it through the presenter's setViewVisible, and
 * sends a middle-priority "hdrintroduce_hide" request to the PlayerController.
 */
package app.fenlenex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.player11.RequestParamFactory;
import app.player4.PlayerController;
import app.ratepanel.RateItemCallback;
import app.ratepanel.RatePanelHost;
import app.ratepanel.RatePanelView;

import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import org.teldetix.video.mode.FenleNex;

/**
 * 码率面板 Presenter
 */
public class BitRatePresenter implements RatePanelHost {
   private Activity activity;
   /**
    * Holds the PlayerController; it is used only for the hide request sent from closePanel.
    */
   private PlayerController panel;
   /**
    * Holds the FenleNexPresenter that every rate query and the chosen rate code go through; each
    * use checks it for null first.
    */
   private FenleNexPresenter controller;
   private RateItemCallback rateView;
   @Override
   public View getView() {
      if (rateView != null) {
         return rateView.getView();
      }

      return null;
   }
   public BitRatePresenter(int type, Activity activity, PlayerController controller, FenleNexPresenter ratePresenter) {
      this.activity = activity;
      this.panel = controller;
      this.controller = ratePresenter;
      // The view is given this object as its host, and the next line also registers it as the
      // view's callback.
      this.rateView = new RatePanelView(activity, type, this);
      this.rateView.setCallback(this);
   }

   @Override
   public void onRateSelected(int code) {
      // Closing comes first, so the panel leaves the screen even when there is no presenter to
      // take the code.
      this.closePanel();//码率框的隐藏
      if (this.controller != null) {
         this.controller.setFullScreen(true);
         this.controller.handleRateAction(code);//码率选择的处理
      }

   }

   @Override
   public void closePanel() {
      // Detaches only this view from its parent container, when it still has one.
      if (this.getView() != null) {
         ViewGroup parent = (ViewGroup)this.getView().getParent();
         if (parent != null) {
            parent.removeView(this.getView());
         }
      }

      if (this.controller != null) {
         this.controller.setViewVisible(false);
      }

      if (this.panel != null) {
         this.panel.sendRequest(RequestParamFactory.createMiddlePriority(32768, "hdrintroduce_hide"));
      }

   }

   @Override
   public FenleNex getCurrentRate() {
      if (this.controller != null) {
         BitRateInfo info = this.controller.getBitRateInfo();
         // A null BitRateInfo from the presenter yields null instead of throwing.
         return info != null ? info.getCurrentBitRate() : null;
      } else {
         return null;
      }
   }

   @Override
   public boolean isAutoRate() {
      return this.controller != null ? this.controller.isAutoRate() : false;
   }

   @Override
   public boolean isHdrSupported() {
      return this.controller != null ? this.controller.supportsHdr() : false;
   }
}
