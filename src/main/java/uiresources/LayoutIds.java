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
	/** The points-unlock confirmation (ConvertDialogUtil). */
	public static final int twiceVerifyDialog = R.layout.vip_convert_twice_verify_dialog;

	private LayoutIds() {
	}
}
