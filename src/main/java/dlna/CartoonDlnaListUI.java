/*
 * Shows a list of screen-casting devices, lets the user pick one to connect to and push the
 * current video, and shows an ad banner and a tip text. The constructor builds the views and
 * starts a search. The search spins the refresh icon and arms a 15-second timeout, which clears
 * the searching flag and redraws the list. Device rows are rebuilt from PlayerDlnaController's
 * device list, and each row's tag carries its DeviceDesc for the click handler. When switching
 * away from a device that is already playing, the current program is kept in connectedQimo so it
 * can be pushed to the new device once the connection succeeds.
 */
package dlna;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.pingback.BabelStatics;

import ad.click.AdClickHandler;
import ads.AdJsonParser;
import app.globals.AppContext;
import logging.LogHolder;
import app.merch.PlayDataCenter;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.session.PlayerModeHelper;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.screen.DensityUtil;
import app.util6.PingbackReporter;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.LayoutSizeUtil;
import app.util9.ViewBackgroundUtil;

import hessian.Qimo;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.basecore.card.model.item._AD;

/**
 * A screen view bound to a player type, held in the inherited type field. The type selects which
 * PlayerDlnaController, PlayDataCenter and PlayerUiHandler instances are used and which layout is
 * inflated.
 */
public class CartoonDlnaListUI extends BaseActivityView implements View.OnClickListener{

    /**
     * Callbacks to the hosting activity for closing the screen, going back and the Wi-Fi config
     * step that follows a device pick.
     */
    public interface QimoWifiCallback {
        void onClose();

        void onBack();

        void onConfigWifi();
    }

    private ImageView backIcon;
    private RotateAnimation rotateAnimation;
    private QimoWifiCallback controller;
    /**
     * True from startSearch until the timeout runs; updateDeviceList reads it to choose between
     * the searching text and the no-device message.
     */
    boolean searching = false;

    /**
     * Created on the constructing thread, so the timeout runs on that thread's looper and can
     * touch the views.
     */
    Handler handler = new Handler();
    /**
     * Runs 15 seconds after the latest startSearch, unless detach or a later startSearch removes
     * it first.
     */
    Runnable searchTimeout = new Runnable() {
        @Override
        public void run() {
            LogHolder.warn("Qimo.CartoonDlnaListUI","startSearch # timeout ...");

            searching = false;
            rotateAnimation.cancel();
            // Redraws with searching now false, so an empty list shows the no-device message
            // instead of the searching text.
            updateDeviceList();

        }
    };

    TextView statusText;
    LinearLayout deviceListContainer;
    View closeView;
    ImageView refreshIcon;

    private BabelStatics pingback;

    public CartoonDlnaListUI(ConfigHost activity, int playerType, BabelStatics pingback) {
        super(activity, playerType);
        try {
            // If the host does not implement QimoWifiCallback, the cast fails, the error is logged
            // and controller stays null.
            controller = (QimoWifiCallback) activity;
        } catch (ClassCastException e) {
            LogHolder.error("Qimo.CartoonDlnaListUI","onAttach # activity must implements QimoWifiUitl & onConfigWifiClickListener");

        }
        this.pingback = pingback;
        // initViews must come first, because startSearch uses refreshIcon, rotateAnimation and
        // statusText.
        initViews();
        startSearch();
    }

    private void stopSearchTimeout(){
        handler.removeCallbacks(searchTimeout);
    }

    /**
     * Returns the HTML tip unchanged, except in the push-screen player, where a copy is returned
     * with every bold span also set to 15dip. For example, in "<b>Tip</b> more" characters 0 to 3
     * become 15dip and the rest keep the TextView's size.
     */
    private CharSequence buildTipText() {
        Spanned s = Html.fromHtml(AppContext.getContext().getString(ResourceIdTable.dlna_tip_html));
        boolean isPushScreenPlayer = PlayerModeHelper.isPushScreenPlayer(type);
        // The spans can only be read from a Spannable result; any other Spanned is returned as is.
        if(isPushScreenPlayer && s instanceof Spannable){
            Spannable source = (Spannable) s;
            SpannableStringBuilder result = new SpannableStringBuilder(source);
            int length = result.length();
            Object[] styleSpans = result.getSpans(0, length, StyleSpan.class);
            for(Object span : styleSpans){
                StyleSpan styleSpan = (StyleSpan) span;
                if(styleSpan.getStyle() == Typeface.BOLD){
                    int spanStart = result.getSpanStart(span);
                    int spanEnd = result.getSpanEnd(span);
                    // Skips spans that are detached (start -1) or empty.
                    if(spanStart >= 0 && spanEnd > spanStart){
                        //set font size for spannable text.
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
                        result.setSpan(sizeSpan, spanStart, spanEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return result;
        }
        return s;
    }

    /**
     * v is a device row whose tag was set to its DeviceDesc in renderDeviceList.
     */
    private void connectToDevice(View v) {

        LogHolder.info("Qimo.CartoonDlnaListUI","repush qimo data = " + (connectedQimo == null ? "" : connectedQimo.toString()));

        MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(type).getCurrentDevice();
        // A connected device only counts while PlayDataCenter reports looping; otherwise the code
        // connects at once without saving anything.
        if (device != null && PlayDataCenter.getInstance(type).isLooping()) {
            // Tapping the device already in use only shows a toast and does not reconnect.
            if (device.uuid.equals(((MQimoService.DeviceDesc)v.getTag()).uuid)) {
                ToastUtils.showLongText("已连接当前设备！");
                return;
            } else {
                // keep the current program so it can be pushed to the newly selected device
                connectedQimo = PlayDataCenter.getInstance(type).cloneQimo();
                PlayerDlnaController.getInstance(type).stopDlnaIfPlaying();
            }
        }
        PlayerDlnaController.getInstance(type).connectDeviceAndNotify((MQimoService.DeviceDesc)v.getTag(), new MQimoService.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Object... objects) {
                if (isSuccess) {
                    PingbackHelper.sendBlock(pingback, "dhw_p_thr_scr_ok");

                    // If a program was saved from the previous device, it is pushed to the new
                    // one. Otherwise the normal push runs and local playback restarts.
                    if (connectedQimo != null) {
                        LogHolder.info("Qimo.CartoonDlnaListUI","after onDevicesSelected : " + connectedQimo.toString());

                        PlayerDlnaController.getInstance(type).pushVideo2Dlna(connectedQimo);

                        //重置
                        connectedQimo = null;
                    } else {
                        PlayerDlnaController.getInstance(type).pushDlna();
                        PlayerUiHandler.getInstance(type).restartPlayback();
                    }

                } else {
                    ToastUtils.showLongText("连接设备失败！");
                }
            }
        });
        // Runs right after the connect request is issued, without waiting for its result.
        controller.onConfigWifi();
    }

    /**
     * Only the first ad of the list for slot 465 is used. If the list is null or empty the banner
     * is hidden. If the first ad is null or has no picture URL, the banner's visibility is left as
     * the layout set it.
     */
    private void loadAdBanner() {
        final SimpleDraweeView adBanner = (SimpleDraweeView) view.findViewById(R.id.ad_banner);
        List<_AD> ads = AdJsonParser.getAds(465);
        if (ads != null && ads.size() > 0) {
            final _AD ad = ads.get(0);
            if (ad != null && !TextUtils.isEmpty(ad.banner_pic)) {
                if (adBanner != null) {
                    // Both impression pingbacks are sent before the banner is shown, and only when
                    // the banner view exists.
                    PingbackReporter.sendEvent(22, null, null,
                            PingbackSender.getAdBlock(ad), null);
                    PingbackHelper.sendAdEvent(pingback, ad);
                    adBanner.setVisibility(View.VISIBLE);
                    adBanner.setTag(ad);
                    adBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdClickHandler.getInstance().handleClick(activity,
                                    ad, pingback);
                        }

                    });
                    adBanner.setImageURI(Uri.parse(ad.banner_pic));
                    LogHolder.info("Qimo.CartoonDlnaListUI","ads pic url=" + ad.banner_pic);
                }
            }
        } else {
            if (adBanner != null)
                adBanner.setVisibility(View.GONE);
        }
    }

    /**
     * For a null or empty list the container is only hidden; its old rows stay in it but are not
     * visible.
     */
    private void renderDeviceList(List<MQimoService.DeviceDesc> devicesList) {
        if (TextHelper.isCollectionEmpty(devicesList)) {
            deviceListContainer.setVisibility(View.GONE);
            return;
        }
        deviceListContainer.setVisibility(View.VISIBLE);
        // The old rows are cleared so each call rebuilds the list from scratch instead of
        // appending.
        deviceListContainer.removeAllViews();
        for (MQimoService.DeviceDesc e : devicesList) {
            View v = DensityUtil.inflateView(AppContext.getContext(),
                    ResourceIds.item_dlna_device, null);
            TextView device = (TextView) v.findViewById(R.id.device_name);
            Drawable _rightDrawable;

            // The right-hand icon marks a row as connected only when its uuid matches the current
            // device and playback is looping, using the same test as connectToDevice.
            MQimoService.DeviceDesc currentDevice = PlayerDlnaController.getInstance(type).getCurrentDevice();
            if (currentDevice != null && PlayDataCenter.getInstance(type).isLooping()
                    && e.uuid.equals(currentDevice.uuid)) {
                _rightDrawable = activity.getResources().getDrawable(R.drawable.device_connected);
            } else {
                _rightDrawable = activity.getResources().getDrawable(R.drawable.device_not_connected);
            }
            // setCompoundDrawables draws with the bounds already set on the drawable, so each
            // drawable gets its minimum size here; without bounds it would not show.
            _rightDrawable.setBounds(0, 0, _rightDrawable.getMinimumWidth(), _rightDrawable.getMinimumHeight());
            device.setText(e.name);
            // connectToDevice reads this tag to learn which device was tapped.
            device.setTag(e);
            device.setBackgroundResource(0);
            device.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingback, "dhw_p_thr_scr", "check"));
                    connectToDevice(v);
                }
            });
            Drawable drawable;
            // The left icon depends on the device type: dongle or TV.
            if (MQimoService.isDongleType(e.type)) {
                drawable = activity.getResources().getDrawable(R.drawable.device_dongle);
            } else {
                drawable = activity.getResources().getDrawable(R.drawable.device_tv);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            device.setCompoundDrawables(drawable, null, _rightDrawable, null);
            deviceListContainer.addView(v);
        }
    }

    /**
     * Each call removes any pending timeout before posting a new one, so a refresh during a search
     * restarts the 15-second window.
     */
    private void startSearch(){

        // Set before updateDeviceList runs, so the list redraw shows the searching text rather
        // than the empty-result message.
        searching = true;

        refreshIcon.startAnimation(rotateAnimation);
        // statusText is set in initViews and activity comes from the base class, so both are
        // checked before use.
        if(statusText != null && activity != null)
            statusText.setText(activity.getResources().getString(R.string.searching_devices));
        stopSearchTimeout();
        handler.postDelayed(searchTimeout, 15 * 1000);
        updateDeviceList();

    }

    @Override
    public void detach(){
        stopSearchTimeout();
    }

    public void initViews() {
        // The push-screen player gets its own layout; the same check later changes the tip size,
        // skips the background and resizes bold tip text.
        int viewLayoutIds = PlayerModeHelper.isPushScreenPlayer(type) ? ResourceIds.layout_dlna_list_push_screen : ResourceIds.layout_dlna_list;
        view = DensityUtil.inflateView(AppContext.getContext(),
                viewLayoutIds, null);
        ViewStub dlnaStub = (ViewStub) view.findViewById(R.id.dlna_stub);
        // The tip text lives in the layout inflated from this stub, so it is read from
        // inflatedView rather than from view.
        View inflatedView = dlnaStub.inflate();
        closeView = view.findViewById(R.id.close_view);
        refreshIcon = (ImageView) view.findViewById(R.id.refresh_icon);
        View downloadBack = view.findViewById(R.id.download_back);
        // Only some layouts contain download_back, so it is wired only when present.
        if(downloadBack != null)
            downloadBack.setOnClickListener(this);
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams layoutParams = refreshIcon.getLayoutParams();
            layoutParams.width =
                    AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.refresh_icon_size);
            layoutParams.height =
                    AppContext.getContext().getResources().getDimensionPixelOffset(DrawableResourceIds.refresh_icon_size);
            refreshIcon.setLayoutParams(layoutParams);
        }
        // A full turn about the icon's centre, 1000 ms per turn, repeating with no end until
        // cancelled by the timeout.
        rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        AccelerateDecelerateInterpolator lin = new AccelerateDecelerateInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        refreshIcon.setAnimation(rotateAnimation);

        statusText = ((TextView) (view.findViewById(R.id.status_text)));
        deviceListContainer = ((LinearLayout) view.findViewById(R.id.device_list_container));
        backIcon = ((ImageView) view.findViewById(R.id.back_icon));
        LayoutSizeUtil.applyCoverStyle(backIcon);
        boolean isPushScreenPlayer = PlayerModeHelper.isPushScreenPlayer(type);

        if(!isPushScreenPlayer) {
            ViewBackgroundUtil.applyBackground(view.findViewById(R.id.background_view));
        }
        closeView.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        TextView tv = (TextView) inflatedView.findViewById(R.id.tip_text);
        if(isPushScreenPlayer){
            // 13dip is the base size of the tip in the push-screen player; buildTipText raises
            // bold parts to 15dip.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        }
        tv.setText(buildTipText());
        loadAdBanner();
    }

    /**
     * The program cloned from the previous device while switching; it is set in connectToDevice
     * and cleared after it has been pushed.
     */
    private Qimo connectedQimo = null;

    /**
     * Called from startSearch, from the timeout and from outside; a null list from the controller
     * leaves the current rows unchanged.
     */
    public void updateDeviceList() {
        if (activity != null) {
            statusText.setVisibility(View.GONE);
            List<MQimoService.DeviceDesc> devicesList = PlayerDlnaController.getInstance(type).getDeviceList();
            if (devicesList != null) {
                // Sorts the list returned by the controller in place, using DeviceDesc's own
                // ordering.
                Collections.sort(devicesList);
                renderDeviceList(devicesList);
            }
            // While searching, the searching text is shown and any no-device icon left by an
            // earlier empty result is removed.
            if (searching) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setCompoundDrawables(null, null, null, null);
                statusText.setText(activity.getResources().getString(R.string.searching_devices));
            } else {
                // The empty-result message appears only once the search has ended and the list is
                // non-null and empty; a non-empty result leaves statusText hidden.
                if (devicesList != null && devicesList.isEmpty()) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(activity.getResources().getString(R.string.no_device_found));
                    // Colors characters 12 to 16 of the no-device string. setSpan throws if the
                    // string is shorter than 16 characters.
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6000")), 12, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    statusText.setText(stringBuilder);
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.no_device);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        statusText.setCompoundDrawables(drawable, null, null, null);
                    }
                    statusText.setVisibility(View.VISIBLE);
                    // Makes the no-device message clickable; onClick treats a tap on it like the
                    // refresh icon and starts a new search.
                    statusText.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_view) {
            controller.onClose();
        } else if (v.getId() == R.id.status_text || v.getId() == R.id.refresh_icon) {
            // search again when the status text or the refresh icon is clicked
            startSearch();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingback, "dhw_p_thr_scr", "refresh"));
        } else if (v.getId() == R.id.btn_title_bar_back) {
            // This branch sends its own pingback through PingbackReporter, then goes back like the
            // other back actions.
            PingbackReporter.sendEvent(0, null,
                    "tvguo_config_back",
                    null,
                    "tvguo_config_back");
            controller.onBack();
        } else if(R.id.back_icon == v.getId()){
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pingback, "dhw_p_thr_scr", "dhw_Sideslip_back"));
            controller.onBack();
        } else if(R.id.download_back == v.getId()){
            controller.onBack();
        }
    }

}
