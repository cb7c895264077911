/*
 * Builds the subtitle panel as a flat list of typed SubtitleItem rows and draws each row according
 * to its type. setSubtitleInfo clears and refills the list from a SubtitleInfo: primary-language
 * choices, an optional secondary-language block with group titles, then the size slider, the
 * background switch, an optional description switch and, when isPortrait is set, a font tip.
 * getView inflates a fresh view for each row and binds its selection state. Taps go to the shared
 * click listener with the SubtitleItem as the view's tag, and the size row reports through the
 * seek listener. Language names come from MediaConstants.languageNames, which the static
 * initializer fills once from the AudioTrackLabels config before any adapter exists.
 */
package com.iqiyi.videoview.panelservice.subtitle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.pingback.MediaConstants;
import app.player.setup.PumaPlayerInitializer;
import app.player11.ContextHelper;
import app.player11.Logger2;
import app.player7.SubtitleSettings;
import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.lorlelio.LorleLio;
import passport.util.ExceptionLogger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iqiyi.video.qyplayersdk.player.data.model.SubTitleGson;
import com.iqiyi.video.qyplayersdk.player.data.model.SubTitleItemGson;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.velreren.qyui.component.QYControlTextView;

import player.audio.AudioTrackLabels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.widget.QiyiDraweeView;

public class PlayerSubtitleAdapter extends BaseAdapter {
    private final List<SubtitleItem> items = new ArrayList<>(); // 所有显示的字幕项（语言、字号、背景等）
    private final Activity activity; // 宿主 Activity
    private final boolean isPortrait; // 是否加入字体提示项
    private View.OnClickListener clickListener; // 点击回调（语言切换、背景开关等）
    private SeekBar.OnSeekBarChangeListener seekListener; // 字号拖动回调
    private int viewTypeCount = 1; // ListView 需要的 ViewType 数量
    /**
     * Zero until the first size row has been laid out; after that the cached width is reused for
     * later size rows.
     */
    private int seekBarWidth; // 字号拖动条宽度（用于布局微调）
    private SubTitleItemGson currentSubTitle; // 当前选中的字幕配置

    // 静态初始化，加载语言名称表
    static {
        loadLanguageNames();
    }

    public PlayerSubtitleAdapter(Activity activity, View.OnClickListener clickListener
            , SeekBar.OnSeekBarChangeListener seekListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.seekListener = seekListener;
        // Read once per adapter, so a later change to this setting only affects a newly built
        // adapter.
        this.isPortrait = PumaPlayerInitializer.getInstance().isPortrait();
    }

    @Override
    public SubtitleItem getItem(int position) {
        // Throws for an out-of-range position; only setSubtitleInfo changes the list.
        return items.get(position); // 返回指定位置的字幕项
    }

    // 为某个列表项目绑定“选中状态”显示（高亮+勾选图标）
    private void bindItemState(View convertView, SubtitleItem item, QiyiDraweeView icon, QYControlTextView title) {
        if (item.selected) {
            // 已选中状态：禁用点击，显示对勾、标题高亮
            convertView.setOnClickListener(null);
            icon.setVisibility(View.VISIBLE);
            icon.setActualImageResource(DrawableIdsSetA.selectedMark);

            title.setColorIndex(4); // 高亮颜色
        } else {
            // 普通状态：启用点击监听，隐藏对勾图标
            convertView.setOnClickListener(clickListener);
            convertView.setTag(item); // 把当前项绑定到 View 上，用于点击事件获取 item
            icon.setVisibility(View.GONE);

            title.setColorIndex(0); // 默认颜色
        }
    }

    // 返回 ViewType 数量
    @Override
    public int getViewTypeCount() {
        // Item types run up to 7, so the count must be at least 8.
        return Math.max(viewTypeCount, 8);
    }

    // 返回指定 item 的 view type，用作 ListView 视图复用优化
    @Override
    public int getItemViewType(int position) {
        // With no items, any position maps to type 5, the font tip type, instead of indexing the
        // empty list.
        if (items.isEmpty()) return 5;
        return items.get(position).type;
    }

    // 返回 item 数量，决定 ListView 显示项数
    @Override
    public int getCount() {
        return items.size();
    }

    // 返回 item 的标识ID，一般用 position 就够了
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 核心方法：根据 item 类型动态构建对应视图（如语言、字号、背景等）
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Logger2.log("PlayerSubtitleAdapter", "getView position = ", position, " , view = ", convertView);
        // convertView is never used, so every call inflates a new view for the row's type.
        final int itemViewType = getItemViewType(position);
        final SubtitleItem item = getItem(position);
        boolean isBackgroundType = itemViewType == 3; // 是否副字幕语言项
        boolean isSubtitleSize = itemViewType == 6; // 是否字号项

        // Primary (type 2) and secondary (type 3) language rows share one layout and the same
        // binding.
        if (itemViewType == 2 || isBackgroundType) {
            View itemView = View.inflate(ContextHelper.getContext(activity), DrawableIdsSetB.subtitleLanguageItem, null);
            QiyiDraweeView iconView = itemView.findViewById(R.id.selectedIcon);
            QYControlTextView titleView = itemView.findViewById(R.id.languageName);
            // bindItemState overrides this listener and removes it again for a selected row.
            itemView.setOnClickListener(clickListener);
            titleView.setText(item.text);

            if (isBackgroundType) {
                bindItemState(itemView, item, iconView, titleView);
            } else {
                bindItemState(itemView, item, iconView, titleView);
            }
            return itemView;
        } else {
            if (itemViewType == 1) {// 分组标题布局
                View view = LayoutInflater.from(activity).inflate(DrawableIdsSetB.subtitleGroupTitle, parent, false);
                TextView textView = view.findViewById(R.id.groupTitle);
                textView.setText(item.text);
                return view;
            } else if (isSubtitleSize) { // 字号滑动条
                View view = LayoutInflater.from(activity).inflate(DrawableIdsSetB.subtitleSizeItem, parent, false);
                final SizeScaleSeekBar sizeScaleSeekBar = view.findViewById(R.id.sizeSeekBar);
                float subtitleSize = SubtitleSettings.getSubtitleSize();
                // Maps the stored scale to a slider step: 1.1 to 1, 1.2 to 2, 1.3 to 3, and any
                // other value to 0. The comparisons are exact, so a stored value matches only if
                // it equals these float literals.
                if (subtitleSize == 1.3f) {
                    sizeScaleSeekBar.setProgress(3);
                } else if (subtitleSize == 1.1f) {
                    sizeScaleSeekBar.setProgress(1);
                } else if (subtitleSize == 1.2f) {
                    sizeScaleSeekBar.setProgress(2);
                } else {
                    sizeScaleSeekBar.setProgress(0);
                }
                sizeScaleSeekBar.setOnSeekBarChangeListener(seekListener);
                final View startMarginView = view.findViewById(R.id.sizeStartView);
                final View endMarginView = view.findViewById(R.id.sizeEndView);
                final int margin = DensityUtil.dpToPx(activity, 0);
                // The bar's width is only known after layout, so the first size row posts a
                // runnable that reads the width later and caches it. Later size rows use the
                // cached width at once.
                if (seekBarWidth > 0) {
                    layoutMargins(seekBarWidth, margin, startMarginView, endMarginView);
                } else {
                    sizeScaleSeekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            seekBarWidth = sizeScaleSeekBar.getWidth();
                            layoutMargins(seekBarWidth, margin, startMarginView, endMarginView);
                        }
                    });
                }

                return view;
            } else if (itemViewType == 7) {// 字幕背景开关
                View view = LayoutInflater.from(activity).inflate(DrawableIdsSetB.subtitleBackgroundItem, parent, false);
                TextView textView = view.findViewById(R.id.backgroundSwitch);
                // The switch reflects item.selected, which setSubtitleInfo took from
                // SubtitleSettings.isSubtitleBackground.
                textView.setSelected(item.selected);
                textView.setTag(item);
                textView.setOnClickListener(clickListener);
                return view;
            } else if (itemViewType == 4) {// 描述字幕开关
                View view = LayoutInflater.from(activity).inflate(DrawableIdsSetB.subtitleDescriptionItem, parent, false);
                TextView textView = view.findViewById(R.id.descriptionSwitch);
                // The switch is on when languageId is positive; setSubtitleInfo put
                // currentSubTitle.description_lang into that field.
                textView.setSelected(item.languageId > 0);
                textView.setTag(item);
                textView.setOnClickListener(clickListener);
                return view;
            } else {// 字体提示
                View view = LayoutInflater.from(activity).inflate(DrawableIdsSetB.subtitleFontTipItem, parent, false);
                TextView textView = view.findViewById(R.id.fontTip);
                // The layout's own text is kept when this config value is empty or missing.
                String offlineSubtitleRegularTipText = LorleLio.getInstance().getValue("player_IQIYI_Regular_ttf_tip");
                if (!TextUtils.isEmpty(offlineSubtitleRegularTipText)) {
                    textView.setText(offlineSubtitleRegularTipText);
                }
                return view;
            }
        }
    }

    // 按拖动条宽度设置两端视图的边距
    private void layoutMargins(int totalWidth, int margin, View startMarginView, View endMarginView) {
        // Splits the usable width into three equal parts, with integer division truncating.
        // Example: 600 px with margin 0 gives 200, so the start view's right margin and the end
        // view's left margin are 200 px each.
        int width = (totalWidth - margin * 2) / 3;
        RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startMarginView.getLayoutParams();
        startParams.leftMargin = margin;
        startParams.rightMargin = margin + width;
        startMarginView.setLayoutParams(startParams);
        RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endMarginView.getLayoutParams();
        endParams.leftMargin = margin + width;
        endParams.rightMargin = margin;
        endMarginView.setLayoutParams(endParams);
    }

    // 设置当前可用字幕信息，用于动态构造整个菜单结构
    public void setSubtitleInfo(SubtitleInfo subtitleInfo, boolean isPortriatFullScreen) {
        // All state is reset first, so a null info or an early return leaves an empty list and
        // viewTypeCount at 1. Each section below adds at most one to viewTypeCount, so it peaks at
        // 6 and getViewTypeCount returns 8.
        currentSubTitle = null;
        viewTypeCount = 1;
        items.clear();
        if (subtitleInfo != null) {
            SubTitleGson allSubTitles = subtitleInfo.getAllSubTitles();
            currentSubTitle = subtitleInfo.getCurrentSubTitle();
            if (allSubTitles != null) {
                List<Integer> primary_lang = allSubTitles.primary_lang;
                if (primary_lang == null || primary_lang.isEmpty()) {
                    // An empty primary list produces no rows at all, not even the size or
                    // background rows.
                    return;
                }

                // 构建主语言列表，如：中文、英语、其他
                for (Integer i : primary_lang) {
                    String lan = MediaConstants.languageNames.get(i) == null ? "其他" : MediaConstants.languageNames.get(i);
                    SubtitleItem subtitleItem = new SubtitleItem(2, lan, i);
                    // Integer ids are unboxed for the comparison. A -1 in the list is never
                    // marked; the fixed entry appended below is the only row that shows the -1
                    // choice. Example: list 1, 2 with current primary 2 marks only the second row.
                    subtitleItem.selected = i == currentSubTitle.primary_lang && i != -1; // 标记是否选中
                    items.add(subtitleItem);
                }
                SubtitleItem subtitleItemOther = new SubtitleItem(2, MediaConstants.languageNames.get(-1), -1); // 语言 ID 为 -1 的固定项
                subtitleItemOther.selected = currentSubTitle.primary_lang == -1;
                items.add(subtitleItemOther);

                // 构建副语言区块（主字幕）
                List<Integer> secondary_lang = allSubTitles.secondary_lang;
                if (secondary_lang != null && !secondary_lang.isEmpty()) {
                    viewTypeCount += 1;
                    // The group title goes at index 0, ahead of the primary rows already added.
                    items.add(0, new SubtitleItem(1, "主字幕", -1));
                    // Secondary choices are offered only while the current primary is not -1;
                    // otherwise the block adds only the leading title.
                    if (currentSubTitle != null && currentSubTitle.primary_lang != -1) {
                        items.add(new SubtitleItem(1, activity.getString(R.string.secondarySubtitleTitle), -1));
                        for (Integer i : secondary_lang) {
                            String lan = MediaConstants.languageNames.get(i) == null ? "其他" : MediaConstants.languageNames.get(i);
                            SubtitleItem subtitleItem = new SubtitleItem(3, lan, i);
                            // Selection follows the same rule as the primary rows, checked against
                            // currentSubTitle.secondary_lang.
                            subtitleItem.selected = i == currentSubTitle.secondary_lang && i != -1;
                            items.add(subtitleItem);
                        }
                        SubtitleItem secondaryItemOther = new SubtitleItem(3, MediaConstants.languageNames.get(-1), -1);
                        secondaryItemOther.selected = currentSubTitle.secondary_lang == -1;
                        items.add(secondaryItemOther);
                    }
                } else if (isPortriatFullScreen) {
                    viewTypeCount += 1; // 无副语言时按参数插入“主字幕”分组标题
                    items.add(0, new SubtitleItem(1, "主字幕", -1));
                }

                // 插入字号控制项
                items.add(new SubtitleItem(6, "字幕大小", -1));
                viewTypeCount += 1;

                // 插入背景开关项
                SubtitleItem subtitleItem = new SubtitleItem(7, "字幕背景", -1);
                subtitleItem.selected = SubtitleSettings.isSubtitleBackground();
                items.add(subtitleItem);
                viewTypeCount += 1;

                // 当前主语言在描述语言列表中时加入描述字幕项
                List<Integer> description_lang = allSubTitles.description_lang;
                if (description_lang != null && !description_lang.isEmpty()) {
                    for (Integer i : description_lang) {
                        // The break means only the first matching id adds the row, and only when
                        // the current primary id is positive. The row stores the current
                        // description_lang, not the matched id.
                        if (i == currentSubTitle.primary_lang && currentSubTitle.primary_lang > 0) {
                            SubtitleItem subtitleItemDescription = new SubtitleItem(4, "", currentSubTitle.description_lang);
                            items.add(subtitleItemDescription);
                            viewTypeCount += 1;
                            break;
                        }
                    }
                }

                // 按开关加入字体提示项
                if(isPortrait) {
                    items.add(new SubtitleItem(5, "", -1));
                    viewTypeCount += 1;
                }
            }
        }
    }

    // 语言标签实体，用于构建整个字幕列表
    public static class SubtitleItem {
        public final int type; // 类型，决定视图（1=标题、2=主字幕、3=副字幕、4=描述字幕、5=字体提示、6=字号、7=背景）
        public final String text; // 展示的文本内容
        public final int languageId; // 语言ID
        public boolean selected;  // 是否为当前选中状态

        /**
         * selected starts false here; setSubtitleInfo sets it after construction where it applies.
         */
        SubtitleItem(int type, String text, int languageId) {
            this.type = type;
            this.text = text;
            this.languageId = languageId;
        }
    }

    /**
     * Runs once when the class loads and fills the shared name table. Entries need both an id and
     * a non-empty name. An entry whose id is not an integer is skipped.
     */
    private static void loadLanguageNames() {
        String languageConfigJson = AudioTrackLabels.INSTANCE.getConfigJson(); // 从 AudioTrackLabels 中获取配置 JSON 字符串
        if (!TextUtils.isEmpty(languageConfigJson)) { // 判断配置字符串是否非空
            try {
                // 使用 Gson 将 JSON 字符串解析为 ArrayList<HashMap<String, String>> 类型的对象
                // 每个 HashMap 代表一种语言，内部包括：language_id（语言 ID）、cc_name（字幕名称）等字段
                ArrayList<HashMap<String, String>> languageConfig = new Gson().fromJson(languageConfigJson, new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType());
                if (languageConfig != null && !languageConfig.isEmpty()) { // 判断解析结果是否有效（非空且不为空列表）
                    // 遍历每一种语言配置项
                    for (HashMap<String, String> languageMap : languageConfig) {
                        // 如果这个语言项中 language_id 字段存在，且 cc_name 字段非空（说明有有效配置）
                        if (languageMap.get("language_id") != null &&
                                !TextUtils.isEmpty(languageMap.get("cc_name"))) {
                            // 就把 language_id 转成整数作为键，将 cc_name（语言字幕名称）放入 MediaConstants.languageNames 映射表中

                            try {
                                MediaConstants.languageNames.put(
                                        Integer.valueOf(languageMap.get("language_id")), // key：语言 ID
                                        languageMap.get("cc_name")                       // value：语言字幕名
                                );
                            } catch (NumberFormatException ignored) {
                                // an id that is not an integer is skipped
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                // A malformed document is logged and adds nothing, because parsing fails before
                // any entry is put.
                ExceptionLogger.log(e);
            }
        }
    }

}
