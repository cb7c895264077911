/*
 * Header for a mixed product showing a title, a subtitle with an optional icon and an expandable
 * grid of privilege entries. bindData fills the texts, keeps the subtitle icon URL and the
 * privilege list, and when the list is non-empty opens or closes the grid per the expanded flag
 * and wires one toggle listener on the arrow, icon and subtitle. Icon and grid transitions follow
 * one pattern: a busy flag, a runnable posted to the main looper after animDuration, and an
 * animator. A request made while the target state is already in place or a transition is running
 * snaps straight to the end state and clears the flag. gridHeight starts at 0 and is measured
 * lazily through a posted runnable.
 */
package com.iqiyi.vipcashier.views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.adapter.MixProductPrivilegeAdapter;

import java.util.List;

public class VipMixProductPrivilegeView extends RelativeLayout {

    private View rootView;
    private TextView titleView;
    TextView subtitleView;
    private ImageView expandButton;
    ImageView iconView;
    private GridView gridView;

    RelativeLayout  gridContainer;
    private View backgroundView;

    private MixProductPrivilegeAdapter privilegeAdapter;

    /**
     * Persists across bindData calls; onExpand sets it even before data arrives, and bindData
     * clears it when the privilege list is empty.
     */
    boolean expanded = false;
    /**
     * Milliseconds, shared by the icon fade, the margin animation, the grid collapse and the
     * posted runnables.
     */
    private int animDuration = 300;
    /**
     * 0 means not yet measured; the grid height animation and the fixed-height apply are skipped
     * until it is positive.
     */
    int gridHeight = 0;
    /**
     * Set while a transition runs; any request made during it snaps to its target instead of
     * starting another.
     */
    boolean iconAnimating = false, gridAnimating = false;

    private String iconUrl = "";
    private List<Location> privileges = null;

    public VipMixProductPrivilegeView(Context context) {
        super(context);
        initView();
    }

    public VipMixProductPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipMixProductPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public VipMixProductPrivilegeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.vip_mix_privileges, this);

        backgroundView = rootView.findViewById(R.id.rl_fullport_peltetro_content);

        titleView = rootView.findViewById(R.id.tv_fullport_peltetro_right);
        subtitleView = rootView.findViewById(R.id.tv_fullport_peltetro_right2);
        expandButton = rootView.findViewById(R.id.tv_fullport_peltetro_iv3);
        iconView = rootView.findViewById(R.id.tv_fullport_peltetro_iv);
        gridView = rootView.findViewById(R.id.vip_addoil_privilege_grid);
        gridContainer = rootView.findViewById(R.id.vip_addoil_privilege_grid_layout);
    }

    public void onExpand() {
        expanded = true;
        // Grid and arrow are refreshed only when privileges are already bound; otherwise the flag
        // waits for the next bindData.
        if (privileges != null && privileges.size() > 0) {
            showGrid();
            updateIcon();
        }
    }

    public void scheduleRefresh() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posts PrivilegeRefreshRunnable to the main thread after 500 ms, whatever thread calls
        // this.
        handler.postDelayed(new PrivilegeRefreshRunnable(this), 500);
    }

    public void bindData(String ads, Location titleLocation, Location subtitleLocation, List<Location> privilegeList) {
        if (titleLocation != null && !BaseCoreUtil.isEmpty(titleLocation.text)) {
            titleView.setText(titleLocation.text);
            titleView.setVisibility(VISIBLE);
            titleView.setTextColor(SkinManager.getInstance().getColor("color_0xff222222_0xdbffffff"));
        } else {
            titleView.setVisibility(GONE);
        }
        if (subtitleLocation != null) {
            if (!BaseCoreUtil.isEmpty(subtitleLocation.text)) {
                subtitleView.setText(subtitleLocation.text);
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setTextColor(SkinManager.getInstance().getColor("color_0xff999999_0x75ffffff"));
            } else {
                subtitleView.setVisibility(GONE);
            }
            // The icon URL changes only when a subtitle location is given; a null location keeps
            // the earlier URL.
            iconUrl = subtitleLocation.icon;
        } else {
            subtitleView.setVisibility(GONE);
        }

        privileges = privilegeList;
        // A non-empty list keeps the expanded state; an empty one collapses the grid and drops all
        // three click listeners, leaving the header static.
        if (privileges != null && privileges.size() > 0) {
            if (expanded) {
                showGrid();
            } else {
                hideGrid();
            }
            updateIcon();
            expandButton.setVisibility(VISIBLE);
            PrivilegeToggleClickListener clickListener = new PrivilegeToggleClickListener(this);
            expandButton.setOnClickListener(clickListener);

            iconView.setOnClickListener(clickListener);
            subtitleView.setOnClickListener(clickListener);
        } else {
            expanded = false;
            hideGrid();
            expandButton.setVisibility(GONE);
            expandButton.setOnClickListener(null);
            iconView.setOnClickListener(null);
            subtitleView.setOnClickListener(null);
        }
    }

    /**
     * Expanded shows the up arrow and fades the icon out; collapsed shows the down arrow and fades
     * the icon in after loading it from iconUrl, or hides it at once when there is no URL.
     */
    final void updateIcon() {
        if (expanded) {
            expandButton.setImageResource(R.drawable.vip_privilege_arrow_up);
            animateIcon(false);
        } else {
            expandButton.setImageResource(R.drawable.vip_privilege_arrow_down);
            if (!BaseCoreUtil.isEmpty(iconUrl)) {
                iconView.setTag(iconUrl);
                ImageLoader.loadImage(iconView);
                animateIcon(true);
            } else {
                iconView.setVisibility(GONE);
            }
        }
    }

    final void showGrid() {
        // A fresh adapter is set on each expand, so the grid reflects the current privileges list.
        privilegeAdapter = new MixProductPrivilegeAdapter(getContext());
        privilegeAdapter.setItems(privileges);
        gridView.setAdapter(privilegeAdapter);
        animateGrid(true);
    }

    final void hideGrid() {
        animateGrid(false);
    }

    private void animateIcon(boolean targetVisibility) {
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        // Without RelativeLayout params on the subtitle nothing changes, not even the icon's
        // visibility.
        if (textParams == null) return;

        if (targetVisibility) {
            // Already visible or mid-transition: jump to the final state, a 56 dp right margin
            // leaving room for the icon.
            if (iconView.getVisibility() == VISIBLE || iconAnimating) {
                iconView.setVisibility(VISIBLE);
                textParams.rightMargin = BaseCoreUtil.dip2px(getContext(), 56.0f);
                subtitleView.setLayoutParams(textParams);
                subtitleView.requestLayout();
                iconAnimating = false;
                return;
            }
            // The flag is set before the delayed IconShowRunnable is posted, so a second call
            // within 300 ms takes the snap branch above.
            iconAnimating = true;
            iconView.setVisibility(VISIBLE);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new IconShowRunnable(this), animDuration);
        } else {
            if (iconView.getVisibility() == GONE || iconAnimating) {
                iconView.setVisibility(GONE);
                // A 21 dp right margin once the icon is gone.
                textParams.rightMargin = BaseCoreUtil.dip2px(getContext(), 21.0f);
                subtitleView.setLayoutParams(textParams);
                subtitleView.requestLayout();
                iconAnimating = false;
                return;
            }

            iconAnimating = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new IconHideRunnable(this), animDuration);
        }

        // Reached only for a real transition; the animated range 21 to 56 matches the dp margins
        // of the snap paths and is fed to IconMarginUpdateListener along with the subtitle params.
        IconMarginUpdateListener updateListener = new IconMarginUpdateListener(this, textParams);

        AlphaAnimation alphaAnimation;
        ValueAnimator sizeAnimation;
        if (targetVisibility) {
            alphaAnimation = new AlphaAnimation(0f, 1f);
            sizeAnimation = ValueAnimator.ofInt(21, 56);
            sizeAnimation.setDuration(animDuration);
            sizeAnimation.addUpdateListener(updateListener);
            sizeAnimation.start();
        } else {
            alphaAnimation = new AlphaAnimation(1f, 0f);
            sizeAnimation = ValueAnimator.ofInt(56, 21);
            sizeAnimation.setDuration(animDuration);
            sizeAnimation.addUpdateListener(updateListener);
            sizeAnimation.start();
        }

        alphaAnimation.setDuration(animDuration);
        iconView.startAnimation(alphaAnimation);
    }

    private void animateGrid(boolean targetVisibility) {
        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridContainer.getLayoutParams();
        if (gridParams == null) return;

        if (targetVisibility) {
            // Snap path: the container is made visible, a measurement is posted if gridHeight is
            // still 0, and a known height is applied directly.
            if (gridContainer.getVisibility() == VISIBLE || gridAnimating) {
                gridContainer.setVisibility(VISIBLE);

                postGridHeight();
                logGridPosition();

                if (gridHeight > 0) {
                    gridParams.height = gridHeight;
                    gridContainer.setLayoutParams(gridParams);
                    gridContainer.requestLayout();
                }

                gridAnimating = false;
                return;
            }

            gridAnimating = true;
            gridContainer.setVisibility(VISIBLE);
            Handler handler = new Handler(Looper.getMainLooper());
            // Without a measured height the show runnable is posted with no delay and no animator
            // runs below.
            handler.postDelayed(new GridShowRunnable(this), gridHeight > 0 ? animDuration : 0);
        } else {
            // Collapsing an already gone or busy grid just hides it and clears the flag.
            if (gridContainer.getVisibility() == GONE || gridAnimating) {
                gridContainer.setVisibility(GONE);
                gridAnimating = false;
                return;
            }

            gridAnimating = true;
            // A measurement is requested before collapsing whenever gridHeight is still 0.
            postGridHeight();
            logGridPosition();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new GridHideRunnable(this), gridHeight > 0 ? animDuration : 0);
        }

        // Worked: with gridHeight 400 px, expanding runs a 0 to 1 animator of zero duration, an
        // immediate jump, while collapsing runs 1 to 0 over 300 ms; with gridHeight 0 neither
        // runs.
        if (gridHeight > 0) {
            GridHeightUpdateListener updateListener = new GridHeightUpdateListener(this, gridParams);
            if (targetVisibility) {
                ValueAnimator sizeAnimation;
                sizeAnimation = ValueAnimator.ofFloat(0, 1);
                sizeAnimation.setDuration(0);
                sizeAnimation.addUpdateListener(updateListener);
                sizeAnimation.start();
            } else {
                ValueAnimator sizeAnimation;
                sizeAnimation = ValueAnimator.ofFloat(1, 0);
                sizeAnimation.setDuration(animDuration);
                sizeAnimation.addUpdateListener(updateListener);
                sizeAnimation.start();
            }
        }
    }

    final void postGridHeight() {
        // Posting defers GridMeasureRunnable to a later turn of the UI message queue; the <= 0
        // check stops further posts once a height is known.
        if (gridContainer != null && gridHeight <= 0) {
            gridContainer.post(new GridMeasureRunnable(this));
        }
    }

    final void logGridPosition() {
        int[] loc = new int[2];
        // Logs the root view's window coordinates as "x,y" through ErrorLogger.
        rootView.getLocationInWindow(loc);
        ErrorLogger.log("jdoe", "" + loc[0] + "," + loc[1]);
    }
}
