/*
 * Shows a login-unlock overlay whose whole root view is clickable, and sends users who are not
 * logged in to a privacy-protect page. A static flag lets the inner hint container appear only on
 * the first onShow among all instances. The hint turns invisible five seconds later if it is still
 * visible. Every show and every unthrottled click sends a pingback under the same block id.
 */
package app.promo;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;

import app.globals.AppContext;

import org.teldetix.video.cartoon.message.BaseMessage2;

//登录解锁引导
public class LoginUnlockMessage extends BaseMessage2 implements View.OnClickListener {

    @Override
    public void onEvent(int id, Object... objects) {
    }

    private View rootView;
    /**
     * Static, so it is shared by every instance and is cleared by the first onShow of any of them.
     */
    private static boolean firstShow = true;
    private FrameLayout container;

    public LoginUnlockMessage(Activity activity, int id) {
        super(activity, id);
    }


    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.player_login_unlock_layout, null);
        container = (FrameLayout) rootView.findViewById(R.id.login_unlock_container);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow(Object... objects) {
        PingbackHelper.sendBlock(getStatistics(), "dhw_player_loginunlock");
        if (firstShow) {
            firstShow = false;
            container.setVisibility(View.VISIBLE);
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only a container that is still visible gets hidden. INVISIBLE keeps its
                    // layout space.
                    if (container != null && container.getVisibility() == View.VISIBLE) {
                        container.setVisibility(View.INVISIBLE);
                    }
                }
            }, 5 * 1000);
        }
    }

    @Override
    public void onRefresh(Object... objects) {
    }


    @Override
    public void onClick(View view) {
        if (view == rootView) {
            // Rapid repeat clicks return before the pingback, so they are not logged.
            if (ClickThrottle.isRapidClick()) return;
            PingbackHelper.sendEventWithRandom(getStatistics().setBlockId("dhw_player_loginunlock").setRseat("dhw_player_loginunlock"));
            // Logged-in users get only the pingback.
            if (!AppContext.isLoggedIn()) {
                CartoonRouterUtils.openComic(activity, "privacy_protect");
            }
        }
    }
}
