/*
 * Builds and drives the player's top bar: back button, more menu, cast button, audio button and
 * title. initViews inflates a phone or pad layout into the container, sets its margins and then
 * binds the views, so the bound fields and the onClick handler work only after it runs. onClick
 * dispatches by view id, and the more button toggles a popup whose collect, share and feedback
 * entries each close the popup before acting. moreMenu is the shared state: showMoreMenu sets it,
 * and dismissMoreMenu and the popup's dismiss listener clear it, while setAreaHidden and
 * dismissOnTouch both close it. onVideoChanged re-reads the looping state and titles for the
 * current playerKey to refresh the audio button and title.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

import app.globals.AppContext;

import bridge.PlayerBridge;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;

import favor.FavorHelper;

import hessian.Qimo;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.cartoon.view.ReportDialog;
import org.velreren.share.bean.ShareParams;

import permission.PermissionRequestHelper;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import router.PageRouter;

import screen.ScreenUtils;

import share.ShareHelper;

import app.util6.ToastUtils;

import app.ui.ClickThrottle;
import utils.DeviceUtils;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.NetworkUtils;
import utils.SpUtils;
import com.velreren.video.child.utils.StringUtils;

public class EduPlayerTopAreaUIMgr extends PanelMsgUIBase {
    @BindView(R.id.audio_img)
    ImageView audioImg;
    @BindView(R.id.iv_player_btn_dlna)
    ImageView iv_player_btn_dlna;
    @BindView(R.id.iv_player_btn_more)
    ImageView iv_player_btn_more;
    @BindView(R.id.video_back)
    ImageView mBack;
    /**
     * Non-null only while the more popup is open; the more button uses it as an open/closed
     * toggle.
     */
    PopupWindow moreMenu;
    /**
     * While true, taps on the more button do nothing; set only through setAreaHidden.
     */
    private boolean isAreaHidden;
    /**
     * Holds the most recent favourite result toast shown by toggleFavor.
     */
    private PlayerToastDialog toastDialog;
    View topView;
    @BindView(R.id.video_title)
    TextView video_title;
    /**
     * Block name under which this bar reports its show and click pingbacks.
     */
    private final String pageTag = "dhw_player_zhishi_top";

    public void onPlayerPause() {
    }

    protected void onPlayerResume() {
    }

    protected EduPlayerTopAreaUIMgr(Activity activity, int i, ViewGroup viewGroup) {
        super(activity, i, viewGroup);
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
        int i = DeviceUtils.isPad() ? R.layout.edu_player_top_area_pad : R.layout.edu_player_top_area;
        topView = View.inflate(this.activity, i, viewGroup);
        // Inflating into a non-null root attaches the layout and returns that root, so topView is
        // viewGroup itself; the margins below apply to the container, and its parent must supply
        // RelativeLayout.LayoutParams or this cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // A positive cutout width pushes the bar clear of the notch; with no cutout (0) the
        // default left margin dimension is used instead. The right margin also adds the navigation
        // bar width.
        layoutParams.leftMargin = SpUtils.getCutoutWidth(this.activity) > 0 ? SpUtils.getCutoutWidth(this.activity) : this.activity.getResources().getDimensionPixelOffset(R.dimen.player_top_margin_left);
        layoutParams.topMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.player_top_margin_top);
        layoutParams.rightMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.player_top_margin_right) + ScreenUtils.getNavigationBarWidth();
        topView.setLayoutParams(layoutParams);
        // Binding must follow the inflate; before this, every bound field is null.
        ButterKnife.bind(this, topView);
    }

    @OnClick({R.id.video_back, R.id.iv_player_btn_more, R.id.iv_player_btn_dlna})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_back) {
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), "dhw_back", "dhw_back"));
            // The exit type is recorded at once, but the exit itself waits for the press
            // animation.
            PlayerBridge.getInstance().setExitType(0);
            Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.player_back_click);
            view.startAnimation(loadAnimation);
            // Delaying by the animation's duration lets the back-press animation finish before the
            // player exits.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerUiHandler.getInstance(EduPlayerTopAreaUIMgr.this.playerKey).exitPlayer(0, EduPlayerTopAreaUIMgr.this.activity);
                }
            }, loadAnimation.getDuration());
        } else if (id == R.id.iv_player_btn_more) {
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), pageTag, "more"));
            // A first tap opens the menu; a second tap finds it open, so dismissMoreMenu returns
            // true and it is not reopened.
            if (!isAreaHidden) {
                if (!dismissMoreMenu()) {
                    showMoreMenu();
                }
            }
        } else if (id == R.id.iv_player_btn_dlna) {
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), pageTag, "TV"));
            // When Wi-Fi is not required, casting starts at once with a toast and an event whose
            // data is "false". Otherwise a dialog offers to open the system Wi-Fi settings.
            if (!DownloadUtils.isWifiRequired(AppContext.getContext())) {
                ToastUtils.show("投屏");
                EventBusHelper.post(new EventMessage<>().setEventId(4244).setData("false"));
            } else {
                new CartoonCommonDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.cast_wifi_tip)).setNegativeButton(this.activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(this.activity.getString(R.string.go_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // This action string is the value of Settings.ACTION_WIFI_SETTINGS.
                        EduPlayerTopAreaUIMgr.this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    }
                }).create().show();
            }
        }
    }

    /**
     * The flag is not read; the audio button and title are rebuilt from the current play data.
     */
    public void onVideoChanged(boolean z) {
        updateAudioButton(PlayDataCenter.getInstance(this.playerKey).isLooping());
        updateTitle();
    }

    /**
     * Returns true only when this touch closed an open menu.
     */
    public boolean dismissOnTouch(MotionEvent motionEvent) {
        return dismissMoreMenu();
    }

    /**
     * Hides or shows the whole container and remembers the state for the more button. A block-show
     * pingback is sent on every reveal, and an open menu is closed in both cases.
     */
    public void setAreaHidden(boolean z, boolean z2) {
        this.isAreaHidden = z;
        container.setVisibility(z ? View.GONE : View.VISIBLE);
        if (!this.isAreaHidden) {
            PingbackSender.sendBlockShow(getPingbackStatics(), pageTag);
        }
        PopupWindow popupWindow = this.moreMenu;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The button is made visible in every case. It is enabled (on icon, activated, click listener)
     * only when audio is supported for playerKey and z is false. Otherwise it shows the off icon,
     * is deactivated and has no listener.
     */
    public void updateAudioButton(boolean z) {
        if (audioImg != null) {
            if (audioImg.getVisibility() != View.VISIBLE) {
                audioImg.setVisibility(View.VISIBLE);
            }
            if (!PlayerSessionManager.sharedInstance().isAudioSupported(this.playerKey) || z) {
                audioImg.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.player_btn_audio));
                audioImg.setActivated(false);
                audioImg.setOnClickListener(null);
                return;
            }
            audioImg.setOnClickListener(new AudioClickListener());
            audioImg.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.player_btn_audio_on));
            audioImg.setActivated(true);
        }
    }

    /**
     * Uses the Qimo video name only while looping. It falls back to the session's player title
     * when not looping, when there is no Qimo, or when the name is empty.
     */
    public void updateTitle() {
        Qimo qimo = null;
        String str = "";
        if (PlayDataCenter.getInstance(this.playerKey).isLooping()) {
            qimo = PlayDataCenter.getInstance(this.playerKey).getQimo();
        }
        if (qimo != null) {
            str = qimo.getVideoName();
        }
        if (StringUtils.isEmpty(str)) {
            str = PlayerSessionManager.sharedInstance().getPlayerTitle(this.playerKey);
        }
        video_title.setText(str);
    }

    /**
     * Does nothing when the activity is no longer usable. The collect entry starts selected when
     * the current collect info is already a favourite.
     */
    private void showMoreMenu() {
        if(!NetworkUtils.isActivityInvalid(activity)){
            LinearLayout linearLayout = (LinearLayout) View.inflate(activity, R.layout.player_more_menu, null);
            linearLayout.findViewById(R.id.more_collect).setSelected(FavorHelper.isFavored(PlayerSessionManager.sharedInstance().getCollectInfo(playerId)));
            linearLayout.findViewById(R.id.more_collect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PingbackSender.sendClick(PingbackSender.buildClick(getPingbackPage(), "more_float", "collect"));
                    dismissMoreMenu();
                    toggleFavor(view);
                }
            });
            linearLayout.findViewById(R.id.more_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PingbackSender.sendClick(PingbackSender.buildClick(getPingbackPage(), "more_float", "share"));
                    dismissMoreMenu();
                    shareVideo(2);
                }
            });
            linearLayout.findViewById(R.id.more_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PingbackSender.sendClick(PingbackSender.buildClick(getPingbackPage(), "more_float", "feedback"));
                    dismissMoreMenu();
                    showFeedback();
                }
            });
            // Both sizes are -2, WRAP_CONTENT, so the popup takes the size of its content.
            moreMenu = new PopupWindow(linearLayout, -2, -2);
            // Because the popup is neither focusable nor outside-touchable, outside taps reach the
            // player underneath; closing is left to dismissOnTouch, setAreaHidden and the menu
            // entries.
            moreMenu.setFocusable(false);
            moreMenu.setOutsideTouchable(false);
            moreMenu.setBackgroundDrawable(new BitmapDrawable());
            View contentView = moreMenu.getContentView();
            // The content is measured before showing so its width is known for the x offset. For
            // example, a 300 px menu under a 100 px button gives (300 - 100) * -0.5 = -100,
            // shifting it 100 px left.
            contentView.measure(makeMeasureSpec(moreMenu.getWidth()), makeMeasureSpec(moreMenu.getHeight()));
            // centre the menu horizontally under the "more" button
            moreMenu.showAsDropDown(iv_player_btn_more, (int) ((contentView.getMeasuredWidth() - iv_player_btn_more.getWidth()) * -0.5), activity.getResources().getDimensionPixelOffset(R.dimen.player_more_menu_offset));
            // Clears the field however the popup closes, so the more button's toggle stays in
            // step.
            moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    moreMenu = null;
                }
            });
            PingbackSender.sendBlockShow(getPingbackStatics(), "more_float");
        }
    }

    /**
     * Returns whether a menu was open; the field is cleared here as well as by the dismiss
     * listener.
     */
    private boolean dismissMoreMenu() {
        PopupWindow popupWindow = moreMenu;
        if (popupWindow == null) {
            return false;
        }
        popupWindow.dismiss();
        moreMenu = null;
        return true;
    }

    /**
     * A restricted state asks for permission first. A logged-in user, or an entry already
     * selected, can toggle the favourite. Anyone else triggers an auto-collect event and is sent
     * to login.
     */
    private void toggleFavor(View view) {
        if (DownloadUtils.isRestricted()) {
            PermissionRequestHelper.request(activity, getPingbackStatics().setBlock("dhw_Pla_Collect").setRseat("dhw_login"));
        } else if (PassportUtils.isLogin() || view.isSelected()) {
            PlayerToastDialog playerToastDialog;
            int result = PlayerUiHandler.getInstance(this.playerKey).toggleFavor(PlayerSessionManager.sharedInstance().getCollectInfo(this.playerKey));
            // 1 = removed, 2 = added, 3 = nothing to show, anything else failed
            if (result != 3) {
                PlayerToastDialog.dialogMsg dialogmsg = PlayerToastDialog.dialogMsg.favor_fail;
                // The entry stays selected only for result 2. For example, result 1 shows
                // favor_cancel and unselects it, and result 4 shows favor_fail and unselects it.
                boolean selected = true;
                if (result == 1) {
                    dialogmsg = PlayerToastDialog.dialogMsg.favor_cancel;
                } else if (result == 2) {
                    dialogmsg = PlayerToastDialog.dialogMsg.favor_success;
                }
                if (result != 2) {
                    selected = false;
                }
                view.setSelected(selected);
                playerToastDialog = new PlayerToastDialog(activity, dialogmsg);
                toastDialog = playerToastDialog;
                playerToastDialog.show();
            }
        } else {
            // The "auto_collect" event is posted before routing to login.
            EventBusHelper.post(new EventMessage<>().setEventId(4226).setData("auto_collect"));
            PageRouter.toLogin(activity, PingbackSender.buildClick(getPingbackStatics(), "dhw_Pla_Collect", "dhw_login"));
        }
    }

    /**
     * i == 1 picks the first share platform key and any other value the second; the menu passes 2.
     * Sharing is skipped when restricted, which requests permission instead, and when the session
     * has no album info.
     */
    private void shareVideo(int i) {
        if (DownloadUtils.isRestricted()) {
            PermissionRequestHelper.request(activity, getPingbackStatics());
        } else if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) {
        } else {
            String title = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
            UsercontrolDataNew userControlData = UserManager.getInstance().getUserControlData();
            // Gender stays 0 when there is no user control data or no current child.
            int gender = 0;
            if (!(userControlData == null || userControlData.mCurrentChild == null)) {
                gender = userControlData.mCurrentChild.gender;
            }
            String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
            String img = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg();
            StringBuilder sb = new StringBuilder();
            // The share page address carries the user id, album_id, tv_id and gender as query
            // values.
            sb.append("https://www.share-host.example/common/kids/cartoon_share_detail.html?pageType=longVideo&uid=");
            sb.append(PassportUtils.getUserId());
            sb.append("&album_id=");
            sb.append(albumId);
            sb.append("&tv_id=");
            sb.append(tvId);
            sb.append("&gender=");
            sb.append(gender);
            String shareUrl = sb.toString();
            // Sharing happens only with a non-empty albumId and title; the image URL is passed as
            // it is.
            if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(title)) {
                ShareParams.Builder builder = new ShareParams.Builder();
                builder.platfrom(i == 1 ? "wechat_pyq" : "wechat").title("我家宝贝正在小松果观看《" + title + "》，推荐给你哟！").description(this.activity.getString(R.string.share_description)).shareType("webpage").url(shareUrl).imgUrl(img);
                ShareHelper.share(this.activity, builder.build());
            }
        }
    }

    /**
     * Nothing happens without a session video id. A user who is not logged in is sent to login and
     * no dialog opens. Otherwise a landscape report dialog is shown for that video id.
     */
    private void showFeedback() {
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerKey);
        if (!StringUtils.isEmpty(tvId)) {
            if (!PassportUtils.isLogin()) {
                PassportUtils.login(this.activity, PingbackSender.buildClick(getPingbackStatics(), "more_float", "feedback"));
                return;
            }
            ReportDialog reportDialog = new ReportDialog(this.activity, getPingbackStatics());
            reportDialog.setTvId(tvId);
            reportDialog.setReportType("1");
            reportDialog.setBusiness("qbb_short_video");
            reportDialog.setLandscape(true);
            reportDialog.show();
        }
    }

    private int makeMeasureSpec(int i) {
        // WRAP_CONTENT is measured unspecified, any other size exactly
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(i), i == -2 ? 0 : 1073741824);
    }

    private class AudioClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!ClickThrottle.isFastClick(500)) {
                if (!audioImg.isActivated()) {
                    new CopyrightDialog(activity, getPingbackPage()).setMessage(EduPlayerTopAreaUIMgr.this.activity.getString(R.string.audio_copyright_tip)).setAutoDismissDelay(2000).show();
                    return;
                }
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackPage(), EduPlayerTopAreaUIMgr.this.pageTag, "audio"));
                PlayerUiHandler.getInstance(EduPlayerTopAreaUIMgr.this.playerKey).obtainMessage(40, 1, 0).sendToTarget();
                ToastUtils.show("听音频");

            }
        }
    }
}
