/*
 * Mask layer that lists the current video's purchase options and routes clicks on them to its
 * presenter. show detaches any earlier copy, renders from data and then attaches the container to
 * the parent at full size. renderWithData walks from the presenter's QYVideoView through content
 * buy, the biz controller, BuyInfo and BuyCommonData to QiyiComBuyData, and caches that result.
 * The click handlers later read the cached purchase list by index: entry 0 drives the right
 * button, entry 1 the left button, and entry 2 the login area when the list has exactly three
 * entries.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.supersport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

import java.util.List;

import org.velreren.android.corejar.model.BuyCommonData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;

import com.velreren.video.child.R;
import res.ids.ViewIds;

public class PlayerCommonSportBuyInfoLayer extends AbsPelraVoLayer<PlayerSuperSportBuyInfoContract.IView> implements PlayerSuperSportBuyInfoContract.IView {
    /**
     * Set by the last renderWithData and read by the purchase click handlers. While it is null,
     * those clicks do nothing.
     */
    private QiyiComBuyData mQiyiComBuyData;
    /**
     * Stored by setPresenter. The click handlers check it for null, but renderWithData casts its
     * getIPresenter result to PlayerSuperSportBuyInfoPresenter, so a presenter of that type must
     * be set before the layer is shown.
     */
    private AbsPelraVoPresenter mPresenter;

    private RelativeLayout mBuyInfoLayout;
    private LinearLayout mPlayBuyButtonArea;
    private TextView mHeadViewingTipTxtView;
    private TextView mHeadAssetTipTxtView;
    private Button mLeftPurchaseBtn;
    private RelativeLayout mRightPurchaseLayout;
    private Button mRightPurchaseBtn;

    private TextView mLoginTxtView;
    private LinearLayout mLoginLinearLayout;

    public PlayerCommonSportBuyInfoLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public PlayerSuperSportBuyInfoContract.IView getIView() {
        return null;
    }

    @Override
    public void hide() {
        // Removal happens only while the layer is attached and marked showing, so calling hide
        // twice removes the container just once.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public void initView() {
        // With no context nothing is inflated and mViewContainer keeps its old value; show does
        // nothing while it is null.
        if (mContext == null) {
            return;
        }
        // The layout is inflated with no root, so it has no layout params until show supplies
        // MATCH_PARENT params in addView.
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.player_common_sport_buy_info, null);
        mBuyInfoLayout = (RelativeLayout) mViewContainer.findViewById(R.id.buy_info_layout);
        mPlayBuyButtonArea = (LinearLayout) mViewContainer.findViewById(R.id.play_buy_button_area);
        mBackImg = (ImageView) mViewContainer.findViewById(ViewIds.back_img);

        mHeadViewingTipTxtView = (TextView) mViewContainer.findViewById(R.id.head_viewing_tip);
        mHeadAssetTipTxtView = (TextView) mViewContainer.findViewById(R.id.head_asset_tip);
        mLeftPurchaseBtn = (Button) mViewContainer.findViewById(R.id.left_purchase_btn);
        mRightPurchaseLayout = (RelativeLayout) mViewContainer.findViewById(R.id.right_purchase_layout);
        mRightPurchaseBtn = (Button) mViewContainer.findViewById(R.id.right_purchase_btn);
        mLoginLinearLayout = (LinearLayout) mViewContainer.findViewById(R.id.login_layout);
        mLoginTxtView = (TextView) mViewContainer.findViewById(R.id.login_txt);

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onClickEvent(1);
                }
            }
        });
        mLeftPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null && mQiyiComBuyData != null) {
                    List<QYPurchaseInfo> purchaseInfos = mQiyiComBuyData.getPurchaseData();
                    // The left button uses the second entry, so it needs at least two entries;
                    // with a one-entry list the click is ignored. The chosen entry travels under
                    // the "QYPurchaseInfo" key with event 45, the same as the other purchase
                    // buttons.
                    if (purchaseInfos != null && purchaseInfos.size() >= 2) {
                        QYPurchaseInfo qyPurchaseInfo = purchaseInfos.get(1);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("QYPurchaseInfo", qyPurchaseInfo);
                        mPresenter.onClickEventWithParam(45, bundle);
                    }

                }
            }
        });
        mRightPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null && mQiyiComBuyData != null) {
                    List<QYPurchaseInfo> purchaseInfos = mQiyiComBuyData.getPurchaseData();
                    // The right button uses the first entry and needs a non-empty list.
                    if (purchaseInfos != null && purchaseInfos.size() >= 1) {
                        QYPurchaseInfo qyPurchaseInfo = purchaseInfos.get(0);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("QYPurchaseInfo", qyPurchaseInfo);
                        mPresenter.onClickEventWithParam(45, bundle);
                    }

                }
            }
        });
        mLoginLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null && mQiyiComBuyData != null) {
                    List<QYPurchaseInfo> purchaseInfos = mQiyiComBuyData.getPurchaseData();
                    // A third purchase option takes the place of the plain login action
                    if (purchaseInfos != null && purchaseInfos.size() == 3) {
                        QYPurchaseInfo qyPurchaseInfo = purchaseInfos.get(2);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("QYPurchaseInfo", qyPurchaseInfo);
                        mPresenter.onClickEventWithParam(45, bundle);
                    } else {
                        // Event 19 is sent instead when the list is null or holds any count other
                        // than three, but only when both the presenter and the cached data exist.
                        mPresenter.onClickEvent(19);
                    }
                }
            }
        });

    }

    @Override
    public void renderWithData() {
        super.renderWithData();

        // This cast needs a presenter whose getIPresenter returns a
        // PlayerSuperSportBuyInfoPresenter.
        QYVideoView qyVideoView = ((PlayerSuperSportBuyInfoPresenter)mPresenter.getIPresenter()).getQYVideoView();
        // Each link in the chain is null-checked. A missing link returns without changing any
        // view, so text from the previous render stays.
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

            if (null != buyInfo) {
                BuyCommonData buyCommonData = buyInfo.buyCommonData;
                if (null != buyCommonData) {
                    // The field is assigned before the null check, so a null result also clears
                    // the data the click handlers depend on.
                    mQiyiComBuyData = buyCommonData.getQiyiComBuyData();
                    // A null result from getQiyiComBuyData leaves nothing to render.
                    if (mQiyiComBuyData == null) {
                        return;
                    }
                    String headViewingTip = mQiyiComBuyData.getHeadViewingTip();
                    // Tips are made visible with text when present and hidden otherwise, so text
                    // from an earlier show does not stay.
                    if (!TextUtils.isEmpty(headViewingTip)) {
                        mHeadViewingTipTxtView.setVisibility(View.VISIBLE);
                        mHeadViewingTipTxtView.setText(headViewingTip);
                    } else {
                        mHeadViewingTipTxtView.setVisibility(View.GONE);
                    }
                    String headAssetTip = mQiyiComBuyData.getHeadAssetTip();
                    if (!TextUtils.isEmpty(headAssetTip)) {
                        mHeadAssetTipTxtView.setVisibility(View.VISIBLE);
                        mHeadAssetTipTxtView.setText(headAssetTip);
                    } else {
                        mHeadAssetTipTxtView.setVisibility(View.GONE);
                    }

                    List<QYPurchaseInfo> purchaseInfos = mQiyiComBuyData.getPurchaseData();
                    if (purchaseInfos != null && purchaseInfos.size() > 0) {
                        // A non-null first entry hides the left button and shows the right one; a
                        // second entry then shows the left button again. With two entries, right
                        // shows entry 0 and left shows entry 1; with one entry, only right is
                        // visible. Button text changes only when the entry's text is non-empty, so
                        // otherwise the earlier text remains. A null or empty list leaves
                        // visibility as it was.
                        if (purchaseInfos.get(0) != null) {
                            mLeftPurchaseBtn.setVisibility(View.GONE);
                            mRightPurchaseBtn.setVisibility(View.VISIBLE);
                            String rightBtnText = purchaseInfos.get(0).getButtonText();
                            if (!TextUtils.isEmpty(rightBtnText)) {
                                mRightPurchaseBtn.setText(rightBtnText);
                            }
                        }
                        if (purchaseInfos.size() > 1 && purchaseInfos.get(1) != null) {
                            mLeftPurchaseBtn.setVisibility(View.VISIBLE);
                            String leftBtnText = purchaseInfos.get(1).getButtonText();
                            if (!TextUtils.isEmpty(leftBtnText)) {
                                mLeftPurchaseBtn.setText(leftBtnText);
                            }
                        }
                    }

                    String loginTip = mQiyiComBuyData.getLoginTip();
                    // The login area is shown only when the login tip has text.
                    if (!TextUtils.isEmpty(loginTip)) {
                        mLoginTxtView.setText(loginTip);
                        mLoginLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        mLoginLinearLayout.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // Detaching first keeps the container from being added to a parent while it already
            // has one; Android's addView throws in that case.
            hide();
            super.show();
            // Views are filled before the container is attached.
            renderWithData();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // hide relies on this flag to know whether the container is attached.
                mIsShowing = true;
            }
        }
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
    }

}
