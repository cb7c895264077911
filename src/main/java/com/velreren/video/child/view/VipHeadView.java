/*
 * Draws an avatar with a ring border behind it and a pendant image over it, all sized once in the
 * constructor from two required XML dimensions. refreshVip and the update methods choose whether
 * the ring or the pendant shows. A visible pendant hides the ring unless showColorBorder has run.
 * The pendant URL lives in a static constant shared by every instance. It is fetched over the
 * network when the constant is empty and the user is logged in. A server reply with no pendant
 * stores the literal "null", so later calls hide the pendant without asking again.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.ads.CartoonApi;
import com.velreren.video.child.R;
import app.url2.UrlParamBuilder;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

import lanmetra.RequestParams;

import app.globals.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class VipHeadView extends RelativeLayout {
    private Context context;

    FrescoImageView avatarView;
    ImageView borderView;
    FrescoImageView pendantView;

    private int avatarWidth = 0;
    private int avatarHeight = 0;
    /**
     * Outer square side in pixels, read from headSize and rounded up to an even number; it also
     * sets the pendant width and stroke width.
     */
    private int containerSize = 0;
    /**
     * Pendant height in pixels, read from pendantHeight.
     */
    private int minSize = 0;
    private int cornerRadius = 0;

    /*头像 填充色*/
    private int fillColor = 0;
    /**
     * Gates updateBorder. XML defaults it to true, but a view built without attrs keeps false, so
     * its ring never updates. showColorBorder turns it off for good.
     */
    private boolean enabled = false;
    private int strokeWidth = -1;
    /**
     * -1 marks "not set"; type 1 in updateBorder then falls back to green, or hides the ring when
     * vipFlag is false.
     */
    private int strokeColor = -1;

    /**
     * Stroke width as a fraction of containerSize. For example, 100 gives (int) 4.76 = 4 pixels.
     */
    private float widthRatio = 19F / 399F;
    /**
     * Avatar side as a fraction of containerSize. For example, 100 gives (int) 73.8 = 73, which is
     * rounded up to 74.
     */
    private float heightRatio = 0.7380952F;

    /**
     * When true, the cases that would hide the ring draw a green stroke instead.
     */
    private boolean vipFlag = false;

    /**
     * Set by showColorBorder so that updatePendant stops hiding the ring.
     */
    private boolean hidden = false;

    public VipHeadView(Context context) {
        this(context, null);
    }

    public VipHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }


    /**
     * A positive radius applies fillColor with that radius to the avatar; otherwise both are reset
     * to zero. It runs after avatarView is bound.
     */
    private void applyCornerRadius() {
        if (avatarView != null && cornerRadius > 0) {
            avatarView.setBorder2(fillColor, cornerRadius);
        } else if (avatarView != null) {
            avatarView.setBorder2(0, 0f);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipHeadView, defStyleAttr, 0);
            minSize = (int) typedArray.getDimension(R.styleable.VipHeadView_pendantHeight, 0f);
            containerSize = (int) typedArray.getDimension(R.styleable.VipHeadView_headSize, 0f);
            enabled = typedArray.getBoolean(R.styleable.VipHeadView_borderEnabled, true);
            //圆角半径
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.VipHeadView_cornerRadius, 0);
            fillColor = typedArray.getColor(R.styleable.VipHeadView_fillColor, 0);
            typedArray.recycle();
            // Only checked when attrs exist. Without attrs both sizes stay 0, and every computed
            // size is 0 too.
            if (containerSize == 0 || minSize == 0) {
                throw new RuntimeException("param error when using VipHeadView,  check you xml-layout ");
            }
        }

        // Odd sizes round up, so 99 becomes 100.
        containerSize = containerSize % 2 == 0 ? containerSize : containerSize + 1;
        avatarWidth = (int) (containerSize * heightRatio);
        avatarWidth = avatarWidth % 2 == 0 ? avatarWidth : avatarWidth + 1;
        // The avatar is square.
        avatarHeight = avatarWidth;
        strokeWidth = (int) (containerSize * widthRatio);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vipHeadView, this);
        borderView = (ImageView) findViewById(R.id.vipHeadBorder);
        // The methods below restroke and recolour the border shape: its own copy keeps that off
        // the other heads that share the drawable.
        borderView.getBackground().mutate();
        avatarView = (FrescoImageView) findViewById(R.id.vipHeadAvatar);
        pendantView = (FrescoImageView) findViewById(R.id.vipHeadPendant);
        // These sizes go in as pixels, because getDimension returns pixels.
        setAvatarSize(avatarWidth, avatarHeight);
        setPendantSize(containerSize, minSize);
        applyCornerRadius();
    }

    public FrescoImageView getAvatar() {
        return avatarView;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * VIP maps to type 2 and everything else to type 1. The ring is updated before the pendant, so
     * a visible pendant then hides the ring again.
     */
    public void refreshVip(boolean isvip) {
        int type = isvip ? 2 : 1;
        updateBorder(type);
        updatePendant(type);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isBorderVisible() {
        return borderView.getVisibility() == VISIBLE;
    }

    public boolean isBorderHidden() {
        return !isBorderVisible();
    }

    /**
     * Type 2 strokes the ring with the VIP color resource. Type 1 uses strokeColor. Other types
     * draw green only when vipFlag is set, and they keep the ring's last size.
     */
    public void updateBorder(int type) {
        if (!enabled) {
            return;
        }
        if (type != 1 && type != 2) {
            // This branch does not resize the ring.
            if (vipFlag) {
                ((GradientDrawable) borderView.getBackground()).setStroke(strokeWidth, Color.parseColor("#35CC67"));
                borderView.setVisibility(VISIBLE);
            } else borderView.setVisibility(GONE);
        } else {
            // The ring is the avatar plus one stroke width, so 74 + 4 gives 78.
            setBorderSize(avatarWidth + strokeWidth, avatarHeight + strokeWidth);
            int strokeCustom = -1;
            if (type == 2) {
                strokeCustom = R.color.vipBorder;
                ((GradientDrawable) borderView.getBackground()).setStroke(strokeWidth, ContextCompat.getColor(AppContext.getContext(), strokeCustom));
            } else {
                if (-1 == strokeColor) {
                    if (!vipFlag) {
                        borderView.setVisibility(GONE);
                        return;
                    } else {
                        // Storing green here is permanent: later type 1 calls keep green even
                        // after vipFlag turns false.
                        strokeColor = Color.parseColor("#35CC67");
                    }
                }
                ((GradientDrawable) borderView.getBackground()).setStroke(strokeWidth, strokeColor);
            }

            borderView.setVisibility(VISIBLE);
        }

    }
    /**
     * Sizes the shape to the avatar and fills it solid with a zero-width stroke. The fill color
     * stays on the shared mutated shape, so later calls that only set the stroke draw over this
     * fill.
     */
    public void setBorderColor(int borderColor){
        setBorderSize(avatarWidth, avatarHeight);
        GradientDrawable gradientDrawable = (GradientDrawable)borderView.getBackground();
        gradientDrawable.setColor(borderColor);
        gradientDrawable.setStroke(0, borderColor);
        borderView.setVisibility(VISIBLE);
    }

    /**
     * The literal "null" hides the pendant and returns early, so the ring is left alone. Types 1
     * and 2 show the cached URL when there is one. Otherwise the pendant hides for logged-out
     * users, and logged-in users trigger a fetch. Any other type hides the pendant.
     */
    public void updatePendant(int type) {
        if ("null".equals(CartoonConstants.ICON_HEAD_PENDANT_URL)) {
            pendantView.setVisibility(INVISIBLE);
            return;
        }
        if (type == 1 || type == 2) {
            pendantView.setVisibility(VISIBLE);
            if (!TextHelper.isNullString(CartoonConstants.ICON_HEAD_PENDANT_URL)) {
                pendantView.setImageUrl(CartoonConstants.ICON_HEAD_PENDANT_URL);
            } else {
                if (!CartoonPassportUtils.isLoggedIn()) {
                    pendantView.setVisibility(INVISIBLE);
                } else {
                    // The pendant stays VISIBLE while the fetch runs, so the check below already
                    // hides the ring before any image arrives.
                    requestVipInfo();
                }
            }
        } else pendantView.setVisibility(INVISIBLE);
        /*如果用户开启了挂件,必须隐藏border*/
        if (!hidden && pendantView.getVisibility() == VISIBLE) {
            hideBorder();
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Builds the request URL from the API base, the path and the default params, and sends it
     * tagged with this view's hashCode. A successful reply either caches the pendant URL or the
     * "null" marker, and it records the VIP level, which is -1 when absent. Any resultCode other
     * than the expected one changes nothing.
     */
    private void requestVipInfo() {
        RequestParams<String> params = new RequestParams<>();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("cartoon_function/vip_info");
        UrlParamBuilder.appendDefaultParams(sb);

        params.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int httpCode, String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // optString returns an empty string for a missing key, so the comparison
                    // cannot fail on an absent field.
                    if (obj.optString("resultCode").equals("A00000")) {
                        JSONObject vipinfo = obj.optJSONObject("vipInfo");
                        if (vipinfo == null) {
                            // A reply without vipInfo takes the same path as a network failure.
                            onFail(-1, null);
                            return;
                        }
                        String pendantUrl = vipinfo.optString("vipBox");
                        if (TextHelper.isNullString(pendantUrl)) {
                            // The marker makes later updatePendant calls hide the pendant without
                            // a new request.
                            pendantUrl = "null";
                            CartoonConstants.ICON_HEAD_PENDANT_URL = pendantUrl;
                            if (borderView != null) {
                                int type = CartoonPassportUtils.isVipUser() ? 2 : 1;
                                updateBorder(type);
                            }
                        } else {
                            CartoonConstants.ICON_HEAD_PENDANT_URL = pendantUrl;
                            if (pendantView != null) {
                                pendantView.setImageUrl(CartoonConstants.ICON_HEAD_PENDANT_URL);
                            }
                        }
                        CartoonConstants.USER_VIP_LEVEL = vipinfo.optInt("level", -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(-1, null);
                }

            }

            @Override
            public void onFail(int httpCode, Object json) {
                if (borderView == null) {
                    return;
                }
                // On failure the ring is redrawn for the current VIP state and an event is posted
                // through EventBusUtils.
                int type = CartoonPassportUtils.isVipUser() ? 2 : 1;
                updateBorder(type);
                EventBusUtils.post(new ParamBuilder<>().setLimit(4256));
            }
        });

    }

    private void setAvatarSize(int dipWidth, int dipHeight) {
        if (avatarView != null) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
            layoutParams.width = dipWidth;
            layoutParams.height = dipHeight;
            avatarView.setLayoutParams(layoutParams);
        }
    }

    private void setPendantSize(int dipWidth, int dipHeight) {
        if (pendantView != null) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) pendantView.getLayoutParams();
            layoutParams.width = dipWidth;
            layoutParams.height = dipHeight;
            pendantView.setLayoutParams(layoutParams);
        }
    }

    private void setBorderSize(int dipWidth, int dipHeight) {

        if (borderView != null) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) borderView.getLayoutParams();
            layoutParams.width = dipWidth;
            layoutParams.height = dipHeight;
            borderView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Always shows the pendant, but hides the ring only for a non-empty URL.
     */
    public void setPendantUrl(String url) {
        pendantView.setVisibility(View.VISIBLE);
        pendantView.setImageUrl(url);
        if (!TextHelper.isNullString(url)) {
            hideBorder();
        }
    }

    /**
     * Shows the pendant and the ring with whatever size and stroke the ring last had, and hides
     * the avatar.
     */
    public void showPendantUrl(String pendantUrl) {
        pendantView.setVisibility(View.VISIBLE);
        pendantView.setImageUrl(pendantUrl);
        borderView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.INVISIBLE);
    }

    /**
     * After this call, updateBorder does nothing and updatePendant no longer hides the ring, so
     * the colored ring stays until the view is rebuilt.
     */
    public void showColorBorder(int color) {
        hidden = true;
        enabled = false;
        setBorderSize(avatarWidth + strokeWidth, avatarHeight + strokeWidth);
        ((GradientDrawable) borderView.getBackground()).setStroke(strokeWidth, color);
        borderView.setVisibility(VISIBLE);
    }

    private void hideBorder() {
        borderView.setVisibility(View.GONE);
    }
}
