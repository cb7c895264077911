/*
 * Shows family members as fixed-height portrait cards in a RecyclerView and reports which member's
 * card is tapped. setData copies the given list and setItemHeight stores a height, and both redraw
 * every row. On each bind, bindMember sizes the card from that height, fills birthday, nickname
 * and gender icon, and loadIcon sets the avatar from a URL or from a local file. The avatar view's
 * R.id.avatar tag remembers the last local path loaded there, so rebinding the same path skips
 * reloading.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.model.FamilyMember;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util6.TextHelper;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.MemberViewHolder> {
    private Context context;
    /**
     * Never null: it starts empty and setData replaces it with a copy, so later changes to the
     * caller's list show only after another setData.
     */
    private List<FamilyMember> members = new ArrayList<>();
    /**
     * Zero until setItemHeight is called, and then resizeItem gives cards zero height and width.
     */
    private int itemHeight;
    private String lastIconPath = "";

    private OnMemberSelectedListener onMemberSelectedListener;

    public FamilyAdapter(Context context) {
        this.context = context;
    }

    /** Told of the member whose card is tapped. */
    public void setOnMemberSelectedListener(OnMemberSelectedListener listener) {
        this.onMemberSelectedListener = listener;
    }

    /** Shows these members; a null list shows none. */
    public void setData(List<FamilyMember> members) {
        this.members = members != null ? new ArrayList<>(members) : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** The height every card takes (the list's height once laid out); cards are resized on bind. */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    private void bindMember(MemberViewHolder holder, int position) {
        FamilyMember member = members.get(position);
        // A null entry leaves the recycled holder with its previous member's views and click
        // target.
        if (member == null) return;
        holder.resizeItem();
        holder.setMember(member);
        holder.birthdayView.setText(TextHelper.toStringOrDefault(member.getBirthday(), ""));
        holder.nicknameView.setText(member.getNickname());
        // Gender 2 picks the girl icon; any other value gets the boy icon.
        if (2 == member.getGender()) {
            holder.genderIcon.setImageResource(R.drawable.girl);
        } else {
            holder.genderIcon.setImageResource(R.drawable.boy);
        }
        loadIcon(holder.avatarView, member, position);
    }

    /**
     * 加载头像
     * 网络地址直接加载；本地文件存在时直接加载，不存在时加载占位图
     */
    private void loadIcon(FrescoImageView avatarView, FamilyMember member, int position) {
        // Empty icons also take this branch and get the gender placeholder; clearing the tag keeps
        // a later local path on this recycled view from being taken for a repeat.
        if (TextUtils.isEmpty(member.getIcon()) || member.getIcon().contains("http")) {
            avatarView.setImageUrlWithPlaceholder(member.getIcon(), member.getGender() == 2 ? R.drawable.default_head_girl : R.drawable.default_head);
            avatarView.setTag(R.id.avatar, null);
        } else {
            // 本地资源
            String iconPath = member.getIcon();
            // 如果是同一个文件
            if (iconPath.equals(avatarView.getTag(R.id.avatar))) {
                // Returning here also skips the file check and the rounding below.
                return;
            }
            //刷新的时候浏览过一次，其他没有改变的就不再刷新了
            lastIconPath = iconPath;
            // Tagged before the existence check, so a missing file is not re-checked while the
            // same path keeps being rebound.
            avatarView.setTag(R.id.avatar, iconPath);
            // 判断文件是否存在
            File file = new File(iconPath);
            // 如果文件不存在，加载占位图
            if (!file.exists()) {
                int gender = member.getGender();
                int defResId = R.drawable.default_head;
                if (gender == 2) {
                    defResId = R.drawable.default_head_girl;
                }
                avatarView.setImageUrlWithPlaceholder(member.getIcon(), defResId);
                return;
            }
            // 文件已存在，直接加载
            ImageLoader.prefetch(Uri.fromFile(file).toString());
            avatarView.setImageFilePath(lastIconPath);
        }
        // Reached only for empty or URL icons and for local files that exist; makes the avatar a
        // circle with a transparent border.
        RoundingParams params = avatarView.getRoundingParams2();
        params.setRoundAsCircle(true);
        params.setBorderColor(Color.TRANSPARENT);
        avatarView.setRoundingParams2(params);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        bindMember(holder, position);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_member_portrait,
                parent, false);
        return new MemberViewHolder(itemView, viewType);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView birthdayView;
        ImageView genderIcon;
        TextView nicknameView;
        ImageView deleteButton;
        FrescoImageView avatarView;
        FamilyMember member;

        private MemberViewHolder(View itemView, int viewType) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            birthdayView = (TextView) itemView.findViewById(R.id.child_birthday);
            genderIcon = (ImageView) itemView.findViewById(R.id.gender_icon);
            nicknameView = (TextView) itemView.findViewById(R.id.child_nickname);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_button);
            avatarView = (FrescoImageView) itemView.findViewById(R.id.avatar);
            // The delete button and the whole card both go to onClick, which tells them apart by
            // view id.
            deleteButton.setOnClickListener(this::onClick);
            itemView.setOnClickListener(this::onClick);
        }

        private void setMember(FamilyMember member) {
            this.member = member;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_button:
                    // Listener 未声明回调，点击不做处理
                    break;
                default:
                    // member stays null until this holder is bound to a non-null member, so taps
                    // before then are ignored.
                    if (onMemberSelectedListener != null && member != null) {
                        onMemberSelectedListener.onMemberSelected(member);
                    }
                    break;
            }
        }

        public void resizeItem() {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = itemHeight;
            // 宽高比保持 442:698
            int width = params.height * 442 / 698;
            // With itemHeight 300, width = 300 * 442 / 698 = 132600 / 698 = 189 after integer
            // division; multiplying before dividing keeps that precision.
            params.width = width;
            container.setLayoutParams(params);
        }
    }

    public interface Listener {
    }

    public interface OnMemberSelectedListener {
        void onMemberSelected(FamilyMember member);
    }
}
