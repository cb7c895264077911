/*
 * Mask layer for the super-sport purchase screen, showing a title, a tip, an action label and a
 * login link. Clicks on back, action and login go to the presenter as event codes 1, 30 and 19.
 * renderWithData reads the title from the player info, the tip from the buy data's content info
 * and the action label from the first purchase's info. It then shows or hides the login link by
 * login state. show follows the same detach, render and attach order as the other sport layer.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.supersport;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

import java.util.List;

import app.player.capability.PassportHelper2;

import org.velreren.android.corejar.model.BuyCommonData;
import org.velreren.android.corejar.model.BuyInfo;

import com.velreren.video.child.R;
import res.ids.ViewIds;

public class PlayerSuperSportBuyInfoLayer extends AbsPelraVoLayer<PlayerSuperSportBuyInfoContract.IView> implements PlayerSuperSportBuyInfoContract.IView {
    /**
     * Set by setPresenter. The click handlers and renderWithData both use it.
     */
    private AbsPelraVoPresenter mPresenter;
    private TextView mTitle;
    private TextView mTips;
    private TextView mAction;
    private TextView mLogin;

    public PlayerSuperSportBuyInfoLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public PlayerSuperSportBuyInfoContract.IView getIView() {
        // Unlike the common sport layer, this one returns itself as its view contract.
        return this;
    }

    @Override
    public void hide() {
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
        // The layout is inflated with no root; show gives it MATCH_PARENT params when attaching.
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.player_super_sport_buy_info, null);

        mBackImg = (ImageView) mViewContainer.findViewById(R.id.back_img);
        mTitle = (TextView) mViewContainer.findViewById(R.id.super_sport_title);
        mTips = (TextView) mViewContainer.findViewById(R.id.super_sport_tips);
        mAction = (TextView) mViewContainer.findViewById(R.id.super_sport_action);
        mLogin = (TextView) mViewContainer.findViewById(R.id.super_sport_login);

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickEvent(1);
            }
        });

        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickEvent(30);
            }
        });

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickEvent(19);
            }
        });

        // Swallow touches so they don't reach the player underneath
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the container, including ones outside the
                // buttons.
                return true;
            }
        });
        // Back-button visibility is set once, here at init, from the layer config. With no config,
        // the layout's own visibility stands.
        if (mQYPelraVoLayerConfig != null) {
            if (mQYPelraVoLayerConfig.isShowBack()) {
                ViewUtils.visibleView(mBackImg);
            } else {
                ViewUtils.goneViews(mBackImg);
            }
        }
    }

    @Override
    public boolean isShowing() {
        // This reflects only the flag that show and hide maintain.
        return mIsShowing;
    }

    @Override
    public void onInPipShow() {
        super.onInPipShow();
        // After the base handling, the picture-in-picture text is replaced with the super-sport
        // tip, if that view exists.
        if (mPipViewContextTxt != null) {
            mPipViewContextTxt.setText(R.string.super_sport_pip_tip);
        }
    }

    @Override
    public void renderWithData() {
        super.renderWithData();

        // This needs the presenter set by setPresenter to be a PlayerSuperSportBuyInfoPresenter.
        QYVideoView qyVideoView = ((PlayerSuperSportBuyInfoPresenter)mPresenter.getIPresenter()).getQYVideoView();
        if (null != qyVideoView) {
            IContentBuy iContentBuy = qyVideoView.getContentBuy();
            IBuyBizController iBuyBizController = null;
            if (null != iContentBuy) {
                iBuyBizController = (IBuyBizController) iContentBuy.getBizController();
            }
            BuyInfo buyInfo = null;
            if (null != iBuyBizController) {
                buyInfo = (BuyInfo) iBuyBizController.getBuyInfo();
            }

            // getNullablePlayerInfo and getVideoInfo may be null before loading, so the title is
            // read only when both exist.
            String title = null;
            if (qyVideoView.getNullablePlayerInfo() != null && qyVideoView.getNullablePlayerInfo().getVideoInfo() != null) {
                title = qyVideoView.getNullablePlayerInfo().getVideoInfo().getTitle();
            }
            // An empty title leaves the earlier text in place.
            if(!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }

            if (null != buyInfo) {
                BuyCommonData buyCommonData = buyInfo.buyCommonData;
                if (null != buyCommonData) {
                    BuyCommonData.ContentInfo contentInfo = buyCommonData.contentInfo;
                    if (null != contentInfo) {
                        String content = contentInfo.info;

                        // Content is applied even when it is an empty string, unlike the title and
                        // action, which need non-empty text.
                        if(content != null) {
                            mTips.setText(content);
                        }
                    }

                    // This is the same BuyCommonData object checked above, reached again through
                    // buyInfo.
                    List<BuyCommonData.Purchase> purchases = buyInfo.buyCommonData.purchases;
                    if (purchases != null && purchases.size() > 0) {
                        if (buyInfo.buyCommonData.purchases.get(0) != null) {
                            // Only the first purchase's info is shown. An empty or missing value
                            // keeps the current action text.
                            if (!TextUtils.isEmpty(buyInfo.buyCommonData.purchases.get(0).info)) {
                                mAction.setText(buyInfo.buyCommonData.purchases.get(0).info);
                            }
                        }
                    }
                }
            }
        }
        // Login visibility is updated even when the video view is null, because this check sits
        // outside that block.
        boolean isLogin = PassportHelper2.isLogin();
        if(isLogin) {
            mLogin.setVisibility(View.GONE);
        } else {
            mLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // Detaching first avoids adding the container to a parent it already belongs to.
            hide();
            super.show();
            renderWithData();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
        }
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
    }
}
