/*
 * Presenter for the VIP page. It asks the shared PageRequestManager to load the page with itself
 * as the callback and sends a page-view pingback, choosing the English or regular page name from a
 * stored switch. On success it passes a card map, delivered as the load params, to the view; on
 * failure it shows no cards. Both paths end the view's loading state. setView must be called
 * before a result arrives, because the callbacks use view without a null check.
 */
package com.velreren.video.child.mvp.vip;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.common.SharedPrefsUtil;
import com.velreren.video.child.request.PageRequest;
import com.velreren.video.child.request.PageRequestManager;
import com.velreren.video.child.utils.PingbackSender;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.context.AppContextHolder;

public class VipPagePresentImpl implements PageRequest.Callback, VipPageContract.Presenter {
    private Context context;
    private VipPageContract.View view;

    public VipPagePresentImpl(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        PageRequestManager.getInstance(context).load(context, this, null);
        // The preference defaults to false, so a missing key selects the regular page name.
        boolean isEnglishMode = (Boolean) SharedPrefsUtil.get(AppContextHolder.appContext, "ENGLISH_MODE_SWITCH", false);
        if (isEnglishMode) {
            // currentPage is set before send, so the shared page name already matches this event
            // when it is sent.
            PingbackSender.currentPage = "dhw_vip_e";
            PingbackSender.send(22, null, "dhw_vip_e", null, "1");
        } else {
            PingbackSender.currentPage = "dhw_vip";
            PingbackSender.send(22, null, "dhw_vip", null, "1");
        }
    }

    @Override
    public void onListLoaded(List datas, Object[] args) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onLoadStart(Object params) {

    }

    @Override
    public void setView(VipPageContract.View view) {
        this.view = view;
    }

    @Override
    public void onLoadFailed(Object params) {
        view.showCards(null, 0, false);
        view.finishLoading();
    }

    @Override
    public void onLoadSuccess(Object params, Page page) {
        // Only a SimpleArrayMap payload is displayed, and the page argument is ignored. Any other
        // params value skips showCards but still finishes loading.
        if (params != null && (params instanceof SimpleArrayMap)) {
            SimpleArrayMap<Integer, Card> cardMap = (SimpleArrayMap<Integer, Card>) params;
            view.showCards(cardMap, 0, false);
        }
        view.finishLoading();
    }
}
