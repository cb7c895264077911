package com.iqiyi.videoview.debug;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;

import app.json.JsonFormatter;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.ToastUtils;

/**
 * The doctor's editable pages, opened by row code ("detailPageType") for one player instance
 * ("instanceId"): 402 ZoomAi state and the local-library switch, 405 watermark loop seconds,
 * 406 the mock tvid to start playback with, 407 the ivos block of the last vplay answer.
 * Edits go to the PlayerDoctor debug values the player reads at its next play.
 */
public class DoctorDetailEditActivity extends FragmentActivity {

    private int pageType;
    private String instanceId;
    private TextView infoView;
    private EditText inputView;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        pageType = extras != null ? extras.getInt("detailPageType", 0) : 0;
        instanceId = extras != null ? extras.getString("instanceId") : null;

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        infoView = new TextView(this);
        infoView.setTextIsSelectable(true);
        inputView = new EditText(this);
        actionButton = new Button(this);
        root.addView(inputView, new LinearLayout.LayoutParams(-1, -2));
        root.addView(actionButton, new LinearLayout.LayoutParams(-1, -2));
        root.addView(infoView, new LinearLayout.LayoutParams(-1, -2));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
        bindPage();
    }

    private void bindPage() {
        switch (pageType) {
            case 402:
                setTitle("ZoomAi");
                inputView.setVisibility(View.GONE);
                showZoomAi();
                actionButton.setOnClickListener(v -> {
                    PlayerDoctor.setUseLocalZoomAiSo(!PlayerDoctor.isUseLocalZoomAiSo());
                    showZoomAi();
                });
                break;
            case 405:
                setTitle("水印调试");
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputView.setHint("水印轮播间隔(秒), 0为默认");
                inputView.setText(String.valueOf(PlayerDoctor.waterMarkLoopTimeSeconds));
                infoView.setText("当前: " + PlayerDoctor.waterMarkLoopTimeSeconds + "秒");
                actionButton.setText("保存");
                actionButton.setOnClickListener(v -> {
                    String text = inputView.getText().toString().trim();
                    try {
                        PlayerDoctor.waterMarkLoopTimeSeconds = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                    } catch (NumberFormatException e) {
                        ToastUtils.showStringToast(this, "请输入整数秒数");
                        return;
                    }
                    infoView.setText("当前: " + PlayerDoctor.waterMarkLoopTimeSeconds + "秒");
                    ToastUtils.showStringToast(this, "已保存，下次进入播放页开始生效");
                });
                break;
            case 406:
                setTitle("Mock Tvid开播");
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputView.setHint("tvid, 留空为不使用");
                inputView.setText(PlayerDoctor.mockTvid == null ? "" : PlayerDoctor.mockTvid);
                actionButton.setText("保存");
                actionButton.setOnClickListener(v -> {
                    String text = inputView.getText().toString().trim();
                    PlayerDoctor.mockTvid = TextUtils.isEmpty(text) ? null : text;
                    ToastUtils.showStringToast(this, "已保存，下次进入播放页开始生效");
                });
                break;
            case 407:
                setTitle("ivos信息");
                inputView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                String vplay = PlayerDoctor.getInstance(instanceId).getVplayResponse();
                String ivos = findIvos(vplay);
                infoView.setText(ivos != null ? JsonFormatter.format(ivos) : "当前播放无ivos信息");
                break;
            default:
                inputView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                break;
        }
    }

    private void showZoomAi() {
        infoView.setText(DoctorDebugHelper.DoctorInfoProvider.getZoomAiInfo(instanceId));
        actionButton.setText(PlayerDoctor.isUseLocalZoomAiSo() ? "关闭本地ZoomAi库" : "使用本地ZoomAi库");
    }

    /** The first "ivos" object anywhere in the vplay answer (it sits in the video entry), as text. */
    private static String findIvos(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return findIvos(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    private static String findIvos(Object node) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            JSONObject ivos = object.optJSONObject("ivos");
            if (ivos != null) {
                return ivos.toString();
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String found = findIvos(object.opt(keys.next()));
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                String found = findIvos(array.opt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
