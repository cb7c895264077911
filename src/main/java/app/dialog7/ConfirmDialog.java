/*
 * A confirmation dialog with one button that cannot be cancelled. The constructor wires the button
 * to onClick, which forwards the tap to the listener given through setConfirmListener. show sizes
 * and centers the window from dimension resources before displaying it.
 */
package app.dialog7;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.BaseDialog2;

import app.resources6.DrawableResourceIds;

import com.velreren.video.child.R;

/**
 * 确认对话框，只有一个确认按钮
 */
public class ConfirmDialog extends BaseDialog2 {
	// 确认点击监听器
	private DialogInterface.OnClickListener confirmListener;

	public ConfirmDialog(Context context, BabelStatics s) {
		super(context, s);
		// Back presses and taps outside the dialog do not close it, and onClick never dismisses,
		// so any closing has to come from the confirm listener.
		setCancelable(false);

		this.findViewById(R.id.confirmDialogButton).setOnClickListener(this::onClick);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_confirm;
	}

	protected void adjustWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = context.getResources().getDimensionPixelOffset(R.dimen.dialogWidth);
		lp.height = context.getResources().getDimensionPixelOffset(R.dimen.dialogHeight);
		window.setAttributes(lp);
	}

	public void setConfirmListener(DialogInterface.OnClickListener listener) {
		this.confirmListener = listener;
	}

	void onClick(View v) {
		if (v.getId() == R.id.confirmDialogButton) {
			// No null check here, so setConfirmListener must be called before the button can be
			// tapped.
			confirmListener.onClick(this, 0);
		}
	}

	@Override
	public void show() {
		// The window must be sized before super.show so the dimension-based width and height apply
		// when the dialog first appears.
		adjustWindow();
		super.show();
	}
}
