/*
 * Manages a screen with two modes chosen by the EVENT_SHOW_INTRO extra: an intro page with an
 * image and a hint, or an editable list of forbidden albums. The list joins the DataCenter limited
 * albums with its shared forbiddenAlbums list, which loadForbidList fills from the server.
 * refreshList and updateCountText rebuild the rows and the count from that shared state. In edit
 * mode the user selects rows through ForbiddenAdapter and deletes them after a confirm dialog;
 * DataCenter is changed at once and a cancel request is sent, and the list is reloaded from the
 * server if that request fails. Login and data-change listeners, registered in onCreate and
 * removed in onDestroy, reset edit mode, dismiss the login dialog and refresh the list.
 */
package com.velreren.video.child.fobbiden;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.api.ApiConfig;
import com.velreren.video.child.dlan.QimoBaseActivity;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.data.DataCenter;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import login.LoginListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.LoginStateManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.PingbackUtils;
import com.velreren.video.child.utils.ScreenUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import base.core.android.util.debug.DebugSwitch;
import base.core.app.url.UrlSigner;
import base.core.app.view.fragment.MessageFragment;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONObject;

public class ForbiddenActivityPhone extends QimoBaseActivity implements ForbiddenAdapter.OnSelectionChangedListener, View.OnClickListener {
    /**
     * Read from the intent in onCreate before initView runs. It decides which branch initView
     * builds and whether onResume and deleteSelected do anything.
     */
    private boolean showIntro = false;
    private View editButton;
    private View selectAllButton;
    private View deleteButton;
    private View hintView;
    private TextView countText;
    private View loginButton;

    private View listContainer;
    private ForbiddenAdapter forbiddenAdapter;
    private DataCenter dataManager;
    /**
     * One list instance, cleared and refilled by refreshList and deleteSelected, then handed to
     * the adapter. Limited albums come first, then forbiddenAlbums.
     */
    private List<UsercontrolDataNew.FobiddenAlbum> albumList = new ArrayList<>();
    /**
     * Set when a login is started from this screen. While it is set, onResume skips refreshList;
     * the data-change listener clears it.
     */
    private boolean loginClicked = false;
    /**
     * Holds only the login dialog from showLoginDialog, so both listeners can dismiss it later.
     * The delete confirm dialog in onClick is a separate local variable.
     */
    CartoonCommonDialog dialog = null;

    /**
     * Starts a second instance of this activity on top of the current one without finishing it, so
     * Back returns to the list.
     */
    private void openWithIntro(boolean isIntro) {
        Intent openForbiddenIntent = new Intent(this, ForbiddenActivityPhone.class);
        openForbiddenIntent.putExtra("EVENT_SHOW_INTRO", isIntro);
        startActivity(openForbiddenIntent);
    }

    /**
     * Must run after setContentView, because every lookup here reads the activity_forbidden
     * layout.
     */
    private void initView() {
        editButton = findViewById(R.id.edit);
        selectAllButton = findViewById(R.id.select_all);
        deleteButton = findViewById(R.id.delete);
        hintView = findViewById(R.id.tips);
        loginButton = findViewById(R.id.login);
        countText = findViewById(R.id.count);
        listContainer = findViewById(R.id.list_container);
        // setFullWidth casts the layout params to RelativeLayout.LayoutParams, so each view passed
        // to it must sit directly in a RelativeLayout.
        setFullWidth(listContainer);

        setFullWidth(findViewById(R.id.button_group_container));
        setFullWidth(findViewById(R.id.count_container));
        RecyclerView forbiddenList = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.Q2(RecyclerView.VERTICAL);
        forbiddenList.setLayoutManager(layoutManager);
        forbiddenAdapter = new ForbiddenAdapter(this, this);
        forbiddenList.setAdapter(forbiddenAdapter);
        tipsText = findViewById(R.id.forbidden_list_tips);

        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        // Intro mode inflates the stub and hides the count, and it never loads the list.
        if (showIntro) {
            PingbackUtils.sendPingback(21, "", "dhw_forbidden_intro", "", "0");
            // A ViewStub can be inflated only once. That holds here because initView runs once per
            // onCreate.
            View contentRef = ((ViewStub) findViewById(R.id.forbidden_intro_content)).inflate();
            FrescoImageView image = contentRef.findViewById(R.id.introduction_image);
            image.loadImage(this, "https://img.example/common/forbidden_intro.png");
            setFullWidth(contentRef);
            tipsText.setText(R.string.forbidden_intro_tips);
            countText.setVisibility(View.GONE);
        } else {
            // List mode adds the intro icon to the title and asks the server for the forbidden
            // list. The rows appear when that request succeeds, or earlier from onResume.
            tipsText.setText(R.string.forbidden_list_page_title);
            addIntroIcon();
            loadForbidList();
        }
    }

    /**
     * Builds a 40dp square icon at the right edge of the title container, 16dp from the edge.
     * Tapping it sends a click pingback of type 1 and opens the intro page as a new activity.
     */
    private void addIntroIcon() {
        ImageView introButton = new ImageView(this);
        RelativeLayout titleContainer = findViewById(R.id.title_container);
        titleContainer.addView(introButton);
        RelativeLayout.LayoutParams introButtonParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_40dp), getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));

        introButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        introButtonParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16dp);
        introButton.setBackground(getResources().getDrawable(R.drawable.ic_forbidden_intro_icon));
        introButton.setLayoutParams(introButtonParams);
        introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabelStatics statics = PingbackHelper.createClick(getRpage(), "dhw_pc_forbidden", "dhw_pc_setup");
                statics.setType(1);
                PingbackHelper.send(statics);
                openWithIntro(true);
            }
        });
    }

    private void exitPage() {
        finish();
    }

    /**
     * Deletes the adapter's selected ids from both sources, leaves edit mode and redraws the list.
     * Callers in onClick follow it with updateCountText.
     */
    private void deleteSelected() {
        // Does nothing on the intro page or when edit mode is off.
        if (forbiddenAdapter == null || showIntro) {
            return;
        }

        if (!forbiddenAdapter.isEditMode()) {
            return;
        }

        List<String> forbiddenIds = forbiddenAdapter.getSelectedIds();

        // Limited albums are removed through DataCenter. removeForbidden below handles the
        // server-side forbiddenAlbums list and its request.
        dataManager.removeLimitedAlbums(forbiddenIds);

        removeForbidden(forbiddenIds);
        // Edit mode is on at this point, so this toggle always switches it off and restores the
        // non-edit button look.
        toggleEditMode();
        albumList.clear();

        albumList.addAll(dataManager.getLimitedAlbums());
        albumList.addAll(DataCenter.getInstance().forbiddenAlbums);

        // With no rows left, the empty fragment replaces the list, the login button is hidden and
        // the list height becomes 0.
        if (albumList == null || albumList.size() == 0) {
            showEmptyFragment(true);
            listContainer.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            resizeList(0);
            forbiddenAdapter.setData(new ArrayList<UsercontrolDataNew.FobiddenAlbum>());
        } else {
            showEmptyFragment(false);
            resizeList(albumList.size());
            listContainer.setVisibility(View.VISIBLE);
            forbiddenAdapter.setData(albumList);
            loginButton.setVisibility(PassportUtils.isLogin() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * An empty or null id list sends no request.
     */
    private void removeForbidden(List<String> albumIds) {
        if (albumIds != null && albumIds.size() > 0) {
            List<UsercontrolDataNew.FobiddenAlbum> forbidList = DataCenter.getInstance().forbiddenAlbums;
            StringBuilder forbiddenAlbumsIds = new StringBuilder();
            String id;
            // Walks backwards so that remove(i) only shifts entries that were already visited.
            for (int i = forbidList.size() - 1; i >= 0; i--) {
                id = forbidList.get(i)._id;
                if (albumIds.contains(id)) {
                    forbidList.remove(i);
                    // Ids join in reverse list order. For stored ids a,b,c and selected a,c, the
                    // loop meets c first and then a, giving "c,a".
                    if (forbiddenAlbumsIds.length() == 0) {
                        forbiddenAlbumsIds.append(id);
                    } else {
                        forbiddenAlbumsIds.append(",").append(id);
                    }
                }
            }
            // The request is sent once for all matched ids, after they are already removed from
            // the shared list; if it fails, the list is loaded again from the server.
            requestCancelForbid(forbiddenAlbumsIds.toString());
        }
    }

    /**
     * Sends one GET to views_show/forbid with the common signed parameters, entity_id set to the
     * comma-joined ids and forbid_allow set to 2.
     */
    private void requestCancelForbid(String ids) {
        HttpRequest<String> request = new HttpRequest<String>();

        StringBuffer url = new StringBuffer(ApiConfig.getBaseUrl())
                .append("views_show/forbid");
        UrlSigner.appendCommonParams(url, AppContext.getContext(), 3);

        url.append("&")
                .append("entity_id")
                .append("=")
                .append(ids)
                .append("&")
                .append("forbid_allow")
                .append("=")
                .append("2");
        request.setUrl(url.toString());
        request.build();

        // Success only logs. Failure reloads the list from the server, so the entries already
        // removed locally come back.
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String s) {
                DebugSwitch.log("wanggang", "doForbidCancel success...");
            }

            @Override
            public void onFail(int code, Object error) {
                //失败
                loadForbidList();
            }
        });
    }

    /**
     * Only in edit mode. If fewer ids are selected than the count from forbiddenAdapter.o(), all
     * rows are selected; otherwise all are cleared. The button label is switched to match.
     */
    private void toggleSelectAll() {
        if (forbiddenAdapter == null) return;
        if (!forbiddenAdapter.isEditMode()) return;

        int totalNum = forbiddenAdapter.o();
        List<String> forbiddenIds = forbiddenAdapter.getSelectedIds();

        if (totalNum > forbiddenIds.size()) {
            forbiddenAdapter.selectAll();
            ((TextView) selectAllButton).setText(R.string.cancel_select_all);
        } else {
            forbiddenAdapter.unselectAll();
            ((TextView) selectAllButton).setText(R.string.select_all);
        }
    }

    /**
     * Sends a GET to views_show/get_forbid_list. On success it replaces the shared forbiddenAlbums
     * list and redraws. Failure, an empty body or a parse error leaves the current state as it is.
     */
    private void loadForbidList() {
        HttpRequest<String> request = new HttpRequest<String>();

        StringBuffer url = new StringBuffer(ApiConfig.getBaseUrl())
                .append("views_show/get_forbid_list");
        UrlSigner.appendCommonParams(url, AppContext.getContext(), 3);
        request.setUrl(url.toString());
        request.build();
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject data = new JSONObject(s);
                        JSONObject forbiddenDataContainer = data.optJSONObject("forbidDataMap");
                        // If forbidDataMap is missing, this line throws before the clear below
                        // runs, and the catch keeps the old forbiddenAlbums list.
                        Iterator<String> ids = forbiddenDataContainer.keys();
                        String albumId;
                        // The clear runs only after the JSON parsed, so a bad response never
                        // empties the list.
                        DataCenter.getInstance().forbiddenAlbums.clear();
                        while (ids.hasNext()) {
                            albumId = ids.next();
                            // Each key of forbidDataMap becomes an album id, and its string value
                            // is passed as the second constructor argument with the flag true.
                            DataCenter.getInstance().forbiddenAlbums.add(new UsercontrolDataNew.FobiddenAlbum(albumId, forbiddenDataContainer.optString(albumId), true));
                        }

                        // The shown list and the count text are both rebuilt from the new data.
                        refreshList();
                        updateCountText();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFail(int code, Object error) {
            }
        });

    }

    /**
     * Flips the adapter's edit mode. isEditMode holds the old value, so each ternary below styles
     * the button for the mode being entered.
     */
    private void toggleEditMode() {
        if (forbiddenAdapter == null) return;
        boolean isEditMode = forbiddenAdapter.isEditMode();
        forbiddenAdapter.setEditMode(!isEditMode);
        // Entering edit mode gives the button a wrap-content size and the cancel label with the
        // hint shown. Leaving it gives a 16dp square icon, no text, and hides the hint.
        editButton.setBackgroundResource(isEditMode ? R.drawable.fobbiden_del_icon_phone : R.drawable.new_fobbiden_del_icon_phone);
        ViewGroup.LayoutParams editButtonParams = editButton.getLayoutParams();
        editButtonParams.width = isEditMode ? getResources().getDimensionPixelOffset(R.dimen.dimen_16dp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        editButtonParams.height = isEditMode ? getResources().getDimensionPixelOffset(R.dimen.dimen_16dp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        editButton.setLayoutParams(editButtonParams);
        ((TextView) editButton).setText(isEditMode ? "" : getString(R.string.common_cancel));
        // The text change in the line above casts editButton to TextView, so R.id.edit must be a
        // TextView in the layout.
        hintView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
    }

    // The list height follows the item count, minus one pixel per item
    private void resizeList(int itemCount) {
        // With 3 items and an item height of 60px, the height becomes 3*60 - 3 = 177px. Zero items
        // give 0.
        int listHeight = itemCount * getResources().getDimensionPixelOffset(R.dimen.forbidden_time_item_height_new);
        RecyclerView forbiddenList = findViewById(R.id.list);
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) forbiddenList.getLayoutParams();
        listLayoutParams.height = listHeight - itemCount;
        forbiddenList.setLayoutParams(listLayoutParams);
    }

    /**
     * The count is limited albums plus forbiddenAlbums. The local limited list is used only when
     * the first source is empty and the user is logged out.
     */
    private void updateCountText() {
        int limitedCount = 0;
        List<UsercontrolDataNew.FobiddenAlbum> limitedList = DataCenter.getInstance().getLimitedAlbums();
        if (limitedList != null) {
            limitedCount = limitedList.size();
        }
        // For example, logged out with 0 limited, 2 local and 3 forbidden albums shows 2 + 3 = 5.
        // Logged in with 0 limited shows only the forbidden count.
        if (limitedCount < 1 && !PassportUtils.isLogin()) {
            limitedList = DataCenter.getInstance().getLocalLimitedAlbums();
            if (limitedList != null) {
                limitedCount = limitedList.size();
            }
        }
        int showing = DataCenter.getInstance().forbiddenAlbums.size();
        // Both sources are read before this null check, so an early return only skips the text
        // update.
        if (countText == null) return;
        countText.setText(getString(R.string.forbidden_content_count_template, limitedCount + showing));
    }

    private void setFullWidth(View parent) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parent.getLayoutParams();
        // Despite the name, the width is 75% of the screen: on a 1080px screen it is (int) 810.0 =
        // 810px.
        lp.width = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.75F);
        parent.setLayoutParams(lp);
    }

    /**
     * Shown from onCreate when the user is logged out and has limited albums. Its login button
     * sets loginClicked, so onResume does not redraw until the data-change listener runs.
     */
    private void showLoginDialog() {
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(context);
        builder.setBabelStatics(PingbackHelper.createBlock(getRpage(), "dhw_forbid_popup"));
        builder.setMessage(context.getString(R.string.fobbiden_tips_to_login));
        builder.setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style);
        builder.setPositiveButton(context.getString(R.string.login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginClicked = true;
                PassportUtils.login(context, PingbackHelper.createClick(getRpage(), "dhw_dorbid_login2", "dhw_login"));
            }
        });

        builder.setShowClose(true, null);
        // Kept in the field so the login and data-change listeners can dismiss it.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Created once and reused. Each later call either builds its arguments or updates it in place.
     */
    private MessageFragment introFragment;

    /**
     * The fragment's message and login button depend on the login state. On the first show they go
     * in as arguments; once the fragment is added, they are set directly on the instance.
     */
    private void showEmptyFragment(boolean show) {
        if (show) {
            if (introFragment == null) {
                introFragment = new MessageFragment();
            }
            if (!introFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(!PassportUtils.isLogin() ? R.string.fobbiden_empty_tips : R.string.fobbiden_empty_tips_login));
                bundle.putBoolean("loginBtn", !PassportUtils.isLogin());
                introFragment.setArguments(bundle);
                introFragment.setRpage(getRpage());
                FragmentTransaction transaction = getSupportFragmentManager().m();
                transaction.s(R.id.emptyFragment, introFragment);
                transaction.j();
            } else {

                introFragment.setMessage(getString(!PassportUtils.isLogin() ? R.string.fobbiden_empty_tips : R.string.fobbiden_empty_tips_login));
                introFragment.setShowLoginButton(!PassportUtils.isLogin());

                // The transaction on an already added fragment is wrapped in try/catch, so an
                // exception there is only printed.
                try {
                    FragmentTransaction transaction = getSupportFragmentManager().m();
                    transaction.x(introFragment);
                    transaction.j();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // Hiding before the fragment was ever created does nothing.
            if (introFragment == null) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().m();

            transaction.r(introFragment);
            transaction.j();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is true, so an intent without the extra opens the intro page.
        showIntro = getIntent().getBooleanExtra("EVENT_SHOW_INTRO", true);
        setContentView(R.layout.activity_forbidden);
        setRpage(showIntro ? "dhw_forbidden_intro" : "dhw_forbid_manage");
        initView();
        // The key is this instance's hash code as a string, and onDestroy must unregister with the
        // same key.
        LoginStateManager.getInstance().register(hashCode() + "", loginListener);
        DataCenter.getInstance().addDataChangeListener(dataChangeListener);
        // This is assigned after initView has already started loadForbidList. refreshList skips
        // everything while dataManager is null.
        dataManager = DataCenter.getInstance();

        // The login dialog appears only in list mode, when logged out and with at least one
        // limited album.
        if (!showIntro && !PassportUtils.isLogin() && dataManager != null) {
            if (dataManager.getLimitedAlbums().size() > 0) {
                DebugSwitch.log("wqr", "showDialog");
                showLoginDialog();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same key and listener used in onCreate, so later callbacks do not
        // reach this finished activity.
        LoginStateManager.getInstance().unregister(hashCode() + "");
        DataCenter.getInstance().removeDataChangeListener(dataChangeListener);

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    private TextView tipsText;

    /**
     * Called by the adapter when the selection changes. The delete label turns orange only when
     * something is selected. The select-all label uses the same comparison with o() as
     * toggleSelectAll.
     */
    @Override
    public void onSelectionChanged() {
        if (forbiddenAdapter == null) return;
        List<String> forbiddenIds = forbiddenAdapter.getSelectedIds();
        boolean hasItemChecked = !forbiddenIds.isEmpty();
        ((TextView) deleteButton).setTextColor(getResources().getColor(hasItemChecked ? R.color.common_color_orenge : R.color.player_text_color_9));
        int totalCount = forbiddenAdapter.o();
        int checkedCount = forbiddenIds.size();
        ((TextView) selectAllButton).setText(getString(totalCount > checkedCount ? R.string.select_all : R.string.cancel_select_all));
    }

    /**
     * Each id is checked by its own if. Because the ids differ, one click triggers at most one
     * action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            onBackButtonClick(v);
        }
        if (v.getId() == R.id.edit) {
            toggleEditMode();
        }
        if (v.getId() == R.id.select_all) {
            toggleSelectAll();
        }
        if (v.getId() == R.id.delete) {
            // With nothing selected, no confirm dialog appears. Otherwise the dialog message shows
            // the number of selected rows.
            int cnt = forbiddenAdapter.getSelectedIds().size();
            if (cnt < 1) {
                return;
            }
            CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(this);
            builder.setMessage(getString(R.string.forbidden_delete_dialog_content_template, cnt));
            builder.setPositiveButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The count text is updated after the delete, because deleteSelected only
                    // redraws the list.
                    deleteSelected();
                    updateCountText();
                }
            });
            builder.setNegativeButton(getString(R.string.common_cancel), null);
            CartoonCommonDialog dialog = builder.create();

            dialog.show();
        }

        if (v.getId() == R.id.login) {
            // The flag keeps onResume from redrawing while the login flow is in front. The
            // pingbacks record both the click and the block.
            loginClicked = true;
            PassportUtils.login(context, PingbackHelper.createClick(getRpage(), "dhw_forbid_login2", "dhw_login"));
            PingbackHelper.send(PingbackHelper.createBlock(getRpage(), "dhw_forbid_login2"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the page and consumes the key, so super.onKeyDown never sees it.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intro page has no list or count to refresh.
        if (showIntro) {
            return;
        }
        // After a login started here, the redraw waits for the data-change listener, but the count
        // is still updated.
        if (!loginClicked) {
            refreshList();

        }
        updateCountText();

    }

    /**
     * Rebuilds albumList from the limited and forbidden sources and switches between the empty
     * fragment and the list. It does nothing until onCreate has set dataManager.
     */
    private void refreshList() {
        if (dataManager != null) {
            albumList.clear();

            albumList.addAll(dataManager.getLimitedAlbums());
            albumList.addAll(DataCenter.getInstance().forbiddenAlbums);
            if (albumList == null || albumList.size() == 0) {
                showEmptyFragment(true);
                listContainer.setVisibility(View.GONE);
                resizeList(0);
                loginButton.setVisibility(View.GONE);
                forbiddenAdapter.setData(new ArrayList<UsercontrolDataNew.FobiddenAlbum>());
            } else {
                showEmptyFragment(false);
                resizeList(albumList.size());
                listContainer.setVisibility(View.VISIBLE);
                forbiddenAdapter.setData(albumList);
                forbiddenAdapter.t();
                loginButton.setVisibility(PassportUtils.isLogin() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * On login, setEditMode(true) followed by toggleEditMode always ends with edit mode off and
     * the non-edit button look, whatever the mode was before. Then the login dialog is closed.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            DebugSwitch.log("wqr", "login");
            ToastUtils.show("已领取禁看特权");
            forbiddenAdapter.setEditMode(true);
            toggleEditMode();
            if (dialog != null) {
                DebugSwitch.log("wqr", "login---dismiss");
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
    private DataCenter.DataChangeListener dataChangeListener = new DataCenter.DataChangeListener() {
        @Override
        public void onDataChanged(UsercontrolDataNew data) {
            DebugSwitch.log("wqr", "onDataChanged");
            // Callbacks that arrive after the activity has finished are dropped.
            if (ActivityUtils.isFinished(ForbiddenActivityPhone.this)) return;
            // The view updates are posted to the UI thread, whichever thread calls onDataChanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                    updateCountText();
                    // Clearing the flag lets later onResume calls redraw the list again.
                    loginClicked = false;
                    if (dialog != null) {
                        DebugSwitch.log("wqr", "onDataChanged---dismiss");
                        dialog.dismiss();
                    }
                }
            });

        }
    };

}
