/*
 * Builds a title bar with a horizontal, selectable list of VipTitle tabs, a back button, and a
 * menu button that toggles a drop-down PopupWindow with five configurable entries. The host calls
 * initView first, which inflates the layout and resolves the child views. It then calls
 * setOnClickListener, setData and setMenuLocations, and finally attachActivity, which builds the
 * tab list and binds the menu button from whatever data is set at that moment. Tab taps, back taps
 * and the first two menu entries go to the TitleActionListener, while the other entries jump
 * directly through CashierJumper. A shared preference flag records that the menu was opened, so
 * the red dot on the menu button stays hidden on later binds.
 */
package com.iqiyi.peltetro.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.peltetro.adapter.VipTitleBarAdapter;
import com.iqiyi.peltetro.adapter.VipTitleMenuAdapter;
import com.iqiyi.peltetro.model.Location;
import com.iqiyi.peltetro.model.VipTitle;

import lib.pay.base.utils.PayBaseUtils;
import lib.pay.base.utils.PayDisplayConfig;
import lib.pay.base.utils.PayImageLoader;
import lib.pay.base.utils.PaySkinManager;
import lib.pay.base.utils.PaySpUtils;
import lib.pay.base.utils.PayUiHelper;
import lib.pay.cashier.ResIds;
import lib.pay.cashier.ResLayouts;
import lib.pay.cashier.jump.CashierJumper;
import lib.pay.cashier.jump.JumpParams;
import lib.pay.cashier.pingback.CashierPingback;

import java.util.ArrayList;
import java.util.List;

public class VipTitleView extends RelativeLayout {

    private View rootView;
    private List<VipTitle> titles;

    /**
     * Receives tab, back and menu callbacks, and the click handlers call it without a null check,
     * so it must be set before the user can tap anything.
     */
    private TitleActionListener listener;
    private RecyclerView recyclerView;
    /**
     * Created only by setupTitleList when titles is non-empty and stays null otherwise; both
     * readers of it check for null first.
     */
    private VipTitleBarAdapter adapter;
    private View backButton;
    private View menuButton;
    private View menuRedPoint;
    /**
     * Built lazily by showMenu and reused while the menu button only toggles it; dismissMenu drops
     * it, so the next showMenu rebuilds it and re-reads the menu locations.
     */
    private PopupWindow menuPopup;
    private Activity activity;
    private RelativeLayout rootLayout;

    /**
     * Entries for menu positions 0 to 4 in order; they are copied into the popup's list only when
     * the popup is built, so a later setMenuLocations call takes effect after the next rebuild.
     */
    private Location menuLocation0;
    private Location menuLocation1;
    private Location menuLocation2;
    private Location menuLocation3;
    private Location menuLocation4;

    public VipTitleView(Context context) {
        super(context);
    }

    public VipTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static interface TitleActionListener {
        void onTitleSelected(int i);

        void onMenuActionClick();

        void onBackClick();

        void onMenuLinkClick(String url);
    }

    /**
     * Closes the popup if it is showing and clears the reference in every case, so the next
     * showMenu inflates a fresh popup.
     */
    private void dismissMenu() {
        try {
            if(menuPopup != null) {
                if(menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }

                menuPopup = null;
            }
        } catch (IllegalArgumentException e) {
            menuPopup = null;
        }
    }

    /**
     * Acts as a toggle: a tap while the popup is hidden shows it under this view, and a tap while
     * it is showing dismisses it but keeps the instance for reuse.
     */
    private void showMenu() {
        if(menuPopup == null) {
            // The popup spans the full screen width and wraps its content height.
            menuPopup = new PopupWindow(PayBaseUtils.getScreenWidth(getContext()),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            View popupView = LayoutInflater.from(getContext()).inflate(ResLayouts.p_vip_title_menu, null);
            popupView.setBackgroundColor(PaySkinManager.getInstance().getColor("color_menu_back"));

            TextView titleView = popupView.findViewById(ResIds.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PayDisplayConfig.isLargeFont?24:16);
            titleView.setTextColor(PaySkinManager.getInstance().getColor("titleBar_right_more_icon"));
            ImageView closeBtn = popupView.findViewById(ResIds.closeMenu);
            closeBtn.setImageResource(PaySkinManager.getInstance().getDrawableId("pic_close_grey"));
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                }
            });

            RecyclerView list = popupView.findViewById(ResIds.panelList);
            // List positions match the switch below, so position n uses menuLocation n, and
            // reordering these lines changes which action each row triggers.
            final List<Location> locations = new ArrayList<>();
            locations.add(0, menuLocation0);
            locations.add(1, menuLocation1);
            locations.add(2, menuLocation2);
            locations.add(3, menuLocation3);
            locations.add(4, menuLocation4);
            VipTitleMenuAdapter menuAdapter = new VipTitleMenuAdapter(getContext(), locations, new VipTitleMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // Positions 0 and 1 are delegated to the listener and report the selected tab
                    // only if its index lies within titles; positions 2 to 4 jump straight to that
                    // entry's url.
                    switch (position) {
                        case 0:
                            listener.onMenuLinkClick(locations.get(0).url);

                            if(adapter != null && titles != null) {
                                int index = adapter.getSelectIndex();
                                if(index>=0 && index<titles.size()) {
                                    CashierPingback.sendMenuLinkClick(
                                            titles.get(index).pid,
                                            titles.get(index).vipType);
                                }
                            }
                            break;

                        case 1:
                            // The tapped row is disabled before acting, so it ignores further taps
                            // while this popup instance lives.
                            view.setEnabled(false);
                            listener.onMenuActionClick();

                            if(adapter != null && titles != null) {
                                int index = adapter.getSelectIndex();
                                if(index>=0 && index<titles.size()) {
                                    CashierPingback.sendMenuActionClick(
                                            titles.get(index).pid,
                                            titles.get(index).vipType);
                                }
                            }
                            break;

                        case 2:
                            view.setEnabled(false);
                            CashierJumper.jump(getContext(), 7, new JumpParams(locations.get(position).url));
                            break;

                        case 3:
                            CashierJumper.jump(getContext(), 7, new JumpParams(locations.get(position).url));
                            // Stores a flag under its own key marking the phone pay entry as used.
                            PaySpUtils.save(getContext(), "hasClickedPelteTroPhonePay", "1", false);
                            CashierPingback.sendPhonePayClick();
                            break;

                        case 4:
                            CashierJumper.jump(getContext(), 7, new JumpParams(locations.get(position).url));
                            CashierPingback.sendMenuExtraLinkClick();
                            break;
                    }
                    // Every item tap ends by dropping the popup, so the next menu tap builds a new
                    // one with the current locations.
                    dismissMenu();
                }
            });
            list.setAdapter(menuAdapter);

            menuPopup.setContentView(popupView);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setFocusable(false);
        }
        // Runs on every menu tap, whether the popup opens or closes; bindMenuButton checks this
        // key to keep the red dot hidden on later binds, and the next line hides it now.
        PaySpUtils.save(getContext(), "hasClickedPelteTroTitleMenu", "1", false);
        rootView.findViewById(ResIds.titleRedPoint).setVisibility(View.INVISIBLE);

        // The popup is shown only if it is not already showing and an attached activity is not
        // finishing; with no activity or a finishing one, the branch below runs instead, so the
        // popup never opens.
        if(!menuPopup.isShowing() && activity!=null &&!activity.isFinishing()) {
            // The negative y offset of 44 dp lifts the popup so it starts 44 dp above this view's
            // bottom edge instead of directly below it.
            menuPopup.showAsDropDown(VipTitleView.this, 0, -PayBaseUtils.dipToPx(getContext(), 44));
        } else {
            menuPopup.dismiss();
        }
    }

    private void bindBackButton() {
        if(backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBackClick();
                }
            });
        }
    }

    /**
     * Does nothing when the layout has no menu view; otherwise it loads the skinned icon, shows
     * the button, and shows the red dot until the menu has been opened once.
     */
    private void bindMenuButton() {
        if(menuButton != null) {
            PayImageLoader.loadImage(getContext(), menuButton, PaySkinManager.getInstance().getUrl("url_menu"));

            menuButton.setVisibility(View.VISIBLE);

            if(menuRedPoint != null) {
                if(PaySpUtils.hasValue(getContext(), "hasClickedPelteTroTitleMenu")) {
                    menuRedPoint.setVisibility(View.INVISIBLE);
                } else {
                    menuRedPoint.setVisibility(View.VISIBLE);
                }
            }

            menuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu();
                }
            });
        }
    }

    /**
     * Reads titles at call time, so setData must run before attachActivity; a null or empty list
     * creates no adapter, and tab selection then reads as 0. Each call replaces the adapter and
     * its click listener.
     */
    private void setupTitleList() {
        if(titles != null && titles.size()>=1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new VipTitleBarAdapter(getContext());
            adapter.setData(titles);
            recyclerView.setAdapter(adapter);
            adapter.setOnTitleClickListener(new VipTitleBarAdapter.OnTitleClickListener() {
                @Override
                public void onTitleClick(VipTitle item, int position) {
                    listener.onTitleSelected(position);
                    CashierPingback.sendTitleClick(item.vipType, item.pid);
                }
            });
        }
    }

    /**
     * Must run before the other methods, since setupTitleList uses recyclerView and showMenu uses
     * rootView without null checks.
     */
    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResLayouts.p_vip_title_view, this);
        rootLayout = rootView.findViewById(ResIds.root_layout);
        recyclerView = rootView.findViewById(ResIds.titleRecyclview);
        backButton = rootView.findViewById(ResIds.pageBackBtn);
        menuButton = rootView.findViewById(ResIds.titleMenu);
        menuRedPoint = rootView.findViewById(ResIds.titleRedPoint);

        // Starts with an empty list so titles is non-null until setData replaces it.
        titles = new ArrayList<>();

        bindBackButton();

        if(rootLayout != null) {
            rootLayout.setBackgroundColor(PaySkinManager.getInstance().getColor("userInfo_bg_color"));
        }
    }

    /**
     * Takes a TitleActionListener, so it overloads View's own setOnClickListener rather than
     * replacing it.
     */
    public void setOnClickListener(TitleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the list; the tab bar is built from it when attachActivity runs.
     */
    public void setData(List<VipTitle> titles) {
        this.titles = titles;
    }

    /**
     * Falls back to 0 while no tab adapter exists, for example after setData received an empty
     * list.
     */
    public int getSelectIndex() {
        return adapter!=null? adapter.getSelectIndex(): 0;
    }

    public void applyStatusBar() {
        PayUiHelper.applyStatusBar(getContext());
    }

    public void setMenuLocations(Location menuLocation0, Location menuLocation1, Location menuLocation2,
                                 Location menuLocation3, Location menuLocation4) {
        this.menuLocation0 = menuLocation0;
        this.menuLocation1 = menuLocation1;
        this.menuLocation2 = menuLocation2;
        this.menuLocation3 = menuLocation3;
        this.menuLocation4 = menuLocation4;
    }

    /**
     * Order matters: setupTitleList must create the adapter before a menu tap reads its selection,
     * and the activity stored here gates whether showMenu opens the popup.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        applyStatusBar();
        setupTitleList();
        bindMenuButton();
    }

    /**
     * Closes any open popup so it does not outlive the view's window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissMenu();
    }
}
