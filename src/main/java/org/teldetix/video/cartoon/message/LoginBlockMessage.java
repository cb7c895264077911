package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.view.View;

import app.player.dialog.LoginChecker;
import app.ui.ClickThrottle;

import com.velreren.video.child.R;

/**
 * The overlay over an episode past the first of an album that needs login to unlock it: it covers
 * the player and takes every touch, so the episode can't be watched until the user signs in. Its
 * button opens the login page.
 */
public class LoginBlockMessage extends BaseMessage2 implements View.OnClickListener {

    private View rootView;

    public LoginBlockMessage(Activity activity, int playerId) {
        super(activity, playerId);
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.player_login_block_layout, null);
        // The overlay consumes touches so the player controls under it stay unreachable.
        rootView.setClickable(true);
        rootView.findViewById(R.id.tv_login_tips).setOnClickListener(this);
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
