/*
 * Lists discovered Qimo devices for one of three work modes taken from the "WorkMode" argument.
 * Mode 1 shows every device with the dongle adapter, mode 2 only TVs with the TV adapter, and mode
 * 3 only routers with the router adapter plus config tips and a debug toggle. The host activity
 * must be a QimoActivity that also implements WifiInfoProvider; onAttach takes the service from it
 * and builds the adapters. Each resume starts a search that arms a 15-second timeout task on the
 * UI handler and redraws the list from qimoService.getDevices(), and each pause removes that
 * pending task. The list is rebuilt in updateDevices, which is public and can be called again when
 * the device set changes.
 */
package com.velreren.plugin.qimo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment for search, list found devices
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentQimoDevices extends Fragment {

    /**
     * startSearch sets this to true; while it is true, an empty list shows the searching text
     * instead of the retry button.
     */
    boolean searching = false;

    Handler uiHandler;
    /**
     * Created once in the constructor and reused, so removeCallbacks in cancelSearch finds the
     * same instance that startSearch posted.
     */
    Runnable searchTimeout;
    int pollCount;

    QimoActivity qimoActivity;
    QimoService qimoService;
    WifiInfoProvider devicesHost;

    RouterAdapter routerAdapter;
    DongleAdapter dongleAdapter;
    TvAdapter tvAdapter;

    RelativeLayout rootTipsLayout;
    TextView titleText;
    TextView debugText;
    LinearLayout infoContainer;
    View configButton;
    View configTipsView;
    View settingsTipsView;
    TextView subtitleText;
    ProgressBar searchProgress;
    RelativeLayout noDeviceTips;
    TextView searchingText;
    RelativeLayout retryLayout;
    LinearLayout deviceListLayout;
    WebView helpWebView;

    String defaultHelpUrl = null;
    String wifiHelpUrl = null;
    String tvHelpUrl = null;
    /**
     * Always 1, 2 or 3; any other argument value leaves the default of 1.
     */
    int workMode = 1;

    public FragmentQimoDevices() {
        this.searchTimeout = new SearchTimeoutTask(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Everything sits in one try block, so if a cast fails, the fields assigned after it, such
        // as the adapters and help URLs, stay null.
        try {
            // The handler binds to the looper of the thread calling onAttach, the main thread, so
            // the timeout task runs on the UI thread.
            uiHandler = new Handler();
            qimoActivity = (QimoActivity) activity;
            qimoService = qimoActivity.getQimoService();
            devicesHost = (WifiInfoProvider) activity;
            dongleAdapter = new DongleAdapter(qimoActivity);
            tvAdapter = new TvAdapter(qimoActivity);
            routerAdapter = new RouterAdapter(devicesHost, qimoActivity);
            // The help URLs are read once here, and onCreateView picks one by mode: mode 1 uses
            // helpUrlAll, mode 2 helpUrlTv and mode 3 helpUrlRouter.
            defaultHelpUrl = getResources().getString(StringResources.helpUrlAll);
            wifiHelpUrl = getResources().getString(StringResources.helpUrlTv);
            tvHelpUrl = getResources().getString(StringResources.helpUrlRouter);
        } catch (Exception e) {
            QimoLog.e("Qimo.FragmentQimoDevices", "onAttach # catch: " + e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QimoLog.i("Qimo.FragmentQimoDevices", "onCreateView #");

        View view = inflater.inflate(LayoutResources.fragmentQimoDevices, container, false);
        rootTipsLayout = (RelativeLayout) view.findViewById(IdResources.devicesRoot);
        titleText = (TextView) view.findViewById(IdResources.title);
        debugText = (TextView) view.findViewById(IdResources.debug);
        configButton = view.findViewById(IdResources.dongleConfig);
        configTipsView = view.findViewById(IdResources.dongleConfigTips);
        settingsTipsView = view.findViewById(IdResources.dongleSettingsTips);
        infoContainer = (LinearLayout) view.findViewById(IdResources.infoLayout);
        subtitleText = (TextView) view.findViewById(IdResources.subtitle);
        searchProgress = (ProgressBar) view.findViewById(IdResources.searchProgress);
        noDeviceTips = (RelativeLayout) view.findViewById(IdResources.tipsLayout);
        searchingText = (TextView) view.findViewById(IdResources.tipsSearching);
        retryLayout = (RelativeLayout) view.findViewById(IdResources.retryLayout);
        configButton.setOnClickListener(new SearchClickListener(this));
        retryLayout.setOnClickListener(new RetryClickListener(this));
        deviceListLayout = (LinearLayout) view.findViewById(IdResources.deviceList);
        helpWebView = (WebView) view.findViewById(IdResources.help);
        View backButton = view.findViewById(IdResources.back);
        backButton.setOnClickListener(new BackClickListener(this));

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Example: WorkMode 3 sets workMode to 3, while WorkMode 0 or 7 is ignored and
            // workMode stays 1.
            int mode = bundle.getInt("WorkMode", 1);
            if(mode >= 1 && mode <= 3) {
                workMode =  mode;
            }
        }

        // The defaults for modes 1 and 2 are set first; mode 3 then overrides the title and
        // subtitle and reveals the config button and tips.
        rootTipsLayout.setVisibility(View.VISIBLE);
        titleText.setText(StringResources.devicesTitle);
        debugText.setVisibility(View.INVISIBLE);
        configButton.setVisibility(View.GONE);
        configTipsView.setVisibility(View.GONE);
        settingsTipsView.setVisibility(View.GONE);
        subtitleText.setText(StringResources.devicesSubtitle);

        if (workMode == 2) {
            titleText.setText(StringResources.tvDevicesTitle);
        } else if(workMode == 3) {
            titleText.setText(StringResources.routerDevicesTitle);
            configButton.setVisibility(View.VISIBLE);
            configTipsView.setVisibility(View.VISIBLE);
            settingsTipsView.setVisibility(View.VISIBLE);
            subtitleText.setText(StringResources.routerDevicesSubtitle);
            // The debug controls are wired only when onAttach obtained a service; the debug text
            // starts invisible and is shown only if the service already reports debug as on.
            if(qimoService != null) {
                QimoLog.i("Qimo.FragmentQimoDevices", "Debug # init, debug=" + qimoService.isDebug());
                debugText.setText(String.valueOf(qimoService.getDebugValue()));
                if(qimoService.isDebug()) {
                    debugText.setVisibility(View.VISIBLE);
                    qimoService.enableDebug();
                }
                debugText.setOnClickListener(new DebugClickListener(this));
                titleText.setOnClickListener(new TitleClickListener(this));
            }
        }

        String url = null;
        switch (workMode) {
            case 1:
                url = defaultHelpUrl;
                break;
            case 2:
                url = wifiHelpUrl;
                break;
            case 3:
                url = tvHelpUrl;
                break;
            default: break;
        }
        NetworkStatus netStatus = NetworkUtils.getNetworkStatus(getActivity());
        // The help page loads only when the network status is not OFF and the chosen URL is
        // non-empty, with JavaScript enabled and the page scaled to fit the view width.
        if(NetworkStatus.OFF != netStatus) {
            if(!TextUtils.isEmpty(url)) {
                final WebSettings webSettings = helpWebView.getSettings();
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setJavaScriptEnabled(true);
                helpWebView.loadUrl(url);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        QimoLog.i("Qimo.FragmentQimoDevices", "onResume #");
        startSearch();
    }

    @Override
    public void onPause() {
        super.onPause();
        QimoLog.i("Qimo.FragmentQimoDevices", "onPause #");
        cancelSearch();
    }

    final void startSearch() {
        QimoLog.i("Qimo.FragmentQimoDevices", "startSearch # ...");

        searching = true;
        searchProgress.setVisibility(View.VISIBLE);
        noDeviceTips.setVisibility(View.VISIBLE);
        searchingText.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);

        // A new timeout is posted on each resume, and because onPause removes it, at most one is
        // pending as long as resumes and pauses alternate.
        uiHandler.postDelayed(searchTimeout, 15000L);

        // Draws whatever the service already holds right away, so known devices appear before the
        // search finishes.
        updateDevices();
    }

    private void cancelSearch() {
        QimoLog.i("Qimo.FragmentQimoDevices", "cancelSearch # ...");
        uiHandler.removeCallbacks(searchTimeout);
    }

    public void updateDevices() {
        QimoLog.i("Qimo.FragmentQimoDevices", "update # searching ? " + searching + ", mode=" + workMode);

        List<QimoDevice> arrayList = new LinkedList<QimoDevice>();
        // Example: from a service list holding one router and one TV, mode 2 keeps only the TV,
        // mode 3 only the router, and mode 1 both.
        for (QimoDevice device : qimoService.getDevices()) {
            if (workMode == 3) {
                if (QimoService.isRouter(device.deviceType)) {
                    arrayList.add(device);
                }
            } else if (workMode == 2) {
                if (QimoService.isTv(device.deviceType) || QimoService.isTvLegacy(device.deviceType)) {
                    arrayList.add(device);
                }
            } else {
                arrayList.add(device);
            }
        }

        boolean empty = arrayList.isEmpty();
        // All tip views are hidden first and shown again below only when the filtered list is
        // empty.
        noDeviceTips.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        searchingText.setVisibility(View.GONE);
        try {
            // Sorting uses QimoDevice's natural order; if it throws, showDevices is skipped and
            // the previous rows stay on screen, but the empty-list tips below still apply.
            Collections.sort(arrayList);
            showDevices(arrayList);
        } catch (Exception e) {
            QimoLog.w("Qimo.FragmentQimoDevices", "update # sort exception: " + e.toString());
        }

        if (empty) {
            noDeviceTips.setVisibility(View.VISIBLE);
            // An empty list shows the searching hint while a search is marked as in progress, and
            // the retry button otherwise.
            if (searching) {
                searchingText.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private int getDrawableId(String iconName) {
        Resources resources = getActivity().getResources();
        // Resolves an icon by its resource name in this package; an unknown name gives 0, which
        // leaves the row without a left drawable.
        return resources.getIdentifier(iconName, "drawable", "com.velreren.plugin.qimo");
    }

    private void showDevices(List<QimoDevice> devices) {
        // Hiding the layout on an empty list leaves any old rows inside it; they are removed only
        // on the next non-empty call.
        if (devices.isEmpty()) {
            deviceListLayout.setVisibility(View.GONE);
        } else {
            deviceListLayout.removeAllViews();
            deviceListLayout.setVisibility(View.VISIBLE);

            DeviceAdapter adapter = null;
            // Every row shares the one adapter for the current mode, which is handed to each row's
            // click listener.
            if (workMode == 1) {
                adapter = dongleAdapter;
            } else if (workMode == 2) {
                adapter = tvAdapter;
            } else if (workMode == 3) {
                adapter = routerAdapter;
            }

            for (QimoDevice device : devices) {
                QimoLog.i("Qimo.FragmentQimoDevices", "setDevices # add " + device.name + ", " + device.uuid);
                View view = getActivity().getLayoutInflater().inflate(LayoutResources.deviceItem, null);
                TextView textView = (TextView) view.findViewById(IdResources.deviceName);
                textView.setCompoundDrawablesWithIntrinsicBounds(getDrawableId(device.iconName), 0, 0, 0);
                textView.setText(device.name);
                // The uuid tag identifies the device when its row is clicked.
                textView.setTag(device.uuid);
                textView.setOnClickListener(new DeviceItemClickListener(this, adapter));
                // The per-row config control stays visible only for routers in mode 3.
                if (workMode != 3) {
                    view.findViewById(IdResources.deviceConfig).setVisibility(View.GONE);
                }
                deviceListLayout.addView(view);
            }
        }
    }
}
