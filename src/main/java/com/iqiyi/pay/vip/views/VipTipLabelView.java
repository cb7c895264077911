/*
 * Shows a list of tip items in one of two modes chosen from the first item: a flipper of text rows
 * that rotates on its own, or a pager of images turned by a periodic timer. Callers set the items
 * with setItems and then call refresh, which reads the mode, interval and scrolling flag before
 * rebuilding the chosen mode. Building one mode first releases the other. Views made for each item
 * index are kept in one cache shared by both modes, so later refreshes can reuse them. Item clicks
 * come back through dispatchClick to the one registered listener.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.timer.TimerTaskManager;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.view.FocusPagerAdapter;
import com.iqiyi.pay.vip.models.ResourceLocationGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Show vip hint labels.
 */

public class VipTipLabelView extends FrameLayout {
    /**
     * Rotation period in milliseconds. readConfig sets it from the first item's interval in
     * seconds, and a value of zero or less turns off both the flipper rotation and the pager
     * timer.
     */
    private int intervalMs = 5000;

    /**
     * Set from the first item's scrolling flag, and only the pager path checks it.
     */
    private boolean autoFlip = true;
    /**
     * 0 shows the flipper and 1 shows the pager; any other value makes updateView do nothing.
     */
    private int mode = 0;
    private List<ResourceLocationGroup> items = null;
    /**
     * Keyed by item index, not by page position. It holds an ImageView in pager mode or a
     * TipItemHolder in flipper mode, and the instanceof checks make an entry of the wrong kind get
     * rebuilt.
     */
    private SparseArray<Object> cachedViews = new SparseArray<>();
    private ViewFlipper flipper;

    ViewPager pager;
    private FocusPagerAdapter pagerAdapter;
    private View flipperView, pagerView;
    private TipClickListener listener;

    public VipTipLabelView(@NonNull Context context) {
        super(context);
    }

    public VipTipLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TipClickListener listener) {
        this.listener = listener;
    }

    /**
     * Show contents according to current configuration.
     */

    private void updateView() {
        switch (mode) {
            case 0:
                showFlipper();
                break;
            case 1:
                showPager();
                break;
        }
    }

    /**
     * Use ViewPager and ImageLoader to show content as rotation images.
     */

    private void showPager() {
        releaseFlipper();
        int size = items.size();

        if (pager == null) {
            // Inflating with this as root attaches the layout to this label and returns the label
            // itself, so pagerView is this view and the pager is looked up among its children.
            pagerView = LayoutInflater.from(getContext()).inflate(org.velreren.android.video.pay.R.layout.vip_tip_label_pager, this);
            pager = (ViewPager) pagerView.findViewById(org.velreren.android.video.pay.R.id.tip_label_pager);
        } else {
            pager.removeAllViews();
        }
        // Items without an image url get no page, so page positions can differ from item indexes.
        // With items [no image, image], page 0 is the view cached under key 1.
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (items.get(i) != null && !CommonUtils.isEmpty(items.get(i).imgUrl)) {
                pages.add(createPageImage(items.get(i), i));
            }
        }

        if (pagerAdapter == null) {
            pagerAdapter = new FocusPagerAdapter(pages);
            pager.setAdapter(pagerAdapter);
        } else {
            // The adapter is set again because the pager may have been newly inflated after a
            // release. The page list is swapped and the change notified so the old pages go, and
            // the pager then returns to the first page.
            pager.setAdapter(pagerAdapter);
            pagerAdapter.setPages(pages);
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(0);
        }
        pager.requestLayout();
        pager.invalidate();

        // The timer runs only with at least two pages, the scrolling flag on and a positive
        // interval. releasePager stops it, and both showFlipper and clearAll call releasePager.
        if (pages.size() > 1 && autoFlip && intervalMs > 0) {
            TimerTaskManager.startTimer(1000, intervalMs, 1000, new TipPageTurnHandler(this, Looper.getMainLooper(), pages));
        }
    }

    private View createPageImage(ResourceLocationGroup item, int index) {
        ImageView img;
        if (cachedViews.get(index) != null && cachedViews.get(index) instanceof ImageView) {
            img = (ImageView) cachedViews.get(index);
        } else {
            img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            cachedViews.put(index, img);
        }
        img.setTag(item.imgUrl);
        ImageLoader.loadImage(img);
        // The listener is replaced on every bind, so a reused view reports the item it now shows.
        img.setOnClickListener(new TipImageClickListener(this, item));
        return img;
    }

    /**
     * Use ViewFlipper to show auto-rotation messages.
     */

    private void showFlipper() {
        releasePager();

        if (flipper == null) {
            flipperView = LayoutInflater.from(getContext()).inflate(org.velreren.android.video.pay.R.layout.vip_tip_label_flipper, this);
            flipper = (ViewFlipper) flipperView.findViewById(org.velreren.android.video.pay.R.id.tip_label_flipper);
            flipper.setInAnimation(getContext(), org.velreren.android.video.pay.R.anim.tip_label_in);
            flipper.setOutAnimation(getContext(), org.velreren.android.video.pay.R.anim.tip_label_out);
        } else {
            // Rotation is stopped before the old children are removed, and it is started again
            // below once the new rows are in.
            if (flipper.isFlipping()) {
                flipper.stopFlipping();
            }
            flipper.removeAllViews();
        }

        int size = items.size();
        boolean allEmpty = true;
        for (int i = 0; i < size; i++) {
            if (items.get(i) != null && !CommonUtils.isEmpty(items.get(i).text)) {
                View view = createFlipperItem(items.get(i), i);
                flipper.addView(view);

                allEmpty = false;
            }
        }
        // Inflating with this as root returned this label, so when no item has text the whole
        // label is hidden, not just the flipper.
        if (flipperView != null) {
            flipperView.setVisibility(allEmpty ? View.GONE : View.VISIBLE);
        }

        // Rotation needs at least two rows and a positive interval; the scrolling flag is not
        // checked here.
        if (flipper.getChildCount() > 1 && !flipper.isFlipping() && intervalMs > 0) {
            flipper.setFlipInterval(intervalMs);
            flipper.startFlipping();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stops the rotation and releases all child views and caches.
     */

    public void clearAll() {
        // Both releases run so the pager timer stops too. Clearing the cache makes the next
        // refresh build new views instead of reusing detached ones.
        releaseFlipper();
        releasePager();
        cachedViews.clear();
        removeAllViews();
    }

    private void releaseFlipper() {
        if (flipper != null) {
            flipper.stopFlipping();
            flipper.clearAnimation();
        }
        // The fields are nulled so the next showFlipper inflates a fresh layout.
        flipper = null;
        flipperView = null;
    }

    private void releasePager() {
        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }
        pager = null;
        pagerView = null;
        // The timer is stopped through TimerTaskManager's static call, not through a handle tied
        // to this pager.
        TimerTaskManager.stopPeriodTimer();
    }

    private View createFlipperItem(ResourceLocationGroup item, int index) {
        TipItemHolder holder;
        if (cachedViews.get(index) != null && cachedViews.get(index) instanceof TipItemHolder) {
            holder = (TipItemHolder) cachedViews.get(index);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(org.velreren.android.video.pay.R.layout.vip_tip_label_item, null);
            holder = new TipItemHolder();
            holder.root = view;
            holder.titleText = (TextView) view.findViewById(org.velreren.android.video.pay.R.id.tip_label_item_title);
            holder.subtitleText = (TextView) view.findViewById(org.velreren.android.video.pay.R.id.tip_label_item_subtitle);
            cachedViews.put(index, holder);
        }

        holder.titleText.setText(item.text);

        // The subtitle row is shown only when the item has a redirect url.
        if (!CommonUtils.isEmpty(item.redirectUrl)) {
            holder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }

        // Replaced on each bind so a cached row reports its current item.
        holder.root.setOnClickListener(new TipItemClickListener(this, item));

        return holder.root;
    }

    /**
     * Forwards a tip click to the listener; when no listener is set the click is dropped.
     */
    void dispatchClick(String tips, String url) {
        if (listener != null) {
            listener.onTipClick(tips, url);
        }
    }

    public void setItems(@NonNull List<ResourceLocationGroup> items) {
        this.items = items;
    }

    public void refresh() {
        // readConfig reads items at once and items starts as null, so setItems must be called
        // before the first refresh.
        readConfig();
        updateView();
    }

    private void readConfig() {
        // With an empty list or a null first item, the previous mode, interval and flag stay in
        // effect.
        if (items.size() > 0 && items.get(0) != null) {
            // Style "2" selects the pager (mode 1), and any other style falls back to the flipper.
            mode = items.get(0).style.equals("2") ? 1 : 0;
            // The interval is given in seconds: 3 becomes 3000 ms, and 0 turns rotation off.
            intervalMs = items.get(0).interval * 1000;
            autoFlip = items.get(0).isScrollable.equals("1");
        }
    }

    private static class TipItemHolder {
        View root;
        TextView titleText;
        TextView subtitleText;
    }

    public interface TipClickListener {
        void onTipClick(String text, String url);
    }
}
