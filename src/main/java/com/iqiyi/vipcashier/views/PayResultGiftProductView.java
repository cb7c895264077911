/*
 * Shows gift products from a payment result in a horizontal RecyclerView through
 * GiftProductAdapter. Each setGifts call builds a new layout manager and adapter. For two or more
 * products it then sets centring and item spacing: two are centred in the parent with 12 on both
 * sides, and three or more are centred vertically with 16 on the left only. An empty or null list
 * makes the list invisible but keeps its space.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.vipcashier.adapter.GiftProductAdapter;
import com.iqiyi.vipcashier.model.VipPayResultData;
import com.iqiyi.vipcashier.res.IdRes;
import com.iqiyi.vipcashier.res.LayoutRes;
import com.iqiyi.vipcashier.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;

public class PayResultGiftProductView extends RelativeLayout {
    private RecyclerView recyclerView;
    /**
     * Set only by the two-argument constructor and handed to the adapter.
     */
    private String pageCode;

    public PayResultGiftProductView(Context context, String pageCode) {
        super(context);
        this.pageCode = pageCode;
        initView(context);
    }

    public PayResultGiftProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayResultGiftProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With a null context nothing is inflated and recyclerView stays null.
        if (context == null) {
            return;
        }

        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.pay_result_gift_product, this);
        recyclerView = root.findViewById(IdRes.gift_product_list);
    }

    public void setGifts(List<VipPayResultData.PayResultGiftProduct> products) {
        if (ViewUtils.isNotEmpty(products)) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(manager);
            GiftProductAdapter adapter = new GiftProductAdapter(this.getContext(), products, pageCode);
            recyclerView.setAdapter(adapter);

            HashMap<String, Integer> decorationSpacingMap = new HashMap<>();
            // Built before the size check but applied only in the spacing path below.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A single product keeps the current layout params and any spacing decorations left
            // from earlier calls; centring and spacing apply only from two products up.
            if (products.size() == 1) {
                return;
            }

            if (products.size() == 2) {
                params.addRule(CENTER_IN_PARENT);
                decorationSpacingMap.put("top_decoration", 0);
                decorationSpacingMap.put("bottom_decoration", 0);
                // The values go straight into outRect, which RecyclerView reads in pixels, so 12
                // means 12 px, not dp.
                decorationSpacingMap.put("left_decoration", 12);
                decorationSpacingMap.put("right_decoration", 12);
            } else {
                params.addRule(CENTER_VERTICAL);
                decorationSpacingMap.put("top_decoration", 0);
                decorationSpacingMap.put("bottom_decoration", 0);
                // Every item gets 16 on its left and nothing on its right, so the first item
                // starts 16 px from the list's edge.
                decorationSpacingMap.put("left_decoration", 16);
                decorationSpacingMap.put("right_decoration", 0);
            }
            // Spacing decorations from earlier calls are removed first, so repeated calls keep
            // the same spacing.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                // The loop runs from the last index down, so a removal does not shift the indexes
                // still to be checked.
                if (recyclerView.getItemDecorationAt(i) instanceof GiftSpacingDecoration) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
            recyclerView.addItemDecoration(new GiftSpacingDecoration(decorationSpacingMap));
            // Replaces the list's own layout params with WRAP_CONTENT, centred in the parent for
            // two items and vertically otherwise.
            recyclerView.setLayoutParams(params);
        } else {
            // INVISIBLE rather than GONE, so the list still takes up its space in the layout.
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the same four offsets to every item, read from the map by key; a missing key leaves
     * that side of outRect as RecyclerView passed it in.
     */
    public static class GiftSpacingDecoration extends RecyclerView.ItemDecoration {
        private HashMap<String, Integer> spacings;

        GiftSpacingDecoration(HashMap<String, Integer> spacings) {
            this.spacings = spacings;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A null map adds no offsets.
            if (spacings != null) {
                if (spacings.get("top_decoration") != null) {
                    outRect.top = spacings.get("top_decoration");
                }

                if (spacings.get("left_decoration") != null) {
                    outRect.left = spacings.get("left_decoration");
                }

                if (spacings.get("right_decoration") != null) {
                    outRect.right = spacings.get("right_decoration");
                }

                if (spacings.get("bottom_decoration") != null) {
                    outRect.bottom = spacings.get("bottom_decoration");
                }
            }
        }
    }
}
