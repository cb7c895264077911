/*
 * Builds a bottom-anchored menu dialog with a themed title, a cancel button and a RecyclerView
 * list of MenuItem2 rows. MenuBuilder collects the items, listeners, selected index and flags, and
 * create() then inflates and wires the dialog. The inner ItemAdapter reads the builder's fields
 * each time it binds a row, so a later call such as setItems changes the rows bound after that.
 * Both create() and each bind may switch the activity's style name to dark or light before
 * rendering, then restore the saved name. Clicks on cancel or on an enabled row dismiss the dialog
 * when dismissOnClick is true, then call the matching listener.
 */
package app.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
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

import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.R;
import app.resources3.ResourceIdsSetTwo;
import app.screen.DensityUtil;
import ui.style.ThemeManager;
import theme2.ThemeStore;
import app.theme6.DarkModeUtil;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.widget.QiyiDraweeView;

public class MenuDialog extends Dialog {


    /**
     * themeResId picks the dialog's window style; buildDialog passes ResourceIdsSetTwo.idFourth.
     */
    public MenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Fluent builder: every setter returns this, and nothing is inflated until create() calls
     * buildDialog.
     */
    public static class MenuBuilder {
        //菜单列表
        private List<MenuItem2> items = new ArrayList<>();
        //取消监听
        private View.OnClickListener cancelListener;
        //标题
        private String title;
        //取消按钮文字
        private String cancelText;
        //item点击监听
        private ItemClickListener itemClickListener;
        //activity
        private Activity activity;
        //选择位置
        private int selectedIndex = 0;
        //界面点击后是否消失
        private boolean dismissOnClick = true;
        //是否需要强制暗黑模式
        private boolean needLogin = false;
        //是否需要强制普通模式
        private boolean needLogout = false;

        /**
         * The text is looked up through the activity at once, so the constructor must have set the
         * activity first. The listener runs after any dismiss.
         */
        public MenuBuilder setCancelButton(int textResId, View.OnClickListener listener) {
            this.cancelText = this.activity.getString(textResId);
            this.cancelListener = listener;
            return this;
        }

        public MenuBuilder(Activity activity) {
            this.activity = activity;
        }


        /**
         * Theme keys are resolved while this runs, so create() sets any temporary style name
         * before calling it and restores it afterwards.
         */
        private MenuDialog buildDialog() {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            //创建dialog
            MenuDialog dialog = new MenuDialog(activity, ResourceIdsSetTwo.idFourth);
            //列表布局配置
            View contentView = inflater.inflate(R.layout.menuDialog, null);
            dialog.setContentView(contentView);
            //弹窗配置
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams param = window.getAttributes();
                // 81 is Gravity.BOTTOM (80) combined with Gravity.CENTER_HORIZONTAL (1), and -1 is
                // MATCH_PARENT, so the menu spans the full width at the bottom of the screen.
                param.gravity = 81;
                param.width = -1;
                // Color 0 is fully transparent, so only the rendered menu background is visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
            //背景配置
            View menuLayout = contentView.findViewById(R.id.menuBackground);
            ThemeManager.getRenderView(activity.getApplicationContext()).forView(menuLayout).render("base_view_menu_1_bg");
            //标题
            TextView titleView = contentView.findViewById(R.id.menuTitle);
            ThemeManager.getRenderView(activity.getApplicationContext()).forTextView(titleView).render("base_view_menu_1_title");
            if (!TextUtils.isEmpty(this.title)) {
                // The title stays in its layout-defined visibility when the
                // title is null or empty.
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(this.title);
            }
            //分割线
            View line = contentView.findViewById(R.id.menuDivider);
            ThemeManager.getRenderView(activity.getApplicationContext()).forView(line).render("base_view_menu_1_line");
            //取消按钮
            TextView cancel = contentView.findViewById(R.id.menuCancel);
            ThemeManager.getRenderView(activity.getApplicationContext()).forTextView(cancel).render("base_view_menu_1_cancel");

            cancel.setText(this.cancelText);
            // The dialog is dismissed before the cancel listener runs. dismissOnClick is read when
            // the click happens, not when the dialog is built.
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    if(dismissOnClick){
                        dialog.dismiss();
                    }
                    if (cancelListener != null) {
                        cancelListener.onClick(clickedView);
                    }
                }
            });
            RecyclerView recyclerView = contentView.findViewById(R.id.menuList);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter needs the dialog so that row clicks can dismiss it. It is handed over
            // before the list is attached.
            ItemAdapter adapter = new ItemAdapter();
            adapter.setDialog(dialog);
            recyclerView.setAdapter(adapter);

            return dialog;
        }


        //按需临时切换主题创建弹窗，之后恢复原主题
        public MenuDialog create() {

            // Saved so the temporary dark or light switch below can be undone once the dialog is
            // built.
            String styleName = ThemeManager.getStyleName(this.activity);

            // The switch happens only when the activity is not already dark. The restore below
            // repeats the same check and skips when no name was saved.
            if (this.needLogin && !DarkModeUtil.isDarkMode(this.activity)) {
                ThemeManager.setStyleName(this.activity, ThemeStore.DARK_THEME);
            }
            if (this.needLogout && DarkModeUtil.isDarkMode(this.activity)) {
                ThemeManager.setStyleName(this.activity, ThemeStore.LIGHT_THEME);
            }

            MenuDialog menuDialog = buildDialog();

            // With a null saved name, the style switched to above stays in place.
            if (this.needLogin && !DarkModeUtil.isDarkMode(this.activity) && styleName != null) {
                ThemeManager.setStyleName(this.activity, styleName);
            }
            if (this.needLogout && DarkModeUtil.isDarkMode(this.activity) && styleName != null) {
                ThemeManager.setStyleName(this.activity, styleName);
            }
            return menuDialog;
        }


        /**
         * Only the reference is kept; the adapter reads this list on every bind. A null list makes
         * getItemCount throw a NullPointerException.
         */
        public MenuBuilder setItems(List<MenuItem2> list) {
            this.items = list;
            return this;
        }

        public MenuBuilder setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public MenuBuilder setItemClickListener(MenuDialog.ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        /**
         * Compared with each bound position. A value outside the list, such as -1, marks no row as
         * selected.
         */
        public MenuBuilder setSelectedIndex(int index) {
            this.selectedIndex = index;
            return this;
        }


        /**
         * An inner class of MenuBuilder, so it reads the builder's items, selected index, flags
         * and click listener directly.
         */
        public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {


            private MenuDialog dialog;


            private void setDialog(MenuDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onBindViewHolder(final ItemHolder holder, int position) {
                MenuItem2 item = MenuBuilder.this.items.get(position);

                holder.text.setText(item.getText());
                if (!TextUtils.isEmpty(item.getSubtitle())) {
                    holder.subtitle.setVisibility(View.VISIBLE);
                    holder.subtitle.setText(item.getSubtitle());
                } else {
                    // GONE also frees the subtitle row's space when the subtitle
                    // is empty.
                    holder.subtitle.setVisibility(View.GONE);
                }
                // The drawable wins over the image URL. An item that has both shows only the
                // ImageView; with neither, both views are hidden.
                if (item.getIcon() != null) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageDrawable(item.getIcon());
                    holder.drawee.setVisibility(View.GONE);
                } else if (StringUtils.isNotEmpty(item.getImageUrl())) {
                    holder.drawee.setVisibility(View.VISIBLE);
                    holder.drawee.setImageURI(Uri.parse(item.getImageUrl()));
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                    holder.drawee.setVisibility(View.GONE);
                }
                // The selected state lets state-based text styles mark the chosen row.
                if (position == MenuBuilder.this.selectedIndex) {
                    holder.text.setSelected(true);
                } else {
                    holder.text.setSelected(false);
                }

                // Holders are recycled. The extra view added for an earlier item is removed only
                // if it still belongs to this row, so it cannot linger under another item.
                if (holder.customView != null && holder.customView.getParent() == holder.itemView) {
                    ((ViewGroup) holder.itemView).removeView(holder.customView);
                }
                holder.customView = null;
                if (null != item.getView()) {
                    View view = item.getView();
                    ViewGroup mainLayout = (ViewGroup) holder.itemView;
                    RelativeLayout.LayoutParams params = null;
                    if (view.getLayoutParams() != null) {
                        // A view that already has params must carry RelativeLayout.LayoutParams,
                        // or the cast throws. The item's rule anchors the view to the text; the
                        // default rule 0 equals RelativeLayout.LEFT_OF.
                        params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        params.addRule(item.getRule(),holder.text.getId());
                    } else {
                        // -2 is WRAP_CONTENT. Without params, the view sits to the right of the
                        // text, vertically centered, 9dp away.
                        params = new RelativeLayout.LayoutParams(-2, -2);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.leftMargin = DensityUtil.dpToPx(9.0F);
                        params.addRule(RelativeLayout.RIGHT_OF,holder.text.getId());
                    }
                    // A view can have only one parent, and addView throws IllegalStateException
                    // otherwise, so the view is detached from any earlier row first.
                    if(view.getParent() !=null )
                        ((ViewGroup)view.getParent()).removeView(view);
                    mainLayout.addView(view, params);
                    holder.customView = view;
                }
                // Rows bind after create() has restored the style, so the same temporary dark or
                // light switch is repeated here around the render calls.
                String styleName = ThemeManager.getStyleName(activity);

                if (MenuBuilder.this.needLogin && !DarkModeUtil.isDarkMode(MenuBuilder.this.activity)) {
                    ThemeManager.setStyleName(activity, ThemeStore.DARK_THEME);
                }
                if (MenuBuilder.this.needLogout && DarkModeUtil.isDarkMode(MenuBuilder.this.activity)) {
                    ThemeManager.setStyleName(activity, ThemeStore.LIGHT_THEME);
                }

                int style = item.getStyle();
                // Style 1 renders green, style 2 renders gold, and any other value renders the
                // default.
                if (style == 1) {
                    ThemeManager.getRenderView(activity.getApplicationContext()).forTextView(holder.text).render("base_view_menu_1_item_select_green");
                } else if (style == 2) {
                    ThemeManager.getRenderView(activity.getApplicationContext()).forTextView(holder.text).render("base_view_menu_1_item_select_gold");
                } else
                    ThemeManager.getRenderView(activity.getApplicationContext()).forTextView(holder.text).render("base_view_menu_1_item_select_default");

                // The disable render runs after the style render, so it overrides it for disabled
                // rows.
                if (!item.isEnabled()) {
                    holder.text.setAlpha(0.4F);
                    ThemeManager.getRenderView(activity.getApplicationContext()).forTextView(holder.text).render("base_view_menu_1_item_disable");

                } else {
                    // Reset because a recycled holder may have been dimmed for a disabled item.
                    holder.text.setAlpha(1.0F);
                }
                ThemeManager.getRenderView(activity.getApplicationContext()).forTextView(holder.subtitle).render("base_view_menu_1_item_oper_des");


                if (needLogin && !DarkModeUtil.isDarkMode(activity) && styleName != null) {
                    ThemeManager.setStyleName(activity, styleName);
                }
                if (needLogout && DarkModeUtil.isDarkMode(activity) && styleName != null) {
                    ThemeManager.setStyleName(activity, styleName);
                }

                // Disabled rows get their listener cleared below, so a recycled view cannot keep
                // an earlier item's click.
                if (item.isEnabled()) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            if (dismissOnClick && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (itemClickListener != null) {
                                // getLayoutPosition is read at click time rather than capturing
                                // position, which can be stale after the list changes.
                                itemClickListener.onItemClick(clickedView, holder.getLayoutPosition());
                            }
                        }
                    });
                    return;
                }
                holder.itemView.setOnClickListener(null);
            }

            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // There is only one row layout, so the incoming view type is ignored and replaced
                // by that layout id.
                viewType = R.layout.menuItem;
                return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            }

            @Override
            public int getItemCount() {
                return MenuBuilder.this.items.size();
            }


            /**
             * Caches the row's child views. customView tracks the extra view added during bind so
             * the next bind can remove it.
             */
            class ItemHolder extends RecyclerView.ViewHolder {

                TextView text;

                TextView subtitle;

                ImageView icon;

                QiyiDraweeView drawee;

                View customView;

                public ItemHolder(View itemView) {
                    super(itemView);
                    this.text = itemView.findViewById(R.id.itemText);
                    this.subtitle =  itemView.findViewById(R.id.itemSubtitle);
                    this.icon =  itemView.findViewById(R.id.itemIcon);
                    this.drawee = itemView.findViewById(R.id.itemImage);

                }
            }
        }
    }


    /**
     * Called after any dismiss, with the clicked row view and its layout position.
     */
    public static interface ItemClickListener {

        void onItemClick(View view, int position);
    }
}
