/*
 * Shows either recommendations (pageType 3) or favorites (pageType 4) in a horizontal list; the
 * "pagetype" argument chooses which. onCreate reads the type and creates the presenter.
 * onViewCreated builds the views and starts the first load. The presenter reports back through
 * showFavorData, onStatusChanged, resetList and hideLoading. The edit button switches the adapter,
 * header and tip view between normal and edit mode. The tip view's clear action asks for every
 * record to be deleted. onPause marks the page stale, so the next onResume reloads it. Back
 * finishes the whole activity.
 */
package com.velreren.video.child.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.ChildBaseAdapter;
import app.globals.AppContext;
import com.velreren.video.child.listener.RecyclerViewScrollListener;
import com.velreren.video.child.mvp.favor.FavorPagePresentImpl;
import com.velreren.video.child.mvp.favor.FavorPageView;
import com.velreren.video.child.mvp.favor.FavorView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.PingbackUtils;
import app.util6.ScreenUtils;
import app.dialog4.LoadingDialogManager;

import org.teldetix.video.cartoon.lock.FenbeMexManager;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.Logger;

public class HomeFavorAndRCFragment extends BaseFragment implements View.OnClickListener, FavorView {
    /**
     * The same presenter is handed to the adapter, so both the fragment and the list items work
     * through it.
     */
    FavorPageView presenter;
    private TextView titleView;
    @NonNull
    private TextView subtitleView;
    private RecyclerView favorRecycler;
    private ImageView filterButton;  //筛选或者分类按钮
    private View editToggle;  //编辑、完成
    private View tipView;  //提示 标签  常规
    private ChildBaseAdapter favorAdapter;
    private boolean isEditMode = false;
    @NonNull
    private View loginView;
    private View emptyView;
    private View headerBackground;

    /**
     * Starts out false, so the first onResume does not reload (onViewCreated does the first load).
     * Every later resume after a pause reloads once.
     */
    private boolean needRefresh;
    /**
     * Only 3 and 4 are checked. Any other value, including 0 when the argument is missing, sends
     * no page pingback.
     */
    int pageType;// 收藏还是 推荐


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("HomeFavorAndRCFragment", " onCreate");

        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getInt("pagetype");
        }
        // Runs before any view exists. Only the loading dialog and pingbacks happen here; data is
        // requested from onViewCreated.
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("HomeFavorAndRCFragment", " onResume");
        refreshLoginState();
        if (needRefresh) {
            if (presenter != null) {
                presenter.loadData();
            }
            needRefresh = false;
        }
    }

    private void initPresenter() {
        LoadingDialogManager.getInstance().show(getActivity());

        presenter = new FavorPagePresentImpl(getActivity());

        // The mode is set before the view is bound, so the presenter knows which list to load
        // before it can call back.
        presenter.setMode(pageType);
        presenter.bindView(this);

        if (pageType == 3) {
            PingbackUtils.currentRpage = "rpage_dhw_rec";
            sendPagePingback(22, null, "rpage_dhw_rec");
        } else if (pageType == 4) {
            PingbackUtils.currentRpage = "rpage_dhw_col";
            sendPagePingback(22, null, "rpage_dhw_col");
        }
        setPageName(pageType == 3 ? "dhw_rec" : "dhw_col");


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.page_collect_list, null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Loading starts only after initViews, because showFavorData writes to the views created
        // there.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    private void initViews(View view) {
        favorRecycler = (RecyclerView) view.findViewById(R.id.collect_recyclerview);
        ViewGroup.LayoutParams layoutParams = favorRecycler.getLayoutParams();
        // Two rows tall (row height shifted left by one bit, so 300 px becomes 600 px) plus
        // heightOffset.
        layoutParams.height = (ScreenUtils.getInstance().getRowHeight() << 1) + heightOffset;
        favorRecycler.setLayoutParams(layoutParams);

        filterButton = (ImageView) view.findViewById(R.id.favor_filter_icon);
        editToggle = view.findViewById(R.id.favor_list_edit_icon);
        tipView = view.findViewById(R.id.favor_list_state_icon);
        headerBackground = view.findViewById(R.id.header_panel);
        titleView = (TextView) view.findViewById(R.id.favor_title_head);

        emptyView = view.findViewById(R.id.favor_voice);
        filterButton.setOnClickListener(this);

        editToggle.setOnClickListener(this);

        tipView.setOnClickListener(this);//清空列表

        favorRecycler.addOnScrollListener(new RecyclerViewScrollListener(
                new RecyclerViewScrollListener.OnScrollListener() {
                    @Override
                    public void onScrolling(RecyclerView recyclerView) {
                    }

                    @Override
                    public void onScrollStop(RecyclerView recyclerView) {
                        // When scrolling stops, the list scrolls horizontally so that its first
                        // visible child lines up with the list's left edge.
                        recyclerView.smoothScrollBy(
                                recyclerView.getChildAt(0).getLeft()
                                , 0
                        );
                    }
                }
        ));
        favorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        favorAdapter = new ChildBaseAdapter(getActivity());
        favorAdapter.setPresenter(presenter);
        favorRecycler.setAdapter(favorAdapter);


        loginView = view.findViewById(R.id.loginTip);
        subtitleView = (TextView) view.findViewById(R.id.sub_title_header);

        loginView.setOnClickListener(this);

        // Header background and texts depend on pageType, so this must run after those views have
        // been looked up.
        updateTexts();//更新文字
    }

    private void updateTexts() {
        if (pageType == 4) {
            headerBackground.setBackgroundResource(R.drawable.img_collect_top_left);
            titleView.setText(getString(R.string.favor));
            subtitleView.setText(getString(R.string.left_header_sub_title));

        } else {
            headerBackground.setBackgroundResource(R.drawable.img_recommend_top_left);
            titleView.setText(getString(R.string.recommend));

            subtitleView.setText(getString(R.string.right_header_sub_title));

        }
    }

    @Override
    public void showFavorData(SimpleArrayMap simpleArrayMap, int type, boolean isLoadMore) {
        Logger.print("HomeFavorAndRCFragment",
                "fillDataToAdapter", "isLoadMore,", isLoadMore, " type=", type, " simpleArrayMap=",
                simpleArrayMap == null ? "null" : simpleArrayMap.size(), " pageType=", pageType);
        // With data present, a first load on the recommend page still shows the empty view (style
        // 1, no_recommend text) next to the list. Favorites and load-more results hide it instead.
        if (simpleArrayMap != null && simpleArrayMap.size() >= 1) {
            if (pageType == 3 && !isLoadMore) {
                showEmptyView(AppContext.getContext().getString(R.string.no_recommend), 1, R.id.favor_voice);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                hideEmptyView();
                emptyView.setVisibility(View.GONE);
            }
            favorAdapter.setData(simpleArrayMap, false);//填充内容
            favorRecycler.setVisibility(View.VISIBLE);
        } else {
            // Null or empty data shows the page's own empty message with style 2. Only the
            // favorites list is hidden; the recommend list keeps its visibility.
            showEmptyView(AppContext.getContext().getString(pageType == 4 ? R.string.no_favor : R.string.no_recommend), 2, R.id.favor_voice);
            if (pageType == 4) {
                favorRecycler.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatusChanged(Object data) {
        // A Boolean shows or hides the edit button, and the Integer 1 shows the loading dialog.
        // Any other value is ignored.
        if (data != null && data instanceof Boolean) {
            boolean hasData = (Boolean) data;
            editToggle.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
        if (data != null && data instanceof Integer) {
            int statues = (Integer) data;
            if (statues == 1) {
                LoadingDialogManager.getInstance().show(getActivity());
            }
        }
    }


    @Override
    public void resetList(boolean deleteOk) {
        Logger.debug("HomeFavorAndRCFragment", "resetView ," + favorAdapter.getItemCount());

        // A successful delete hides the edit button, because no records are left to edit.
        if (deleteOk) {
            editToggle.setVisibility(View.GONE);//编辑按钮
        }
        // After a delete, edit mode is left. A successful delete clears the adapter and redraws the
        // list through the empty-data path of showFavorData.
        setEditMode(false);
        if (deleteOk) {
            favorAdapter.setData(new SimpleArrayMap(), false);
            showFavorData(new SimpleArrayMap(), pageType, false);
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.favor_list_edit_icon:
                // Each tap flips between edit and normal mode.
                setEditMode(!isEditMode);
                break;

            case R.id.favor_filter_icon:
                handleBackClick(v);
                break;
            case R.id.favor_list_state_icon://点击清空
                showClearDialog();
                break;

            case R.id.loginTip:
                PingbackHelper.sendClickPingback(PingbackHelper.buildClickPingback(getPingbackParams(), "dhw_login"));
                // After the login check, the presenter is told via markLoaded.
                FenbeMexManager.checkAndLogin(getContext(), getPingbackParams());
                if (presenter != null) {
                    presenter.markLoaded();
                }
                break;
            default:
                break;
        }
    }

    //更新提示标签和按钮背景、adapter，开启/关闭动画
    private void setEditMode(boolean mode) {
        // The adapter mode is set first, and refresh runs only after the header has been updated,
        // so the list redraws in the new mode.
        isEditMode = mode;

        favorAdapter.setEditMode(isEditMode);//进入/退出编辑模式

        editToggle.setBackgroundResource(isEditMode ? R.drawable.favor_list_commit_selecter : R.drawable.favor_list_edit_selecter);

        // Only when logged out are the login tip and subtitle hidden during edit mode. When logged
        // in, they keep what refreshLoginState set.
        if (!PassportUtils.isLogin()) {
            loginView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            subtitleView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }

        favorAdapter.refresh();

        // The favorites page always hides the tip. On the recommend page the tip's alpha is set
        // and an animator runs on it; entering edit mode makes it visible, and leaving edit mode
        // hides it.
        if (pageType == 4) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setAlpha(isEditMode ? 0 : 1);
            if (isEditMode) {
                Animator animator = AnimatorInflater.loadAnimator(AppContext.getContext(), R.animator.stop_tips_show);
                animator.setTarget(tipView);
                animator.start();
                tipView.setVisibility(View.VISIBLE);
            } else {
                Animator animator = AnimatorInflater.loadAnimator(AppContext.getContext(), R.animator.favor_items_show);
                animator.setTarget(tipView);
                animator.start();
                tipView.setVisibility(View.GONE);
            }
        }


    }

    //删除收藏记录
    private void showClearDialog() {

        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(getActivity())
                .setMessage(getActivity().getString(R.string.clear_favor))
                .setStyle(CartoonCommonDialog.DialogStyle.no_pic_style)
                .setPositiveButton(getActivity().getString(R.string.clear),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // DELETE_ALL with a null record asks the presenter to remove every
                                // entry. The cancel listener below does nothing.
                                presenter.deleteRecord(FillDataConstants.DELETE_ALL, null);
                            }
                        })
                .setNegativeButton(getActivity().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                .build();
        dialog.show();
    }


    /**
     * The login tip and the subtitle both show when logged out and both hide when logged in.
     */
    private boolean refreshLoginState() {
        boolean isLogged = PassportUtils.isLogin();
        loginView.setVisibility(isLogged ? View.GONE : View.VISIBLE);
        subtitleView.setVisibility(!isLogged ? View.VISIBLE : View.GONE);
        return isLogged;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Makes the next onResume reload the data, since it may have changed while the page was
        // away.
        needRefresh = true;//回来需要刷新

    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is paused from onStop rather than onPause.
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public boolean consumeBack() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the hosting activity instead of popping a fragment, so back leaves this screen
        // entirely.
        if (getActivity() != null ) {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void refreshPage() {
        super.refreshPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is not set to null here. If the view is rebuilt, onViewCreated calls
        // loadData on this same presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
