/*
 * Email input that suggests full addresses. On every text change it rebuilds the adapter's list as
 * the typed text followed by that text completed with matching domain suffixes, then opens the
 * drop-down. The adapter's filter does no filtering of its own and publishes that same list. Both
 * sides lock on the adapter while touching it. The ignoreNextChange flag, set in init and by
 * non-empty setText calls, lets one change rebuild the list without opening the drop-down.
 */
package psdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;

import com.iqiyi.passportsdk.utils.PassportEnv;

import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import theme.ThemeConfig;
import theme.ThemeManager;

/**
 * 邮箱输入框的自动补全控件: 此控件能通过用户输入内容动态匹配域名列表, 并展示出提示, 供用户选择点击后, 自动填充到输入框中
 */
public class EAC extends AutoCompleteTextView {
    // 标志位, 是否忽略下一次text变化; true表示忽略下一次text变化不处理
    private boolean ignoreNextChange = false;
    // 邮箱域名列表
    private String domainSuffixes[];

    public EAC(Context context) {
        super(context);
        init(context);
    }

    /**
     * Here an exception from init is logged instead of escaping from layout inflation; the
     * one-argument constructor lets it propagate.
     */
    public EAC(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.init(context);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    private void init(final Context context) {
        domainSuffixes = new String[]{
                "@qq.com", "@126.com", "@163.com", "@vip.163.com", "@sina.com", "@sina.cn",
                "@hotmail.com", "@gmail.com", "@foxmail.com", "@yahoo.com", "@yahoo.com.cn",
                "@yahoo.cn", "@139.com", "@tom.com", "@188.com"
        };
        // 默认忽略第一次Text变化
        ignoreNextChange = true;
        // This resource background is replaced below by the theme-colored drawable.
        setDropDownBackgroundResource(R.drawable.psdk_phone_autocomplete_input_bg);//设置下拉背景
        final MyAdapter adapter = new MyAdapter(context);
        setAdapter(adapter);
        addTextChangedListener(new SimpleTextWatcher() {//监听输入变化自动提示
            @Override
            public void afterTextChanged(Editable s) {
                updateSuggestions(context, String.valueOf(s), adapter);
            }
        });

        // A threshold of 1 lets the drop-down appear from the first typed character.
        setThreshold(1);

        ThemeConfig config = ThemeManager.getInstance().getTheme();
        // 下拉框背景颜色
        ColorDrawable dropDownBgColor = new ColorDrawable();
        dropDownBgColor.setColor(PBUtils.parseColor(config.bgColor));
        setDropDownBackgroundDrawable(dropDownBgColor);
        // 正常字体颜色
        setTextColor(PBUtils.parseColor(config.textColor));
        // hint字体颜色
        setHintTextColor(PBUtils.parseColor(config.hintColor));

        if (PassportEnv.isFontScaleOn()) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, PassportEnv.getFontSize("base_font_size_4-2"));
        }
    }

    private void updateSuggestions(Context context, String input, MyAdapter adapter) {
        // Input that PBUtils.isEmpty rejects returns before the flag is reset, so a pending skip
        // carries over to the next change.
        if (PBUtils.isEmpty(input)) {
            return;
        }
        // performFiltering runs on a worker thread and reads items under this same lock, so it
        // never sees a half-rebuilt list.
        synchronized (adapter) {
            if (adapter.items != null) {
                adapter.items.clear();
                adapter.items.add(input);
            }
            if (input.length() > 0) {
                for (String tail1 : domainSuffixes) {
                    if (input.contains("@")) {
                        String tail = tail1;
                        // Only the text after the first "@" is matched, anywhere inside the
                        // suffix, and the part before the "@" is kept.
                        if (tail.contains(input.substring(input.indexOf("@") + 1, input.length()))) {
                            String temp = input.substring(0, input.indexOf("@")) + tail;
                            adapter.items.add(temp);
                        }
                    } else {
                        String item = input + tail1;
                        adapter.items.add(item);
                    }
                }

                if (adapter.items != null && adapter.items.size() == 2 && adapter.items.get(0).equals(adapter.items.get(1))) {
                    adapter.items.clear();
                }
            }
        }
        // While the flag is set the list is still rebuilt, but the adapter is not notified and the
        // drop-down stays closed.
        if (context != null && !ignoreNextChange) {
            adapter.notifyDataSetChanged();
            showDropDown();
        }

        ignoreNextChange = false;
    }

    /**
     * Adapter over a plain list of strings, each shown as a TextView row; items is package-visible
     * so updateSuggestions can rebuild it directly.
     */
    static class MyAdapter extends BaseAdapter implements Filterable {

        private final Context context;
        List<String> items;
        private SuggestionFilter filter;

        public MyAdapter(Context context) {
            this.context = context;
            items = new ArrayList<String>();
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * It doesn't have to be String
         */
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Styling is applied only to a newly created row; recycled rows just get new text.
            if (convertView == null) {
                convertView = new TextView(context);
                final TextView tv = (TextView) convertView;
                tv.setTextColor(context.getResources().getColor(R.color.psdk_a3_text));
                tv.setTextSize(14);
                tv.setPadding(3, 20, 0, 20);
            }

            final TextView tv = (TextView) convertView;
            tv.setText(items.get(position));
            return tv;
        }

        public Filter getFilter() {
            if (filter == null) {
                filter = new SuggestionFilter();
            }
            return filter;
        }

        /**
         * Since it doesn't have any filtering rules, perform filtering just count the current items
         */
        private class SuggestionFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // The constraint is ignored; the live items list itself, not a copy, is published
                // with its size.
                synchronized (MyAdapter.this) {
                    if (items == null) {
                        items = new ArrayList<String>();
                    }
                    filterResults.values = items;
                    filterResults.count = items.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // An empty list invalidates the data set instead of reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    @Override
    public void setSelection(int index) {
        super.setSelection(index);
        // Index 0 leaves the drop-down open; any later cursor position closes it.
        if (index > 0) {
            dismissDropDown();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // super.setText has already notified the watcher by this point, so the flag acts on the
        // following change, not this one.
        if (text != null && !PBUtils.isEmpty(text.toString())) {
            // 此处有输入时将忽略下次变化,避免不恰当的Text变化时引入的逻辑处理
            ignoreNextChange = true;
        }
    }
}
