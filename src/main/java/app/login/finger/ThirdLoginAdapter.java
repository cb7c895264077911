/*
 * Feeds a RecyclerView with a row of login-option icons. Each LoginOptionItem's viewType picks its
 * holder: 2 gives the "more" button and any other value a platform or app icon. Both holders store
 * the item's key as the clickable view's tag. The shared clickListener reads that tag back and
 * passes it to the OnItemClickListener. Icons come in dark and light variants chosen by
 * PBUtils.setImageResourceByMode.
 */
package app.login.finger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;

import psdk.view.PDV;
import psdk.view.PRL;

import passport.util.PBUtils;

import com.iqiyi.pui.lite.LoginOptionAdapter.LoginOptionItem;
import com.iqiyi.pui.lite.LoginOptionAdapter.OnItemClickListener;

public class ThirdLoginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list; its contents are replaced only by setItems, so later changes to the
     * caller's list are not seen.
     */
    private final
    List<LoginOptionItem>
        items = new ArrayList<>();
    private final
    Context
        ctx;
    private final
    OnItemClickListener
        callback
        ;

    /**
     * ctx is used only to inflate item layouts; callback may be null, which clickListener checks
     * before each call.
     */
    public
    ThirdLoginAdapter(Context ctx, OnItemClickListener callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    public static
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final
        PDV icon;

        public
        ItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.other_lite_third_login_iv);
        }

        /**
         * Platform keys such as PSDK_QQ or PSDK_FINGER get a fixed icon and content description.
         * Any other key is taken to be an app package name and passed to bindAppIcon. Putting the
         * default label first does not change matching, because Java still checks every named case
         * first.
         */
        private
        void bindPlatformIcon(PDV iconView, String loginTypeKey) {
            switch (loginTypeKey) {
                default:
                    /// app logins
                    bindAppIcon(loginTypeKey, iconView);
                    return;
                case "PSDK_DOU_YIN":
                    setIcon(iconView, R.drawable.pad_douyin_login_dark, R.drawable.pad_douyin_login_light);
                    iconView.setContentDescription("抖音登录");
                    return;
                case "PSDK_FINGER":
                    setIcon(iconView, R.drawable.pad_finger_other_login_dark, R.drawable.pad_finger_other_login_light);
                    iconView.setContentDescription("指纹登录");
                    return;
                case "PSDK_QQ":
                    setIcon(iconView, R.drawable.pad_qq_other_login_dark, R.drawable.pad_qq_other_login_light);
                    iconView.setContentDescription("QQ登录");
                    return;
                case "PSDK_BAIDU":
                    setIcon(iconView, R.drawable.pad_baidu_other_login_dark, R.drawable.pad_baidu_other_login_light);
                    iconView.setContentDescription("百度登录");
                    return;
                case "PSDK_WECHAT":
                    setIcon(iconView, R.drawable.pad_weixin_other_login_dark, R.drawable.pad_weixin_other_login_light);
                    iconView.setContentDescription("微信登录");
                    return;
                case "PSDK_SINA":
                    setIcon(iconView, R.drawable.pad_weibo_other_login_dark, R.drawable.pad_weibo_other_login_lght);
                    iconView.setContentDescription("微博登录");
                    return;
            }
        }

        /**
         * Does nothing when view is null; otherwise PBUtils picks the dark or light drawable for
         * the current display mode.
         */
        private
        void setIcon(ImageView view, int darkResId, int lightResId) {
            if (view == null) return;
            PBUtils.setImageResourceByMode(icon, darkResId, lightResId);
        }

        /**
         * Maps known package names to an icon and a content description. A name with no case
         * reaches default and sets neither, so the view keeps whatever it showed before.
         */
        private
        void bindAppIcon(String pkgName, PDV view) {
            switch (pkgName) {
                default: break;
                case "com.velreren.video":
                    setIcon(view, R.drawable.psdk_lite_login_iqiyi_dark, R.drawable.psdk_lite_login_iqiyi_light);
                    view.setContentDescription("示例授权登录");
                    return;
                case "com.velreren.video.pad":
                    setIcon(view, R.drawable.psdk_lite_iqiyi_pad_dark, R.drawable.psdk_lite_iqiyi_pad_light);
                    view.setContentDescription("示例授权登录");
                    return;
                case "com.iqiyi.acg":
                    /// 吧嗒授权登录
                    setIcon(view, R.drawable.psdk_bada_dark, R.drawable.psdk_bada_light);
                    view.setContentDescription("吧嗒授权登录");
                    return;
                case "com.velreren.video.child":
                    /// 奇巴布授权登录
                    setIcon(view, R.drawable.psdk_qibabu_dark, R.drawable.psdk_qibabu_light);
                    view.setContentDescription("奇巴布授权登录");
                    return;
                case "com.iqiyi.mall.fanfan":
                    /// 饭饭星球授权登录
                    setIcon(view, R.drawable.psdk_fanfanxingqiu_dark, R.drawable.psdk_fanfanxingqiu_light);
                    view.setContentDescription("饭饭星球授权登录");
                    return;
                case "com.iqiyi.jiandan":
                    /// 随刻创作授权登录
                    setIcon(view, R.drawable.psdk_suikechuangzuo_dark, R.drawable.psdk_suikechuangzuo_light);
                    view.setContentDescription("随刻创作授权登录");
                    return;
                case "com.velreren.game.live":
                    setIcon(view, R.drawable.psdk_boboji_dark, R.drawable.psdk_boboji_light);
                    view.setContentDescription("示例播播机授权登录");
                    return;
                case "com.iqiyi.ivrcinema.cb":
                    setIcon(view, R.drawable.psdk_iqiyivr_dark, R.drawable.psdk_iqiyivr_light);
                    view.setContentDescription("示例VR授权登录");
                    return;
                case "tv.tvguo.androidphone":
                    setIcon(view, R.drawable.psdk_dianshiguo_dark, R.drawable.psdk_dianshiguo_light);
                    view.setContentDescription("示例电视果授权登录");
                    return;
                case "com.velreren.video.reader":
                    setIcon(view, R.drawable.psdk_yuedu_dark, R.drawable.psdk_yuedu_light);
                    view.setContentDescription("示例阅读授权登录");
                    return;
                case "com.iqiyi.paopao":
                    setIcon(view, R.drawable.psdk_paopao_dark, R.drawable.psdk_paopao_light);
                    view.setContentDescription("示例泡泡授权登录");
                    return;
                case "com.velreren.video.lite":
                    setIcon(view, R.drawable.psdk_fiqiyi_dark, R.drawable.psdk_fiqiyi_light);
                    view.setContentDescription("示例极速版授权登录");
                    return;
                case "tv.pps.mobile":
                    /// 随刻授权登录
                    setIcon(view, R.drawable.psdk_suike_dark, R.drawable.psdk_suike_light);
                    view.setContentDescription("随刻授权登录");
                    return;
                case "com.iqiyi.comic":
                    setIcon(view, R.drawable.psdk_manhua_dark, R.drawable.psdk_manhua_light);
                    view.setContentDescription("示例漫画授权登录");
                    return;
                case "com.iqiyi.qixiu":
                    /// 奇秀授权登录
                    setIcon(view, R.drawable.psdk_qixiu_dark, R.drawable.psdk_qixiu_light);
                    view.setContentDescription("奇秀授权登录");
                    return;
            }
        }

        /**
         * A null item leaves the holder untouched. The key is stored as the icon's tag so that
         * clickListener can report which option was tapped.
         */
        public
        void bind(LoginOptionItem item, View.OnClickListener listener) {
            if (item == null) return;
            icon.setTag(item.key);
            icon.setOnClickListener(listener);
            bindPlatformIcon(icon, item.key);
        }
    }

    /**
     * The "more" image is set once when the holder is created; bind only attaches the key and
     * listener to the surrounding layout, so a tap anywhere on it reports the key.
     */
    public static
    class MoreIconViewHolder extends RecyclerView.ViewHolder {
        private final
        PRL
            layout; // more

        public
        MoreIconViewHolder(View view) {
            super(view);
            PBUtils.setImageResourceByMode((PDV)view.findViewById(R.id.other_lite_third_more_iv),
                R.drawable.pad_other_more_img_dark
                    ,R.drawable.pad_other_more_img_light);
            layout = view.findViewById(R.id.other_lite_third_more_layout);
        }

        public
        void bind(LoginOptionItem item, View.OnClickListener listener) {
            if (item == null) return;
            layout.setTag(item.key);
            layout.setOnClickListener(listener);
        }
    }

    /**
     * One listener instance is shared by every holder. Only String tags are forwarded, so an
     * untagged view or a missing callback makes a tap do nothing.
     */
    public
    View.OnClickListener
        clickListener
            = new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    Object object = view.getTag();
                    if (object instanceof String && callback!= null)
                        callback.onLoginTypeClick((String)object);
                }
            }
        ;

    /**
     * viewType 2 inflates the "more" layout; every other value, including the -1 from
     * getItemViewType, inflates the plain icon layout.
     */
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new MoreIconViewHolder(
                LayoutInflater.from(ctx).inflate(
                    R.layout.pad_other_third_login_more_icon_layout, parent, false));
        }
        return new ItemViewHolder(
            LayoutInflater.from(ctx).inflate(R.layout.pad_other_third_login_item_layout, parent, false));
    }

    @Override
    public
    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder)
            ((ItemViewHolder) viewHolder).bind(items.get(position), clickListener);
        else if (viewHolder instanceof MoreIconViewHolder)
            ((MoreIconViewHolder) viewHolder).bind(items.get(position), clickListener);
    }

    /**
     * A null or empty list is ignored and the current items stay, so this method cannot clear the
     * row; a non-empty list replaces all items and refreshes every view.
     */
    public
    void setItems(List<LoginOptionItem> itemList) {
        if (itemList != null && itemList.size() > 0) {
            items.clear();
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public
    int getItemCount() {
        return items.size();
    }

    /**
     * A position outside the list returns -1, which onCreateViewHolder treats as a plain icon.
     */
    @Override
    public
    int getItemViewType(int position) {
        if (position >= 0 && position < items.size())
            return items.get(position).viewType;
        return -1;
    }
}
