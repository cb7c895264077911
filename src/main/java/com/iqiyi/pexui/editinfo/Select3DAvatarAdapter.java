/*
 * Shows a row of at most four selectable avatars and highlights one of them. Positions passed in
 * and reported out are one-based, while selectedIndex is zero-based. A click reports the avatar
 * and its one-based position to the listener, then moves the highlight and rebinds every row.
 */
package com.iqiyi.pexui.editinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.AvatarInfo;

import java.util.List;

import org.velreren.basecore.imageloader.ImageLoader;
import com.velreren.video.child.R;
import passport.util.PBUtils;

public class Select3DAvatarAdapter extends RecyclerView.Adapter<Select3DAvatarAdapter.AvatarViewHolder> {
    private Context context;
    private List<AvatarInfo.Selectable3DAvatar> avatars;
    /**
     * Zero-based. An index of four or more matches no shown row, so every avatar is dimmed; for
     * example, a starting position of 6 gives index 5.
     */
    private int selectedIndex;
    private OnAvatarSelectedListener listener;

    interface OnAvatarSelectedListener {
        void onAvatarSelected(AvatarInfo.Selectable3DAvatar data, int position);
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public AvatarViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.avatarIcon);
        }
    }

    public Select3DAvatarAdapter(Context context, List<AvatarInfo.Selectable3DAvatar> list, int i) {
        this.context = context;
        this.avatars = list;
        // Converts the one-based position to an index and clamps it at zero, so 0 and 1 both
        // select the first avatar and 3 selects the third.
        this.selectedIndex = i - 1;
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
    }

    private void setSelectedIndex(int i) {
        this.selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(AvatarViewHolder avatarViewHolder, final int i) {
        final AvatarInfo.Selectable3DAvatar selectable3DAvatar = this.avatars.get(i);
        avatarViewHolder.itemView.setOnClickListener(view -> {
            // The listener is read at click time, so one set after binding still works; with no
            // listener the click neither reports nor moves the highlight.
            OnAvatarSelectedListener onAvatarSelectedListener = this.listener;
            if (onAvatarSelectedListener != null) {
                onAvatarSelectedListener.onAvatarSelected(selectable3DAvatar, i + 1);
                setSelectedIndex(i);
            }
        });
        // dim every avatar except the selected one
        int selected = this.selectedIndex;
        if (selected == i || selected < 0) {
            avatarViewHolder.itemView.setAlpha(1.0f);
        } else {
            avatarViewHolder.itemView.setAlpha(0.5f);
        }
        // Prefers getTrans2dIcon and falls back to getIcon when it is null or empty; ImageLoader
        // reads the chosen URL from the view's tag.
        String trans2dIcon = PBUtils.isNullOrEmpty(selectable3DAvatar.getTrans2dIcon()) ? selectable3DAvatar.getIcon() : selectable3DAvatar.getTrans2dIcon();
        avatarViewHolder.icon.setTag(trans2dIcon);
        ImageLoader.displayFromTag(avatarViewHolder.icon);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public AvatarViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AvatarViewHolder(LayoutInflater.from(this.context).inflate(R.layout.itemAvatar, viewGroup, false));
    }

    public void setOnAvatarSelectedListener(OnAvatarSelectedListener onAvatarSelectedListener) {
        this.listener = onAvatarSelectedListener;
    }

    // at most four avatars are shown
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        if (this.avatars == null) {
            return 0;
        }
        return this.avatars.size() > 4 ? 4 : this.avatars.size();
    }
}
