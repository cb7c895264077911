/*
 * Shows one page of an onboarding guide. The page index comes from the "index" argument and picks
 * the image, background color and button visibility. The skip and enter taps only send pingbacks,
 * and GuideFragment_ViewBinding fills the view fields.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackReporter;
import com.velreren.video.child.utils.NavigationBarUtils;
import com.velreren.video.child.utils.SystemUiUtils;

/**
 * Describe:废弃
 */
@Deprecated
public class GuideFragment extends BaseFragment {

    /**
     * Zero-based page index, 0 when no arguments are set; only page 0 counts as the first page and
     * shows the enter button.
     */
    private int pageIndex;
    private int[] guideImages;
    private int[] bgColors;

    @BindView(R.id.guide_image)
    FrescoImageView mGuideImg;
    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.guide_skip)
    TextView mSkipTxt;
    @BindView(R.id.guide_enter)
    TextView mEnterTxt;

    /**
     * Returning true consumes every touch on this fragment.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("index");
        }
        // The page name is one-based, e.g. index 0 gives qbbnew_guide1.
        setPageName("qbbnew_guide" + (pageIndex + 1));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.guide_fragment_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the navigation bar on each resume, but only if it is not already hidden.
        if (!SystemUiUtils.isNavigationBarHidden(getActivity())) {
            NavigationBarUtils.hide(getActivity().getWindow());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pageIndex indexes both guideImages and bgColors, so each needs an entry at that
        // position.
        mGuideImg.load("", guideImages[pageIndex]);
        mRootLayout.setBackgroundColor(getResources().getColor(bgColors[pageIndex]));
        mSkipTxt.setVisibility(pageIndex < 0 ? View.VISIBLE : View.GONE);
        mEnterTxt.setVisibility(pageIndex == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.guide_skip, R.id.guide_enter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_skip:
                // Both taps send a block pingback of type 1 and do nothing else.
                PingbackReporter.send(PingbackReporter.createBlockPingback(getPageStatistics(), "qbbnew_jump").setType(1));
                break;
            case R.id.guide_enter:
                PingbackReporter.send(PingbackReporter.createBlockPingback(getPageStatistics(), "qbbnew_in").setType(1));
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isFirstPage() {
        if (pageIndex == 0) {
            return true;
        }
        return false;
    }
}
