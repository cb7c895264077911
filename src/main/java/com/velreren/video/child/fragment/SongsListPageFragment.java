/*
 * Lists available songs in a grid, fed by a SongListPresenter that is created and queried in
 * onActivityCreated. The presenter's results arrive through onListLoaded and refreshEmptyState,
 * which do not touch views; they pass the work to SongsListHandler as messages 10 and 11. The
 * refresh button asks the presenter again when the network is up, and the solo button opens
 * karaoke with no model. onDestroyView clears every pending handler message so none is handled
 * after the views are gone.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.SongListAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.mvp.sing.SongListPresenter;
import com.velreren.video.child.mvp.sing.SongListPresenterApi;
import com.velreren.video.child.mvp.sing.SongListResult;
import com.velreren.video.child.mvp.sing.SongListView;
import com.velreren.video.child.navigation.KaraokeNavigator;
import logging.Logger;
import com.velreren.video.child.viewholder.SpacesItemDecoration;

import java.util.ArrayList;

public class SongsListPageFragment extends BaseFragment implements View.OnClickListener, SongListView{
    private final static String TAG = "SongsListPageFragment";
    SongListAdapter songListAdapter;
    private SongListPresenterApi mPresent;
    private RecyclerView mSoloRecyclerView;
    View loadingView;
    View emptyView;
    /**
     * The handler is built with this fragment at construction, so it exists before any presenter
     * callback can send to it.
     */
    private final Handler uiHandler = new SongsListHandler(this);



    @Override
    public void onDataReceived(Object data) {
        onDataChanged((SongListResult) data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated--onActivityCreated");
        // This callback follows onViewCreated, so the grid and adapter exist before the first
        // request is made. Each activity creation builds a new presenter and sends a new request.
        mPresent= new SongListPresenter(this);
        mPresent.requestData();
        Logger.debug(TAG, "onActivityCreated--onActivityCreated , mPresent=" + mPresent);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG,"setUserVisibleHint isVisibleToUser="+isVisibleToUser);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater _inflater = LayoutInflater.from(getActivity());
        View fragmentView = _inflater.inflate(R.layout.fragment_song_list_layout, container, false);
        return fragmentView;
    }


    @Override
    public void onResume() {

        Logger.debug(TAG, "onResume  ");
        super.onResume();

    }

    private void bindViews(View fragmentView) {
        mSoloRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.sing_solo_recyclerView);
        emptyView = fragmentView.findViewById(R.id.sing_songlist_empty);
        loadingView = fragmentView.findViewById(R.id.sing_songlist_loading);
        fragmentView.findViewById(R.id.refersh_img).setOnClickListener(this);
        fragmentView.findViewById(R.id.sing_solo_img).setOnClickListener(this);
    }

    private void initRecyclerView() {

        mSoloRecyclerView.setHasFixedSize(true);
        // The column count is 2 when AppConfig.useTwoColumnGrid is set and 3 otherwise, matching
        // the sing page grid.
        int count = AppConfig.useTwoColumnGrid?2:3;
        GridLayoutManager singPageManager = new GridLayoutManager(getActivity().getBaseContext(), count, GridLayoutManager.VERTICAL, false);
        mSoloRecyclerView.setLayoutManager(singPageManager);

        // A null item animator turns off change animations, so data refreshes redraw without
        // fades.
        mSoloRecyclerView.setItemAnimator(null);

        mSoloRecyclerView.addItemDecoration(new SpacesItemDecoration(getActivity().getApplicationContext()));
        songListAdapter = new SongListAdapter();
        mSoloRecyclerView.setAdapter(songListAdapter);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initRecyclerView();

    }


    /**
     * Click callback event handler.
     */
    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.sing_solo_img:
                // The cast on null picks the KaraokeModel overload of openKaraoke.
                KaraokeNavigator.openKaraoke(getContext(), (KaraokeModel) null);
                break;
            case R.id.refersh_img:
                if (isNetworkUnavailable()) {
                    showNoNetworkTip();
                } else {
                    // mPresent stays null until onActivityCreated, so a tap that comes earlier
                    // does nothing.
                    if (mPresent != null) {
                        mPresent.requestData();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onListLoaded(ArrayList list, boolean append) {
        // A null or empty list sends message 11 instead. For example, 3 items with append false
        // become obtainMessage(10, 0, 0, list).
        if (list != null && list.size() >= 1) {
            // message 10 carries the list, arg1 is the append flag
            uiHandler.sendMessage(uiHandler.obtainMessage(10, append ? 1 : 0, 0, list));
        } else {
            refreshEmptyState();
        }

    }

    @Override
    public void refreshEmptyState() {
        uiHandler.sendEmptyMessage(11);
    }

    public void onDataChanged(SongListResult data) {
    }


    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause ");
        super.onPause();

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending message and runnable for this handler.
        uiHandler.removeCallbacksAndMessages(null);
    }


}
