/*
 * Hosts one category of AR models in a horizontally scrolling two-row grid backed by
 * ARListAdapter. setPageData only stores the category index, page and timestamp; onViewCreated and
 * refresh are what hand them to the adapter. The category also picks the grid's background color,
 * and the vertical padding scales with screen height. onDestroy drops the adapter and the
 * RecyclerView reference.
 */
package com.velreren.video.child.cocosar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.cocosar.model.ARPage;
import app.util6.ScreenUtils;

public class ARListFragment extends Fragment{

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private ARListAdapter adapter;
    private int type = 0;
    private long timeNow;
    private ARPage page;
    private int scrollY;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ar_recyleview, container, false);
        ButterKnife.bind(this, view);
        // With horizontal orientation, a span count of 2 means two rows, and the grid scrolls
        // sideways.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new ARListFragment.ScrollListener());
        return view;
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Keeps the horizontal delta of the latest scroll event, not a running offset.
            scrollY = dx;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter outlives the view: a recreated view reuses it until onDestroy clears it.
        if (adapter == null) {
            adapter = new ARListAdapter(getActivity());
        }
        applyPadding();
        mRecyclerView.setAdapter(adapter);
        // A missing page yields null, which setData turns into an empty list with zero items.
        adapter.setData(page == null ? null : page.getPlayModel(), type, timeNow);

        applyBackgroundColor();
    }

    public void refresh() {
        if (adapter != null) {
            // Does nothing before onViewCreated has created the adapter, or after onDestroy.
            adapter.setData(page == null ? null : page.getPlayModel(), type, timeNow);
            adapter.notifyDataSetChanged();
        }
    }

    private void applyPadding() {
        // Padding scales with screen height against 1080; for example, a height of 1080 gives 162
        // on top and 222 at the bottom.
        int width = ScreenUtils.getInstance().getScreenHeight();
        int topPadding = width * 162 / 1080;
        int bottomPadding = width * 222 / 1080;
        mRecyclerView.setPadding(0, topPadding, 0, bottomPadding);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        mRecyclerView = null;
    }

    /**
     * Only stores the values; the adapter sees them at the next onViewCreated or refresh.
     */
    public void setPageData(int type, ARPage page, long timeNow) {
        this.type = type;
        this.page = page;
        this.timeNow = timeNow;
    }


    private void applyBackgroundColor() {
        // A type outside 0 to 5 leaves the RecyclerView's background unchanged.
        int res;
        switch (type) {
            case 0: {
                res = R.color.ar_bg_dinosaur;
                mRecyclerView.setBackgroundColor(getResources().getColor(res));
            }
            break;

            case 1: {
                res = R.color.ar_bg_rainforest;
                mRecyclerView.setBackgroundColor(getResources().getColor(res));
            }
            break;

            case 2: {
                res = R.color.ar_bg_sea;
                mRecyclerView.setBackgroundColor(getResources().getColor(res));
            }
            break;

            case 3: {
                res = R.color.ar_bg_car;
                mRecyclerView.setBackgroundColor(getResources().getColor(res));
            }
            break;

            case 4: {
                res = R.color.ar_bg_music;
                mRecyclerView.setBackgroundColor(getResources().getColor(res));
            }
            break;

            case 5: {
                res = R.color.ar_bg_role;
                mRecyclerView.setBackgroundColor(getResources().getColor(res));
            }
            break;
        }
    }
}
