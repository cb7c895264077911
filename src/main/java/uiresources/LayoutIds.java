package uiresources;

import com.velreren.video.child.R;

/** Layouts of the vip market dialogs: f is the points-insufficient guide. */
public final class LayoutIds {
	public static final int f = R.layout.cartoon_score_insufficient_dialog;

	private LayoutIds() {
	}
}
