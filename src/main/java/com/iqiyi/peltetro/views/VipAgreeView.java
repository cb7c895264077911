/*
 * Shows up to three agreement rows inside a layout picked at construction from
 * PayStyle.useOldStyle. Each row has a title and an arrow, and clicking it opens its URL through
 * VipJump. bindAgreeModel fills rows one to three from the first three entries of AgreeModel.list.
 * The deprecated bindLocations fills rows one and two from a Location list and row three from a
 * separate info location. In both binders, row one can show a badge icon that appears only while
 * the badge text differs from the text last stored in PayPrefs under a key built from
 * agreeVersion, and that text is stored as soon as the badge is shown. Click and exposure events
 * are reported through VipPingback and OldAgreePingback.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.PayImageLoader;
import com.iqiyi.peltetro.model.AgreeModel;
import com.iqiyi.peltetro.model.Location;

import java.util.List;

import payutils.PayPrefs;
import payutils.PayStyle;
import payutils.PayUtils;
import payutils.ViewBackgrounds;

import vipjump.JumpParams;
import vipjump.VipJump;

import vippingback.OldAgreePingback;
import vippingback.VipPingback;

import vipres.Drawables;
import vipres.Ids;
import vipres.Layouts;

import vipstyle.VipColors;

/**
 * 会员购买页协议类
 * <p>
 * 可用{@link #bindAgreeModel}将AgreeModel、agreeVersion数据设置给控件,会展示协议文案
 */
public class VipAgreeView extends LinearLayout {
    private View rootLayout;
    /**
     * Returned by inflate with this as the parent, so it is this view itself, and every row lookup
     * searches from it.
     */
    private View agreeView;
    /**
     * Stored by both binders, but the click handlers read the method parameters of the same names.
     */
    private String agreeType;
    private String agreeVersion;

    public VipAgreeView(Context context) {
        super(context);
        initView();
    }

    public VipAgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipAgreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        // The flag is read only here, so changing it later does not affect views already built.
        if (PayStyle.useOldStyle) {
            agreeView = LayoutInflater.from(getContext()).inflate(Layouts.p_vip_agreement_old, this);
        } else {
            agreeView = LayoutInflater.from(getContext()).inflate(Layouts.p_vip_agreement, this);
        }

        rootLayout = agreeView.findViewById(Ids.root_layout);
        ViewBackgrounds.setRoundColor(rootLayout, VipColors.agreeBackground, 6f);
    }

    public void resetAgreeViews() {

    }

    /**
     * Makes the view visible even for a null model, in which case all three rows are hidden. For
     * each row, the null and size checks short-circuit before list.get, so a short list hides the
     * missing rows instead of throwing.
     */
    public void bindAgreeModel(final AgreeModel model, final String agreeVersion, final String agreeType) {
        this.agreeVersion = agreeVersion;
        this.agreeType = agreeType;
        setVisibility(View.VISIBLE);
        resetAgreeViews();
        final RelativeLayout mAgree1Layout = (RelativeLayout) agreeView.findViewById(Ids.agree1_layout);
        final ImageView mleftIcon1 = (ImageView) mAgree1Layout.findViewById(Ids.left_icon);
        final RelativeLayout mAgree2Layout = (RelativeLayout) agreeView.findViewById(Ids.agree2_layout);
        final RelativeLayout mAgree3Layout = (RelativeLayout) agreeView.findViewById(Ids.agree3_layout);

        if (model == null || model.list == null || model.list.size() < 1 || model.list.get(0) == null
                || PayUtils.isEmpty(model.list.get(0).title)) {
            mAgree1Layout.setVisibility(GONE);
        } else {
            TextView title = mAgree1Layout.findViewById(Ids.left_title);
            ImageView rightTitle1 = mAgree1Layout.findViewById(Ids.right_title);
            rightTitle1.setVisibility(VISIBLE);
            rightTitle1.setBackgroundResource(Drawables.p_right_arrow_2);
            title.setText(model.list.get(0).title);
            title.setTextColor(VipColors.agreeText);

            // The listener reads model.list.get(0) at click time. The updated-agreement pingback
            // is sent only while the badge icon is visible.
            mAgree1Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = model.list.get(0).url;
                    JumpParams auxBean = new JumpParams();
                    auxBean.url = url;
                    VipJump.open(getContext(), 6, auxBean);
                    if (mleftIcon1 != null && mleftIcon1.getVisibility() == View.VISIBLE) {
                        VipPingback.clickUpdatedAgree();
                    }
                }
            });
            mAgree1Layout.setVisibility(VISIBLE);

            // The badge is considered only when both icon and text are set. Otherwise the icon's
            // visibility is left as it was.
            if (!PayUtils.isEmpty(model.list.get(0).badgeIcon) && !PayUtils.isEmpty(model.list.get(0).badgeText)) {
                // Example: agreeVersion "2" with badgeText "new" uses the key
                // "VipAgreementUpdate2". The first bind finds no match, shows the icon and stores
                // "new", so a later bind with the same version and text hides it.
                String key = "VipAgreementUpdate" + agreeVersion;
                String lastAgreementValue = PayPrefs.getString(getContext(), key, "", false);
                if (!model.list.get(0).badgeText.equals(lastAgreementValue)) {
                    mleftIcon1.setVisibility(VISIBLE);
                    // The icon URL is put in the view tag before PayImageLoader.loadImage is
                    // called on the view.
                    mleftIcon1.setTag(model.list.get(0).badgeIcon);
                    PayImageLoader.loadImage(mleftIcon1);
                    //持久化
                    PayPrefs.putString(getContext(), key, model.list.get(0).badgeText, false);
                    VipPingback.showAgreeUpdate();
                } else {
                    mleftIcon1.setVisibility(GONE);
                }
            }
        }

        if (model == null || model.list == null || model.list.size() < 2 || model.list.get(1) == null
                || PayUtils.isEmpty(model.list.get(1).title)) {
            mAgree2Layout.setVisibility(GONE);
        } else {
            TextView title1 = mAgree2Layout.findViewById(Ids.left_title);
            title1.setText(model.list.get(1).title);
            title1.setTextColor(VipColors.agreeText);
            ImageView rightTitle2 = mAgree2Layout.findViewById(Ids.right_title);
            rightTitle2.setVisibility(VISIBLE);
            rightTitle2.setBackgroundResource(Drawables.p_right_arrow_2);
            mAgree2Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = model.list.get(1).url;
                    JumpParams auxBean = new JumpParams();
                    auxBean.url = url;
                    VipJump.open(getContext(), 6, auxBean);
                }
            });
            mAgree2Layout.setVisibility(VISIBLE);
        }

        // Like rows 1 and 2, a null element at index 2 hides the row.
        if (model == null || model.list == null || model.list.size() < 3 || model.list.get(2) == null
                || PayUtils.isEmpty(model.list.get(2).title)) {
            mAgree3Layout.setVisibility(GONE);
            // When row three is hidden, row two's divider is hidden too. Row one's divider is
            // never changed here.
            if (mAgree2Layout != null) {
                mAgree2Layout.findViewById(Ids.divide_line).setVisibility(GONE);
            }
        } else {
            TextView title2 = mAgree3Layout.findViewById(Ids.left_title);
            title2.setText(model.list.get(2).title);
            title2.setTextColor(VipColors.agreeText);
            ImageView rightTitle3 = mAgree3Layout.findViewById(Ids.right_title);
            rightTitle3.setVisibility(VISIBLE);
            rightTitle3.setBackgroundResource(Drawables.p_right_arrow_2);
            mAgree3Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = model.list.get(2).url;
                    JumpParams auxBean = new JumpParams();
                    auxBean.url = url;

                    VipJump.open(getContext(), 6, auxBean);
                    // Only row three reports clickAgreeItem, passing the agreeType and
                    // agreeVersion given to this bind.
                    VipPingback.clickAgreeItem(agreeType, agreeVersion);
                }
            });
            // Row three's own divider is always hidden when the row is shown.
            mAgree3Layout.findViewById(Ids.divide_line).setVisibility(GONE);
            mAgree3Layout.setVisibility(VISIBLE);
        }
    }

    /**
     * 给协议栏赋值
     */
    @Deprecated
    public void bindLocations(final List<Location> locationList, final Location infoText, final Location infoIcon, final String agreeVersion, final String agreeType, final boolean isOldAgreeShow) {
        // The whole view is hidden only when both locationList and infoText are null. With a null
        // list but an infoText present, only row three appears.
        if (locationList == null && infoText == null) {
            setVisibility(View.GONE);
            return;
        } else {
            this.agreeVersion = agreeVersion;
            this.agreeType = agreeType;
            setVisibility(View.VISIBLE);
        }

        resetAgreeViews();
        final RelativeLayout mAgree1Layout = (RelativeLayout) agreeView.findViewById(Ids.agree1_layout);
        final ImageView mleftIcon1 = mAgree1Layout.findViewById(Ids.left_icon);
        final RelativeLayout mAgree2Layout = (RelativeLayout) agreeView.findViewById(Ids.agree2_layout);
        final RelativeLayout mAgree3Layout = (RelativeLayout) agreeView.findViewById(Ids.agree3_layout);

        if (locationList == null || locationList.size() < 1 || locationList.get(0) == null
                || PayUtils.isEmpty(locationList.get(0).text)) {
            mAgree1Layout.setVisibility(GONE);
        } else {
            TextView title = mAgree1Layout.findViewById(Ids.left_title);
            ImageView rightTitle1 = mAgree1Layout.findViewById(Ids.right_title);
            rightTitle1.setVisibility(VISIBLE);
            rightTitle1.setBackgroundResource(Drawables.p_right_arrow_2);
            PayImageLoader.loadImage(rightTitle1);
            title.setText(locationList.get(0).text);
            // Titles in this binder use a fixed color literal rather than VipColors.agreeText.
            title.setTextColor(0xFF040F26);

            mAgree1Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = locationList.get(0).url;
                    JumpParams auxBean = new JumpParams();
                    auxBean.url = url;
                    VipJump.open(getContext(), 6, auxBean);
                    // The updated-agreement pingback takes precedence. The old-agreement pingback
                    // is sent only when the badge is hidden and isOldAgreeShow is true.
                    if (mleftIcon1 != null && mleftIcon1.getVisibility() == View.VISIBLE) {
                        VipPingback.clickUpdatedAgree();
                    } else if (isOldAgreeShow) {
                        OldAgreePingback.clickOldAgree();
                    }
                }
            });
            mAgree1Layout.setVisibility(VISIBLE);

            // The badge comes from infoIcon instead of the list entry, with the same PayPrefs key
            // and the same once-per-text rule as in bindAgreeModel.
            if (infoIcon != null && !PayUtils.isEmpty(infoIcon.icon) && !PayUtils.isEmpty(infoIcon.text)) {
                //展示角标
                String key = "VipAgreementUpdate" + agreeVersion;
                String lastAgreementValue = PayPrefs.getString(getContext(), key, "", false);
                if (!infoIcon.text.equals(lastAgreementValue)) {
                    mleftIcon1.setVisibility(VISIBLE);
                    mleftIcon1.setTag(infoIcon.icon);
                    PayImageLoader.loadImage(mleftIcon1);
                    //持久化
                    PayPrefs.putString(getContext(), key, infoIcon.text, false);
                    VipPingback.showAgreeUpdate();
                } else {
                    mleftIcon1.setVisibility(GONE);
                }
            }
        }
        if (locationList == null || locationList.size() < 2 || locationList.get(1) == null
                || PayUtils.isEmpty(locationList.get(1).text)) {
            mAgree2Layout.setVisibility(GONE);
        } else {
            TextView title1 = mAgree2Layout.findViewById(Ids.left_title);
            title1.setText(locationList.get(1).text);
            title1.setTextColor(0xFF040F26);
            ImageView rightTitle2 = mAgree2Layout.findViewById(Ids.right_title);
            rightTitle2.setVisibility(VISIBLE);
            rightTitle2.setBackgroundResource(Drawables.p_right_arrow_2);
            PayImageLoader.loadImage(rightTitle2);
            mAgree2Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = locationList.get(1).url;
                    JumpParams auxBean = new JumpParams();
                    auxBean.url = url;
                    VipJump.open(getContext(), 6, auxBean);
                }
            });
            mAgree2Layout.setVisibility(VISIBLE);
        }
        // Row three comes from infoText, not from a third list entry, so list entries after the
        // second are not shown. Unlike bindAgreeModel, this binder never changes any divider.
        if (infoText == null || PayUtils.isEmpty(infoText.text)) {
            mAgree3Layout.setVisibility(GONE);
        } else {
            TextView title2 = mAgree3Layout.findViewById(Ids.left_title);
            title2.setText(infoText.text);
            title2.setTextColor(0xFF040F26);
            ImageView rightTitle3 = mAgree3Layout.findViewById(Ids.right_title);
            rightTitle3.setVisibility(VISIBLE);
            rightTitle3.setBackgroundResource(Drawables.p_right_arrow_2);
            PayImageLoader.loadImage(rightTitle3);
            mAgree3Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = infoText.url;
                    JumpParams auxBean = new JumpParams();
                    auxBean.url = url;

                    VipJump.open(getContext(), 6, auxBean);
                    VipPingback.clickAgreeItem(agreeType, agreeVersion);
                }
            });
            mAgree3Layout.setVisibility(VISIBLE);
        }
    }
}
