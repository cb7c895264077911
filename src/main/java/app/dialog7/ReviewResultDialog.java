/*
 * A dialog that reports a submission result, with confirm, cancel and close buttons. Callers store
 * texts with setTexts and must call applyTexts to copy them into the views. Each button notifies
 * its optional listener and then dismisses. show sends an exposure pingback, choosing the block
 * name by screen size, before displaying.
 */
package app.dialog7;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.BaseDialog2;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;

import app.util6.DeviceUtils2;

/**
 * 提交结果提示对话框，可设置提示文案和按钮文字。
 */
public class ReviewResultDialog extends BaseDialog2 {
	TextView confirmButton;
	TextView cancelButton;
	TextView titleView;
	TextView contentView;
	ImageView iconView;
	ImageView closeButton;
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;
	private DialogInterface.OnClickListener closeListener;
	/**
	 * Both texts default to empty, so applyTexts shows the built-in defaults until setTexts
	 * supplies values.
	 */
	public String messageText = "";
	public String buttonText = "";

	public ReviewResultDialog(Context context, BabelStatics s) {
		super(context, s);

		// The dialog cannot be cancelled, so the buttons are the only way to close it.
		setCancelable(false);
		bindViews();
	}

	private void bindViews() {
		confirmButton = findViewById(R.id.reviewConfirmButton);
		cancelButton = findViewById(R.id.reviewCancelButton);
		titleView = findViewById(R.id.reviewTitle);
		contentView = findViewById(R.id.reviewContent);
		iconView = findViewById(R.id.reviewIcon);
		closeButton = findViewById(R.id.reviewCloseButton);

		confirmButton.setOnClickListener(this::onClick);
		cancelButton.setOnClickListener(this::onClick);
		closeButton.setOnClickListener(this::onClick);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_review_result;
	}

	public void hideIcon() {
		iconView.setVisibility(View.GONE);
	}

	public void setCloseListener(DialogInterface.OnClickListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * This only stores the strings; the views change when applyTexts is called.
	 */
	public void setTexts(String messageText, String buttonText) {
		this.messageText = messageText;
		this.buttonText = buttonText;
	}

	public void applyTexts() {
		// A null or empty message falls back to the default message, and a null or empty button
		// text falls back to the default label. The button text goes to the cancel button, not the
		// confirm button.
		this.contentView.setText(TextUtils.isEmpty(messageText) ? "审核通过后即可看到啦~" : messageText);
		this.cancelButton.setText(TextUtils.isEmpty(buttonText) ? "确定" : buttonText);
	}

	/**
	 * Hides the confirm button and shows the close button, leaving cancel and close as the exits.
	 */
	public void showCloseOnly() {
		this.confirmButton.setVisibility(View.GONE);
		this.closeButton.setVisibility(View.VISIBLE);
	}

	void onClick(View v) {
		// Confirm and close pass 0 as the which argument and cancel passes 1. In each branch the
		// listener runs before dismiss, so it sees the dialog still showing.
		if (v.getId() == R.id.reviewConfirmButton) {
			if (this.confirmListener != null) confirmListener.onClick(this, 0);
			dismiss();
		} else if (v.getId() == R.id.reviewCancelButton) {
			if (this.cancelListener != null) cancelListener.onClick(this, 1);
			dismiss();
		} else if (v.getId() == R.id.reviewCloseButton) {
			if (this.closeListener != null) closeListener.onClick(this, 0);
			dismiss();
		}
	}

	@Override
	public void show() {
		// Large screens report under a different block name; both pingbacks are sent before
		// super.show.
		if (DeviceUtils2.isLargeScreen()) {
			PingbackHelper.sendBlock(getStatics(), "dhw_club_finish");
		} else {
			PingbackHelper.sendBlock(getStatics(), "submit_success");
		}
		super.show();
	}
}
