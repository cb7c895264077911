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

	private ContainerIds() {
	}
}
