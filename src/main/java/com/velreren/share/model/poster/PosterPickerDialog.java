/*
 * Builds a bottom-anchored, undimmed dialog that hosts a PosterPickerAdapter, shown either as a
 * single-column list of lyrics or as a three-column grid of pictures. The constructor does all
 * setup: it inflates the layout, configures the window, wires the adapter and sends a pingback, so
 * show() only displays the dialog. Vertical scrolling is summed into scrollDelta and reported as a
 * single swipe event when scrolling stops. Dismissal is forwarded to the listener set through
 * setOnDismissListener, together with a close event.
 */
package com.velreren.share.model.poster;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme6.DarkModeUtil;
import app.pingback5.PingbackFactory;
import app.share7.ShareUtils;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

import java.util.List;

import org.velreren.android.corejar.deliver.share.ShareModuleData;

public class PosterPickerDialog {


    private final Activity activity;
    private final PickListener listener;
    private final List<ShareModuleData.LineImage> images;
    private final List<ShareModuleData.LineText> texts;
    private final boolean lyricMode;

    private Dialog dialog;
    private RecyclerView recyclerView;
    private View contentView;
    private DialogInterface.OnDismissListener dismissListener;
    private String eventName;
    private final String shareTvid;

    /**
     * Net vertical dy since the last idle state. It is positive when the list moved toward its end
     * and negative toward its start, and it is reset to 0 at each idle.
     */
    private int scrollDelta = 0;

    public interface PickListener {
        void onImageSelected(String url, int position);

        void onLyricSelected(String lyric, int position);
    }

    /**
     * Only the list that matches lyricMode is read, so the other may be null. shareTvid is used
     * only as the second field of each pingback.
     */
    public PosterPickerDialog(Activity activity, PickListener listener,
                              boolean lyricMode, int pos,
                              @Nullable List<ShareModuleData.LineImage> images,
                              @Nullable List<ShareModuleData.LineText> texts,
                              String shareTvid) {
        this.activity = activity;
        this.listener = listener;
        this.images = images;
        this.texts = texts;
        this.lyricMode = lyricMode;
        this.shareTvid = shareTvid;
        // 必须放到上面的赋值后面
        setupDialog(pos);
    }

    private void setupDialog(int pos) {
        contentView = View.inflate(activity, R.layout.dialog_poster_picker, null);
        recyclerView = contentView.findViewById(R.id.picker_list);
        ImageView closeView = contentView.findViewById(R.id.picker_close);
        final View container = contentView.findViewById(R.id.picker_container);

        int containerColor = DarkModeUtil.isDarkMode(activity) ? 0xff151517 : 0xffffffff;
        ShareUtils.setTopOrBottomRoundBackground(container, 12, containerColor, false);
        int imageHint = DarkModeUtil.isDarkMode(activity) ? 0xbfffffff : 0xbf000000;
        closeView.setColorFilter(imageHint, PorterDuff.Mode.SRC_IN); // 过滤图片颜色
        // The lambda reads the dialog field at click time. The field is assigned just below,
        // before any click can reach this handler.
        closeView.setOnClickListener(v -> dialog.dismiss());

        // 配置dialog
        dialog = new Dialog(activity);
        dialog.setContentView(contentView);
        // The window attributes are edited in place: bottom gravity, full width, content height
        // and no dim. A transparent window background means only the rounded container is visible.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.0f;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }


        // The adapter receives pos, so the current choice is highlighted as soon as the list is
        // bound.
        PosterPickerAdapter adapter = new PosterPickerAdapter(activity, lyricMode, images, texts, listener, pos);
        recyclerView.setAdapter(adapter);

        TextView titleView = contentView.findViewById(R.id.picker_title);
        if (lyricMode) {
            eventName = "lyric_share_selectlyric";
            titleView.setText("选择台词");
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        } else {
            eventName = "lyric_share_selectpic";
            titleView.setText("选择画面");
            // Grid padding of 7dp at the sides and 10dp at the top keeps the three tiles per row
            // off the container edges. The bottom padding is left at 0.
            recyclerView.setPadding(DensityUtil.dpToPx(activity, 7.0f), DensityUtil.dpToPx(activity, 10.0f), DensityUtil.dpToPx(activity, 7.0f), 0);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        }
        // Scrolls by adapter position, so pos brings the current item into view in both the list
        // and the grid.
        recyclerView.scrollToPosition(pos);

        PingbackFactory.createWithPosition("21", shareTvid, eventName, "", null).send();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // For example, onScrolled deltas of 40 and 25 followed by idle give 65 > 0 and one
                // swipe_up event. Scrolling that nets out to 0 sends nothing. Resetting the sum at
                // idle keeps each gesture separate.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollDelta > 0) {
                        PingbackFactory.createWithPosition("20", shareTvid, eventName, "swipe_up", null).send();
                    } else if (scrollDelta < 0) {
                        PingbackFactory.createWithPosition("20", shareTvid, eventName, "swipe_down", null).send();
                    }
                    scrollDelta = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollDelta += dy;
            }
        });

        // 监听
        dialog.setOnDismissListener(dialog1 -> {
            // Both the close pingback and the forwarding depend on a listener having been set.
            // Without one, dismissal sends nothing.
            if (dismissListener != null) {
                PingbackFactory.createWithPosition("20", shareTvid, eventName, "close", null).send();
                dismissListener.onDismiss(dialog1);
            }
        });
    }

    /**
     * It is fine to call this after show(), because the dismiss lambda reads the field only when
     * the dialog closes.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

}
