/*
 * Binds VipTryUseActivity's eleven view fields by resource id and attaches click listeners to the
 * close, bottom button and login views. Those three views are kept so unbind() can detach their
 * listeners after clearing every field on the target; unbind() succeeds only once.
 */
package com.velreren.video.child.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import org.teldetix.video.view.FontTextView;

public class VipTryUseActivity_ViewBinding
  implements Unbinder
{
  /**
   * Non-null until unbind(), which uses null to detect a second call.
   */
  private VipTryUseActivity target;
  private View closeView;
  private View bottomButtonView;
  private View vipLoginView;
  
  /**
   * A required id missing from source throws IllegalStateException naming the quoted field.
   * mNormal is bound as a plain View, with no cast.
   */
  @UiThread
  public VipTryUseActivity_ViewBinding(VipTryUseActivity target, View source)
  {
    this.target = target;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    target.mTopBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'mTopBg'", FrescoImageView.class);
    // Each clickable view is looked up once, cast for the target field, kept here, and given a
    // listener built from this binding and the target.
    View view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    this.closeView = view;
    view.setOnClickListener(new CloseClickListener(this, target));
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_button, "field 'mBottomButton' and method 'onClick'");
    target.mBottomButton = Utils.castView(view, R.id.bottom_button, "field 'mBottomButton'", FontTextView.class);
    this.bottomButtonView = view;
    view.setOnClickListener(new BottomButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.vip_login, "field 'mVipLogin' and method 'onClick'");
    target.mVipLogin = Utils.castView(view, R.id.vip_login, "field 'mVipLogin'", FontTextView.class);
    this.vipLoginView = view;
    view.setOnClickListener(new VipLoginClickListener(this, target));
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", CommonAnimLoadingView.class);
    target.mNormal = Utils.findRequiredView(source, R.id.normal, "field 'mNormal'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", FontTextView.class);
    target.mImgNormal = Utils.findRequiredViewAsType(source, R.id.img_normal, "field 'mImgNormal'", FrescoImageView.class);
    target.mImgSpecial = Utils.findRequiredViewAsType(source, R.id.img_special, "field 'mImgSpecial'", FrescoImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    VipTryUseActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mRoot = null;
    target.mTopBg = null;
    target.mBtnClose = null;
    target.mBottomLayout = null;
    target.mBottomButton = null;
    target.mVipLogin = null;
    target.mLoadingView = null;
    target.mNormal = null;
    target.mTitle = null;
    target.mImgNormal = null;
    target.mImgSpecial = null;
    // The listeners are detached before the view references are dropped, so clicks no longer reach
    // listeners built with this binding.
    this.closeView.setOnClickListener(null);
    this.closeView = null;
    this.bottomButtonView.setOnClickListener(null);
    this.bottomButtonView = null;
    this.vipLoginView.setOnClickListener(null);
    this.vipLoginView = null;
  }
}
