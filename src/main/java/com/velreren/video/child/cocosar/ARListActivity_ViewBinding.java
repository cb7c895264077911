/*
 * Connects the views of an ARListActivity layout to the activity's fields, wires the back button's
 * click handler, and undoes both on unbind. The constructor looks up each required view under
 * source by id and casts it; the quoted text names the field in the error ButterKnife raises when
 * a view is absent or of the wrong type. unbind may run only once, after the constructor, on the
 * UI thread. It clears its own target reference first, then nulls every bound field, then detaches
 * the single listener it attached.
 */
package com.velreren.video.child.cocosar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.cocosar.view.CustomViewPager;

import org.teldetix.video.view.ScoreTextView;

public class ARListActivity_ViewBinding implements Unbinder {
  private ARListActivity target;

  /**
   * The one view given a click listener, kept so unbind can remove that listener and drop the view
   * reference.
   */
  private View clickView;

  @UiThread
  public ARListActivity_ViewBinding(final ARListActivity target, View source) {
    this.target = target;

    target.ar_root = Utils.findRequiredViewAsType(source, R.id.ar_root, "field 'ar_root'", RelativeLayout.class);
    target.ar_top_view = Utils.findRequiredViewAsType(source, R.id.ar_top_view, "field 'ar_top_view'",
        RelativeLayout.class);
    View view;
    // ar_list_back is fetched as a plain View first because it is both stored in a field and given
    // a listener; the other views only need the typed lookup.
    view = Utils.findRequiredView(source, R.id.ar_list_back, "field 'ar_list_back' and method 'onClick'");
    target.ar_list_back = Utils.castView(view, R.id.ar_list_back, "field 'ar_list_back'",
        ImageView.class);
    clickView = view;
    // The listener receives both this binding and the target; what happens on a click is defined
    // in ARListBackClickListener.
    view.setOnClickListener(new ARListBackClickListener(this, target));
    target.ar_score = Utils.findRequiredViewAsType(source, R.id.ar_score, "field 'ar_score'",
        ScoreTextView.class);
    target.ar_viewpager = Utils.findRequiredViewAsType(source, R.id.ar_viewpager, "field 'ar_viewpager'",
        CustomViewPager.class);

    target.img_middle = Utils
        .findRequiredViewAsType(source, R.id.img_middle, "field 'img_middle'", ImageView.class);
    target.img_left = Utils
        .findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", ImageView.class);
    target.img_right = Utils
        .findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.img_middle_model = Utils
        .findRequiredViewAsType(source, R.id.img_middle_model, "field 'img_middle_model'", ImageView.class);
    target.img_left_model = Utils
        .findRequiredViewAsType(source, R.id.img_left_model, "field 'img_left_model'", ImageView.class);
    target.img_left_left_model = Utils
        .findRequiredViewAsType(source, R.id.img_left_left_model, "field 'img_left_left_model'", ImageView.class);
    target.img_right_model = Utils
        .findRequiredViewAsType(source, R.id.img_right_model, "field 'img_right_model'", ImageView.class);
    target.img_right_right_model = Utils
        .findRequiredViewAsType(source, R.id.img_right_right_model, "field 'img_right_right_model'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ARListActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // fields that are already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ar_root = null;
    target.ar_top_view = null;
    target.ar_list_back = null;
    target.ar_score = null;
    target.ar_viewpager = null;
    target.img_middle = null;
    target.img_left = null;
    target.img_right = null;
    target.img_middle_model = null;
    target.img_left_model = null;
    target.img_left_left_model = null;
    target.img_right_model = null;
    target.img_right_right_model = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
