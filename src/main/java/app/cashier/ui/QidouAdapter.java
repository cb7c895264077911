/*
 * RecyclerView adapter for top-up amount choices, where each item shows a price and a hint. The
 * last item doubles as a custom amount and becomes editable when it is selected. Selection is held
 * twice, as selectedIndex in the adapter and as the checked flag on each Qidou; after a click,
 * updateCheckedStates brings the flags in line with the index and notifyDataSetChanged rebinds
 * every row. For the custom item, a TextWatcher turns the typed number into a stored amount 100
 * times larger, clamped to the recharge limits in QidouInfo. The listener hears the final value
 * when the keyboard's done key is pressed or the field loses focus.
 */
package app.cashier.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.commoncashier.model.QidouInfo;

import java.util.List;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import app.util8.PriceFormatter;
import logging.Logger2;
import app.util8.AppUtils;
import app.util8.DrawableUtils;

public class QidouAdapter extends RecyclerView.Adapter<QidouAdapter.QidouHolder> {

    public interface OnQidouSelectListener {
        void onQidouSelected(QidouInfo.Qidou qidouElem, int elemPos);
    }

    private List<QidouInfo.Qidou> qidous;
    private Context context;
    /**
     * -1 means no item is selected; only the constructor and a click on an unchecked item change
     * it.
     */
    private int selectedIndex = -1;
    private OnQidouSelectListener listener;
    private QidouInfo qidouInfo;

    public QidouAdapter(Context context, QidouInfo qidouInfo, int selectedIndex) {
        this.context = context;
        this.qidouInfo = qidouInfo;
        // The adapter works on qidouInfo.qidouList itself, so checked flags and typed amounts are
        // written into that list.
        this.qidous = qidouInfo.qidouList;

        // A negative or out-of-range index leaves selectedIndex at -1 and marks nothing, and the
        // other items' checked flags are kept as supplied.
        if (this.qidous != null && selectedIndex >= 0 && selectedIndex < this.qidous.size()) {
            this.selectedIndex = selectedIndex;
            this.qidous.get(selectedIndex).checked = true;
        }
    }

    /**
     * Requires a non-null list; only the item at selectedIndex ends up checked, so with -1 every
     * item is unchecked.
     */
    private void updateCheckedStates() {
        for (int i = 0; i < qidous.size(); i++) {
            if (i == selectedIndex) {
                qidous.get(i).checked = true;
            } else {
                qidous.get(i).checked = false;
            }
        }
    }

    public QidouInfo.Qidou getQidou(int pos) {
        // The bounds check goes through getItemCount, so a null list also yields null.
        if (pos < 0 || pos >= getItemCount()) {
            return null;
        }

        return qidous.get(pos);
    }

    @Override
    public QidouAdapter.QidouHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.qidouItem, parent, false);
        return new QidouHolder(v);
    }

    @Override
    public void onBindViewHolder(QidouAdapter.QidouHolder holder, int pos) {
        final QidouInfo.Qidou qidou = getQidou(pos);
        // Binding is skipped when there is no item at pos.
        if (qidou == null) {
            return;
        }

        // Selection styling runs first, then the amount text; both read qidou.checked.
        bindSelection(holder, qidou, pos);
        bindAmount(holder, qidou, pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (qidous != null)? qidous.size() : 0;
    }
    
    public void setListener(final OnQidouSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The holder keeps the watcher it installed so that a rebind can remove it before adding a new
     * one; otherwise each rebind of the custom item would add another watcher to the same
     * EditText.
     */
    static class QidouHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView amountView;
        private TextView hintView;
        private EditText amountInput;
        private TextWatcher amountWatcher;

        QidouHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.qidouContainer);
            amountView = itemView.findViewById(R.id.qidouAmount);
            hintView = itemView.findViewById(R.id.qidouHint);
            amountInput = itemView.findViewById(R.id.qidouInput);
        }
    }

    public void bindSelection(QidouHolder holder, final QidouInfo.Qidou qidou, final int pos) {
        // 设置背景
        if (qidou.checked) {
            DrawableUtils.setRoundBackground(holder.container, 0xFFFC6320,
                    0xFFFC6320, 8.0f);
        } else {
            DrawableUtils.setRoundBackground(holder.container, 0xFFF5F5F5,
                    0xFF303030, 8.0f);
        }

        // The handler is replaced on every bind and captures this item and its position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an item that is already checked does nothing, and with no listener the
                // selection cannot change at all; selectedIndex is set before the listener runs
                // and the flags are synced after it, so the listener sees the new index with the
                // old checked flags.
                if (listener != null && !qidou.checked) {
                    selectedIndex = pos;
                    listener.onQidouSelected(qidou, pos);
                    updateCheckedStates();
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void bindAmount(final QidouHolder holder, final QidouInfo.Qidou qidou, int pos) {
        // Example: if formatAmount returns "6", the text is "¥ 6"; the span from index 1 to the
        // end sizes the space and the number at 32dp, and the span over index 0 sizes the currency
        // sign at 22dp.
        String amountText = "¥ " + PriceFormatter.formatAmount(qidou.amount);
        String noneSelValue = "¥ ";
        // A checked last item shows only the currency sign and a space, because its number is
        // typed into amountInput instead.
        if (qidou.checked && (pos == getItemCount()-1)) {
            amountText = noneSelValue;
        }
        SpannableString moneySpannableString = new SpannableString(amountText);
        moneySpannableString.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(context, 32)), 1, amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneySpannableString.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(context, 22)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.amountView.setText(moneySpannableString);

        // The hint is the raw amount followed by the suffix string, and an empty amount hides the
        // hint.
        if (!AppUtils.isNullOrEmpty(qidou.amount)) {
            String hintText = qidou.amount + context.getString(R.string.qidouSuffix);
            holder.hintView.setVisibility(View.VISIBLE);
            holder.hintView.setText(hintText);
        } else {
            holder.hintView.setVisibility(View.GONE);
        }

        if (qidou.checked) {
            // Only the last item gets the editable input.
            if (pos == getItemCount()-1) {
                holder.amountInput.setVisibility(View.VISIBLE);
                // Removed before the setText below, so that setting the default text does not run
                // the clamping watcher.
                if (holder.amountWatcher != null) {
                    holder.amountInput.removeTextChangedListener(holder.amountWatcher);
                    holder.amountWatcher = null;
                }
                // 设置默认的文本值
                try {
                    // Example: an amount of "3000" puts 30 in the field, "50" gives 0 and an empty
                    // field, and a non-numeric amount is logged and also leaves the field empty.
                    int defaultValue = Integer.parseInt(qidou.amount) / 100;
                    if (defaultValue > 0) {
                        holder.amountInput.setText(String.valueOf(defaultValue));
                    } else {
                        holder.amountInput.setText("");
                    }
                } catch (NumberFormatException nfe) {
                    Logger2.logException(nfe);
                    holder.amountInput.setText("");
                }

                // 监听EditText输入变化
                holder.amountWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String amountStr = s.toString();
                        //判断第一个字符是否为0
                        if (!AppUtils.isNullOrEmpty(amountStr)) {

                            // A leading zero clears the whole field; s.clear() re-enters this
                            // watcher with empty text, whose else branch empties the amount and
                            // hides the hint, and then this call shows the zero hint, so typing
                            // "05" leaves an empty field with that hint visible.
                            if (amountStr.startsWith("0")) {
                                s.clear();
                                qidou.amount = "";
                                holder.hintView.setText(R.string.qidouZeroHint);
                                holder.hintView.setVisibility(View.VISIBLE);
                                return;
                            }

                            int input;
                            try {
                                input = Integer.parseInt(amountStr);
                                // The limits are held at 100 times the unit the user types, so
                                // they are divided down, and a limit of 0 or less disables that
                                // side; e.g. rechargeLimitMin 1000 and rechargeLimitMax 200000
                                // give min 10 and max 2000.
                                int min = qidouInfo.rechargeLimitMin / 100;
                                int max = qidouInfo.rechargeLimitMax / 100;
                                if (min > 0 && input < min){
                                    // The typed text is kept so that more digits can follow;
                                    // the amount is held at the limit until it is reached.
                                    qidou.amount = String.valueOf(min * 100);
                                    holder.hintView.setText(context.getString(R.string.qidouMinPrefix) + min);
                                } else if (max > 0 && input > max) {
                                    // The setText call re-enters the watcher with max, which takes
                                    // the in-range branch first; when control returns, the amount
                                    // is set again and the hint is overwritten with the max
                                    // message, so typing 2500 with max 2000 shows 2000 and stores
                                    // "200000".
                                    holder.amountInput.setText(String.valueOf(max));
                                    qidou.amount = String.valueOf(max * 100);
                                    holder.hintView.setText(context.getString(R.string.qidouMaxPrefix) + max);
                                } else {
                                    // Example: typing 25 stores "2500" and shows "2500" followed
                                    // by the suffix as the hint.
                                    qidou.amount = String.valueOf(input * 100);
                                    String hintText = qidou.amount + context.getString(R.string.qidouSuffix);
                                    holder.hintView.setText(hintText);
                                }

                                holder.hintView.setVisibility(View.VISIBLE);
                            } catch (NumberFormatException nfe) {
                                // Text that does not fit in an int is logged here, and the amount
                                // and the hint are left as they were.
                                Logger2.logException(nfe);
                            }
                        } else {
                            qidou.amount = "";
                            holder.hintView.setVisibility(View.GONE);
                        }
                    }
                };
                holder.amountInput.addTextChangedListener(holder.amountWatcher);

                // 监听键盘"完成"键点击
                holder.amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // The typed amount is reported only while the custom item is the
                            // selected one; returning false leaves the done action unconsumed.
                            if (listener != null && selectedIndex == (getItemCount() - 1)) {
                                listener.onQidouSelected(qidou, selectedIndex);
                            }

                            // The keyboard is hidden on done whether or not a listener was called.
                            InputMethodManager imm = (InputMethodManager)  context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null && imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                        return false;
                    }
                });

                // 监听EditText的焦点状态
                holder.amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus also reports the amount, so it reaches the listener even
                        // when the done key is never pressed.
                        if (!hasFocus && listener != null && selectedIndex == (getItemCount() - 1)) {
                            listener.onQidouSelected(qidou, selectedIndex);
                        }
                    }
                });
            } else {
                holder.amountInput.setVisibility(View.GONE);
            }

            DrawableUtils.setThemeTextColor(holder.amountInput, 0xFFFFFFFF, 0xFFFFFFFF);
            DrawableUtils.setThemeTextColor(holder.amountView, 0xFFFFFFFF, 0xFFFFFFFF);
            DrawableUtils.setThemeTextColor(holder.hintView, 0xFFFFFFFF, 0xFFFFFFFF);
        } else { // 非选中状态
            // 未选择，显示'其他金额'，且隐藏底部提示
            if (pos == getItemCount() - 1 && AppUtils.isNullOrEmpty(qidou.amount)) {
                holder.amountView.setText("其他金额");
                holder.hintView.setVisibility(View.GONE);
            } else {
                holder.hintView.setVisibility(View.VISIBLE);
            }

            // The input is hidden on every unchecked item, including the last one.
            holder.amountInput.setVisibility(View.GONE);

            DrawableUtils.setThemeTextColor(holder.amountView, 0xFF333333, 0xFF999999);
            DrawableUtils.setThemeTextColor(holder.hintView, 0xFF333333, 0xFF999999);
        }
    }

}
