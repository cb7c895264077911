/*
 * Home screen activity that acts as the view of a HomePresenter. It fills a horizontal main list
 * and a reversed horizontal recommendation list from presenter callbacks. onCreate builds the
 * views first, then the presenter, helper and passport listener, and onDestroy releases them
 * through releaseResources. It also drives several popups: the home settings popup, a rest popup
 * that needs overlay permission on M and later (request code 600), an ad popup, and the upgrade
 * flow, which sends handler message 7 or 6 depending on the server version type. Back presses go
 * to an unfinished rest popup first; otherwise the activity exits only on a second press within 2
 * seconds.
 */
package com.velreren.video.child;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.velreren.video.child.adapter.HomeListAdapter;
import com.velreren.video.child.adapter.ReverseListAdapter;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.fragment.UserInfoFragment;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.RecyclerViewScrollListener;
import com.velreren.video.child.stat.StatFlags;
import logging.Logger;
import com.velreren.video.child.view.HomePopupWindow;
import com.velreren.video.child.view.HomeSceneManager;
import com.velreren.video.child.view.RestUIPopWindow;
import com.velreren.video.child.viewholder.HomeRlvDecoration;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.basecore.card.model.item._AD;
import app.util6.ToastUtils;

/**
 * The presenter, the app monitor and the dialog buttons call back into this activity through the
 * interfaces it implements.
 */
public class MainActivityNew extends QimoBaseActivity implements com.velreren.video.child.monitor.AppMonitorListener,
        com.velreren.video.child.customdialog.DialogButtonListener, com.velreren.video.child.callback.HomeCallback, com.velreren.video.child.mvp.home.HomeView {

    RecyclerView recycler;
    RecyclerView reverseRecycler;
    View logoView;
    private TextView headerText;
    private TextView ageMonthText;
    private FrescoImageView avatarView;
    private com.velreren.video.child.adapter.BaseHomeAdapter homeAdapter;
    private com.velreren.video.child.adapter.BaseHomeAdapter reverseAdapter;
    /**
     * Stops HomePopupWindow from being shown twice. It is cleared on hide and on destroy.
     */
    private boolean infoViewShowing;
    com.velreren.video.child.helper.HomeHelper helper;
    /**
     * Static and overwritten by each instance in initPresenters, so it holds the manager of the
     * most recently created activity.
     */
    static FragmentManager supportFragmentManager;
    UserInfoFragment userInfoFragment;
    private RestUIPopWindow restPopWindow;
    /**
     * Set when the home key hides a showing rest popup, so that onResume shows the rest UI again.
     */
    private boolean restPending;
    private com.iqiyi.passportsdk.PassportTracker passportListener;
    /**
     * One static handler shared by all instances. It receives upgrade messages 6 and 7 and the
     * delayed runnables.
     */
    private static final Handler handler = new HomeHandler();
    private com.velreren.video.child.mvp.home.HomePresenter presenter;
    /**
     * Starts at 0, so the first back press always shows the exit toast.
     */
    private long lastBackPressTime;
    private com.velreren.video.child.view.AdPopupWindow adPopup;
    /**
     * Pixel value of dimen_200dp, set in measureLogo.
     */
    int logoOffset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mvp);
        // initViews must run first: initPresenters adds a scroll listener to recycler, and
        // loadData may call addPageItems, which needs homeAdapter.
        initViews();
        initPresenters();

    }

    @Override
    protected void onResume() {
        Logger.log("MainActivityNew", "onResume");
        super.onResume();
        com.velreren.video.child.utils.PageTracker.currentPage = "dhw_home";
        if (presenter != null)
            presenter.refresh();
        // After a home-key interruption, the rest UI is shown again only if the rest has not
        // finished, and the flag is then cleared.
        if (restPending && restPopWindow != null && !restPopWindow.isRestFinished()) {
            showRestUi();
            restPending = false;
        }
        if (homeAdapter != null)
            homeAdapter.notifyItemChanged(0);
    }

    @Override
    public void onAttachedToWindow() {
        Logger.log("MainActivityNew", "onAttachedToWindow");
        super.onAttachedToWindow();
        checkFirstTime();
    }

    /**
     * The pref defaults to true. Only a stored false registers the app monitor and tells the
     * presenter that this is not the first launch. It runs from onAttachedToWindow, after onCreate
     * has created the presenter.
     */
    private void checkFirstTime() {
        Boolean isFirstTime = (Boolean) com.velreren.video.child.common.SharedPrefUtils.get(this.getApplicationContext(), "FOR_THE_FIRST_TIME", true);
        if (!isFirstTime) {
            com.velreren.video.child.monitor.AppMonitor.getInstance().register(this);
            presenter.setFirstLaunch(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the user info fragment first, whatever the request code.
        if (userInfoFragment != null)
            userInfoFragment.onActivityResult(requestCode, resultCode, data);
        // Request 600 comes back from the overlay-permission screen opened in
        // onNeutralButtonClicked. The outcome is judged by canDrawOverlays, not by resultCode, and
        // is_show_window_permi is stored as true on denial. Other requests, or request 600 before
        // M, go to super.
        if (requestCode == 600 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getString(R.string.no_window_permission), Toast.LENGTH_LONG).show();
                com.velreren.video.child.common.SharedPrefUtils.put(this, "is_show_window_permi", true);
            } else {
                showRestPopWindow();
                com.velreren.video.child.common.SharedPrefUtils.put(this, "is_show_window_permi", false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initViews() {
        // On OutOfMemoryError this clears Fresco's memory caches through onTrimMemory and carries
        // on building the views.
        try {
            HomeSceneManager.getInstance().attach(this);
        } catch (OutOfMemoryError e) {
            onTrimMemory(TRIM_MEMORY_BACKGROUND);
        }
        reverseRecycler = (RecyclerView) findViewById(R.id.reverse_recycler);
        recycler = (RecyclerView) findViewById(R.id.home_sub_recycler);
        logoView = findViewById(R.id.logo);
        headerText = (TextView) findViewById(R.id.header_text);
        ageMonthText = (TextView) findViewById(R.id.age_month_text);
        avatarView = (FrescoImageView) findViewById(R.id.home_avatar_iv);
        recycler.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler.addItemDecoration(new HomeRlvDecoration(getBaseContext()));
        homeAdapter = new HomeListAdapter();
        recycler.setAdapter(homeAdapter);
        // reverseLayout is true, so this list fills from the right end.
        reverseRecycler.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, true));
        reverseAdapter = new ReverseListAdapter();
        reverseRecycler.setAdapter(reverseAdapter);
        measureLogo(findViewById(R.id.title_container));
    }


    private void measureLogo(View titleView) {
        if (titleView != null) {
            // measure(0, 0) uses UNSPECIFIED specs, so the measured height is the view's wanted
            // height before layout. It is stored in the global LOGO_HEIGHT, which keeps its old
            // value if the view is missing.
            titleView.measure(0, 0);
            CartoonConstants.LOGO_HEIGHT = titleView.getMeasuredHeight();
            Logger.log("MainActivityNew", "CartoonConstants.LOGO_HEIGHT =" + CartoonConstants.LOGO_HEIGHT);
        }
        logoView.measure(0, 0);
        logoOffset = getBaseContext().getResources().getDimensionPixelOffset(R.dimen.dimen_200dp);

        recycler.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new HomeLayoutListener(this);

    private void initPresenters() {
        // Set before the presenter exists, so the static field is ready for anything the presenter
        // triggers.
        supportFragmentManager = getSupportFragmentManager();
        presenter = new com.velreren.video.child.mvp.home.HomePresenterImpl(this);
        presenter.attachView(this);
        recycler.addOnScrollListener(new RecyclerViewScrollListener(presenter));
        presenter.loadData();
        helper = new com.velreren.video.child.helper.HomeHelper(this);
        helper.start();
        passportListener = new PassportListener(this);

    }

    @Override
    public void addPageItems(SimpleArrayMap items, boolean dataChanged) {
        if (homeAdapter != null)
            homeAdapter.setData(items, dataChanged);
    }

    @Override
    public void setRecommendItems(SimpleArrayMap items) {
        if (reverseAdapter != null)
            reverseAdapter.setData(items, false);
    }

    @Override
    public void updateHeaderVisibility(boolean neadInsert) {
        if (homeAdapter != null) {
            homeAdapter.setExtraItemShown(neadInsert);
            if (neadInsert) {
                // The extra item is at the end, so its position is one less than the item count
                // after setExtraItemShown(true) grows it.
                homeAdapter.notifyItemInserted(homeAdapter.getItemCount() - 1);
            } else {
                // The count has already shrunk, so the removed position equals the new count. For
                // example, 5 items plus the extra item make 6, and hiding removes position 5.
                homeAdapter.notifyItemRemoved(homeAdapter.getItemCount());
            }
        }
    }

    @Override
    public void toggleRestPopup(boolean show) {
        Logger.log("MainActivityNew", "show=" + show);
        if (show) {
            // The popup is anchored to title_container at BOTTOM|RIGHT with zero offsets. The cast
            // assumes that view is an ImageView.
            if (!infoViewShowing) {
                infoViewShowing = show;
                ImageView settingImage = (ImageView) findViewById(R.id.title_container);
                int[] offsetLocation = new int[2];
                settingImage.getLocationOnScreen(offsetLocation);
                HomePopupWindow.getInstance(this).showAtLocation(
                        settingImage,
                        Gravity.BOTTOM | Gravity.RIGHT,
                        0,
                        0);
            }
        } else {
            infoViewShowing = false;
            try {
                if (HomePopupWindow.getInstance(this).isShowing()) {
                    // isDestroyed exists only from JELLY_BEAN_MR1, so older versions check only
                    // isFinishing. An IllegalArgumentException from dismiss is caught and printed.
                    if (com.velreren.video.child.utils.SdkVersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                        if (!isDestroyed() && !isFinishing()) {
                            HomePopupWindow.getInstance(this).dismiss();
                        }
                    } else {
                        if (!isFinishing())
                            HomePopupWindow.getInstance(this).dismiss();
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void scrollToTopAndDismiss() {
        recycler.scrollToPosition(0);
        HomePopupWindow.getInstance(this).dismiss();
    }

    @Override
    public void stopUpdate() {
        HomeSceneManager.getInstance().detach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 500 triggers an upgrade check only while StatFlags.needUpgradeCheck is set.
        // super is called in every case.
        if (500 == requestCode && StatFlags.needUpgradeCheck) {
            checkUpgrade();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void checkUpgrade() {
        Logger.log("MainActivityNew", "upgrade version,url=" + QYVideoLib.mInitApp.version.versionName
                + "," + QYVideoLib.mInitApp.version.url + " ,QYVedioLib.mInitApp.version.type="
                + QYVideoLib.mInitApp.version.type + ",changes=" + QYVideoLib.mInitApp.version.changes);
        // Nothing happens without both a download url and a version name.
        if (TextUtils.isEmpty(QYVideoLib.mInitApp.version.url)
                || TextUtils.isEmpty(QYVideoLib.mInitApp.version.versionName))
            return;
        // Continues if UPGRADE_TAG is set or the server versionName differs from the installed
        // one. Type 1 sends message 7, types 2 and -1 send 6, and any other type sends nothing.
        if (!TextUtils.isEmpty(CartoonConstants.UPGRADE_TAG)
                || !QYVideoLib.mInitApp.version.versionName.equals(com.velreren.video.child.utils.AppVersionUtils.getVersionName(this
                .getApplicationContext()))) {
            switch (QYVideoLib.mInitApp.version.type) {
                case 1:
                    handler.sendEmptyMessage(7);
                    break;
                case 2:
                case -1:
                    handler.sendEmptyMessage(6);
                    break;
            }
        }
    }

    @Override
    public void showUserInfo() {
        // The fragment and transaction are made at once, but they are used by a runnable posted 1
        // s later. If the stub is not found, the new fragment is kept but nothing is shown.
        ViewStub infoContainer = (ViewStub) findViewById(R.id.container);
        userInfoFragment = new UserInfoFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (infoContainer != null)
            handler.postDelayed(new ShowUserInfoRunnable(this, infoContainer, ft), 1000);

    }

    @Override
    public void setHeaderText(SpannableStringBuilder ssb) {
        headerText.setText(ssb);
        String birthday = (String) com.velreren.video.child.common.SharedPrefUtils.get(QYVideoLib.s_globalContext, "baby_birthday", "");
        // When a birthday is stored, the age is recomputed and saved on every header update.
        if (!TextUtils.isEmpty(birthday)) {
            com.velreren.video.child.utils.AgeUtils.saveAge(QYVideoLib.s_globalContext,
                    com.velreren.video.child.utils.AgeUtils.getAgeFromBirthday(QYVideoLib.s_globalContext, birthday));
        }
        String ageMonth = (String) com.velreren.video.child.common.SharedPrefUtils.get(QYVideoLib.s_globalContext, "age_month_params", "");
        if (TextUtils.isEmpty(ageMonth))
            ageMonth = getString(R.string.age_month_default);
        ageMonthText.setText(ageMonth);
        // PHOTO_PATH is cached in a global and read from prefs only while it is empty. The avatar
        // is loaded as a circle only when a path exists.
        if (TextUtils.isEmpty(CartoonConstants.PHOTO_PATH))
            CartoonConstants.PHOTO_PATH = (String) com.velreren.video.child.common.SharedPrefUtils.get(QYVideoLib.s_globalContext, "photo_path", "");
        if (!TextUtils.isEmpty(CartoonConstants.PHOTO_PATH)) {
            avatarView.setRoundingParams(avatarView.getRoundingParams().setRoundAsCircle(true));
            avatarView.loadImage(avatarView, CartoonConstants.PHOTO_PATH);
        }
    }


    @Override
    public void showRestUi() {
        Logger.log("MainActivityNew", "showRestUi");
        // On M and later without overlay permission, this posts OverlayPermissionRunnable after
        // 500 ms instead of showing the popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                handler.postDelayed(new OverlayPermissionRunnable(this), 500);
            } else {
                showRestPopWindow();
            }
        } else {
            showRestPopWindow();
        }

    }

    @Override
    public void clearAdapterData(Object tag) {
        // The tag is ignored, and any call clears the adapter's extra data.
        if (homeAdapter != null)
            homeAdapter.setExtraData(null);
    }

    @Override
    public void onHomeKeyClick() {
        Logger.log("MainActivityNew", "onHomeKeyClick ");
        // Hides the rest popup and leaves restPending for onResume to act on.
        if (restPopWindow != null && restPopWindow.isRestShowing()) {
            restPending = true;
            restPopWindow.hideRest();
        }

    }

    @Override
    public void showAdPopup(String id, _AD adInfo) {
        // Each call builds a new popup and replaces the reference to the previous one.
        adPopup = new com.velreren.video.child.view.AdPopupWindow(this, adInfo, recycler,
                0, id);
        adPopup.init();
        adPopup.bindAd(adInfo);
        adPopup.setOnDismissListener(new AdDismissListener(this));

    }

    private void showRestPopWindow() {
        // A new RestUIPopWindow, built on the base context, replaces the previous reference on
        // every call.
        restPopWindow = new RestUIPopWindow(this.getBaseContext());
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Runs for any request code. It starts the APK download from the server url, passing
        // whether write-storage permission is granted.
        ToastUtils.show(this.getApplicationContext(), R.string.onekey_update_packageing);
        com.velreren.video.child.download.ApkDownloader.getInstance().download(QYVideoLib.mInitApp.version.url,
                presenter.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // The negative button keeps the app for type 1 and closes the activity for types 2 and -1,
        // which matches the upgrade types checkUpgrade sends as messages 7 and 6.
        if (QYVideoLib.mInitApp.version.type == 1) {
            // keep running
        } else if (QYVideoLib.mInitApp.version.type == 2) {
            finish();
        } else if (QYVideoLib.mInitApp.version.type == -1) {
            finish();
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
        // Opens the overlay settings for this package and expects the result in onActivityResult
        // under 600. If no activity handles that intent, it falls back to the app management
        // screen, which returns no result.
        if (600 == requestCode) {
            // overlay permission settings
            try {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + this.getPackageName()));
                this.startActivityForResult(intent, 600);
            } catch (ActivityNotFoundException e) {
                this.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            }
        }
        // Request 10 opens this app's details screen without waiting for a result.
        if (10 == requestCode) {
            // app details settings
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            this.startActivity(intent);
        }
    }


    @Override
    public void onEmptyEvent() {

    }


    @Override
    public void dismissInfoView(boolean needRefresh) {
        Logger.log("MainActivityNew", "dismissInfoView");
        if (userInfoFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(userInfoFragment);
            ft.commit();
            // Removing the fragment alone leaves its container in place, so the parent is also set
            // to GONE. The field is then cleared so later calls skip this block.
            if (userInfoFragment.getView() != null && userInfoFragment.getView().getParent() != null && userInfoFragment.getView().getParent() instanceof ViewGroup)
                ((ViewGroup) userInfoFragment.getView().getParent()).setVisibility(View.GONE);
            userInfoFragment = null;
        }
        if (needRefresh) {
            // loadData runs before refresh, the same order used on create and resume.
            presenter.loadData();
            presenter.refresh();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {
        Logger.log("MainActivityNew", "onDestroy");
        // The presenter is destroyed only after super.onDestroy has returned.
        super.onDestroy();
        presenter.destroy();
        infoViewShowing = false;
        // Dismisses the popup only while it shows, and catches IllegalArgumentException as
        // toggleRestPopup does.
        if (this.getWindowManager() != null && HomePopupWindow.getInstance(this).isShowing()) {
            try {
                HomePopupWindow.getInstance(this).dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        releaseResources();
    }

    private void releaseResources() {
        // The monitor is unregistered even when checkFirstTime never registered it.
        com.velreren.video.child.monitor.AppMonitor.getInstance().unregister();
        passportListener.release();
        helper.stop();
    }
    @Override
    public void onEmptyObject(Object obj) {

    }

    @Override
    public void onBackPressed() {
        // An unfinished rest popup consumes the back press.
        if (restPopWindow != null && !restPopWindow.isRestFinished()) {
            restPopWindow.handleBack();
        } else {
            long currentBackTime = System.currentTimeMillis();
            // For example, presses at 10000 and 11500 ms: the first shows the toast (10000 - 0 >
            // 2000) and the second exits (a gap of 1500). A press at 13000 would instead show the
            // toast again and reset the timestamp.
            if ((currentBackTime - lastBackPressTime) > 2000) {
                Toast.makeText(this, R.string.double_press_to_exit,
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentBackTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.d("MainActivityNew", "onTrimMemory  level=" + level);
        super.onTrimMemory(level);
        // Levels at or above TRIM_MEMORY_BACKGROUND (MODERATE and COMPLETE included) clear
        // Fresco's memory caches, while UI_HIDDEN is below that threshold and keeps them.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
        }
    }
}
