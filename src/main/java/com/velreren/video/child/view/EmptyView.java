/*
 * Empty-state panel holding an image, a tip and an optional button, inflated and bound with
 * ButterKnife in the two-argument constructor. bindContent or showEmptyState fills it, and a tap
 * on the button either opens login or calls the supplied ClickListener.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.passport.PassportHelper;

/**
 * 空布局
 */
public class EmptyView extends LinearLayout {
    /**
     * Set by bindContent; when it is null, taps on a non-login button do nothing.
     */
    private ClickListener clickListener;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty_tip)
    FontTextView tvEmptyTip;
    @BindView(R.id.btn_go)
    FontTextView btnGo;

    public EmptyView(Context context) {
        super(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.layout_empty_view, this);
        ButterKnife.bind(this);
    }

    /**
     * @param type 1 或 2，分别对应不同的边距
     */
    public void applyMargin(final int type) {
        // The view must already have MarginLayoutParams from its parent, since null or other
        // params fail here. Types other than 1 and 2 leave the margins unchanged but still reapply
        // the params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (type == 1) {
            params.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
            params.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30dp_negative);
        } else if (type == 2) {
            params.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
            params.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_60dp_negative);
        }
        setLayoutParams(params);
    }

    public void bindContent(int tipRes, int imgRes, int btnRes, ClickListener listener) {
        ivEmpty.setImageResource(imgRes);
        // A tipRes of 0 or below keeps the current tip text.
        if (tipRes > 0) {
            tvEmptyTip.setText(tipRes);
        }

        // A btnRes of 0 hides the button and recolours the tip; any other value is used as the
        // button's string resource.
        if (btnRes == 0) {
            btnGo.setVisibility(GONE);
            tvEmptyTip.setTextColor(getResources().getColor(R.color.common_normal_text));
        } else {
            btnGo.setVisibility(VISIBLE);
            btnGo.setText(btnRes);
        }
        // The yellow background is reapplied on every call, whichever branch ran.
        btnGo.setBackground(getResources().getDrawable(R.drawable.common_button_bg_yellow));
        // Replaces any earlier listener; passing null turns the callback off.
        this.clickListener = listener;
    }

    /**
     * Leaves the click listener unchanged; only the views are updated.
     */
    public void showEmptyState(int imgRes) {
        tvEmptyTip.setTextColor(getResources().getColor(R.color.common_normal_text));
        tvEmptyTip.setText(R.string.error_tip);
        ivEmpty.setImageResource(imgRes);
        btnGo.setVisibility(GONE);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the resources.
     */
    public void setTipColor(int color) {
        tvEmptyTip.setTextColor(getContext().getResources().getColor(color));
    }

    /**
     * res becomes the left compound drawable, and the icon is sized to dimen_23dp in both
     * directions.
     */
    public void setBtnGoDrawable(int res) {
        btnGo.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        btnGo.setIconWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_23dp));
        btnGo.setIconHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_23dp));
    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        //按钮为“登录”时跳转登录，否则回调点击
        if(!btnGo.getText().equals("登录")){
            if (clickListener != null) {
                clickListener.onClick();
            }
        }else {
                // Login starts with a fresh BabelStatics, and the ClickListener is not called in
                // this case.
                PassportHelper.toLogin(getContext(),new BabelStatics());
        }

    }

    public interface ClickListener {
        void onClick();
    }
}
