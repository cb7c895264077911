/*
 * Shows the locally cached sung-song list in a grid and hosts a child SongsListPageFragment inside
 * singpage_songs_root_layout. onViewCreated binds the views and builds the adapter, then
 * loadLocalData reads cache list 2 and refreshes the grid and the empty tip. That reload runs
 * whenever the page becomes visible, when the back arrow is tapped and on each back press that
 * reaches this fragment. mEditMode is kept in step with the delete icon and the adapter's edit
 * mode, and updateEmptyState clears it when the list is empty. Opening the song list adds the
 * child fragment to the back stack; closing it removes the fragment, and updateLayoutVisibility
 * shows or hides the root layout and header together.
 */
package com.velreren.video.child.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.SingSongsAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.mvp.sing.SongListResult;
import com.velreren.video.child.mvp.sing.SongListView;
import logging.Logger;
import com.velreren.video.child.viewholder.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.controllerlayer.ControllerManager;

public class SingPageFragment extends BaseFragment implements View.OnClickListener, SongListView{
    private final static String TAG = "SingPageFragment";
    private SingSongsAdapter mSongAdapter;
    private RecyclerView mSongRecyclerView;
    FrameLayout mSongRootLayout;
    ImageView mSingImg;
    private ImageView mDeleteImg;
    private ImageView mBackImg;
    private RotateAnimation mRotateAnim;
    /*编辑模式*/
    private boolean mEditMode;
    private View mSongListHeadView;
    private View mSingNoDataTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated--onActivityCreated");

    }

    /**
     * Each time the page becomes visible the cache is read again. If this runs before
     * onViewCreated, mSongAdapter is still null, so only the cache read and the log happen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG,"setUserVisibleHint isVisibleToUser="+isVisibleToUser);
        if(isVisibleToUser)
            loadLocalData();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, because the fragment manager attaches
        // the returned view itself.
        LayoutInflater _inflater = LayoutInflater.from(getActivity());
        View fragmentView = _inflater.inflate(R.layout.fragment_song_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume  ");
        super.onResume();
    }

    private void bindViews(View fragmentView) {
        mSongRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.singpage_recyclerView);
        mSongRootLayout = (FrameLayout) fragmentView.findViewById(R.id.singpage_songs_root_layout);
        mSongListHeadView = fragmentView.findViewById(R.id.sing_songlist_head);
        mDeleteImg = (ImageView) fragmentView.findViewById(R.id.sing_delete);
        mSingImg = (ImageView)fragmentView.findViewById(R.id.sing_being_sing);
        mBackImg = (ImageView)fragmentView.findViewById(R.id.sing_backarrow_img);
        mSingNoDataTip = fragmentView.findViewById(R.id.sing_no_mysong_tip);
    }

    private void initViews() {
        mSongRecyclerView.setHasFixedSize(true);
        // The column count is 2 when AppConfig.useTwoColumnGrid is set and 3 otherwise.
        int count = AppConfig.useTwoColumnGrid?2:3;
        GridLayoutManager singPageManager = new GridLayoutManager(getActivity().getBaseContext(), count, GridLayoutManager.VERTICAL, false);
        mSongRecyclerView.setLayoutManager(singPageManager);
        //设置无动画效果
        mSongRecyclerView.setItemAnimator(null);

        mSongRecyclerView.addItemDecoration(new SpacesItemDecoration(getActivity().getApplicationContext()));
        mSongAdapter =new SingSongsAdapter(getActivity().getBaseContext(), this);
        mSongRecyclerView.setAdapter(mSongAdapter);
        mDeleteImg.setOnClickListener(this);
        mSingImg.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        // The init task is passed this fragment and is queued through mSingImg's post, so it runs
        // on a later UI-thread pass rather than inside initViews.
        scheduleLoadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because initViews dereferences every field it assigns.
        bindViews(view);
        initViews();
    }


    private void scheduleLoadData() {
        mSingImg.post(new SingPageInitTask(this));
    }

    /**
     * An empty adapter shows the no-data tip, hides the delete button with INVISIBLE (which keeps
     * its space) and drops edit mode. A non-empty adapter hides the tip with GONE and shows
     * delete. With no adapter yet, nothing changes.
     */
    private void updateEmptyState(){
        if(mSongAdapter!=null){
            if(mSongAdapter.getItemCount()==0){
                mSingNoDataTip.setVisibility(View.VISIBLE);
                mDeleteImg.setVisibility(View.INVISIBLE);
                mEditMode = false;
            }else{
                mSingNoDataTip.setVisibility(View.GONE);
                mDeleteImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Click callback event handler.
     *
     */
    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.favor_refresh:
                if (isNetworkUnavailable()) {
                    showNoNetworkTip();
                } else {
                    // This only prepares the animation: one full turn about the view's centre in
                    // 800 ms. The animation is created once and reused, and a fresh interpolator
                    // is assigned on every click.
                    if (mRotateAnim == null) {
                        mRotateAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        mRotateAnim.setDuration(800);
                    }
                    AccelerateDecelerateInterpolator di = new AccelerateDecelerateInterpolator();
                    mRotateAnim.setInterpolator(di);
                }
                break;
            case R.id.sing_delete:
                toggleDeleteMode();
                // The full refresh makes every item redraw in the new mode. When leaving edit
                // mode, resetDeleteMode has already notified once.
                mSongAdapter.notifyDataSetChanged();
                break;
            case R.id.sing_backarrow_img:
                // Closing the child list and then rereading cache list 2 rebuilds the grid after
                // the list goes away.
                switchToSongList(false);
                loadLocalData();
                break;
            case R.id.sing_being_sing:
                switchToSongList(true);
                break;
            default:
                break;
        }
    }

    /**
     * The flag, the icon (favor_delete_ok while editing, favor_delete otherwise) and the adapter's
     * edit mode are changed together. Leaving edit mode also runs resetDeleteMode, which repeats
     * the reset and notifies the adapter.
     */
    private void toggleDeleteMode(){
        if(mEditMode){
            mEditMode = false;
            mDeleteImg.setImageResource(R.drawable.favor_delete);
            mSongAdapter.setEditMode(false);
            exitDeleteMode();
        }else{
            mEditMode = true;
            mDeleteImg.setImageResource(R.drawable.favor_delete_ok);
            mSongAdapter.setEditMode(true);
        }
    }

    /**
     * The null checks let this run before bindViews or initViews have set the fields.
     */
    private void resetDeleteMode(){
        mEditMode = false;
        if(null != mDeleteImg){
            mDeleteImg.setImageResource(R.drawable.favor_delete);
        }
        if(null != mSongAdapter){
            mSongAdapter.setEditMode(false);
            mSongAdapter.notifyDataSetChanged();
        }
    }

    private void exitDeleteMode(){
        resetDeleteMode();
    }

    @Override
    public void onLoadEmpty() {
    }

    /**
     * 获取初始数据来源于本地
     */
    private void loadLocalData() {
        Logger.debug(TAG, "getDataFromLocal-- ");
        // The list from cache id 2 is handed to the adapter unchanged. An empty list gives an item
        // count of 0, so updateEmptyState then shows the tip and hides delete.
        List tempList = ControllerManager.getDataCacheController()
                .getCacheList(2);
        Logger.debug(TAG, "getDataFromLocal--  " + tempList.size());
        if (mSongAdapter != null) {
            mSongAdapter.setData(tempList);
            mSongAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause ");
        super.onPause();
    }

    @Override
    public void onListLoaded(ArrayList list, boolean append) {
        //do nothing ,
    }

    @Override
    public void refreshEmptyState() {
        updateEmptyState();
    }

    public void onDataChanged(SongListResult data) {
    }


    /**
     * The header and root layout are toggled first, then the child fragment is found by tag. The
     * local TAG must match the name onBackPressed pops.
     */
    public void switchToSongList(boolean isShow){
        updateLayoutVisibility(isShow);
        FragmentManager fragMgr = getActivity().getSupportFragmentManager();
        String TAG = "SongsListPageFragment";
        SongsListPageFragment fragment = (SongsListPageFragment) fragMgr.findFragmentByTag(TAG);
        FragmentTransaction trans = fragMgr.beginTransaction();
        if(isShow) {
            if (fragment == null) {
                fragment = new SongsListPageFragment();
            }
            // Removing and re-adding in one transaction leaves exactly one instance under the tag,
            // even if it was already added. The back-stack entry is named with the tag so that a
            // back press can pop it by name.
            trans.remove(fragment);
            trans.add(R.id.singpage_songs_root_layout, fragment, TAG);
            trans.addToBackStack(TAG);
            trans.commit();
        }else {
            // The hide path removes the fragment without touching the back stack.
            // commitAllowingStateLoss lets it run after state is saved, and any exception from the
            // commit is swallowed.
            if(null != fragment){
                trans.remove(fragment);
                try {
                    trans.commitAllowingStateLoss();
                } catch (Exception e) {
                    //Catch the exception
                }
            }
        }

    }

    /**
     * Returns whether the song-list entry was popped, so the caller knows if back was consumed. It
     * returns false when the fragment has no activity.
     */
    @Override
    public boolean onBackPressed() {
        boolean isExists = false;
        if(getActivity() == null) {
            Logger.error(TAG,"null == getActivity() &getContext="+getContext());
        }else {
            FragmentManager fragMgr = getActivity().getSupportFragmentManager();
            String TAG = "SongsListPageFragment";
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry is popped
            // along with everything above it.
            isExists = fragMgr.popBackStackImmediate(TAG, 1);
            Logger.debug("SingPageFragment","isExists=" + isExists);
            // If an entry was popped, the root layout and header are hidden. If nothing was
            // popped, they are shown.
            updateLayoutVisibility(isExists ?false:true);
            loadLocalData();
        }
        return isExists;
    }


    @Override
    public void onDataReceived(Object data) {
        // Data that is not a SongListResult throws ClassCastException here. onDataChanged has an
        // empty body.
        onDataChanged((SongListResult) data);
    }

    /**
     * Both views are shown or hidden together, and hiding uses GONE so they give up their space.
     */
    private void updateLayoutVisibility(boolean showSingLayout){
        mSongRootLayout.setVisibility(showSingLayout? View.VISIBLE:View.GONE);
        mSongListHeadView.setVisibility(!showSingLayout? View.GONE:View.VISIBLE);
    }
}
