/*
 * Shows a full-screen unlock mask layer with a play button, a two-line tip and a back image whose
 * visibility follows the layer config. initView builds the view and sends clicks to the presenter
 * given through setPresenter; show attaches the view and sends a display pingback, and hide
 * detaches it. mIsShowing guards hide, so a second hide does nothing. Unlike the diamond-show
 * layer, the labels are read from different preference keys.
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
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;

import com.velreren.video.child.R;
import res.ids.ViewIds;

public class PlayerUnlockedContentLayer extends AbsPelraVoLayer<PlayerUnlockedContentContract.IView>
        implements PlayerUnlockedContentContract.IView {

    private PlayerUnlockedContentContract.IPresenter mExpandPresenter;
    private AbsPelraVoPresenter mPresenter;
    private Button mPlayVideo;
    private TextView mTip;

    public PlayerUnlockedContentLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    /**
     * Reports a display event with the block "diamondtip". The page name comes from the video
     * view's play port mode, with 0 used when no status is attached.
     */
    private void sendDisplayPingback() {
        int page = mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0;
        String rpage = PingbackReporter.resolvePageName(page);
        HashMap<String, String> map = new HashMap<>();
        map.put("block", "diamondtip");
        map.put("rpage", rpage);
        map.put("t", String.valueOf(21));
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    @Override
    public PlayerUnlockedContentContract.IView getIView() {
        return this;
    }

    @Override
    public void hide() {
        // Detaches only while showing, so repeated hide calls have no effect.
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

        // Inflated without a root; show later adds it with MATCH_PARENT in both directions.
        mViewContainer = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.player_unlocked_content_layer, null);

        mBackImg = (ImageView) mViewContainer.findViewById(R.id.back_img);
        mPlayVideo = mViewContainer.findViewById(R.id.play_video);
        mTip = mViewContainer.findViewById(R.id.tip);

        // Both click lambdas read mPresenter when the click happens, so setPresenter must run
        // before the user can tap. The back image sends type 1.
        mBackImg.setOnClickListener(v -> mPresenter.onClickEvent(1));

        // The play button sends click type 47 to the presenter.
        mPlayVideo.setOnClickListener(v -> mPresenter.onClickEvent(47));

        // The stored text, or the default string resource when nothing is stored, is applied
        // without an emptiness check.
        String button = PlayerSPHelper.get(ctx,
                "SP_KEY_VIP_CONFIG_DIAMONDADVANCE_BUTTON", mContext.getString(R.string.unlock_button_default));
        mPlayVideo.setText(button);
        String tip1 = PlayerSPHelper.get(mContext,
                "SP_KEY_VIP_CONFIG_DIAMONDADVANCE_LAYER1", "");
        String tip2 = PlayerSPHelper.get(mContext,
                "SP_KEY_VIP_CONFIG_DIAMONDADVANCE_LAYER2", "");
        // The tip is replaced only when both stored lines are non-empty; for example, "A" and "B"
        // become "A\nB", while "A" and "" leave the layout text.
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
        // Without a layer config, the back image keeps the visibility set in the layout. Because
        // this is the last step, returning early skips nothing else.
        if (mQYPelraVoLayerConfig == null) {
            return;
        }
        if (mQYPelraVoLayerConfig.isShowBack()) {
            ViewUtils.visibleView(mBackImg);
        } else {
            ViewUtils.goneViews(mBackImg);
        }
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
        // Does nothing until initView has created the container.
        if (mViewContainer == null) {
            return;
        }
        // Hiding first clears mIsShowing and removes the container from mParentView before it is
        // added again.
        hide();

        super.show();
        sendDisplayPingback();
        // Detaching from any other parent avoids the IllegalStateException Android throws when
        // adding a view that already has a parent.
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
        // The contract-typed presenter is set only when the type matches; otherwise it keeps its
        // previous value.
        if (mPresenter != null
                && mPresenter.getIPresenter() instanceof PlayerUnlockedContentContract.IPresenter) {
            mExpandPresenter = (PlayerUnlockedContentContract.IPresenter) mPresenter.getIPresenter();
        }
    }
}
