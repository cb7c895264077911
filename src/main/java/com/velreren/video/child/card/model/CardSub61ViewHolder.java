/*
 * Shows an interest-tag card as LabelCardViews in a FlowLayout of up to four lines. It always adds
 * sixteen labels, starting at a shared roll offset and wrapping around the item list. When rolling
 * is enabled, the change button advances the offset by the number of visible labels and refills
 * the layout. Tapping a label runs a search inside SearchActivity and otherwise dispatches the
 * item's action. Both paths and the refresh button send click pingbacks.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.action.ActionDispatcher;
import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.pingback.PingbackManager;
import com.velreren.video.child.search.SearchHelper;
import utils.DeviceUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.view.FlowLayout;
import com.velreren.video.child.widget.LabelCardView;

import java.util.HashMap;

import lib.common.base.android.utils.CollectionUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 61, mLayoutId = 2131558595)
public class CardSub61ViewHolder extends BaseNewViewHolder<Card> {

  /**
   * Static, so every instance shares one offset. It is reset by onDestroy and by binding a card
   * that cannot roll.
   */
  private static int rollOffset = 0;

  @BindView(R.id.flex_layout)
  FlowLayout flex_layout;

  @BindView(R.id.tv_change_label)
  TextView tv_change_label;

  /**
   * The last bound card, which the change button reads to refill the labels.
   */
  private Card card;

  public CardSub61ViewHolder(Context mContext, View view) {
    super(mContext, view);
  }


  @Override
  public boolean isNeedSendCardPingback() {
    return false;
  }

  private void addLabel(_B _b, int position) {
    LabelCardView labelCardView = new LabelCardView(mContext);
    flex_layout.addView(labelCardView);
    labelCardView.setData(_b.click_event.txt);
    // Creates the other map when it is missing so that putStrOtherInfo can store "pos", the
    // label's index in bItems.
    _b.other = _b.hasOtherInfo() ? _b.other : new HashMap<>();
    _b.putStrOtherInfo("pos", position + "");
    labelCardView.setTag(_b);
    labelCardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // On the search screen, the label text becomes a query with source "6". Elsewhere the
        // tagged item's action is dispatched.
        if (mContext instanceof SearchActivity) {
          if (v.getTag() instanceof _B) {
            SearchHelper.getInstance().search(((LabelCardView) v).getText(), "6");
            PingbackManager.sendClick(PingbackManager.buildClick(mBabelStatics, "dhw_tag_interest", ((_B) v.getTag()).getStrOtherInfo("pos")));
          }
        } else {
          if (v.getTag() instanceof _B) {
            PingbackManager.sendClick(PingbackManager.buildClick(mBabelStatics, "dhw_tag_interest", ((_B) v.getTag()).getStrOtherInfo("pos")));
            ActionDispatcher.getInstance().dispatch(mContext, (_B) v.getTag(), mBabelStatics);
          }
        }
      }
    });
  }

  // Fills up to 16 labels, starting at the current roll offset and wrapping around
  private void fillLabels(Card card) {
    if (CollectionUtils.isEmpty(card.bItems)) {
      return;
    }
    // Clears the previous labels so that a refill replaces them instead of appending.
    if (flex_layout.getChildCount() > 0) {
      flex_layout.removeAllViews();
    }

    final int labelCount = card.bItems.size();
    // With fewer than sixteen items, some labels repeat. For example, 5 items at offset 3 give
    // indices 3,4,0,1,2,3 and so on.
    for (int i = rollOffset; i < rollOffset + 16; i++) {
      addLabel(card.bItems.get(i % labelCount), i % labelCount);
    }
  }

  @Override
  public void initView(View view) {
    super.initView(view);
  }


  @OnClick
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_change_label) {
      // Advances past the labels that were actually shown. For example, 10 items, offset 0 and 7
      // visible give 7, and the next click gives 14 % 10 = 4.
      rollOffset += flex_layout.getVisibleChildCount();
      int count = card.bItems.size();
      // An empty list returns before the modulo, so no division by zero occurs.
      if (count == 0) {
        return;
      }
      if (rollOffset >= count) {
        rollOffset %= count;
      }
      fillLabels(card);
      PingbackManager.sendClick(PingbackManager.buildClick(mBabelStatics, "dhw_tag_interest", "dhw_tag_interest_refresh"));
    }
  }

  @Override
  public void onDestroy() {
    rollOffset = 0;
  }

  @Override
  public boolean isNeedLifecycleObserver() {
    return true;
  }

  @Override
  public void bindView(Card data, int position) {
    super.bindView(data, position);
    this.card = data;
    // Rolling requires the "canRoll" value "true" and more than six items. Otherwise the offset
    // restarts at 0 and the button is made unclickable.
    if ("true".equals(data.getOtherStr("canRoll", "")) && data.bItems.size() > 6) {
      Drawable drawable = mContext.getResources().getDrawable(2131231845);
      if (drawable != null) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_change_label.setCompoundDrawables(null, null, drawable, null);
      }
      tv_change_label.setClickable(true);
    } else {
      rollOffset = 0;
      tv_change_label.setCompoundDrawables(null, null, null, null);
      tv_change_label.setClickable(false);
    }
    tv_change_label.setText(data.name);

    fillLabels(card);

    PingbackManager.sendBlockShow(mBabelStatics, "dhw_tag_interest");

    flex_layout.setMaxLines(4);

    final int shelfWidth = (int) (2 * ScreenUtils.getInstance().getBaseWidth());
    final int labelHeight = DeviceUtils.isSmallScreen() ?
        mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp) :
        mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);

    final int labelTop = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
    final int cardPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);

    // Spreads the space left after four label rows, the top offset and both paddings over four
    // gaps. For example, (800 - 4*48 - 10 - 2*20) / 4 = 139 px.
    int margin = (shelfWidth - 4 * labelHeight - labelTop - 2 * cardPadding) / 4;

    flex_layout.setVerticalSpacing(margin);
    flex_layout.setHorizontalSpacing(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp));
    // Each drawn line passes its offset to every label on it so that labels can vary their
    // background by line.
    flex_layout.setFlowDrawListener(new FlowLayout.FlowDrawListener() {
      @Override
      public void onLineDraw(int offset, FlowLayout.Line viewProvider) {
        for (int i = 0; i < viewProvider.getViewCount(); i++) {
          ((LabelCardView) viewProvider.getView(i)).setBg(offset);
        }
      }
    });
  }

}
