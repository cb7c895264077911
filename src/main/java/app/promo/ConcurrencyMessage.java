/*
 * Builds the player overlay shown when the account has reached its limit of devices playing at
 * once, and routes its three clickable buttons to web pages or membership flows. initView inflates
 * the layout, blurs the current video's poster as a background, wires the clicks, then asks
 * VipNavigator for content. On success every button is filled in and tagged with the
 * VipMultipleData; on failure fixed text is shown and the logout button is hidden. onClick reads
 * those tags, so each button's behaviour depends on which callback ran, and dispatch chooses
 * between the VIP dialog and payment for the right-button link.
 */
package app.promo;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.util.BlurUtils;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.merch.PlayerSessionManager;
import app.vip.RightBtnLink;
import app.vip.VipMultipleData;

import org.teldetix.video.cartoon.message.BaseMessage2;

import vip.navigation.VipNavigator;

//多端登录提示
public class ConcurrencyMessage extends BaseMessage2 implements View.OnClickListener {

    @Override
    public void onEvent(int id, Object... objects) {
    }

    public ConcurrencyMessage(Activity activity, int id) {
        super(activity, id);
    }

    private View rootView;

    private TextView messageText;
    private TextView actionText;
    private TextView logoutButton;
    private TextView manageButton;
    private LinearLayout container;
    private FrescoImageView blurImage;

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.player_concurrency_layout, null);
        container = (LinearLayout) rootView.findViewById(R.id.concurrency_container);
        logoutButton = (TextView) rootView.findViewById(R.id.concurrency_logout_btn);
        manageButton = (TextView) rootView.findViewById(R.id.concurrency_manage_btn);
        messageText = (TextView) rootView.findViewById(R.id.concurrency_message);
        actionText = (TextView) rootView.findViewById(R.id.concurrency_action_btn);
        blurImage = rootView.findViewById(R.id.concurrency_blur_image);
        // Blurs the current video's poster behind the notice; this needs player info for
        // playerId to be present when the view is built.
        BlurUtils.showUrlBlur(blurImage, PlayerSessionManager.sharedInstance().getPlayerInfo(playerId).getVideoInfo().getImg(), 6, 6);
        manageButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        actionText.setOnClickListener(this);

        // The content request is keyed by this instance's hashCode. Both lambdas return null
        // because the callback types expect a return value.
        VipNavigator.INSTANCE.loadConcurrentContent(hashCode(), data -> {
            container.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            manageButton.setText(data.getLBtnText());
            logoutButton.setText(data.getPopAdsText());
            messageText.setText(data.getTipText());
            actionText.setText(data.getRBtnText());
            // All three buttons get the same data as their tag, and this tag is what sends onClick
            // into its data branch.
            actionText.setTag(data);
            logoutButton.setTag(data);
            manageButton.setTag(data);

            return null;
        }, () -> {
            container.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            manageButton.setText("设备管理");
            messageText.setText("当前账号同时播放设备数达到上限，可退登其他设备");
            return null;
        });
        // The display pingback is sent once per initView, whatever the outcome of the content
        // request.
        PingbackHelper.sendBlock(getStatistics(), "bt_player_concurrency");
    }

    @Override
    public void onHide() {
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onShow(Object... objects) {
    }

    @Override
    public void onRefresh(Object... objects) {
    }

    /**
     * A link flagged as login-new-account opens the VIP dialog with this overlay's statistics. Any
     * other link goes straight to payment.
     */
    private void dispatch(RightBtnLink link) {
        if (link.isLoginNewAccount()) {
            VipNavigator.INSTANCE.showVipDialog(activity, getStatistics(), link);
            return;
        }
        VipNavigator.INSTANCE.payForVip(activity, link, false);
    }

    @Override
    public void onClick(View view) {

        // The tag check comes first. A tagged view is routed by identity: manage goes to the left
        // link, and logout or action go to the right link, each with its own seat id in the click
        // pingback.
        if (view.getTag() instanceof VipMultipleData) {
            VipMultipleData data = (VipMultipleData) view.getTag();
            if (view == manageButton) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "bt_player_concurrency", "rt_player_concurrency_btn1"));
                VipNavigator.INSTANCE.openWebUrl(activity, data.getLBtnLink());
                return;
            }
            if (view == logoutButton || view == actionText) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "bt_player_concurrency", "rt_player_concurrency_btn2"));
                dispatch(data.getRBtnLink());
                return;
            }
        } else if (view == manageButton) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "bt_player_concurrency", "rt_player_concurrency_btn1"));
            VipNavigator.INSTANCE.openWebUrl(activity, "https://mobile.example/m/security/broadcastDevice?isHideNav=1");
        }

    }

}
