/*
 * Shows one club activity item from a PrizeItem and reports taps on it through the event bus.
 * bindView runs the superclass binding and then bindActiveInfo, which reads the item's `other`
 * string map. From that map it fills the title, preview image, counts or description, share
 * button, VIP logo and state image, and it tags each clickable view with the item. onClick reads
 * that tag back and posts an EventMessage whose event ID is the tapped view's ID, so a subscriber
 * can tell which view was used. The click listeners themselves are installed by the matching view
 * binding.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.baselib.utils.resource.ResourceUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;

import org.velreren.basecore.card.model.item.PrizeItem;

  @ViewHolder(mLayoutId = 2131558761, mType = 1138)
  public class ClubActiveViewHolder extends BaseNewViewHolder<PrizeItem> {

    @BindView(2131362473)
    TextView mTitle;
    @BindView(2131362470)
    FrescoImageView mPreviewImg;
    @BindView(2131362478)
    TextView mBrowseText;
    @BindView(2131362480)
    TextView mDescpText;
    @BindView(2131362487)
    TextView mParticText;
    @BindView(2131362491)
    View mShareLayout;
    @BindView(2131362472)
    ImageView mStateImg;
    @BindView(2131362474)
    FrescoImageView mVipLogoImg;
    @BindView(2131361887)
    RelativeLayout active_info_layout;

    /**
     * True only when the item's "joinCondition" value is exactly "1"; it decides whether the VIP
     * logo is shown and loaded.
     */
    private boolean joinConditionMet;

    public ClubActiveViewHolder(Context context, View rootView) {
      super(context, rootView);
    }

    @Override
    @OnClick
    public void onClick(View view) {
      // These four IDs belong to active_info_layout, mPreviewImg, mTitle and mShareLayout, the
      // views tagged with the item in bindActiveInfo. If a view was never bound, its tag is null
      // and the cast yields null data.
      switch (view.getId()) {
        case 2131361887:
        case 2131362470:
        case 2131362473:
        case 2131362491:
          EventMessage<PrizeItem> message = new EventMessage<>();
          message.setData((PrizeItem) view.getTag());
          message.setEventID(view.getId());
          EventBusUtils.post(message);
          break;
      }
    }

    @Override
    protected void bindView(PrizeItem entity, int position) {
    super.bindView(entity, position);

    bindActiveInfo(entity);
  }
  private void bindActiveInfo(PrizeItem prizeItem) {
    // A null item leaves every view exactly as the previous binding left it.
    if (null != prizeItem) {
      mTitle.setText(prizeItem.other.get("title"));
      // Prefers "logo_big" and falls back to "logo" when the first is missing or empty.
      String logo = prizeItem.other.get("logo_big");
      if (TextUtils.isEmpty(logo)) {
        logo = prizeItem.other.get("logo");
      }
      mPreviewImg.bindStatistics(prizeItem, mBabelStatics);
      mPreviewImg.setImageUrl(logo);
      mPreviewImg.setTag(prizeItem);
      active_info_layout.setTag(prizeItem);
      mTitle.setTag(prizeItem);

      String browseCount = prizeItem.other.get("actvty_view_num");
      String participateCount = prizeItem.other.get("audience");

      // A missing, empty or literal "null" count is shown as "0". For example, audience "null" and
      // actvty_view_num "" both display "0".
      mParticText.setText(TextUtils.isEmpty(participateCount) || TextUtils.equals("null", participateCount) ? "0" : participateCount);
      mBrowseText.setText(TextUtils.isEmpty(browseCount) || TextUtils.equals("null", browseCount) ? "0" : browseCount);
      // The description replaces the counts only when both counts read "0". For example, audience
      // "12" with views "0" still shows both counts.
      if (TextUtils.equals(mParticText.getText(), "0") && TextUtils.equals(mBrowseText.getText(), "0")) {
        String descp = prizeItem.other.get("descp");
        mDescpText.setText(descp);
        mBrowseText.setVisibility(View.GONE);
        mParticText.setVisibility(View.GONE);
        mDescpText.setVisibility(View.VISIBLE);
      } else {
        mBrowseText.setVisibility(View.VISIBLE);
        mParticText.setVisibility(View.VISIBLE);
        mDescpText.setVisibility(View.GONE);
      }
      String data_from_type = prizeItem.other.get("data_from_type");
      boolean show_share_btn = false;
      // The share button appears only when the global club_share_button flag is on and
      // data_from_type equals "h5".
      if (CartoonConstants.club_share_button && TextUtils.equals(data_from_type, "h5")) {
        show_share_btn = true;
      }
      mShareLayout.setVisibility(show_share_btn ? View.VISIBLE : View.GONE);
      // The tag is set even while the button is hidden, so onClick always finds the current item.
      mShareLayout.setTag(prizeItem);
      joinConditionMet = TextUtils.equals(prizeItem.other.get("joinCondition"), "1");
      mVipLogoImg.setVisibility(joinConditionMet ? View.VISIBLE : View.GONE);
      // The VIP image resource is loaded only when the logo is visible.
      if(joinConditionMet){
        mVipLogoImg.loadImageResource(2131231325);
      }
      String status = prizeItem.other.get("actvty_status");
      if (!TextUtils.isEmpty(status)) {
        // The drawable is looked up by name, e.g. status "2" gives club_active_state_2. An empty
        // status clears the image.
        mStateImg.setImageResource(ResourceUtils.getDrawableId("club_active_state_" + status));
      } else {
        // Clearing the drawable keeps a state image from an earlier binding from remaining on this
        // view.
        mStateImg.setImageDrawable(null);
      }
    }
  }
}
