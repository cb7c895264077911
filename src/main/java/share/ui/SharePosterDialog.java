/*
 * A dialog listing posters in a vertical RecyclerView so the user can pick one; the chosen index
 * reaches the caller through SelectListener. Construction inflates the layout, sets up the window
 * and views, gives the adapter its selected index before its posters, and scrolls to that index.
 * On a tap the adapter updates its index, redraws the old row's background through a payload, and
 * forwards the new index to the dialog's listener on the main looper. Opening, closing, user
 * swipes and each new selection send events through ShareDeliver with this dialog's share id and
 * bean.
 */
package share.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.baselib.utils.CollectionUtils2;

import com.velreren.video.child.R;

import share2.ShareDeliver;

import app.theme6.DarkModeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData.Poster;
import org.velreren.basecore.widget.QiyiDraweeView;

public class SharePosterDialog extends Dialog {
    RecyclerView recyclerView;
    private HighlightAdapter adapter;
    private final SelectListener listener;
    private ShareBean shareBean;
    private String shareId;

    public interface SelectListener {
        void onSelected(int position);
    }

    /**
     * selectedIndex is not range-checked; an out-of-range value highlights no row because no
     * position equals it.
     */
    public SharePosterDialog(Context context, int selectedIndex, List<Poster> posters, SelectListener listener, String shareId, ShareBean shareBean) {
        super(context);
        this.listener = listener;
        this.shareId = shareId;
        this.shareBean = shareBean;
        setupContent(context, posters, selectedIndex);
    }

    /**
     * Both the close icon and the close area use this, so each close tap dismisses and sends one
     * close event.
     */
    private void closeAndReport() {
        dismiss();
        ShareDeliver.sendShareData(this.shareId, "lyric_share_selecthighlight", "close", "20", "", this.shareBean);
    }

    private void setupContent(Context context, List<Poster> posters, int selectedIndex) {
        View view = LayoutInflater.from(context).inflate(R.layout.highlightSelectDialog, (ViewGroup) null);
        setContentView(view);
        configureWindow();
        bindViews(context, view);
        // The index is set before the posters, so the rebind triggered by setPosters already draws
        // the right row as selected.
        this.adapter.setSelectedIndex(selectedIndex);
        this.adapter.setPosters(posters);
        // Posted so the scroll runs later on the view's thread, after the adapter has received its
        // items.
        this.recyclerView.post(() -> this.recyclerView.smoothScrollToPosition(selectedIndex));
        ShareDeliver.sendShareData(this.shareId, "lyric_share_selecthighlight", "select_highlight", "21", "", this.shareBean);
    }

    private void bindViews(Context context, View view) {
        ImageView close = (ImageView) view.findViewById(R.id.closeIcon);
        // Tints the close icon with one of two ARGB color ints, chosen by dark mode.
        close.setColorFilter(DarkModeUtil.isDarkMode(context) ? -1073741825 : -1090519040);
        close.setOnClickListener(v -> {
            closeAndReport();
        });
        this.recyclerView = (RecyclerView) view.findViewById(R.id.highlightList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        this.adapter = new HighlightAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        view.findViewById(R.id.closeArea).setOnClickListener(v -> {
            closeAndReport();
        });
        // Swallows clicks so taps on the panel do not reach the closing area
        view.findViewById(R.id.contentPanel).setOnClickListener(v -> {
        });
        // Reports at most one swipe event per user drag, using the direction of the last scroll
        // step.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastDy;
            // Set when the user drags the list, so scrolls started by the dialog itself are not
            // reported.
            private boolean dragged;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is dragging by the user.
                if (newState == 1) {
                    this.dragged = true;
                }
                // State 0 is idle. Example: a drag whose last step had dy 12 sends "swipe_down",
                // dy -12 sends "swipe_up", and a last dy of 0 sends nothing.
                if (newState == 0 && this.dragged) {
                    this.dragged = false;
                    if (this.lastDy > 0) {
                        ShareDeliver.sendShareData(SharePosterDialog.this.shareId, "lyric_share_selecthighlight", "swipe_down", "20", "", SharePosterDialog.this.shareBean);
                    } else if (this.lastDy < 0) {
                        ShareDeliver.sendShareData(SharePosterDialog.this.shareId, "lyric_share_selecthighlight", "swipe_up", "20", "", SharePosterDialog.this.shareBean);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.lastDy = dy;
            }
        });
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = 81;
            lp.width = -1;
            // Color 0 makes the window background transparent, and the zero dim amount leaves what
            // is behind the dialog undimmed.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
        }
    }

    public String getShareId() {
        return this.shareId;
    }

    public ShareBean getShareBean() {
        return this.shareBean;
    }

    public static class HighlightViewHolder extends RecyclerView.ViewHolder {
        private final QiyiDraweeView posterImage;
        private final RelativeLayout rl;
        private final TextView subtitleText;
        private final TextView titleText;

        public HighlightViewHolder(View itemView) {
            super(itemView);
            this.posterImage = (QiyiDraweeView) itemView.findViewById(R.id.posterImage);
            this.titleText = (TextView) itemView.findViewById(R.id.titleText);
            this.subtitleText = (TextView) itemView.findViewById(R.id.subtitleText);
            this.rl = (RelativeLayout) itemView.findViewById(R.id.itemContainer);
        }

        /**
         * A null poster leaves the row's views and click handler untouched. A tap calls the
         * listener first and then marks this row selected directly, without waiting for a rebind.
         */
        public void bind(Poster poster, boolean isSelected, int poisition, SelectListener listener) {
            if (poster != null) {
                this.posterImage.setImageURI(Uri.parse(poster.getHighSelectIconImage()));
                this.titleText.setText(poster.getHighSelectTitle());
                this.subtitleText.setText(poster.getHighSelectSubTitle());
                setSelectedState(isSelected);
                this.rl.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelected(poisition);
                    }
                    setSelectedState(true);
                });
            }
        }

        public void setSelectedState(boolean isSelected) {
            this.rl.setBackgroundResource(isSelected ? R.drawable.itemSelectedBg : R.drawable.itemNormalBg);
        }
    }

    /**
     * Called from the adapter's posted task; a null listener makes the selection go unreported.
     */
    public void notifySelected(int selectedIndex) {
        SelectListener selectListener = this.listener;
        if (selectListener != null) {
            selectListener.onSelected(selectedIndex);
        }
    }

    public static class HighlightAdapter extends RecyclerView.Adapter<HighlightViewHolder> {
        private final SharePosterDialog dialog;
        /**
         * Bound to the main looper, so the row refresh and the listener call run on the main
         * thread.
         */
        private final Handler handler;
        private final List<Poster> posters = new ArrayList();
        /**
         * Row 0 counts as selected until setSelectedIndex is called.
         */
        private int selectedIndex = 0;

        public HighlightAdapter(SharePosterDialog dialog) {
            this.dialog = dialog;
            this.handler = new Handler(dialog.getContext().getMainLooper());
        }

        private Poster getPoster(int index) {
            if (index < 0 || index >= this.posters.size()) {
                return null;
            }
            return this.posters.get(index);
        }

        /**
         * A null or empty list is ignored, keeping the previous posters (none at first); otherwise
         * the contents are replaced and every row rebinds.
         */
        public void setPosters(List<Poster> posterList) {
            if (!CollectionUtils2.isEmpty(posterList)) {
                this.posters.clear();
                this.posters.addAll(posterList);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(HighlightViewHolder holder, int position, List<Object> payloads) {
            if (CollectionUtils2.isEmpty(payloads)) {
                onBindViewHolder(holder, position);
                return;
            }
            Set<String> set = new HashSet<>();
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    set.add((String) payload);
                }
            }
            for (String action : set) {
                if ("CHANGE_ITEM_BG".equals(action) && position >= 0 && position < getItemCount()) {
                    holder.setSelectedState(position == this.selectedIndex);
                }
            }
        }

        @Override
        public void onBindViewHolder(HighlightViewHolder holder, int position) {
            // Example: with row 2 selected, tapping row 5 sets selectedIndex to 5 at once; the
            // posted task redraws row 2, now unselected, and passes 5 to the dialog. Row 5 has
            // already marked itself selected. The event seat is the poster source plus "_5".
            // Tapping the selected row does nothing.
            Poster poster = getPoster(position);
            boolean isSelected = position == this.selectedIndex;
            holder.bind(poster, isSelected, position, newIndex -> {
                int lastIndex = this.selectedIndex;
                if (lastIndex != newIndex) {
                    this.selectedIndex = newIndex;
                    this.handler.post(() -> {
                        notifyItemChanged(lastIndex, "CHANGE_ITEM_BG");
                        // Reads selectedIndex when the task runs, so if another tap came first,
                        // the newest index is delivered.
                        this.dialog.notifySelected(this.selectedIndex);
                    });
                    if (poster != null) {
                        String rseat = poster.getSource() + "_" + position;
                        ShareDeliver.sendShareData(this.dialog.getShareId(), "lyric_share_selecthighlight", rseat, "20", "", this.dialog.getShareBean());
                    }
                }
            });
        }

        @Override
        public HighlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HighlightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.highlightSelectItem, parent, false));
        }

        /**
         * Does not notify the adapter; rows show the change only when they are next bound.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getItemCount() {
            return this.posters.size();
        }
    }
}
