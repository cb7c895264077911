/*
 * Manages one child profile card, or an empty add slot when bound with null. The constructor
 * routes the four buttons to onClick, sizes the card from the screen height and captures the
 * shared child list. bindView stores the bound child in selectedChild, which the delete, edit and
 * switch paths act on. Position 0 is drawn as the primary child, with a badge and a yellow avatar
 * border and without switch or delete controls. Adding and editing post EventBus messages with
 * limits 4184 and 4183; deleting and switching go through a confirmation dialog to
 * UserControlDataOperator.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;

import app.pingback3.PingbackHelper;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.PortraitUtil;
import app.util6.ScreenUtils;
import app.util6.PingbackReporter;
import app.util6.DateUtils2;
import app.util6.EventBusUtils;

import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;

@ViewHolder(mLayoutId = R.layout.card_user_add_item, mType = 1139)
public class ChildManageViewHolder extends BaseNewViewHolder<UsercontrolDataNew.ChildData> {
    View rootView;
    ImageView deleteButton;
    ImageView editButton;
    TextView nicknameText;
    TextView birthdayText;
    ImageView genderIcon;
    TextView changeText;
    ImageView primaryBadge;
    FrescoImageView avatarImage;
    LinearLayout infoContainer;
    ImageView badgeIcon;
    FrescoImageView privateMask;
    /**
     * The child currently bound. It is null until bindView receives a non-null model, and both
     * dialogs do nothing while it is null.
     */
    private UsercontrolDataNew.ChildData selectedChild;
    /**
     * Read once in the constructor from UserControlDataOperator and used only to find a free child
     * id.
     */
    private List<UsercontrolDataNew.ChildData> childList;

    public ChildManageViewHolder(Context context, View itemView) {
        super(context, itemView);
        rootView = itemView.findViewById(R.id.root_layout);
        deleteButton = itemView.findViewById(R.id.delete_button);
        editButton = itemView.findViewById(R.id.edit_btn);
        nicknameText = itemView.findViewById(R.id.nickname);
        birthdayText = itemView.findViewById(R.id.birthday);
        genderIcon = itemView.findViewById(R.id.gender);
        changeText = itemView.findViewById(R.id.change_text);
        primaryBadge = itemView.findViewById(R.id.default_tag);
        avatarImage = itemView.findViewById(R.id.head_icon);
        infoContainer = itemView.findViewById(R.id.content);
        badgeIcon = itemView.findViewById(R.id.user_head_bg);
        privateMask = itemView.findViewById(R.id.legoidcard);

        itemView.findViewById(R.id.btn_add_user).setOnClickListener(this::onClick);
        deleteButton.setOnClickListener(this::onClick);
        editButton.setOnClickListener(this::onClick);
        changeText.setOnClickListener(this::onClick);
        // itemView must already carry layout params, and the badge, content and head background
        // must sit in RelativeLayouts, because adjustLayout changes their params directly and
        // casts them.
        adjustLayout(itemView);

    }

    private void showDeleteDialog() {
        if (selectedChild == null) {
            return;
        }
        // The dialog reports under a copy of mBabelStatics with page "dhw_child_delete".
        new CartoonCommonDialog.Builder(mContext).setStatics(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_child_delete"))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setMessage(mContext.getString(R.string.dialog_delete_message, selectedChild.nickname))
                .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads selectedChild when the button is pressed, so it acts on whichever
                        // child this holder is bound to at that moment.
                        UserControlDataOperator.getInstance().removeChild(selectedChild);
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), null)
                .build().show();
    }


    private void adjustLayout(View itemView) {
        rootView.findViewById(R.id.bg_layout).setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Card height is the screen height minus the title bar height and px_48_750, and the width
        // keeps a 551:754 ratio. For a 1080 px height, a 100 px title and a 54 px offset the card
        // is 926 high and 926 * 551 / 754 = 676 wide.
        int cardHeight = ScreenUtils.getInstance().getScreenHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen.ThemeTitleHeight) - mContext.getResources().getDimensionPixelOffset(R.dimen.px_48_750);
        int cardWidth = cardHeight * 551 / 754;
        layoutParams.height = cardHeight;
        layoutParams.width = cardWidth;

        RelativeLayout.LayoutParams defaultTagLayoutParams = (RelativeLayout.LayoutParams) primaryBadge.getLayoutParams();
        defaultTagLayoutParams.width = cardWidth;
        // The badge spans the card width at a 97:368 ratio, which is 178 px for the 676 example,
        // and gets a -3 px bottom margin.
        defaultTagLayoutParams.height = cardWidth * 97 / 368;
        defaultTagLayoutParams.bottomMargin = -3;
        primaryBadge.setLayoutParams(defaultTagLayoutParams);

        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) infoContainer.getLayoutParams();
        // The content and the head background both start at 184/754 of the card height, which is
        // 225 px for the 926 example.
        contentLayoutParams.topMargin = cardHeight * 184 / 754;
        infoContainer.setLayoutParams(contentLayoutParams);

        RelativeLayout.LayoutParams userHeadBgLayoutParams = (RelativeLayout.LayoutParams) badgeIcon.getLayoutParams();
        userHeadBgLayoutParams.topMargin = cardHeight * 184 / 754;
        badgeIcon.setLayoutParams(userHeadBgLayoutParams);

        itemView.setLayoutParams(layoutParams);

        childList = UserControlDataOperator.getInstance().getUserData().mChildList;

    }

    private void showSwitchDialog() {
        if (selectedChild == null) {
            return;
        }
        new CartoonCommonDialog.Builder(mContext).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setMessage(mContext.getString(R.string.dialog_switch_message, selectedChild.nickname))
                .setPositiveButton(mContext.getString(R.string.determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Like delete, reads selectedChild at the moment of confirmation.
                        UserControlDataOperator.getInstance().updateCurrentChild(selectedChild);
                    }
                })
                .setNegativeButton(mContext.getString(R.string.document_title_bar_cancel), null)
                .build().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_user:
                // Does nothing until the child list is known.
                if (childList == null) {
                    break;
                }
                // 查找第一个未被占用的孩子id
                int id;
                // Finds the lowest id from 0 to 4 that no child uses. With ids 0, 1 and 3 the scan
                // stops at 2, and an empty list gives 0. When all five are taken the loop ends
                // with id 5, which is posted as well.
                for (id = 0; id < 5; id++) {
                    int nIndex = 0;
                    while (nIndex < childList.size()){
                        if (childList.get(nIndex).childId == id) {
                            break;
                        }
                        nIndex++;
                    }
                    if (nIndex== childList.size()) {
                        break;
                    }
                }

                // Posts the chosen id on the event bus with limit 4184.
                EventBusUtils.post(new ParamBuilder<>().setLimit(4184).setValue(id));
                break;
            case R.id.delete_button:
                PingbackReporter.sendEvent(0, null, null, null, "dhw_ps_del");
                showDeleteDialog();
                break;
            case R.id.edit_btn:
                PingbackReporter.sendEvent(0, null, null, null, "dhw_ps_edit");
                // Edit sends the plain event plus a second pingback through sendEventWithRandom,
                // with page "dhw_babypop".
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_babypop"));
                // Posts selectedChild with limit 4183; it is null if this holder has not yet bound
                // a child.
                EventBusUtils.post(new ParamBuilder<>().setLimit(4183).setValue(selectedChild));
                break;
            case R.id.change_text:
                PingbackReporter.sendEvent(0, null, null, null, "dhw_ps_change");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_baby_user"));
                showSwitchDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindView(UsercontrolDataNew.ChildData mCardModel, int position) {
        super.bindView(mCardModel, position);
        // A null model turns the card into the add button: the profile layer and delete button are
        // hidden, and selectedChild keeps whatever an earlier bind set.
        if (mCardModel == null) {
            rootView.findViewById(R.id.btn_add_user).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bg_layout).setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            return;
        }

        rootView.findViewById(R.id.btn_add_user).setVisibility(View.GONE);
        rootView.findViewById(R.id.bg_layout).setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);

        selectedChild = mCardModel;
        nicknameText.setText(mCardModel.nickname);
        // Gender 2 selects the girl icon; every other value shows the boy icon.
        if (2 == mCardModel.gender) {
            genderIcon.setImageResource(R.drawable.userinfo_girl);
        } else {
            genderIcon.setImageResource(R.drawable.userinfo_boy);
        }
        String currentAge = DateUtils2.getAgeText(mContext, mCardModel.birthday);
        // An empty age text clears the label, so a recycled holder shows no stale age.
        if (!TextHelper.isNullString(currentAge)) {
            birthdayText.setText(PortraitUtil.trimAgeSuffix(currentAge));
        } else {
            birthdayText.setText("");
        }
        PortraitUtil.setHeadImageForGender(avatarImage, mCardModel.gender, mCardModel.icon);

        // Icons that are not public get the privateMask overlay.
        if (mCardModel.isIconPublic()) {
            privateMask.setVisibility(View.GONE);
        } else {
            privateMask.setVisibility(View.VISIBLE);
        }

        RoundingParams roundingParams = avatarImage.getRoundingParams2().setRoundAsCircle(true);
        // Position 0 gets a px_12_750 yellow border and a padded mask. Other positions only switch
        // the border color to transparent and drop the padding.
        if (position == 0) {
            int defaultTagPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.px_12_750);
            privateMask.setPadding(defaultTagPadding, 0, defaultTagPadding, 0);
            roundingParams.setBorder(Color.parseColor("#FFC800"), mContext.getResources().getDimensionPixelOffset(R.dimen.px_12_750));

        } else {
            roundingParams.setBorderColor(Color.TRANSPARENT);
            privateMask.setPadding(0, 0, 0, 0);
        }
        avatarImage.setRoundingParams2(roundingParams);

        editButton.setTag(mCardModel);

        // These run last, so for position 0 they override the delete button made visible above.
        primaryBadge.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        changeText.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
