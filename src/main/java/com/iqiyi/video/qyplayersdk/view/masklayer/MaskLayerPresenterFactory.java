/*
 * Builds and caches the player's mask-layer presenters, one per integer key, pairing each layer
 * view with the presenter that drives it. Callers ask createPresenter or createCustomPresenter for
 * a type; a cached presenter is reattached to the new parent, and otherwise a layer and presenter
 * are built, registered in the sparse array and returned. Custom views registered beforehand are
 * pushed into a newly built layer, and the cast-icon flag is recomputed per call and pushed to the
 * VIP presenters under keys 2, 4 and 27. The hide, screen-change and release methods then fan out
 * over every cached presenter, and release empties the caches.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.merch.PlayerErrorV2;

import org.velreren.android.coreplayer.utils.PlayDlanUtils;
import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo.AdBlockInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo.AdBlockInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.appdownloadtip.AppDownloadTipLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.appdownloadtip.AppDownloadTipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.audioupgrade.PlayerAudioUpgradeLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.audioupgrade.PlayerAudioUpgradePresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.audiovip.PlayerAudioBuyInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.audiovip.PlayerAudioBuyInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload.BigCoreDownloadLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload.BigCoreDownloadPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.customlayer.CustomMaskLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.forbidden.PlayerForbiddenLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.forbidden.PlayerForbiddenLayerPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.minimode.MiniModePrivacyGrantLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.minimode.MiniModePrivacyGrantLayerNew;
import com.iqiyi.video.qyplayersdk.view.masklayer.minimode.MiniModePrivacyGrantPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay.HotPlayReplayLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay.OfflineReplayLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay.OfflineReplayPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.pipmode.PlayerPipModeLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.pipmode.PlayerPipModePresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel.PlayerFunBuyInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel.PlayerFunBuyInforPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip.PlayerLivingTipLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip.PlayerLivingTipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerloading.PlayerLoadingLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerloading.PlayerLoadingPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip.PlayerNetworkTipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerror.PlayErrorLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerror.PlayErrorLayerWithFeedback;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerror.PlayErrorLayerWithRetry;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerror.PlayErrorPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock.PlayerUnlockLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock.PlayerUnlockPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerCommonVipLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerCommonVipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipCouponLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipCouponPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipDianboAllLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipDianboAllPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipDianboLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipDianboPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipPackageLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.PlayerVipPackagePresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock.QimoAdBlockLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock.QimoAdBlockPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.QyCommonVipBuyLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.QyCommonVipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.QyVipErrorLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.QyVipErrorPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.VipMultipleInterceptLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.VipMultipleInterceptPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.VipWeakNetworkBuyLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip.VipWeakNetworkPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.simpletip.PlayerSimpleLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.simpletip.PlayerSimpleTipPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo.PlayerSportBuyInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo.PlayerSportBuyInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.supersport.PlayerCommonSportBuyInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.supersport.PlayerSuperSportBuyInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.supersport.PlayerSuperSportBuyInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo.PlayerTennisInfoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo.PlayerTennisInfoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud.TkCloudBuyLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud.TkCloudBuyPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.unlockedcontent.PlayerUnlockDiamondContentLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.unlockedcontent.PlayerUnlockedContentLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.unlockedcontent.PlayerUnlockedContentPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju.WeiDuanJuFloatLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju.WeiDuanJuFloatPresent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.teldetix.video.data.PlayErrorMessageMgr;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;

public class MaskLayerPresenterFactory {

    /**
     * Cache of presenters keyed by mask type, or by the VIP sub-type from getVipType for type 8. A
     * presenter is created at most once per key until release clears the array, so later calls for
     * that key get the same instance.
     */
    private SparseArray<IMaskLayerPresenter> mMaskArray = new SparseArray<>();
    private QYVideoView mQYVideoView;
    /**
     * Whether the cast icon may appear in the VIP masks. It is overwritten at the start of every
     * createPresenter call and then narrowed by the layer config's cast setting before it is
     * pushed to the presenters.
     */
    private boolean mCastIconIsShownInVipMask = true;

    /**
     * Parent of the most recent createPresenter call; release removes every child view from this
     * parent. createCustomPresenter does not update it.
     */
    private ViewGroup mParentView;

    /**
     * Custom views waiting to be injected into layers, one entry per mask id; putting the same id
     * again replaces the earlier view.
     */
    private HashMap<Integer, MaskLayerCustomView> mCustomViewMap = new HashMap<>();

    public MaskLayerPresenterFactory(QYVideoView qyVideoView) {
        // The video view is needed by almost every presenter built below and is checked once here,
        // so later code dereferences it without null checks.
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
    }

    // 将自定义View添加到内层mask中
    private void addCustomView(AbsPelraVoLayer absPelraVoLayer){
        // Does nothing for a null layer, which is the case whenever createPresenter returned a
        // cached presenter or an unknown type. Registered views therefore reach only layers built
        // after registration, and only once at construction time.
        if (mCustomViewMap.size() > 0 && absPelraVoLayer != null) {
            Set<Integer> layerIds = mCustomViewMap.keySet();
            Iterator<Integer> iterator = layerIds.iterator();
            while (iterator.hasNext()) {
                Integer layerId = iterator.next();
                MaskLayerCustomView mask = mCustomViewMap.get(layerId);
                if (mask != null) {
                    // Each stored entry carries its own position and layout params, so the layer
                    // decides where the view sits; the map key itself is not passed on.
                    absPelraVoLayer.addCustomView(mask.getLayerPosition(), mask.getCustomView(), mask.getLayoutParams());
                }
            }
        }
    }

    // vip付费类型
    private int getVipType() {
        // Falls back to 2, the common VIP type, whenever the video view, content buy, biz
        // controller or buy info is missing along the chain below.
        if (mQYVideoView == null) {
            return 2;
        }
        IContentBuy mContentBuy = mQYVideoView.getContentBuy();
        IBuyBizController mBizBuyController = mContentBuy != null ? (IBuyBizController) mContentBuy.getBizController() : null;
        BuyInfo buyInfo = mBizBuyController != null ? (BuyInfo) mBizBuyController.getBuyInfo() : null;
        if (buyInfo != null) {
            int contentCategory = buyInfo.contentCategory;
            // A buy entry of type 2 takes priority over the content category. For example, a
            // category of 4 together with such an entry yields 6, not 4.
            BuyData buyData = BuyInfoUtils.getBuyDataByType(2, buyInfo);
            if(buyData != null && buyData.type == 2) {
                return 6;
            }
            // Without that entry the category maps straight through: 1, 3 and 4 return themselves
            // and any other value, such as 0 or 5, returns 2.
            if (contentCategory == 1) {
                return 1;
            } else if (contentCategory == 4) {
                return 4;
            } else if (contentCategory == 3) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 2;
        }
    }

    public void addCustomViewOnMaskLayer(View view,
                                         RelativeLayout.LayoutParams params) {
        // Always stores under id 1, so a second call replaces the first view; unlike the set
        // variant it does not skip a null view.
        mCustomViewMap.put(1,
                new MaskLayerCustomView(1, view, params));
    }

    public void addCustomViewOnMaskLayerSet(int mask, View view,
                                            RelativeLayout.LayoutParams params) {
        // A null view is ignored and leaves any earlier entry for the same mask id in place.
        if (view == null) {
            return;
        }
        mCustomViewMap.put(mask, new MaskLayerCustomView(mask, view, params));
    }

    public IMaskLayerPresenter createCustomPresenter(int maskType, ViewGroup parentView, RelativeLayout parentRelativeLayout,
                                                     QYPelraVoLayerConfig qyPelraVoLayerConfig){
        // Both parents are required because a new CustomMaskLayer is built from them and a cached
        // presenter is rebound to them.
        if (parentView == null || parentRelativeLayout == null) {
            return null;
        }
        // Shares the presenter cache with createPresenter, so a maskType equal to a built-in type
        // returns whatever presenter is already stored under that key.
        IMaskLayerPresenter layerPresenter = mMaskArray.get(maskType);
        if(layerPresenter != null){
            layerPresenter.updateParentView(parentView, parentRelativeLayout);
            return layerPresenter;
        }

        // Custom masks are driven by PlayerSportBuyInfoPresenter. Unlike createPresenter, no video
        // view status is set and no registered custom views are injected here.
        CustomMaskLayer layer = new CustomMaskLayer(qyPelraVoLayerConfig, parentView, parentRelativeLayout);
        layerPresenter = new PlayerSportBuyInfoPresenter(layer, mQYVideoView);
        mMaskArray.put(maskType, layerPresenter);
        return layerPresenter;
    }

    public IMaskLayerPresenter createPresenter(int type, ViewGroup parentView,
                                               IVideoViewStatus videoViewStatus, QYPelraVoLayerConfig qyPelraVoLayerConfig){
        // Defaults is8X8Animation to true, so registered custom views are injected into any newly
        // built layer.
        return createPresenter(type, parentView, videoViewStatus, qyPelraVoLayerConfig, true);
    }

    public IMaskLayerPresenter createPresenter(int type, ViewGroup parentView,
                                               IVideoViewStatus videoViewStatus,
                                               QYPelraVoLayerConfig qyPelraVoLayerConfig, boolean is8X8Animation) {
        // Returns null before touching any state, so a null parent leaves the cast flag and
        // mParentView unchanged.
        if (parentView == null) {
            return null;
        }
        // Recomputed on every call from the DLNA state tied to this video view's hash code, which
        // discards any value pushed by an earlier updateCastIconInMask call.
        mCastIconIsShownInVipMask = PlayDlanUtils.isDlanModel(mQYVideoView.hashCode());
        mParentView = parentView;
        AbsPelraVoLayer maskLayer = null;
        // The early lookup uses the raw type. Type 8 stores its presenter under the VIP sub-type
        // key instead of 8, so this lookup misses for type 8 and the switch runs again on every
        // such call.
        IMaskLayerPresenter maskLayerPresenter= mMaskArray.get(type);
        if(maskLayerPresenter != null){
            // Only the ViewGroup parent is rebound on reuse; the video view status, config and
            // custom views given in this call are not applied to a cached presenter.
            maskLayerPresenter.updateParentView(mParentView, null);
            return maskLayerPresenter;
        }
        switch (type) {
            /** App下载提示 **/
            case 1:
                if (mMaskArray.get(1) == null) {
                    maskLayer = new AppDownloadTipLayer(mParentView);
                    maskLayerPresenter = new AppDownloadTipPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(1, maskLayerPresenter);
                }
                break;
            /**超级运动**/
            case 2:
                if (mMaskArray.get(2) == null) {
                    maskLayer = new PlayerCommonSportBuyInfoLayer(mParentView);
                    maskLayerPresenter = new PlayerSuperSportBuyInfoPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(2, maskLayerPresenter);
                }
                break;
            /** TKCloud Buy Info **/
            case 3:
                if (mMaskArray.get(3) == null) {
                    maskLayer = new TkCloudBuyLayer(mParentView, videoViewStatus, qyPelraVoLayerConfig);
                    maskLayerPresenter = new TkCloudBuyPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(3, maskLayerPresenter);
                }
                break;
            /** 付费用户的会员权益弹层(普通会员、VIP剧或VIP影视)**/
            case 8:
                // The sub-type picks both the layer class and the cache key: 2 common VIP, 6
                // package, 4 Dianbo, 3 coupon, 1 DianboAll. getVipType is evaluated again for each
                // branch tested.
                if (getVipType() == 2) {
                    // Key 2 is also the key that case 2 fills with a super-sport presenter, so
                    // whichever case runs first owns that slot and later calls return that
                    // presenter.
                    if (mMaskArray.get(2) != null) {
                        maskLayerPresenter = mMaskArray.get(2);
                    } else {
                        maskLayer = new PlayerCommonVipLayer(mParentView, videoViewStatus);
                        maskLayerPresenter = new PlayerCommonVipPresenter(maskLayer, mQYVideoView);
                        mMaskArray.put(2, maskLayerPresenter);
                    }
                    if (qyPelraVoLayerConfig != null) {
                        boolean isOpenCastIcon = qyPelraVoLayerConfig.isEnableCastIcon();
                        // The icon shows only if DLNA mode allows it and the config enables it;
                        // with a null config the DLNA result alone is pushed. For example, DLNA
                        // true and config false pushes false.
                        mCastIconIsShownInVipMask = mCastIconIsShownInVipMask && isOpenCastIcon;
                        updateCastIconInMask(mCastIconIsShownInVipMask);
                    } else {
                        updateCastIconInMask(mCastIconIsShownInVipMask);
                    }
                } else if (getVipType() == 6){
                    if (mMaskArray.get(6) != null) {
                        maskLayerPresenter = mMaskArray.get(6);
                    } else {
                        maskLayer = new PlayerVipPackageLayer(mParentView, videoViewStatus);
                        maskLayerPresenter = new PlayerVipPackagePresenter(maskLayer, mQYVideoView);
                        mMaskArray.put(6, maskLayerPresenter);
                    }
                } else if (getVipType() == 4) {
                    if (mMaskArray.get(4) != null) {
                        maskLayerPresenter = mMaskArray.get(4);
                    } else {
                        maskLayer = new PlayerVipDianboLayer(mParentView, videoViewStatus);
                        maskLayerPresenter = new PlayerVipDianboPresenter(maskLayer, mQYVideoView);
                        mMaskArray.put(4, maskLayerPresenter);
                    }
                    // Same cast-icon narrowing as for the common VIP layer, because the Dianbo
                    // presenter at key 4 also receives updateCastIcon.
                    if (qyPelraVoLayerConfig != null) {
                        boolean isOpenCastIcon = qyPelraVoLayerConfig.isEnableCastIcon();
                        mCastIconIsShownInVipMask = mCastIconIsShownInVipMask && isOpenCastIcon;
                        updateCastIconInMask(mCastIconIsShownInVipMask);
                    } else {
                        updateCastIconInMask(mCastIconIsShownInVipMask);
                    }
                } else if (getVipType() == 3) {
                    // Key 3 is shared with the TKCloud case 3, and key 1 below with the App
                    // download tip case 1, so the first presenter stored under each key is the one
                    // reused.
                    if (mMaskArray.get(3) != null) {
                        maskLayerPresenter = mMaskArray.get(3);
                    } else {
                        maskLayer = new PlayerVipCouponLayer(mParentView, videoViewStatus);
                        maskLayerPresenter = new PlayerVipCouponPresenter(maskLayer, mQYVideoView);
                        mMaskArray.put(3, maskLayerPresenter);
                    }
                } else if (getVipType() == 1) {
                    if (mMaskArray.get(1) != null) {
                        maskLayerPresenter = mMaskArray.get(1);
                    } else {
                        maskLayer = new PlayerVipDianboAllLayer(mParentView, videoViewStatus);
                        maskLayerPresenter = new PlayerVipDianboAllPresenter(maskLayer, mQYVideoView);
                        mMaskArray.put(1, maskLayerPresenter);
                    }
                }
                break;
            /**广告卖点提示**/
            case 10:
                if (mMaskArray.get(10) == null) {
                    maskLayer =  new AdBlockInfoLayer(mParentView);
                    maskLayerPresenter = new AdBlockInfoPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(10, maskLayerPresenter);
                }
               break;
            /**离线回听Mask**/
            case 11:
                if (mMaskArray.get(11) == null) {
                    // A hot-page config selects the hot-play replay layer; a null config or a
                    // non-hot page falls back to the offline replay layer, and both use the same
                    // presenter class.
                    if (qyPelraVoLayerConfig != null && qyPelraVoLayerConfig.isHotPage()) {
                        maskLayer = new HotPlayReplayLayer(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                    } else {
                        maskLayer = new OfflineReplayLayer(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                    }
                    maskLayerPresenter = new OfflineReplayPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(11, maskLayerPresenter);
                }
                break;
            /**大包下载提示**/
            case 12:
                if (mMaskArray.get(12) == null) {
                    maskLayer = new BigCoreDownloadLayer(mParentView);
                    maskLayerPresenter = new BigCoreDownloadPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(12, maskLayerPresenter);
                }
                break;
            case 7:
                if (mMaskArray.get(7) == null) {
                    maskLayer = new PlayerLivingTipLayer(mParentView);
                    maskLayerPresenter = new PlayerLivingTipPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(7, maskLayerPresenter);
                }
                break;
            /**网球比分播放器底部buyInfo**/
            case 14:
                if (mMaskArray.get(14) == null) {
                    maskLayer = new PlayerTennisInfoLayer(mParentView);
                    maskLayerPresenter = new PlayerTennisInfoPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(14, maskLayerPresenter);
                }
                break;
            case 17:
                if (mMaskArray.get(17) == null) {
                    maskLayer = new QimoAdBlockLayer(mParentView);
                    maskLayerPresenter = new QimoAdBlockPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(17, maskLayerPresenter);
                }
                break;
            case 16:
                /**运动播放器底部buyInfo**/
                if (mMaskArray.get(16) == null) {
                    maskLayer = new PlayerSportBuyInfoLayer(mParentView);
                    maskLayerPresenter = new PlayerSportBuyInfoPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(16, maskLayerPresenter);
                }
                break;
            case 18:
                if (mMaskArray.get(18) == null) {
                    maskLayer = new PlayerUnlockLayer(mParentView);
                    maskLayerPresenter = new PlayerUnlockPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(18, maskLayerPresenter);
                }
                break;
            /**付费功能**/
            case 15:
                if (mMaskArray.get(15) == null) {
                    maskLayer = new PlayerFunBuyInfoLayer(mParentView);
                    maskLayerPresenter = new PlayerFunBuyInforPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(15, maskLayerPresenter);
                }
                break;
            case 20:
                if (mMaskArray.get(20) == null) {
                    maskLayer = new PlayerSuperSportBuyInfoLayer(mParentView);
                    maskLayerPresenter = new PlayerSuperSportBuyInfoPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(20, maskLayerPresenter);
                }
                break;
            case 21:
                if (mMaskArray.get(21) == null) {
                    maskLayer = new PlayerLoadingLayer(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                    maskLayerPresenter = new PlayerLoadingPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(21, maskLayerPresenter);
                }
                break;
            case 22:
                if (mMaskArray.get(22) == null) {
                    // The network manager chooses the concrete network tip layer from the parent,
                    // config and status, and the presenter accepts whichever layer it returns.
                    maskLayer = new MaskLayerNetworkManager().getNetworkLayer(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                    maskLayerPresenter = new PlayerNetworkTipPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(22, maskLayerPresenter);
                }
                break;
            case 23:
                if (mMaskArray.get(23) == null) {
                    // The layer variant is chosen once from the error present at creation. Later
                    // errors reuse the cached presenter and layer until release, so a different
                    // retry or feedback style never takes effect without a release.
                    PlayerErrorV2 error = mQYVideoView.getMaskLayerDataSource().getPlayerErrorV2Data();
                    if(error == null){
                        maskLayer = new PlayErrorLayer(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                    } else {
                        String error_code;
                        // The lookup key is the full code string when details exist, otherwise
                        // business and type joined by a dash. For example, business 5 and type 7
                        // give the key "5-7".
                        if (!TextUtils.isEmpty(error.getDetails())) {
                            error_code = error.getCodeString();
                        } else {
                            error_code = error.getBusiness() + "-" + error.getType();
                        }
                        int reset = PlayErrorMessageMgr.getInstance().getFreshFlag(error_code);
                        int feedback = PlayErrorMessageMgr.getInstance().getFeedbackFlag(error_code);
                        // The jump type always comes from the code string, even when the refresh
                        // and feedback flags were looked up by the business-type key.
                        int jumpType = PlayErrorJumpUtils.getJumpType(error.getCodeString());
                        PlayErrorLayer errorLayer;
                        // A refresh flag of 1 selects the retry layer whether or not feedback is
                        // 1. Feedback 1 or jump type 9 selects the feedback layer only when
                        // refresh is not 1, and otherwise the plain layer is used.
                        if (reset == 1 && feedback == 1) {
                            errorLayer = new PlayErrorLayerWithRetry(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                        } else if (reset == 1) {
                            errorLayer = new PlayErrorLayerWithRetry(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                        } else if (feedback == 1 || jumpType == 9) {
                            errorLayer = new PlayErrorLayerWithFeedback(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                        } else {
                            errorLayer = new PlayErrorLayer(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                        }
                        maskLayer = errorLayer;
                        // Jump type 9 switches the chosen layer, including a retry layer, to the
                        // H5 feedback style.
                        if (jumpType == 9) {
                            errorLayer.setH5FeedbackStyle(true);
                        }

                    }
                    maskLayerPresenter = new PlayErrorPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(23, maskLayerPresenter);
                }
                break;
            case 24:
                if (mMaskArray.get(24) == null) {
                    maskLayer = new PlayerSimpleLayer(mParentView);
                    maskLayerPresenter = new PlayerSimpleTipPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(24, maskLayerPresenter);
                }
                break;
            case 25:
                if (mMaskArray.get(25) == null) {
                    maskLayer = new PlayerAudioBuyInfoLayer(mParentView);
                    maskLayerPresenter = new PlayerAudioBuyInfoPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(25, maskLayerPresenter);
                }
                break;
            case 26:
                if (mMaskArray.get(26) == null) {
                    maskLayer = new PlayerAudioUpgradeLayer(mParentView);
                    maskLayerPresenter = new PlayerAudioUpgradePresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(26, maskLayerPresenter);
                }
                break;
            case 34:
                if (mMaskArray.get(34) == null) {
                    maskLayer = new VipMultipleInterceptLayer(mParentView, qyPelraVoLayerConfig,
                            videoViewStatus);
                    maskLayerPresenter = new VipMultipleInterceptPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(34, maskLayerPresenter);
                }
                break;
            case 27:
                if (mMaskArray.get(27) == null) {
                    maskLayer = new QyCommonVipBuyLayer(mParentView, videoViewStatus,
                            qyPelraVoLayerConfig);
                    maskLayerPresenter = new QyCommonVipPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(27, maskLayerPresenter);
                }
                // Runs only when key 27 was empty, since a cached presenter under 27 returns early
                // above. It narrows the cast flag by the config and pushes it to all three VIP
                // presenters.
                if (qyPelraVoLayerConfig != null) {
                    boolean isOpenCastIcon = qyPelraVoLayerConfig.isEnableCastIcon();
                    mCastIconIsShownInVipMask = mCastIconIsShownInVipMask && isOpenCastIcon;
                    updateCastIconInMask(mCastIconIsShownInVipMask);
                } else {
                    updateCastIconInMask(mCastIconIsShownInVipMask);
                }
                break;
            case 32:
                if (mMaskArray.get(32) == null) {
                    maskLayer = new QyVipErrorLayer(mParentView, qyPelraVoLayerConfig);
                    maskLayerPresenter = new QyVipErrorPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(32, maskLayerPresenter);
                }
                break;
            case 28:
                if (mMaskArray.get(28) == null) {
                    maskLayer = new PlayerUnlockedContentLayer(mParentView);
                    maskLayerPresenter = new PlayerUnlockedContentPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(28, maskLayerPresenter);
                }
                break;
            case 37:
                if (mMaskArray.get(37) == null) {
                    maskLayer = new WeiDuanJuFloatLayer(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                    maskLayerPresenter = new WeiDuanJuFloatPresent(maskLayer, mQYVideoView);
                    mMaskArray.put(37, maskLayerPresenter);
                }
                break;
            case 29: {
                if (mMaskArray.get(29) == null) {
                    maskLayer = new PlayerUnlockDiamondContentLayer(mParentView);
                    // The diamond unlock layer reuses the same presenter class as case 28, each
                    // under its own cache key.
                    maskLayerPresenter = new PlayerUnlockedContentPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(29, maskLayerPresenter);
                }
                break;
            }
            case 30:
                if (mMaskArray.get(30) == null) {
                    maskLayer = new HotPlayReplayLayer(mParentView, qyPelraVoLayerConfig, videoViewStatus);
                    maskLayerPresenter = new OfflineReplayPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(30, maskLayerPresenter);
                }
                break;
            case 31:
                if (mMaskArray.get(31) == null) {
                    maskLayer = new PlayerForbiddenLayer(mParentView, videoViewStatus);
                    maskLayerPresenter = new PlayerForbiddenLayerPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(31, maskLayerPresenter);
                }
                break;
            case 36:
                if (mMaskArray.get(36) == null) {
                    maskLayer = new VipWeakNetworkBuyLayer(mParentView, videoViewStatus,
                            qyPelraVoLayerConfig);
                    maskLayerPresenter = new VipWeakNetworkPresenter(maskLayer, mQYVideoView);
                    mMaskArray.put(36, maskLayerPresenter);
                }
                break;
            case 33:
                if (mMaskArray.get(33) == null) {
                    maskLayer = new MiniModePrivacyGrantLayer(mParentView,
                            qyPelraVoLayerConfig);
                    // The privacy-grant and picture-in-picture presenters in the cases below are
                    // built from the layer alone and get no video view.
                    maskLayerPresenter = new MiniModePrivacyGrantPresenter(maskLayer);
                    mMaskArray.put(33, maskLayerPresenter);
                }
                break;
            case 40:
                if (mMaskArray.get(40) == null) {
                    maskLayer = new MiniModePrivacyGrantLayerNew(mParentView,
                            qyPelraVoLayerConfig);
                    maskLayerPresenter = new MiniModePrivacyGrantPresenter(maskLayer);
                    mMaskArray.put(40, maskLayerPresenter);
                }
                break;
            case 39:
                if (mMaskArray.get(39) == null) {
                    maskLayer = new PlayerPipModeLayer(mParentView, qyPelraVoLayerConfig);
                    maskLayerPresenter = new PlayerPipModePresenter(maskLayer);
                    mMaskArray.put(39, maskLayerPresenter);
                }
                break;
            default:
                // An unknown type builds nothing and the method returns null.
                break;
        }
        // Applied only to a layer built in this call; a reused presenter keeps the status it was
        // given at creation.
        if (maskLayer != null) {
            maskLayer.setVideoViewStatus(videoViewStatus);
        }
        if (is8X8Animation) {
            addCustomView(maskLayer);
        }
        return maskLayerPresenter;
    }

    /**
     * Read-only lookup: returns the cached presenter or null, and never creates one.
     */
    public IMaskLayerPresenter getMaskLayerPresenter(int type){
        if(mMaskArray != null){
            return mMaskArray.get(type);
        }
        return null;
    }

    public void hideAllMaskLayer() {
        // Calls hide on every cached presenter, whether or not it is showing.
        for (int index = 0; index < mMaskArray.size(); index++) {
            mMaskArray.valueAt(index).hide();
        }
    }

    public void hideMaskLayer(LinkedList<Integer> hiddenList) {
        for (int index = 0; index < mMaskArray.size(); index++) {
            // Keys 22, 28, 29, 31 and 34 stay as they are; every other cached presenter is hidden.
            if(mMaskArray.keyAt(index) != 22
                    && mMaskArray.keyAt(index) != 28
                    && mMaskArray.keyAt(index) != 29
                    && mMaskArray.keyAt(index) != 31
                    && mMaskArray.keyAt(index) != 34){
                mMaskArray.valueAt(index).hide();
                // The key is boxed, so removeFirstOccurrence removes the first list entry equal to
                // that key rather than an index; a null list skips this bookkeeping.
                if (hiddenList != null)
                    hiddenList.removeFirstOccurrence(mMaskArray.keyAt(index));
            }
        }
    }

    public void release() {
        for (int index = 0; index < mMaskArray.size(); index++) {
            // Each presenter is released before the array is cleared, so after this call every
            // createPresenter type builds a new layer and presenter.
            mMaskArray.valueAt(index).release();
        }
        mMaskArray.clear();
        if (mParentView != null) {
            // Only the last parent recorded by createPresenter is emptied; parents passed only to
            // createCustomPresenter are left untouched.
            mParentView.removeAllViews();
        }
        // Custom views are dropped as well, so they must be registered again before new layers can
        // receive them.
        mCustomViewMap.clear();
    }

    void updateCastIconInMask(boolean isCastIconShown) {
        mCastIconIsShownInVipMask = isCastIconShown;
        // The instanceof checks matter because key 2 can hold a super-sport presenter and key 4 is
        // filled only by the Dianbo branch of type 8; only VIP presenters receive updateCastIcon.
        IMaskLayerPresenter commonVipLayer = mMaskArray.get(2);
        if (commonVipLayer != null && commonVipLayer instanceof PlayerCommonVipPresenter) {
            ((PlayerCommonVipPresenter) commonVipLayer).updateCastIcon(isCastIconShown);
        }
        IMaskLayerPresenter qyCommonVipLayer = mMaskArray.get(27);
        if (qyCommonVipLayer != null && qyCommonVipLayer instanceof QyCommonVipPresenter) {
            ((QyCommonVipPresenter) qyCommonVipLayer).updateCastIcon(isCastIconShown);
        }
        IMaskLayerPresenter dianboVipLayer = mMaskArray.get(4);
        if (dianboVipLayer != null && dianboVipLayer instanceof PlayerVipDianboPresenter) {
            ((PlayerVipDianboPresenter) dianboVipLayer).updateCastIcon(isCastIconShown);
        }
    }

    public void onScreenChanged(boolean isFullScreen, int screenWidth, int screenHeight) {
        // Forwards the new full-screen state and pixel size to every cached presenter, including
        // hidden ones and those created through createCustomPresenter.
        for (int index = 0; index < mMaskArray.size(); index++) {
            mMaskArray.valueAt(index).onScreenSizeChanged(isFullScreen, screenWidth, screenHeight);
        }
    }
}
