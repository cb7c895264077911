/*
 * Shows a VIP trial promotion screen in one of two variants chosen by the "type" extra: 1 is the
 * normal layout and 2 the special image. start() launches it with the type and a page tag.
 * onCreate reads the extras, inflates and binds the views, records per user that the variant was
 * shown, then requests the content. The response reaches parseVipData through onResourceResponse;
 * that method stores the first resource object in vipData, which later drives the background,
 * images, title, button text and the page opened by the bottom button. onResume hides the login
 * prompt for logged-in users and closes the screen when trial use is disabled.
 */
package com.velreren.video.child.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.DataUsageGuard;
import org.velreren.context.QyContext;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.UserManager;
import app.util6.AdPingbackSender;
import com.velreren.video.child.utils.ClickPingback;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.view.CommonAnimLoadingView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teldetix.video.cartoon.lock.LockDialogLauncher;
import org.teldetix.video.view.FontTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.tools.CartoonUrlParamTools;

public class VipTryUseActivity
  extends BaseNewActivity
{
  /**
   * 1 or 2 select a variant and default to 1 when the extra is absent. Any other value shows
   * neither variant and skips both layout updates, but is still sent as location_type.
   */
  private int type;
  private String pageSt;
  private double screenWidth;
  private double screenHeight;
  /**
   * Null until a response with a non-empty commonResource array is parsed. The layout methods and
   * openVipPage return early while it is null.
   */
  private JSONObject vipData;
  /**
   * The request in flight; onDestroy cancels it if needed and drops the reference.
   */
  private HttpRequest httpTask;
  @BindView(R.id.bottom_button)
  FontTextView mBottomButton;
  @BindView(R.id.bottom_layout)
  LinearLayout mBottomLayout;
  @BindView(R.id.btn_close)
  ImageView mBtnClose;
  @BindView(R.id.img_normal)
  FrescoImageView mImgNormal;
  @BindView(R.id.img_special)
  FrescoImageView mImgSpecial;
  @BindView(R.id.loading_view)
  CommonAnimLoadingView mLoadingView;
  @BindView(R.id.normal)
  View mNormal;
  @BindView(R.id.root)
  RelativeLayout mRoot;
  @BindView(R.id.title)
  FontTextView mTitle;
  @BindView(R.id.top_bg)
  FrescoImageView mTopBg;
  @BindView(R.id.vip_login)
  FontTextView mVipLogin;
  
  // Entry point for CommonResourceCallback, which cannot reach the private parser directly.
  static void onResourceResponse(VipTryUseActivity activity, String response)
  {
    activity.parseVipData(response);
  }
  
  /**
   * A null context makes this a no-op. Both extras are read back in setupViews under the same
   * keys.
   */
  public static void start(Context context, int type, String pageSt)
  {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, VipTryUseActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("page_st", pageSt);
    context.startActivity(intent);
  }
  
  /**
   * The extras and screen size are read before inflation. ButterKnife.bind must follow
   * setContentView, since it finds the views in the inflated content, and mNormal and mImgSpecial
   * are only usable after it.
   */
  private void setupViews()
  {
    overridePendingTransition(R.anim.scale_in, 0);
    this.type = getIntent().getIntExtra("type", 1);
    this.pageSt = getIntent().getStringExtra("page_st");
    this.screenWidth = ScreenInfo.getInstance().getScreenWidth();
    this.screenHeight = ScreenInfo.getInstance().getScreenHeight();
    setContentView(R.layout.activity_vip_tryuse);
    ButterKnife.bind(this);
    if (this.type == 1)
    {
      this.mNormal.setVisibility(View.VISIBLE);
      // The key is prefixed with the user id, so each user and variant gets its own flag; a user
      // id of "42" gives "42SHOW_VIP_TRY_USE1".
      DataUsageGuard.put(AppContext.getContext(), UserManager.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.valueOf(true));
    }
    else if (this.type == 2)
    {
      this.mImgSpecial.setVisibility(View.VISIBLE);
      DataUsageGuard.put(AppContext.getContext(), UserManager.getUserId() + "SHOW_VIP_TRY_USE2", Boolean.valueOf(true));
    }
  }
  
  /**
   * Plays the exit animation for every close path, pairing with the scale_in entry set in
   * setupViews.
   */
  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(0, R.anim.scale_exit);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setupViews();
    // The request depends on type and pageSt, so it must run after setupViews has read them.
    requestCommonResource();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Cancelling skips a task already cancelled, and the reference is cleared either way.
    if ((this.httpTask != null) && (!this.httpTask.isCanceled())) {
      HttpManager.getInstance().cancel(this.httpTask);
    }
    this.httpTask = null;
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Re-applied on every resume, so returning to this screen after logging in hides the prompt.
    this.mVipLogin.setText(Html.fromHtml(getString(R.string.login_vip_hint)));
    FontTextView loginView = this.mVipLogin;
    int visibility;
    if (UserManager.isLogin()) {
      visibility = View.INVISIBLE;
    } else {
      visibility = View.VISIBLE;
    }
    loginView.setVisibility(visibility);
    // Checked on each resume, so a screen left in the background closes as soon as trial use is no
    // longer enabled.
    if (!UserManager.isVipTryUseEnabled()) {
      finish();
    }
  }
  
  private void requestCommonResource()
  {
    this.mLoadingView.setVisibility(View.VISIBLE);
    // The URL is the resource path plus common parameters, then location_type=type, with page_st
    // appended only for type 2. For example, type 2 with pageSt "home" ends in
    // "&location_type=2&page_st=home".
    this.httpTask = new HttpRequest<>();
    StringBuffer url = new StringBuffer("http://api.cartoon.example/");
    url.append("views_bus/3.0/cartoon/common_resource");
    CartoonUrlParamTools.appendCommonParams(url, AppContext.getContext(), 3);
    url.append("&");
    url.append("location_type");
    url.append("=");
    url.append(this.type);
    if (this.type == 2)
    {
      url.append("&");
      url.append("page_st");
      url.append("=");
      url.append(this.pageSt);
    }
    this.httpTask.setUrl(url.toString());
    this.httpTask.prepare();
    HttpManager.getInstance().sendRequest(getRequestTag(), this.httpTask, new CommonResourceCallback(this), new Object[0]);
  }
  
  /**
   * A null or empty response, or a missing or empty commonResource array, leaves vipData and the
   * views unchanged. Only the first array element is used, and malformed JSON is printed and
   * ignored.
   */
  private void parseVipData(String response)
  {
    if (TextUtils.isEmpty(response)) {
      return;
    }
    try
    {
      JSONArray resources = new JSONObject(response).optJSONArray("commonResource");
      if ((resources != null) && (resources.length() > 0))
      {
        this.vipData = resources.getJSONObject(0);
        String backColor = this.vipData.optString("backcolor");
        if (!TextUtils.isEmpty(backColor)) {
          // Color.parseColor throws IllegalArgumentException for an unknown color string; catching
          // it here lets the rest of the parsing continue with the default background.
          try {
            this.mRoot.setBackgroundColor(Color.parseColor(backColor));
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          }
        }
        this.mBottomButton.setText(this.vipData.optString("button_android"));
        putPingbackParam("rpage", this.vipData.optString("rpage"));
        double ratio;
        // An aspect ratio above 1.5 selects the phone resources, otherwise the pad ones.
        if (this.screenHeight / this.screenWidth > 1.5D)
        {
          // The view's aspect ratio is set to the reciprocal of the size value, so 0.5 gives 2.0.
          // A zero or absent size keeps the view's current ratio and avoids dividing by zero.
          ratio = this.vipData.optDouble("image_background_size", 0.0D);
          if (ratio != 0.0D) {
            this.mTopBg.setAspectRatio((float)(1.0D / ratio));
          }
          this.mTopBg.setImageUrl(this.vipData.optString("image_background_phone"));
        }
        else
        {
          ratio = this.vipData.optDouble("image_background_pad_size", 0.0D);
          if (ratio != 0.0D) {
            this.mTopBg.setAspectRatio((float)(1.0D / ratio));
          }
          this.mTopBg.setImageUrl(this.vipData.optString("image_background_ipad"));
        }
        // Both variant layouts read the vipData just stored, so they must run after it is
        // assigned.
        if (this.type == 1) {
          updateNormalLayout();
        } else if (this.type == 2) {
          updateSpecialLayout();
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * On phones, the image width comes from its current measured height divided by the size value:
   * height 600 and ratio 1.5 give width 400. On tablets, the height is the screen width minus the
   * title height, the bottom layout height and a 20dp gap; for example 1200 − 165 − 200 − 30 =
   * 805, and ratio 0.7 then gives width 1150.
   */
  private void updateNormalLayout()
  {
    if (this.vipData == null) {
      return;
    }
    int titleHeight = getResources().getDimensionPixelSize(R.dimen.dimen_110dp);
    double ratio;
    if (this.screenHeight / this.screenWidth > 1.5D)
    {
      ratio = this.vipData.optDouble("image_vip_size", 0.0D);
      this.mImgNormal.setImageUrl(this.vipData.optString("image_vip_phone"));
    }
    else
    {
      ratio = this.vipData.optDouble("image_vip_pad_size", 0.0D);
      this.mImgNormal.setImageUrl(this.vipData.optString("image_vip_ipad"));
      // On tablets the title is resized, its margins are cleared, and its height is fixed to
      // titleHeight. That same value is subtracted when sizing the image below.
      this.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38.0F);
      LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)this.mTitle.getLayoutParams();
      titleParams.topMargin = 0;
      titleParams.bottomMargin = 0;
      titleParams.height = titleHeight;
      this.mTitle.setLayoutParams(titleParams);
    }
    LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)this.mImgNormal.getLayoutParams();
    if (this.screenHeight / this.screenWidth > 1.5D)
    {
      if (ratio != 0.0D) {
        // getHeight() reports the size from the last layout pass, so the width follows whatever
        // height the view had when the response arrived.
        imageParams.width = ((int)(this.mImgNormal.getHeight() / ratio));
      }
    }
    else
    {
      imageParams.height = ((int)(this.screenWidth - titleHeight - this.mBottomLayout.getHeight() - getResources().getDimensionPixelSize(R.dimen.dimen_20dp)));
      if (ratio != 0.0D) {
        imageParams.width = ((int)(imageParams.height / ratio));
      }
      imageParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
    }
    this.mImgNormal.setLayoutParams(imageParams);
    this.mTitle.setText(this.vipData.optString("title_android"));
  }
  
  private void updateSpecialLayout()
  {
    if (this.vipData == null) {
      return;
    }
    double ratio;
    if (this.screenHeight / this.screenWidth > 1.5D)
    {
      ratio = this.vipData.optDouble("image_vip_size", 0.0D);
      this.mImgSpecial.setImageUrl(this.vipData.optString("image_vip_phone"));
    }
    else
    {
      ratio = this.vipData.optDouble("image_vip_pad_size", 0.0D);
      this.mImgSpecial.setImageUrl(this.vipData.optString("image_vip_ipad"));
    }
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mImgSpecial.getLayoutParams();
    // The width is the screen width less the bottom layout height, divided by the size value: 1080
    // − 200 = 880 with ratio 0.8 gives 1100.
    layoutParams.width = ((int)((this.screenWidth - this.mBottomLayout.getHeight()) / ratio));
    this.mImgSpecial.setLayoutParams(layoutParams);
  }
  
  /**
   * The click event names depend on the variant: type 1 uses the syqy_ prefix and any other type
   * the sykd_ prefix.
   */
  @OnClick({R.id.bottom_button, R.id.btn_close, R.id.vip_login})
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.bottom_button)
    {
      ClickPingback.sendClick(0, null, null, null, this.type == 1 ? "syqy_go" : "sykd_go");
      openVipPage();
    }
    else if (id == R.id.btn_close)
    {
      ClickPingback.sendClick(0, null, null, null, this.type == 1 ? "syqy_cancel" : "sykd_cancel");
      finish();
    }
    else if (id == R.id.vip_login)
    {
      ClickPingback.sendClick(0, null, null, null, this.type == 1 ? "syqy_login" : "sykd_login");
      LockDialogLauncher.launch(this, getBabelStatics3());
    }
  }
  
  /**
   * Does nothing until vipData is parsed. When the resource's mobile key equals the device's
   * current mobile key, url_androidKEY is opened, otherwise url_android. The "cross" parameter
   * carries the resource key in both cases.
   */
  private void openVipPage()
  {
    if (this.vipData == null) {
      return;
    }
    String mobileKey = this.vipData.optString("mobil_androidKEY");
    Map<String, String> params = new LinkedHashMap<>();
    params.put("cross", this.vipData.optString("mobil_androidKEY"));
    if (TextUtils.equals(mobileKey, QyContext.getMobileKey())) {
      AdPingbackSender.startWebRouter(this, this.vipData.optString("url_androidKEY"), "", params);
    } else {
      AdPingbackSender.startWebRouter(this, this.vipData.optString("url_android"), "", params);
    }
  }
  
  /**
   * Routes back presses through the overridden finish(), so the exit animation plays here too; the
   * default back handling is not called.
   */
  @Override
  public void onBackPressed()
  {
    finish();
  }
}
