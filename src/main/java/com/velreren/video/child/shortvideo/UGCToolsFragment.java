/*
 * Shows DanceModel items in a five-column vertical grid. bindData may run before or after the view
 * exists: whichever of it and onViewCreated runs second attaches the adapter to the RecyclerView.
 * The adapter is created once and reused for later data. refreshItem and refreshAll forward change
 * notifications and do nothing after onDestroy clears the adapter.
 */
package com.velreren.video.child.shortvideo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.shortvideo.model.DanceModel;

import java.util.ArrayList;
import java.util.List;

public class UGCToolsFragment extends BaseChildFragment {

    @BindView(R.id.content_recyleview)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ugc_tools;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false));
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    private BaseNewRecyclerAdapter<DanceModel> adapter;

    public void bindData(List<DanceModel> list, BabelStatics statics, Context context) {
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(context, 1115, "dhw_sv_camera");
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(adapter);
            }
        }
        adapter.setBabelStatics(statics);
        // A null list is replaced by a new empty list, so the adapter always receives a non-null
        // list.
        adapter.setData(list == null ? new ArrayList<DanceModel>() : list);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false means touches are never consumed here.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        mRecyclerView = null;
    }

    /**
     * i is an adapter position; only that row is rebound.
     */
    public void refreshItem(int i) {
        if (adapter != null) {
            adapter.notifyItemChanged(i);
        }
    }

    public void refreshAll() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
