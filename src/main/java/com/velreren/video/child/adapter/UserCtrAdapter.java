/*
 * Drives a RecyclerView for the child-profile screen in one of two modes, chosen by pageType. On
 * "page_home" it shows two entry rows: a task card at row 0 and an English entry at row 1. In any
 * other mode, including an unset page type, it shows up to five child cards plus an add card while
 * there are fewer than five. ItemViewHolder sizes each card from the screen height and binds one
 * child. It turns clicks into pingbacks, confirmation dialogs and ItemActionListener callbacks.
 * setPageType should come before the list is laid out, because getItemCount and getItemViewType
 * read it on every call. setCard feeds the task row and redraws row 0.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.card.model.TaskViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.AgeUtils;
import com.velreren.video.child.utils.AvatarLoader;
import com.velreren.video.child.utils.ClickPingback;
import logging.Logger;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.viewholder.DollMachineEntryViewHolder;
import com.velreren.video.child.viewholder.EnglishEntryViewHolder;
import com.velreren.video.child.viewholder.NormalViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.Card;

public class UserCtrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String tag = "UserCtrAdapter";

    /**
     * Position whose avatar gets the yellow border in bindAvatar. It stays 0 here, so the first
     * card is the highlighted one.
     */
    private int selectedPosition = 0;
    private int selectedIndex = -1;

    @NonNull
    private Context context;
    /**
     * Owned by the adapter. setChildren copies into it, and it may become a subList view after
     * trimming.
     */
    @NonNull
    private List<UsercontrolDataNew.ChildData> children;
    private String pageType;
    @NonNull
    ItemActionListener listener;

    private BabelStatics babelStatics;

    /**
     * The caller's list is copied, not kept. On "page_child", anything past five entries is
     * trimmed, so 7 children become the first 5. On other modes the full list stays and
     * getItemCount caps the rows instead.
     */
    public void setChildren(@NonNull List<UsercontrolDataNew.ChildData> children) {
        this.children.clear();
        if (children.size() > 0) {
            this.children.addAll(children);
            if("page_child".equals(pageType) && this.children.size() > 5) {
                this.children = this.children.subList(0,5);
            }
        }
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    public UserCtrAdapter(@NonNull Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        children = new ArrayList<>();
        babelStatics = new BabelStatics();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 4 and 5 share the profile-card layout and differ only in setViewType. Type 7 also
        // receives the pingback statistics object. Any unlisted type falls back to the profile
        // card.
        switch (viewType) {
            case 1:
                return new NormalViewHolder(context, LayoutInflater.from(context).inflate(R.layout.child_center_user_item, parent, false));
            case 5:
            case 4:
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.child_center_item_new, parent, false), viewType);
            case 7:
                BaseNewViewHolder<Card> holder = new TaskViewHolder(context, LayoutInflater.from(context).inflate(R.layout.child_center_task_item, parent, false));
                holder.setBabelStatics(babelStatics);
                return holder;
            case 3:
                return new EnglishEntryViewHolder(context, LayoutInflater.from(context).inflate(R.layout.child_center_english_item, parent, false));
            case 8:
                return new DollMachineEntryViewHolder(context, LayoutInflater.from(context).inflate(R.layout.child_center_dollmachine_item, parent, false));
            default:
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.child_center_item_new, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                if (children.size() > 0) {
                    normalViewHolder.bindChild(children.get(position));
                } else {
                    normalViewHolder.switchContainer(1);
                    normalViewHolder.bindChild(null);
                }
                normalViewHolder.setAdapterListener(listener);
                break;
            case 5:
            case 4:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // The add card sits at position children.size() and has no child to bind. It keeps
                // the look set up by setViewType.
                if (position >= children.size()) {
                    return;
                }
                itemViewHolder.bindChild(children.get(position),position);
                break;
            // The task row binds whatever setCard last stored, which is null before the first
            // call. setCard then re-notifies row 0 so the row binds again.
            case 7:
                ((TaskViewHolder) holder).bindCard(card, position);
                break;
        }
    }

    /**
     * Example outside the home page: 0 children gives 1 row (the add card), 3 give 4 rows, and 5
     * or more give 5 rows with no add card.
     */
    @Override
    public int getItemCount() {
        /**
         * 首页顶部入口：任务、英语
         */
        if ("page_home".equals(pageType)) {
            return 2;
        }

        /**
         * 儿童可增加、编辑、删除，最多展示5项
         */
        return children.size() < 5 ? children.size()+1 : 5;
    }

    @Override
    public int getItemViewType(int position) {
        if ("page_home".equals(pageType)) {
            switch (position) {
                case 0:
                    return 7;
                case 1:
                    return 3;
            }
            return 1;
        } else {
            // Only the row right after the last child is the add card (type 4). With 5 children
            // that row is never requested, so only type 5 rows appear.
            return position == children.size() ? 4 : 5;
        }
    }

    /**
     * ItemViewHolder calls onSwitchChild from the add card and onChildEdit from the edit button.
     * The same listener is also handed to NormalViewHolder.
     */
    public interface ItemActionListener {
        void onAddChild();

        void onChildSelected(UsercontrolDataNew.ChildData childData);

        void onChildEdit(UsercontrolDataNew.ChildData childData);

        void onChildDelete(UsercontrolDataNew.ChildData childData);

        void onSwitchChild(int index);
    }

    public void setPageType(String PageType) {
        this.pageType = PageType;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.manage_head_portrait)
        FrescoImageView manage_head_portrait;
        @BindView(R.id.user_name)
        TextView user_name;
        @BindView(R.id.user_age)
        TextView user_age;
        @BindView(R.id.manage_close)
        ImageView manage_close;
        @BindView(R.id.manage_edit)
        ImageView manage_edit;
        @BindView(R.id.user_change)
        TextView user_change;
        @BindView(R.id.user_gender)
        ImageView user_gender;

        @BindView(R.id.user_current)
        ImageView user_current;
        @BindView(R.id.manage_head_container)
        LinearLayout manage_head_container;
        @BindView(R.id.add_img)
        ImageView add_img;
        @BindView(R.id.user_item)
        View rootView;

        /**
         * Set by bindChild. position stays -1 until the holder is first bound.
         */
        UsercontrolDataNew.ChildData child;
        int position = -1;
        int viewType = 1;

        /**
         * ButterKnife.bind must run first, because setViewType and adjustLayout read the bound
         * fields.
         */
        private ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setViewType(viewType);
            adjustLayout(rootView);
        }

        /**
         * RecyclerView reuses a holder only for its own view type, so these visibility changes
         * made at creation never need undoing. Type 5 shows the child area and the delete button.
         * Type 4 shows the add container and hides delete.
         */
        private void setViewType(int viewType) {
            this.viewType = viewType;
            switch (viewType) {
                case 5:
                    rootView.findViewById(R.id.manage_child).setVisibility(View.VISIBLE);
                    manage_close.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    rootView.findViewById(R.id.add_view_container).setVisibility(View.VISIBLE);
                    manage_close.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        /**
         * The card height is the screen height minus the two dimension resources, and the width
         * keeps a 551:754 ratio. Example: a height of 754 px gives a width of 551. The current
         * label is then 551*97/368 = 145 px tall after integer division, and both top margins are
         * 754*184/754 = 184 px.
         */
        private void adjustLayout(View rootView) {
            ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
            rootParams.height = ScreenInfo.getInstance().getScreenHeight() -
                    context.getResources().getDimensionPixelOffset(R.dimen.dimen_60dp) -
                    context.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
            rootParams.width = rootParams.height * 551 / 754;
            RelativeLayout.LayoutParams currentLabParams = (RelativeLayout.LayoutParams) user_current.getLayoutParams();
            currentLabParams.width = rootParams.width;
            currentLabParams.height = currentLabParams.width * 97 / 368;
            currentLabParams.bottomMargin = -3;
            user_current.setLayoutParams(currentLabParams);

            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) manage_head_container.getLayoutParams();
            headParams.topMargin = rootParams.height * 184 / 754;
            manage_head_container.setLayoutParams(headParams);

            RelativeLayout.LayoutParams addImageVParams = (RelativeLayout.LayoutParams) add_img.getLayoutParams();
            addImageVParams.topMargin = rootParams.height * 184 / 754;
            add_img.setLayoutParams(addImageVParams);
            rootView.setLayoutParams(rootParams);
        }

        /**
         * A null child returns early, so a recycled holder keeps its previous content. Position 0
         * is treated as the current child: it shows the current label and hides the change and
         * delete buttons.
         */
        private void bindChild(UsercontrolDataNew.ChildData child, int position) {
            if (child == null) {
                return;
            }
            this.position = position;
            user_name.setText(child.nickname);
            // Gender 2 picks the female icon. Any other value, including unset, picks the male
            // icon.
            if (2 == child.gender) {
                user_gender.setImageResource(R.drawable.user_female_selector);
            } else {
                user_gender.setImageResource(R.drawable.user_male_selector);
            }
            user_age.setText(AgeUtils.getAgeText(context, child.birthday));
            bindAvatar(child);
            this.child = child;
            manage_edit.setTag(child);
            user_current.setVisibility((position == 0 ? View.VISIBLE : View.GONE));
            user_change.setVisibility((position == 0 ? View.GONE : View.VISIBLE));
            manage_close.setVisibility((position == 0 ? View.GONE : View.VISIBLE));
        }

        /**
         * Reads this.position, so it must run after bindChild assigns the position, as it does.
         * Example: the card at 0 matches selectedPosition and gets a 10-wide #FFC800 border. Every
         * other card gets a transparent border.
         */
        private void bindAvatar(UsercontrolDataNew.ChildData child) {
            AvatarLoader.loadAvatar(manage_head_portrait, child.gender, child.icon);
            RoundingParams roundingParams = manage_head_portrait.getRoundingParams();
            roundingParams.setRoundAsCircle(true);
            if (selectedPosition == position) {
                roundingParams.setBorder(Color.parseColor("#FFC800"), 10);
            } else {
                roundingParams.setBorderColor(Color.TRANSPARENT);
            }
            manage_head_portrait.setRoundingParams(roundingParams);
        }

        @OnClick({R.id.user_change, R.id.add_view_container, R.id.manage_edit, R.id.manage_close})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.user_change:
                    ClickPingback.send(0, null, null, null, "dhw_ps_change");
                    PingbackSender.sendClick(babelStatics.setBlock("dhw_baby_user").setRseat("dhw_baby_user"));
                    showSwitchDialog();
                    break;
                case R.id.add_view_container:
                    // 取第一个未被占用的 childId
                    int index = 5;
                    // Looks for the smallest id in 0..4 that no child uses, and falls back to 5
                    // when all are taken. Example: childIds {0, 1, 3} leave 0 and 1 matched, and
                    // for 2 the scan reaches the end, so index = 2. With no children, the result
                    // is 0.
                    for (int i = 0; i < 5; i++) {
                        int j = 0;
                        while (j < children.size() && children.get(j).childId != i) {
                            j++;
                        }
                        if (j == children.size()) {
                            index = i;
                            break;
                        }
                    }
                    listener.onSwitchChild(index);
                    break;
                case R.id.manage_edit:
                    ClickPingback.send(0, null, null, null, "dhw_ps_edit");
                    PingbackSender.sendClick(babelStatics.setBlock("dhw_babypop").setRseat("dhw_babypop"));
                    listener.onChildEdit(child);
                    break;
                case R.id.manage_close:
                    ClickPingback.send(0, null, null, null, "dhw_ps_del");
                    showDeleteDialog();
                    break;
            }
        }

        /**
         * Does nothing before a child is bound. The confirm button gets a callback object built
         * with this holder, and the cancel button is given no listener.
         */
        private void showSwitchDialog() {
            if (child == null) {
                return;
            }

            new CartoonCommonDialog.Builder(context)
                    .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setMessage(context.getString(R.string.user_select_check,
                            child.nickname))
                    .setPositiveButton(context.getString(R.string.common_confirm), new AvatarSaveCallback(this))
                    .setNegativeButton(context.getString(R.string.common_cancel), null)
                    .create().show();
        }

        /**
         * Same guard as the switch dialog. This one also carries the rpage from babelStatics and a
         * block pingback tagged "dhw_child_delete".
         */
        private void showDeleteDialog() {
            if (child == null) {
                return;
            }

            new CartoonCommonDialog.Builder(context)
                    .setRpage(babelStatics.getRpage()).setBlock("dhw_child_delete")
                    .setPingback(PingbackSender.createBlockPingback(babelStatics, "dhw_child_delete"))
                    .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setMessage(context.getString(R.string.user_delete_check,
                            child.nickname))
                    .setPositiveButton(context.getString(R.string.confirm_txt), new AvatarDownloadCallback(this))
                    .setNegativeButton(context.getString(R.string.cancel_txt), null)
                    .create().show();
        }
    }

    /**
     * Task card shown in row 0 on the home page; null until setCard is called.
     */
    private Card card;
    public void setCard(Card card) {
        Logger.d("UserCtrAdapter", "getCard:"+card);
        this.card = card;
        // Row 0 is the task row only in the "page_home" mode. In the children mode this call
        // rebinds the first child card instead.
        notifyItemChanged(0);
    }
}
