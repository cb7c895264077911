/*
 * Shows a points-shortage prompt and finishes the host activity once the user leaves it.
 * showDialog stores the activity, source and scene values in fields. With an id, it then requests
 * activity data and uses its first cover for texts, image and link; without one, or when the
 * request gives nothing, it falls back to fixed defaults. showPointsDialog preloads the image and
 * shows the dialog only after it loads, drawn with round bottom and square top corners. Back, the
 * close view, the OK view and a failed image load all finish the activity.
 */
package app.vip.cashier;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.valdetro.model.ActShowResponse;
import com.iqiyi.viplib.VipJumpH5;

import java.util.HashMap;
import java.util.Map;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.activity.ActShowUtil;
import app.dialog3.AppDialog;
import app.pingback7.InteractPingback;
import app.screen.DensityUtil;
import app.valdetro.ActShowApi;
import uiresources.ContainerIds;
import uiresources.LayoutIds;
import vip.response.JsonCursor;

/**
 * 积分不足时的引导弹窗
 */
public class MarketLauncher {

    /**
     * Set by each showDialog call and read later by the dialog's listeners, so a second call on
     * the same instance changes what earlier listeners send.
     */
    private Activity activity;
    private String sourceId;
    private String sourceTag;
    private String sourceExtra;
    private String tvId;
    private String sceneCode;

    /**
     * 积分不足引导框，没有cover时使用默认文案
     */
    private void showPointsDialog(final ActShowResponse response, JsonCursor secondCoverObj) {
        final View vipView = View.inflate(activity, LayoutIds.f, null);
        if (vipView == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Not shown here; it appears only in the image success callback.
        final AppDialog appDialog = AppDialog.createWithView(activity, vipView);
        appDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed by returning true and finishes the activity; other keys keep
                // their default handling.
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    if(activity!=null){
                        activity.finish();
                    }
                    return true;
                }
                return false;
            }
        });
        ImageView ivTop = vipView.findViewById(ContainerIds.v);
        ivTop.setTag("http://static.example/images/points_top.png");
        ImageLoader.resetView(ivTop);

        TextView tvTitle = vipView.findViewById(ContainerIds.u);
        TextView tvText = vipView.findViewById(ContainerIds.s);
        TextView tvOk = vipView.findViewById(ContainerIds.o);
        ImageView imgClose = vipView.findViewById(ContainerIds.f);
        View picBg = vipView.findViewById(ContainerIds.j);
        final ImageView cover = vipView.findViewById(ContainerIds.i);

        // Default image when there is no cover; the cover's imgUrl1 replaces it.
        String picUrl = "http://static.example/images/points_cover.png";
        if (secondCoverObj != null) {
            picUrl = secondCoverObj.getString("imgUrl1");
        }
        // Nothing is visible until this succeeds: success reveals the views and shows the dialog,
        // and an error finishes the activity without showing it.
        ImageLoader.preloadImage(activity, picUrl, false, new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int i) {
                if(activity != null){
                    activity.finish();
                }
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                if (bitmap != null && activity != null && !activity.isFinishing()) {
                    // Copies the image through a clamped shader into a cleared ARGB_8888 bitmap,
                    // first as a rect rounded by rx (12dp in pixels), then filling both top corner
                    // squares so only the bottom corners stay round.
                    Bitmap mbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    mbitmap.setHasAlpha(true);
                    Shader s0 = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Paint p = new Paint();
                    p.setAntiAlias(true);
                    p.setShader(s0);
                    RectF rect = new RectF(0.0f, 0.0f, mbitmap.getWidth(), mbitmap.getHeight());
                    Canvas c = new Canvas(mbitmap);
                    c.drawColor(0, PorterDuff.Mode.CLEAR);
                    final int rx = DensityUtil.dpToPx(activity, 12.0F);
                    c.drawRoundRect(rect, rx, rx, p);
                    drawTopLeftCorner(c, p, rx, mbitmap.getWidth(), mbitmap.getHeight());
                    drawTopRightCorner(c, p, rx, mbitmap.getWidth(), mbitmap.getHeight());
                    c.setBitmap(null);
                    cover.setImageBitmap(mbitmap);

                    ivTop.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.VISIBLE);
                    tvOk.setVisibility(View.VISIBLE);
                    imgClose.setVisibility(View.VISIBLE);
                    picBg.setVisibility(View.VISIBLE);

                    appDialog.show();
                    appDialog.setScreenSize();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appDialog != null) {
                    appDialog.dismiss();
                }
                if(activity != null){
                    activity.finish();
                }
            }
        });


        // Cover fields text1, text2 and text3 fill the title, body and OK label; without a cover,
        // fixed defaults are used.
        tvTitle.setText(secondCoverObj != null ? secondCoverObj.getString("text1") : "积分不足 无法兑换");
        tvText.setText(secondCoverObj != null ? secondCoverObj.getString("text2") : "送你一份积分获取小攻略");
        // The s2 to s4 source values, shared by the block pingback below and the OK pingbacks.
        Map<String, String> rseatParam = new HashMap<String, String>();
        rseatParam.put("s2", sourceId);
        rseatParam.put("s3", sourceTag);
        rseatParam.put("s4", sourceExtra);

        tvOk.setText(secondCoverObj != null ? secondCoverObj.getString("text3") : "查看我的积分");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appDialog != null) {
                    appDialog.dismiss();
                }
                // With response data, the first cover's link opens with tvid and scenecode and a
                // show pingback is sent; otherwise a points web page opens with tvId and sceneCode
                // in its query and a click pingback is sent.
                if (response != null) {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("tvid", tvId);
                    param.put("scenecode", sceneCode);
                    ActShowUtil.showFirstCover(activity, "", sourceId, sourceTag, sourceExtra, param, response, "linkType");
                    InteractPingback.sendShowPingback(sourceId, "", "qiyue_interact_rseat", response, rseatParam);
                } else {
                    VipJumpH5.jumpToH5Page(activity, "https://vip.example/html5VIP/activity/points_center/index.html?tvid=" + tvId + "&scenecode=" + sceneCode);
                    InteractPingback.sendClickPingbackSimple(sourceId, "", "qiyue_interact_rseat", "bf7e1e653221ef26", "", "", "", null, rseatParam);
                }
                if(activity != null){
                    activity.finish();
                }
            }
        });
        // Sent while the dialog is built, before the image has loaded.
        if (response != null) {
            InteractPingback.sendBlockShowPingback(sourceId, "", response, rseatParam);
        } else {
            InteractPingback.sendBlockPingbackSimple(sourceId, "", "bf7e1e653221ef26", "", "", "", null, rseatParam);
        }
    }

    /**
     * Fills the rx square at the origin, squaring off the top-left rounding.
     */
    private static void drawTopLeftCorner(Canvas c, Paint p, int rx, int width, int height) {
        // 左上角
        Rect rect = new Rect(0, 0, rx, rx);
        c.drawRect(rect, p);
    }

    /**
     * Spans x from width - rx to width; for example, width 600 and rx 36 cover 564 to 600.
     */
    private static void drawTopRightCorner(Canvas c, Paint p, int rx, int width, int height) {
        // 右上角
        Rect rect1 = new Rect(width - rx, 0, width, rx);
        c.drawRect(rect1, p);
    }

    /**
     * An empty activityShowId skips the request. Otherwise a response with cover data supplies the
     * dialog content, while a null response, missing cover data or an HTTP error all show the
     * defaults.
     */
    public void showDialog(Activity activity, String activityShowId, String sourceId, String sourceTag, String sourceExtra, String tvId, String sceneCode) {
        this.activity = activity;
        this.sourceId = sourceId;
        this.sourceTag = sourceTag;
        this.sourceExtra = sourceExtra;
        this.tvId = tvId;
        this.sceneCode = sceneCode;

        if (TextUtils.isEmpty(activityShowId)) {
            showPointsDialog(null, null);
            return;
        }
        ActShowApi.request(activityShowId, null, new IHttpCallback<ActShowResponse>() {
            @Override
            public void onResponse(ActShowResponse response) {
                if (response != null && response.hasCoverDataForFirstInterface()) {
                    showPointsDialog(response, response.getFirstCoverDetailOfFirstCover());
                } else {
                    showPointsDialog(null, null);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                showPointsDialog(null, null);
            }
        });
    }
}
