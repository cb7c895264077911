/*
 * Binds the child-center screen's views to fields of the target activity and wires its click
 * handling. The constructor looks up each view by resource id inside the source view and casts it
 * to the field's type. For each clickable id it also keeps the view in a field of this binding and
 * attaches a listener built from this binding and the target. unbind() reverses all of this: it
 * drops every field reference on the target, then detaches each listener and forgets the view. The
 * constructor runs first, and unbind() succeeds only once after it.
 */
package com.velreren.video.child.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FrameAnimImageView;

import org.teldetix.video.view.ScoreTextView;

public class ChildCenterActivity_ViewBinding
  implements Unbinder
{
  /**
   * Non-null from construction until unbind(); a null value is the signal that bindings were
   * already cleared.
   */
  private ChildCenterActivity target;
  /**
   * These ten fields (boat through back) are kept only so unbind() can detach the listeners; the
   * target never sees them.
   */
  private View boatView;
  private View scoreTaskView;
  private View dollMachineView;
  private View luView;
  private View shopView;
  private View petHouseView;
  private View carView;
  private View adView;
  private View parentCenterView;
  private View backView;
  
  /**
   * Utils.findRequiredView throws IllegalStateException when an id is absent from source, and the
   * quoted text names the field and method in that message. So a layout missing any of these ids
   * fails here rather than later with a null field.
   */
  @UiThread
  public ChildCenterActivity_ViewBinding(ChildCenterActivity target, View source)
  {
    this.target = target;
    // Clickable views follow one pattern: look the view up once as a plain View, cast that same
    // instance for the target field, keep it, and give it a listener built from this binding and
    // the target.
    View view = Utils.findRequiredView(source, R.id.iv_boat, "field 'iv_boat' and method 'onClick'");
    target.iv_boat = Utils.castView(view, R.id.iv_boat, "field 'iv_boat'", ImageView.class);
    this.boatView = view;
    view.setOnClickListener(new BoatClickListener(this, target));
    target.iv_wheel = Utils.findRequiredViewAsType(source, R.id.iv_wheel, "field 'iv_wheel'", ImageView.class);
    target.iv_big_balloon = Utils.findRequiredViewAsType(source, R.id.iv_big_balloon, "field 'iv_big_balloon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_score_task, "field 'iv_score_task' and method 'onClick'");
    target.iv_score_task = Utils.castView(view, R.id.iv_score_task, "field 'iv_score_task'", ImageView.class);
    this.scoreTaskView = view;
    view.setOnClickListener(new ScoreTaskClickListener(this, target));
    target.iv_roller = Utils.findRequiredViewAsType(source, R.id.iv_roller, "field 'iv_roller'", ImageView.class);
    target.iv_small_balloon = Utils.findRequiredViewAsType(source, R.id.iv_small_balloon, "field 'iv_small_balloon'", ImageView.class);
    target.iv_one_balloon = Utils.findRequiredViewAsType(source, R.id.iv_one_balloon, "field 'iv_one_balloon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_dollmachine, "field 'iv_dollmachine' and method 'onClick'");
    target.iv_dollmachine = Utils.castView(view, R.id.iv_dollmachine, "field 'iv_dollmachine'", ImageView.class);
    this.dollMachineView = view;
    view.setOnClickListener(new DollMachineClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_lu, "field 'iv_lu' and method 'onClick'");
    target.iv_lu = Utils.castView(view, R.id.iv_lu, "field 'iv_lu'", ImageView.class);
    this.luView = view;
    view.setOnClickListener(new LuClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_shop, "field 'iv_shop' and method 'onClick'");
    target.iv_shop = Utils.castView(view, R.id.iv_shop, "field 'iv_shop'", ImageView.class);
    this.shopView = view;
    view.setOnClickListener(new ShopClickListener(this, target));
    target.iv_my_house = Utils.findRequiredViewAsType(source, R.id.iv_my_house, "field 'iv_my_house'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_pet_house, "field 'iv_pet_house' and method 'onClick'");
    target.iv_pet_house = Utils.castView(view, R.id.iv_pet_house, "field 'iv_pet_house'", ImageView.class);
    this.petHouseView = view;
    view.setOnClickListener(new PetHouseClickListener(this, target));
    target.iv_grass = Utils.findRequiredViewAsType(source, R.id.iv_grass, "field 'iv_grass'", ImageView.class);
    target.iv_square = Utils.findRequiredViewAsType(source, R.id.iv_square, "field 'iv_square'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_car, "field 'iv_car' and method 'onClick'");
    target.iv_car = Utils.castView(view, R.id.iv_car, "field 'iv_car'", ImageView.class);
    this.carView = view;
    view.setOnClickListener(new CarClickListener(this, target));
    target.iv_fireworks1 = Utils.findRequiredViewAsType(source, R.id.iv_fireworks1, "field 'iv_fireworks1'", LottieAnimationView.class);
    target.iv_fireworks2 = Utils.findRequiredViewAsType(source, R.id.iv_fireworks2, "field 'iv_fireworks2'", LottieAnimationView.class);
    target.iv_dog = Utils.findRequiredViewAsType(source, R.id.iv_dog, "field 'iv_dog'", FrameAnimImageView.class);
    target.iv_sky = Utils.findRequiredViewAsType(source, R.id.iv_sky, "field 'iv_sky'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_top_right_ad, "field 'mAdsFrescoImage' and method 'onClick'");
    target.mAdsFrescoImage = Utils.castView(view, R.id.home_top_right_ad, "field 'mAdsFrescoImage'", FrescoImageView.class);
    this.adView = view;
    view.setOnClickListener(new AdClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.parent_center, "field 'mParentCenterImg' and method 'onClick'");
    target.mParentCenterImg = Utils.castView(view, R.id.parent_center, "field 'mParentCenterImg'", ImageView.class);
    this.parentCenterView = view;
    view.setOnClickListener(new ParentCenterClickListener(this, target));
    target.btn_score = Utils.findRequiredViewAsType(source, R.id.btn_score, "field 'btn_score'", ScoreTextView.class);
    target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.iv_update, "field 'ivUpdate'", ImageView.class);
    // The back view is bound only for its click, with no field on the target, so backView is its
    // only reference here.
    view = Utils.findRequiredView(source, R.id.child_info_back, "method 'onClick'");
    this.backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    // These four ids were already bound above, so the array holds the same instances as
    // iv_score_task, iv_dollmachine, iv_pet_house and iv_shop, in that order. arrayFilteringNull
    // drops null entries, but required lookups throw instead of returning null, so all four stay.
    target.mSpringViews = Utils.arrayFilteringNull(new ImageView[] { Utils.findRequiredViewAsType(source, R.id.iv_score_task, "field 'mSpringViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_dollmachine, "field 'mSpringViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_pet_house, "field 'mSpringViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'mSpringViews'", ImageView.class) });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    ChildCenterActivity target = this.target;
    // A second call finds target already null and throws, so unbind() is single use.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the field resets marks the binding as spent, so the guard above trips
    // on any later call.
    this.target = null;
    target.iv_boat = null;
    target.iv_wheel = null;
    target.iv_big_balloon = null;
    target.iv_score_task = null;
    target.iv_roller = null;
    target.iv_small_balloon = null;
    target.iv_one_balloon = null;
    target.iv_dollmachine = null;
    target.iv_lu = null;
    target.iv_shop = null;
    target.iv_my_house = null;
    target.iv_pet_house = null;
    target.iv_grass = null;
    target.iv_square = null;
    target.iv_car = null;
    target.iv_fireworks1 = null;
    target.iv_fireworks2 = null;
    target.iv_dog = null;
    target.iv_sky = null;
    target.mAdsFrescoImage = null;
    target.mParentCenterImg = null;
    target.btn_score = null;
    target.ivUpdate = null;
    target.mSpringViews = null;
    // Each listener set in the constructor is removed before the view reference is dropped. After
    // unbind, clicks on these views no longer reach listeners built with this binding and target.
    this.boatView.setOnClickListener(null);
    this.boatView = null;
    this.scoreTaskView.setOnClickListener(null);
    this.scoreTaskView = null;
    this.dollMachineView.setOnClickListener(null);
    this.dollMachineView = null;
    this.luView.setOnClickListener(null);
    this.luView = null;
    this.shopView.setOnClickListener(null);
    this.shopView = null;
    this.petHouseView.setOnClickListener(null);
    this.petHouseView = null;
    this.carView.setOnClickListener(null);
    this.carView = null;
    this.adView.setOnClickListener(null);
    this.adView = null;
    this.parentCenterView.setOnClickListener(null);
    this.parentCenterView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
  }
}
