/*
 * Shows a horizontally scrolling list fed by a FavorPagePresenter and lets the user toggle the
 * list's display style. The presenter is created and attached in onCreate, which also opens the
 * shared loading dialog. onViewCreated then wires the RecyclerView, adapter and scroll listener to
 * that same presenter and asks it to load. Results come back through the FavorPageView callbacks:
 * onDataLoaded hands data to the adapter, onStateChanged shows or hides the style switch or
 * reopens the loading dialog, and hideLoading closes it.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.FavorPageAdapter;
import com.velreren.video.child.listener.RecyclerViewScrollListener;
import com.velreren.video.child.mvp.favor.FavorPagePresenter;
import com.velreren.video.child.mvp.favor.FavorPageView;
import com.velreren.video.child.mvp.favor.FavorPagePresentImpl;
import com.velreren.video.child.skin.BaseFragment;
import logging.Logger;
import app.dialog4.LoadingDialogManager;
import com.velreren.video.child.viewholder.HomeRlvDecoration;

@Deprecated
public class HomeRCFragment extends BaseFragment implements View.OnClickListener, FavorPageView {
    private RecyclerView recyclerView;
    private FavorPagePresenter presenter;
    private FavorPageAdapter adapter;
    /**
     * Tracks which label the switch shows; true means the adapter is in its default style and the
     * next click switches it.
     */
    private boolean isExpanded = true;
    private ImageView backView;
    private TextView switchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("HomeVipFragment", " onCreate");
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs from onCreate, before any view exists, so the presenter is ready when initViews hands
     * it to the scroll listener and adapter; the loading dialog opened here stays up until
     * hideLoading dismisses it.
     */
    private void initPresenter() {
        Logger.log("HomeVipFragment", " init");
        presenter = new FavorPagePresentImpl(getContext());
        presenter.attachView(this);
        LoadingDialogManager.getInstance().show(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_home_rc, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Loading is requested only after initViews, so data delivered through onDataLoaded finds
        // the adapter already attached.
        presenter.loadData();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        backView = (ImageView) view.findViewById(R.id.iv_back);
        switchView = (TextView) view.findViewById(R.id.tv_category_switch);
        backView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(presenter));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new HomeRlvDecoration(getContext()));
        adapter = new FavorPageAdapter();
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(SimpleArrayMap data, int type, boolean isSourceByNet) {
        // A null result leaves the adapter's current contents untouched; the type argument is not
        // consulted.
        if (data != null) {
            adapter.setData(data, isSourceByNet);
        }
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void onSceneExit() {
        super.onSceneExit();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChanged(Object data) {
        // The payload's runtime type selects the action: a Boolean sets whether the style switch
        // is visible, an Integer equal to 1 reopens the loading dialog, and anything else,
        // including null, does nothing.
        if(data != null && (data instanceof Boolean)) {
            boolean isEditing = (boolean) data;
            switchView.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        }
        if (data != null && (data instanceof Integer)) {
            int state = (int) data;
            if (state == 1) {
                LoadingDialogManager.getInstance().show(getActivity());
            }
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // canGoBack always returns true here, so a back click always finishes the host
                // activity.
                if (canGoBack()) getActivity().finish();
                break;
            case R.id.tv_category_switch:
                // Each click flips the style: from the expanded state the adapter is switched and
                // the label becomes the list text, and the next click restores both; refresh then
                // redraws with the new style.
                if (isExpanded) {
                    adapter.setStyleSwitched(true);
                    switchView.setText(getString(R.string.msg_style_switch_list));
                    isExpanded = false;
                } else {
                    isExpanded = true;
                    adapter.setStyleSwitched(false);
                    switchView.setText(getString(R.string.msg_style_switch_grid));
                }
                adapter.refresh();
                break;
        }
    }
}
