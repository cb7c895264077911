/*
 * Pairs a view and a presenter interface for the share panel. IView shows, initializes and
 * dismisses the panel, lists the platforms and shows a debug dialog with a message. IPresenter
 * opens the panel with show(), gives each way of dismissing its own method, handles item clicks by
 * platform string, computes the usable platform list and performs a single share that returns a
 * boolean.
 */
package com.velreren.share.contract;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import org.velreren.share.bean.ShareParams;

/**
 * 用于管理分享面板的契约类，
 * 可查看分享点击后的整个逻辑流程
 */
public interface ShareContract {
    /**
     * View side: initPop receives the context and params, and the show and dismiss methods take no
     * arguments.
     */
    interface IView {

        void showDialog();

        void initPop(Context mContext, ShareParams mShareBean);

        void dismissDialog();

        void showPlatfroms();

        void showDebugDialog(Activity mContext, ShareParams mShareBean, String message);
    }

    interface IPresenter {

        /**
         * Unlike the other presenter methods, show needs an Activity rather than a plain Context.
         */
        void show(Activity mContext, ShareParams mShareBean);

        void doDialogDismissEvent(Context mContext, ShareParams mShareBean);

        /**
         * onDismiss
         * 点击取消、点击外部、点击物理返回键
         */
        void doDismissByKeyDownEvent(Context mContext, ShareParams mShareBean);

        /**
         * onDismiss
         * 点击取消按钮
         */
        void doDismissByCancelBtnEvent(Context mContext, ShareParams mShareBean);

        /**
         * 仅在分享成功后，或者debug时才做的dismiss,
         * 是点击了分享按钮后需要，主动dismiss掉全部分享面板时
         */
        void doWarnDialogDissmissEvent(Context mContext);

        /**
         * item被点击后，不同的分享平台item有不同的处理方式
         */
        void doItemClickEvent(Context mContext, ShareParams mShareBean, String platform);

        /**
         * Returns platform identifiers as strings, the same form that doItemClickEvent and
         * sendSingleShare take.
         */
        List<String> getUsefulSharePlatforms(Context mContext, ShareParams mShareBean);

        /**
         * 可能是正常分享，也可能是debug分享
         */
        boolean sendSingleShare(Context mContext, ShareParams mShareBean, String platform);

    }


}
