/*
 * Shows an empty or error state for a knowledge card list by rebuilding a reload view inside the
 * container on every bind. bindView hands the card to showReloadView, which reads the message,
 * deer and retry flags from the card's extra values through createReloadState. It attaches a retry
 * callback only when retry is on, resizes the image and text when the pad flag is set, and adds
 * the view with layout params chosen by the same flag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.view.FontTextView;

import app.globals.AppContext;

import org.teldetix.video.view.CommonReloadView;
import org.teldetix.video.view.ListStatus;
import org.teldetix.video.view.Reloadable;
import org.velreren.basecore.card.model.Card;

import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

@ViewHolder(mType = 697, mLayoutId = R.layout.item_knowledge_empty)
public class KnowledgeCardEmptyViewHolder extends BaseNewViewHolder<Card> {


    RelativeLayout container;

    public KnowledgeCardEmptyViewHolder(Context context, View root) {
        super(context, root);
        container = root.findViewById(R.id.container);
    }

    private void applyPadSizes(CommonReloadView stateView) {
        // Only the pad layout changes size; otherwise the reload view keeps its own image and text
        // sizes.
        if (!CartoonConstants.pad_test) return;
        ImageView expressImage = stateView.findViewById(R.id.express_image);
        FontTextView expressText = stateView.findViewById(R.id.express_text);
        ViewGroup.LayoutParams expressParams = expressImage.getLayoutParams();
        expressParams.width = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_120dp);
        expressParams.height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_120dp);
        expressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_16sp));
    }

    private void showReloadView(Card card){
        // Clearing first keeps a recycled holder from stacking a second reload view on top of the
        // one from its previous bind.
        container.removeAllViews();
        final ListStatus reloadState = createReloadState(card);
        // With retry off the callback is null, so the reload view gets no action to run.
        Reloadable reloadRequest = reloadState.getShowRetry() ? new Reloadable() {
            @Override
            public void reload() {
                // The retry posts an event only when the card's scope is "knowledge_home"; any
                // other scope, including the empty default, makes the retry do nothing.
                String scope = card.getOtherStr("state_scope", "");
                if ("knowledge_home".equals(scope))
                    EventBusUtils.post(new ParamBuilder<>()
                            .setLimit(4303)
                            .setValue(scope));
            }
        } : null;

        CommonReloadView stateView = new CommonReloadView(mContext, null, 0, reloadState, mBabelStatics, reloadRequest);
        applyPadSizes(stateView);
        container.addView(stateView, createLayoutParams());
    }


    private ListStatus createReloadState(Card card) {
        // Missing extra values fall back to the built-in message, a shown deer (1) and no retry
        // (0); only the exact value 1 turns a flag on, so a value of 2 counts as off.
        String status = card.getOtherStr("state_message", "即将上新，敬请期待哦");
        boolean showDeer = card.getOtherInt("state_with_deer", 1) == 1;
        boolean reload = card.getOtherInt("state_reload", 0) == 1;
        return new ListStatus(status, showDeer, reload);
    }

    private RelativeLayout.LayoutParams createLayoutParams() {
        // On pad the view wraps its height and is centred horizontally at the top; otherwise it
        // fills the height and is centred both ways.
        int height = CartoonConstants.pad_test ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        if (CartoonConstants.pad_test){
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return layoutParams;
    }

    @Override
    protected void bindView(Card bean, int position) {
        super.bindView(bean, position);
        showReloadView(bean);
    }
}
