/*
 * Builds the rate selection panel by inflating a ViewPager2 with close and previous/next buttons,
 * then filling a RateIntroAdapter with item types chosen from the host. Arrows are shown only
 * toward pages that exist. A selection made inside a page travels from the adapter through this
 * object's onRateSelected to the RatePanelHost, which also handles closing. The host must be
 * non-null at construction, because the pager setup queries it immediately.
 */
package app.ratepanel;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import res2.LayoutIds;
import com.velreren.video.child.R;

/**
 * rate panel 的manager
 *
 */
public class RatePanelView implements RateItemCallback, View.OnClickListener {

    private int mode;
    private Context context;
    private View rootView;
    private ViewPager2 viewPager;
    private View closeButton;
    private View prevArrow;
    private View nextArrow;
    private RateIntroAdapter adapter;
    private RatePanelHost callback;
    //动态展示list
    List<Integer> items = new ArrayList<>();

    /**
     * initViews must run before setupPager, which reads viewPager and both arrows.
     */
    public RatePanelView(Context context, int type, RatePanelHost callback) {
        this.mode = type;
        this.context = context;
        this.callback = callback;
        initViews();
        setupPager();
    }

    private void setupPager() {
        adapter = new RateIntroAdapter(this, mode, callback.getCurrentRate(),
                callback.isAutoRate());

        items.clear();
        // With HDR support, types 201 and 203 are listed in that order; otherwise 203 is listed
        // only when mode is 203, so any other mode leaves the list empty.
        if (callback.isHdrSupported()) {
            items.add(201);
            items.add(203);
        } else if (mode == 203) {
            items.add(203);
        }
        viewPager.setAdapter(adapter);
        // Fewer than two items means no paging, so both arrows are hidden; otherwise the arrows
        // depend on where mode sits in the list, e.g. mode 201 at index 0 shows only next.
        if (items.size() < 2) {
            prevArrow.setVisibility(View.GONE);
            nextArrow.setVisibility(View.GONE);
        } else if (items.indexOf(mode) == 0) {
            nextArrow.setVisibility(View.VISIBLE);
            prevArrow.setVisibility(View.GONE);
        } else if (items.indexOf(mode) == items.size() - 1) {
            nextArrow.setVisibility(View.GONE);
            prevArrow.setVisibility(View.VISIBLE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
            prevArrow.setVisibility(View.VISIBLE);
        }
        viewPager.setOffscreenPageLimit(1);
        // The adapter holds this same list reference, so its count follows items;
        // notifyDataSetChanged makes the pager pick up a list set after setAdapter.
        adapter.setItems(items);
        viewPager.setCurrentItem(items.indexOf(mode), false);
        adapter.notifyDataSetChanged();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With one or zero items, the arrows stay as the setup code left them.
                if (items.size() > 1) {
                    if (position == 0) {
                        nextArrow.setVisibility(View.VISIBLE);
                        prevArrow.setVisibility(View.GONE);
                    } else if (position == items.size() - 1) {
                        nextArrow.setVisibility(View.GONE);
                        prevArrow.setVisibility(View.VISIBLE);
                    } else {
                        nextArrow.setVisibility(View.VISIBLE);
                        prevArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initViews() {
        rootView = View.inflate(context, LayoutIds.player_rate_panel, null);
        viewPager = rootView.findViewById(R.id.rate_pager);
        closeButton = rootView.findViewById(R.id.rate_close_button);
        nextArrow = rootView.findViewById(R.id.rate_next_button);
        prevArrow = rootView.findViewById(R.id.rate_prev_button);
        closeButton.setOnClickListener(this);
        nextArrow.setOnClickListener(this);
        prevArrow.setOnClickListener(this);
    }

    @Override
    public void onRateSelected(int rate) {
            callback.onRateSelected(rate);
    }

    @Override
    public void setCallback(RatePanelHost callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
           callback.closePanel();
        } else if (view == nextArrow) {
            // Moves one page forward; the next arrow is hidden on the last page, so this runs only
            // while a later page exists.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (view == prevArrow) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }
}
