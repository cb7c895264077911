/*
 * Home screen contract between a view that shows navigation and card lists, lazy-load and
 * back-image states, star counts, personal info, ads and dialogs, and a presenter that handles
 * permissions, ads, paged home data, points, a VIP notice and lifecycle. In HomePresentImpl the
 * flag passed to fillDataToAdapter is whether the cards answer a load-more request.
 */
package com.velreren.video.child.mvp.home;

import com.velreren.video.child.model.UsercontrolDataNew;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public interface HomeContract {

    interface View extends com.velreren.video.child.mvp.BaseView<Presenter> {

        void changeAdsPopWindowState(int showOrHide);

        void showLazyLoadView(boolean withMoreData);

        void showBackImg(boolean hide);

        void scrollToHome();

        void fillDataToNaviAdapter(List<Card> naviData);

        void fillDataToAdapter(List<Card> cardList, boolean order_load);

        void updateStarNum(int count);

        void updateStarAdd(int score);

        void setPersonalInfo(UsercontrolDataNew.ChildData person);

        void showFloatAds();

        void openPage(int position);

        void showMainDialog(int ads_level);
    }

    /**
     * Unlike the other presenters in this document, this one does not extend BasePresenter, so it
     * declares its own start, loadMore and showTip.
     */
    interface Presenter{

        void sendPermiRequest(String permission, int requestCODE);

        void buildExtraParams(String ftype);

        void requestADInfo(int index);

        void loadMore();

        void reloadRequestHomeData();

        Page getCurrentPage();

        int getContinuousValue();

        boolean isDataFromLocal();

        void start();

        void onResume();

        void notifyPoints();

        void notifyVip();

        void onDestroy();

        boolean noPermission(String permission);

        void showTip(Object type);
    }

}
