/*
 * Binds one list item: it sets the title, shows or hides a rules link, and, when the item has
 * prizes, rebuilds a horizontal strip with one view per prize. Each prize view's width is a third
 * of the screen width, after subtracting padding and gap space. Tapping a prize with a logo opens
 * an image preview that starts from the tapped view's window position and size. Tapping the rules
 * link opens a dialog with the rule list stored in the link's tag, and sends a pingback. The view
 * fields are filled, and the click wiring set up, by the matching generated binding class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ImagePreviewActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubPrizeData;
import com.velreren.video.child.elrenia.entities.DraggableImageInfo;
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo;
import com.velreren.video.child.elrenia.view.ClubPrizeItemView;
import com.velreren.video.child.elrenia.ClubRuleDialog;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.ScreenUtils;

import java.util.ArrayList;

import lib.common.base.util.collection.CollectionUtils;

@ViewHolder(mLayoutId = 2131558762, mType = 1203)
public class ClubPrizeItemViewHolderPad extends AbstractClubViewHolder<ClubListItemData> {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_rules)
    TextView tv_rules;
    @BindView(R.id.ll_prizes)
    LinearLayout ll_prizes;
    @BindView(R.id.scroll_prizes)
    HorizontalScrollView scroll_prizes;

    public ClubPrizeItemViewHolderPad(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
    }

    @Override
    public void bindView(final ClubListItemData data, int position) {
        tv_title.setText(data.getTitle());

        // The description list is kept in the view's tag so that onClick can read it later.
        // Clearing it to null in the else branch stops a reused holder from opening the rules of
        // an item it showed before.
        if (CollectionUtils.isEmpty(data.getPrizeDesc()) == false) {
            tv_rules.setTag(data.getPrizeDesc());
            tv_rules.setVisibility(View.VISIBLE);
        } else {
            tv_rules.setTag(null);
            tv_rules.setVisibility(View.GONE);
        }

        // Returning here only hides the strip. Prize views left from an earlier bind stay in
        // ll_prizes until a later bind with prizes clears them.
        if (data.getHasPrize() == false) {
            scroll_prizes.setVisibility(View.GONE);
            return;
        }

        scroll_prizes.setVisibility(View.VISIBLE);

        // Old children are removed before rebuilding; without this, each bind would add its prizes
        // after those already there.
        if (ll_prizes.getChildCount() > 0) {
            ll_prizes.removeAllViews();
        }

        if (data.getPrize() != null) {
            for (final ClubPrizeData prize : data.getPrize()) {
                ClubPrizeItemView item = new ClubPrizeItemView(mContext, mBabelStatics);
                int paddingWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp) * 2;
                int spaceWidth = 4 * mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
                // Example: a 1200 px screen, with 24 px for the two 12dp paddings and 120 px for
                // four 15dp gaps, leaves 1056 px, so each prize is 352 px wide. The value is the
                // same on every pass of the loop.
                int correctScreenWidth = ScreenUtils.getInstance().getScreenWidth() - paddingWidth - spaceWidth;
                ViewGroup.MarginLayoutParams prizeItemParams = new ViewGroup.MarginLayoutParams(correctScreenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                prizeItemParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
                ll_prizes.addView(item, prizeItemParams);

                item.setData(prize.getLogo(), prize.getName());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Prizes without a logo have nothing to preview, so the tap is ignored.
                        if (prize.getLogo() == null) return;
                        ArrayList<DraggableImageInfo> mList = new ArrayList<>();
                        DraggableImageInfo imageInfo = new DraggableImageInfo();

                        imageInfo.setOriginImg(prize.getLogo());
                        int[] location = new int[2];
                        // The thumbnail's window coordinates and size are passed in
                        // DraggableParamsInfo as the image's origin for the preview.
                        view.getLocationInWindow(location);
                        DraggableParamsInfo params = new DraggableParamsInfo(location[0], location[1], view.getWidth(), view.getHeight());
                        imageInfo.setDraggableInfo(params);
                        mList.add(imageInfo);
                        // The list holds only this one image, so the preview opens at index 0.
                        ImagePreviewActivity.Companion.start(mContext, mList, 0);
                    }
                });
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // The binding wires only tv_rules to this handler. The tag is used only if it is an
        // ArrayList, so a null tag, set when there are no rules, fails instanceof and returns.
        if (id == R.id.tv_rules) {
            //activity rules
            if (!(view.getTag() instanceof ArrayList))
                return;
            ClubRuleDialog ruleDialog = new ClubRuleDialog(mContext, mBabelStatics);
            ruleDialog.setRules((ArrayList) view.getTag());
            ruleDialog.show();
            // The pingback is sent only after the dialog has been shown, so a tap rejected by the
            // tag check is not counted.
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildBlock(mBabelStatics, "activity_rule"));
        }

    }
}
