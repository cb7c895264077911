/*
 * An AutoCompleteTextView that suggests full email addresses from a fixed list of domain suffixes.
 * init picks the suffix list by isTaiwanMode, installs a MyAdatper, and attaches an
 * EmailAutoCompleteTextWatcher that rebuilds the adapter's list after every edit. The adapter's
 * filter passes that list through unchanged, so the suggestions come from the watcher, not from
 * filtering. forminit tells the watcher to skip showing the dropdown once, for text that was not
 * typed.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;

public class EmailAutoComplete extends AutoCompleteTextView {
    /**
     * The suffix order is the order in which suggestions appear after the typed text.
     */
    String[] emailSuffix;  //邮箱后缀
    private static final int INDEX = 3000;

    /**
     * While true, the next afterTextChanged does not notify the adapter or open the dropdown, and
     * then clears the flag.
     */
    boolean forminit = false;//form data init

    public EmailAutoComplete(Context context) {
        super(context);
        init(context, true);
    }

    public EmailAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An exception in init is swallowed here, so a failure can leave the view without its
        // adapter or watcher.
        try {
            init(context, true);
        } catch (Exception e) {
        }
    }

    private void init(Context context, boolean forminit) {
        // Taiwan mode puts @yahoo.com.tw first and lists 13 suffixes. The other list has 15 and
        // includes three other yahoo domains.
        if (Passport.client().isTaiwanMode()) {
            emailSuffix = new String[]{"@yahoo.com.tw", "@hotmail.com", "@gmail.com", "@qq.com",
                    "@126.com", "@163.com", "@vip.163.com", "@sina.com", "@sina.cn", "@foxmail.com", "@139.com", "@tom.com",
                    "@188.com"};
        } else {
            emailSuffix = new String[]{"@qq.com", "@126.com", "@163.com", "@vip.163.com",
                    "@sina.com", "@sina.cn", "@hotmail.com", "@gmail.com", "@foxmail.com", "@yahoo.com", "@yahoo.com.cn",
                    "@yahoo.cn", "@139.com", "@tom.com", "@188.com"};
        }
        this.forminit = forminit;
        this.setDropDownBackgroundResource(R.drawable.psdk_phone_autocomplete_input_bg);
        final MyAdatper adatper = new MyAdatper(context);
        setAdapter(adatper);
        addTextChangedListener(new EmailAutoCompleteTextWatcher(this, adatper, context));
        // A threshold of 1 lets suggestions appear after the first character.
        setThreshold(1);
    }

    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // super.setText has already notified the watcher by this point, so the flag set here
        // affects the following text change.
        if (text != null && !PsdkUtils.isEmpty(text.toString())) {
            forminit = true;
        }
    }

    public void setFrominit(boolean forminit) {
        this.forminit = forminit;
    }

    /**
     * 释放下拉框
     */
    @Override
    public void setSelection(int index) {
        super.setSelection(index);
        // Any index above 0 closes the dropdown, for example after the caret is moved to the end
        // of a chosen suggestion. Index 0 leaves it open.
        if (index > 0) {
            dismissDropDown();
        }
    }

    /**
     * 自定义适配器
     *
     */
    class MyAdatper extends BaseAdapter implements Filterable {

        /**
         * Written by the watcher and read by the filter, and both do so while holding this
         * adapter's lock.
         */
        List<String> mList;
        private Context mContext;
        private MyFilter mFilter;

        public MyAdatper(Context context) {
            this.mContext = context;
            mList = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // Styling is applied only when a new TextView is created. A recycled convertView keeps
            // that styling, and only its text changes.
            if (convertView == null) {
                textView = new TextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.psdk_a3_text));
                textView.setTextSize(14);
                textView.setPadding(3, 20, 0, 20);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(mList.get(position));
            return textView;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new MyFilter();
            }
            return mFilter;
        }

        /**
         * AutoCompleteTextView 的 下拉框 是用自定义过滤器
         * 需要覆写 performFiltering 和 publishResults 方法。
         *
         */
        private class MyFilter extends Filter {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                // performFiltering runs off the UI thread, so it takes the same lock the watcher
                // uses while rewriting mList.
                synchronized (MyAdatper.this) {
                    if (mList == null) {
                        mList = new ArrayList<String>();
                    }
                    // The results hold the adapter's own list, not a copy, and the constraint is
                    // ignored.
                    results.values = mList;
                    results.count = mList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // An empty result invalidates the data set instead of reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
