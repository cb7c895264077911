/*
 * Fetches the club page and handles poster and share clicks on `_B` items, each click sending a
 * pingback before the view is told. The fetch is tagged with this presenter's hash code so release
 * can cancel it. release also drops the view, after which clicks still send their pingback but
 * reach no view.
 */
package com.velreren.video.child.elrenia.presenter;

import android.text.TextUtils;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.contracts.ClubActiveContract;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.pingback.PingBackUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.tools.CartoonUrlParamTools;

public class ElreNiaPresenter implements ClubActiveContract.IPresenter {

    ClubActiveContract.IView view;
    public ElreNiaPresenter(ClubActiveContract.IView view) {
        this.view = view;
    }

    @Override
    public void requestClub() {
        CartoonRequestImpl request = new CartoonRequestImpl();
        StringBuffer buffer = new StringBuffer("http://kids-api.example/").append("views_bus/3.0/cartoon/ct_club");
        CartoonUrlParamTools.appendCommonParams(buffer, CartoonGlobalContext.getAppContext(), 3);

        request.setRequestUrl(buffer.toString());

        // The hashCode tag is what release passes to cancleRequest, so the two must stay the same.
        CartoonRequestManager.getInstance().sendRequest(hashCode(), request, new ClubRequestCallback(this), new Object[0]);
    }

    @Override
    public void release() {
        CartoonRequestManager.getInstance().cancleRequest(hashCode());
        view = null;
    }

    @Override
    public void gotoRankPage(_B item) {
        PingBackUtils.sendCardClick("dhw_club", item, "dhw_Activity_poster");
        if (view != null) {
            view.goRankPage(item);
        }
    }

    @Override
    public void doShare(_B item) {
        PingBackUtils.sendCardClick("dhw_club", item, "dhw_Activity_share");
        if (view != null) {
            ShareBean shareBean = new ShareBean();
            shareBean.setShareType(1);
            shareBean.setTitle(item.other.get("title"));
            String url = item.other.get("url");
            if (!TextUtils.isEmpty(url)) {
                // Only an idfa pair after an ampersand triggers this; one right after the question
                // mark is kept. Example: a?x=1&idfa=2&b=3 splits into a?x=1, idfa=2 and b=3 and
                // rejoins as a?x=1&b=3.
                if (url.indexOf("&idfa") > -1) {
                    StringBuffer stringBuffer = new StringBuffer();
                    // drop the idfa parameter from the shared url
                    String[] des = url.split("&");
                    for (int i = 0; i < des.length; i++) {
                        if (!des[i].contains("idfa=")) {
                            if (i > 0) {
                                stringBuffer.append("&");
                            }
                            stringBuffer.append(des[i]);
                        }
                    }
                    url = stringBuffer.toString();
                }
            }

            // If a start time is present and is not the text null, the description becomes start
            // time, " 到 ", end time; otherwise it keeps the raw start time value, which may be
            // empty or null.
            String des = item.other.get("startTime");
            if (!TextUtils.isEmpty(des) && !TextUtils.equals("null", des)) {
                des = des + " 到 " + item.other.get("endTime");
            }

            shareBean.setDes(des);

            shareBean.setUrl(url);
            shareBean.setBitmapUrl(item.other.get("logo"));
            // Fallback picture taken from the app icon resource.
            shareBean.setDfPicId(R.mipmap.app_icon);
            view.showShareDialog(shareBean);
        }
    }


}
