/*
 * Shows a full-screen mask layer over the player with a play button and a two-line tip, both texts
 * read from stored preferences. initView inflates the layout and wires clicks to the presenter,
 * which the presenter supplies through setPresenter. show re-attaches the container to the parent
 * view and sends a display pingback; hide detaches it. mIsShowing records whether the container is
 * attached, so hide does nothing when the layer is not showing.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.unlockedcontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;

import com.velreren.video.child.R;
import res.ids.ViewIds;

public class PlayerUnlockDiamondContentLayer extends AbsPelraVoLayer<PlayerUnlockedContentContract.IView>
        implements PlayerUnlockedContentContract.IView {
    private PlayerUnlockedContentContract.IPresenter mExpandPresenter;
    private AbsPelraVoPresenter mPresenter;
    private Button mPlayVideo;
    private TextView mTip;

    public PlayerUnlockDiamondContentLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    /**
     * Reports a display event. The page name comes from the video view's play port mode, or from
     * mode 0 when no status is attached. The block value "diamond_movie_block" tells this layer
     * apart from the sibling layer, which sends "diamondtip".
     */
    private void sendDisplayPingback() {
        int page = mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0;
        String rpage = PingbackReporter.resolvePageName(page);
        HashMap<String, String> map = new HashMap<>();
        map.put("block", "diamond_movie_block");
        map.put("rpage", rpage);
        map.put("t", String.valueOf(21));
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Binds the play button so a click forwards the given click type to the presenter. It does
     * nothing if initView has not found the button yet. The lambda reads mPresenter only when the
     * click happens, so setPresenter must have run before any click.
     */
    private void setButtonListner(final int unlockClickType) {
        if (mPlayVideo != null) {
            mPlayVideo.setOnClickListener(v -> {
                mPresenter.onClickEvent(unlockClickType);
            });
        }
    }

    @Override
    public PlayerUnlockedContentContract.IView getIView() {
        return this;
    }

    @Override
    public void hide() {
        // Removing the container only while it is showing keeps repeated hide calls harmless.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public void initView() {
        if (mContext == null) {
            return;
        }
        Context ctx = mContext;

        // The view is inflated without a root, so its size comes from the MATCH_PARENT params
        // passed to addView in show.
        mViewContainer = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.player_unlocked_content_layer, null);

        mBackImg = (ImageView) mViewContainer.findViewById(R.id.back_img);
        mPlayVideo = mViewContainer.findViewById(R.id.play_video);
        mTip = mViewContainer.findViewById(R.id.tip);

        // The back image reports click type 1 to the presenter.
        mBackImg.setOnClickListener(v -> mPresenter.onClickEvent(1));

        setButtonListner(48);

        // When nothing is stored, the label falls back to the default string resource. The isEmpty
        // check below keeps the layout's own text if the stored value is empty.
        String button = PlayerSPHelper.get(ctx,
                "SP_KEY_VIP_CONFIG_DIAMONDSHOW_BUTTON", mContext.getString(R.string.unlock_button_default));
        String tip1 = PlayerSPHelper.get(mContext,
                "SP_KEY_VIP_CONFIG_DIAMONDSHOW_1", "");
        String tip2 = PlayerSPHelper.get(mContext,
                "SP_KEY_VIP_CONFIG_DIAMONDSHOW_2", "");
        if (!TextUtils.isEmpty(button)) {
            mPlayVideo.setText(button);
        }
        // The tip is replaced only when both stored lines are present. For example, tip1 "A" with
        // an empty tip2 leaves the layout text unchanged; "A" and "B" gives "A\nB".
        if (!TextUtils.isEmpty(tip1) && !TextUtils.isEmpty(tip2)) {
            mTip.setText(tip1 + "\n" + tip2);
        }
        // Consume all touches so they don't reach the player underneath
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onInPipShow() {
        super.onInPipShow();
    }

    @Override
    public void show() {
        // Calling show before initView has built the container, or when there was no context, does
        // nothing.
        if (mViewContainer == null) {
            return;
        }
        // Hiding first resets mIsShowing and detaches the container from mParentView, so the add
        // below starts clean.
        hide();

        super.show();
        // The pingback is sent on every show that passes the null check, even when no parent view
        // exists to add to.
        sendDisplayPingback();
        // The container may still sit in another parent. Android throws IllegalStateException if a
        // view that already has a parent is added again.
        if (mViewContainer.getParent() != null) {
            ((ViewGroup) mViewContainer.getParent()).removeView(mViewContainer);
        }

        if (mParentView != null) {
            mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIsShowing = true;
        }
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
        // The generic presenter is always kept for clicks. The contract-typed reference is
        // replaced only when the type matches; otherwise it keeps its earlier value.
        if (mPresenter != null
                && mPresenter.getIPresenter() instanceof PlayerUnlockedContentContract.IPresenter) {
            mExpandPresenter = (PlayerUnlockedContentContract.IPresenter) mPresenter.getIPresenter();
        }
    }
}
