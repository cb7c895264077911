/*
 * Shows a user's book lists in one fragment: history, favorites, purchases and records, selected
 * by pageType 3, 4, 2 and 5. It runs either as a tab area inside a home screen (isHome) or on its
 * own. onCreate reads the arguments, builds the adapter, registers book-event and login listeners
 * and sends page pingbacks. onViewCreated lays out the grid, empty view and tab bar, then checks
 * the tab for pageType; onCheckedChanged sets pageType and calls resetData, which asks
 * BookEventPoster for that list. Event-bus messages arrive only between onStart and onStop, and
 * onDestroy removes every listener the fragment registered.
 */
package com.velreren.video.child.book.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.velreren.video.child.PingbackSource;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.R;
import com.velreren.video.child.book.data.BookEventPoster;
import com.velreren.video.child.book.data.BookEventPoster.BookEventListener;
import com.velreren.video.child.book.listener.RecyclerViewScrollListener;
import com.velreren.video.child.book.utils.BookUtils;
import com.velreren.video.child.book.view.custom_view.EmptyView;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.passport.PassportManager;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.LoadingDialog;
import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.Logger;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class BookMyFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so every instance shares one value; it is given to the adapter and page pingback in
     * onCreate and copied into PingbackSource.rpage on each onResume.
     */
    protected static String pingbackPage = "";
    /**
     * Created in onCreate only when arguments exist, and released and set to null in onDestroy.
     */
    BaseNewRecyclerAdapter<_B> adapter;
    List<_B> dataList;
    /**
     * 2 = purchases, 3 = history, 4 = favorites, 5 = records, as mapped by getTipId,
     * checkCurrentTab and onCheckedChanged; it changes whenever another tab is checked.
     */
    int pageType;
    /**
     * Flipped by the edit button; updateEditButtons also forces it when the host switches tabs.
     */
    private boolean editMode;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.btn_edit)
    ImageView mEditBtn;
    @BindView(R.id.btn_login)
    TextView mLoginBtn;
    @BindView(R.id.btn_delete)
    TextView mDeleteBtn;
    @BindView(R.id.tab_group)
    RadioGroup mTabGroup;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.top_bar)
    RelativeLayout mTopBar;
    /**
     * Order matters: checkCurrentTab uses index 0 for history, 1 for favorites, 2 for purchases
     * and 3 for records.
     */
    @BindViews({R.id.tab_history, R.id.tab_favorite, R.id.tab_buy, R.id.tab_record})
    List<RadioButton> mTabButtons;
    /**
     * A null value means no dialog is open; dismissLoading dismisses it and sets it back to null.
     */
    LoadingDialog loadingDialog;
    private String pingbackPageKey = "book_home";
    /**
     * Recomputed from pageType and isHome by updatePingbackBlock in onCreate and again in every
     * onResume.
     */
    public String pingbackBlock = "book_mine";
    /**
     * Read from the boolean argument "BookMyFragment"; it decides whether the top bar, login tips
     * and navigation pingbacks appear.
     */
    boolean isHome = false;
    /**
     * Remembers the item whose click event was last forwarded to BookEventPoster.
     */
    _B clickedItem;

    final void setEmptyVisible(boolean show) {
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads pageType, so callers must set the new page first. It only acts on the home screen, or
     * on the purchases and records pages when standalone. The login prompt is hidden only when the
     * user is logged out and isCache is true, which onCheckedChanged passes for purchases and
     * records. Example: home screen, history tab, logged out gives isCache false, so the tip color
     * is set and setLoginState(true) is called.
     */
    private void updateEmptyState(boolean isLogin, boolean isCache) {
        if (mEmptyView == null) {
            return;
        }

        if ((pageType != 4 && pageType != 3) || isHome) {
            if (!isLogin && isCache) {
                mEmptyView.setLoginState(false);
            } else {
                mEmptyView.setTipColor(R.color.book_empty_tip_color);
                mEmptyView.setLoginState(true);
            }
        }
    }

    /**
     * Registered with BookEventPoster under toString() in onCreate; onDestroy removes it with the
     * same key.
     */
    private BookEventListener bookEventListener = new BookMyEventListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments nothing below runs, so the adapter, listeners and pingbacks are never
        // set up.
        if (arguments == null) {
            return;
        }
        this.pageType = arguments.getInt("pagetype");
        isHome = arguments.getBoolean("BookMyFragment", false);

        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1105, pingbackPage);

        BookEventPoster.getInstance().addListener(toString(), bookEventListener);

        // The key is this instance's hash code as text; onDestroy removes the listener with the
        // same key.
        PassportManager.getInstance().addLoginListener("" + this.hashCode(), new BookMyLoginListener(this));
        Map<String, String> map = new HashMap<>();
        map.put("s2", PingbackSource.rpage);
        map.put("s3", PingbackSource.block);
        ClickPingback.sendPage(pingbackPage, map);

        // Example: a standalone favorites page (pageType 4) gets "dhw_col", history gets
        // "dhw_rec", and any home-screen instance gets "book_home".
        pingbackPageKey = isHome ? "book_home" : pageType == 3 ? "dhw_rec" : "dhw_col";
        setRpage(pingbackPageKey);

        // pingbackBlock has to be computed before the block-show pingback on the next line uses
        // it.
        updatePingbackBlock(pageType);

        PingbackSender.sendBlockShow(getPingbackInfo(), pingbackBlock);
        adapter.setPingbackInfo(getPingbackInfo());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        // Uses the fixed block "book_mine", not the pingbackBlock computed for the page.
        PingbackSender.sendBlockShow(getPingbackInfo(), "book_mine");
    }

    /**
     * Returns the empty-list tip for pageType; any value outside 2 to 5 returns 0.
     */
    private int getTipId() {
        int tipId = 0;

        switch (this.pageType) {
            case 5:
                tipId = R.string.book_record_empty;
                break;
            case 4:
                tipId = R.string.book_favorite_empty;
                break;
            case 3:
                tipId = R.string.book_history_empty;
                break;
            case 2:
                tipId = R.string.book_buy_empty;
                break;
        }
        return tipId;
    }

    private void initViews() {
        mTopBar.setVisibility(isHome ? View.VISIBLE : View.GONE);
        PingbackSender.sendBlockShow(getPingbackInfo(), "book_mine_navi");
        mRvContent.addOnScrollListener(new RecyclerViewScrollListener(new BookMyScrollCallback(this)));

        // Two rows laid out horizontally, using the wrapper below that catches layout index
        // errors.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);


        mRvContent.setLayoutManager(gridLayoutManager);

        mRvContent.setAdapter(adapter);

        int iconId = R.drawable.book_empty_default;
        // A standalone history or favorites page uses its own empty icon; all other cases keep the
        // default.
        if (!isHome && (pageType == 4 || pageType == 3)) {
            iconId = R.drawable.book_empty_history;
        }

        // On the home screen the login text id is 0; standalone pages get the login prompt text.
        mEmptyView
                .setup(getTipId(), iconId, isHome ? 0 : R.string.book_empty_login, new BookMyEmptyClick(this));
        mEmptyView.setMarginStyle(isHome ? 1 : 2);

        // The cast requires the tab group's parent to be a RelativeLayout, and the empty view's
        // and list's parents to be FrameLayouts below.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabGroup
                .getLayoutParams();

        // Sizes are fractions of screen width. Example: at 1920 px the tab group is 900 px wide
        // with a 300 px left margin, and the empty view's left margin is 480 px.
        lp.width = (int) (0.46875f * ScreenUtils.getInstance().getScreenWidth());
        lp.height = getResources().getDimensionPixelOffset(R.dimen.book_tab_group_height);
        lp.leftMargin = (int) (0.15625f * ScreenUtils.getInstance().getScreenWidth());
        mTabGroup.setLayoutParams(lp);

        FrameLayout.LayoutParams lpFl = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
        lpFl.leftMargin = (int) (0.25f * ScreenUtils.getInstance().getScreenWidth());
        mEmptyView.setLayoutParams(lpFl);

        // Logged in: the edit button replaces the login button and any loading dialog is closed.
        if (PassportHelper.isLogin()) {
            mEditBtn.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.GONE);
            dismissLoading();
        } else {
            mEditBtn.setVisibility(View.GONE);
            mLoginBtn.setVisibility(View.VISIBLE);
        }

        // The listener is attached before checkCurrentTab, so checking the starting tab calls
        // onCheckedChanged and loads the first list.
        mTabGroup.setOnCheckedChangeListener(this);

        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) mRvContent.getLayoutParams();
        lps.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.book_content_bottom_margin);
        mRvContent.setLayoutParams(lps);
        checkCurrentTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pingbackBlock is refreshed here because tab switches may have changed pageType since
        // onCreate.
        updatePingbackBlock(pageType);
        PingbackSource.rpage = pingbackPage;
    }

    /**
     * Any pageType other than 2 to 5 checks no tab, so no first load is triggered this way.
     */
    private void checkCurrentTab() {
        switch (this.pageType) {
            case 5:
                mTabButtons.get(3).setChecked(true);
                break;
            case 4:
                mTabButtons.get(1).setChecked(true);
                break;
            case 3:
                mTabButtons.get(0).setChecked(true);
                break;
            case 2:
                mTabButtons.get(2).setChecked(true);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_fragment_my;
    }

    private void updatePingbackBlock(int pageType) {
        pingbackBlock = BookUtils.getPingbackBlock(pageType, isHome);
    }

    /**
     * Shows the loading view and requests the current pageType's list with no event. It then
     * clears dataList, so setShowDelete has nothing to mark until new data arrives.
     */
    final void resetData() {
        showLoadingView(true);
        BookEventPoster.getInstance().requestData(null, this.pageType, false);
        dataList = null;
    }

    /**
     * The subscription is sticky, so registering in onStart delivers the latest EventBuilder
     * again. Only event 4143 and onDestroy remove that sticky event.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder<_B> eventBuilder) {
        Logger.d("book", "handleEventMessage", "eventID:", eventBuilder.getEventId());
        // An item click stores the item, then forwards its click_event together with the current
        // pageType.
        if (eventBuilder.getEventId() == R.id.book_item_click) {
            clickedItem = eventBuilder.getData();
            BookEventPoster.getInstance().requestByEvent(eventBuilder.getData().click_event, pageType, 14);
        } else if (eventBuilder.getEventId() == 4129 || eventBuilder.getEventId() == 4130
                || eventBuilder.getEventId() == 4125 ||
                eventBuilder.getEventId() == 4150 || eventBuilder.getEventId() == 4131) {
            resetData();
        } else if (eventBuilder.getEventId() == 4143) {
            resetData();
            // Removing the sticky event stops the same message from reloading the list again on
            // the next onStart.
            EventBusUtils.removeStickyEvent(EventBuilder.class);
        }
    }

    /**
     * Only the history page reloads, and only after the delay given to requestDataDelayed.
     */
    public void refreshFromEvent() {
        if (pageType == 3) {
            BookEventPoster.getInstance().requestDataDelayed((EVENT) null, 3, 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to while the fragment
        // is started.
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the sticky EventBuilder stops a later subscriber from receiving this fragment's
        // last message.
        EventBusUtils.removeStickyEvent(EventBuilder.class);
        PassportManager.getInstance().removeLoginListener("" + this.hashCode());
        Logger.d("EventBusUtils");

        if (adapter != null) {
            // The adapter is released before it is dropped, so nothing can refresh it after this
            // point.
            adapter.release();
        }
        adapter = null;
        BookEventPoster.getInstance().removeListener(toString());
        dismissLoading();
    }

    @OnClick({R.id.btn_edit, R.id.btn_login, R.id.btn_delete})
    public void onClick(View view) {
        final int id = view.getId();

        // Each button first sends its own click pingback; then login opens the login flow, edit
        // toggles edit mode, and delete asks for confirmation.
        if (id == R.id.btn_login) {
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackInfo(), "book_mine_login"));
            LockManager.startLogin(getContext(), getPingbackInfo());

        } else if (id == R.id.btn_edit) {
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackInfo(), "book_mine_delete"));
            setEditMode(!editMode);

        } else if (id == R.id.btn_delete) {
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackInfo(), "book_mine_empty"));
            showClearDialog();
        }
    }

    /**
     * Both dialog buttons get listener objects that hold this fragment.
     */
    private void showClearDialog() {
        new CartoonCommonDialog.Builder(getContext())
                .setMessage(getString(R.string.book_clear_dialog_msg))
                .setDialogStyle(CartoonCommonDialog.DialogStyle.no_pic_style)
                .setPositiveButton(getString(R.string.book_clear_dialog_positive),
                        new ClearDialogPositiveListener(this))
                .setNegativeButton(getString(R.string.book_clear_dialog_negative),
                        new ClearDialogNegativeListener(this))
                .create().show();
    }

    /**
     * Sets the flag, marks every loaded item and swaps the edit icon. On the favorites page
     * (pageType 4) it returns after the pingback, so the delete-button animation and login button
     * are left as they are.
     */
    private void setEditMode(boolean show) {
        editMode = show;
        setShowDelete(show);
        mEditBtn.setBackgroundResource(editMode ? R.drawable.book_edit_btn_done : R.drawable.book_edit_btn);
        if (pageType == 4) {
            ClickPingback.sendClick("book_favorite", "", "book_favorite_delete");
            return;
        } else {
            ClickPingback.sendClick("book_history", "", "book_history_delete");
        }
        // The animator starts before the visibility change; dismissLoading also empties tipText.
        if (editMode) {
            Animator animator = AnimatorInflater
                    .loadAnimator(AppContext.getContext(), R.animator.book_delete_btn_show);
            animator.setTarget(mDeleteBtn);
            animator.start();

            mDeleteBtn.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.GONE);
            dismissLoading();
        } else {
            Animator animator = AnimatorInflater
                    .loadAnimator(AppContext.getContext(), R.animator.book_delete_btn_hide);
            animator.setTarget(mDeleteBtn);
            animator.start();
            mDeleteBtn.setVisibility(View.GONE);
            // Leaving edit mode shows the login button again when the user is logged out on the
            // history or favorites page.
            if (shouldShowLogin()) {
                mLoginBtn.setVisibility(View.VISIBLE);
                if (pageType == 3) {
                    tipText = getString(R.string.book_history_login_tip);
                    showLoginTip(tipText);
                } else if (pageType == 4) {
                    tipText = getString(R.string.book_favorite_login_tip);
                    showLoginTip(tipText);
                }
            }
        }
    }

    /**
     * The tip appears only when the text is non-empty, the activity is still running, the fragment
     * is on the home screen and the user is logged out. The task is posted to the login button's
     * queue, not run at once.
     */
    public void showLoginTip(String text) {
        if (ActivityUtils.isFinishing(getActivity()) || StringUtils.isEmpty(text)) {
            return;
        }
        if (!isHome) {
            return;
        }
        if (PassportHelper.isLogin()) {
            return;
        }
        mLoginBtn.post(new BookMyLoginTipTask(this, text));
    }

    /**
     * Set when the history or favorites tab is checked; dismissLoading resets it to an empty
     * string.
     */
    String tipText;

    /**
     * Does nothing on a null or empty list; otherwise every item gets the same flag before the
     * adapter redraws.
     */
    public void setShowDelete(boolean showDelete) {
        if (StringUtils.isEmptyList(dataList)) {
            return;
        }
        for (_B item : dataList) {
            item.isShowDelete = showDelete;
        }
        adapter.refresh();
    }

    /**
     * True only for a logged-out user on the history (3) or favorites (4) page.
     */
    private boolean shouldShowLogin() {
        if (PassportHelper.isLogin()) {
            return false;
        }
        if (this.pageType == 2) {
            return false;
        }
        if (this.pageType == 5) {
            return false;
        }
        if (this.pageType == 3) {
            return true;
        }
        if (this.pageType == 4) {
            return true;
        }
        return false;
    }

    /**
     * A button host, when present, handles the change and nothing else runs. Otherwise
     * shouldShowLogin already implies logged out, so the login button shows exactly when it is
     * true. Types 2 and 3 switch edit mode on; other types switch it off.
     */
    public void updateButtons(int type) {
        if (getButtonHost() != null) {
            getButtonHost().updateButtons(type);
            return;
        }
        boolean isLogin = PassportHelper.isLogin();
        boolean shouldShowLogin = shouldShowLogin();
        if (shouldShowLogin) {
            mLoginBtn.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        } else {
            mLoginBtn.setVisibility(View.GONE);
        }
        if (isLogin) {
            dismissLoading();
        }

        if (type != 2 && type != 3) {
            updateEditButtons(false);
        } else {
            updateEditButtons(true);
        }

    }

    /**
     * Entering edit mode hides the edit button, leaving it shows the button; a visible delete
     * button is hidden either way.
     */
    public void updateEditButtons(boolean show) {
        editMode = show;

        mEditBtn.setBackgroundResource(editMode ? R.drawable.book_edit_btn_done : R.drawable.book_edit_btn);
        mEditBtn.setVisibility(editMode ? View.GONE : View.VISIBLE);

        if (mDeleteBtn.getVisibility() == View.VISIBLE) {
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // With no network the empty view is reset and shown, and pageType stays unchanged, so no
        // reload happens.
        if (NetworkUtils.isNetworkOff()) {
            mRvContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetToDefault();
            return;
        }

        String pingbackTail = "";
        boolean isLogin = PassportHelper.isLogin();
        // On the home screen updateButtons runs before tipText is set, because its dismissLoading
        // call would otherwise empty tipText.
        if (i == R.id.tab_history) {
            if (isHome) {
                updateButtons(1);
            }
            tipText = getString(R.string.book_history_login_tip);
            // pageType is updated before updateEmptyState, which reads it.
            this.pageType = 3;
            pingbackTail = "_history";
            updateEmptyState(isLogin, false);
        } else if (i == R.id.tab_favorite) {
            if (isHome) {
                updateButtons(1);
            }
            tipText = getString(R.string.book_favorite_login_tip);
            this.pageType = 4;
            pingbackTail = "_favorite";
            updateEmptyState(isLogin, false);
        } else if (i == R.id.tab_buy) {
            updateButtons(2);
            // The purchases and records tabs never show the login button; dismissLoading here also
            // clears tipText.
            dismissLoading();
            this.pageType = 2;
            pingbackTail = "_buy";
            mLoginBtn.setVisibility(View.GONE);
            updateEmptyState(isLogin, true);
        } else if (i == R.id.tab_record) {
            updateButtons(2);
            dismissLoading();
            this.pageType = 5;
            pingbackTail = "_record";
            mLoginBtn.setVisibility(View.GONE);
            updateEmptyState(isLogin, true);
        }
        // The empty view is hidden and given the new page's tip before reloading, so the old
        // page's message does not remain.
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setTip(getTipId());
        dataList = null;
        resetData();
        // Example: checking favorites on the home screen sends the block click
        // "book_mine_navi_favorite".
        if (isHome) {
            PingbackSender
                    .sendClick(PingbackSender.buildBlockClick(getPingbackInfo(), "book_mine_navi",
                            "book_mine_navi" + pingbackTail));
        }
    }

    /**
     * Safe to call repeatedly: the dialog is dismissed at most once, and tipText is always
     * emptied.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        tipText = "";
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissLoading();
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }


    /**
     * Inner class, so each instance is tied to the fragment that created it.
     */
    public class CustomGridLayoutManager extends GridLayoutManager {
        public CustomGridLayoutManager(Context context, int spanCount, int orientation,
                boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        // Swallows the index crash RecyclerView can throw while laying out changed data
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Only IndexOutOfBoundsException is caught and printed; any other exception still
            // propagates out of layout.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
