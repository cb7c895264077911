/*
 * Shows the albums in the forbidden list and lets the user unblock several at once. On start it
 * either shows an intro view or fetches the server's forbidden list into the shared cache of
 * UserControlDataOperator. The visible list is built as the operator's own albums followed by that
 * cache. Edit mode lets ForbiddenAdapter collect selected ids; confirming delete removes them
 * locally and from the cache, then asks the server to cancel the block. Login and data-change
 * listeners are registered in onCreate and removed in onDestroy; they reload the list and close
 * the login prompt.
 */
package com.velreren.video.child.fobbiden;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.membership.ui.LoginPromptFragment;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import app.pingback3.PingbackHelper;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.ToastUtils;
import lanmetra.RequestParams;
import app.globals.AppContext;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONObject;

/**
 * Acts as its own click handler for every button and as the adapter's selection listener, so both
 * routes end in onClick and onSelectionChanged below.
 */
public class ForbiddenActivity extends QimoBaseActivity implements ForbiddenAdapter.SelectionListener, View.OnClickListener {

    /**
     * Set from the launch intent in onCreate; when true the page stays an intro, and the list,
     * count and delete paths return early.
     */
    private boolean showIntro = false;

    private ForbiddenAdapter mAdapter;

    private View mBtnEdit;
    private View mBtnSelectAll;
    private View mBtnDelete;

    private View mOpLayout;
    private View mListLayout;
    private View mLogin;
    private TextView mTitle;
    private TextView tvNum;

    /**
     * Working list handed to the adapter; rebuilt from scratch on each reload as the operator's
     * albums followed by the cached server albums.
     */
    private List<UsercontrolDataNew.FobiddenAlbum> albums = new ArrayList<>();
    LoginPromptFragment emptyFragment;

    /**
     * Starts a new instance of this screen rather than changing the current one, so the help icon
     * opens the intro on top of the manage page.
     */
    private void startSelfWithIntro(boolean showIntro) {
        Intent intent = new Intent(this, ForbiddenActivity.class);
        intent.putExtra("EVENT_SHOW_INTRO", showIntro);
        startActivity(intent);
    }

    /**
     * Builds the help button in code and pins it to the right of bottom_layout, 40dp square with a
     * 15dp right margin; a click sends a pingback and then opens the intro page.
     */
    private void addHelpIcon() {
        ImageView helpIcon = new ImageView(this);
        RelativeLayout layout = findViewById(R.id.bottom_layout);
        layout.addView(helpIcon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.dimens_40dp),
                getResources().getDimensionPixelOffset(R.dimen.dimens_40dp));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimens_15dp);
        helpIcon.setBackground(getResources().getDrawable(R.drawable.fobidden_ic_help));
        helpIcon.setLayoutParams(layoutParams);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_pc_forbidden", "dhw_pc_setup").setFlag(true));
                startSelfWithIntro(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to true, so a launch without EVENT_SHOW_INTRO shows the intro,
        // even though the field itself starts false.
        showIntro = getIntent().getBooleanExtra("EVENT_SHOW_INTRO", true);
        if (DeviceUtils2.isLargeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // The layout uses the same large-screen check as the orientation, so the landscape layout
        // goes with the landscape lock.
        setContentView(DeviceUtils2.isLargeScreen() ? R.layout.cartoon_activity_forbidden_landscape : R.layout.cartoon_activity_forbidden);
        setRpage(showIntro ? "dhw_forbidden_intro" : "dhw_forbid_manage");
        // initView runs before userControlDataOperator is assigned; reloadList skips its work
        // while that field is null.
        this.initView();
        // The listener key is this instance's hash code as a string; onDestroy unregisters with
        // the same key, so the two must match.
        LoginListenerRegistry.getInstance().registerListener("" + this.hashCode(), loginListener);
        UserControlDataOperator.getInstance().addListener(dataListener);
        userControlDataOperator = UserControlDataOperator.getInstance();
        // The login prompt appears only on the manage page, for a logged-out user whose operator
        // already holds at least one forbidden album.
        if (!showIntro && !CartoonPassportUtils.isLoggedIn() && userControlDataOperator != null && userControlDataOperator.getForbiddenAlbums().size() > 0) {
            Logger2.log("devtag", "showDialog");
            showLoginDialog();
        }
    }
    private void exitPage() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish() directly and consumes the event, so the superclass never handles
        // this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Deletes the selected albums, leaves edit mode and rebuilds the list
    private void refreshForbiddenList() {

        // Does nothing on the intro page or outside edit mode, so the delete confirmation has no
        // effect unless selection mode is on.
        if (mAdapter == null || showIntro) {
            return;
        }
        if (mAdapter.isSelectionMode()) {
            // selectedIds is the adapter's live list, not a copy; both deletions below must read
            // it before toggleEditMode, because leaving selection mode clears it.
            List<String> selectedIds = mAdapter.getSelectedIds();
            userControlDataOperator.deleteForbiddenAlbums(selectedIds);
            removeSelectedAlbums(selectedIds);
            toggleEditMode();
            albums.clear();
            // Same rebuild as reloadList: the operator's albums first, then the cached server
            // albums.
            albums.addAll(userControlDataOperator.getForbiddenAlbums());
            albums.addAll(UserControlDataOperator.getInstance().mCachedAlbumList);
            // With nothing left, the list area and login entry hide, the RecyclerView shrinks to
            // zero height and the empty fragment appears.
            if (albums == null || albums.size() == 0) {
                showEmptyState(true);
                mListLayout.setVisibility(View.GONE);
                mLogin.setVisibility(View.GONE);
                resizeRecyclerView(0);
                mAdapter.setAlbums(new ArrayList<>());
            } else {
                showEmptyState(false);
                resizeRecyclerView(albums.size());
                mListLayout.setVisibility(View.VISIBLE);
                mAdapter.setAlbums(albums);
                // The login entry shows only for logged-out users.
                mLogin.setVisibility(CartoonPassportUtils.isLoggedIn() ? View.GONE : View.VISIBLE);
            }
        }
    }

    // Removes the selected albums from the cached server list and cancels their forbid state
    private void removeSelectedAlbums(List<String> selectedIds) {
        // A null or empty selection sends no request.
        if (selectedIds == null || selectedIds.size() <= 0) {
            return;
        }
        List<UsercontrolDataNew.FobiddenAlbum> cacheList = UserControlDataOperator.getInstance().mCachedAlbumList;
        StringBuilder entityIds = new StringBuilder();
        // Walks backward so remove(i) never shifts an entry that has not been visited yet. Matches
        // are joined with commas in that reverse order; for example, cache [a, b, c] with a and c
        // selected yields c,a.
        for (int i = cacheList.size() - 1; i >= 0; i--) {
            String entityId = cacheList.get(i)._id;
            if (selectedIds.contains(entityId)) {
                cacheList.remove(i);
                if (entityIds.length() == 0)
                    entityIds.append(entityId);
                else {
                    entityIds.append(",");
                    entityIds.append(entityId);
                }
            }
        }
        // The ids have already left the cache before the server call, so the list no longer shows
        // them while the request runs.
        requestCancelForbid(entityIds.toString());
    }

    private void requestCancelForbid(String entityId){

        // Builds the URL by hand: base, endpoint, legacy parameters, then entity_id with the comma
        // list and forbid_allow. Automatic parameters are turned off, so the request relies on
        // what is appended here.
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("views_show/forbid");
        UrlParamBuilder.appendLegacyParams(sb, AppContext.getContext(), 3);

        sb.append("&")
                .append("entity_id")
                .append("=")
                .append(entityId)
                .append("&")
                .append("forbid_allow")
                .append("=")
                .append("2");

        requestParams.setUrl(sb.toString());
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String data) {
                Logger2.log( "devuser", "doForbidCancel success...");
            }

            @Override
            public void onFail(int statusCode, Object data) {
                // On failure the list is fetched again, so the cache that was already edited
                // locally is rebuilt from the server's list.
                fetchForbidList();
            }
        });
    }

    private void toggleSelectAll() {
        if (mAdapter == null)
            return;
        // Only acts in edit mode.
        if (!mAdapter.isSelectionMode()) {
            return;
        }

        // Compares row count with selection size. With 5 rows and 2 selected, every row gets
        // selected and the label switches to unselect-all; with 5 of 5 selected, the selection
        // clears and the label returns to select-all.
        if(mAdapter.getItemCount() > mAdapter.getSelectedIds().size()){
            mAdapter.selectAll();
            ((TextView) mBtnSelectAll).setText(R.string.cartoon_forbidden_unselect_all);
        }else{
            mAdapter.clearSelection();
            ((TextView) mBtnSelectAll).setText(R.string.cartoon_forbidden_select_all);
        }
    }

    /**
     * Loads the server's forbidden list into the operator's shared cache, then redraws the list
     * and count; a failed request leaves the cache as it was.
     */
    private void fetchForbidList(){
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("views_show/get_forbid_list");
        UrlParamBuilder.appendLegacyParams(sb, AppContext.getContext(), 3);

        requestParams.setUrl(sb.toString());
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String data) {
                if (!TextUtils.isEmpty(data)){
                    try {
                        JSONObject object = new JSONObject(data);
                        // If forbidDataMap is absent, optJSONObject returns null and keys() throws
                        // before the cache is cleared; the catch below then leaves the old cache
                        // in place.
                        JSONObject mapObject = object.optJSONObject("forbidDataMap");
                        Iterator<String> keysList = mapObject.keys();
                        UserControlDataOperator.getInstance().mCachedAlbumList.clear();
                        while (keysList.hasNext()){
                            String key = keysList.next();
                            // Each map key becomes the album id, and its string value becomes the
                            // name.
                            UserControlDataOperator.getInstance().mCachedAlbumList.add(new UsercontrolDataNew.FobiddenAlbum(key, mapObject.optString(key), true));
                        }

                        // The list rows and the count are both rebuilt from the new data.
                        reloadList();
                        updateCountText();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFail(int statusCode, Object data) {
            }
        });
    }

    /**
     * Flips edit mode. The adapter clears its selection on every switch, so entering or leaving
     * edit mode always starts with nothing selected.
     */
    private void toggleEditMode() {
        if (mAdapter == null)
            return;
        boolean newMode = !mAdapter.isSelectionMode();
        mAdapter.setSelectionMode(newMode);
        ((TextView) mBtnEdit).setText(newMode ? getString(R.string.cartoon_forbidden_cancel) : "");
        mBtnEdit.setBackgroundResource(newMode ? R.drawable.selector_board_back_button : R.drawable.qiyiseelectchange);
        ViewGroup.LayoutParams params = mBtnEdit.getLayoutParams();
        params.width = newMode ? ViewGroup.LayoutParams.WRAP_CONTENT : getResources().getDimensionPixelOffset(R.dimen.dimens_15dp);
        params.height = newMode ? ViewGroup.LayoutParams.WRAP_CONTENT : getResources().getDimensionPixelOffset(R.dimen.dimens_15dp);
        mBtnEdit.setLayoutParams(params);
        // On large screens, the background and size just set are overwritten with the pad drawable
        // and a 9dp square.
        if (DeviceUtils2.isLargeScreen()) {
            mBtnEdit.setBackgroundResource(newMode ? R.drawable.selector_board_back_button_pad : R.drawable.qiyiseelectchange);
            params = mBtnEdit.getLayoutParams();
            params.width = newMode ? ViewGroup.LayoutParams.WRAP_CONTENT : getResources().getDimensionPixelOffset(R.dimen.dimens_9dp);
            params.height = newMode ? ViewGroup.LayoutParams.WRAP_CONTENT : getResources().getDimensionPixelOffset(R.dimen.dimens_9dp);
            mBtnEdit.setLayoutParams(params);

        }
        // The operation bar with select-all and delete shows only in edit mode.
        mOpLayout.setVisibility(newMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Fixes the list height to one 64dp row per album, minus one pixel per album. For example, if
     * 64dp is 192px, 3 albums give 576 - 3 = 573px, and 0 albums give 0.
     */
    private void resizeRecyclerView(int num) {
        int height = getResources().getDimensionPixelOffset(R.dimen.dimens_64dp) * num;
        RecyclerView album = (RecyclerView) findViewById(R.id.album_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) album.getLayoutParams();
        params.height = height - num;
        album.setLayoutParams(params);
    }

    /**
     * The shown count is the operator's albums plus the cached server albums. A logged-out user
     * with none falls back to the local list: 0 account albums, 2 local and 3 cached show 5.
     */
    private void updateCountText() {
        List<UsercontrolDataNew.FobiddenAlbum> castleList = UserControlDataOperator.getInstance().getForbiddenAlbums();
        int currentUserCount = castleList == null ? 0 : castleList.size();
        if (currentUserCount < 1 && !CartoonPassportUtils.isLoggedIn()) {
            List<UsercontrolDataNew.FobiddenAlbum> localForbidden = UserControlDataOperator.getInstance().getLocalForbiddenAlbums();
            currentUserCount = localForbidden == null ? 0 : localForbidden.size();
        }
        int cacheCount = UserControlDataOperator.getInstance().mCachedAlbumList.size();

        // The count is computed first; this check only guards the final setText.
        if(tvNum == null)
            return;

        tvNum.setText(getString(R.string.cartoon_forbidden_num, currentUserCount + cacheCount));
    }

    @Override
    protected boolean shouldSendPageStat() {
        return true;
    }

    @Override
    public void onSelectionChanged() {
        if (mAdapter == null)
            return;
        // Delete text is dimmed while nothing is selected; the select-all label uses the same
        // row-versus-selection comparison as toggleSelectAll.
        boolean empty = mAdapter.getSelectedIds().isEmpty();
        ((TextView) mBtnDelete).setTextColor(getResources().getColor(empty ? R.color.default_text_color_46 : R.color.cartoon_blue_3));
        ((TextView) mBtnSelectAll).setText(getString(mAdapter.getItemCount() > mAdapter.getSelectedIds().size() ? R.string.cartoon_forbidden_select_all : R.string.cartoon_forbidden_unselect_all));
    }

    @Override
    public void onClick(View v) {
        // Separate ifs rather than else-if; since the ids differ, at most one branch runs per
        // click.
        if(v.getId() == R.id.back){
            playFadeOutAndBack(v);
        }
        if (v.getId() == R.id.btn_edit) {
            toggleEditMode();
        }
        if (v.getId() == R.id.btn_select_all) {
            toggleSelectAll();
        }
        if (v.getId() == R.id.btn_delete) {
            // Delete needs at least one selection and asks for confirmation, showing the count,
            // before refreshForbiddenList removes anything.
            int selectCount = mAdapter.getSelectedIds().size();
            if (selectCount < 1)
                return;
            new CartoonCommonDialog.Builder(ForbiddenActivity.this)
                    .setMessage(getString(R.string.replace_dialog_cancel_msg, selectCount))
                    .setPositiveButton(getString(R.string.cartoon_forbidden_enable_selected), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refreshForbiddenList();
                            updateCountText();
                        }
                    })
                    .setNegativeButton(getString(R.string.cartoon_forbidden_cancel), null)
                    .build()
                    .show();
        }
        if (v.getId() == R.id.login) {
            // Marks the coming resume as a return from login, so onResume skips its reload and
            // waits for the data-change callback, which clears the flag.
            isFromLogin = true;
            CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_forbid_login2", "dhw_login"));
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_forbid_login2"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both listeners registered in onCreate, so neither calls back into this screen
        // after destruction.
        LoginListenerRegistry.getInstance().unregisterListener("" + this.hashCode());
        UserControlDataOperator.getInstance().removeListener(dataListener);
    }

    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            Logger2.log("devtag", "login");
            ToastUtils.showShortText("已领取禁看特权");
            // setSelectionMode(true) clears the selection; toggleEditMode then reads true and
            // flips to false. The net effect is leaving edit mode with the edit button restored
            // and the operation bar hidden.
            mAdapter.setSelectionMode(true);
            toggleEditMode();
            // The login prompt is dismissed both here and in the data callback, whichever runs
            // first.
            if (dialog != null) {
                Logger2.log("devtag", "login---dismiss");
                dialog.dismiss();
            }
        }

        @Override
        public void logout() {

        }

        @Override
        public void onLoginUserInfoChanged() {

        }
    };
    /**
     * Set before launching login from the button or the prompt, and cleared when operator data
     * changes.
     */
    private boolean isFromLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The intro page never loads the list or the count.
        if (showIntro){
            return;
        }
        // After login, the reload is left to the data-change callback; the count still refreshes
        // now.
        if (!isFromLogin) {
            reloadList();
        }
        updateCountText();
    }

    /**
     * Holds the prompt from showLoginDialog so the login and data callbacks can close it; stays
     * null if the prompt was never shown.
     */
    CartoonCommonDialog dialog = null;

    private UserControlDataOperator userControlDataOperator;
    /**
     * Returns early if the screen is already gone; otherwise the reload runs through runOnUiThread
     * because it touches views.
     */
    private UserControlDataOperator.UserDataChangeListener dataListener = new UserControlDataOperator.UserDataChangeListener() {
        @Override
        public void onDataChanged(UsercontrolDataNew data) {
            Logger2.log("devtag", "onDataChanged");

            if (AppUtil.isActivityGone(ForbiddenActivity.this)) {
                return;
            }
            ForbiddenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadList();
                    updateCountText();
                    isFromLogin = false;
                    if (dialog != null) {
                        Logger2.log("devtag", "onDataChanged---dismiss");
                        dialog.dismiss();
                    }
                }
            });

        }
    };

    /**
     * Does nothing until userControlDataOperator is set in onCreate. It uses the same empty and
     * non-empty branches as refreshForbiddenList. setAlbums already copies into the adapter's own
     * list and notifies, so the extra notify only redraws again.
     */
    private void reloadList() {
        if (userControlDataOperator != null) {
            albums.clear();
            albums.addAll(userControlDataOperator.getForbiddenAlbums());
            albums.addAll(UserControlDataOperator.getInstance().mCachedAlbumList);
            if (albums == null || albums.size() == 0) {
                showEmptyState(true);
                mListLayout.setVisibility(View.GONE);
                resizeRecyclerView(0);
                mLogin.setVisibility(View.GONE);
                mAdapter.setAlbums(new ArrayList<>());
            } else {
                showEmptyState(false);
                resizeRecyclerView(albums.size());
                mListLayout.setVisibility(View.VISIBLE);
                mAdapter.setAlbums(albums);
                mAdapter.notifyDataSetChanged();
                mLogin.setVisibility(CartoonPassportUtils.isLoggedIn() ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void initView() {
        mBtnEdit = findViewById(R.id.btn_edit);
        mBtnSelectAll = findViewById(R.id.btn_select_all);
        mBtnDelete = findViewById(R.id.btn_delete);
        mOpLayout = findViewById(R.id.op_layout);
        mLogin = findViewById(R.id.login);
        tvNum = findViewById(R.id.tv_forbidden_num);
        mListLayout = findViewById(R.id.list_layout);
        // The list, pull and pill layouts are each narrowed to 75% of the screen width.
        scaleWidth(mListLayout);
        View pullLayout = findViewById(R.id.right_pull_layout);
        scaleWidth(pullLayout);

        View pillLayout = findViewById(R.id.pill_layout);
        scaleWidth(pillLayout);
        // The album list is a vertical RecyclerView; the activity serves as both the context and
        // the selection listener of the adapter.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.album_container);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        mAdapter = new ForbiddenAdapter(this, this);
        recyclerView.setAdapter(mAdapter);
        mTitle = findViewById(R.id.tv_title);
        mBtnEdit.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mBtnSelectAll.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // The intro path inflates the stub, loads its picture, sets the welcome title and hides
        // the count. Only the manage path adds the help icon and fetches the server list.
        if (showIntro) {
            PingbackReporter.sendEvent(21, "", "dhw_forbidden_intro", "", "0");
            View stubView = ((ViewStub) findViewById(R.id.stub)).inflate();
            FrescoImageView intro = (FrescoImageView) stubView.findViewById(R.id.ic_forbidden);
            intro.loadBackgroundImage(this, "https://pic.example/common/lego/20230414/b20b32d7d5024c53b27b285178f030b1.png");
            scaleWidth(stubView);
            mTitle.setText(R.string.cartoon_forbidden_welcome);
            tvNum.setVisibility(View.GONE);

        } else {
            mTitle.setText(R.string.cartoon_forbidden_title);
            addHelpIcon();
            fetchForbidList();
        }

    }

    /**
     * Needs the view's params to be RelativeLayout params, since they are cast. A 1080px-wide
     * screen gives 810px.
     */
    private void scaleWidth(View layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.width = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.75f);
        layout.setLayoutParams(params);
    }

    /**
     * Kept in the dialog field so login or a data change can dismiss it. Its button sets
     * isFromLogin before launching login; inside that handler, the parameter named dialog hides
     * the field.
     */
    private void showLoginDialog() {
        dialog = new CartoonCommonDialog.Builder(context)
                .setStatics(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_forbid_popup"))
                .setMessage(context.getString(R.string.cartoon_exchange_login_tip))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(context.getString(R.string.cartoon_exchange_login_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isFromLogin = true;
                        CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_dorbid_login2", "dhw_login"));
                    }
                })
                .setCancelable(true)
                .build();
        dialog.show();
    }

    /**
     * The empty fragment is created once and reused. The first show adds it into empty_view, with
     * a message picked by login state. Later shows update the message and login button visibility
     * instead. Hiding does nothing if the fragment was never created.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            if (emptyFragment == null) {
                emptyFragment = new LoginPromptFragment();
            }
            if (!emptyFragment.isAdded()) {
                Bundle args = new Bundle();
                args.putString("message", getString(CartoonPassportUtils.isLoggedIn()? R.string.cartoon_empty_message_default_login: R.string.cartoon_empty_message_default_nologin));
                args.putBoolean("loginBtn", true);
                emptyFragment.setArguments(args);
                emptyFragment.setBabelStatics(getBabelStatics3());
                getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, emptyFragment).commit();
            } else {
                emptyFragment.setMessage(getString(CartoonPassportUtils.isLoggedIn()? R.string.cartoon_empty_message_default_login: R.string.cartoon_empty_message_default_nologin));
                emptyFragment.setLoginButtonVisible(!CartoonPassportUtils.isLoggedIn());
                try {
                    getSupportFragmentManager().beginTransaction().show(emptyFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (emptyFragment == null) return;
            getSupportFragmentManager().beginTransaction().hide(emptyFragment).commit();
        }
    }
}
