/*
 * Shows a settings screen of switches and action rows. initViews, run from onViewCreated, fills
 * each CheckBox from SettingPrefs and only then makes this fragment its change listener, so
 * onCheckedChanged handles later changes by saving the preference and sending statistics. Taps on
 * the back, cache, notification and playlist rows reach onClick, which hands each view id to a
 * helper. Clearing the cache goes confirm dialog, then measuring, deleting and a result dialog.
 * onResume refreshes the notification state that toggleNotification reads, and hides the short
 * video row in English mode.
 */
package com.velreren.video.child.setting.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.fragment.OpenNotificationFragment;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ClickStatUtils;
import com.velreren.video.child.utils.CacheUtils;
import com.velreren.video.child.utils.PageJumpUtils;
import com.velreren.video.child.utils.NotificationUtils;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.file.FileUtils;

public class SettingFunctionControlFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.top_bar_title)
    TextView top_bar_title;
    @BindView(R.id.m3GDownloadBtn)
    CheckBox m3GDownloadBtn;
    @BindView(R.id.m3GMobileNetwork)
    CheckBox m3GPlayCheckbox;
    @BindView(R.id.setting_switch_player_volume)
    CheckBox setting_switch_player_volume;
    /**
     * Stays false until the first onResume reads the system notification setting, so
     * toggleNotification acts on the state seen at the last resume, not at the click.
     */
    private boolean notificationEnabled = false;
    @BindView(R.id.hasOpenTips)
    TextView hasOpenTips;
    @BindView(R.id.clearCache)
    TextView clearCache;
    @BindView(R.id.mLLNotification)
    LinearLayout mLLNotification;
    @BindView(R.id.cb_deer_switch)
    CheckBox cb_deer_switch;
    @BindView(R.id.btn_short_video)
    CheckBox btn_short_video;
    @BindView(R.id.short_video_switch)
    RelativeLayout short_video_switch;


    /**
     * Measures the cache before deleting it, so the result dialog reports the size that was
     * removed. If measuring throws, the failure dialog is shown and nothing is deleted. The
     * external cache is cleared only when external storage reports "mounted", the value of
     * Environment.MEDIA_MOUNTED.
     */
    private void clearAppCache() {
        String size;
        try {
            size = CacheUtils.getCacheSize(getActivity());
        } catch (Exception e2) {
            e2.printStackTrace();
            showClearFailedDialog();
            return;
        }
        FileUtils.deleteFiles(getActivity().getCacheDir());
        if (Environment.getExternalStorageState().equals("mounted")) {
            FileUtils.deleteFiles(getActivity().getExternalCacheDir());
        }

        showClearedDialog(size);
    }

    /**
     * Sends the push pingback with rseat dhw_set_push_on or dhw_set_push_off. If notifications
     * were enabled at the last resume, it shows OpenNotificationFragment; otherwise it hands over
     * to the system notification settings through NotificationUtils.
     */
    private void toggleNotification() {
        String rseat = notificationEnabled ? "dhw_set_push_on" : "dhw_set_push_off";
        BabelStatics babel = PingbackSender.buildBlockStatics(getBabelStatics(), "dhw_set_push", rseat);
        PingbackSender.sendClick(babel);

        if (this.notificationEnabled) {
            showOpenNotificationFragment();
        } else {
            NotificationUtils.openNotificationSettings(getActivity());
        }

    }

    /**
     * Reuses a fragment already registered under the tag and returns if it is already added,
     * because adding the same instance again makes the transaction fail. A new instance is created
     * only when the tag finds nothing.
     */
    private void showOpenNotificationFragment() {
        Fragment openNotificationFragment = getFragmentManager().findFragmentByTag("OpenNotificationFragment");

        if (openNotificationFragment == null) {
            openNotificationFragment = new OpenNotificationFragment();
        }

        if (openNotificationFragment.isAdded()) {
            return;
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out);
        // Added on top of android.R.id.content, the activity's content root, rather than replacing
        // this fragment. It goes on the back stack under this class's simple name, so Back removes
        // it.
        transaction.add(android.R.id.content, openNotificationFragment, "OpenNotificationFragment");
        transaction.addToBackStack(getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * The deer, mobile and volume switches, like the short video one below, get their stored value
     * before their listener, so filling them saves nothing and sends nothing.
     */
    private void initViews() {
        top_bar_title.setText("\u529f\u80fd\u8bbe\u7f6e");

        setRpage("dhw_functionsetting");


        cb_deer_switch.setChecked(com.velreren.video.child.common.SettingPrefs.isDeerSwitchOn());
        cb_deer_switch.setOnCheckedChangeListener(this);
        m3GDownloadBtn.setChecked(com.velreren.video.child.common.SettingPrefs.isMobileDownloadOn(true));
        m3GPlayCheckbox.setChecked(com.velreren.video.child.common.SettingPrefs.isMobilePlayOn(true));

        m3GPlayCheckbox.setOnCheckedChangeListener(this);
        m3GDownloadBtn.setOnCheckedChangeListener(this);

        setting_switch_player_volume.setChecked(com.velreren.video.child.common.SettingPrefs.isPlayerVolumeOn(true));
        setting_switch_player_volume.setOnCheckedChangeListener(this);

        // The short video switch also gets its stored state before the listener is attached, so
        // the initial setChecked does not rewrite the preference, send the refresh broadcast or
        // send a click pingback.
        btn_short_video.setChecked(com.velreren.video.child.common.SettingPrefs.isShortVideoSwitchOn());
        btn_short_video.setOnCheckedChangeListener(this);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process get it. It carries
     * no extra.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent("loaddata.needrefresh.action");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Called for each change once initViews has attached the listener. Each case saves the new
     * value first. The volume switch only saves. The deer switch sends a block pingback with an on
     * or off rseat. The mobile play and download switches send a page pingback with no rseat. The
     * short video switch also broadcasts a refresh. Ids with no case are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        String rseat;
        String currentRpage;
        switch (btn.getId()) {
            case R.id.setting_switch_player_volume:
                com.velreren.video.child.common.SettingPrefs.setPlayerVolumeOn(isChecked);
                break;
            case R.id.cb_deer_switch:
                com.velreren.video.child.common.SettingPrefs.setDeerSwitchOn(isChecked);
                rseat = isChecked ? "dhw_set_deer_on" : "dhw_set_deer_off";
                currentRpage = "dhw_set_deer";
                BabelStatics babel = PingbackSender.buildBlockStatics(getBabelStatics(), currentRpage, rseat);
                PingbackSender.sendClick(babel);
                break;
            case R.id.m3GMobileNetwork:
                com.velreren.video.child.common.SettingPrefs.setMobilePlayOn(isChecked);
                currentRpage = "dhw_setbf_3G";
                BabelStatics babel1 = PingbackSender.buildStatics(getBabelStatics(), currentRpage);
                PingbackSender.sendClick(babel1);
                break;
            case R.id.btn_short_video:
                com.velreren.video.child.common.SettingPrefs.setShortVideoSwitchOn(isChecked);
                sendRefreshBroadcast();
                currentRpage = "dhw_set_sv";
                // rseat is dhw_set_sv1 when the switch is turned off and dhw_set_sv0 when it is
                // turned on.
                babel = PingbackSender.buildBlockStatics(getBabelStatics(), currentRpage, !isChecked ? "dhw_set_sv1" : "dhw_set_sv0");
                PingbackSender.sendClick(babel);
                break;
            case R.id.m3GDownloadBtn:
                com.velreren.video.child.common.SettingPrefs.setMobileDownloadOn(isChecked);
                // Downloads stay allowed unless mobile download is off while on a mobile network
                if (!isChecked
                        && com.velreren.video.child.utils.NetworkUtils.isMobileNetwork(com.velreren.video.child.app.AppContextHolder.getContext())) {
                    org.teldetix.video.cartoon.download.core.DownloadHelper.setDownloadAllowed(false);
                } else {
                    org.teldetix.video.cartoon.download.core.DownloadHelper.setDownloadAllowed(true);

                }
                // This change is reported through both ClickStatUtils and PingbackSender, both
                // keyed dhw_Set_3G.
                ClickStatUtils.sendClickStat(0, null, null, null, "dhw_Set_3G");

                currentRpage = "dhw_Set_3G";

                BabelStatics babel2 = PingbackSender.buildStatics(getBabelStatics(), currentRpage);
                PingbackSender.sendClick(babel2);
                break;
        }
    }

    /**
     * The annotation names no ids. The binding class wires the back, clear cache, notification and
     * playlist views to this method, each through a debouncing listener.
     */
    @OnClick
    public void onClick(View v) {

        String rseat;
        switch (v.getId()) {
            case R.id.back_btn:
                handleBackClick(v);
                break;
            case R.id.clearCache:
                showClearCacheDialog();
                break;
            case R.id.mLLNotification:
                toggleNotification();
                break;
            case R.id.customized_playlist:

                rseat = "dhw_pc_playlist";

                BabelStatics babelStatics = PingbackSender.buildBlockStatics(getBabelStatics(), "dhw_pc_account", rseat);
                babelStatics.setFlag(true);
                PingbackSender.sendClick(babelStatics);
                // The plain playlist page opens when customized_play_list_open is set or nobody is
                // logged in. Only a logged-in user with the flag off goes to the add page.
                if (CartoonConstants.customized_play_list_open || !com.velreren.video.child.passport.PassportHelper.isLogin()) {

                    PageJumpUtils.jump(getActivity(), PageJumpUtils.buildJumpData("customized_playlist"));
                } else {
                    PageJumpUtils.jump(getActivity(), PageJumpUtils.buildJumpData("customized_playlist_add"));
                }
                break;
        }
    }

    /**
     * Reports the tap before asking. Deleting happens only from the positive button, through
     * clearAppCache, and the negative button's listener does nothing of its own.
     */
    private void showClearCacheDialog() {
        BabelStatics statics = PingbackSender.buildStatics(getBabelStatics(), "dhw_Set_Clear");
        PingbackSender.sendClick(statics);
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(getContext());
        builder.setMessage(getString(2131888718));
        builder.setCancelable(true);
        builder.setNegativeButton(getString(2131886282), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.setPositiveButton(getString(2131886283), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface p2, int p3) {
                clearAppCache();
            }
        });

        builder.create().show();
    }

    /**
     * Returns quietly once the fragment has no Context. This dialog is cancelable and has no
     * buttons.
     */
    private void showClearFailedDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(context);
        builder.setMessage(getString(2131888719));
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * The message is the prefix string followed directly by the size measured before deletion,
     * with no separator.
     */
    private void showClearedDialog(String size) {
        StringBuilder contentBuilder = new StringBuilder(getString(2131888720));
        contentBuilder.append(size);
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(getContext());
        builder.setMessage(contentBuilder.toString());
        builder.setCancelable(true);
        builder.setPositiveButton(getString(2131886283), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the mobile download switch's listener is detached, so a later state change on that
        // box no longer reaches onCheckedChanged. The null check covers a field that unbind has
        // already cleared.
        if (m3GDownloadBtn != null) {
            m3GDownloadBtn.setOnCheckedChangeListener(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131559012;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, so coming back from the system settings updates both the
        // label and the branch toggleNotification takes.
        notificationEnabled = androidx.core.app.NotificationManagerCompat.from(getContext()).areNotificationsEnabled();

        hasOpenTips.setText(getString(notificationEnabled ? 2131886849 : 2131889057));

        // The short video row is hidden while English mode is on and shown otherwise. This is
        // checked on each resume.
        short_video_switch.setVisibility(com.velreren.video.child.common.SettingPrefs.isEnglishMode() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
