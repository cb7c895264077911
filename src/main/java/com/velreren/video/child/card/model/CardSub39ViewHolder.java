/*
 * Shows a two-row card in which each row has a title and a description taken from the other-info
 * of item 0 or item 1. Each row's container keeps its item as a tag and sends clicks to this
 * holder. onClick checks two CartoonPassportUtils flags: if either is set, it runs the login
 * check; otherwise the two row containers fall through to the base click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = R.layout.card_sub39, mType = 39)
public class CardSub39ViewHolder extends BaseNewViewHolder<Card> {

    TextView firstTitle;
    TextView firstDesc;
    TextView secondTitle;
    TextView secondDesc;
    RelativeLayout firstContainer;
    RelativeLayout secondContainer;

    public CardSub39ViewHolder(Context context, View itemView) {
        super(context, itemView);
        firstTitle = (TextView) itemView.findViewById(R.id.tv_user_agreement);
        firstDesc = (TextView) itemView.findViewById(R.id.tv_user_agreement_desc);
        secondTitle = (TextView) itemView.findViewById(R.id.tv_privacy_agreement);
        secondDesc = (TextView) itemView.findViewById(R.id.tv_privacy_agreement_desc);
        firstContainer = (RelativeLayout) itemView.findViewById(R.id.rl_user_agreement);
        secondContainer = (RelativeLayout) itemView.findViewById(R.id.rl_privacy_agreement);
        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);

    }

    private void bindFirstItem(_B cardItem) {
        if (cardItem == null) {
            return;
        }
        // On screens with a density below 1.5 the title uses a smaller pixel size. The size is
        // never reset, so it stays for later binds.
        if (ScreenUtils.getInstance().getDensity() < 1.5) {
            firstTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(R.dimen.cartoon_px_25));
        }
        firstTitle.setText(cardItem.getStrOtherInfo("title"));
        firstDesc.setText(cardItem.getStrOtherInfo("descp"));
        // The row's container keeps the bound item as its tag.
        firstContainer.setTag(cardItem);
    }

    private void bindSecondItem(_B cardItem) {
        if (cardItem == null) {
            return;
        }
        if (ScreenUtils.getInstance().getDensity() < 1.5) {
            secondTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(R.dimen.cartoon_px_25));
        }
        secondTitle.setText(cardItem.getStrOtherInfo("title"));
        secondDesc.setText(cardItem.getStrOtherInfo("descp"));
        secondContainer.setTag(cardItem);
    }

    @Override
    public void onClick(View v) {
        // When either flag is set, any click runs the login check, and the view's id is not
        // consulted.
        if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
            LoginChecker.check(mContext, mBabelStatics);
        } else {
            switch (v.getId()) {
                case R.id.rl_user_agreement:
                case R.id.rl_privacy_agreement:
                    super.onClick(v);
                    break;
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        List<_B> items = data.bItems;
        if(items != null && !items.isEmpty()){
            // Index 0 is read only when bItems is non-empty.
            bindFirstItem(data.bItems.get(0));
            // With a single item, the second row keeps whatever an earlier bind put there.
            if(data.bItems.size() > 1){
                bindSecondItem(data.bItems.get(1));
            }
        }
    }
}
