/*
 * A badge made of a text only, filled from a card banner name or an item's "tr" mark. On large
 * screens the text gets line breaks. Showing text makes the badge visible and sets a left margin
 * on the parent. Missing text hides the badge and clears that margin. A vip mark uses a special
 * background, and other marks restore the background captured at bind time.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

import java.util.Map;

import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

import app.util6.DeviceUtils2;
import app.util6.TextHelper;

public class BVerMaskView extends LinearLayout {
    FontTextView textView;
    LinearLayout container;
    /**
     * The last string given to the text view, after any line breaks were added.
     */
    private String currentText="";
    private Drawable defaultBackground;

    public BVerMaskView(Context context) {
        super(context);
        init(context);
    }

    public BVerMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BVerMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void bindViews() {
        textView = (FontTextView) findViewById(R.id.text_view);
        container = (LinearLayout) findViewById(R.id.container);
        defaultBackground = container.getBackground();
    }

    private void init(Context context) {
        inflate(context, 2131558658, this);
        bindViews();
        if(DeviceUtils2.isLargeScreen()){
            setTextSizeRes(2131165440);
        }
    }

    /**
     * A null banner or an empty name hides the badge and clears the parent margin. Otherwise
     * setText shows it.
     */
    public void setBanner(CardTopBanner banner) {
        if(banner==null){
            container.setVisibility(GONE);
            updateMargins(false);
        }else{
            String text = banner.card_name;
            if(!TextUtils.isEmpty(text)){
                setText(text);
            }else{
                container.setVisibility(GONE);
                updateMargins(false);
            }
        }
    }
    public void setBanner(CardTopBanner banner,boolean hasMargin) {
        String text = "";
        if (banner != null) {
            text = banner.card_name;
        }
        setText(text);
        // setText has already applied the margin from text presence, and this call overrides it.
        updateMargins(hasMargin);
    }

    public void bindMark(_B item) {
        if (item == null) {
            return;
        }
        Map<String, _MARK> marksMap = item.marks;
        // Without a marks map the badge is hidden but the margin is left untouched. A missing or
        // empty "tr" mark also clears the margin.
        if (marksMap == null) {
            container.setVisibility(GONE);
            return;
        }
        _MARK mark = marksMap.get("tr");
        if (mark == null||TextUtils.isEmpty(mark.t)) {
            container.setVisibility(GONE);
            updateMargins(false);
        }
        else{
            setText(mark.t);
            // Non-vip marks get the original background back.
            if("vip".equals(mark.t_bg))
                setVipBackground();
            else
                container.setBackground(defaultBackground);
        }

    }
    public void setVipBackground(){
        container.setBackgroundResource(2131230826);
    }
    public void setText(String s) {
        // Text presence is judged before line breaks are added, so visibility depends on the
        // original string.
        boolean hasText = !TextUtils.isEmpty(s);
        if(DeviceUtils2.isLargeScreen()){
            s=TextHelper.insertLineBreaks(s);
        }
        currentText=s;
        textView.setText(s);
        container.setVisibility(hasText ? VISIBLE : GONE);
        updateMargins(hasText);
    }


    public void setTextSizeRes(@DimenRes int res) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(res));
    }
    /**
     * Unlike BMaskView, parents whose params are not MarginLayoutParams are skipped. The parent
     * must still exist.
     */
    public void updateMargins(boolean hasMargin) {
        ViewGroup parent = (ViewGroup) getParent();
        if(parent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (MarginLayoutParams) parent.getLayoutParams();
            marginParams.setMargins(hasMargin ? getResources().getDimensionPixelOffset(2131165867) : 0, 0, marginParams.rightMargin, 0);
            parent.setLayoutParams(marginParams);
        }
    }
}
