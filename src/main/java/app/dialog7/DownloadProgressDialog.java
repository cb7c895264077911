/*
 * Shows download progress as a bar plus a formatted text label in a dialog that cannot be
 * cancelled. The constructor binds the views. Callers then push values through setProgress. The
 * optional close button notifies closeListener and then dismisses the dialog.
 */
package app.dialog7;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.player.dialog.BaseDialog2;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.util6.ResourceUtils;

/**
 * 进度对话框，展示当前进度
 */
public class DownloadProgressDialog extends BaseDialog2 {
	TextView progressLabel;
	ProgressBar progressBar;
	FontTextView closeButton;
	// 关闭监听器
	private DialogInterface.OnClickListener closeListener;

	public DownloadProgressDialog(Context context, BabelStatics s) {
		super(context, s);

		// Views are bound right after super so that setProgress and hideCloseButton can be used as
		// soon as construction returns.
		bindViews();

		setCancelable(false);
	}

	private void bindViews() {
		progressLabel = findViewById(R.id.downloadProgressText);
		progressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
		closeButton = findViewById(R.id.downloadCloseButton);

		closeButton.setOnClickListener(this::onClick);
	}

	@Override
	protected int getLayoutId() {
		return ResourceIds.dialogDownloadProgress;
	}

	/**
	 * The null check covers a layout in which the close button was not found.
	 */
	public void hideCloseButton() {
		if (this.closeButton != null) {
			closeButton.setVisibility(View.GONE);
		}
	}

	public void setCloseListener(DialogInterface.OnClickListener listener) {
		this.closeListener = listener;
	}

	/**
	 * The same value drives both views: setProgress(40) moves the bar to 40 of its maximum and
	 * formats 40 into the label through the download-progress format string.
	 */
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		progressLabel.setText(ResourceUtils.getFormattedString(ResourceIdTable.downloadProgressFormat, progress));
	}

	void onClick(View v) {
		if (v.getId() == R.id.downloadCloseButton) {
			// The listener is optional, but the dialog is dismissed on a close tap whether or not
			// one is set.
			if (this.closeListener != null) {
				closeListener.onClick(this, 0);
			}
			dismiss();
		}
	}
}
