package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.view.View;

import app.player.dialog.LoginChecker;
import app.ui.ClickThrottle;

import com.velreren.video.child.R;

/**
 * The login tip over the first episode of an album that needs login to unlock the rest: a small
 * banner at the bottom of the player, which keeps playing under it. Tapping the banner opens the
 * login page.
 */
public class LoginTipMessage extends BaseMessage2 implements View.OnClickListener {

    private View rootView;

    public LoginTipMessage(Activity activity, int playerId) {
        super(activity, playerId);
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.player_login_tip_layout, null);
        rootView.findViewById(R.id.login_tip).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isRapidClickWithin(500)) {
            return;
        }
        // Opens the login page only while no user is signed in.
        LoginChecker.check(activity, getStatistics());
    }
}
