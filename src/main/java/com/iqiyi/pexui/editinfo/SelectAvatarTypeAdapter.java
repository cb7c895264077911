/*
 * Lists the ways a user can pick an avatar and reports the chosen source to a listener. The type
 * list is built once in the constructor, with WeChat and QQ first when installed, then album and
 * camera. A position maps to a type only through this list, and install changes after construction
 * are not picked up. Binding chooses the icon and title by type, and clicks hand that type to the
 * listener.
 */
package com.iqiyi.pexui.editinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import psdk.view.PTV;
import app.passport2.PassportBridge;
import com.velreren.video.child.R;
import passport.util.DeviceUtils2;

public class SelectAvatarTypeAdapter extends RecyclerView.Adapter<SelectAvatarTypeAdapter.AvatarTypeViewHolder> {
    private Context context;
    /**
     * Holds two to four entries; album and camera are always added, so the adapter is never empty.
     */
    private final List<IAvatarContract$Type> types = new ArrayList<>();
    private OnAvatarTypeSelectedListener listener;

    interface OnAvatarTypeSelectedListener {
        void onTypeSelected(IAvatarContract$Type iAvatarContract$Type);
    }

    public static class AvatarTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        PTV title;

        public AvatarTypeViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.avatarIcon);
            this.title = (PTV) view.findViewById(R.id.avatarTitle);
        }
    }

    public SelectAvatarTypeAdapter(Context context) {
        this.context = context;
        initTypes();
    }

    // WeChat and QQ entries only when available on the device
    private void initTypes() {
        // Positions shift with what is installed: without QQ the list is WeChat, album, camera, so
        // position 1 is the album entry.
        if (DeviceUtils2.isWeChatInstalled(this.context)) {
            this.types.add(IAvatarContract$Type.TYPE_WX);
        }
        if (PassportBridge.getConfigApi().getShareApi().isQQInstalled(this.context)) {
            this.types.add(IAvatarContract$Type.TYPE_QQ);
        }
        this.types.add(IAvatarContract$Type.TYPE_ALBUM);
        this.types.add(IAvatarContract$Type.TYPE_CAMERA);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(AvatarTypeViewHolder avatarTypeViewHolder, int i) {
        final IAvatarContract$Type iAvatarContract$Type = this.types.get(i);
        avatarTypeViewHolder.itemView.setOnClickListener(view -> {
            // Reads the listener when clicked, so setListener may be called after the rows are
            // bound; without a listener, clicks do nothing.
            OnAvatarTypeSelectedListener onAvatarTypeSelectedListener = this.listener;
            if (onAvatarTypeSelectedListener != null) {
                onAvatarTypeSelectedListener.onTypeSelected(iAvatarContract$Type);
            }
        });
        // Exactly one of these branches matches, since each enum constant has its own icon and
        // title: use WeChat avatar, use QQ avatar, choose from album, take photo.
        if (iAvatarContract$Type == IAvatarContract$Type.TYPE_WX) {
            avatarTypeViewHolder.icon.setImageResource(R.drawable.wxIcon);
            avatarTypeViewHolder.title.setText("使用微信头像");
        }
        if (iAvatarContract$Type == IAvatarContract$Type.TYPE_QQ) {
            avatarTypeViewHolder.icon.setImageResource(R.drawable.qqIcon);
            avatarTypeViewHolder.title.setText("使用QQ头像");
        }
        if (iAvatarContract$Type == IAvatarContract$Type.TYPE_ALBUM) {
            avatarTypeViewHolder.icon.setImageResource(R.drawable.albumIcon);
            avatarTypeViewHolder.title.setText("从相册选择");
        }
        if (iAvatarContract$Type == IAvatarContract$Type.TYPE_CAMERA) {
            avatarTypeViewHolder.icon.setImageResource(R.drawable.cameraIcon);
            avatarTypeViewHolder.title.setText("拍照");
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public AvatarTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AvatarTypeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.itemAvatarType, viewGroup, false));
    }

    public void setListener(OnAvatarTypeSelectedListener onAvatarTypeSelectedListener) {
        this.listener = onAvatarTypeSelectedListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.types.size();
    }
}
