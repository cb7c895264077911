/*
 * Displays the upload page as a sideways-scrolling grid of cards whose data comes from an upload
 * presenter. Android calls onCreateView, then onViewCreated, which binds the views and creates the
 * adapter. It then calls onActivityCreated, which shows a loading dialog, creates and attaches the
 * presenter and asks it for data, so the adapter already exists when results arrive. The presenter
 * answers through showData, which hands the result to the adapter, and hideLoading, which closes
 * the dialog. The record button only navigates back.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.CardAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.mvp.upload.UploadPresentImpl;
import com.velreren.video.child.mvp.upload.UploadPresenter;
import com.velreren.video.child.mvp.upload.UploadView;
import logging.Logger;
import app.dialog4.LoadingDialogManager;
import com.velreren.video.child.viewholder.HomeRlvDecoration;

public class UploadPageFragment extends BaseFragment implements View.OnClickListener, UploadView {
    private RecyclerView recyclerView;
    private CardAdapter adapter;
    private UploadPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPingback(22, null, "dhw_up");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoadingDialogManager.getInstance().show(getActivity());

        // The presenter keeps this fragment as its view and calls showData and hideLoading on it
        // when a response comes in.
        presenter = new UploadPresentImpl(getContext());
        presenter.attachView(this);
        loadData();
    }

    private void loadData() {
        presenter.requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_page, container, false);
    }

    @Override
    public void onResume() {
        Logger.log(UploadPageFragment.class.getSimpleName(), "onResume  ");
        super.onResume();
    }

    private void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        rootView.findViewById(R.id.btn_upload_record).setOnClickListener(this);

    }

    private void setupRecyclerView() {
        // The cast requires the RecyclerView's parent in fragment_page to be a LinearLayout; any
        // other parent makes it throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The height fits one card plus padding on both sides, because the shift doubles
        // cardPadding: padding 8 adds 16 to cardHeight, which is inherited from BaseFragment.
        layoutParams.height = cardHeight + (AppConfig.cardPadding << 1);
        recyclerView.setLayoutParams(layoutParams);

        // In a horizontal grid the two spans are rows, so ordinary items stack two per column and
        // the list scrolls sideways.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getBaseContext(), 2, LinearLayoutManager.HORIZONTAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 fills both rows and so takes a whole column; before the adapter
                // exists, every position counts as one row.
                if (adapter != null) {
                    if (adapter.getItemViewType(position) == 0) {
                        return 2;
                    }
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        // With no animator, each setData redraws the list without item animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new HomeRlvDecoration(getActivity().getApplicationContext()));
        adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupRecyclerView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload_record:
                goBack();
                break;
        }
    }

    @Override
    public void onPause() {
        Logger.log(UploadPageFragment.class.getSimpleName(), "onPause ");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showData(Object object, int cardPosition, boolean isLoadingMore) {
        // cardPosition and isLoadingMore are ignored, and the presenter passes null here on
        // failure, which the adapter receives unchanged.
        if (adapter != null)
            adapter.setData(object);
    }

    @Override
    public void showTopCard(Object object) {
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }
}
