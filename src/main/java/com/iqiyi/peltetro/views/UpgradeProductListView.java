/*
 * Bottom sheet that lists upgrade products in a vertical RecyclerView, with a title, a note, a
 * price hint and a switch between types 4 and 5. Callers store data with setData and then call
 * show, which binds the switch and titles, builds a new adapter and makes the view visible.
 * Product taps, type switches and closes are reported to the ProductListListener. The autoSelected
 * flag keeps the price hint hidden until the user switches type, and a notified hide turns it back
 * on.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vip.adapter.GoodsAdapter;
import payment.cashier2.ProductInfo;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

import com.iqiyi.basepay.font.VipFontUtils;

import java.util.List;

public class UpgradeProductListView extends RelativeLayout {

    private List<ProductInfo> products;
    private int selectedType;

    private View rootView;
    private RecyclerView productList;

    View bottomBar;
    String pageSource;
    private GoodsAdapter adapter;

    private ProductListListener listener;

    private TextView titleText;

    private TextView priceHint;
    private ImageView arrowIcon;
    private TextView priceText;
    private TextView discountText;
    private TextView noteText;
    private View checkLayout;

    private String title;
    private String subtitle;
    /**
     * Guards hide so it acts, and notifies, only once per show.
     */
    private boolean visible;
    private boolean autoSelected = true;

    View overlayView;
    View closeArea;

    public UpgradeProductListView(Context context) {
        super(context);
        initViews();
    }

    public UpgradeProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpgradeProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.upgradeProductLayout, this);
        bottomBar = rootView.findViewById(R.id.upgradeBottomBar);
        productList = rootView.findViewById(R.id.upgradeProductList);

        overlayView = rootView.findViewById(R.id.upgradeOverlay);
        // Tapping the overlay or the close area hides the sheet and notifies the listener.
        overlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });
        closeArea = rootView.findViewById(R.id.upgradeCloseArea);
        closeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(true);
            }
        });

        titleText = rootView.findViewById(R.id.upgradeTitle);
        arrowIcon = rootView.findViewById(R.id.upgradeTypeSwitch);
        priceHint = rootView.findViewById(R.id.upgradePriceHint);
        priceText = rootView.findViewById(R.id.upgradePrice);
        discountText = rootView.findViewById(R.id.upgradeDiscount);
        noteText = rootView.findViewById(R.id.upgradeNote);
        checkLayout = rootView.findViewById(R.id.upgradeCheckLayout);

        // Initial placement: show false gives an 82 dp bottom margin.
        setBottomMargin(false, true);

        applyFontSizes();
        autoSelected = true;
    }

    public void setListener(ProductListListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores values; nothing is drawn until show, which must come after this call.
     */
    public void setData(String title, String subtitle, String pageSource, List<ProductInfo> products, int selectedType) {
        this.products = products;
        this.selectedType = selectedType;
        this.pageSource = pageSource;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void show() {
        DrawableUtil.setSolidCornerRadii(bottomBar, 0xFFF8F9FC, 16, 16, 0, 0);
        DrawableUtil.setGradientDp(priceHint, 0xFFFE7633, 0xFFFF4140, 4, 4, 4, 2);

        // 拦截点击，避免穿透到下层
        bottomBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bindTypeSwitch();
        bindTitle();
        // A new GoodsAdapter is created on every show and given the products list passed to the
        // latest setData.
        initAdapter();
        setVisibility(VISIBLE);
        visible = true;
    }

    public void bindTitle() {
        if (!AppUtils.isNullOrEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }
        if (!AppUtils.isNullOrEmpty(subtitle)) {
            noteText.setText(subtitle);
            noteText.setVisibility(VISIBLE);
        } else {
            noteText.setVisibility(GONE);
        }
    }

    private void applyFontSizes() {
        if (titleText != null) {
            float size = VipFontUtils.getFontSize("vip_font_size_12");
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);

            // 标准模式最多支持2行，超大模式最多3行
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                // setLines fixes the height at exactly that many lines, not just a maximum.
                titleText.setLines(2);
            } else {
                titleText.setLines(3);
            }
        }

        if (priceText != null) {
            float size = VipFontUtils.getFontSize("vip_font_size_14");
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        if (discountText != null) {
            float size = VipFontUtils.getFontSize("vip_font_size_17");
            discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void bindTypeSwitch() {
        // Types 4 and 5 each get their own icon. For any other type the icon is left as it was,
        // and the check layout turns INVISIBLE while keeping its space.
        if (4 == selectedType) {
            arrowIcon.setImageResource(ThemeConfig.ThemeColors.infoColor);
        } else if (5 == selectedType) {
            arrowIcon.setImageResource(R.drawable.alternateTypeIcon);
        }

        if (4 == selectedType || 5 == selectedType) {
            checkLayout.setVisibility(VISIBLE);
        } else {
            checkLayout.setVisibility(INVISIBLE);
        }

        // 点击在类型4和5之间切换
        View.OnClickListener doExchange = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a type other than 4 or 5 the click changes nothing, but it still clears
                // autoSelected and reports the unchanged type.
                if (4 == selectedType) {
                    selectedType = 5;
                } else if (5 == selectedType) {
                    selectedType = 4;
                }
                bindTypeSwitch();
                autoSelected = false;

                if (listener != null) {
                    listener.onTypeSwitched(selectedType);
                }
            }
        };
        // Each rebind replaces the listener set by the previous call.
        arrowIcon.setOnClickListener(doExchange);
    }

    public void bindNote(String note) {
        // 自动默认选择之后，不显示这个提醒
        if (AppUtils.isNullOrEmpty(note) || autoSelected) {
            // Example: after init autoSelected is true, so even a non-empty note stays hidden.
            // Once the user switches type it is false, and any non-empty note is shown.
            priceHint.setVisibility(GONE);
        } else {
            priceHint.setText(note);
            priceHint.setVisibility(VISIBLE);
        }
    }

    private void initAdapter() {
        adapter = new GoodsAdapter(getContext(), pageSource);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        productList.setLayoutManager(manager);
        productList.setAdapter(adapter);

        adapter.setGoods(products);
        // Both callbacks update the hint from the item's note. Only a click is also reported to
        // the listener, with the item's position.
        adapter.setListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(ProductInfo goods, int position) {
                if (listener != null) {
                    listener.onProductSelected(position);
                }
                bindNote(goods.note);
            }

            @Override
            public void onGoodsSelected(ProductInfo goods, int position) {
                bindNote(goods.note);
            }
        });
    }

    public void setBottomMargin(boolean show, boolean cashierTitleShow) {
        if (bottomBar != null) {
            // adjust the position to shown
            int margin = AppUtils.dpToPx(getContext(), 40 + 42);
            // Example: show false keeps 82 dp (40 + 42). Show with cashierTitleShow gives 62 dp
            // (20 + 42), and show without it gives 0.
            if (show) {
                margin = cashierTitleShow ? AppUtils.dpToPx(getContext(), 20 + 42) : 0;
            }

            // The cast assumes bottomBar's layout params are RelativeLayout.LayoutParams.
            LayoutParams params = (LayoutParams) bottomBar.getLayoutParams();
            params.bottomMargin = margin;
            bottomBar.setLayoutParams(params);
        }
    }

    public void hide(boolean notify) {
        if (visible) {
            visible = false;
            setVisibility(GONE);

            // autoSelected is reset only on a notified close with a listener set; hide(false)
            // hides silently and keeps the hint state.
            if (listener != null && notify) {
                autoSelected = true;
                listener.onClose();
            }
        }
    }

    public interface ProductListListener {
        void onProductSelected(int index);

        void onTypeSwitched(int type);

        void onClose();
    }

}
