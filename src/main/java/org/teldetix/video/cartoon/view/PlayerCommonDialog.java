/*
 * Builds a themed player dialog from one shared layout. The Builder collects the message, button
 * texts and listeners, style and flags, and create() inflates the layout and wires everything in a
 * single pass. The style's ordinal indexes styleImageIds to pick the icon, so the array must stay
 * in DialogStyle order. Each button, and the close icon when enabled, cancels the dialog after any
 * listener runs, and an optional delay dismisses it on its own.
 */
package org.teldetix.video.cartoon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.teldetix.video.R;
import org.velreren.basecore.utils.ViewInflater;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;

public class PlayerCommonDialog extends Dialog {
	/**
	 * One icon per DialogStyle, in enum order; no_pic_style gets 0 because its icon view is hidden
	 * anyway.
	 */
	static int[] styleImageIds = { R.drawable.player_commondialog_icon_riskwarning,
			R.drawable.player_commondialog_icon_common,
			R.drawable.player_commondialog_icon_rateswitch,
			R.drawable.player_commondialog_icon_vip,
			R.drawable.player_commondialog_icon_common,
			0 };

	public enum DialogStyle {
		positive_tips_style, nagetive_tips_style, rate_tips_style, vip_tips_style, copyright_tips_style, no_pic_style,
	}

	public PlayerCommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String messageText;
		private String positiveText;
		private String negativeText;
		private TextView messageView;
		private ImageView imageView;
		private ImageView closeButton;
		private DialogStyle style = DialogStyle.positive_tips_style;
		private boolean showCloseButton = false;
		private boolean hideDrawables = false;
		/**
		 * -1 means no automatic dismissal; any other value is the delay in milliseconds handed to
		 * postDelayed.
		 */
		private int autoDismissMillis = -1;
		/**
		 * When true, create sets the window's dim amount to 0.
		 */
		private boolean noDim = false;

		OnClickListener positiveListener;
		OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setStyle(DialogStyle style) {
			this.style = style;
			return this;
		}

		public Builder setMessage(String message) {
			messageText = message;
			return this;
		}

		public Builder setPositiveButton(String text, OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setAutoDismissDelay(int autoDismissMillis) {
			this.autoDismissMillis = autoDismissMillis;
			return this;
		}

		public Builder setHideDrawables(boolean hideDrawables) {
			this.hideDrawables = hideDrawables;
			return this;
		}

		public Builder setShowCloseButton(boolean showCloseButton) {
			this.showCloseButton = showCloseButton;
			return this;
		}

		public PlayerCommonDialog create() {
			final PlayerCommonDialog dialog = new PlayerCommonDialog(context,
					R.style.player_commondialog_base_diagstyle);
			View dialogView = ViewInflater.inflate(AppContext.context, R.layout.player_commondialog_base_layout,
					null);
			// Touches outside the dialog do not close it; only the buttons, the close icon or the
			// timer do.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(dialogView);
			messageView = (TextView) dialogView
					.findViewById(R.id.player_commondialog_base_message);
			imageView = (ImageView) dialogView.findViewById(R.id.player_commondialog_base_icon);
			// For example, vip_tips_style has ordinal 3 and picks the vip icon; a style added to
			// the enum also needs a matching array entry.
			imageView.setImageResource(styleImageIds[style.ordinal()]);
			// With no icon, the left layout's margins are zeroed so the text can use that space.
			if (style == DialogStyle.no_pic_style) {
				imageView.setVisibility(ImageView.GONE);
				View contentView = dialogView
						.findViewById(R.id.player_commondialog_base_leftlayout);
				RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) contentView
						.getLayoutParams();
				newLayoutParams.setMargins(0, 0, 0, 0);
				contentView.setLayoutParams(newLayoutParams);
			}

			if (showCloseButton) {
				// Looked up through the dialog, which finds it because setContentView has already
				// run.
				closeButton = (ImageView) dialog
						.findViewById(R.id.player_commondialog_base_close);
				closeButton.setVisibility(ImageView.VISIBLE);
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}

			TextView positiveButton = (TextView) dialogView
					.findViewById(R.id.player_commondialog_base_button1);
			// Shown only for non-empty text, the same test the text and click handling use.
			positiveButton.setVisibility(StringUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
			if (!StringUtils.isEmpty(positiveText)) {
				positiveButton.setText(positiveText);
				// The listener, which may be null, runs first, and the dialog is cancelled either
				// way.
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(positiveListener!=null) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
						dialog.cancel();
					}
				});
			}

			TextView negativeButton = (TextView) dialogView
					.findViewById(R.id.player_commondialog_base_button2);
			// Handled the same way as the positive button, reporting BUTTON_NEGATIVE instead.
			negativeButton.setVisibility(StringUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);
			if (!StringUtils.isEmpty(negativeText)) {
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(negativeListener!=null) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
						dialog.cancel();
					}
				});
			}

			// With neither button shown, the spacer row between them is hidden too.
			if (StringUtils.isEmpty(positiveText) && StringUtils.isEmpty(negativeText)) {
				View buttonSpace = dialogView
						.findViewById(R.id.player_commondialog_button_space);
				buttonSpace.setVisibility(View.GONE);
			}

			if (hideDrawables) {
				// Passing four nulls removes any icons the layout put beside the button texts.
				positiveButton.setCompoundDrawables(null, null, null, null);
				negativeButton.setCompoundDrawables(null, null, null, null);
			}
			
			Window win = dialog.getWindow();
			// The attributes are read, changed and set back so the window picks up the dim change.
			WindowManager.LayoutParams winParams = win.getAttributes();
			if(noDim) winParams.dimAmount = 0; // 背景不变暗(正常时会变暗)
			win.setAttributes(winParams);

			if (messageText != null) {
				messageView.setText(messageText);
				// A message longer than 70 characters gets a fixed four-line height, and the
				// scrolling movement method lets the rest be scrolled.
				if (messageText.length() > 70) {
					messageView.setLines(4);
				}
				messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
			if (autoDismissMillis != -1) {
				// Once autoDismissMillis has passed, the dialog is dismissed without calling any
				// button listener.
				messageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, autoDismissMillis);
			}
			return dialog;
		}
	}
}
