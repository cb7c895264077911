/*
 * A Toast subclass holding two static three-entry tables of drawable and string resource ids,
 * paired by index; the protected constructor passes a null context to Toast.
 */
package org.teldetix.video.cartoon.view;

import android.widget.Toast;

import org.velreren.android.resources.DrawableRes;
import org.velreren.android.resources.StringRes;

public class FavorToast extends Toast {

	private static int iconIds[] = { DrawableRes.qiyi_sdk_player_3d_succecc,
			DrawableRes.qiyi_sdk_player_3d_error,
			DrawableRes.qiyi_sdk_player_3d_tips_icon };

	private static int textIds[] = { StringRes.phone_loading_unfavor_failed,
			StringRes.phone_loading_cancel_favor_failed,
			StringRes.phone_loading_cancel_favor_success };

	protected FavorToast() {
		super(null);
	}

}
