/*
 * Builds the row of other login entries: a password or SMS text entry, icons for third-party
 * providers and authorizing apps, and a "more" entry. Each entry is a LoginOptionItem. Its
 * viewType picks the view holder, and its key picks the icon or label and is what a tap reports.
 * setItems replaces the list and redraws, after which RecyclerView calls getItemViewType,
 * onCreateViewHolder and onBindViewHolder for each position. Every holder puts the item key in the
 * tag of its clickable view and shares one clickListener, which reads the tag back and hands it to
 * the OnItemClickListener given at construction. Sizes follow the PassportEnv font level.
 */
package com.iqiyi.pui.lite;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;

import psdk.view.PDV;
import psdk.view.PRL;

import passport.util.PBUtils;

import com.iqiyi.passportsdk.utils.PassportEnv;

public class LoginOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list are
     * not seen until setItems runs again.
     */
    private final List<LoginOptionItem> items = new ArrayList<>();
    /**
     * One listener is shared by all holders. Only a String tag is forwarded, so a view bound to an
     * item with a null key produces no callback.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                String loginType = (String) tag;
                listener.onLoginTypeClick(loginType);
            }
        }
    };
    /**
     * Must be non-null before any tap, because clickListener calls it without a check.
     */
    private final OnItemClickListener listener;

    public LoginOptionAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0: password/SMS entry, 2: "more" entry, anything else: third-party login icon
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.other_login_sms_pwd_layout, parent, false);
            // singleItem is fixed from the item count when the holder is created. With one item,
            // the password/SMS entry may show as plain text with an arrow (see PwdSmsViewHolder).
            return new PwdSmsViewHolder(view, getItemCount() == 1);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.other_login_third_more_layout, parent, false);
            return new MoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.other_login_third_img_layout, parent, false);
            return new ThirdLoginViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, picks which bind runs; every branch reads the
        // item at the same position.
        if (holder instanceof PwdSmsViewHolder) {
            ((PwdSmsViewHolder) holder).bind(items.get(position), clickListener);
        } else if (holder instanceof ThirdLoginViewHolder) {
            ((ThirdLoginViewHolder) holder).bind(items.get(position), clickListener);
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bind(items.get(position), clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position yields -1, which onCreateViewHolder treats like a third-party
        // icon.
        if (position >= 0 && position < items.size()) {
            return items.get(position).viewType;
        }
        return -1;
    }

    /**
     * Shows one tappable icon for a login provider or an authorizing app, chosen from the item
     * key, with a content description for accessibility.
     */
    public static class ThirdLoginViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final PDV icon;

        public ThirdLoginViewHolder(View root) {
            super(root);
            icon = root.findViewById(R.id.other_lite_third_login_iv);
            this.root = root;
        }

        /**
         * Known provider keys get a dark and a light drawable, and PBUtils picks between them by
         * display mode. Any other key is treated as an app package name and passed to
         * setIconByPackage. For example, "PSDK_QR" sets the two QR share-login drawables, while a
         * package-name key falls to the default branch. The key must be non-null, since switching
         * on a null String throws NullPointerException.
         */
        private void setIconByType(PDV icon, @NonNull String type) {
            switch (type) {
                case "PSDK_SINA":
                    PBUtils.setImageResourceByMode(icon, R.drawable.weibo_other_login_dark, R.drawable.weibo_other_login_lght);

                    icon.setContentDescription("微博登录");
                    break;
                case "PSDK_WECHAT":
                    PBUtils.setImageResourceByMode(icon, R.drawable.weixin_other_login_dark, R.drawable.weixin_other_login_light);
                    icon.setContentDescription("微信登录");
                    break;
                case "PSDK_QQ":
                    PBUtils.setImageResourceByMode(icon, R.drawable.qq_other_login_dark, R.drawable.qq_other_login_light);
                    icon.setContentDescription("QQ登录");
                    break;
                case "PSDK_FINGER":
                    PBUtils.setImageResourceByMode(icon, R.drawable.finger_other_login_dark, R.drawable.finger_other_login_light);
                    icon.setContentDescription("指纹登录");
                    break;
                case "PSDK_DOU_YIN":
                    PBUtils.setImageResourceByMode(icon, R.drawable.psdk_douyin_login_dark, R.drawable.psdk_douyin_login_light);
                    icon.setContentDescription("抖音登录");
                    break;
                case "PSDK_IDENTITY_APP":
                    PBUtils.setImageResourceByMode(icon, R.drawable.psdk_country_verify_icon, R.drawable.psdk_country_verify_icon);
                    icon.setContentDescription("国家网络身份认证登录");
                    break;
                case "PSDK_QR":
                    PBUtils.setImageResourceByMode(icon, R.drawable.psdk_lite_share_login_qr_dark, R.drawable.psdk_lite_share_login_qr_light);
                    icon.setContentDescription("扫码登录");
                    break;
                case "PSDK_BAIDU":
                    PBUtils.setImageResourceByMode(icon, R.drawable.baidu_other_login_dark, R.drawable.baidu_other_login_light);
                    icon.setContentDescription("百度登录");
                    break;
                default:
                    setIconByPackage(type, icon);
                    break;
            }
        }

        /**
         * Package keys get a single drawable with no dark or light variant. A package not listed
         * here sets neither an image nor a description, so the view keeps whatever it already
         * showed.
         */
        private void setIconByPackage(@NonNull String packageToProvider, PDV icon) {
            switch (packageToProvider) {
                case "com.velreren.video":
                    icon.setImageResource(R.drawable.psdk_lite_login_iqiyi);
                    icon.setContentDescription("爱奇艺授权登录");
                    break;
                case "com.velreren.video.lite":

                    icon.setImageResource(R.drawable.psdk_fiqiyi);
                    icon.setContentDescription("爱奇艺极速版授权登录");
                    break;
                case "com.iqiyi.mall.fanfan":

                    icon.setImageResource(R.drawable.psdk_fanfanxingqiu);
                    icon.setContentDescription("饭饭星球授权登录");
                    break;
                case "com.iqiyi.qixiu":

                    icon.setImageResource(R.drawable.psdk_qixiu);
                    icon.setContentDescription("奇秀授权登录");
                    break;
                case "tv.pps.mobile":

                    icon.setImageResource(R.drawable.psdk_suike);
                    icon.setContentDescription("随刻授权登录");
                    break;
                case "tv.tvguo.androidphone":

                    icon.setImageResource(R.drawable.psdk_dianshiguo);
                    icon.setContentDescription("爱奇艺电视果授权登录");
                    break;
                case "com.iqiyi.ivrcinema.cb":

                    icon.setImageResource(R.drawable.psdk_iqiyivr);
                    icon.setContentDescription("爱奇艺VR授权登录");
                    break;
                case "com.velreren.video.child":
                    icon.setImageResource(R.drawable.psdk_qibabu);
                    icon.setContentDescription("奇巴布授权登录");
                    break;
                case "com.iqiyi.acg":
                    icon.setImageResource(R.drawable.psdk_bada);
                    icon.setContentDescription("吧嗒授权登录");
                    break;
                case "com.velreren.video.reader":
                    icon.setImageResource(R.drawable.psdk_yuedu);
                    icon.setContentDescription("爱奇艺阅读授权登录");
                    break;
                case "com.iqiyi.comic":
                    icon.setImageResource(R.drawable.psdk_manhua);
                    icon.setContentDescription("爱奇艺漫画授权登录");
                    break;
                case "com.velreren.game.live":
                    icon.setImageResource(R.drawable.psdk_boboji);
                    icon.setContentDescription("爱奇艺播播机授权登录");
                    break;
                case "com.iqiyi.jiandan":
                    icon.setImageResource(R.drawable.psdk_suikechuangzuo);
                    icon.setContentDescription("随刻创作授权登录");
                    break;
                case "com.iqiyi.paopao":
                    icon.setImageResource(R.drawable.psdk_paopao);
                    icon.setContentDescription("爱奇艺泡泡授权登录");
                    break;
                case "com.velreren.video.pad":
                    icon.setImageResource(R.drawable.psdk_lite_iqiyi_pad);
                    icon.setContentDescription("爱奇艺授权登录");
                    break;
            }
        }

        /**
         * The tag, the listener and the icon all come from item.key. A null item leaves the holder
         * untouched, keeping any earlier binding.
         */
        public void bind(LoginOptionItem item, View.OnClickListener listener) {
            if (item == null) return;
            icon.setTag(item.key);
            icon.setOnClickListener(listener);
            setIconByType(icon, item.key);

            // The icon and its root get the same three values, so the tap area scales with the
            // icon. Two of them, 33 and 36, match the heights PwdSmsViewHolder uses at font levels
            // 1 and 2.
            PassportEnv.setSizeByFontLevel(icon, 30, 33, 36);
            PassportEnv.setSizeByFontLevel(root, 30, 33, 36);
        }
    }

    /**
     * Text entry for password or SMS login. Its size, and its look when it is the only entry, are
     * set once in the constructor from the font level.
     */
    public static class PwdSmsViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private final PRL container;

        public PwdSmsViewHolder(View view, boolean singleItem) {
            super(view);
            label = view.findViewById(R.id.other_lite_pwd_sms_login_tv);
            container = view.findViewById(R.id.other_lite_pwd_sms_login_layout);

            // The font level counts only when font scaling is enabled. Otherwise the level is 0,
            // and the layout's own sizes stay unchanged.
            int fontLevel = PassportEnv.isFontScaleEnabled() ? PassportEnv.getFontLevel() : 0;
            if (fontLevel >= 1) {
                PassportEnv.setTextSizeByKey(label, "base_font_size_2-2");

                int width, height;
                // Level 2 gives 92 x 36 dp. Level 1, and any level above 2, gives 84 x 33 dp; for
                // example, level 3 falls to default and the container becomes 84 x 33 dp.
                switch (fontLevel) {
                    case 2:
                        width = 92;
                        height = 36;
                        break;
                    case 1:
                    default:
                        width = 84;
                        height = 33;
                        break;
                }
                // The LayoutParams are edited in place without a setLayoutParams call. The view
                // has just been inflated and not laid out, so the new size applies at its first
                // layout.
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.width = PBUtils.dipToPx(width);
                lp.height = PBUtils.dipToPx(height);

                // This branch is reached only at font level 1 or more, so at level 0 a single
                // entry keeps the layout's look. When it applies, a lone entry loses its
                // background and shows the arrow, which is enlarged to 14.5 dp only at level 2.
                if (singleItem) {
                    container.setBackground(null);
                    ImageView arrow = container.findViewById(R.id.other_lite_pwd_sms_login_arrow);
                    arrow.setVisibility(View.VISIBLE);
                    if (fontLevel == 2) {
                        ViewGroup.LayoutParams lp2 = arrow.getLayoutParams();
                        lp2.width = PBUtils.dipToPx(14.5F);
                        lp2.height = PBUtils.dipToPx(14.5F);
                    }
                }
            }
        }

        /**
         * The tag is the item key, so a tap reports it unchanged. The key "LITE_PWD_OTHER" labels
         * the entry as password login; every other key, null included, labels it as SMS login.
         */
        public void bind(LoginOptionItem item, View.OnClickListener listener) {
            if (item == null) return;
            container.setTag(item.key);
            container.setOnClickListener(listener);

            if ("LITE_PWD_OTHER".equals(item.key)) {
                label.setText("密码登录");
            } else {
                label.setText("短信登录");
            }
        }
    }

    /**
     * The "more" entry: a horizontal-dots icon tinted by display mode, with the tap handled on the
     * container.
     */
    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        private final PRL container;

        public MoreViewHolder(View view) {
            super(view);
            PDV moreIcon = view.findViewById(R.id.other_lite_third_more_iv);
            PBUtils.setImageResourceByMode(moreIcon, R.drawable.vector_base_more_horizontal, R.drawable.vector_base_more_horizontal);
            if (moreIcon != null) {
                // SRC_IN keeps the drawable's shape but paints it in the filter colour: white in
                // dark mode and black otherwise, both at alpha 0xBF, about 75% opacity.
                moreIcon.setColorFilter(PBUtils.isDarkMode(null) ? 0xBFFFFFFF : 0xBF000000,
                        PorterDuff.Mode.SRC_IN);
            }
            container = view.findViewById(R.id.other_lite_third_more_layout);

            // Only the container is resized; the icon keeps its layout size.
            PassportEnv.setSizeByFontLevel(container, 30, 33, 36);
        }

        public void bind(LoginOptionItem item, View.OnClickListener listener) {
            if (item == null) return;
            container.setTag(item.key);
            container.setOnClickListener(listener);
        }
    }

    /**
     * A null or empty list is ignored and the current entries stay. Otherwise the whole list is
     * replaced and notifyDataSetChanged rebinds every row. For example, calling setItems with an
     * empty list after three entries leaves those three showing.
     */
    public void setItems(List<LoginOptionItem> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * The fields are public and mutable. A change made after setItems appears only once the
     * adapter is told to rebind.
     */
    public static class LoginOptionItem {
        public String key;
        public int viewType;

        public LoginOptionItem(String key, int viewType) {
            this.key = key;
            this.viewType = viewType;
        }
    }

    /**
     * Receives the key of the tapped entry, for example "LITE_PWD_OTHER" from the password entry.
     */
    public interface OnItemClickListener {
        void onLoginTypeClick(String loginType);
    }
}
