/*
 * Backs a grid or list of QiDou purchase products for a cashier screen. Each row shows a fixed
 * amount with its formatted price, or an editable custom amount entry. Selection is single-choice.
 * applySelection marks one product checked by matching amount and index, clears all others,
 * alternates the shared editing flag for the editable product, notifies the Listener, and
 * refreshes. getView then binds each row, and styleItem colours it by its checked state. For the
 * checked editable row, styleItem also switches between an open numeric input with the keyboard
 * shown and a display of the entered amount.
 */
package com.iqiyi.commoncashier.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.SkinResources;
import com.iqiyi.basepay.util.SkinViewHelper;
import com.iqiyi.pay.qidou.models.QiDouProduct;
import com.iqiyi.commoncashier.util.PriceFormatter;

import java.util.ArrayList;

public class QiDouOrderAdapter extends BaseAdapter {
    /**
     * A single flag is shared by all rows. Only the editable product uses it: it decides whether
     * the checked editable row shows the input field or the amount.
     */
    private boolean editing;
    private Listener listener;
    private int promoBgColor;
    private String selectedCode = "";
    private int selectedBgColor;
    private int selectedTextColor;
    Activity activity;
    private ArrayList<QiDouProduct> products = null;
    /**
     * This divisor is passed to PriceFormatter with each amount; its default is 100.
     */
    double rate = 100.0d;
    int spacing;
    /**
     * Set after the first text watcher is attached, so later getView calls never add another
     * watcher to any row's EditText.
     */
    private boolean watcherAdded;

    public interface Listener {
        void onChanged();

        void onProductSelected(QiDouProduct qiDouProduct, boolean z);
    }

    public QiDouOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setColors(int selectedBgColor, int selectedTextColor, int promoBgColor) {
        this.selectedBgColor = selectedBgColor;
        this.selectedTextColor = selectedTextColor;
        this.promoBgColor = promoBgColor;
    }

    public void setProducts(ArrayList<QiDouProduct> qiDouProducts) {
        this.products = qiDouProducts;
        notifyDataSetChanged();
    }

    public void setSpacing(int itemWidth, int spacing) {
        this.spacing = spacing;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows nothing before setProducts is called.
        if (this.products == null) {
            return 0;
        }
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public QiDouProduct getProduct(int index) {
        ArrayList<QiDouProduct> qiDouProducts = this.products;
        // Returns null when no list is set or the index is at or past the end. getView then
        // returns the row unbound.
        if (qiDouProducts == null || index >= qiDouProducts.size()) {
            return null;
        }
        return this.products.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field is set again below, so no old values
        // remain.
        if (convertView == null) {
            convertView = View.inflate(this.activity, com.iqiyi.commoncashier.R.layout.qidou_order_item, null);
        }
        QiDouProduct product = getProduct(position);
        if (product == null) {
            return convertView;
        }
        EditText etquantity = (EditText) convertView.findViewById(com.iqiyi.commoncashier.R.id.et_quantity);
        TextView amountTv = (TextView) convertView.findViewById(com.iqiyi.commoncashier.R.id.tv_amount);
        TextView priceTv = (TextView) convertView.findViewById(com.iqiyi.commoncashier.R.id.tv_price);
        TextView tv_promotion = (TextView) convertView.findViewById(com.iqiyi.commoncashier.R.id.tv_promotion);
        LinearLayout ll_productPrice = (LinearLayout) convertView.findViewById(com.iqiyi.commoncashier.R.id.ll_product_price);
        if (product.canEdit) {
            etquantity.setFocusable(true);
            etquantity.setTag(product);
            if (!this.watcherAdded) {
                // The watcher keeps the product and views of the row bound at that moment, because
                // watcherAdded stops any later row from getting its own watcher.
                bindEditWatcher(product, etquantity, amountTv);
            }
            amountTv.setText("");
            priceTv.setText("");
        } else {
            etquantity.setFocusable(false);
            // Fixed products show the amount with the unit string in the amount view, and the
            // formatted price in the quantity field.
            amountTv.setText(product.amount + this.activity.getString(com.iqiyi.commoncashier.R.string.qidou_unit));
            etquantity.setText(PriceFormatter.formatPrice(product.amount, this.rate));
            priceTv.setText(this.activity.getString(com.iqiyi.commoncashier.R.string.price_label));
        }
        if (com.iqiyi.basepay.util.CommonUtils.isEmpty(product.sale_promotion)) {
            // 8 is View.GONE and 0 is View.VISIBLE. A row with no promotion text takes no space
            // for the badge.
            tv_promotion.setVisibility(8);
        } else {
            tv_promotion.setVisibility(0);
            tv_promotion.setText(product.sale_promotion);
            tv_promotion.setTextColor(this.selectedTextColor);
            tv_promotion.setBackgroundColor(this.promoBgColor);
            if (product.isChecked) {
                // An unchecked product's promotion badge is dimmed to half opacity.
                tv_promotion.setAlpha(1.0f);
            } else {
                tv_promotion.setAlpha(0.5f);
            }
        }
        // The product is stored as the tag so that updateSelection can get it back from the
        // clicked view.
        ll_productPrice.setTag(product);
        ll_productPrice.setOnClickListener(new ProductClickListener(this));
        styleItem(convertView, product);
        convertView.setTag(product);
        return convertView;
    }

    private void bindEditWatcher(QiDouProduct product, EditText etquantity, TextView amountTv) {
        if (etquantity != null) {
            etquantity.addTextChangedListener(new QuantityTextWatcher(this, product, etquantity, amountTv));
            this.watcherAdded = true;
        }
    }

    /**
     * Does nothing when the view's tag is missing or is not a product, for example when the row
     * was never bound.
     */
    public void updateSelection(View v, boolean isManual) {
        if (this.products != null && v.getTag() != null && (v.getTag() instanceof QiDouProduct)) {
            applySelection((QiDouProduct) v.getTag(), isManual);
        }
    }

    public void selectProduct(QiDouProduct product) {
        applySelection(product, false);
    }

    /**
     * Products match on equal amount strings and equal index. Each match becomes checked and each
     * non-match is cleared, so at most one stays checked when amount and index are unique. The
     * list is refreshed even when no product matches.
     */
    public void applySelection(QiDouProduct product, boolean isManual) {
        if (this.products != null && product != null) {
            for (QiDouProduct item : this.products) {
                if (item.amount.equals(product.amount) && item.index == product.index) {
                    if (item.canEdit) {
                        // This alternates editing on repeated selection of the editable product.
                        // Tap one on an unchecked item gives false. Tap two, with it already
                        // checked and editing false, gives true. Tap three gives false again.
                        this.editing = item.isChecked && !this.editing;
                    }
                    item.isChecked = true;
                    notifySelected(item, isManual);
                    if (item.canEdit) {
                        // Editable products get a second callback with a null product after the
                        // normal one, so the listener can tell that a custom amount was chosen.
                        notifyListener(isManual);
                    }
                } else {
                    item.isChecked = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the checked and editing state and applies it to the row. Both getView and any
     * notifyDataSetChanged from applySelection lead here.
     */
    private void styleItem(View convertView, QiDouProduct product) {
        LinearLayout container = (LinearLayout) convertView.findViewById(com.iqiyi.commoncashier.R.id.ll_product_container);
        container.setSelected(product.isChecked);
        View viewPrice = convertView.findViewById(com.iqiyi.commoncashier.R.id.ll_product_price);
        TextView amountTv = (TextView) convertView.findViewById(com.iqiyi.commoncashier.R.id.tv_amount);
        EditText etquantity = (EditText) convertView.findViewById(com.iqiyi.commoncashier.R.id.et_quantity);
        TextView priceTv = (TextView) convertView.findViewById(com.iqiyi.commoncashier.R.id.tv_price);
        amountTv.setSelected(product.isChecked);
        if (product.isChecked) {
            amountTv.setTextColor(this.selectedTextColor);
            priceTv.setTextColor(this.selectedTextColor);
            etquantity.setTextColor(this.selectedTextColor);
            // The skin's pressed-state drawable is cast to GradientDrawable so that its fill can
            // take the selected background colour.
            GradientDrawable drawable = (GradientDrawable) container.getResources().getDrawable(SkinResources.getInstance().getDrawableId("pic_qidou_unit_pressed"));
            drawable.setColor(this.selectedBgColor);
            container.setBackgroundDrawable(drawable);
        } else {
            // The unchecked colours and background come from skin resource keys, so they follow
            // the active skin and not the colours given to setColors.
            SkinViewHelper.setTextColor(amountTv, "color_ff999999_75ffffff");
            SkinViewHelper.setTextColor(priceTv, "color_ff333333_dbffffff");
            SkinViewHelper.setTextColor((TextView) etquantity, "color_ff333333_dbffffff");
            SkinViewHelper.setBackground(container, "pic_qidou_unit_normal");
        }
        viewPrice.setSelected(product.isChecked);
        etquantity.setSelected(product.isChecked);
        // For a checked editable item the current edit state is shown; it changes only on
        // selection. An unchecked editable item resets editing to false and hides the keyboard.
        if (!product.canEdit) {
            etquantity.setFocusable(false);
            etquantity.setFocusableInTouchMode(false);
        } else if (product.isChecked) {
            toggleEditState(product, amountTv, etquantity, priceTv);
        } else {
            this.editing = false;
            refreshEditState(product, amountTv, etquantity, priceTv);
        }
    }

    /**
     * A product with an empty amount or the value "-1" shows the custom amount label. Otherwise
     * its amount and price are shown read-only.
     */
    private void refreshEditState(QiDouProduct product, TextView amountTv, EditText et_quantity, TextView priceTv) {
        com.iqiyi.basepay.util.CommonUtils.hideSoftKeyboard(this.activity);
        if (com.iqiyi.basepay.util.CommonUtils.isEmpty(product.amount) || "-1".equals(product.amount)) {
            setInputDisabled(amountTv, et_quantity, priceTv);
        } else {
            showAmountValue(product, amountTv, et_quantity, priceTv);
        }
    }

    private void toggleEditState(QiDouProduct product, TextView amountTv, EditText et_quantity, TextView priceTv) {
        // While no amount is set, selection always opens input. Otherwise the editing flag, which
        // selection alternates, picks between clearing the amount for new input and showing it.
        if (com.iqiyi.basepay.util.CommonUtils.isEmpty(product.amount) || "-1".equals(product.amount)) {
            enableInput(amountTv, et_quantity, priceTv);
        } else if (this.editing) {
            enableInput(amountTv, et_quantity, priceTv);
        } else {
            showAmountValue(product, amountTv, et_quantity, priceTv);
        }
    }

    /**
     * The quantity field is made unfocusable here, so a tap cannot open typing until selection
     * calls enableInput.
     */
    private void setInputDisabled(TextView amountTv, EditText et_quantity, TextView priceTv) {
        et_quantity.setText(this.activity.getString(com.iqiyi.commoncashier.R.string.custom_amount_label));
        amountTv.setText("");
        et_quantity.setCursorVisible(false);
        et_quantity.setFocusable(false);
        et_quantity.setFocusableInTouchMode(false);
        priceTv.setText("");
    }

    private void showAmountValue(QiDouProduct product, TextView amountTv, EditText et_quantity, TextView priceTv) {
        // Formats the amount with the current rate, the same way as a fixed product row in
        // getView.
        et_quantity.setText(PriceFormatter.formatPrice(product.amount, this.rate));
        priceTv.setText(this.activity.getString(com.iqiyi.commoncashier.R.string.price_label));
        amountTv.setText(product.amount + this.activity.getString(com.iqiyi.commoncashier.R.string.qidou_unit));
        et_quantity.setCursorVisible(false);
    }

    /**
     * Clears the entry, puts the hint in the amount view, and makes the field focusable and
     * focused before the keyboard is shown, so the keyboard attaches to this field.
     */
    private void enableInput(TextView amountTv, EditText et_quantity, TextView priceTv) {
        et_quantity.setText("");
        amountTv.setText(this.activity.getString(com.iqiyi.commoncashier.R.string.enter_amount_hint));
        et_quantity.setFocusableInTouchMode(true);
        et_quantity.setFocusable(true);
        et_quantity.requestFocus();
        et_quantity.setCursorVisible(true);
        // 2 is InputType.TYPE_CLASS_NUMBER, which limits typing to digits.
        et_quantity.setInputType(2);
        showKeyboard(this.activity);
        priceTv.setText(this.activity.getString(com.iqiyi.commoncashier.R.string.price_label));
    }

    /**
     * Skipped quietly when no listener is set.
     */
    final void notifySelected(QiDouProduct item, boolean isManual) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onProductSelected(item, isManual);
        }
    }

    /**
     * Sends onProductSelected with a null product and not a real item; listeners must accept null.
     */
    final void notifyListener(boolean isManual) {
        notifySelected(null, isManual);
    }

    /**
     * Forwards onChanged to the listener when one is set; applySelection does not call it.
     */
    final void notifyListenerChanged() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onChanged();
        }
    }

    public String getSelectedCode() {
        return this.selectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    /**
     * Lets callers set the editing flag directly; the next styleItem on the checked editable row
     * uses the new value.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    private void showKeyboard(Activity activity) {
        if (activity != null) {
            // "input_method" is the Context.INPUT_METHOD_SERVICE name.
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
            if (activity.getCurrentFocus() != null) {
                inputManager.showSoftInput(activity.getCurrentFocus(), 0);
            } else {
                // With no focused view to target, toggleSoftInput with flag 2,
                // InputMethodManager.HIDE_NOT_ALWAYS, is used to bring up the keyboard instead.
                inputManager.toggleSoftInput(0, 2);
            }
        }
    }
}
