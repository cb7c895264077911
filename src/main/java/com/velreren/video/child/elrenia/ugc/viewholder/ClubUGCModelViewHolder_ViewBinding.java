/*
 * Binds seven views of one list item into a ClubUGCModelViewHolder and makes the whole item,
 * model_item, clickable through target.onClick. The other six views are only looked up and cast: a
 * layout, a name text, a cover image, a Lottie loading animation and the model_download and
 * model_vip icons. unbind nulls all seven fields and then removes the single listener, using the
 * binding's own reference because itemLayout is already null by then.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ClubUGCModelViewHolder_ViewBinding implements Unbinder {
  private ClubUGCModelViewHolder target;

  /**
   * Kept so unbind can detach the listener after target.itemLayout has been nulled.
   */
  private View viewModelItem;

  public ClubUGCModelViewHolder_ViewBinding(final ClubUGCModelViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.model_item, "field 'model_item' and method 'onClick'");
    target.itemLayout = Utils.castView(view, R.id.model_item, "field 'model_item'", RelativeLayout.class);
    viewModelItem = view;
    // Debounced: a click that arrives before the re-enable posted after an earlier debounced click
    // has run is dropped, and the gate is shared across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", RelativeLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'model_name'", FontTextView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.model_img, "field 'model_img'", FrescoImageView.class);
    // Cast to LottieAnimationView, so the model_downloading view must be that type or construction
    // throws.
    target.loadingAnim = Utils.findRequiredViewAsType(source, R.id.model_downloading, "field 'model_downloading'", LottieAnimationView.class);
    target.downloadIcon = Utils.findRequiredViewAsType(source, R.id.model_download, "field 'model_download'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.model_vip, "field 'model_vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClubUGCModelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.iconLayout = null;
    target.nameText = null;
    target.coverImage = null;
    target.loadingAnim = null;
    target.downloadIcon = null;
    target.vipIcon = null;

    // Removing the listener ends the view's hold on the captured target.
    viewModelItem.setOnClickListener(null);
    viewModelItem = null;
  }
}
