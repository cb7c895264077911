package org.teldetix.video.view.freevideo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.account2.LoginGate;

import org.teldetix.video.data.PlayerDataManager;

/**
 * Login popup of the VIP buy panel: shows the album being played (cover and title) and asks the
 * guest to log in. Tapping it opens the login page and closes the popup.
 */
public class FreeAlbumPopWindow extends PopupWindow {
    private final FrescoImageView cover;
    private final TextView title;

    public FreeAlbumPopWindow(final Activity activity, final BabelStatics statistics) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        cover = new FrescoImageView(activity);
        cover.setBabelStatics(statistics);
        int coverSize = activity.getResources().getDisplayMetrics().widthPixels / 4;
        content.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
        title = new TextView(activity);
        content.addView(title);
        TextView login = new TextView(activity);
        login.setText(R.string.go_login);
        content.addView(login);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGate.launchLogin(activity, statistics);
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    /** Binds the cover and title of the album the given player is playing. */
    public void loadAlbum(int playerId) {
        PlayerAlbumInfo album = PlayerDataManager.getInstance().getPlayerAlbumInfo(playerId);
        if (album == null) {
            return;
        }
        title.setText(album.getTitle());
        cover.setImageUrl(album.getImg());
    }
}
