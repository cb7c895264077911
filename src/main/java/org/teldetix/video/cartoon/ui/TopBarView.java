/*
 * Drives the player's top bar: title, back, more, network and audio buttons. initViews inflates
 * the large-screen or phone layout into the panel, applies margins and routes the back, more and
 * network buttons to onViewClick. updateAudioButton attaches the audio listener itself. The more
 * button toggles a popup menu for favorite, share and feedback; popupMenu is non-null only while
 * that menu is open, and dismissPopup and the popup's dismiss listener clear it. refresh redraws
 * the audio button and title, and setHidden toggles the container and closes any open menu.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account2.LoginGate;

import app.globals.AppContext;

import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.resources6.DrawableResourceIds;

import app.dialog7.CopyTextDialog;
import app.dialog7.ReportDialog;

import app.util9.LayoutSizeUtil;

import com.velreren.video.child.baseline.CartoonFavorUtils;

import app.player.dialog.LoginChecker;

import hessian.Qimo;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.velreren.share.bean.ShareParams;

import app.pingback3.PingbackHelper;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.share2.ShareHelper;

import app.dialog5.AccountGuard;

import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

import app.webbridge.WebBridge;

public class TopBarView extends PanelMsgUIBase {

    PopupWindow popupMenu;

    TextView titleView;

    ImageView moreButton;

    ImageView networkButton;

    ImageView audioButton;

    ImageView backButton;

    View topBarView;

    /**
     * Written by setHidden; while true, the more button neither opens nor closes the menu.
     */
    private boolean hidden;

    /**
     * Pingback page name for top-bar clicks and for the block pingback sent whenever the bar is
     * shown.
     */
    private final String toolbarTag = "dhw_player_zhishi_top";

    /**
     * Keeps the toast dialog shown after the last favorite toggle.
     */
    private PlayerToastDialog shareDialog;

    protected TopBarView(Activity activity, int playerId, ViewGroup panel) {
        super(activity, playerId, panel);
    }

    /**
     * Returns true only when an open menu was closed, so the caller can treat the touch as
     * consumed.
     */
    public boolean onTouchOutside(MotionEvent event) {
        return dismissPopup();
    }

    private void openFeedback() {
        String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        // Without a session video id there is no feedback at all. Without a login, the user is
        // sent to login instead of the report dialog.
        if (TextHelper.isNullString(videoId)) {
            return;
        }
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "more_float", "feedback"));
            return;
        }
        ReportDialog dialog = new ReportDialog(activity, getPingbackStatics());
        dialog.setBlock(videoId);
        dialog.setSource("1");
        dialog.setCategory("qbb_short_video");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A flag of 1 selects the first platform string below and any other value the second; the more
     * menu passes 2.
     */
    private void shareVideo(int flag) {
        // When offline, the method hands off to LoginChecker.check and shares nothing.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(activity, getPingbackStatics());
            return;
        }
        // Album info supplies both the title and the share image, so without it nothing is shared.
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) {
            return;
        }

        String title = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
        UsercontrolDataNew controlData = UserControlDataOperator.getInstance().getUserData();
        // Falls back to 0 when there is no user control data or no current child.
        int gender = controlData != null && controlData.mCurrentChild != null ? controlData.mCurrentChild.gender : 0;
        String tid = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String vid = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        // The page address carries the user id, the tv id, the session video id and the child's
        // gender as query values.
        String url = "https://share.example/common/kids/cartoon_share_detail.html?pageType=longVideo&uid="
                + CartoonPassportUtils.getUserId() + "&album_id=" + tid + "&tv_id=" + vid + "&gender=" + gender;
        String shareImage = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg();
        // Sharing needs a non-empty tv id and title; otherwise the method ends without any
        // feedback to the user.
        if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(title)) {
            final String shareTitle = "我家宝贝正在小熊乐园观看《" + title + "》，推荐给你哟！";
            final String shareDescription = activity.getString(R.string.shareDescription);
            ShareParams.Builder builder = new ShareParams.Builder();
            String plat = flag == 1 ? "wechat_pyq" : "wechat";
            builder.platfrom(plat).title(shareTitle).description(shareDescription).shareType("webpage").url(url)
                    .imgUrl(shareImage);
            ShareHelper.shareWith(activity, builder.build());
        }
    }

    private void onFavorToggle(View v) {
        // When offline, LoginChecker.check runs with rseat dhw_login and the favorite state is
        // left unchanged.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(activity, getPingbackStatics().setBlockId("").setRseat("dhw_login"));
            return;
        }

        // A logged-out user on an unselected item gets an auto_collect event (limit 4226) and the
        // login screen. A logged-out user on an already selected item falls through to the status
        // check.
        if (!CartoonPassportUtils.isLoggedIn()) {//未登录
            if (!v.isSelected()) {
                EventBusUtils.post(new ParamBuilder<>()
                        .setLimit(4226)
                        .setValue("auto_collect")
                );
                LoginGate.launchLogin(activity,
                        PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "", "dhw_login"));
                return;
            }
        }

        PlayerUiHandler handler = PlayerUiHandler.getInstance(playerId);
        // The handler reports the favorite status for the current player info; the toast and
        // selection below depend only on this value.
        int favorState = handler.getPlayerStatus(PlayerSessionManager.sharedInstance().getPlayerInfo(playerId));

        // Status 3 ends here with no toast and no change to the selection.
        if (favorState == 3) {
            return;
        }

        // Status 1 gives the cancel toast, 2 the success toast and anything else the failure
        // toast. For example, status 2 also marks v selected, while status 1 clears it.
        PlayerToastDialog.dialogMsg tip = PlayerToastDialog.dialogMsg.favor_fail;
        if (favorState == 1) {
            tip = PlayerToastDialog.dialogMsg.favor_cancel;
        } else if (favorState == 2) {
            tip = PlayerToastDialog.dialogMsg.favor_success;
        }
        v.setSelected(favorState == 2);
        shareDialog = new PlayerToastDialog(activity, tip);
        shareDialog.show();
    }

    /**
     * Needs the inflated top bar as parent. The audio button gets no listener here; only
     * updateAudioButton sets one.
     */
    private void bindViews(View parent) {
        titleView = parent.findViewById(R.id.titleViewId);
        moreButton = parent.findViewById(R.id.moreButtonId);
        networkButton = parent.findViewById(R.id.networkButtonId);
        audioButton = parent.findViewById(R.id.audioButtonId);
        backButton = parent.findViewById(R.id.backButtonId);

        moreButton.setOnClickListener(v -> onViewClick(v));
        networkButton.setOnClickListener(v -> onViewClick(v));
        backButton.setOnClickListener(v -> onViewClick(v));
    }

    @Override
    protected void initViews(ViewGroup rootview) {
        View topBar;
        if (DeviceUtils2.isLargeScreen()) {
            topBar = View.inflate(activity, R.layout.top_bar_large_layout, rootview);
        } else {
            topBar = View.inflate(activity, R.layout.top_bar_layout, rootview);
        }
        // With a non-null root, View.inflate returns root itself. topBarView is therefore the
        // panel, and the margins below are set on the panel within its RelativeLayout parent.
        topBarView = topBar;
        RelativeLayout.LayoutParams titleParams = ((RelativeLayout.LayoutParams) topBar.getLayoutParams());

        // 有刘海时左边距取刘海高度，否则取默认左边距
        int leftMargin = ImmersionHelper.getNotchHeight(activity) > 0 ? ImmersionHelper.getNotchHeight(activity) : activity.getResources().getDimensionPixelOffset(R.dimen.topBarLeftMargin);
        int topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.topBarTopMargin);
        int rightMargin = LayoutSizeUtil.getThirdScreenWidth() + activity.getResources().getDimensionPixelOffset(R.dimen.topBarRightMargin);
        titleParams.leftMargin = leftMargin;
        titleParams.topMargin = topMargin;
        titleParams.rightMargin = rightMargin;
        topBarView.setLayoutParams(titleParams);
        bindViews(topBar);
    }

    /**
     * The button is always made visible. It becomes active, with the on icon and a click listener,
     * only once playback has started and looping is off; otherwise it shows the off icon with no
     * listener. Nothing happens before bindViews has run.
     */
    public void updateAudioButton(boolean looping) {
        if (audioButton == null) {
            return;
        }
        if (audioButton.getVisibility() != View.VISIBLE) {
            audioButton.setVisibility(View.VISIBLE);
        }
        if (PlayerSessionManager.sharedInstance().isPlayStarted(playerId) && !looping) {
            audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 500 ms of the previous one are dropped.
                    if (ClickThrottle.isRapidClickWithin(500)) {
                        return;
                    }
                    // An inactive button shows a copy-text tip that closes itself after 2000 ms,
                    // and no pingback is sent.
                    if (!audioButton.isActivated()) {
                        new CopyTextDialog(activity, getPingbackStatics()).setCopyText(activity.getString(R.string.copyTextTip)).setAutoDismissDelay(2000).show();
                        return;
                    }

                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), toolbarTag, "audio"));

                    PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 0, true).sendToTarget();

                    WebBridge.evaluateJs("");
                }
            });

            audioButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.audioOnIcon));
            audioButton.setActivated(true);
        } else {
            audioButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.audioOffIcon));
            audioButton.setActivated(false);
            audioButton.setOnClickListener(null);
        }
    }

    public void onDetach() {
    }

    /**
     * Dispatches by view id; ids other than back, more and network are ignored.
     */
    public void onViewClick(View v) {
        final int id = v.getId();
        if (id == R.id.backButtonId) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "", ""));

            AccountGuard.getInstance().play(0);
            // The back action is posted after the click animation's duration, so the animation
            // plays before PlayerUiHandler.onBackClick runs.
            final Animation clickAni = AnimationUtils.loadAnimation(activity, R.anim.clickAnimation);
            v.startAnimation(clickAni);

            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
                }
            }, clickAni.getDuration());
        } else if (id == R.id.moreButtonId) {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), toolbarTag, "more"));
            // Toggles the menu: dismissPopup closes an open menu, and a closed one is opened.
            // While hidden, short-circuiting skips dismissPopup, so the click changes nothing.
            if (!hidden && !dismissPopup()) {
                showMoreMenu();
            }
        } else if (id == R.id.networkButtonId) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), toolbarTag, ""));
            // A connected device gets a dialog whose negative button opens Wi-Fi settings and
            // whose positive button only closes it. The script call and the limit 4244 event run
            // only when the device is not connected.
            if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                new CartoonCommonDialog.Builder(activity).
                        setMessage(activity.getString(R.string.networkTipMessage)).
                        setPositiveButton(activity.getString(R.string.positiveButtonText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).
                        setNegativeButton(activity.getString(R.string.negativeButtonText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }).
                        build().
                        show();
                return;
            }

            WebBridge.evaluateJs("");

            EventBusUtils.post(new ParamBuilder<>()
                    .setLimit(4244)
                    .setValue("false"));
        }
    }

    /**
     * Closes and forgets the menu, and returns whether one was open.
     */
    private boolean dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
            return true;
        }
        return false;
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED so the menu measures to its content; any other value is
     * taken as an exact size.
     */
    private int measureSpec(int specSize) {
        int mode = specSize == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        int size = View.MeasureSpec.getSize(specSize);
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    private void showMoreMenu() {
        // Nothing is shown for an activity that is gone.
        if (AppUtil.isActivityGone(activity)) {
            return;
        }

        final LinearLayout menu = (LinearLayout) View.inflate(activity, R.layout.favorite_menu_layout, null);
        // The favorite item starts selected when the video is already collected; onFavorToggle
        // reads that selection to choose the login path.
        menu.findViewById(R.id.favoriteItemId).setSelected(CartoonFavorUtils.isCollection(PlayerSessionManager.sharedInstance().getPlayerInfo(playerId)));
        menu.findViewById(R.id.favoriteItemId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "more_float", "collect"));
                // Each menu item sends its pingback, closes the menu first and then acts.
                dismissPopup();
                onFavorToggle(v);
            }
        });
        menu.findViewById(R.id.shareItemId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "more_float", "share"));
                dismissPopup();
                shareVideo(2);
            }
        });
        menu.findViewById(R.id.feedbackItemId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "more_float", "feedback"));
                dismissPopup();
                openFeedback();
            }
        });
        popupMenu = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so an outside tap does not close it.
        // onTouchOutside, the more button, item clicks and setHidden close it instead.
        popupMenu.setFocusable(false);
        popupMenu.setOutsideTouchable(false);
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        View contentView = popupMenu.getContentView();
        // Measured before showing so that its width is known for centering.
        contentView.measure(measureSpec(popupMenu.getWidth()), measureSpec(popupMenu.getHeight()));
        // Centers the menu under the button. For example, a 300 px menu and a 100 px button give
        // (300-100)*-0.5 = -100, shifting the menu 100 px left.
        int xoffset = (int) ((contentView.getMeasuredWidth() - moreButton.getWidth()) * -0.5);
        int yoffset = activity.getResources().getDimensionPixelOffset(R.dimen.popupOffsetY);

        popupMenu.showAsDropDown(moreButton, xoffset, yoffset);
        // Set after showing; it clears popupMenu on any dismissal, including setHidden's direct
        // dismiss.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupMenu = null;
            }
        });
        PingbackHelper.sendBlock(getPingbackStatics(), "more_float");
    }

    /**
     * Uses the Qimo video name only while looping with a Qimo present. An empty result falls back
     * to the session's player title.
     */
    public void updateTitle() {
        String title = "";
        Qimo qimo;
        if (PlayDataCenter.getInstance(playerId).isLooping() && (qimo = PlayDataCenter.getInstance(playerId).getQimo()) != null) {
            title = qimo.getVideoName();
        }
        if (TextHelper.isNullString(title)) {
            title = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        }
        titleView.setText(title);
    }

    public void refresh(boolean doneSession) {
        updateAudioButton(PlayDataCenter.getInstance(playerId).isLooping());
        updateTitle();
    }

    protected void onCleared() {
    }

    /**
     * Showing the bar sends the top-bar block pingback each time, and any open menu is closed
     * whether the bar is shown or hidden.
     */
    public void setHidden(boolean hidden, boolean animation) {
        this.hidden = hidden;
        container.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (!hidden) {
            PingbackHelper.sendBlock(getPingbackStatics(), toolbarTag);
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

    }
}
