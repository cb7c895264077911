/*
 * Tracks which mask layers are shown over the player and forwards show, hide, update and lifecycle
 * calls to their presenters. Each show or hide request asks the factory for a presenter and stores
 * it in mMaskLayerPresenter, which all later forwarding methods target. mLayerShowList records
 * shown layer types with the topmost at the head, so the update methods act only when their type
 * is on top. The isPipMode flag, set through onPipModeChanged, switches every show and hide
 * between the picture-in-picture calls and the normal ones. The stored config is handed to each
 * presenter the factory creates.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import java.util.LinkedList;

import logging.Logger;

public class PelraVoLayerManager implements IPelraVoLayerManager
{
    private static final String TAG = "{PelraVoLayerManager}";
    public static final int UPDATE_COMMAND_WEI_JU = 1;
    public static final int REMOVE_AUTO_CLICK_RUNNABLE = 2;
    public static final int UPDATE_LOGIN_UI = 3;

    private Context mContext;
    private QYVideoView mQYVideoView;
    /**
     * Holds the presenter returned by the most recent createPresenter or createCustomPresenter
     * call, not one per layer type; a null result also overwrites it, so the later forwarding
     * methods then do nothing.
     */
    private IMaskLayerPresenter mMaskLayerPresenter;
    /**
     * Kept so that presenters created later receive it at creation time; configureMaskLayer also
     * pushes it into the current presenter.
     */
    private QYPelraVoLayerConfig mQYPelraVoLayerConfig;//遮罩层动作属性配置类
    /**
     * False until onPipModeChanged(true) is called; chooses between the PiP and the normal show,
     * render and hide calls.
     */
    private boolean isPipMode;

    /**
     * Duplicates are possible, because showLayer pushes without checking and hiding removes only
     * the first matching entry.
     */
    private LinkedList<Integer> mLayerShowList; //显示的遮罩层列表,列表头为显示遮罩层，列表尾为底下遮罩层

    private MaskLayerPresenterFactory mMaskLayerPresenterFactory;

    public PelraVoLayerManager(Context context, QYVideoView qyVideoView)
    {
        mContext = context;
        mQYVideoView = qyVideoView;
        mMaskLayerPresenterFactory = new MaskLayerPresenterFactory(qyVideoView);
        mLayerShowList = new LinkedList<>();
    }

    /**
     * 添加自定义的遮罩视图到遮罩层中
     */
    @Override
    public void addCustomViewOnMaskLayer(@Deprecated int layerType, View view, RelativeLayout.LayoutParams layoutParams) {
        // The layerType argument is not passed on; the factory receives only the view and its
        // layout params.
        if (mMaskLayerPresenterFactory != null) {
            mMaskLayerPresenterFactory.addCustomViewOnMaskLayer(view, layoutParams);
        }
    }

    /**
     * 添加自定义视图到指定类型的遮罩层中
     */
    @Override
    public void addCustomViewOnMaskLayerSet(int type, @Deprecated int layerType, View view, RelativeLayout.LayoutParams layoutParams) {
        if (mMaskLayerPresenterFactory != null) {
            mMaskLayerPresenterFactory.addCustomViewOnMaskLayerSet(type, view, layoutParams);
        }
    }

    /**
     * 是否显示投屏图标
     */
    public void updateCastIconInMask(boolean showCastIcon) {
        mMaskLayerPresenterFactory.updateCastIconInMask(showCastIcon);
    }

    /**
     * 外部配置遮罩层
     */
    @Override
    public void configureMaskLayer(QYPelraVoLayerConfig config){
        // Stored before the presenter check, so the config still reaches the next created
        // presenter even when no presenter exists yet.
        mQYPelraVoLayerConfig = config;
        // Only AbsPelraVoPresenter instances take a config update; any other presenter keeps the
        // config it was created with.
        if (mMaskLayerPresenter != null && mMaskLayerPresenter instanceof AbsPelraVoPresenter){
            ((AbsPelraVoPresenter)mMaskLayerPresenter).updateConfig(config);
        }
    }

    /**
     * 隐藏相应类型的遮罩层
     */
    @Override
    public void hideMaskLayer(int layerType) {
        // The int is autoboxed and removeFirstOccurrence takes an Object, so it removes by value,
        // not by index; an absent type leaves the list unchanged.
        mLayerShowList.removeFirstOccurrence(layerType);
        // Looks up the factory's presenter for this type, which may differ from
        // mMaskLayerPresenter.
        IMaskLayerPresenter maskLayerPresenter = mMaskLayerPresenterFactory.getMaskLayerPresenter(layerType);
        if (maskLayerPresenter != null) {
            maskLayerPresenter.hide();
        }
    }

    /**
     * 类型22的遮罩层位于最上层时，重新渲染其数据
     */
    @Override
    public void updatePelraVoLayer(int maskLayerType) {
        if (maskLayerType == 22) {
            // The size check avoids NoSuchElementException on an empty list; comparing the Integer
            // head with the int literal unboxes it, so the comparison is by value.
            if (mLayerShowList.size() > 0 && mLayerShowList.getFirst() == 22) {
                // Renders the most recently created presenter rather than looking one up by type.
                if (mMaskLayerPresenter != null)
                    mMaskLayerPresenter.renderWithData();
            }
        }
    }

    /**
     * 根据传入的数据更新当前显示的遮罩层
     */
    @Override
    public void updateMaskLayerWithData(int maskLayerType, int what, String extraData) {
        // If the given type is not at the head, the data is dropped without any call.
        if (mLayerShowList.size() > 0 && mLayerShowList.getFirst() == maskLayerType) {
            if (mMaskLayerPresenter != null) {
                mMaskLayerPresenter.updateLayerWithData(what, extraData);
            }
        }
    }

    /**
     * 在播放器上添加自定义遮罩层
     */
    @Override
    public void addCustomMaskLayerOnPlayer(int maskLayerType, boolean isShow, ViewGroup viewGroup, RelativeLayout relativeLayout) {
        // Replaces the current presenter even when isShow is false.
        mMaskLayerPresenter = mMaskLayerPresenterFactory.createCustomPresenter(maskLayerType, viewGroup, relativeLayout, mQYPelraVoLayerConfig);
        // On null, the list is left untouched.
        if (mMaskLayerPresenter == null)
            return;
        if (isShow) { //显示层
            // Pushing to the head makes this type the one that getCurrentMaskLayerType returns.
            mLayerShowList.addFirst(maskLayerType);
            if (isPipMode) {
                mMaskLayerPresenter.onInPipShow();
                mMaskLayerPresenter.renderPipView();
            } else {
                mMaskLayerPresenter.show();
                mMaskLayerPresenter.renderWithData();
            }
        } else {
            mLayerShowList.removeFirstOccurrence(maskLayerType);
            if (isPipMode) {
                mMaskLayerPresenter.hidenPipView();
            } else {
                mMaskLayerPresenter.hide();
            }
        }
    }

    /**
     * Later calls use the new factory; the current presenter and the list stay as they are.
     */
    public void setMaskLayerPresenterFactory(MaskLayerPresenterFactory maskLayerPresenterFactory) {
        mMaskLayerPresenterFactory = maskLayerPresenterFactory;
    }

    @Override
    public void release() {
        // mMaskLayerPresenter is not cleared here, so the forwarding methods can still reach it
        // after release.
        mLayerShowList.clear();
        mMaskLayerPresenterFactory.release();
    }

    @Override
    public void showPelraVoLayer(int maskLayerType, ViewGroup maskLayerBuilder, boolean isShow, IMaskLayerEventClickListener clickListener, IVideoViewStatus viewStatus) {
        // Callers without an orientation get isLandscape true.
        showPelraVoLayer(maskLayerType, maskLayerBuilder, isShow, clickListener, viewStatus, true);
    }

    @Override
    public void showPelraVoLayer(int maskLayerType, ViewGroup maskLayerBuilder, boolean isShow, IMaskLayerEventClickListener clickListener, IVideoViewStatus viewStatus, boolean isLandscape) {
        mMaskLayerPresenter = mMaskLayerPresenterFactory.createPresenter(maskLayerType, maskLayerBuilder, viewStatus, mQYPelraVoLayerConfig, isLandscape);
        // Returns before the click listener is set and before the list changes.
        if (mMaskLayerPresenter == null) {
            Logger.log(TAG, " showPelraVoLayer mMaskLayerPresenter = null");
            return;
        }

        PlayerSdkLog.d("PLAY_SDK", TAG, " showPelraVoLayer layerType=", maskLayerType, ", typeDesc=", MaskLayerType.getLayerTypeDesc(maskLayerType) + ", isPipMode="
                , isPipMode, ", isShow=", isShow);

        mMaskLayerPresenter.setClickListener(clickListener);

        // Type 23 hides every layer and empties the list before it is handled itself, so after it
        // is shown the list holds only 23.
        if (maskLayerType == 23) {
            mMaskLayerPresenterFactory.hideAllMaskLayer();
            mLayerShowList.clear();
        }


        if (maskLayerType == 22) {
            //如果该层已在最上层显示,则不再重新加入显示列表
            if (isShow) {
                // If 22 is already on top, it is shown again without being pushed again. For
                // example, with list [22, 5], showing 22 keeps [22, 5] and calls only show(), or
                // only renderPipView() in PiP mode.
                if (mLayerShowList.size() > 0 && mLayerShowList.getFirst() == 22) {
                    if (isPipMode) {
                        mMaskLayerPresenter.renderPipView();
                    } else {
                        mMaskLayerPresenter.show();
                    }
                    return;
                } else {
                    // Unlike showLayer, this path calls only show or onInPipShow, with no render
                    // call after it.
                    mLayerShowList.addFirst(maskLayerType);
                    if (isPipMode) {
                        mMaskLayerPresenter.onInPipShow();
                    } else {
                        mMaskLayerPresenter.show();
                    }
                    return;
                }
            } else {
                hideLayer(maskLayerType);
                return;
            }
        }
        // All other types are pushed on every show, so showing a type twice gives it two entries.
        if (isShow) {
            showLayer(maskLayerType);
        } else {
            hideLayer(maskLayerType);
        }

    }

    /**
     * Uses mMaskLayerPresenter, so the caller must already have assigned a non-null presenter.
     */
    private void showLayer(int maskLayerType) {
        mLayerShowList.addFirst(maskLayerType);

        if (isPipMode) {
            mMaskLayerPresenter.onInPipShow();
            mMaskLayerPresenter.renderPipView();
        } else {
            mMaskLayerPresenter.show();
            mMaskLayerPresenter.renderWithData();
        }

    }

    private void hideLayer(int maskLayerType) {
        mLayerShowList.removeFirstOccurrence(maskLayerType);
        if (isPipMode) {
            mMaskLayerPresenter.hidenPipView();
        } else {
            mMaskLayerPresenter.hide();
        }
    }

    /**
     * 隐藏所有的遮罩层，可以根据实际情况调用这个方法
     */
    @Override
    public void hideMaskLayer() {
        if (mMaskLayerPresenterFactory != null) {
            // Passes the list itself to the factory; the list is not cleared here.
            mMaskLayerPresenterFactory.hideMaskLayer(mLayerShowList);
        }
    }

    @Override
    public void setFloatHeightForFull(int fullScreenType, int playerHalfSize) {
        if (mMaskLayerPresenter != null) {
            mMaskLayerPresenter.setFloatHeightForFull(fullScreenType, playerHalfSize);
        }
    }

    @Override
    public void resetLayerTypeList() {
        if (mLayerShowList != null) {
            mLayerShowList.clear();
        }
    }

    /**
     * 遮罩层是否显示
     */
    @Override
    public boolean isMakerLayerShow() {
        // Reports only the current presenter's state, even when other types are still in the list.
        if (mMaskLayerPresenter != null) {
            return mMaskLayerPresenter.isShowing();
        }
        return false;
    }

    @Override
    public void onScreenChanged(boolean isFullScreen, int width, int height) {
        // Goes to the factory rather than to the current presenter, unlike the other callbacks.
        mMaskLayerPresenterFactory.onScreenChanged(isFullScreen, width, height);

    }

    @Override
    public void onActivityPause() {
        // Like the other lifecycle and animation callbacks, this reaches only the current
        // presenter and does nothing when it is null.
        if (mMaskLayerPresenter != null) {
            mMaskLayerPresenter.onActivityPause();
        }

    }

    @Override
    public void onActivityResume() {
        if (mMaskLayerPresenter != null) {
            mMaskLayerPresenter.onActivityResume();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mMaskLayerPresenter != null) {
            mMaskLayerPresenter.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRightPanelShowOrHide(boolean isShow, int panelType) {
        if (mMaskLayerPresenter != null) {
            mMaskLayerPresenter.onRightPanelShowOrHide(isShow, panelType);
        }
    }

    @Override
    public void onSplitScreenAnimationStart(boolean isSplitMode) {
        if (mMaskLayerPresenter != null) {
            mMaskLayerPresenter.onSplitScreenAnimationStart(isSplitMode);
        }
    }

    @Override
    public void onSplitScreenModeCloseAnimationEnd() {
        if (mMaskLayerPresenter != null) {
            mMaskLayerPresenter.onSplitScreenModeCloseAnimationEnd();
        }
    }

    @Override
    public void onAnimationUpdate(boolean open, int width, int height) {
        if (mMaskLayerPresenter != null) {
            mMaskLayerPresenter.onAnimationUpdate(open, width, height);
        }
    }

    @Override
    public void onPipModeChanged(boolean isPipMode) {
        // Entering PiP only sets the flag; leaving it also calls onOutPipShow on the current
        // presenter.
        if (isPipMode) {
            this.isPipMode = true;
        } else {
            this.isPipMode = false;
            if (mMaskLayerPresenter != null) {
                mMaskLayerPresenter.onOutPipShow();
            }
        }
    }

    @Override
    public int getCurrentMaskLayerType() {
        // Returns the head, or 0 when the list is empty; for example, [22, 7] gives 22.
        if (mLayerShowList != null && mLayerShowList.size() > 0) {
            return mLayerShowList.getFirst();
        }
        return 0;
    }
}
