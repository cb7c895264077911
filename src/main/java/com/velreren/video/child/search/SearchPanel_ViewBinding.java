/*
 * Binds SearchPanel's views from a root view. Eleven fields are looked up by id and cast, and four
 * of them get debounced click listeners that all call the panel's single onClick: the mask, the
 * close button, the microphone button and the panel itself. Those four views are kept in fields so
 * unbind can detach their listeners. unbind clears every target field and then the listeners, and
 * throws if called again.
 */
package com.velreren.video.child.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class SearchPanel_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null is the guard against a second unbind.
   */
  private SearchPanel target;

  /**
   * The four view fields exist only so unbind can remove the listeners set in the constructor.
   */
  private View searchMaskView;

  private View searchCloseView;

  private View microPanelBtnView;

  private View searchPanelView;

  public SearchPanel_ViewBinding(SearchPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.mSearchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'mSearchHint'", FontTextView.class);
    target.mSearchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'mSearchTxt'", FontTextView.class);
    target.mVoiceWaveAnim = Utils.findRequiredViewAsType(source, R.id.voice_wave, "field 'mVoiceWaveAnim'", LottieAnimationView.class);
    // Clickable views use findRequiredView plus castView so the same View reference can be stored
    // for unbind.
    view = Utils.findRequiredView(source, R.id.search_mask, "field 'mSearchMask' and method 'onClick'");
    target.mSearchMask = Utils.castView(view, R.id.search_mask, "field 'mSearchMask'", RelativeLayout.class);
    searchMaskView = view;
    // Each listener forwards the tapped view, and the panel's onClick tells the four sources apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_close, "field 'mSearchClose' and method 'onClick'");
    target.mSearchClose = Utils.castView(view, R.id.search_close, "field 'mSearchClose'", ImageView.class);
    searchCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivSearching = Utils.findRequiredViewAsType(source, R.id.img_searching, "field 'ivSearching'", ImageView.class);
    target.deer = Utils.findRequiredViewAsType(source, R.id.deer, "field 'deer'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.microphone_panel_btn, "field 'microPanelBtn' and method 'onClick'");
    target.microPanelBtn = Utils.castView(view, R.id.microphone_panel_btn, "field 'microPanelBtn'", ImageView.class);
    microPanelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.handIndiactor = Utils.findRequiredViewAsType(source, R.id.microphone_hand_indicator, "field 'handIndiactor'", ImageView.class);
    // The panel root is itself clickable and shares onClick with its child buttons.
    view = Utils.findRequiredView(source, R.id.search_panel, "field 'search_panel' and method 'onClick'");
    target.search_panel = Utils.castView(view, R.id.search_panel, "field 'search_panel'", RelativeLayout.class);
    searchPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.search_icon_anim = Utils.findRequiredViewAsType(source, R.id.search_icon_anim, "field 'search_icon_anim'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SearchPanel target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first; the stored views still hold the references needed to detach
    // listeners afterwards.
    target.mSearchHint = null;
    target.mSearchTxt = null;
    target.mVoiceWaveAnim = null;
    target.mSearchMask = null;
    target.mSearchClose = null;
    target.ivSearching = null;
    target.deer = null;
    target.microPanelBtn = null;
    target.handIndiactor = null;
    target.search_panel = null;
    target.search_icon_anim = null;

    // Detaching each listener drops its reference to the target panel held through the anonymous
    // class.
    searchMaskView.setOnClickListener(null);
    searchMaskView = null;
    searchCloseView.setOnClickListener(null);
    searchCloseView = null;
    microPanelBtnView.setOnClickListener(null);
    microPanelBtnView = null;
    searchPanelView.setOnClickListener(null);
    searchPanelView = null;
  }
}
