/*
 * Shows a full-container VIP mask layer with fixed title texts and a single purchase button whose
 * click either opens a cashier page or, when the device is offline, shows a "network needed"
 * dialog. initView creates the container, loads the texts into fields and inflates an
 * orientation-specific layout. show() re-inflates that layout each time, so the views must be
 * rendered again afterwards through renderWithData. mPortMode holds the last play port mode, which
 * lets onScreenSizeChanged decide whether to rebuild. Click and impression pingbacks are built
 * from the same album, channel and page fields.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.util.FoldScreenCompat;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.AbsPlayerVipMaskLayer;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.widget.dialog.AlertDialog2;

import app.network4.NetworkTypeUtils;

import app.util8.DrawableUtil;

import app.util9.ScreenUtils;

import app.vip.cashier.VipRouter;

import com.velreren.video.child.R;

import res.ids.ViewIds;

import app.screen.ScreenUtil;

public class VipWeakNetworkBuyLayer extends AbsPlayerVipMaskLayer {

    private TextView mHeadTitle;
    private TextView mSubHeadTitle;

    private RelativeLayout mLeftPurchaseBtnLayout;
    private RelativeLayout mRightPurchaseBtnLayout;
    private TextView mRightPurchaseBtn;

    private String mTitle1;
    private String mTitle2;
    private String mButton1;
    /**
     * Play port mode recorded at the last inflate; onScreenSizeChanged rebuilds the layer when the
     * current mode differs from it.
     */
    private int mPortMode;

    public VipWeakNetworkBuyLayer(ViewGroup container,
                                  IVideoViewStatus callback,
                                  QYPelraVoLayerConfig config) {
        super(container, callback, config);
    }

    /**
     * Fills the fields that showTitles and showTwoButtons read later, so it has to run before any
     * rendering; initView calls it ahead of loadViewContent.
     */
    private void loadModel() {

        mTitle1 = "本片为星影会员专享内容";
        mTitle2 = "请在会员有效期内离线观看已下载内容";
        mButton1 = "开通VIP会员";
    }

    private void loadViewContent() {
        // With no context or container the method returns before inflating, so none of the view
        // fields get bound.
        if (mContext == null || mViewContainer == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Orientation is read at inflate time, which means a rotation only takes effect once the
        // layout is inflated again through show().
        boolean isLandScape = ScreenUtil.isLandscapeScreen();
        //清空view
        mViewContainer.removeAllViews();
        View mainView;
        if (isLandScape) {
            mainView = LayoutInflater.from(mContext).inflate(R.layout.player_weak_network_buy_layer_land
                    , null);
            mViewContainer.addView(mainView, layoutParams);
        } else {
            mainView = LayoutInflater.from(mContext).inflate(R.layout.player_weak_network_buy_layer
                    , null);
            mViewContainer.addView(mainView, layoutParams);
        }
        if (mVideoViewStatus != null) {
            mPortMode = mVideoViewStatus.getPlayPortMode();
        }
        //拦截事件
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mBackImg = mViewContainer.findViewById(R.id.back_img);
        // The back image forwards code 1 to the presenter, which handles closing.
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onClickEvent(1);
                }
            }
        });
        mBackImg = mViewContainer.findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onClickEvent(1);
                }
            }
        });
        // These references are looked up again on every inflate, so after show() they point at the
        // views of the current layout.
        mHeadTitle = mViewContainer.findViewById(R.id.head_title);
        mSubHeadTitle = mViewContainer.findViewById(R.id.sub_head_title);

        mRightPurchaseBtn = mViewContainer.findViewById(R.id.right_purchase_btn);
        mRightPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToPage();
            }
        });
        mLeftPurchaseBtnLayout = mViewContainer.findViewById(R.id.left_purchase_btn_layout);

        mRightPurchaseBtnLayout = mViewContainer.findViewById(R.id.right_purchase_btn_layout);
    }

    /**
     * Chooses between the offline and online paths, and each path sends a click pingback with its
     * own rseat value.
     */
    private void clickToPage() {
        //无网络时提示开通网络
        if(NetworkTypeUtils.isDisconnected(mContext)) {
            // The dialog needs an activity from mCallback, so without a callback nothing is shown,
            // but the pingback below is still sent before the method returns without opening the
            // cashier.
            if(mCallback != null) {
                new AlertDialog2.AlertDialog2Builder(mCallback.getActivity()).setTitle("请开通网络后重试").setPositiveButton("好的",null).build().show();
            }
            sendClickVipBtnPingback("offline_vip", "offline_vip_netnotwork", "b24322972b16f8cd");
            return;
        }
        // The page name comes from the play port mode, and 0 is used when no video status is
        // available.
        String portMode = PingbackReporter.resolvePageName(mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode(): 0);
        VipRouter.startCashierPage(mContext, "vip", "b24322972b16f8cd", "", "", "", "1",
                "3", "", portMode, "offline_vip", "",
                "", "", "1", 50000);
        sendClickVipBtnPingback("offline_vip", "offline_vip_network", "b24322972b16f8cd");
    }

    /**
     * Moves the view into mCustomViewLayout and returns early if it is already a child there. The
     * view is detached from any other parent first, because Android rejects adding a view that
     * still has a parent. Nothing happens when mCustomViewLayout is null.
     */
    @Override
    public void addCustomView(View view, RelativeLayout.LayoutParams layoutParams){
        if (mCustomViewLayout != null) {
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mCustomViewLayout) {
                    return;
                }

                ((ViewGroup) view.getParent()).removeView(view);
            }
            if(layoutParams != null){
                mCustomViewLayout.addView(view, layoutParams);
            }else {
                mCustomViewLayout.addView(view);
            }
        }
    }

    @Override
    public void initView() {
        if (mContext != null) {
            mViewContainer = new RelativeLayout(mContext);
        }
        loadModel();
        loadViewContent();
        if (mQYPelraVoLayerConfig != null) {
            if (mQYPelraVoLayerConfig.isShowBack()) {
                ViewUtils.visibleView(mBackImg);
            } else {
                ViewUtils.goneViews(mBackImg);
            }
        }
    }

    @Override
    public void onScreenSizeChanged(boolean isFull, int width, int height) {
        super.onScreenSizeChanged(isFull, width, height);
        //隐藏时不刷新
        if(!mIsShowing) return;
        if( mVideoViewStatus == null ||
                mPortMode != mVideoViewStatus.getPlayPortMode() ||
                FoldScreenCompat.isFoldScreen(mContext)) {
            hide();
            show();
        }
        if (mVideoViewStatus != null) {
            mPortMode = mVideoViewStatus.getPlayPortMode();
        }
        if (mPresenter != null) {
            mPresenter.renderWithData();
        }
        syncBuyInfoLayoutPadding();
    }

    @Override
    public void renderWithData(BuyInfo buyInfo) {
        super.renderWithData();
        renderCommonLayer();
    }

    @Override
    public void show() {
        super.show();
        loadViewContent();

        boolean isLandScape = ScreenUtil.isLandscapeScreen();
        processBackVisibility(isLandScape);
        resetViewPadding();
        syncCastBtnPadding();
        syncBuyInfoLayoutPadding();
    }

    private void renderCommonLayer() {
        showTitles();
        showTwoButtons();
    }

    /**
     * Depends on loadViewContent having bound mHeadTitle and mSubHeadTitle.
     */
    public void showTitles() {

            mHeadTitle.setText(mTitle1);
            mSubHeadTitle.setText(mTitle2);
            mSubHeadTitle.setVisibility(View.VISIBLE);

    }

    /**
     * Only the right button is used, while the left layout stays gone. Its height is forced to
     * 32dp and it gets a gradient background and text colour. Every call also sends one impression
     * pingback.
     */
    public void showTwoButtons() {
        mLeftPurchaseBtnLayout.setVisibility(View.GONE);
        mRightPurchaseBtnLayout.setVisibility(View.VISIBLE);
        mRightPurchaseBtn.setVisibility(View.VISIBLE);
        mRightPurchaseBtn.setText(mButton1);

        ViewGroup.LayoutParams layoutParams = mRightPurchaseBtn.getLayoutParams();
        layoutParams.height = ScreenUtils.dipToPxInt(32);
        mRightPurchaseBtn.setLayoutParams(layoutParams);
        DrawableUtil.setUniformGradient(mRightPurchaseBtn, 0xFFFEE48C, 0xFFFFCC8C, 16);
        mRightPurchaseBtn.setTextColor(0xFF663800);
        sendShowVipBtnPingback("offline_vip", "b24322972b16f8cd");
    }

    private void syncBuyInfoLayoutPadding() {
    }

    /**
     * Click pingbacks use t "20" and carry rseat; apart from that the fields match the impression
     * pingback, and both set force_send.
     */
    private void sendClickVipBtnPingback(String block, String rseat, String fc) {
        HashMap<String, String> map = new HashMap<>();
        String portMode = PingbackReporter.resolvePageName(mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode(): 0);
        map.put("rpage", portMode);
        map.put("t", "20");
        map.put("block", block);
        map.put("rseat", rseat);

        map.put("bstp", "56");
        map.put("aid", getCurrentPlayVideoAlbumId());
        map.put("sqpid", getCurrentPlayVideoAlbumId());
        map.put("sc1", getCurrentPlayVideoCid());
        map.put("s2", getS2());
        map.put("s3", getS3());
        map.put("force_send", "true");
        map.put("fc", String.valueOf(fc));
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * Impression pingbacks use t "21" and carry no rseat.
     */
    private void sendShowVipBtnPingback(String block, String fc) {
        HashMap<String, String> map = new HashMap<>();
        String portMode = PingbackReporter.resolvePageName(mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode(): 0);
        map.put("rpage", portMode);
        map.put("t", "21");
        map.put("block", block);

        map.put("bstp", "56");
        map.put("aid", getCurrentPlayVideoAlbumId());
        map.put("sqpid", getCurrentPlayVideoAlbumId());
        map.put("sc1", getCurrentPlayVideoCid());
        map.put("s2", getS2());
        map.put("s3", getS3());
        map.put("force_send", "true");
        map.put("fc", String.valueOf(fc));
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }
}
