/*
 * Sets up a shelf screen. Once the view exists, adjustShelfLayout raises the shelf image by a
 * computed bottom margin, hides it while keeping its space, and gives the RecyclerView a two-row
 * horizontal grid. onDestroy releases the adapter if one was set and then drops the reference.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.utils.ScreenUtils;

import org.velreren.basecore.card.model.item._B;

public class SpecialBookFragment extends BaseNewFragment {
    private BaseNewRecyclerAdapter<_B> adapter;

    @BindView
    ImageView mIvShelfUp;
    @BindView
    RecyclerView mRecyclerView;


    private void adjustShelfLayout() {
        // The base of the margin is the difference between the full screen height and the visible
        // height.
        int dp2px = ScreenUtils.getInstance().getScreenHeight() - ScreenUtils.getInstance().getVisibleHeight();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mIvShelfUp
                .getLayoutParams();
        // Compact screens get gap + dimen_30dp + dimen_15dp, and other screens add dimen_2dp as
        // well. For example, with an 80 px gap and dimensions of 60, 30 and 4 px, compact screens
        // give 170 px and others give 174 px.
        if (ScreenUtils.getInstance().isCompactScreen()) {
            marginLayoutParams.bottomMargin = dp2px + getResources().getDimensionPixelOffset(R
                    .dimen.dimen_30dp) + getResources().getDimensionPixelOffset
                    (R.dimen.dimen_15dp);
        } else {
            marginLayoutParams.bottomMargin = dp2px + getResources().getDimensionPixelOffset(R
                    .dimen.dimen_30dp) + getResources()
                    .getDimensionPixelOffset(R.dimen.dimen_15dp) + getResources()
                    .getDimensionPixelOffset(R.dimen.dimen_2dp);
        }
        mIvShelfUp.setLayoutParams(marginLayoutParams);
        // INVISIBLE, unlike GONE, keeps the image's space in the layout.
        mIvShelfUp.setVisibility(View.INVISIBLE);
        // With HORIZONTAL orientation the span count of 2 sets the number of rows, so items fill
        // two rows and scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustShelfLayout();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // release runs only when an adapter exists, and the field is cleared afterwards either
        // way.
        if (null != adapter) {
            adapter.release();
        }
        adapter = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.special_book_recyleview;
    }
}
