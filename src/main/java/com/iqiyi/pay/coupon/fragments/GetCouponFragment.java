/*
 * A screen where the user types a numeric gift code, redeems it and sends the resulting gift back
 * to the hosting activity. onViewCreated binds the views, with the submit button starting
 * disabled, and then creates a CouponPresenterImpl that talks back to this fragment as its
 * CouponView. When showGift receives a gift, it stores it, opens a dialog showing the masked code
 * and hides the empty view. The listeners attached in bindViews are each given this fragment.
 * returnResult packs the stored gift into an Intent, sets RESULT_OK and finishes the activity.
 */
package com.iqiyi.pay.coupon.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.iqiyi.basepay.context.PayContextHolder;
import com.iqiyi.basepay.dialog.LoadingDialog;
import com.iqiyi.pay.common.fragments.CommonBaseFragment;
import com.iqiyi.pay.coupon.contract.CouponContract.CouponPresenter;
import com.iqiyi.pay.coupon.contract.CouponContract.CouponView;
import com.iqiyi.pay.coupon.presenter.CouponPresenterImpl;
import com.iqiyi.pay.coupon.models.GiftInfo;

import org.velreren.android.video.pay.R;

public class GetCouponFragment extends CommonBaseFragment implements CouponView
{
  //整体控件  start
  private View emptyView;//遮罩区域的空页
  private EditText couponInput;//礼品码输入框
  private View submitButton;//兑换按钮
  private View closeButton;//取消按钮
  //整体控件  end

  private LoadingDialog dialog;//兑换成功对话框

  /**
   * Set by showGift before its liveness check, so a gift that arrives while the screen is closing
   * is still kept for returnResult.
   */
  private GiftInfo gift;//当前兑换成功获得的礼品信息，后续需要回传给activity

  /**
   * Created in onViewCreated; setPresenter can replace it afterwards.
   */
  CouponPresenter presenter;

  public static GetCouponFragment newInstance()
  {
    final GetCouponFragment fragment = new GetCouponFragment();
    return fragment;
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.fragment_get_coupon, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // Must run first, because setSubmitEnabled and showGift use the views that bindViews looks up.
    bindViews(view);
    //让整体布局能够编缩，把键盘顶上去
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    presenter = new CouponPresenterImpl(this);
  }

  @Override public Context getContext()
  {
    Context context = getActivity();
    // Falls back to the application context from PayContextHolder when the fragment has no
    // activity, for example after it is detached.
    return context == null ? PayContextHolder.getInstance().appContext : context;
  }

  /**
   * 绑定view
   */
  private void bindViews(View view)
  {
    couponInput = (EditText) view.findViewById(R.id.coupon_code_input);
    submitButton = view.findViewById(R.id.coupon_submit_btn);
    closeButton = view.findViewById(R.id.coupon_close_btn);
    emptyView = view.findViewById(R.id.coupon_empty_view);

    // Numeric keyboard; the signed flag also lets a leading sign be typed.
    couponInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    submitButton.setOnClickListener(new SubmitClickListener(GetCouponFragment.this));
    closeButton.setOnClickListener(new PendantPanelClickListener(GetCouponFragment.this));
    couponInput.addTextChangedListener(new PendantChosenTask(GetCouponFragment.this));

    // Submit starts unclickable with the disabled background.
    setSubmitEnabled(false);//默认一开始点击不了
  }

  /**
   * 设置兑换的点击区域是否可点击
   * @param changer
   */
  private void setSubmitEnabled(boolean changer){
    //设置兑换按钮，可否点击，和可否点击的背景图标
    submitButton.setClickable(changer);
    // Clickability and background are changed together so the button's look always matches whether
    // it can be pressed.
    if(changer)
      submitButton.setBackgroundResource(R.drawable.coupon_submit_enabled_bg);
    else submitButton.setBackgroundResource(R.drawable.coupon_submit_disabled_bg);
  }

  @Override public void setPresenter(CouponPresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override public void showLoadingState()
  {
    showLoading();
  }

  @Override public void showGift(GiftInfo gift)
  {
    // Stored even when the dialog is not shown, since returnResult reads this field.
    this.gift = gift;
    //预防获得数据时，activity或者fragment已经被销毁
    if(!isActivityAlive() || gift == null) return;
    //显示兑换成功的对话框
    dialog = LoadingDialog.newInstance(getActivity());
    dialog.setTitleText(getString(R.string.gift_dialog_title))
        .setMessageText(getString(R.string.gift_dialog_message,getMaskedCouponCode()))
        .setPositiveButton(getString(R.string.gift_dialog_confirm), new AvatarLoadCallback(GetCouponFragment.this))
        .setPositiveButtonColor(getResources().getColor(R.color.gift_dialog_button_text)).setImage(getResources().getDrawable(R.drawable.gift_dialog_image))
        .setNegativeButton(getString(R.string.gift_dialog_cancel), new CancelClickListener(GetCouponFragment.this))
        .setNegativeButtonColor(getResources().getColor(R.color.gift_dialog_button_text)).setMessageGravity(3).show();

    emptyView.setVisibility(View.GONE);
  }

  /**
   * 获得礼品码，ps：不需要做空处理
   */
  final String getCouponCode(){
    // Gives "" when the view is not yet bound, so callers need no null check.
    return couponInput == null ? "" : couponInput.getText().toString();
  }

  /**
   * 效果示例：+135**** 用于显示兑换码
   * 获得兑换码
   * @return 输入框未初始化或不足3位时返回空串
   */
  private String getMaskedCouponCode(){
    if(couponInput == null) return "";

    String coupon = couponInput.getText().toString();
    // A code such as "1357924" gives "+135****"; "12" gives "", which leaves the dialog's code
    // placeholder empty.
    if(coupon.length() < 3) return "";

    return "+" + coupon.substring(0,3) + "****";
  }

  /**
   * 视情况 回收对话框
   */
  final void dismissDialog(){
    // The dialog is null until showGift has shown one.
    if(dialog != null){
      dialog.dismiss();
    }
  }

  /**
   * 结束当前activity
   */
  final void finishActivity(){
    if(activity != null){
      activity.finish();
    }
  }

  /**
   * 将礼品信息回传给activity并结束
   */
  final void returnResult(){
    // Each gift field goes into its own extra; with no gift, only the "giftInfo" extra below is
    // set, and it is null.
    Intent data = new Intent();
    if(gift != null){
      data.putExtra("giftId",gift.giftId);
      data.putExtra("level",gift.level);
      data.putExtra("giftname",gift.giftname);
      data.putExtra("giftInfo",gift.giftInfo);
      data.putExtra("giftType",gift.giftType);
      data.putExtra("giftNum",gift.giftNum);
      data.putExtra("ruleId",gift.ruleId);
    }

    // Uses the same key as the string put above, so the Intent ends up holding the whole
    // Serializable GiftInfo under "giftInfo".
    data.putExtra("giftInfo", gift);
    activity.setResult(Activity.RESULT_OK,data);
    activity.finish();
  }
}
