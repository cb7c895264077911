/*
 * Shows the cast devices that a service taken from the hosting activity reports, with a spinning
 * search icon, a status line and an ad banner. On each resume, startSearch sets the searching
 * flag, starts the rotation and posts a 15-second timeout; updateWifiCondition then reads the
 * service's device list and, while searching, renders sorted rows that connect to their device by
 * uuid when tapped. When the timeout fires, the flag clears, and an empty list turns the status
 * line into a tappable failure message that restarts the search. The host activity must be a
 * QimoActivity that also implements DeviceActionListener and the service's ResultCallback, because
 * close, help and connection results go back to it.
 */
package com.velreren.video.child.dlan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.click.AdClickHandler;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvabex.cupid.R;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.pingback.BabelStatics;

import app.monitor.PageTraceHooks;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.velreren.basecore.card.model.item._AD;

import org.velreren.basecore.utils.LayoutInflaterUtils;

import logging.Logger2;

import app.globals.AppContext;

import ads.AdJsonParser;

@TargetApi(14)
public class FragmentQimoDevices extends Fragment implements View.OnClickListener {

    private static final String TAG = "Qimo.FragmentQimoDevices";

    View closeButton;
    ImageView loadingIcon;
    TextView statusText;
    LinearLayout deviceListLayout;

    FragmentQimoDevices.DeviceActionListener listener;

    MQimoService qimoService;
    MQimoService.ResultCallback castListener;
    Handler handler;
    View tipView;

    QimoActivity qimoActivity;
    private RotateAnimation searchAnimation;
    /**
     * Chooses which branch updateWifiCondition takes: true shows the searching text and re-renders
     * rows, false shows the outcome. Set by startSearch and cleared only by the timeout task.
     */
    boolean searching = false;

    protected View rootView;

    /**
     * Runs on the handler's thread 15 s after the latest startSearch. It clears the flag before
     * calling updateWifiCondition, so that call shows the result state rather than the searching
     * state.
     */
    Runnable searchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger2.debug(TAG, "startSearch # timeout ...");
            searching = false;
            searchAnimation.cancel();
            updateWifiCondition();
        }
    };

    public interface DeviceActionListener {
        void onCloseClicked();

        void onShowConfigWifi();
    }

    /**
     * Removes only the pending timeout; the searching flag and the animation are left as they are.
     */
    private void cancelSearch() {
        Logger2.debug(TAG, "cancelSearch # ...");
        handler.removeCallbacks(searchTimeoutTask);
    }

    /**
     * Collections.sort is stable, so dongles move ahead of other devices while each group keeps
     * its earlier order. Example: [TV A, dongle B, TV C] becomes [B, A, C].
     */
    private void sortDevices(List<MQimoService.DeviceDesc> devs) {
        Collections.sort(devs, new Comparator<MQimoService.DeviceDesc>() {
            @Override
            public int compare(MQimoService.DeviceDesc lhs, MQimoService.DeviceDesc rhs) {
                boolean lhsDongle = MQimoService.isDongleType(lhs.type);
                boolean rhsDongle = MQimoService.isDongleType(rhs.type);
                return lhsDongle == rhsDongle ? 0 : (lhsDongle ? -1 : 1);
            }
        });
    }

    private void loadAdBanner() {
        SimpleDraweeView draweeView = (SimpleDraweeView) rootView.findViewById(R.id.vipDes_draweeView);
        // ad slot of this page
        List<_AD> adlist = AdJsonParser.getAds(465);
        // Only the first ad is used. When the list has entries but the first has no banner
        // picture, the view's visibility is left as the layout set it.
        if (adlist != null && adlist.size() > 0) {
            _AD ad = adlist.get(0);
            if (ad != null && !TextUtils.isEmpty(ad.banner_pic) && draweeView != null) {
                PingbackSender.sendBlockShowWithExtras("rpage_dhw_dow", PingbackSender.getAdBlock(ad),
                        PingbackSender.buildAdExt(ad));
                PingbackHelper.sendAdEvent(new BabelStatics()
                                .setRseat("rpage_dhw_dow")
                        , ad);
                draweeView.setVisibility(View.VISIBLE);
                draweeView.setTag(ad);

                final _AD finalAd = ad;
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AdClickHandler.getInstance().handleClick(qimoActivity
                                , finalAd,
                                new BabelStatics()
                                        .setRseat("rpage_dhw_dow")
                        );
                    }
                });


                // The click listener and tag are set before the image loads, so a tap works as
                // soon as the banner is visible.
                draweeView.setImageURI(Uri.parse(ad.banner_pic));
                Logger2.info(TAG, "ads pic url=" + ad.banner_pic);
                return;
            }
        } else if (draweeView != null) {
            draweeView.setVisibility(View.GONE);
        }
    }

    private void renderDevices(List<MQimoService.DeviceDesc> devices) {
        // An empty or missing list hides the container and leaves its old rows in place without
        // re-adding them.
        if (app.util6.TextHelper.isCollectionEmpty(devices)) {
            deviceListLayout.setVisibility(View.GONE);
            return;
        }
        sortDevices(devices);
        // Old rows are cleared on each call, so repeated calls during a search replace the list
        // rather than append to it.
        deviceListLayout.removeAllViews();
        deviceListLayout.setVisibility(View.VISIBLE);

        // The callback is captured once per render, so a tap reports to the ResultCallback that
        // was current when the rows were built.
        final MQimoService.ResultCallback callback = castListener;
        for (final MQimoService.DeviceDesc desc : devices) {
            View view = LayoutInflaterUtils.inflateView(AppContext.get(), R.layout.view_device_item, null);
            TextView tv = (TextView) view.findViewById(R.id.device);
            tv.setText(desc.name);
            tv.setTag(desc);
            tv.setBackgroundResource(0);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device comes from the view tag set above, not from the loop variable.
                    MQimoService.DeviceDesc device = (MQimoService.DeviceDesc) v.getTag();
                    qimoService.connectByUuidAsync(device.uuid, callback);
                }
            });

            boolean isDongle = MQimoService.isDongleType(desc.type);
            // The left icon is chosen by device type, matching the dongle-first order from
            // sortDevices.
            tv.setCompoundDrawablesWithIntrinsicBounds(
                    isDongle ? qimoActivity.getResources().getDrawable(R.drawable.ic_icon_qimo) : qimoActivity.getResources().getDrawable(R.drawable.ic_showtv_qimo), null,
                    null, null);
            deviceListLayout.addView(view);
        }
    }

    /**
     * Runs on every resume and on taps of the status text or the loading icon.
     */
    private void startSearch() {
        Logger2.debug(TAG, "startSearch # ...");
        searching = true;
        searchAnimation.startNow();

        statusText.setText(qimoActivity.getResources().getString(R.string.dlan_search));
        // Any timeout still pending is removed first, so tapping again restarts the 15 s window.
        handler.removeCallbacks(searchTimeoutTask);
        // The timeout is posted before the first update, so even an immediate result keeps the
        // searching display for the full window.
        handler.postDelayed(searchTimeoutTask, 15000);
        updateWifiCondition();
    }

    /**
     * Returns without changes when onAttach could not get the service. The status line is hidden
     * first and shown again only by the searching or empty-list branch, so a finished search that
     * found devices shows just the rows rendered during the search.
     */
    public void updateWifiCondition() {
        if (qimoService == null) {
            return;
        }
        statusText.setVisibility(View.GONE);
        List<MQimoService.DeviceDesc> devices = qimoService.getDeviceList();
        if (searching) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setCompoundDrawables(null, null, null, null);
            statusText.setText(qimoActivity.getResources().getString(R.string.dlan_search));

            try {
                // The natural-order sort runs first, then renderDevices sorts again by dongle
                // type. A failure in either sort is only logged, which leaves the previous rows on
                // screen.
                Collections.sort(devices);
                renderDevices(devices);
            } catch (Exception e) {
                Logger2.warn(TAG, "updateWifiCondition # sort exception: " + e.toString());
            }

            return;

        }
        if (devices.isEmpty()) {
            String apptip = qimoActivity.getResources().getString(R.string.dlan_search_fail);
            SpannableStringBuilder span = new SpannableStringBuilder(apptip);
            // Colors characters 12 to 15 of the failure string. The string resource must be at
            // least 16 characters long, or setSpan throws.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6000")), 12, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            statusText.setText(span);
            Drawable drawable = qimoActivity.getResources().getDrawable(R.drawable.ico_qimo_search);
            if (drawable != null) {
                // setCompoundDrawables needs explicit bounds, unlike the intrinsic-bounds variant
                // used for the device rows.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());

                statusText.setCompoundDrawables(drawable, null, null, null);
                statusText.setCompoundDrawablePadding(LayoutInflaterUtils.dipToPx(qimoActivity, 5));
            }
            statusText.setVisibility(View.VISIBLE);
            // The status text gets its click listener only here, so tapping it restarts the search
            // only after a search has found nothing.
            statusText.setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The assignments run in order inside one try. If any cast fails, that field and the ones
        // after it stay null, while the handler is always created first.
        try {
            handler = new Handler();
            qimoActivity = (QimoActivity) activity;
            qimoService = qimoActivity.getQimoService();

            listener = (FragmentQimoDevices.DeviceActionListener) activity;
            castListener = (MQimoService.ResultCallback) activity;
        } catch (Exception e) {
            Logger2.error(TAG, "onAttach # catch: " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Both the status text and the loading icon restart the search. Close and help are passed
        // to the activity.
        if (v.getId() == R.id.close_bt) {
            listener.onCloseClicked();
        } else if (v.getId() == R.id.wifi_bandName ||
                v.getId() == R.id.progress) {
            startSearch();
        } else if (v.getId() == R.id.help) {
            listener.onShowConfigWifi();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this); super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Logger2.debug(TAG, "onCreateView #");
        rootView = inflater.inflate(R.layout.dialog_fragment_list_devices, parent, false);
        closeButton = rootView.findViewById(R.id.close_bt);
        loadingIcon = (ImageView) rootView.findViewById(R.id.progress);

        // Rotates about the view's center once a second, repeating without end. setAnimation only
        // attaches it; startNow in startSearch starts it, and the timeout cancels it.
        searchAnimation = new RotateAnimation(0.0F, 360.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        AccelerateDecelerateInterpolator local = new AccelerateDecelerateInterpolator();
        searchAnimation.setInterpolator(local);
        searchAnimation.setDuration(1000);
        searchAnimation.setRepeatMode(Animation.RESTART);
        searchAnimation.setRepeatCount(Animation.INFINITE);
        loadingIcon.setAnimation(searchAnimation);
        tipView = rootView.findViewById(R.id.top_panel);

        statusText = (TextView) rootView.findViewById(R.id.wifi_bandName);
        deviceListLayout = (LinearLayout) rootView.findViewById(R.id.devices);

        View helpcomView = rootView.findViewById(R.id.help);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(R.string.dlan_device_list);
        helpcomView.setVisibility(View.VISIBLE);
        helpcomView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        loadingIcon.setOnClickListener(this);

        // Runs on every view creation, so the banner's pingbacks are sent again each time the view
        // is rebuilt.
        loadAdBanner();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(TAG, "onPause #");
        // Prevents the timeout from updating the views while the fragment is paused.
        cancelSearch();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    public void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        Logger2.debug(TAG, "onResume #");
        // Every resume begins a fresh search and a new 15-second window.
        startSearch();
        PageTraceHooks.onPageDestroyed(this);
    }
}
