package uiresources;

import com.velreren.video.child.R;

/**
 * Layouts of the vip market dialogs: f is the points-insufficient guide; g (and h, its sign-in
 * variant) the ad-unlock offer, i the timed reward tip (AdDialogHelper).
 */
public final class LayoutIds {
	public static final int f = R.layout.cartoon_score_insufficient_dialog;
	public static final int g = R.layout.vip_ad_unlock_dialog;
	public static final int h = R.layout.vip_ad_unlock_dialog;
	public static final int i = R.layout.vip_reward_tips_dialog;

	private LayoutIds() {
	}
}
