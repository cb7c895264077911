/*
 * Renders either one medal cell or a section title in a medal grid, with larger icons on large
 * screens. bindView picks between the two layouts by whether the item has a title, and it stores
 * the medal as the tag of the top image only for medal cells. onClick reads that tag back, so the
 * tag is the only state shared between binding and clicking. A click on the signed-in user's own
 * medal sends an event for its resource type, then opens either the login screen or a medal
 * dialog.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.MedalDialog;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.utils.StringUtils;
import app.util6.DeviceUtils2;

@ViewHolder(mType = 1165, mLayoutId = R.layout.medal_view_holder)
public class MedalViewHolder extends BaseNewViewHolder<MedalResult> {

    FrescoImageView primaryImage;
    FrescoImageView secondaryImage;
    TextView nameText;
    RelativeLayout lockedLayout;
    TextView descText;

    public MedalViewHolder(Context context, View root) {
        super(context, root);
        primaryImage = root.findViewById(R.id.iv_image_top);
        secondaryImage = root.findViewById(R.id.iv_image_bottom);
        nameText = root.findViewById(R.id.tv_reward_name_bottom);
        lockedLayout = root.findViewById(R.id.rl_reward_name_bottom);
        descText = root.findViewById(R.id.medal_desc_text);
        // Only the top image is clickable; the bottom image and the name area get no listener
        // here.
        primaryImage.setOnClickListener(this::onClick);
        initViews(root);
    }
    private void initViews(View root) {
        applyIconSizes();

    }
    private void applyIconSizes() {
        // On other screens the sizes from the layout file stay as they are.
        if (!DeviceUtils2.isLargeScreen()) return;
        ViewGroup.LayoutParams iconParams = primaryImage.getLayoutParams();
        // Both images get the same 70dp square, and the name text size is given in pixels taken
        // from a 10sp resource, so the resource lookup does the conversion.
        iconParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_70dp);
        iconParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_70dp);
        primaryImage.setLayoutParams(iconParams);
        ViewGroup.LayoutParams mainParams = secondaryImage.getLayoutParams();
        mainParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_70dp);
        mainParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_70dp);
        secondaryImage.setLayoutParams(mainParams);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10sp));
    }

    @Override
    public void onClick(View view) {

        Object tag = primaryImage.getTag();
        // Titled rows have no medal tag, so a missing tag makes the
        // click do nothing.
        if (!(tag instanceof MedalResult)) {
            return;
        }
        MedalResult medal = (MedalResult) tag;
        // Medals whose target id differs from the current user id are ignored, so a click on
        // someone else's medal does nothing.
        if (!StringUtils.contentEquals(medal.getTargetId(), CartoonPassportUtils.getUserId())) {
            return;
        }
        // Resource types other than video, game and social send no event but still go on to the
        // login check and dialog.
        if (StringUtils.contentEquals("video", medal.getResourceType())){
            //播放——勋章id
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics
                    ,"dhw_portfolio_medalplay", medal.getMedalIdText()));
        }else if (StringUtils.contentEquals("game", medal.getResourceType())){
            //玩游戏——勋章id
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics
                    ,"dhw_portfolio_medalgame", medal.getMedalIdText()));
        }else if (StringUtils.contentEquals("social", medal.getResourceType())){
            //我的互动——勋章id
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics
                    ,"dhw_portfolio_medalinteract", medal.getMedalIdText()));
        }
        // A signed-out user is sent to the login screen, and no dialog is shown for this click.
        if (!CartoonPassportUtils.isLoggedIn()){
            CartoonPassportUtils.launchLogin(mContext, mBabelStatics);
        } else {
            MedalDialog dialog = new MedalDialog(mContext, mBabelStatics);
            dialog.setMedalResult(medal);
            dialog.show();
        }
    }

    @Override
    public void bindView(MedalResult data, int position) {
        // A null item leaves the views, tag included, as they were after the previous bind.
        if (data == null){
            return;
        }
        if (!data.hasTitle()) {
            descText.setVisibility(View.GONE);
            lockedLayout.setVisibility(View.VISIBLE);
            nameText.setText(data.getMedalName());
            primaryImage.setImageUrlWithPlaceholder(data.getMedalIcon(), R.drawable.medal_default);
            // The bottom image is loaded from the description value, which is used here as an
            // image address.
            secondaryImage.setImageUrl(data.getDescription());
            primaryImage.setTag(data);
        } else {
            // Clearing the tag here is what makes the click handler skip title rows in a recycled
            // holder.
            primaryImage.setTag(null);
            descText.setText(data.getTitle());
            descText.setVisibility(View.VISIBLE);
            lockedLayout.setVisibility(View.GONE);
            // Title rows send a block display event for their resource type on every bind, so
            // scrolling back to a row sends it again.
            if (StringUtils.contentEquals("video", data.getResourceType())){
                PingbackHelper.sendBlock(mBabelStatics,"dhw_portfolio_medalplay");
            }else if (StringUtils.contentEquals("game", data.getResourceType())){
                PingbackHelper.sendBlock(mBabelStatics,"dhw_portfolio_medalgame");
            }else if (StringUtils.contentEquals("social", data.getResourceType())){
                PingbackHelper.sendBlock(mBabelStatics,"dhw_portfolio_medalinteract");
            }
        }
    }
}
