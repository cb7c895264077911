/*
 * An empty-state panel with an image, a tip and one optional action button. setup() configures all
 * three and stores the callback. setLoginState() can turn the button into a login prompt, or hide
 * it. The click handler tells the two uses apart by the button's current text: the login label
 * starts login, and any other text runs the callback. resetToDefault and showEmptyWithImage
 * restore the stock tip and hide the button. setMarginStyle applies preset margins once layout
 * params exist.
 */
package com.velreren.video.child.book.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.lock.LockManager;

public class EmptyView extends LinearLayout {
  @BindView(R.id.btn_go)
  FontTextView btnGo;
  @BindView(R.id.iv_empty)
  ImageView ivEmpty;

  @BindView(R.id.tv_empty_tip)
  FontTextView tvEmptyTip;

  private ActionListener listener;
  boolean loggedIn;

  public EmptyView(Context context) {
    // Passes null attributes to the two-argument constructor, which sets vertical orientation,
    // inflates empty_view into this view and then binds.
    this(context, null);
  }

  public EmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
    LayoutInflater.from(context).inflate(R.layout.empty_view, this);
    ButterKnife.bind(this);
  }

  @OnClick(R.id.btn_go)
  public void onViewClicked() {
    // The branch depends on the displayed text. Any text equal to the login label starts login
    // with a new BabelStatics, even if setup() set it.
    if (btnGo.getText().equals("登录")) {
      LockManager.startLogin(getContext(), new BabelStatics());
    } else {
      if (listener != null) {
        listener.onAction();
      }
    }
  }

  /**
   * tip, emptyIcon and actionText are resource ids. The callback replaces any earlier one.
   */
  public void setup(int tip, int emptyIcon, int actionText, ActionListener callback) {
    ivEmpty.setImageResource(emptyIcon);
    // A tip of 0 or less keeps the current tip text.
    if (tip > 0) {
      tvEmptyTip.setText(tip);
    }
    // An actionText of 0 hides the button and resets the tip colour to the default. Otherwise the
    // button is shown with that text.
    if (actionText == 0) {
      btnGo.setVisibility(View.GONE);
      tvEmptyTip.setTextColor(getResources().getColor(R.color.empty_tip_text));
    } else {
      btnGo.setVisibility(View.VISIBLE);
      btnGo.setText(actionText);
    }
    // The default background is reapplied on every setup(), which replaces the login background
    // set by setLoginState(false).
    btnGo.setBackground(getResources().getDrawable(R.drawable.empty_button_bg));
    listener = callback;
  }

  public void setTip(int tip) {
    tvEmptyTip.setText(tip);
  }

  public void setTipColor(int colorId) {
    tvEmptyTip.setTextColor(getResources().getColor(colorId));
  }

  public void setLoginState(boolean isLogin) {
    loggedIn = isLogin;
    // Logged out, the button switches to the login background and label, so the next click goes to
    // login. Logged in, the button is simply hidden.
    if (!isLogin) {
      btnGo.setBackground(getResources().getDrawable(R.drawable.empty_login_button_bg));
      btnGo.setText("登录");
      btnGo.setVisibility(View.VISIBLE);
    } else {
      btnGo.setVisibility(View.GONE);
    }
  }

  public void resetToDefault() {
    tvEmptyTip.setTextColor(getResources().getColor(R.color.empty_tip_text));
    tvEmptyTip.setText(R.string.empty_default_tip);
    ivEmpty.setImageResource(R.drawable.empty_default_image);
    btnGo.setVisibility(View.GONE);
  }

  /**
   * Same as resetToDefault except that the caller chooses the image.
   */
  public void showEmptyWithImage(int emptyRes) {
    tvEmptyTip.setTextColor(getResources().getColor(R.color.empty_tip_text));
    tvEmptyTip.setText(R.string.empty_default_tip);
    ivEmpty.setImageResource(emptyRes);
    btnGo.setVisibility(View.GONE);
  }

  /**
   * The left icon is sized to empty_button_drawable_size in both directions through FontTextView's
   * icon size setters.
   */
  public void setButtonIcon(int actionLeftDrawableRes) {
    btnGo.setCompoundDrawablesWithIntrinsicBounds(actionLeftDrawableRes, 0, 0, 0);
    btnGo.setIconWidth(getResources().getDimensionPixelOffset(R.dimen.empty_button_drawable_size));
    btnGo.setIconHeight(getResources().getDimensionPixelOffset(R.dimen.empty_button_drawable_size));
  }

  // 按样式1或2设置预置的上边距和左边距
  public void setMarginStyle(int style) {
    // This needs layout params already set by a parent or by the caller, and they must be
    // MarginLayoutParams for the cast to work.
    MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

    // Only styles 1 and 2 change the margins. Any other value keeps the current margins but still
    // reapplies the params.
    if (style == 1) {
      lp.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.empty_style1_top_margin);
      lp.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.empty_style1_left_margin);
    } else if(style ==2){
      lp.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.empty_style2_top_margin);
      lp.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.empty_style2_left_margin);
    }

    setLayoutParams(lp);
  }

  public interface ActionListener {
    void onAction();
  }
}
