/*
 * Backs a ListView of purchasable coin products, where fixed cards show their amount and an
 * editable card (canEdit) shows an EditText for a custom amount. A card click calls selectProduct,
 * which checks the matching product and unchecks the rest, toggles the editing flags for the
 * editable card, notifies the listener, and refreshes every row. getView then redraws each card
 * from isChecked, amountEditing and textEditing through bindCard, bindAmount, bindEditor and
 * bindPromotion. Custom input goes through one TextWatcher that caps the value at maxAmount and
 * writes the input multiplied by coinRate into the product tagged on the edit box. That watcher
 * reports changes and limit hits through OnProductListener.
 */
package com.iqiyi.commoncashier.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.pay.qidou.models.QiDouProduct;

import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

import java.util.ArrayList;

import app.util8.PriceFormatter;

import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.ParseUtil;

/**
 * 奇豆商品列表适配器
 * 支持自定义金额输入和选中态样式
 */
public class QiDouAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read strings, and show or hide the soft keyboard.
     */
    private Activity activity;

    /**
     * Kept by reference from setProducts; selection state lives in each product's isChecked flag,
     * not in the adapter.
     */
    private ArrayList<QiDouProduct> products = null;

    /**
     * Upper bound on the number typed into the custom box; the watcher reads it on every change,
     * so setMaxAmount takes effect immediately.
     */
    private int maxAmount;

    /**
     * Coins per entered unit; the watcher casts it to int, so with a rate of 2.5 an entry of 4 is
     * stored as 8, not 10.
     */
    private double coinRate = 100;

    private OnProductListener listener;

    /***********************与编辑模式相关****************************/
    private boolean amountEditing;

    /**
     * amountEditing switches bindAmount between value and hint, and textEditing switches
     * bindEditor between formatted value and live input; selectProduct flips both together.
     */
    private boolean textEditing;

    /**
     * Only one text watcher is ever attached for the whole adapter, bound to the first editable
     * views it saw; recycled views get no second watcher.
     */
    private boolean watcherAttached;


    public QiDouAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public QiDouProduct getItem(int position) {
        if(products != null && position < products.size()){
            return products.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (products == null)
            return 0;
        return products.size();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup container) {
        if (view == null) {
            view = View.inflate(activity, R.layout.layoutQiDou, null);
        }

        final QiDouProduct product = getItem(index);
        if(product == null){
            return view;
        }

        RelativeLayout root = view.findViewById(R.id.productCard);
        TextView amountText = view.findViewById(R.id.amountText);
        TextView amountUnitText = view.findViewById(R.id.amountUnit);
        EditText amountEdit = view.findViewById(R.id.amountEdit);
        TextView amountEditUnit = view.findViewById(R.id.amountEditUnit);
        TextView salePromotionView = view.findViewById(R.id.priceText);

        TextView sale_promotion = view.findViewById(R.id.salePromotion);
        View promotion_bg = view.findViewById(R.id.promotionBackground);

        bindCard(root, product);
        bindAmount(amountText, amountUnitText, product);
        // The view found as priceText is what bindEditor calls amount_text, so in bindEditor that
        // name refers to the price text, not amountText.
        bindEditor(amountEdit, amountEditUnit, salePromotionView,  product);
        bindPromotion(sale_promotion,promotion_bg,  product);

        //编辑模式
        if(product.canEdit){
            // Only the first editable row ever bound gets the watcher, and it stays on that
            // EditText even if the row is recycled for another product.
            if(!watcherAttached){
                attachWatcher(product, amountEdit, amountText, amountUnitText);
            }
        }

        // Clears both editing flags whenever the editable card is drawn unchecked, so they can
        // only remain set while that card is selected.
        if(product.canEdit){
            if(!product.isChecked){
                amountEditing = false;
                textEditing = false;
            }
        }

        // Tags the product on the row view too, in addition to the card and edit box tags set by
        // the bind methods.
        view.setTag(product);

        return view;
    }

    /**
     * 监听输入框数值变化
     * @param product      当前依赖的商品
     * @param editText     输入框
     * @param amount_text  金额文本
     * @param amount_unit_text 单位文本
     */
    private void attachWatcher(final QiDouProduct product, final EditText editText,
                               final TextView amount_text, final TextView amount_unit_text){
        // The watcher acts on the product tagged on the edit box at event time, so it follows
        // whatever product bindEditor last put there; lastValue persists between events.
        if(editText != null){
            editText.addTextChangedListener(new TextWatcher() {
                int lastValue = -1;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Skips changes while the tagged product is unchecked, such as the formatted
                    // value or hint text bindEditor writes into unchecked cards.
                    if(!isTaggedChecked()){
                        return;
                    }
                    if(s != null){
                        String text = s.toString();
                        // When s is null lastValue keeps its previous value.
                        lastValue = ParseUtil.parseIntOrDefault(text, -1);
                    }
                    if(lastValue > 0){
                        // Example: with maxAmount 500, typing 600 replaces the text with 500,
                        // moves the cursor to the end and calls onLimitExceeded; setText re-enters
                        // this method with 500, which is within the limit and is stored normally.
                        if(lastValue > maxAmount){
                            editText.setText(String.valueOf(maxAmount));
                            //光标定位在末尾
                            editText.setSelection(editText.getText().length());
                            lastValue = maxAmount;

                            if(listener != null){
                                listener.onLimitExceeded();
                            }
                        }

                        Object object = editText.getTag();
                        if(object != null){
                            if(object instanceof QiDouProduct){
                                QiDouProduct product = (QiDouProduct)object;
                                if(product != null){
                                    //修改内部奇豆值
                                    product.amount = String.valueOf(lastValue * (int)coinRate);
                                    //通知监听
                                    notifyProductChanged(product, false);
                                    // Returning here skips the empty-text branch, so a valid
                                    // number reports only the changed product.
                                    return;
                                }
                            }
                        }
                    }else{
                        // Only empty text reports null; non-empty text that gives no positive
                        // value reports nothing.
                        if(s == null || s.length() == 0){
                            //清空情况
                            notifyProductChanged(null, false);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(!isTaggedChecked()){
                        return;
                    }
                    if(s != null){
                        String text = s.toString();
                        // A lone 0 is cleared, and the clear re-enters onTextChanged with empty
                        // text, which reports null to the listener.
                        if(1 == text.length() && "0".equals(text)){
                            s.clear();
                        }
                    }
                    refreshHint();
                }

                private boolean isTaggedChecked(){
                    Object current = editText.getTag();
                    return current instanceof QiDouProduct && ((QiDouProduct)current).isChecked;
                }

                //修改文案及样式
                private void refreshHint(){
                    // Positive values show coins at 18dp with the unit; otherwise the input hint
                    // is shown at 14dp with the unit hidden.
                    if(amount_text != null && amount_unit_text != null){
                        if(lastValue > 0){
                            //数字
                            amount_text.setText(String.valueOf(lastValue * (int)coinRate));
                            amount_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            amount_unit_text.setVisibility(View.VISIBLE);
                        }else{
                            //输入提示
                            amount_text.setText(activity.getString(R.string.amountInputHint));
                            amount_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            amount_unit_text.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Set only when an EditText was found, so a row without one lets a later row receive
            // the watcher.
            watcherAttached = true;
        }
    }

    private void bindCard(final RelativeLayout root, QiDouProduct product){
        //绑定数据
        root.setTag(product);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (products == null) {
                    return;
                }
                Object tag = v.getTag();
                if(tag == null){
                    return;
                }

                if(!(tag instanceof QiDouProduct)){
                    return;
                }

                QiDouProduct product = (QiDouProduct)tag;
                selectProduct(product, true);
                EditText text_editor = (EditText)root.findViewById(R.id.amountEdit);
                // selectProduct has just checked this product, so for the editable card focus
                // moves into the edit box right after the click.
                if(text_editor != null && product.canEdit && product.isChecked){
                    text_editor.requestFocus();
                    text_editor.setFocusable(true);
                }
            }
        });

        // Checked cards get a rounded background with a 1-wide stroke and radius 12 on every
        // corner; unchecked cards get a solid fill with radius 4.
        root.setSelected(product.isChecked);
        if (product.isChecked) {
            DrawableUtil.setRoundedBackground(root, 1, 0xFF00BF30, 0xFFE3FAE9, 12, 12 ,12, 12);
        } else {
            DrawableUtil.setSolidRounded(root, 0xFFF5F5F5, 4);
        }
    }

    private void bindEditor(EditText amount_edit, TextView amount_edit_unit,TextView amount_text,
                            QiDouProduct product){
        if (product.canEdit) {
            amount_edit_unit.setVisibility(View.GONE);
            amount_text.setVisibility(View.GONE);

            amount_edit.setVisibility(View.VISIBLE);
            amount_edit.setFocusable(true);

            amount_edit.setTag(product);

            boolean inputHint = false;
            if (product.isChecked) {
                if(!AppUtils.isNullOrEmpty(product.amount) && !"-1".equals(product.amount)){
                    // The first selection shows the formatted value; selecting the card again
                    // clears it and opens the keyboard for input.
                    if(textEditing){
                        //再点一下开始编辑
                        amount_edit.setText("");
                        //可编辑情况下
                        amount_edit.setFocusableInTouchMode(true);
                        amount_edit.setFocusable(true);
                        amount_edit.requestFocus();
                        amount_edit.setCursorVisible(true);
                        //设置数字输入
                        amount_edit.setInputType(InputType.TYPE_CLASS_NUMBER);

                        // Called right after requestFocus so the keyboard is shown for the edit
                        // box that now holds focus.
                        prepareInput(activity);

                        amount_edit_unit.setVisibility(View.VISIBLE);
                    }else{
                        //选中态
                        //先展示，点第二下开始编辑
                        // MoneyFormatter converts the stored coin amount back using coinRate for
                        // display.
                        amount_edit.setText(PriceFormatter.format(product.amount, coinRate));
                        amount_edit_unit.setVisibility(View.VISIBLE);
                        amount_edit.setCursorVisible(false);
                    }
                }else{
                    //无奇豆值输入提示
                    amount_edit.setText("");
                    //可编辑情况下
                    amount_edit.setFocusableInTouchMode(true);
                    amount_edit.setFocusable(true);
                    amount_edit.requestFocus();
                    amount_edit.setCursorVisible(true);
                    //设置数字输入
                    amount_edit.setInputType(InputType.TYPE_CLASS_NUMBER);

                    prepareInput(activity);

                    amount_edit_unit.setVisibility(View.VISIBLE);
                }
            } else {
                AppUtils.hideSoftInput(activity);
                if(!AppUtils.isNullOrEmpty(product.amount) && !"-1".equals(product.amount)){
                    //已经输入值
                    amount_edit.setText(PriceFormatter.format(product.amount, coinRate));
                    amount_edit_unit.setVisibility(View.VISIBLE);
                    amount_edit.setCursorVisible(false);
                    // TYPE_NULL keeps the keyboard from opening for an unchecked card that already
                    // holds a value.
                    amount_edit.setInputType(InputType.TYPE_NULL);

                }else {
                    //无奇豆值输入提示
                    amount_edit.setText(activity.getString(R.string.customAmountHint));
                    amount_edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    //不可编辑情况下
                    amount_edit.setCursorVisible(false);
                    amount_edit.setFocusable(false);
                    amount_edit.setFocusableInTouchMode(false);

                    inputHint = true;

                }
            }

            // Grey is applied first and then overridden only for the unchecked hint state, so
            // recycled rows never keep the dark hint color.
            amount_edit.setTextColor(0xFF8E939E);
            if(!product.isChecked && inputHint){
                amount_edit.setTextColor(0xFF040F26);
            }

        } else {
            // Fixed cards hide the edit box, drop its focus and keyboard, and show the formatted
            // amount in the price text.
            amount_edit_unit.setVisibility(View.VISIBLE);
            amount_text.setVisibility(View.VISIBLE);

            amount_edit.setVisibility(View.GONE);
            amount_edit.setFocusable(false);
            amount_edit.clearFocus();
            amount_edit.setFocusableInTouchMode(false);
            AppUtils.hideSoftInputForView(activity, amount_edit);

            amount_text.setText(PriceFormatter.format(product.amount,  coinRate));
        }

        amount_edit.setSelected(product.isChecked);
    }

    private void bindPromotion(TextView sale_promotion, View promotion_bg, QiDouProduct product){
        // Any non-empty promotion text shows the badge; only the gradient colors depend on whether
        // the card is checked.
        String promotionText = product.sale_promotion;
        if(!AppUtils.isNullOrEmpty(promotionText)){
            promotion_bg.setVisibility(View.VISIBLE);
            sale_promotion.setVisibility(View.VISIBLE);
            sale_promotion.setText(promotionText);
            if (product.isChecked) {
                DrawableUtil.setHorizontalGradientStops(sale_promotion,
                        0xFF32CCFF,0xFF00E138,0xFF00E138,
                        0,0,4,4);             } else {
                DrawableUtil.setHorizontalGradientStops(sale_promotion,
                        0xFF96E5FC,0xFF7EEF9A,0xFF7EEF9A,
                        0,0,4,4);
            }

        }else {
            promotion_bg.setVisibility(View.GONE);
            sale_promotion.setVisibility(View.GONE);
        }

    }

    private void bindAmount( final TextView amount_text, TextView amount_unit_text, QiDouProduct product){
        //默认
        amount_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        //自定义
        if(product.canEdit){
            amount_text.setVisibility(View.GONE);
            amount_unit_text.setVisibility(View.GONE);

            if (product.isChecked) {
                // The same "-1" rule as bindEditor decides whether the editable card has a value
                // to show.
                if(!AppUtils.isNullOrEmpty(product.amount) && !"-1".equals(product.amount)){
                    // Follows selection like textEditing in bindEditor: value shown first, hint
                    // once the card is selected again.
                    if(amountEditing){
                        amount_text.setText(activity.getString(R.string.amountInputHint));
                        amount_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        amount_text.setVisibility(View.VISIBLE);
                        amount_unit_text.setVisibility(View.GONE);
                    }else{
                        amount_text.setText(product.amount);
                        amount_text.setVisibility(View.VISIBLE);
                        amount_unit_text.setVisibility(View.VISIBLE);
                    }
                }else{
                    amount_text.setText(activity.getString(R.string.amountInputHint));
                    amount_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    amount_text.setVisibility(View.VISIBLE);
                    amount_unit_text.setVisibility(View.GONE);
                }
            } else {
                if(!AppUtils.isNullOrEmpty(product.amount) && !"-1".equals(product.amount)){
                    amount_text.setText(product.amount);
                    amount_text.setVisibility(View.VISIBLE);
                    amount_unit_text.setVisibility(View.VISIBLE);
                }else{
                    amount_text.setVisibility(View.GONE);
                    amount_unit_text.setVisibility(View.GONE);
                }
            }
        }else{
            amount_text.setText(product.amount);
            amount_text.setVisibility(View.VISIBLE);
            amount_unit_text.setVisibility(View.VISIBLE);
        }

        amount_text.setSelected(product.isChecked);

    }

    private void prepareInput(Activity activity){
        // Shows the keyboard for the focused view; toggles only when no view has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        if(imm != null && focused != null){
            imm.showSoftInput(focused, 0);
        }else{
            AppUtils.toggleSoftInput(activity);
        }
    }

    /**
     * 选中某个商品
     */
    public void selectProduct(QiDouProduct product, boolean selected) {
        if (products != null && product != null) {
            for (QiDouProduct other : products) {
                //先对比奇豆值一致情况,自定义情况需要对金额值即index做判定
                if(other.amount.equals(product.amount) && other.index == product.index){
                    if(other.canEdit){
                        // Selecting the checked editable card again toggles value and input.
                        amountEditing = other.isChecked && !amountEditing;
                        textEditing = other.isChecked && !textEditing;
                    }
                    other.isChecked = true;
                    notifyProductChanged(other, selected);
                    if(other.canEdit){
                        notifyProductChanged(null, selected);
                    }
                }else{
                    other.isChecked = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Skips silently when no listener is set.
     */
    private void notifyProductChanged(QiDouProduct product, boolean selected){
        if(listener != null){
            listener.onProductChanged(product, selected);
        }
    }

    /**
     * 设置最大金额，用于对自定义金额规格做校准
     * @param month
     * @param maxAmount
     */
    public void setMaxAmount(int month, int maxAmount){
        this.maxAmount =  maxAmount;
    }

    /**
     * Callback for selection and custom-amount changes; a null product means the custom amount was
     * cleared or an editable card was selected.
     */
    public interface OnProductListener {

        /**
         * 所选的商品发生变化
         * @param selected
         */
        void onProductChanged(QiDouProduct selected, boolean selected_retry);

        /**
         * 输入的自定义金额大于限额
         */
        void onLimitExceeded();
    }

    /**
     * The watcher and selectProduct read the listener at call time, so replacing it takes effect
     * on the next event.
     */
    public void setProductListener(OnProductListener listener) {
        this.listener = listener;
    }

    /**
     * 设置汇率
     * @param coinRate
     */
    public void setCoinRate(double coinRate) {
        this.coinRate = coinRate;
    }

    /**
     * 设置编辑态
     * @param editable
     */
    public void setEditable(boolean editable) {
        this.amountEditing = editable;
        this.textEditing = editable;
    }


    /**
     * 设置奇豆数据
     * @param products
     */
    public void setProducts(ArrayList<QiDouProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }
}
