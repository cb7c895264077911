package uiresources;

import com.velreren.video.child.R;

/** Views of the points-insufficient guide (LayoutIds.f). */
public final class ContainerIds {
	/** top picture */
	public static final int v = R.id.top_image;
	/** title */
	public static final int u = R.id.tv_title;
	/** text */
	public static final int s = R.id.tv_text;
	/** confirm button */
	public static final int o = R.id.tv_ok;
	/** close button */
	public static final int f = R.id.img_close;
	/** background behind the cover */
	public static final int j = R.id.bg_view;
	/** cover picture */
	public static final int i = R.id.iv_cover;
	/** Views of the ad-unlock offer and the timed reward tip (LayoutIds.g, h, i): cover, button, its text, close, pictures, subtitle. */
	public static final int w = R.id.ad_unlock_cover;
	public static final int h = R.id.ad_unlock_button;
	public static final int p = R.id.ad_unlock_ok;
	public static final int g = R.id.ad_unlock_close;
	public static final int b = R.id.ad_unlock_bottom_image;
	public static final int c = R.id.ad_unlock_side_image;
	public static final int t = R.id.ad_unlock_subtitle;
	/** Views of the points-unlock confirmation (LayoutIds.twiceVerifyDialog, ConvertDialogUtil). */
	public static final int icon = R.id.vip_convert_icon;
	public static final int title = R.id.vip_convert_title;
	public static final int subTitle = R.id.vip_convert_sub_title;
	public static final int extendScroll = R.id.vip_convert_extend_scroll;
	public static final int bestVipLayout = R.id.vip_convert_best_vip;
	public static final int cancelButton = R.id.vip_convert_cancel;
	public static final int confirmButton = R.id.vip_convert_confirm;

	private ContainerIds() {
	}
}
