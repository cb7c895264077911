/*
 * Backs the poster picker list with one kind of row for the whole adapter, chosen by the
 * lyric-mode flag: text rows built from LineText entries, or picture tiles built from LineImage
 * entries. The item count comes only from the list that matches the mode, so the other list may be
 * null. selectedIndex is shared by every bound row. A tap first reports the choice to the
 * PickListener, then moves the highlight by rebinding the old row and the new row. Highlight
 * colours switch between a dark palette and a light palette.
 */
package com.velreren.share.model.poster;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.theme6.DarkModeUtil;
import app.share7.ShareUtils;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.util.List;

import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.basecore.widget.QiyiDraweeView;

public class PosterPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final boolean lyricMode;
    private final List<ShareModuleData.LineImage> images;
    private final List<ShareModuleData.LineText> texts;
    private final PosterPickerDialog.PickListener listener;
    /**
     * Adapter position that is currently highlighted. It starts at the caller's pos and is not
     * range-checked, so a value outside the list leaves every row unhighlighted.
     */
    private int selectedIndex;

    public PosterPickerAdapter(Activity activity, boolean lyricMode, List<ShareModuleData.LineImage> images, List<ShareModuleData.LineText> texts, PosterPickerDialog.PickListener listener, int pos) {
        this.activity = activity;
        this.lyricMode = lyricMode;
        this.images = images;
        this.texts = texts;
        this.listener = listener;
        this.selectedIndex = pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and the flag is fixed at construction, so every holder from one
        // adapter has the same kind. The inflated root is created without a parent.
        if (lyricMode) {
            View root = DensityUtil.inflateView(activity, R.layout.item_lyric_picker, null);
            return new TextHolder(root);
        } else {
            View root = DensityUtil.inflateView(activity, R.layout.item_picture_picker, null);
            return new ImageHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextHolder) {
            bindTextItem((TextHolder) holder, position);
        } else if (holder instanceof ImageHolder) {
            bindImageItem((ImageHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list for the current mode is null, so a missing list gives an empty
        // picker instead of an exception.
        if (lyricMode && texts != null) {
            return texts.size();
        }
        if (!lyricMode && images != null) {
            return images.size();
        }
        return 0;
    }

    private void bindTextItem(TextHolder holder, int position) {
        final ShareModuleData.LineText text = texts.get(position);
        // Both branches set both visibilities because a recycled holder keeps whatever state the
        // row it last showed left behind.
        if (StringUtils.isEmpty(text.getIcon())) {
            holder.noIconView.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.noIconView.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageURI(text.getIcon());
        }
        holder.contentText.setText(text.getContent());
        holder.subtitleText.setText(text.getSubTitle());
        // The selected row gets a rounded stroked background and other rows get a plain rounded
        // one. Because every bind sets a background, a recycled row never keeps a stale highlight.
        if (position == selectedIndex) {
            int backgroundColor;
            int borderColor;
            if (DarkModeUtil.isDarkMode(activity)) {
                backgroundColor = 0xff172e25;
                borderColor = 0xff00c452;
            } else {
                backgroundColor = 0xffe4fae9;
                borderColor = 0xff00b84d;
            }
            ShareUtils.setRoundStrokeBackground(holder.root, 8, backgroundColor, borderColor);
        } else {
            int backgroundColor;
            if (DarkModeUtil.isDarkMode(activity)) {
                backgroundColor = 0xff151517;
            } else {
                backgroundColor = 0xffffffff;
            }
            ShareUtils.setSolidRoundBackground(holder.root, 8, backgroundColor);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The old index is saved before selectedIndex changes so that both the
                    // previously highlighted row and the tapped row are rebound. When they are
                    // equal, the same row is just refreshed twice. position is the value captured
                    // at bind time. With no listener, a tap does nothing and the highlight stays
                    // where it is.
                    int prev = selectedIndex;
                    listener.onLyricSelected(text.getContent(), position);
                    selectedIndex = position;
                    notifyItemChanged(prev);
                    notifyItemChanged(position);
                }
            }
        });
    }

    private void bindImageItem(ImageHolder holder, int position) {
        final String url = images.get(position).getUrl();
        // Any string starting with "http" (including "https") is loaded as a remote URI.
        // Everything else is treated as a local file path, such as the cut pictures that
        // ShareLinePosterActivity appends.
        if (url.startsWith("http")) {
            holder.image.setImageURI(Uri.parse(url));
        } else {
            holder.image.setImageURI(Uri.fromFile(new File(url)));
        }
        // Selection is drawn on a separate mask view over the image. Unselected tiles reset the
        // mask to transparent so a recycled tile loses its stroke.
        if (position == selectedIndex) {
            int color = DarkModeUtil.isDarkMode(activity) ? 0xff00c452 : 0xff00b84d;
            ShareUtils.setStrokeBackground(holder.selectedMask, 6, color);
        } else {
            holder.selectedMask.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only the image view takes the tap, not the whole tile. The handling matches the text
        // rows but reports through onImageSelected.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int prev = selectedIndex;
                    listener.onImageSelected(url, position);
                    selectedIndex = position;
                    notifyItemChanged(prev);
                    notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Looks up the lyric row's sub-views once per holder, so binding does no findViewById calls.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final QiyiDraweeView icon;
        private final View noIconView;
        private final TextView contentText;
        private final TextView subtitleText;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.lyric_item_root);
            icon = itemView.findViewById(R.id.lyric_item_icon);
            noIconView = itemView.findViewById(R.id.lyric_item_no_icon);
            contentText = itemView.findViewById(R.id.lyric_item_content);
            subtitleText = itemView.findViewById(R.id.lyric_item_subtitle);
        }

    }

    /**
     * Caches the picture tile's image and its overlay mask for the same reason.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        private final QiyiDraweeView image;
        private final View selectedMask;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.picture_item_image);
            selectedMask = itemView.findViewById(R.id.picture_item_mask);
        }

    }
}
