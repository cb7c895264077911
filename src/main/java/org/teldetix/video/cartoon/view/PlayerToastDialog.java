/*
 * Short-lived toast-style dialog that shows an icon and text for a player event and closes itself
 * about one second after it appears. The ordinal of the message enum indexes two parallel resource
 * arrays. Showing the dialog posts a delayed dismiss on a main-thread handler, and dismiss cancels
 * that post and drops the handler. Back presses and outside touches are ignored, so the dialog
 * closes only through the timer or an explicit dismiss.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.dialog.BaseDialog;

import org.velreren.basecore.utils.ViewInflater;



import app.globals.AppContext;

import com.velreren.video.child.R;
import app.resources7.ResourceIds;

public class PlayerToastDialog extends BaseDialog {
	/**
	 * Indexed by dialogMsg.ordinal(). The entries here, in textIds and in the enum must stay in
	 * the same order and count, or a message shows the wrong resource or indexes out of range.
	 */
	private static int iconIds[] = {
			R.drawable.favorCancelIcon,
			R.drawable.favorFailIcon,
			R.drawable.favorSuccessIcon,
			R.drawable.singleRecConfirmIcon,
			R.drawable.singleRecCancelIcon,
			R.drawable.forbidConfirmIcon,
			R.drawable.autoOpenIcon,
			R.drawable.autoCloseIcon
	};
	private static int textIds[] = {
			R.string.favorCancelText,
			R.string.favorFailText,
			R.string.favorSuccessText,
			R.string.singleRecConfirmText,
			R.string.singleRecCancelText,
			R.string.forbidConfirmText,
			R.string.autoOpenText,
			R.string.autoCloseText
	};

	public enum dialogMsg {
		favor_cancel,
		favor_fail,
		favor_success,
		singleRec_confirm,
		singleRec_cancel,
		fobbid_confirm,
		auto_open,
		auto_close,
	}

	private ImageView iconView;
	private TextView messageView;

	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public PlayerToastDialog(Context context, dialogMsg msg) {
		super(context, R.style.toastDialogStyle);
		View view = ViewInflater.inflate(AppContext.getContext(), R.layout.player_toast_layout, null);
		iconView = view.findViewById(R.id.toastIcon);
		messageView = view.findViewById(R.id.toastText);
		// With a null msg, the layout's own icon and text stay in place until setContent fills
		// them.
		if (msg != null) {
			iconView.setImageResource(iconIds[msg.ordinal()]);
			messageView.setText(activity.getText(textIds[msg.ordinal()]));
		}
		setContentView(view);
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (handler == null) {
					return;
				}
				// The dismiss runs 1000 ms after the dialog is shown. Once dismiss has set the
				// handler to null, a later show no longer schedules this auto-close.
				handler.postDelayed(dismissRunnable, 1000);
			}
		});
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Overwrites whatever the constructor set, and can be called before or after the dialog is
	 * shown.
	 */
	public void setContent(int iconId, String message) {
		iconView.setImageResource(iconId);
		messageView.setText(message);
	}

	@Override
	public void dismiss() {
		if (handler != null) {
			// The pending post is removed first, so an explicit dismiss is not followed by a
			// second one from the timer.
			handler.removeCallbacks(dismissRunnable);
			handler = null;
		}
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		//do nothing
	}
}
