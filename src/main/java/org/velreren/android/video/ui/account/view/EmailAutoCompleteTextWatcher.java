/*
 * Rebuilds the suggestion list of an EmailAutoComplete after each edit. Unless forminit is set, it
 * then notifies the adapter and shows the dropdown. The list is rewritten while holding the
 * adapter's lock, which is the lock MyFilter reads under. forminit is consumed here: one change is
 * skipped, then the flag goes back to false.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

class EmailAutoCompleteTextWatcher implements TextWatcher {
    final EmailAutoComplete complete;
    final EmailAutoComplete.MyAdatper adapter;
    final Context context;

    EmailAutoCompleteTextWatcher(EmailAutoComplete emailAutoComplete, EmailAutoComplete.MyAdatper myAdatper, Context context0) {
        complete = emailAutoComplete;
        adapter = myAdatper;
        context = context0;
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString();
        synchronized (adapter) {
            if (adapter.mList != null) {
                adapter.mList.clear();
                // The typed text is always the first entry, ahead of the completed addresses.
                adapter.mList.add(text);
            }
            if (text.length() > 0) {
                for (String suffix : complete.emailSuffix) {
                    if (text.contains("@")) {
                        String after = text.substring(text.indexOf("@") + 1, text.length());
                        System.out.println("filter-->" + after);
                        if (suffix.contains(after)) {
                            String complete = text.substring(0, text.indexOf("@")) + suffix;
                            adapter.mList.add(complete);
                        }
                    } else {
                        String complete = text + suffix;
                        adapter.mList.add(complete);
                    }
                }
                if (adapter.mList != null && adapter.mList.size() == 2 && adapter.mList.get(0).equals(adapter.mList.get(1))) {
                    adapter.mList.clear();
                }
            }
        }
        if (context != null && !complete.forminit) {
            //更改完数据源要调用通知更新，让Adapter更新，这样过滤器才能用于筛选数据。
            adapter.notifyDataSetChanged();
            // Empty text leaves the dropdown closed even though the adapter was notified.
            if (text.length() > 0) complete.showDropDown();//只显示符合条件的下拉项
        }
        if (complete.forminit) complete.forminit = false;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
