/*
 * Shows a panel of DLNA devices from PlayerDlnaController, lets the user search again, and
 * connects to a tapped device. Construction inflates the views, loads an optional banner ad and
 * starts a search. startSearch posts a 15-second timeout. Its task clears the searching flag,
 * stops the spinner and redraws the list through refreshDeviceList. A tap on a device row goes
 * through connectDevice. It stops any current cast and connects, then either re-pushes the saved
 * Qimo data or pushes fresh cast info and restarts playback. Back, close and refresh taps are
 * routed to a DlnaListUiListener taken from the manager.
 */
package dlna.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;
import ads.AdJsonParser;
import app.globals.AppContext;
import app.merch.PlayDataCenter;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.screen.DensityUtil;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import logging.Logger2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.pingback.BabelStatics;

import dlna.PlayerDlnaController;

import hessian.Qimo;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.basecore.card.model.item._AD;

public class CartoonDlnaListUI extends QimoBaseUI implements View.OnClickListener {

    private DlnaListUiListener listener;
    private BabelStatics statics;

    View backButton;

    LinearLayout deviceContainer;
    ImageView refreshIcon;
    TextView statusText;

    private RotateAnimation spinAnimation;

    /**
     * True from startSearch until timeoutTask runs. While it is true, refreshDeviceList shows the
     * searching text instead of the empty-list message.
     */
    boolean searching = false;
    /**
     * Built with no Looper argument, so it binds to the constructing thread's Looper, and the
     * timeout runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Clears searching before redrawing, so the redraw can show the empty-list message when no
     * device was found.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger2.debug("Qimo.CartoonDlnaListUI", "startSearch # timeout ...");
            searching = false;
            spinAnimation.cancel();
            refreshDeviceList();
        }
    };

    /**
     * A copy of the current playback data, taken when switching away from an already connected
     * device. The connect callback pushes it once and then sets it back to null.
     */
    private Qimo selectedDevice = null;

    public CartoonDlnaListUI(DlnaViewManager manager, int layoutId, BabelStatics statics) {
        super(manager, layoutId);
        try {
            listener = manager;
        } catch (ClassCastException e) {
            Logger2.error("Qimo.CartoonDlnaListUI", "onAttach # activity must implements QimoWifiUitl & onConfigWifiClickListener");
        }
        this.statics = statics;
        // initViews must run before startSearch, which uses refreshIcon, spinAnimation and
        // statusText created there.
        initViews();
        startSearch();
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * v is a device name view, and its tag holds the DeviceDesc that showDevices stored.
     */
    private void connectDevice(View v) {

        Logger2.info("Qimo.CartoonDlnaListUI", "repush qimo data = " +
                (selectedDevice == null ? "" : selectedDevice.toString()));

        MQimoService.DeviceDesc myDevice = PlayerDlnaController.getInstance(layoutId).getCurrentDevice();
        // With a device already connected, tapping that same device (matching uuid) only shows a
        // toast. Tapping another one saves the playing data and stops the current cast before
        // connecting.
        if (myDevice != null) {
            MQimoService.DeviceDesc vDesc = (MQimoService.DeviceDesc) v.getTag();
            if (myDevice.uuid.equals(vDesc.uuid)) {
                ToastUtils.showLongText("已连接当前设备！");
                return;
            }

            selectedDevice = PlayDataCenter.getInstance(layoutId).cloneQimo();
            PlayerDlnaController.getInstance(layoutId).stopDlnaIfPlaying();
        }

        // The callback may run later. On success it either replays the saved data or pushes cast
        // info and restarts local playback. On failure it only shows a toast.
        PlayerDlnaController.getInstance(layoutId).connectDeviceAndNotify((MQimoService.DeviceDesc) v.getTag(), new MQimoService.ResultCallback() {
            @Override
            public void onResult(boolean success, Object... args) {
                if (success) {
                    PingbackHelper.sendBlock(statics, "dhw_p_thr_scr_ok");
                    if (selectedDevice != null) {
                        Logger2.info("Qimo.CartoonDlnaListUI", "after onDevicesSelected : " + selectedDevice.toString());
                        PlayerDlnaController.getInstance(layoutId).pushVideo2Dlna(selectedDevice);
                        selectedDevice = null;
                    } else {
                        PlayerDlnaController.getInstance(layoutId).pushDlna();//投屏信息
                        PlayerUiHandler.getInstance(layoutId).restartPlayback();
                    }
                } else {
                    ToastUtils.showLongText("连接设备失败！");
                }
            }
        });
        // Fires as soon as the request is issued, without waiting for the connect result.
        listener.onConnectStarted();
    }

    /**
     * Takes the first ad from the list AdJsonParser returns for 465. It is shown only when it has
     * a non-empty banner_pic and the banner view exists. A null or empty list hides the view. A
     * first ad without a picture leaves the view as the layout set it.
     */
    private void showBannerAd() {
        SimpleDraweeView adUI = (SimpleDraweeView) rootView.findViewById(R.id.bannerImage);
        List<_AD> ads = AdJsonParser.getAds(465);

        if (ads != null && ads.size() > 0) {
            final _AD ad = ads.get(0);
            if (null != ad && !TextUtils.isEmpty(ad.banner_pic) && adUI != null) {
                // The display is reported on both pingback paths before the image starts loading.
                PingbackReporter.sendEvent(22, null, null, PingbackSender.getAdBlock(ad), null);

                PingbackHelper.sendAdEvent(statics, ad);

                adUI.setVisibility(View.VISIBLE);
                adUI.setTag(ad);
                adUI.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are forwarded with the same statics used for the display report.
                        AdClickHandler.getInstance().handleClick(activity, ad, statics);
                    }
                });
                adUI.setImageURI(Uri.parse(ad.banner_pic));
                Logger2.info("Qimo.CartoonDlnaListUI", "ads pic url=" + ad.banner_pic);
            }
        } else {
            if (adUI != null)
                adUI.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list hides the container and returns before removeAllViews, so earlier rows
     * stay inside the hidden container. Otherwise every row is rebuilt from scratch.
     */
    private void showDevices(List<MQimoService.DeviceDesc> deviceList) {
        if (TextHelper.isCollectionEmpty(deviceList)) {
            deviceContainer.setVisibility(View.GONE);
            return;
        } else {
            deviceContainer.setVisibility(View.VISIBLE);
        }
        deviceContainer.removeAllViews();

        for (MQimoService.DeviceDesc desc : deviceList) {
            View deviceItem = DensityUtil.inflateView(AppContext.getInstance(), R.layout.dlna_device_item, null);
            TextView nameText = deviceItem.findViewById(R.id.deviceName);

            Drawable connectedIcon;
            // A row counts as connected when its uuid equals that of the controller's current
            // device. With no current device, every row gets the disconnected marker.
            if (PlayerDlnaController.getInstance(layoutId).getCurrentDevice() != null &&
                    desc.uuid.equals(PlayerDlnaController.getInstance(layoutId).getCurrentDevice().uuid)) {
                connectedIcon = activity.getResources().getDrawable(R.drawable.connectedIcon);
            } else {
                connectedIcon = activity.getResources().getDrawable(R.drawable.disconnectedIcon);
            }
            // setCompoundDrawables uses each drawable's bounds as given, so both icons are sized
            // to their minimum dimensions first.
            connectedIcon.setBounds(0, 0, connectedIcon.getMinimumWidth(), connectedIcon.getMinimumHeight());

            nameText.setText(desc.name);
            // The tag carries the DeviceDesc that connectDevice reads back on a tap.
            nameText.setTag(desc);
            nameText.setBackgroundResource(0);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics,
                            "dhw_p_thr_scr", "check"));

                    connectDevice(v);
                }
            });

            Drawable deviceIcon;
            if (MQimoService.isDongleType(desc.type)) {
                deviceIcon = activity.getResources().getDrawable(R.drawable.dongleIcon);
            } else {
                deviceIcon = activity.getResources().getDrawable(R.drawable.deviceIcon);
            }
            deviceIcon.setBounds(0, 0, deviceIcon.getMinimumWidth(), deviceIcon.getMinimumHeight());
            // The device-type icon goes on the left and the connected marker on the right.
            nameText.setCompoundDrawables(deviceIcon, null, connectedIcon, null);

            deviceContainer.addView(deviceItem);
        }
    }

    private void startSearch() {
        // The flag and spinner are set before the redraw, so devices already known appear at once
        // beneath the searching text.
        searching = true;

        //动画
        refreshIcon.startAnimation(spinAnimation);
        // activity is null when the manager's context was not an Activity, and the text update is
        // then skipped.
        if (statusText != null && activity != null) {
            statusText.setText(activity.getResources().getString(R.string.searchingText));
        }

        // Each call removes the earlier timeout before posting a new one, so the searching state
        // ends 15 seconds after the last tap.
        cancelTimeout();
        handler.postDelayed(timeoutTask, 15000);
        refreshDeviceList();
    }

    /**
     * Only cancels the pending timeout; the base version is not called, so activity stays set.
     */
    @Override
    public void onDetach() {
        cancelTimeout();
    }

    /**
     * 初始化dialog中的各控件
     */
    public void initViews() {
        rootView = DensityUtil.inflateView(AppContext.getInstance(), R.layout.dlna_panel, null);
        ViewStub panelStub = rootView.findViewById(R.id.dlnaStub);
        // The stub has to be inflated before tipText can be found, since tipText lives in the
        // inflated panel.
        View panelView = panelStub.inflate();
        
        backButton = rootView.findViewById(R.id.backButton);
        refreshIcon = rootView.findViewById(R.id.refreshIcon);
        View closeButton = rootView.findViewById(R.id.closeButton);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        // Turns the refresh icon a full circle about its center once a second, repeating until
        // timeoutTask cancels it.
        spinAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AccelerateDecelerateInterpolator lir = new AccelerateDecelerateInterpolator();
        spinAnimation.setInterpolator(lir);
        spinAnimation.setDuration(1000);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        refreshIcon.setAnimation(spinAnimation);

        statusText = rootView.findViewById(R.id.statusText);
        deviceContainer = rootView.findViewById(R.id.deviceContainer);

        backButton.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);

        TextView tipText = panelView.findViewById(R.id.tipText);
        // The tip string resource is HTML, rendered through Html.fromHtml.
        tipText.setText(Html.fromHtml(AppContext.getInstance().getString(R.string.dlnaTipHtml)));

        //广告初始化
        showBannerAd();
    }

    /**
     * Fetch the latest devices, display to the user
     */
    public void refreshDeviceList() {
        //update UI

        if (activity != null) {
            // Without an activity nothing is redrawn. The status line is hidden first and shown
            // again only for searching or an empty result, so a non-empty list after the timeout
            // leaves it hidden.
            statusText.setVisibility(View.GONE);

            List<MQimoService.DeviceDesc> devices = PlayerDlnaController.getInstance(layoutId).getDeviceList();
            if (devices != null) {
                // Sorts the controller's returned list in place by DeviceDesc's natural order
                // before drawing.
                Collections.sort(devices);
                showDevices(devices);
            }

            //没搜到设备
            if (searching) {
                // While searching, this text wins over the empty message, and any icon left from
                // an earlier empty state is removed.
                statusText.setVisibility(View.VISIBLE);
                statusText.setCompoundDrawables(null, null, null, null);
                statusText.setText(activity.getResources().getString(R.string.searchingText));
            } else if (devices != null && devices.isEmpty()) {
                // Reached only after the timeout with a non-null empty list; a null list leaves
                // the status line hidden.
                SpannableStringBuilder builder = new SpannableStringBuilder(activity.getResources().getString(R.string.noDeviceText));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff6000"));
                // Characters 12 through 15 of the no-device text get the color. The resource
                // string must therefore be at least 16 characters long, or setSpan throws.
                builder.setSpan(colorSpan, 12, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                statusText.setText(builder);

                //左侧icon
                Drawable emptyIcon = activity.getResources().getDrawable(R.drawable.emptyStateIcon);
                if (emptyIcon != null) {
                    emptyIcon.setBounds(0, 0, emptyIcon.getMinimumWidth(), emptyIcon.getMinimumHeight());
                    statusText.setCompoundDrawables(emptyIcon, null, null, null);
                }

                statusText.setVisibility(View.VISIBLE);
                // Makes the message tappable, and onClick treats a tap on it the same as the
                // refresh icon.
                statusText.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            listener.onCloseRequested();
        } else if (v.getId() == R.id.statusText || v.getId() == R.id.refreshIcon) {

            // Goes through startSearch, which also restarts the 15-second timer.
            startSearch();

            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics,
                    "dhw_p_thr_scr", "refresh"));

        } else if (v.getId() == R.id.backLink) {
            PingbackReporter.sendEvent(0, null, "tvguo_config_back", null, "tvguo_config_back");
            // backLink also sends a pingback before onBackPressed, while closeButton calls it
            // directly.
            listener.onBackPressed();

        } else if (R.id.closeButton == v.getId()) {
            listener.onBackPressed();
        }
    }


    /**
     * onConnectStarted fires when a connect request is issued, onCloseRequested for the back
     * button, and onBackPressed for the close button and the back link.
     */
    public interface DlnaListUiListener {
        void onConnectStarted();

        void onCloseRequested();

        void onBackPressed();
    }
}
