/*
 * Shows a result page that lists the user's membership types, the auto-renew and family-card tips,
 * and the expiry rule. The argument URI's "from" and "viptype" query values are read in onCreate.
 * On each resume that still has no data, the fragment shows progress and passes those values to
 * the presenter. The presenter answers through onMultiMemberData, which checks the response,
 * stores it, and fills the view fields bound in onViewCreated. Font scaling is switched off while
 * the views exist and switched back on in onDestroyView.
 */
package app.pay.result;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.font.VipFontUtils;
import app.util6.ToastUtils;
import com.iqiyi.peltetro.model.MultiMemberData;

import fragment.BaseFragment;
import app.peltetro.callback.AuthCallback;
import app.peltetro.callback.MultiMemberCallback;
import com.velreren.video.child.R;
import ids.base.ColorResIds;
import org.velreren.basecore.imageloader.ImageLoader;
import app.res.values.ViewIds;
import app.pay.stats.GpayPingback;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.DrawableUtil;
import app.peltetro.MultiMemberPresenter;

public class MultiMemberFragment extends BaseFragment implements MultiMemberCallback {
    private View headerView;
    private View contentView;
    /**
     * Set only through setPresenter; while it stays null, onResume never requests data.
     */
    private AuthCallback presenter;

    /**
     * Stays null until a response passes the checks in onMultiMemberData; once set, onResume stops
     * sending requests.
     */
    private MultiMemberData multiMemberData;
    /**
     * Both values stay null when the arguments carry no URI or lack the parameter, and are passed
     * unchanged to the presenter.
     */
    private String fromSource;
    private String vipType;
    
    // UI组件
    private LinearLayout vipTypeContainer;
    private LinearLayout autoRenewContainer;
    private TextView expireTitleView;
    private TextView expireRuleView;
    private TextView detailButton;
    private View dividerView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base handling so the page still closes whatever super does.
        closePage();
    }

    @Override
    public void onMultiMemberData(MultiMemberData data) {
        // Progress is dismissed before the active check, so the spinner goes away even when the
        // answer arrives too late to be shown.
        dismissLoading();
        
        // An inactive fragment drops the data without storing it, so multiMemberData stays null
        // and the next onResume requests again.
        if (!isActive()) {
            return;
        }
        
        // Rejects a null response, any code other than "A00000", or a missing or empty group list;
        // each of these shows a toast and closes the page.
        if (data == null || !"A00000".equals(data.code) || 
            data.vipTypeGroupList == null || data.vipTypeGroupList.size() <= 0) {
            onDataError();
            return;
        }
        // Stored before rendering because every render method reads the field rather than taking a
        // parameter.
        this.multiMemberData = data;

        if (this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }
        
        if (this.headerView != null) {
            this.headerView.setBackgroundResource(ColorResIds.page_background);
        }

        // The page-show pingback is sent last, so it fires only after a response that passed the
        // checks has been rendered.
        renderVipTypeGroups();
        updateAutoRenewInfo();
        updateExpireTip();
        reportPageShow();
    }

    @Override
    public void setPresenter(AuthCallback presenterCallback) {
        // A null argument creates a MultiMemberPresenter that reports back to this fragment, so a
        // presenter always exists after this call.
        if (presenterCallback == null) {
            this.presenter = new MultiMemberPresenter(this);
            return;
        }
        this.presenter = presenterCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no URI, fromSource and vipType keep their null defaults.
        Uri uri = ArgsUtils.getUri(getArguments());
        if (uri != null) {
            this.fromSource = uri.getQueryParameter("from");
            this.vipType = uri.getQueryParameter("viptype");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_member_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        // Restores the font scaling that initViews turned off, before the base class tears the
        // views down.
        VipFontUtils.setFontScalingEnabled(true);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // 发送请求数据
        if (this.presenter != null && this.multiMemberData == null) {
            // Progress is shown before the request so the dismissLoading call in onMultiMemberData
            // has something to close.
            showProgress();
            this.presenter.onAuthResult(this.fromSource, this.vipType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
    
    /**
     * Disables font scaling first, then binds the view fields and applies the fixed text sizes the
     * render methods rely on.
     */
    private void initViews() {
        // 关闭字体放大
        VipFontUtils.setFontScalingEnabled(false);
        
        this.headerView = findView(ViewIds.header_view);
        this.contentView = findView(ViewIds.content_view);
        this.vipTypeContainer = (LinearLayout) findView(ViewIds.vip_type_container);
        this.autoRenewContainer = (LinearLayout) findView(ViewIds.auto_renew_container);
        this.expireTitleView = (TextView) findView(ViewIds.expire_title);
        this.expireRuleView = (TextView) findView(ViewIds.expire_rule);
        this.dividerView = findView(ViewIds.divider_view);
        this.detailButton = (TextView) findView(ViewIds.detail_button);

        // The detail button only closes the page; it does not open any other screen.
        this.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        
        // 应用字体大小
        applyFontSizes();
    }

    /**
     * Each size comes from VipFontUtils by key and is applied in dip units; a view that was not
     * found is skipped.
     */
    private void applyFontSizes() {
        if (this.expireTitleView != null) {
            float titleSize = VipFontUtils.getFontSize("vip_font_size_16");
            this.expireTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
        }
        
        if (this.expireRuleView != null) {
            float ruleSize = VipFontUtils.getFontSize("vip_font_size_12");
            this.expireRuleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ruleSize);
        }
        
        if (this.detailButton != null) {
            float buttonSize = VipFontUtils.getFontSize("vip_font_size_17");
            this.detailButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonSize);
        }
        
        if (this.dividerView != null) {
            // Passes the divider, the listed colors and a top-to-bottom orientation to
            // DrawableUtil to draw a gradient.
            DrawableUtil.setStrokedGradient(dividerView, 0f, 
                    0x00ffffff, 0x00ffffff, 0xCCFFFFFF, GradientDrawable.Orientation.TOP_BOTTOM,
                    0, 0, 0, 0);
        }
    }

    private void onDataError() {
        // Shows the load-error toast, then closes the page, so a bad response never leaves an
        // empty screen.
        ToastUtils.showToast(getActivity(), R.string.load_error);
        closePage();
    }

    private void reportPageShow() {
        // Sends a pingback whose "t" and "rpage" parameters identify this page being shown.
        GpayPingback.newRequest()
            .addParam("t", "22")
            .addParam("rpage", "vip_validity_detail")
            .send();
    }

    private void updateExpireTip() {
        // If either view is missing, visibility is left as the layout set it.
        if (this.expireRuleView == null || this.expireTitleView == null) {
            return;
        }
        
        // The title and the rule text are shown or hidden together, depending only on
        // vipExpireRuleTip.
        if (this.multiMemberData == null || 
            AppUtils.isNullOrEmpty(this.multiMemberData.vipExpireRuleTip)) {
            // 隐藏标题和内容
            this.expireTitleView.setVisibility(View.GONE);
            this.expireRuleView.setVisibility(View.GONE);
            return;
        }
        
        // 显示标题和内容
        this.expireTitleView.setVisibility(View.VISIBLE);
        this.expireRuleView.setVisibility(View.VISIBLE);
        this.expireRuleView.setText(this.multiMemberData.vipExpireRuleTip);
    }

    private void renderVipTypeGroups() {
        if (this.vipTypeContainer == null || this.multiMemberData == null ||
            this.multiMemberData.vipTypeGroupList == null || 
            this.multiMemberData.vipTypeGroupList.size() <= 0) {
            return;
        }

        // Clears old rows first so rendering again replaces the list instead of adding to it.
        this.vipTypeContainer.removeAllViews();
        // Rows appear in list order; addVipTypeGroupItem may skip entries, so the row count can be
        // lower than the list size.
        for (int i = 0; i < this.multiMemberData.vipTypeGroupList.size(); i++) {
            MultiMemberData.VipTypeItem group = this.multiMemberData.vipTypeGroupList.get(i);
            addVipTypeGroupItem(group);
        }
    }

    private void addVipTypeGroupItem(MultiMemberData.VipTypeItem group) {
        // A group without a display name produces no row at all.
        if (AppUtils.isNullOrEmpty(group.vipTypeShowName)) {
            return;
        }
        
        View groupView = View.inflate(getActivity(), R.layout.vip_type_item, null);
        ImageView icon = (ImageView) groupView.findViewById(ViewIds.vip_type_icon);
        TextView titleText = (TextView) groupView.findViewById(ViewIds.vip_type_title);
        TextView countText = (TextView) groupView.findViewById(ViewIds.vip_type_count);
        TextView statusView = (TextView) groupView.findViewById(ViewIds.vip_type_status);
        
        // Added to the container before its texts are set; the content is filled in afterwards on
        // the attached view.
        vipTypeContainer.addView(groupView);

        icon.setTag(group.iconUrl);
        com.iqiyi.basepay.imageloader.ImageLoader.resetView(icon);
        titleText.setText(group.vipTypeShowName);

        // The pre label always carries a trailing space, so the first highlight starts after that
        // space.
        String preText = getString(R.string.pre_text) + " ";
        int preTextEnd = preText.length();
        String numText = "";
        String subText = "";

        // Without a start, both the start and its sub label collapse to empty strings, so the
        // first span is zero-length and the unit span starts right after the pre label.
        if (!AppUtils.isNullOrEmpty(group.start)) {
            numText = group.start + " ";
            subText = getString(R.string.sub_text) + " ";
        }

        // Offsets are cumulative over preText + numText + subText + unitText. With a 2-char pre
        // label plus space (3), start "12" plus space (3) and a 1-char sub label plus space (2),
        // the first highlighted range is 3..6 and the second starts at 8.
        int numTextEnd = preTextEnd + numText.length();
        int subTextEnd = numTextEnd + subText.length();
        String unitText = group.expire == null ? "" : group.expire;
        // A null expire collapses to an empty string, so the unit span is zero-length.
        int unitTextEnd = subTextEnd + unitText.length();
        String text = preText + numText + subText + unitText;
        
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // A separate span object is needed for each range, because setting the same span object
        // again on a Spannable moves it instead of adding a second range.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFBF7F30);
        // Highlights the start value (including its trailing space); the pre label and sub label
        // keep the view's default color.
        spannableString.setSpan(colorSpan, preTextEnd, numTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(0xFFBF7F30);
        // Highlights the expire text; with SPAN_INCLUSIVE_INCLUSIVE, text inserted at either edge
        // of a range would also take the color.
        spannableString.setSpan(colorSpan1, subTextEnd, unitTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        countText.setText(spannableString);
        
        // 设置状态样式
        if (group.using) {
            statusView.setText("使用中");
            statusView.setTextColor(0xFFBF7F30);
            DrawableUtil.setSolidCornerRadii(statusView, 0xFFFFEDB3, 0, 4, 0, 4);
        } else {
            statusView.setText("待使用");
            statusView.setTextColor(0x80000000);
            DrawableUtil.setSolidCornerRadii(statusView, 0x1A000000, 0, 4, 0, 4);
        }
        
        // 应用统一的字体大小
        styleTexts(titleText, countText);
    }

    private void updateAutoRenewInfo() {
        // With no container bound, the method returns before checking any data.
        if (this.autoRenewContainer == null) {
            return;
        }
        
        // The block hides only when both the auto-renew and family-card tips are missing; a literal "null" string
        // counts as missing, the same as null or empty.
        if (this.multiMemberData == null || this.multiMemberData.autoRenewInfo == null || 
                ((this.multiMemberData.autoRenewInfo.familyCardTip == null || "null".equals(this.multiMemberData.autoRenewInfo.familyCardTip) ||
                TextUtils.isEmpty(this.multiMemberData.autoRenewInfo.familyCardTip)) &&
                (this.multiMemberData.autoRenewInfo.autoRenewTip == null || "null".equals(this.multiMemberData.autoRenewInfo.autoRenewTip) ||
                TextUtils.isEmpty(this.multiMemberData.autoRenewInfo.autoRenewTip)))) {
            this.autoRenewContainer.setVisibility(View.GONE);
            return;
        }

        // Made visible and cleared before rows are added, so a second call replaces the rows
        // instead of duplicating them.
        this.autoRenewContainer.setVisibility(View.VISIBLE);
        this.autoRenewContainer.removeAllViews();

        // The auto-renew tip row is added before the family-card row; each is added only if its
        // own tip is valid, giving one or two rows.
        if (this.multiMemberData.autoRenewInfo.autoRenewTip != null && !"null".equals(this.multiMemberData.autoRenewInfo.autoRenewTip) &&
                !TextUtils.isEmpty(this.multiMemberData.autoRenewInfo.autoRenewTip)) {
            addAutoRenewItem(this.multiMemberData.autoRenewInfo.autoRenewTip, 
                          this.multiMemberData.autoRenewInfo.autoRenewUrl);
        }

        if (this.multiMemberData.autoRenewInfo.familyCardTip != null && !"null".equals(this.multiMemberData.autoRenewInfo.familyCardTip) &&
                !TextUtils.isEmpty(this.multiMemberData.autoRenewInfo.familyCardTip)) {
            // addAutoRenewItem ignores the url argument, showing a fixed icon.
            addAutoRenewItem(this.multiMemberData.autoRenewInfo.familyCardTip, 
                          this.multiMemberData.autoRenewInfo.familyCardUrl);
        }
    }

    private void addAutoRenewItem(String text, String url) {
        View itemView = View.inflate(getActivity(), R.layout.auto_renew_item, null);
        // A view inflated without a parent usually has no layout params, so the else branch builds
        // full-width, wrap-height params; both branches use a 6dp top margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (params != null) {
            params.topMargin = AppUtils.dpToPx(getContext(), 6f);
        } else {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.topMargin = AppUtils.dpToPx(getContext(), 6f);
        }
        itemView.setLayoutParams(params);

        ImageView icon = (ImageView) itemView.findViewById(ViewIds.auto_renew_icon);
        TextView textView = (TextView) itemView.findViewById(ViewIds.auto_renew_text);

        // The tag is set before displayFromTag because the loader takes the image source from the
        // view's tag.
        icon.setTag("https://images.example/icons/auto_renew.png");
        ImageLoader.displayFromTag(icon);
        textView.setText(text);

        this.autoRenewContainer.addView(itemView);
    }
    
    /**
     * Null views are skipped; the title gets a size from the 14 key plus bold, and the count text
     * a size from the 12 key.
     */
    private void styleTexts(TextView titleText, TextView countText) {
        if (titleText != null) {
            float titleSize = VipFontUtils.getFontSize("vip_font_size_14");
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗
        }
        
        if (countText != null) {
            float countSize = VipFontUtils.getFontSize("vip_font_size_12");
            countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, countSize);
        }
    }
}
