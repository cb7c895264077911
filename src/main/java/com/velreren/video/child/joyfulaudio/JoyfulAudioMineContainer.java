/*
 * Shows the audiobook "mine" screen as a fragment with three radio tabs: tabType 2 is viewing
 * history, 3 is favorites and 1 is purchases. Each tab is backed by a paged server list shown in a
 * horizontal three-row grid. Checking a tab resets the list and sets the login button, edit button
 * and empty view, then calls requestRecords with "get", unless the purchases tab needs a login.
 * The edit button toggles editMode, which stamps every loaded item with an edit flag and shows the
 * delete-all button; single deletes arrive as EventBus events with id 4189 and go through
 * deleteRecord. Events are received only between onStart and onStop, and the login listener, keyed
 * by hashCode, lives from setupLayout until onDetach.
 */
package com.velreren.video.child.joyfulaudio;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.view.custom_view.EmptyView;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.passport.PassportManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.playrecord.PlayRecordManager;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.Refreshable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.teldetix.video.cartoon.common.LoadingDialog;
import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * 有声书，我的
 */
public class JoyfulAudioMineContainer extends BaseFragment implements RadioGroup.OnCheckedChangeListener,Refreshable {
    /**
     * Delete-all button; setEditMode shows it when entering edit mode on any tab except favorites
     * (tabType 3), while clearAllRecords acts only on history.
     */
    @BindView(R.id.audio_title_delete_all)
   TextView mDeleteBtn;
    @BindView(R.id.audio_title_edit_btn)
   ImageView mEditBtn; //编辑
    @BindView(R.id.empty_view)
   EmptyView mEmptyView;
    @BindView(R.id.rv_content_audio)
    RecyclerView mRvContent;
    @BindView(R.id.audio_title_login_btn)
    TextView mLoginBtn; //立即登录
    @BindView(R.id.rg_my_tab)
    RadioGroup mTabGroup;
    /**
     * The order matters: index 0 is history, 1 favorites and 2 purchases, which is the mapping
     * checkTabButton relies on.
     */
    @BindViews({R.id.rb_rc_tab, R.id.rb_favor_tab, R.id.rb_buy_tab})
    List<RadioButton> mTabButtons;
    @BindView(R.id.top_bar)
    RelativeLayout mTopBar;
    /**
     * Page number sent as pg_num, with a page size of 21; reset to 1 whenever a fresh, non-pull
     * "get" starts.
     */
    int pageNum = 1;
    int tabType = 2;//1：购买，2：观看历史，3：收藏
    /**
     * Prompt text for the login button; showTipIfNeeded fills it and dismissLoadingDialog clears
     * it to an empty string.
     */
    private String tipText;
    BaseNewRecyclerAdapter<_B> adapter;
   /**
    * Currently loaded list; null means nothing is loaded. It is set to null on every tab change
    * and after delete-all, and deleteRecord and updateItemsEditState do nothing to it while it is
    * null.
    */
   List<_B> items;
    /**
     * Gate for loadMore: a pull request goes out only while this is true, and loadMore clears it
     * first, so one trigger sends at most one request. A fresh "get" also clears it.
     */
    boolean needRefresh;
    private boolean editMode;
    protected String pageName = "";
    private RecyclerViewScrollListener scrollListener;
    /**
     * dismissLoadingDialog dismisses it and drops the reference, so repeated dismiss calls are
     * harmless.
     */
    LoadingDialog loadingDialog;

    /**
     * Required by the scroll-listener contract; state changes need no action here, and paging goes
     * through loadMore.
     */
    @Override
    public void onScrollStateChanged(int i2) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the adapter is built, because the adapter receives pageName as well.
        pageName = "audio_home";
        setPageName(pageName);

        // The adapter must exist before setupLayout, because checking the first tab there can
        // reach onCheckedChanged, which calls adapter.setDataList.
        adapter = new BaseNewRecyclerAdapter<_B>(getContext(), 1142, pageName);
        setupLayout();
        PingbackSender.sendBlockShow(getPageName(), "audio_mine");
        PingbackSender.sendBlockShow(getPageName(), "audio_mine_navi");
    }

    private void setupLayout() {

        // Sizes come from screen width: on a 1280 px wide screen the tab group is 1280 × 0.46875 =
        // 600 px wide, with a left margin of 200 px on tablets (0.15625) or 170 px on phones
        // (0.1328125).
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabGroup.getLayoutParams();
        params.width = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.46875f);
        params.height = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
        if(ScreenUtils.getInstance().isTablet()) {
            params.leftMargin = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.15625f);
        }else{
            params.leftMargin = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.1328125f);
        }
        mTabGroup.setLayoutParams(params);
        // Logged-in users get the edit button and no login button; logged-out users get the
        // reverse.
        if (PassportHelper.isLogin()) {
            mEditBtn.setVisibility(View.VISIBLE);
            setLoginBtnVisible(false);
            dismissLoadingDialog();
        } else {
            mEditBtn.setVisibility(View.GONE);
            setLoginBtnVisible(true);
        }

        // The listener is attached before checkTabButton so that the check it makes can reach
        // onCheckedChanged and start the first load.
        mTabGroup.setOnCheckedChangeListener(this);
        checkTabButton();//设置tab选中
        setupEmptyView();
        // Created once per fragment instance and reused if the view is set up again.
        if (scrollListener == null) {
            scrollListener = new RecyclerViewScrollListener(this);
        }
        mRvContent.addOnScrollListener(scrollListener);

        // In a horizontal GridLayoutManager the span count of 3 is the number of rows, so one page
        // of 21 items fills 7 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_20dp), getResources()
                .getDimensionPixelOffset(R.dimen.dimen_10dp),0, getResources().getDimensionPixelOffset(R.dimen.dimen_15dp));
        ViewCompat.setElevation(mTabGroup, getResources().getDimensionPixelOffset(R.dimen.dimen_3dp));
        // The key "" + hashCode() must match the one passed to removeLoginListener in onDetach.
        PassportManager.getInstance().addLoginListener("" + hashCode(), new LoginStateListener(this));
    }

    private void setupEmptyView() {
        int tipRes;
        // The tip chosen here is replaced by getEmptyTipRes on every tab change.
        if (tabType == 3) {
            tipRes = R.string.empty_tip_pb_favor;
        } else if (tabType == 1) {
            tipRes = R.string.book_buy_no_login_tip;
        } else {
            tipRes = R.string.empty_tip_audio;
        }
        mEmptyView.setEmptyContent(tipRes, R.drawable.joyful_audio_container_placeholder, 0, new EmptyViewClickListener(this));
        mEmptyView.setEmptyType(2);
    }

    private void checkTabButton() {
        // Maps tabType to an index in mTabButtons; a value outside 1–3 checks nothing.
        switch (tabType) {
            case 1://购买
                mTabButtons.get(2).setChecked(true);
                break;
            case 2://观看历史
                mTabButtons.get(0).setChecked(true);
                break;
            case 3://收藏
                mTabButtons.get(1).setChecked(true);
                break;
        }
    }

    //空状态的提示语
    private int getEmptyTipRes() {
        // Stays 0 when tabType is outside 1–3.
        int res = 0;
        switch (tabType) {
            case 1:
                res = R.string.buy_empty_tips;
                break;
            case 2:
                res = R.string.empty_tip_audio;
                break;
            case 3:
                res = R.string.empty_tip_pb_favor;
                break;
        }
        return res;
    }


    @OnClick({R.id.audio_title_login_btn, R.id.audio_title_edit_btn, R.id.audio_title_delete_all})
    public void onClick(View view) {
        // Each branch sends a click pingback before acting; the edit button flips the current
        // editMode.
        if (view.getId() == R.id.audio_title_login_btn) {
            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "audio_category","audio_history_login"));
            LockManager.startLogin(getContext(),getPageName());
        } else if (view.getId() == R.id.audio_title_edit_btn) {
            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "audio_category","audio_history_delete"));
            setEditMode(!editMode);
        } else if (view.getId() == R.id.audio_title_delete_all) {
            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "audio_category","audio_history_empty"));
            showDeleteAllDialog();
        }
    }

    private void showDeleteAllDialog() {
        // Returns without a dialog when the activity is finishing; only the positive button clears
        // records, and both buttons close the dialog.
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        new CartoonCommonDialog.Builder(getActivity())
                .setMessage(getString(R.string.rc_delete_all_tip))
                .setStyle(CartoonCommonDialog.DialogStyle.no_pic_style)
                .setPositiveButton(getString(R.string.rc_tip_delete), (dialog, which) -> {
                    clearAllRecords();
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.rc_tip_save), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create().show();
    }

    /**
     * 编辑模式，编辑按钮状态显示
     */
    private void setEditMode(boolean edit) {
        // editMode is stored before the items are updated, so item flags and the icon follow the
        // new value.
        this.editMode = edit;
        updateItemsEditState(editMode);
        mEditBtn.setBackgroundResource(edit ? R.drawable.new_audio_ok : R.drawable.new_audio_delete);
        // When edit mode ends while logged out on history or favorites, the login button and its
        // tip come back.
        if (!editMode && shouldShowLoginTip()) {
            setLoginBtnVisible(true);
            showTipIfNeeded(true);
        }
        // On favorites the method returns before the animation, so the delete-all button never
        // appears there.
        if (tabType == 3) { //收藏
            mDeleteBtn.setVisibility(View.GONE);
            return;
        }

        if (editMode) {
            // The animation starts before the visibility change; for hide, the view becomes GONE
            // right away.
            Animator anim = AnimatorInflater.loadAnimator(AppContext.getContext(), R.animator.anim_fc_clear_show);
            anim.setTarget(mDeleteBtn);
            anim.start();
            mDeleteBtn.setVisibility(View.VISIBLE);
            setLoginBtnVisible(false);
            dismissLoadingDialog();
        } else {
            Animator anim = AnimatorInflater.loadAnimator(AppContext.getContext(), R.animator.anim_fc_clear_hide);
            anim.setTarget(mDeleteBtn);
            anim.start();
            mDeleteBtn.setVisibility(View.GONE);

        }

    }

    private void setLoginBtnVisible(boolean visible) {
        // Guards against calls made after unbind has nulled the view.
        if (mLoginBtn == null) {
            return;
        }
        if (visible) {
            mLoginBtn.setVisibility(View.VISIBLE);
        } else {
            mLoginBtn.setVisibility(View.GONE);
            // Hiding the login button also dismisses the loading dialog and clears tipText.
            dismissLoadingDialog();
        }
    }

    private boolean shouldShowLoginTip() {
        boolean needShowLoginTip = false;
        // True only when logged out and on history (2) or favorites (3); the purchases tab never
        // shows this tip.
        if (PassportHelper.isLogin()) {
            return needShowLoginTip;
        }
        if (tabType == 1) {
            return needShowLoginTip;
        }
        if (tabType == 3) {
            needShowLoginTip = true;
        } else if (tabType == 2) {
            needShowLoginTip = true;
        }
        return needShowLoginTip;
    }

    /**
     * 编辑按钮显示隐藏
     */
    public void updateTabState(int checkedId) {
        // checkedId here is not a view id but the code sent by onCheckedChanged: 1 for history or
        // favorites, 2 for purchases. Code 2 calls setEditState(true), which hides the edit
        // button.
        boolean loginState = PassportHelper.isLogin();
        setLoginBtnVisible(!loginState);
        if (loginState) {
            dismissLoadingDialog();
        }
        switch (checkedId) {
            case 1:
                setEditState(false);
                break;
            case 2:
                setEditState(true);
                break;
            default:
                setEditState(false);
                break;
        }
    }

    public void clearAllRecords() {
       // Only history supports delete-all; the request goes out first, then the local list is
       // emptied, so the screen clears without waiting for the response.
       if(tabType==2) { //观看历史
           requestRecords(false, "deleteAll", "");
           items = null;
           adapter.setDataList(null);
       }
    }

    public void deleteRecord(_B item) {
        // Only history and favorites items with click_event.data are deletable; the album_id is
        // what identifies the item to the server.
        if ((tabType == 3 || tabType == 2) && item.click_event != null && item.click_event.data != null) {
            // The local list is updated before the request goes out so the item vanishes at once;
            // this is skipped while no list is loaded.
            if (items != null && items.contains(item)) {
                items.remove(item);
                adapter.notifyDataSetChanged();
            }
            requestRecords(false, "delete", item.click_event.data.album_id);
        }
    }

    /**
     * Unlike setEditMode, this does not touch item flags. true hides the edit button (purchases
     * tab) and false shows it; the delete-all button is hidden in both cases.
     */
    public void setEditState(boolean editModeOn) {
        this.editMode = editModeOn;
        if (mEditBtn != null && mDeleteBtn != null) {
            mEditBtn.setBackgroundResource(editModeOn ? R.drawable.new_audio_ok : R.drawable.new_audio_delete);
            mEditBtn.setVisibility(editModeOn ? View.GONE : View.VISIBLE);

            if (mDeleteBtn.getVisibility() == View.VISIBLE) {
                mDeleteBtn.setVisibility(View.GONE);
            }
        }


    }

    //编辑状态
    public void updateItemsEditState(boolean editModeOn) {
        // A null or empty list returns before the adapter is notified.
        if (items == null || items.size() == 0) {
            return;
        }
        for (_B _b : items) {
            // Writes "isEdit" or "noEdit" under the key "SwitchEdit" into every loaded item.
            _b.putStrOtherInfo("SwitchEdit", editModeOn ? "isEdit" : "noEdit");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // handleType: get / delete / deleteAll
    final void requestRecords(final boolean isPullRefresh, String handleType, String audioId) {
        // Offline, the list is swapped for the no-network empty view and no request is sent.
        if(NetworkUtils.isOffline()) {
            mRvContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showNoNetwork();
            return;
        }
        // The purchases tab while logged out sends nothing.
        if (!isLoginRequired()) {
            showLoading(true);
            // Only a fresh "get" resets paging; pull refreshes and deletes keep the current
            // pageNum.
            if (!isPullRefresh&&"get".equals(handleType)) {
                pageNum = 1;
                needRefresh = false;
            }
            HttpRequest<List<_B>> request = new HttpRequest<>();
            StringBuffer urlBuffer = new StringBuffer("http://kids.example/");
            // The path depends on the tab, and only favorites and history carry handleType. For
            // example, a history "get" yields views_bus/cartoon/audio/history?handleType=get, then
            // the common params, then &pg_num=1&pg_size=21.
            if (tabType == 3) {
                urlBuffer.append("views_bus/cartoon/audio/favorite");
                urlBuffer.append("?handleType=");
                urlBuffer.append(handleType);

            } else if (tabType == 2) {
                urlBuffer.append("views_bus/cartoon/audio/history");
                urlBuffer.append("?handleType=");
                urlBuffer.append(handleType);

            } else if (tabType == 1) {
                urlBuffer.append("views_bus/cartoon/audio/orders");
            }
            CartoonUrlParamTools.appendCommonParams(urlBuffer, AppContext.getContext(), 3);

            // A single history delete also removes the local play record for that album, not
            // just the server entry.
            if (StringUtils.equals((CharSequence) handleType, (CharSequence) "delete")) {
                urlBuffer.append("&audioId=");
                urlBuffer.append(audioId);
                if (tabType == 2) {
                    RC record = new RC();
                    record.albumId = audioId;
                    List<RC> recordList = new ArrayList<>();
                    recordList.add(record);
                    PlayRecordManager.deleteRecords(recordList);
                }
            }
            // Delete-all also wipes every local play record through PlayRecordManager before the
            // server request is sent.
            if (StringUtils.equals((CharSequence) handleType, (CharSequence) "deleteAll")) {
                PlayRecordManager.deleteAllRecords();
            }
            // Paging params are added for every handleType, deletes included.
            urlBuffer.append("&pg_num=").append(pageNum);
            urlBuffer.append("&pg_size=").append("21");
            request.setUrl(urlBuffer.toString());
            // RecordsCallback is given handleType and isPullRefresh along with this fragment, and
            // the request is tagged with getRequestTag.
            HttpManager.getInstance().sendRequest(getRequestTag(), request, new RecordsCallback(this,handleType,isPullRefresh), new Object[0]);
        }
    }

    private void updateEmptyView(boolean confirmed, boolean isLogined) {
        if (mEmptyView == null) {
            return;
        }
        // The empty view hides its login button when logged in or off the purchases tab; the
        // callers pass the login status first and whether this is the purchases tab second.
        if (confirmed || !isLogined) {
            // The tip color is set only in this branch.
            mEmptyView.setTipColor(R.color.week_tip_color);
            mEmptyView.setLoginState(true);
        } else {
            mEmptyView.setLoginState(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs first, so any loading dialog is dismissed and tipText is cleared before the new tab
        // is set up.
        showTipIfNeeded(false);
        // Offline, this returns before tabType changes, so tabType keeps the previous tab's value.
        if(NetworkUtils.isOffline()) {
            mRvContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showNoNetwork();
            return;
        }
        boolean isLogin = PassportHelper.isLogin();
        if (checkedId == R.id.rb_rc_tab) {
            updateTabState(1);
            tipText = getString(R.string.book_rc_tips);
            tabType = 2;
            updateEmptyView(isLogin, false);
            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "audio_mine_navi","audio_history"));
        } else if (checkedId == R.id.rb_favor_tab) {
            updateTabState(1);
            tipText = getString(R.string.book_favor_tips);
            tabType = 3;
            updateEmptyView(isLogin, false);
            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "audio_mine_navi","audio_favorite"));
        } else if (checkedId == R.id.rb_buy_tab) {
            // The purchases tab hides the login button itself and passes true as the second
            // argument to updateEmptyView.
            updateTabState(2);
            tabType = 1;
            setLoginBtnVisible(false);
            updateEmptyView(isLogin, true);
            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPageName(), "audio_mine_navi","audio_buy"));
        }
        // The empty view is hidden and the list is cleared on every tab change, before either the
        // login state is shown or a fresh load starts.
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setTip(getEmptyTipRes());
        items = null;
        adapter.setDataList(null);
        adapter.notifyDataSetChanged();
        // Purchases while logged out shows the empty view with its login state instead of
        // requesting.
        if (isLoginRequired()) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            mRvContent.setVisibility(View.GONE);
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            requestRecords(false, "get", "");

        }
    }

    private boolean isLoginRequired() {
        // Only the purchases tab needs a login; history and favorites load for anyone.
        return tabType == 1 && !PassportHelper.isLogin();
    }

    /**
     * Delivered on the main thread and only while registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder<_B> event) {
        switch (event.getEventId()) {
            case 4189:
                // The type check skips events with id 4189 whose payload is not a _B.
                if (event.getData() instanceof _B) {
                    deleteRecord(event.getData());
                }
                break;
            default:
                break;
        }
    }

    final void showTipIfNeeded(boolean needBefore) {
        // With needBefore true and logged out, history and favorites get their tip; the purchases
        // tab gets nothing. Every other case dismisses the dialog and clears tipText.
        if (!PassportHelper.isLogin() && needBefore) {
            if (tabType == 2) {
                tipText = getString(R.string.book_rc_tips);
                showTip(tipText);
            } else if (tabType == 3) {
                tipText = getString(R.string.book_favor_tips);
                showTip(tipText);
            }
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again reloads the first page of the current tab; hiding only closes
            // the dialog.
            requestRecords(false, "get", "");
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * 显示提示条
     */
    public void showTip(String tip) {
        // The text is set only when the activity is alive, the tip is non-empty, the user is
        // logged out and the edit button is visible.
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        if(StringUtils.isEmpty(tip)) {
            return;
        }

        if (PassportHelper.isLogin() || mEditBtn.getVisibility() == View.GONE) {
            return;
        }
        // Posted to the view's message queue, so the text is set on the UI thread after work
        // already pending there.
        mLoginBtn.post(new Runnable() {
            @Override
            public void run() {
                mLoginBtn.setText(tip);
            }
        });

    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Clearing tipText here means every path that hides the login button also forgets the tip.
        tipText = "";
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissLoadingDialog();
        // Uses the same hashCode key as setupLayout, so this fragment's listener is the one
        // removed.
        PassportManager.getInstance().removeLoginListener("" + hashCode());
    }

    @Override
    public void loadMore() {
        // Items leave edit mode before the next page is requested, and the pull flag keeps pageNum
        // from being reset.
        if (needRefresh) {
            needRefresh = false;
            updateItemsEditState(false);
            requestRecords(true, "get", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.joyful_audio_mine_container;
    }

}
