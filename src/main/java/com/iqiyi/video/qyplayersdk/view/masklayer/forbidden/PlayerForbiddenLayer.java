/*
 * Shows a full-size blocking overlay over the player and removes it again. Its layout comes from
 * one of two resources, chosen by the font size type. The back image and the button pass click
 * codes 1 and 49 to the presenter, which must be set before any click. show() inflates nothing
 * itself: initView() must run first, or show() does nothing. Show and click events each send a
 * pingback with rpage "half_ply".
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.forbidden;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

import com.velreren.video.child.R;
import res.ids.ViewIds;

public class PlayerForbiddenLayer extends AbsPelraVoLayer<PlayerForbiddenLayer> {
    /**
     * Used as both block and rseat in the click pingback, and as block in the show pingback.
     */
    private static final String FORBIDDEN_BUTTON = "child_jinkan_cancel_1";
    private AbsPelraVoPresenter mPresenter;
    private TextView mButton;

    public PlayerForbiddenLayer(ViewGroup parentView, IVideoViewStatus videoViewStatus) {
        super(parentView, null, videoViewStatus);
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public PlayerForbiddenLayer getIView() {
        return this;
    }

    /**
     * A null status object or any font size type other than 3 falls back to the normal layout.
     */
    private int getLayoutId() {
        // font size type 3 uses the large layout
        if (mVideoViewStatus != null && mVideoViewStatus.getFontSizeType() == 3) {
            return R.layout.LAYOUT_FORBIDDEN_LARGE;
        }
        return R.layout.LAYOUT_FORBIDDEN;
    }

    @Override
    public void hide() {
        // Removes the view only while the flag says it is attached, so a repeated hide or a hide
        // before show does nothing.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated and mViewContainer stays null, so a later show()
        // returns without adding anything.
        if (mContext != null) {
            // Inflated with no root; show() supplies MATCH_PARENT layout params when it attaches
            // the view.
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            mBackImg = (ImageView) mViewContainer.findViewById(R.id.back_img);
            mButton = (TextView) mViewContainer.findViewById(R.id.BUTTON);
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 is the back action. mPresenter is not null-checked, so setPresenter
                    // must have run before a click.
                    mPresenter.onClickEvent(1);
                }
            });

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pingback goes out before code 49 is forwarded.
                    sendClickPingback(FORBIDDEN_BUTTON, FORBIDDEN_BUTTON);
                    mPresenter.onClickEvent(49);
                }
            });

            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so gestures never reach the player
                    // views beneath the overlay.
                    return true;
                }
            });

            // With no config, the back image keeps the visibility set in the layout.
            if (mQYPelraVoLayerConfig != null) {
                if(mQYPelraVoLayerConfig.isShowBack()){
                    ViewUtils.visibleView(mBackImg);
                }else{
                    ViewUtils.goneViews(mBackImg);
                }
            }
        }
    }


    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    protected void resetViewPadding() {
        resetViewMargin();
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // hide() detaches any view this layer attached earlier. The parent check below also
            // covers a view attached by other code, since addView throws IllegalStateException for
            // a view that already has a parent.
            hide();
            super.show();
            // Sent on every show call, even when mParentView is null and nothing is attached.
            sendShowPingback();
            if (mViewContainer.getParent() != null) {
                ((ViewGroup) mViewContainer.getParent()).removeView(mViewContainer);
            }
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The flag is set only after a real add, which keeps hide() from removing a view
                // that was never added.
                mIsShowing = true;
            }
        }
    }

    private void sendClickPingback(String block, String rseat) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rpage", "half_ply");
        params.put("block", block);
        params.put("rseat", rseat);
        // Click pingbacks use t 20 and show pingbacks use t 21.
        params.put("t", String.valueOf(20));
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    private void sendShowPingback() {
        HashMap<String, String> params = new HashMap<>();
        params.put("block", FORBIDDEN_BUTTON);
        params.put("rpage", "half_ply");
        params.put("t", String.valueOf(21));
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

}
