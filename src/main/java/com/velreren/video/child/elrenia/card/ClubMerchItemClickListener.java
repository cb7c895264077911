/*
 * Handles a tap on one merch card. It sends a "goods" pingback seated at the model's rseat, then
 * requires login, then opens the item's mini player web view, going through a ShopConfirmDialog
 * first when the model asks for confirmation.
 */
package com.velreren.video.child.elrenia.card;

import android.text.TextUtils;
import android.view.View;

import app.player.dialog.LoginChecker;
import app.player.dialog.ShopConfirmDialog;

import com.velreren.video.child.model.MiniPageModel;

import app.pingback3.PingbackHelper;

import app.util6.CartoonRouterUtils;

class ClubMerchItemClickListener implements View.OnClickListener{

    final ClubMerchItemViewHolder holder;
    final MiniPageModel model;

    ClubMerchItemClickListener(ClubMerchItemViewHolder holder, MiniPageModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The pingback goes out before the login check, so it is sent even when login fails and
        // the click stops there.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(holder.getBabelStatics(), "goods", model.getRseat()));
        if (!LoginChecker.check(holder.itemView.getContext(), holder.getBabelStatics())) {
            return;
        }

        //需要二次确认的弹出dialog确认
        if (TextUtils.equals(model.getNeed_pop_confirm(), "true")) {
            // Only the exact string "true" brings up the dialog. In that case navigation runs from
            // the dialog's listener rather than right away.
            new ShopConfirmDialog(holder.itemView.getContext(), holder.getBabelStatics()).setListener(()
                    -> CartoonRouterUtils.goMiniPlayerWebView(holder.itemView.getContext(), model,
                    holder.getBabelStatics())).show();
        } else {
            CartoonRouterUtils.goMiniPlayerWebView(holder.itemView.getContext(), model, holder.getBabelStatics());
        }
    }
}
