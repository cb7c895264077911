/*
 * Binds the contents of a multi-purpose tip box according to the index in a PlayerInfoBuilder.
 * update stores the builder in playerInfo and sends indices 1 to 6 to one bind method each; any
 * other index returns false. Each bind method fills the icon and three text views, sets which of
 * them are visible, and fills the auto-hide delay when none is set. Indices 3 to 6 look up a
 * VipTip by a fixed key in the host's album tips. Their buttons call openVip, which picks a pay
 * route from the first vut entry and sends pingbacks; indices 3 and 4 also need setHost to have
 * supplied uiHelper.
 */
package player.dolby;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.velreren.qyui.component.QYControlTextView;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.VipTip;
import org.velreren.android.corejar.model.VipTipGroup;

import app.ui2.BoxHolder;
import player.builder.PlayerInfoBuilder;
import app.vip.cashier.VipRouter;
import app.ui.panel.MovieTrack;
import app.player.capability.PassportHelper2;
import app.pingback.PlyModes;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.state.FlagState;
import playback.stats.PingbackSender;
import app.player11.AudioTrackChecker;

/**
 * 多功能提示框控制类
 */
public class DolbyTipPresenter extends BoxHolder<PlayerInfoBuilder, MovieTrack.PresenterCallback> {

    /**
     * The icon is resized in onStateChanged.
     */
    private ImageView iconView;
    private QYControlTextView primaryText;
    private QYControlTextView secondaryText;
    private QYControlTextView actionText;

    /**
     * Latest input given to update; click handlers and openVip read this field rather than the
     * argument they were bound with.
     */
    private PlayerInfoBuilder playerInfo;
    /**
     * Only ever set to true, so the index-2 member prompt is shown at most once for each instance.
     */
    private boolean tipShown;
    private FlagState uiHelper;


    public DolbyTipPresenter(Activity activity, View anchor, View parent) {
        super(activity, anchor, parent);
    }

    @Override
    protected void initView(View anchor) {
        iconView = anchor.findViewById(R.id.player_dolby_tip_icon_view);
        primaryText = anchor.findViewById(R.id.player_dolby_tip_title_view);
        secondaryText = anchor.findViewById(R.id.player_dolby_tip_open_vip_view);
        // Hidden until bindDolbyTip makes it visible.
        secondaryText.setVisibility(View.GONE);
        actionText = anchor.findViewById(R.id.player_cap_tip_open_vip_view);
        ViewUtils.setPaddingLeft(secondaryText, paddingSide);
        ViewUtils.setPaddingLeft(actionText, paddingSide);

        // Listeners are bound once here, although later bind methods replace the one on
        // actionText.
        bindClickListeners();
    }

    /**
     * 绑定点击监听。
     */
    private void bindClickListeners() {
        // The tap opens the pay page only while the tag is "to_vip", which bindAudioTrack sets;
        // the tag is cleared before opening, so a second tap does nothing until the tag is set
        // again.
        primaryText.setOnClickListener(v -> {
            if (host == null) {
                return;
            }

            Object tag = primaryText.getTag();
            if (tag == null || !(tag instanceof String)) {
                return;
            }

            if (!"to_vip".equals((String)tag)) {
                return;
            }

            primaryText.setTag(null);

            String fc = host.translate("9ee873db0647fb8d");
            openVip(fc);
        });

        // Default action button handler: it opens the pay page with an empty fc, which openVip
        // replaces with its default, and then sends pingback 3 when embedded and 4 otherwise.
        actionText.setOnClickListener(v -> {
            if (host == null) {
                return;
            }

            openVip("");

            if (host.isEmbedded()) {
                // block=b_stry_db&rseat=stry_db
                sendTypePingback(3);
                return;
            }

            // block=b_otry_db&rseat=otry_db
            sendTypePingback(4);
        });
    }

    @Override
    protected void onStateChanged(boolean largeMode, boolean reason) {
        super.onStateChanged(largeMode, reason);

        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        // The icon is 21 dp square when reason is true and 18 dp otherwise, converted to pixels
        // through DensityUtil.
        if (reason) {
            iconParams.width = DensityUtil.dpToPx(activity, 21.0F);
            iconParams.height = DensityUtil.dpToPx(activity, 21.0F);
        } else {
            iconParams.width = DensityUtil.dpToPx(activity, 18.0F);
            iconParams.height = DensityUtil.dpToPx(activity, 18.0F);
        }

        iconView.setLayoutParams(iconParams);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is applied as raw pixels.
        primaryText.setTextSize(0, textSize);
        secondaryText.setTextSize(0, textSize);
        actionText.setTextSize(0, textSize);
    }

    /**
     * 杜比提示框，在播放器盒子列表中的index=1
     */
    private boolean bindDolbyTip(final PlayerInfoBuilder playerInfo) {

        AudioTrackInfo trackInfo = playerInfo.getAudioTrackInfo();
        // Whether the track info supports atmos picks both the name shown and the label made bold
        // below.
        boolean isOpenDolby = AudioTrackUtils.isSupportAtmos(trackInfo);
        String dolbyName = getAudioLabel(trackInfo);

        // Text is set only for input that is not auto-play, but the click listener and visibility
        // below are always updated.
        if (!playerInfo.isAutoPlay()) {
            String tip;
            String openText = activity.getString(R.string.player_free_dolby_dialog_to_open);
            if (PassportHelper2.isVip()) {
                iconView.setVisibility(View.VISIBLE);
                tip = activity.getString(R.string.player_iqiyi_vip_not_open_dolby_tip, dolbyName);
                String enterVip = activity.getString(R.string.player_cap_tip_iqiyi_atmos_vip);
                if (isOpenDolby) {
                    enterVip = activity.getString(R.string.player_cap_tip_iqiyi_tennis_vip);
                }
                // The bold span covers the enterVip label inside the tip, while the colour span
                // covers the whole tip.
                int start = tip.indexOf(enterVip);
                int end = start + enterVip.length();
                SpannableString spannableString = new SpannableString(tip);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,
                        R.color.player_third_party_text_color)), 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                primaryText.setText(spannableString);
            } else {
                tip = activity.getString(R.string.player_free_dolby_tip, dolbyName);
                primaryText.setText(tip);
            }
            secondaryText.setText(openText);
            // A delay that is already positive is kept; otherwise it is derived from the combined
            // tip and button text.
            if (playerInfo.getDelay() <= 0) {
                playerInfo.setDelay(BoxHolder.autoHideDelay(tip + openText, 1));
            }
            if (playerInfo.getPlayerInfo() != null) {
                sendInfoPingback(2, playerInfo.getPlayerInfo());
            }
        }

        // The tap closes this box and reopens the stored builder as index 3, with skipAd set from
        // atmos support.
        secondaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.dismiss();
                host.closeBox(true, false);

                // Uses the field, so the builder rebound is the one from the most recent update.
                PlayerInfoBuilder playerInfoBuilder = DolbyTipPresenter.this.playerInfo;
                playerInfoBuilder.setIndex(3);
                playerInfoBuilder.setSkipAd(isOpenDolby);
                host.bindBox(playerInfoBuilder);
                if (playerInfo.isAutoPlay()) {
                    // For auto-play input the show-times counter is reset to 0 and the open
                    // pingback is sent; otherwise the close pingback is sent.
                    PlayerSPHelper.set(activity, "sp_key_dolby_tips_show_times", 0, "qy_media_player_sp");
                    sendTypePingback(1);
                } else {
                    sendTypePingback(2);
                }
            }
        });
        // Clearing the tag stops a primary-text tap from opening the pay page while this tip is
        // shown.
        primaryText.setTag(null);
        secondaryText.setVisibility(View.VISIBLE);
        actionText.setVisibility(View.GONE);
        return true;
    }
    
    /**
     * 返回当前音轨对应的杜比名称
     */
    private String getAudioLabel(AudioTrackInfo trackInfo) {
        String dolbyName;
        if (AudioTrackUtils.isSupportAtmos(trackInfo)) {
            dolbyName = activity.getString(R.string.player_dolbyatmos_audio);
        } else {
            dolbyName = activity.getString(R.string.player_dolbyvision_audio);
        }
        return dolbyName;
    }

    /**
     * 播放器盒子 杜比音效 - index=2
     */
    public boolean bindAudioTrack(PlayerInfoBuilder playerInfo) {
        // Requires cached input and a non-null track info; anything else binds nothing.
        if (!playerInfo.isCached()) {
            return false;
        }
        AudioTrackInfo trackInfo = playerInfo.getAudioTrackInfo();
        if (trackInfo == null) {
            return false;
        }
        AudioTrack audioTrack = trackInfo.getCurrentAudioTrack();
        String dolbyName = getAudioLabel(trackInfo);

        // A current type-1 track gets an auto-hide message picked by atmos support and always
        // returns true.
        if (audioTrack != null && audioTrack.getType() == 1) {

            String message = "";
            if (AudioTrackUtils.isSupportAtmos(trackInfo)) {
                message = activity.getString(R.string.player_dolbyatmos_auto_hide_tip);
            } else {
                message = activity.getString(R.string.player_dolbyvision_auto_hide_tip);
            }
            primaryText.setText(message);

            if (playerInfo.getDelay() <= 0) {
                playerInfo.setDelay(BoxHolder.autoHideDelay(primaryText.getText().toString(), 0));
            }
            return true;
        } else {
            // Without a start time, or with an unsupported track, the member prompt cannot be
            // timed.
            if (playerInfo.getStartTimeMillis() == 0 || AudioTrackChecker.isUnsupported(trackInfo)) {
                return false;
            }
            // 距开始时间不足5秒且尚未提示过时，提示开通会员
            if (playerInfo.getQuality() > playerInfo.getStartTimeMillis() - 5000 && !tipShown) {
                // For a start time of 60000 the check passes once getQuality exceeds 55000; after
                // that tipShown blocks any later prompt.
                tipShown = true;
                String tip = activity.getString(R.string.player_dolby_opened_tip, dolbyName);
                primaryText.setText(tip);

                // Arms the primary-text tap handler bound in bindClickListeners.
                primaryText.setTag("to_vip");
                actionText.setVisibility(View.GONE);

                if (playerInfo.getDelay() <= 0) {
                    playerInfo.setDelay(BoxHolder.autoHideDelay(primaryText.getText().toString(), 0));
                }
                return true;
            }

            return false;
        }
    }

    /**
     * 推荐会员的提示框，在播放器盒子列表中的index=3
     */
    private boolean bindPromoTip(final PlayerInfoBuilder playerInfo) {
        // Runs only while the FlagState flag is set and the input is not live; clearing the flag
        // first means it binds once until the flag is set again, and it returns true even when no
        // tip is found.
        if (uiHelper.isEnabled() && !playerInfo.isLive()) {
            uiHelper.setEnabled(false);
            // 查找会员提示文案
            VipTipGroup tipGroup = host.getAlbum();
            VipTip vipTxt = null;
            if (tipGroup != null) {
                for (VipTip item : tipGroup.getTips()) {
                    if (item.getKey().equals("9fd1448bff953a18")) {
                        vipTxt = item;
                        break;
                    }
                }
            }
            if (null != vipTxt) {
                String btnText = vipTxt.getButtonText();
                String tip = vipTxt.getTip();
                if (!TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(tip)) {
                    primaryText.setVisibility(View.VISIBLE);
                    actionText.setVisibility(View.VISIBLE);
                    primaryText.setText(tip);
                    actionText.setText(btnText);
                    // Replaces the default action handler with one that always uses the translated
                    // fc and pingback 3.
                    actionText.setOnClickListener(v -> {
                        String fc = host.translate("9ee873db0647fb8d");
                        openVip(fc);
                        sendTypePingback(3);
                    });
                    secondaryText.setVisibility(View.GONE);
                    if (playerInfo.getDelay() <= 0) {
                        playerInfo.setDelay(BoxHolder.autoHideDelay(primaryText.getText().toString(), 1));
                    }
                    // Show pingback type 3 is sent only when both button text and tip text exist.
                    sendInfoPingback(3, playerInfo.getPlayerInfo());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 推荐会员的提示框，在播放器盒子列表中的index=4
     * @param playerInfo
     */
    private void bindPromoTipType4(final PlayerInfoBuilder playerInfo) {
        // Unlike index 3, this clears the flag without checking it or live state, and update
        // returns true whatever is found.
        uiHelper.setEnabled(false);
        // 查找会员提示文案
        VipTipGroup tipGroup = host.getAlbum();
        VipTip vipTxt = null;
        if (tipGroup != null) {
            for (VipTip item : tipGroup.getTips()) {
                if (item.getKey().equals("9fd1448bff953a18")) {
                    vipTxt = item;
                    break;
                }
            }
        }
        if (null != vipTxt) {
            String btnText = vipTxt.getButtonText();
            String tip = vipTxt.getTip();
            if (!TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(tip)) {
                primaryText.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                primaryText.setText(tip);
                actionText.setText(btnText);
                actionText.setOnClickListener(v -> {
                    String fc = host.translate("9ee873db0647fb8d");
                    openVip(fc);
                    sendTypePingback(3);
                });
                secondaryText.setVisibility(View.GONE);
                if (playerInfo.getDelay() <= 0) {
                    playerInfo.setDelay(BoxHolder.autoHideDelay(primaryText.getText().toString(), 1));
                }
                sendInfoPingback(3, playerInfo.getPlayerInfo());
            }
        }
    }

    /**
     * 开通会员提示框，在播放器盒子列表中的index=5
     * @param playerInfo
     */
    private void bindTipSimple(final PlayerInfoBuilder playerInfo) {
        // 查找会员提示文案
        VipTipGroup tipGroup = host.getAlbum();
        VipTip vipTxt = null;
        if (tipGroup != null) {
            for (VipTip item : tipGroup.getTips()) {
                if (item.getKey().equals("9fd1448bff953a18")) {
                    vipTxt = item;
                    break;
                }
            }
        }
        if (null != vipTxt) {
            String btnText = vipTxt.getButtonText();
            // Uses the short tip text; its button sends no click pingback and no show pingback is
            // sent.
            String tip = vipTxt.getSimpleTip();
            if (!TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(tip)) {
                primaryText.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                primaryText.setText(tip);
                actionText.setText(btnText);
                actionText.setOnClickListener(v -> {
                    String fc = host.translate("9ee873db0647fb8d");
                    openVip(fc);
                });
                secondaryText.setVisibility(View.GONE);
                if (playerInfo.getDelay() <= 0) {
                    playerInfo.setDelay(BoxHolder.autoHideDelay(primaryText.getText().toString(), 1));
                }
            }
        }
    }

    /**
     * 开通会员提示框，在播放器盒子列表中的index=6
     * @param playerInfo
     */
    private boolean bindRecommendTip(final PlayerInfoBuilder playerInfo) {
        // 查找会员提示文案
        VipTipGroup tipGroup = host.getAlbum();
        VipTip vipTxt = null;
        if (tipGroup != null) {
            for (VipTip item : tipGroup.getTips()) {
                if (item.getKey().equals("9fd1448bff953a18")) {
                    vipTxt = item;
                    break;
                }
            }
        }
        if (null != vipTxt) {
            String btnText = vipTxt.getButtonText();
            // Uses the recommend tip text and pingback type 4; it returns true even when no tip is
            // bound.
            String tip = vipTxt.getRecommendTip();
            if (!TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(tip)) {
                primaryText.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
                primaryText.setText(tip);
                actionText.setText(btnText);
                actionText.setOnClickListener(v -> {
                    String fc = host.translate("9ee873db0647fb8d");
                    openVip(fc);
                    sendTypePingback(4);
                });
                secondaryText.setVisibility(View.GONE);
                if (playerInfo.getDelay() <= 0) {
                    playerInfo.setDelay(BoxHolder.autoHideDelay(primaryText.getText().toString(), 1));
                }
                sendInfoPingback(4, playerInfo.getPlayerInfo());
            }
        }
        return true;
    }

    @Override
    public void setHost(BoxHolder.BoxHost host) {
        super.setHost(host);
        // uiHelper comes from the host's box config and is read by the index-3 and index-4 binds.
        uiHelper = host.getBoxConfig();
    }

    /**
     * 点击开通会员，跳转vip充值页面
     * @param fc
     */
    private void openVip(String fc) {
        // The pay route depends on the first vut entry of the stored builder's track info,
        // defaulting to 1 when there is no builder, track info or entry.
        String albumId = host.getSource();
        String playlistId = host.getPlaylistId();
        PlayerInfoBuilder playerInfoBuilder = DolbyTipPresenter.this.playerInfo;
        AudioTrackInfo audioTrackInfo = null;
        int[] vut = null;
        int type = 1;
        if (playerInfoBuilder != null && (audioTrackInfo = playerInfoBuilder.getAudioTrackInfo()) != null) {
            vut = audioTrackInfo.getVut();
        }
        if (vut != null && vut.length > 0) {
            type = vut[0];
        }
        // Types 7 and 14 each go to their own pay helper and return before the generic pay page.
        if (7 == type) {
            PlayerPayAdapterHelper.toTennisVip("a0226bd958843452", "lyfeh7jy54ogokdz", albumId,
                    "", "9b878799cab86963");
            return;
        }

        if (14 == type) {
            PlayerPayAdapterHelper.toSportsVip(activity, 2, playlistId);
            return;
        }


        // Sends the click pingback, then opens the generic pay page with a bundle carrying the
        // type, fc, album id and fixed service code.
        String s2 = PingbackReporter.resolvePageName(host.getOrientation());
        String s3 = "dobly";
        String s4 = "vip_click";
        Bundle bundle = new Bundle();
        bundle.putString("s2", s2);
        bundle.putString("s3", s3);
        bundle.putString("s4", s4);
        bundle.putString("appoint", "1");
        PingbackSender.sendClickPingback(s2, s3, s4);
        // An empty fc is replaced with a fixed default value.
        if (TextUtils.isEmpty(fc)) {
            fc = "9d1b2976b5a99fc0";
        }
        bundle.putString("vipType", "" + type);
        bundle.putString("fc", fc);
        bundle.putString("albumId", albumId);
        bundle.putString("serviceCode", "lyfeh7jy54ogokdz");
        bundle.putInt("fromType", 50000);
        VipRouter.startVipPay(activity, bundle);
    }

    /**
     * 播放器盒子列表
     * @param playerInfo 提示框数据
     * @return whether the input has been processed.
     */
    @Override
    public boolean update(final PlayerInfoBuilder playerInfo) {
        // Stored before dispatch so click handlers and openVip see this input.
        this.playerInfo = playerInfo;
        switch (playerInfo.getIndex()) {
            //杜比通知
            case 1:
                return bindDolbyTip(playerInfo);
            // 播放器盒子 杜比音效
            case 2:
                return bindAudioTrack(playerInfo);
            // 播放器盒子提示框
            case 3:
                return bindPromoTip(playerInfo);
            case 4:
                bindPromoTipType4(playerInfo);
                return true;
            case 5:
                bindTipSimple(playerInfo);
                return true;
            case 6:
                return bindRecommendTip(playerInfo);
            default:
                return false;
        }
    }

    /**
     * Click pingback with t=20 on the full-player page, including an fc value.
     */
    public static void sendBlockPingback(String block, String rSeat, String fcValue) {

        HashMap<String, String> map = new HashMap<>();
        map.put("t", "20");
        map.put("rpage", PlyModes.fullPly);
        map.put("block", block);
        map.put("rseat", rSeat);
        map.put("data-fcval", fcValue);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }
    /**
     * Same as sendBlockPingback but without an fc value.
     */
    public static void sendShortPingback(String block, String rSeat) {

        HashMap<String, String> map = new HashMap<>();
        map.put("t", "20");
        map.put("rpage", PlyModes.fullPly);
        map.put("block", block);
        map.put("rseat", rSeat);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }
    /**
     * Album-level pingback with t=21 carrying album id, video id and category.
     */
    public static void sendAlbumPingback(String block, String aid, String qpid, String c1) {

        HashMap<String, String> map = new HashMap<>();
        map.put("t", "21");
        map.put("rpage", PlyModes.fullPly);
        map.put("block", block);
        map.put("c1", c1);
        map.put("aid", aid);
        map.put("qpid", qpid);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Types 1 and 2 send short pingbacks, while 3 and 4 send block pingbacks with fixed fc values;
     * any other type sends nothing.
     */
    private void sendTypePingback(int type) {
        switch (type) {
            case 1:
                // 打开杜比功能
                sendShortPingback("b_open_db", "open_db");
                break;
            case 2:
                // 关闭杜比功能
                sendShortPingback("b_close_db", "close_db");
                break;
            case 3:
                sendBlockPingback("b_stry_db", "stry_db", "8cff6944bb7f63dc");
                break;
            case 4:
                sendBlockPingback("b_otry_db", "otry_db", "b6d6fba729392579");
                break;
        }
    }

    /**
     * 提示框展示打点
     * @param PlayerInfo 信息对象，会传到打点那
     */
    private void sendInfoPingback(int type, PlayerInfo PlayerInfo) {
        // A null PlayerInfo sends nothing, and a missing album or video info yields empty ids.
        if (PlayerInfo != null) {
            PlayerAlbumInfo albumInfo = PlayerInfo.getAlbumInfo();
            String aid = albumInfo != null ? albumInfo.getId() : "";
            PlayerVideoInfo videoInfo = PlayerInfo.getVideoInfo();
            String qpid = videoInfo != null ? videoInfo.getId() : "";
            String c1 = albumInfo != null ? String.valueOf(albumInfo.getCid()) : "";
            String rSeat = "";
            switch (type) {
                case 1:
                    // 打开杜比功能
                    rSeat = "b_open_db";
                    break;
                case 2:
                    // 关闭杜比功能
                    rSeat = "b_close_db";
                    break;
                case 3:
                    rSeat = "b_stry_db";
                    break;
                case 4:
                    rSeat = "b_otry_db";
                    break;
            }
            // The chosen name is passed as the block, and it stays empty for types other than 1 to
            // 4.
            sendAlbumPingback(rSeat, aid, qpid, c1);
            // The show pingback needs the host for its orientation-based page name.
            if (host != null) {
                String s2 = PingbackReporter.resolvePageName(host.getOrientation());
                String s3 = "dobly";
                PingbackSender.sendShowPingback(s2, s3);
            }
        }
    }
}
