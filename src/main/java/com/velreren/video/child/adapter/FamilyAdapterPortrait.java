/*
 * Shows family members as cards in a RecyclerView with a landscape item layout and reports taps on
 * a card's delete button. setMembers installs the list and redraws every row; bindMember fills
 * birthday, nickname and gender icon, then loadIcon sets the avatar. Empty or network icons go
 * through PortraitUtil by gender, while local paths load from disk. The avatar view's
 * R.id.portrait_avatar tag remembers the last local path, so rebinding the same path skips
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
import app.util6.PortraitUtil;

public class FamilyAdapterPortrait extends RecyclerView.Adapter<FamilyAdapterPortrait.PortraitViewHolder> {
    private Context context;
    private List<FamilyMember> members = new ArrayList<>();
    private Listener listener;

    /**
     * Last local avatar path bound; empty at start.
     */
    private String lastIconPath = "";

    public FamilyAdapterPortrait(Context context) {
        this.context = context;
    }

    private void bindMember(PortraitViewHolder holder, int position) {
        FamilyMember member = members.get(position);
        // A null entry leaves the recycled holder with its previous member's views and click
        // target.
        if (member == null) return;
        holder.setMember(member);
        holder.birthdayView.setText(TextHelper.toStringOrDefault(member.getBirthday(), ""));
        holder.nicknameView.setText(member.getNickname());
        if (2 == member.getGender()) {
            holder.genderIcon.setImageResource(R.drawable.girl);
        } else {
            holder.genderIcon.setImageResource(R.drawable.boy);
        }
        loadIcon(holder.avatarView, member, position);
    }

    /**
     * 加载头像
     * 网络地址按性别加载；本地文件存在时直接加载，不存在时加载占位图
     */
    private void loadIcon(FrescoImageView avatarView, FamilyMember member, int position) {
        // Empty icons also come here; clearing the tag makes a later local path on this recycled
        // view load instead of being taken for a repeat.
        if (TextUtils.isEmpty(member.getIcon()) || member.getIcon().contains("http")) {
            PortraitUtil.setHeadImageForGender(avatarView, member.getGender(), member.getIcon());
            avatarView.setTag(R.id.portrait_avatar, null);
        } else {
            // 本地资源
            String iconPath = member.getIcon();
            // 如果是同一个文件
            if (iconPath.equals(avatarView.getTag(R.id.portrait_avatar))) {
                // Returning here also skips the file check and the rounding below.
                return;
            }
            //刷新的时候浏览过一次，其他没有改变的就不再刷新了
            lastIconPath = iconPath;
            // Tagged before the file check, so a missing file is not re-checked while the same
            // path keeps being rebound.
            avatarView.setTag(R.id.portrait_avatar, iconPath);
            // 判断文件是否存在
            File file = new File(iconPath);
            // 如果文件不存在，加载占位图
            if (!file.exists()) {
                // Unlike the network branch, this placeholder is the same for every gender, and
                // the return skips the circle rounding.
                avatarView.setImageUrlWithPlaceholder(member.getIcon(), R.drawable.portrait_default);
                return;
            }
            // 文件已存在，直接加载
            ImageLoader.prefetch(Uri.fromFile(file).toString());
            avatarView.setImageFilePath(lastIconPath);
        }
        // Reached only for empty or network icons and for local files that exist.
        RoundingParams params = avatarView.getRoundingParams2();
        params.setRoundAsCircle(true);
        params.setBorderColor(Color.TRANSPARENT);
        avatarView.setRoundingParams2(params);
    }

    @Override
    public void onBindViewHolder(PortraitViewHolder holder, int position) {
        bindMember(holder, position);
    }

    @Override
    public PortraitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_member_portraiti_landscape,
                parent, false);
        return new PortraitViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Keeps the caller's list rather than a copy, so changes the caller makes to it later appear
     * on the next bind; null shows no rows.
     */
    public void setMembers(List<FamilyMember> members) {
        if (members == null) {
            this.members = new ArrayList<>();
        } else {
            this.members = members;
        }
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    class PortraitViewHolder extends RecyclerView.ViewHolder {

        TextView birthdayView;
        ImageView genderIcon;
        TextView nicknameView;
        ImageView deleteButton;
        FrescoImageView avatarView;
        FamilyMember member;

        private PortraitViewHolder(View itemView) {
            super(itemView);
            birthdayView = (TextView) itemView.findViewById(R.id.portrait_birthday);
            genderIcon = (ImageView) itemView.findViewById(R.id.portrait_gender_icon);
            nicknameView = (TextView) itemView.findViewById(R.id.portrait_nickname);
            deleteButton = (ImageView) itemView.findViewById(R.id.portrait_delete_button);
            avatarView = (FrescoImageView) itemView.findViewById(R.id.portrait_avatar);
            // Only the delete button gets a click handler, so tapping the rest of the card reports
            // nothing.
            deleteButton.setOnClickListener(this::onClick);
        }

        private void setMember(FamilyMember member) {
            this.member = member;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.portrait_delete_button:
                    if (listener != null) {
                        // member is passed even when null, which is the case until this holder is
                        // bound to a non-null member.
                        listener.onMemberClick(member);
                    }
            }
        }

    }

    public interface Listener {
        void onMemberClick(FamilyMember member);
    }
}
