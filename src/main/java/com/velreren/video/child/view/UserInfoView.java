/*
 * Builds a card from the shared user data that shows the current child's avatar, name, age text
 * and gender. The constructor inflates the layout, binds the child views, fills them once and sets
 * the background; nothing refreshes them later. onMeasure ignores the parent's size and forces an
 * exact size taken from the screen height at a fixed width-to-height ratio.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;

import app.util6.DateUtils2;
import app.util6.PortraitUtil;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

/**
 * 个人信息卡
 */
@Deprecated
public class UserInfoView extends RelativeLayout {
    FrescoImageView avatarView;
    TextView nameView;
    TextView birthdayView;
    TextView genderView;
    LinearLayout avatarLayout;

    /**
     * Fallback name, loaded from a string resource. It is shown when there is no current child or
     * the child's nickname is empty.
     */
    private String defaultName;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(2131559649, this);
        // Views are bound before initData because bindChild writes straight into them.
        bindViews(v);
        initData(context);
        setBackground(getResources().getDrawable(2131233834));
    }

    private void bindViews(View v) {
        avatarView = (FrescoImageView) v.findViewById(2131365618);
        avatarLayout = (LinearLayout) v.findViewById(2131365617);
        nameView = (TextView) v.findViewById(2131369900);
        birthdayView = (TextView) v.findViewById(2131369859);
        genderView = (TextView) v.findViewById(2131369868);
    }

    private void initData(Context context) {
        defaultName = context.getString(2131821541);
        // mCurrentChild may be null; bindChild then shows the defaults.
        UsercontrolDataNew.ChildData currentChild = UserControlDataOperator.getInstance().getUserData().mCurrentChild;
        // The rounding params are read, changed to a circle with a transparent border, and set
        // back so the change takes effect.
        RoundingParams params = avatarView.getRoundingParams2();
        params.setRoundAsCircle(true);
        params.setBorderColor(Color.TRANSPARENT);
        avatarView.setRoundingParams2(params);
        bindChild(context, currentChild);
    }

    private void bindChild(Context context, UsercontrolDataNew.ChildData child) {
        // Defaults for a missing child: gender 1, an empty avatar and the fallback name. Only
        // gender 1 shows the first gender label; every other value shows the second.
        int gender = 1;
        String avatar = "";
        String name = defaultName;
        if (child != null) {
            if (!TextUtils.isEmpty(child.nickname)) {
                name = child.nickname;
            }

            gender = child.gender;
            avatar = child.icon;
            String ageDescription = DateUtils2.getAgeText(context, child.birthday);
            // When the age text is empty, birthdayView keeps whatever text the layout gave it.
            if (!TextHelper.isNullString(ageDescription)) {
                birthdayView.setText(PortraitUtil.trimAgeSuffix(ageDescription));
            }
        }
        nameView.setText(name);
        genderView.setText(gender == 1 ? "男" : "女");
        PortraitUtil.setHeadImageForGender(avatarView, gender, avatar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the screen height minus two dimension offsets, and width is h * 551 / 754 in
        // integer math. For example, h = 1000 gives 551000 / 754 = 730 after truncation. Both
        // specs are EXACTLY, so the parent's constraints play no part.
        int h = ScreenUtils.getInstance().getScreenHeight() -
                getResources().getDimensionPixelOffset(2131165732) -
                getResources().getDimensionPixelOffset(2131165696);

        int w = h * 551 / 754;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
