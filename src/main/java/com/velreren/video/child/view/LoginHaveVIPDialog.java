/*
 * Shows a fixed-size dialog with an ad image and a close button. bindAd loads the image and wires
 * both controls. Tapping the image marks the dialog as clicked, hands the ad to AdClickHandler and
 * dismisses; the close button sends a close pingback and dismisses. The dismiss listener calls the
 * DismissCallback only when the image was not tapped, and show sends a block-show pingback under
 * the same key.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.velreren.video.child.R;
import ad.click.AdClickHandler;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.cartoon.common.BaseDialog;
import org.velreren.basecore.card.model.item._AD;

public class LoginHaveVIPDialog extends BaseDialog {

  @BindView(R.id.img)
  FrescoImageView img;
  @BindView(R.id.iv_close_btn)
  ImageView ivCloseBtn;

  /**
   * Set by the image tap before dismiss so the dismiss listener skips onClose; nothing here resets
   * it.
   */
  private boolean clicked;

  private String pingbackKey = "dhw_getvip";
  private DismissCallback dismissCallback;

  public LoginHaveVIPDialog(Context context,
      BabelStatics mLastStatics) {
    super(context, mLastStatics);
    // Called from the constructor to size the window to 310dp by 293dp.
    initView();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.login_have_vip_dialog_layout;
  }

  protected void initView() {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_310dp);
    params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_293dp);
    getWindow().setAttributes(params);
  }

  /**
   * Must run before show for the image and close button to respond; its setOnDismissListener
   * replaces any dismiss listener set earlier.
   */
  public void bindAd(final _AD ad) {
    img.setImageUrl(ad.banner_pic);
    img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clicked = true;
        AdClickHandler.getInstance()
            .handleClick(LoginHaveVIPDialog.this.context, ad, PingbackSender.buildClickStatics(getBabelStatics(), "dhw_getvip", "dhw_login"));
        dismiss();
      }
    });
    ivCloseBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Sends key "dhw_getvip" with action "dhw_getvip_close".
        PingbackSender.sendClick(PingbackSender.buildClickStatics(getBabelStatics(), pingbackKey, pingbackKey
            + "_close"));
        dismiss();
      }
    });
    setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss
          (DialogInterface dialog) {
        // Any dismiss other than the image tap, including the close button, reaches onClose when a
        // callback has been set.
        if (!clicked && dismissCallback != null) {
          dismissCallback.onClose();
        }
      }
    });
  }

  public void setDismissCallback
      (DismissCallback
      dismissCallback) {
    this.dismissCallback = dismissCallback;
  }

  @Override
  public void show() {
    super.show();
    PingbackSender.sendBlockShow(getBabelStatics(), pingbackKey);
  }

  public interface DismissCallback {

    void onClose();
  }
}
