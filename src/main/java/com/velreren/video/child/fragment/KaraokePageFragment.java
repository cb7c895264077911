/*
 * Shows a karaoke song grid whose content comes from a presenter, which reports back through the
 * view callbacks below. After the activity is created, the camera permission is checked. The
 * presenter is told whether it was denied and then loads data, either at once or once the
 * permission result arrives. Each load passes a mode flag that drives the mode label, the filter
 * button, the page id used for pingbacks and what the back button does. The login entries are
 * refreshed on every resume. A local broadcast receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.velreren.video.child.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velreren.video.child.R;
import com.velreren.video.child.adapter.KaraokeAdapter;
import app.globals.AppContext;
import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.mvp.karaoke.KaraokePresenter;
import com.velreren.video.child.mvp.karaoke.KaraokePresenterImpl;
import com.velreren.video.child.mvp.karaoke.KaraokeView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.share.ShareUtils;
import logging.Logger;
import com.velreren.video.child.utils.PingbackUtils;
import app.util6.ScreenUtils;
import app.dialog4.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.pingback.CardV3PingbackHelper;
import org.velreren.android.corejar.deliver.share.ShareBean;

public class KaraokePageFragment extends BaseFragment implements View.OnClickListener, KaraokeView {
    RecyclerView songList;
    KaraokeAdapter adapter;
    TextView emptyView;
    ImageView backButton;
    private TextView filterButton, modeText;
    @NonNull
    private View loginEntry;
    @NonNull
    private View logoutEntry;

    private KaraokePresenter presenter;
    private GridLayoutManager layoutManager;
    /**
     * Set only from the mode argument of onDataLoaded; the back button, the mode label and the two
     * mode queries all read it.
     */
    private boolean isSingMode;
    /**
     * Holds the model from the most recent onShare call; shareKaraoke reads its fields and needs
     * it and its tv model to be non-null.
     */
    private KaraokeModel shareModel;
    /**
     * showEmptyState posts message 11 here instead of changing views directly, and onDestroyView
     * drops any pending messages.
     */
    private final Handler handler = new KaraokeHandler(this);
    /**
     * Listens for the local "music.back.home.action" broadcast between onCreate and onDestroy.
     */
    private final BroadcastReceiver homeReceiver = new BackHomeReceiver(this);

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is built before anything else, so the permission check, the adapter and
        // onResume can all use it.
        presenter = new KaraokePresenterImpl(getContext(), this, 0);
        super.onCreate(savedInstanceState);

        setBabelStaticsKey("dhw_sing");
        // Global page id; updateModeText overwrites it on each load to match the current mode.
        PingbackUtils.currentRpage = "rpage_dhw_sing";
        sendPagePingback(22, null, "rpage_dhw_sing");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(homeReceiver, new IntentFilter("music.back.home.action"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d("KaraokePageFragment", "onActivityCreated--onActivityCreated");
        // This loading dialog is closed by onDataLoaded, showEmptyState or hideLoadingDialog,
        // whichever runs first.
        LoadingDialogManager.getInstance().show(getActivity());
        // The flag is true when the camera permission is NOT granted. Only the camera is checked
        // here, although both camera and audio are requested.
        boolean isGranted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        if (isGranted) {
            presenter.setPermissionDenied(true);
            // Request code 100; onRequestPermissionsResult starts the presenter whether the user
            // grants or denies.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 100);
        } else {
            presenter.setPermissionDenied(false);
            startPresenter();
        }
        Logger.d("KaraokePageFragment", "onActivityCreated--onActivityCreated , mPresent=" + presenter);
    }

    private void startPresenter() {
        presenter.loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("KaraokePageFragment", "setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(2130969380, container, false);
    }

    @Override
    public void onResume() {
        Logger.d("KaraokePageFragment", "onResume  ");
        // refreshLoginState needs the entries bound in onViewCreated, which runs before any
        // resume.
        presenter.onResume();
        // 回到区内页需要刷新登录状态
        refreshLoginState();
        super.onResume();
    }

    private void bindViews(View view) {
        songList = (RecyclerView) view.findViewById(R.id.song_list);
        filterButton = (TextView) view.findViewById(R.id.nav_text);
        modeText = (TextView) view.findViewById(R.id.mode_text);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        backButton = (ImageView) view.findViewById(R.id.karaoke_back);
        loginEntry = view.findViewById(R.id.nav_login_ly);
        logoutEntry = view.findViewById(R.id.nav_logout_ly);
        loginEntry.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) songList.getLayoutParams();
        // The list is twice the album height so that the two-row horizontal grid fits; for
        // example, an album height of 300 px gives 600 px.
        lp.height = ScreenUtils.getInstance().getAlbumHeight() << 1;
        songList.setLayoutParams(lp);
        // Two spans laid out horizontally give two rows that scroll sideways; the span lookup
        // decides which items take up both rows.
        layoutManager = new GridLayoutManager(getActivity().getBaseContext(), 2, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new KaraokeSpanSizeLookup(this));
        songList.setLayoutManager(layoutManager);
        // With no item animator, the full notifyDataSetChanged refreshes below redraw without
        // change animations.
        songList.setItemAnimator(null);
        adapter = new KaraokeAdapter();
        // The adapter gets the presenter so that actions on items go to the same presenter
        // instance.
        adapter.setPresenter(presenter);
        songList.setAdapter(adapter);
    }

    private void updateModeText() {
        if (modeText != null) {
            // Picks one of two label strings by mode and, in step, the page id that later
            // pingbacks report.
            modeText.setText(isSingMode ? AppContext.get().getResources().getString(2131298772) : AppContext.get().getResources().getString(2131298765));
            PingbackUtils.currentRpage = isSingMode ? "rpage_dhw_sing_se" : "rpage_dhw_sing";
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupRecyclerView();
    }

    @Override
    public void onClick(View v) {
        // Only the login entry, the back button and the filter button get this listener in
        // bindViews; the logout entry has none.
        switch (v.getId()) {
            case R.id.nav_login_ly:
                PingbackUtils.sendClickPingback(0, null, null, null, "dhw_Sing_log");
                presenter.login(new Object[0]);
                break;
            case R.id.nav_text:
                // Toggles the filter, matches the button background to the new state, then redraws
                // the whole list so the adapter applies the filter.
                adapter.setFilterSelected(adapter.isFilterSelected() ? false : true);
                filterButton.setBackgroundResource(adapter.isFilterSelected() ? 2130839668 : 2130839669);
                adapter.notifyDataSetChanged();
                break;
            case R.id.karaoke_back:
                PingbackUtils.sendClickPingback(0, null, null, null, "dhw_Sing_Back");
                // In sing mode, back reloads data through the presenter instead of leaving the
                // page; in normal mode it pops or finishes.
                if (isSingMode)
                    startPresenter();
                else
                    popOrFinish();
                break;
        }
    }

    @Override
    public void onDataLoaded(List listData, boolean isLogin, boolean mode) {
        // The mode and label are updated before the empty check, so an empty result still switches
        // the mode.
        this.isSingMode = mode;
        updateModeText();
        LoadingDialogManager.getInstance().dismiss();
        // Null or empty data goes to the empty state; the loading dialog is already dismissed at
        // this point.
        if (listData == null || listData.size() < 1) {
            showEmptyState();
            return;
        }

        songList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // Sing mode hides the filter and reports the sing page separately from the page id set in
        // onCreate.
        if (mode) {
            filterButton.setVisibility(View.GONE);
            sendPagePingback(22, null, "rpage_dhw_sing_se");
        } else {
            // In normal mode, listData must be an ArrayList of KaraokeModel, or this cast throws
            // ClassCastException.
            ArrayList<KaraokeModel> dataList = (ArrayList<KaraokeModel>) listData;
            // The filter is offered only when the last item is user data. Otherwise it is reset to
            // unselected, both its background and the adapter flag, so an earlier selection does
            // not carry into a list without user items.
            if (dataList.get(dataList.size() - 1) instanceof KaraokeModel && ((KaraokeModel) dataList.get(dataList.size() - 1)).isUserData) {
                filterButton.setVisibility(View.VISIBLE);
            } else {
                filterButton.setBackgroundResource(2130839669);
                filterButton.setVisibility(View.GONE);
                adapter.setFilterSelected(false);
            }
        }
        adapter.setData((ArrayList<KaraokeModel>) listData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState() {
        LoadingDialogManager.getInstance().dismiss();
        handler.sendEmptyMessage(11);
    }

    @Override
    public void hideLoadingDialog() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onActionResult(Object obj) {
        // An Integer result is taken as a completed share and sends the share pingback; any other
        // value, null included, shows the loading dialog.
        if (obj != null && obj instanceof Integer) {
            CardV3PingbackHelper.sendWeixingShareSuccessPingback(getContext(), new BabelStatics());
        } else
            LoadingDialogManager.getInstance().show(getActivity());
    }

    @Override
    public boolean isSingModeEnabled() {
        return isSingMode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which is the camera because it comes first in the
        // request. On denial the grid switches to a different span lookup; both paths tell the
        // presenter the outcome and reload.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.setPermissionDenied(false);
            startPresenter();
        } else {
            // layoutManager is created in onViewCreated, so this relies on the view existing when
            // the result arrives.
            layoutManager.setSpanSizeLookup(new PermissionDeniedSpanSizeLookup(this));
            presenter.setPermissionDenied(true);
            startPresenter();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing pending messages keeps queued handler work from running after the views are
        // gone, and the presenter is then released.
        handler.removeCallbacksAndMessages(null);
        presenter.release();
    }

    @Override
    public boolean isNormalMode() {
        return !isSingMode;
    }

    @Override
    public void reloadData() {
        startPresenter();
    }

    @Override
    public void onDestroy() {
        Logger.d("KaraokePageFragment", "onDestroy");
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(homeReceiver);
    }

    public void refreshLoginState() {
        boolean isLogin = PassportUtils.isLogin();
        // The entries take opposite visibility, so the logout entry is shown only when the user
        // is logged in.
        loginEntry.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        logoutEntry.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShare(KaraokeModel karaokeModel) {
        shareModel = karaokeModel;
        shareKaraoke();
    }

    private void shareKaraoke() {
        ShareBean bean = new ShareBean();
        bean.setShareType(1);
        bean.setTitle(shareModel.title);
        bean.setDes(shareModel.description);
        bean.setUrl(shareModel.url);
        // Uses the image of the nested tv model, so mKaraokeTvModel must be non-null.
        bean.setBitmapUrl(shareModel.mKaraokeTvModel.img16090);
        ShareUtils.share(getContext(), bean);
    }

    @Override
    public boolean onBackPressed() {
        popOrFinish();
        // Back presses are always consumed here, whether or not popOrFinish could do anything.
        return true;
    }

    private void popOrFinish() {
        if (getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            try {
                // popBackStackImmediate returns false when nothing was popped, and then the host
                // activity is finished. If it throws IllegalStateException, the exception is only
                // logged and the back press has no effect.
                if (!fm.popBackStackImmediate()) {
                    getActivity().finish();
                }
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

}
