/*
 * Runs an AR camera screen inside a fragment. onCreate reads the AR model, key, type and resource
 * path from the arguments, then builds the camera view only once the camera, storage and audio
 * permissions are held; otherwise it waits for the permission result. Each resume starts a
 * background load task, and initAr later attaches the AR controller, touch and frame listeners.
 * The controller is shared by the lifecycle methods and the share flow: the share dialog pauses it
 * and sets isSharing, which keeps onResume from resuming it. Star rewards are updated locally,
 * reported, and flagged to the host activity.
 */
package com.velreren.video.child.cocosar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ar.ARController;
import com.baidu.ar.DuMixSource;
import com.baidu.ar.DuMixTarget;
import com.baidu.ar.bean.ARConfig;
import com.baidu.ar.recg.CornerPointController;
import com.baidu.ar.recg.ImgRecognitionClient;
import com.baidu.ar.statistic.StatisticHelper;
import com.velreren.cartoon.ai.engine.AREngine;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.cocosar.engine.ArEngine;
import com.velreren.video.child.cocosar.listener.PromptListener;
import com.velreren.video.child.cocosar.model.ARModel;
import com.velreren.video.child.cocosar.render.CameraRenderer;
import com.velreren.video.child.cocosar.render.EglConfigChooser;
import com.velreren.video.child.cocosar.view.ARViewManager;
import com.velreren.video.child.cocosar.view.Prompt;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.Logger2;

public class ARFragment extends Fragment {
    /**
     * All three must be granted for hasPermissions to return true; the same array is passed to
     * requestPermissions.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    private FrameLayout rootLayout;

    private BabelStatics babelStatics;
    private View arView;
    Prompt prompt;
    private ImageView backView;
    private CameraRenderer renderer;
    private ARShareDialog shareDialog;

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    ARController arController;
    DuMixSource duMixSource;
    DuMixTarget duMixTarget;
    String arKey;
    GLSurfaceView glView;
    int threshold = 10 * 1000;
    /**
     * Preview size handed to the prompt when image recognition is enabled for AR types 6 and 7.
     */
    int previewWidth = 1280;
    int previewHeight = 720;
    int arType;
    String arFile;
    ArEngine arEngine;
    long timeNow;
    private int itemId;
    ImgRecognitionClient recognitionClient;
    private CornerPointController cornerPointController;
    ARModel model;
    private int type = 0;
    boolean isRecording = false;
    boolean recordStopped = false;
    Bitmap screenshot;
    boolean isSharing = false;
    private boolean hasPendingShare = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root layout is created here and returned by onCreateView, so the AR views added
        // later in initViews land inside it whether they are built before or after the view is
        // created.
        rootLayout = new FrameLayout(getActivity());

        Bundle arguments = getArguments();
        if (arguments != null) {
            model = (ARModel) arguments.getSerializable("model");
            if (model != null) {
                arKey = model.getAr_key();
                // The AR type arrives as a string; a value that is not a number throws
                // NumberFormatException here.
                arType = Integer.parseInt(model.getAr_type());
            }
            arFile = arguments.getString("ar_file");
            // The path is set whenever arguments exist, even if "ar_file" was absent and arFile is
            // null.
            ARConfig.setARPath(arFile);
            type = arguments.getInt("type");
            timeNow = arguments.getLong("timeNow");
            itemId = arguments.getInt("itemId");
        }

        arEngine = new ArEngine();
        // Below API 23 permissions are granted at install, so views are built at once; otherwise a
        // missing permission defers initViews to onRequestPermissionsResult under request code
        // 1123.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initViews();
        } else {
            if (hasPermissions())
                initViews();
            else
                requestPermissions(permissions, 1123);
        }
        // Registered under the key "ARFragment", the same key onDestroy uses to remove it.
        registerLoginListener();
    }

    private void registerLoginListener() {
        PassportUtils.getInstance().addLoginListener("ARFragment", new LoginListener(this));
    }


    final void queryArResource() {
        ArDataManager.getInstance().queryResource(arKey, new ArResourceCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the share dialog is open the controller stays paused, because showShareDialog
        // paused it and set isSharing.
        if (arController != null && !isSharing) {
            arController.resume();
            arController.onAppear();
        }
        // A new load thread is started on every resume that holds all permissions, not just the
        // first.
        if (hasPermissions())
            new Thread(new ArLoadTask(this)).start();

        if (prompt != null)
            prompt.resume();

        if (hasPendingShare && shareDialog != null) {
            shareDialog.isShowing();
        }
    }

    /**
     * 检查是否缺少权限:返回true代表有权限,返回false代表没有权限
     */
    private boolean hasPermissions() {
        // Below API 23 nothing is checked, the list stays empty and the method returns true; on
        // newer versions one missing permission out of three makes it return false.
        List<String> lackedPermission = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : permissions) {
                if (getActivity().checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    lackedPermission.add(per);
                }
            }
        }

        return lackedPermission.size() == 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (arController != null) {
            arController.pause();
        }
        if (prompt != null) {
            prompt.pause();
        }

        // Pausing stops the engine with no callback and a true flag, unlike the back button, which
        // passes StopCallback and false.
        arEngine.stop(null, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PassportUtils.getInstance().removeLoginListener("ARFragment");
        if (prompt != null) {
            prompt.release();
            prompt = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (cornerPointController != null) {
            cornerPointController.release();
        }
        // stopRecord is only issued while a recording runs, and it must come before the controller
        // is released below.
        if (isRecording && arController != null) {
            recordStopped = true;
            arController.stopRecord();
        }
        ARViewManager.getInstance(getActivity()).release();
        if (arController != null) {
            arController.release();
            arController = null;
        }

        if (screenshot != null) {
            screenshot.recycle();
            screenshot = null;
        }

        Logger2.debug("zhangsan", "ARFragment - onDestroy");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Views are built for this request code whatever the grant results contain.
        if (requestCode == 1123) {
            initViews();
        }
    }

    /**
     * Always returns true so the caller treats back as handled; leaving the screen is left to the
     * engine's stop callback.
     */
    public boolean onBackPressed() {
        stopEngine();
        return true;
    }

    private void stopEngine() {
        if (arEngine != null)
            arEngine.stop(new StopCallback(this), false);
    }

    private void initViews() {
        arView = getActivity().getLayoutInflater().inflate(R.layout.ar_layout_arui, null);
        glView = (GLSurfaceView) arView.findViewById(R.id.bdar_view);
        glView.setEGLContextClientVersion(2);

        // The renderer is told the orientation once, when the views are built.
        renderer = new CameraRenderer(isLandscape(arView.getContext()));
        renderer.setFrameListener(new FrameListener(this));
        glView.setEGLConfigChooser(new EglConfigChooser());
        glView.setRenderer(renderer);
        // With this mode a frame is drawn only when a render is requested, not continuously.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        prompt = (Prompt) arView.findViewById(R.id.bdar_prompt_view);
        prompt.setStatics(babelStatics);
        prompt.setPromptListener(promptListener);
        // The prompt starts invisible; introduce and label are shown only when the model's flags
        // equal "1", and a missing model turns both off.
        prompt.setVisibility(View.INVISIBLE);
        prompt.showIntroduce(model != null && "1".equals(model.getHas_introduce()));
        prompt.showLabel(model != null && "1".equals(model.getHas_label()));
        prompt.setStarNum(model != null ? model.getStarNum() : null);
        prompt.type = type;
        prompt.itemId = itemId;

        rootLayout.addView(arView);
        backView = (ImageView) arView.findViewById(R.id.ar_back);
        backView.setOnClickListener(new BackClickListener(this));
        loadingText = (TextView) arView.findViewById(R.id.ar_loading);
        showHint();
    }

    TextView loadingText;

    private void showHint() {
        try {
            AREngine.getInstance().showTip("拿起手机才能看到精彩内容", new HintCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void startCameraPreview() {
        SurfaceTexture surfaceTexture = renderer.getSurfaceTexture();
        arEngine.startPreview(surfaceTexture, new TextureCallback(this));
    }

    public void initAr() {
        arController = ARViewManager.getInstance(AppContext.getContext()).getController();
        StatisticHelper.getInstance().initStatistic(AppContext.getContext());

        glView.setOnTouchListener(new ScoreListenerImpl(this));

        arEngine.setCallback(new PendantPanelClickListener(this));

        // If initViews never ran, renderer is null and the frame listener and corner-point
        // recognition are skipped.
        if (renderer == null)
            return;
        // This replaces the FrameListener set in initViews, so frames go to PendantChosenTask from
        // here on.
        renderer.setFrameListener(new PendantChosenTask(this));

        // Only AR types 6 and 7 get corner-point recognition, with the prompt given the 1280x720
        // preview size.
        if (arType == 6 || arType == 7) {
            cornerPointController = new CornerPointController();

            if (cornerPointController != null) {
                recognitionClient = cornerPointController.getImgRecognitionClient();
                prompt.setPreviewSize(previewWidth, previewHeight);
                prompt.enableRecognition(true);
            }
        }
    }

    public boolean isLandscape(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    private Bitmap createThumbnail(String path) {
        // The output is a fixed 330dp by 210dp RGB_565 canvas; whatever the rotated image does not
        // cover stays blank and anything beyond it is clipped.
        Bitmap result = Bitmap.createBitmap((int) AppContext.getContext().getResources().getDimension(R.dimen.dimen_330dp), (int) AppContext.getContext().getResources().getDimension(R.dimen.dimen_210dp), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);

        final Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null) {
            return null;
        }

        Matrix m = new Matrix();
        m.setRotate(-90);
        // The image is rotated a quarter turn counter-clockwise, and the larger of the two ratios
        // is taken so the image covers 267dp by 150dp, using its unrotated width and height. For
        // example, at 2x density the targets are 534 and 300 px, and a 1280x720 image gives
        // max(0.417, 0.417), so both ratios match.
        float scale = Math.max(AppContext.getContext().getResources().getDimension(R.dimen.dimen_267dp) / image.getWidth(), AppContext.getContext().getResources().getDimension(R.dimen.dimen_150dp) / image.getHeight());
        m.postScale(scale, scale);

        Bitmap thumb = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
        canvas.drawBitmap(thumb, 0, 0, null);
        thumb.recycle();
        return result;
    }

    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private ARShareDialog.ShareListener shareListener = new AvatarLoadCallback(this);

    final void showShareDialog() {
        // Returns without a dialog when the fragment is not attached to a context.
        if (getContext() == null)
            return;
        if (arController != null) {
            arController.pause();
        }
        shareDialog = new ARShareDialog(getContext(), babelStatics);
        shareDialog.setOnDismissListener(new DismissListener(this));
        shareDialog.setListener(shareListener);
        shareDialog.show();
        PingbackSender.send("", "", 0);
        PingbackSender.sendStatics(babelStatics, "");

        // Set after the dialog is shown so that onResume leaves the paused controller alone while
        // sharing.
        isSharing = true;
        shareDialog.showShareImage(screenshot, model.getAr_chinesename());
    }

    final void completePhotographMission() {
        if (UserManager.isLogin() && model != null && model.getStarNum() != null) {
            // Mission state 2 marks the photo reward as given, so it is granted once. For example,
            // a total of 5 becomes 7 and later calls change nothing. Login, a model and star data
            // are all required.
            if (model.getStarNum().getPhotographMission() != 2) {
                model.getStarNum().setTotalCount(model.getStarNum().getTotalCount() + 2);
                model.getStarNum().setPhotographMission(2);
                prompt.setStarNum(model.getStarNum());

                ArDataManager.getInstance().reportStarNum(true, model.getStarNum(), timeNow, arKey);
                markResultReturned();
                if (shareDialog != null)
                    hasPendingShare = true;
            }
        }
    }

    boolean flag = false;

    final void markResultReturned() {
        // The score flag is set only when the host is an ARActivity; any other host is left
        // unchanged.
        if (getActivity() != null && getActivity() instanceof ARActivity) {
            ((ARActivity) getActivity()).scoreUpdated = true;
        }
    }

    public static String getSaveDirectory() {
        String sdStatus = Environment.getExternalStorageState();
        String saveDir = null;
        // Returns the DCIM folder on external storage, creating it if absent, or null when that
        // storage is not mounted.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + Environment.DIRECTORY_DCIM;
        }
        if (saveDir == null) {
            return null;
        }
        File saveFile = new File(saveDir);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        return saveDir;
    }

    PromptListener promptListener = new PendantListCallback(this);

    // 将帧数据顺时针旋转90度
    final byte[] rotateFrame(byte[] src, int width, int height) {
        byte[] dst = null;
        try {
            dst = new byte[src.length];
            // Output row col takes source column col from the bottom row upward, giving a
            // clockwise turn that is height wide and width tall. For width 3 and height 2, dst[0]
            // = src[3] and dst[1] = src[0]. Only the first width*height bytes move; any bytes past
            // that stay zero. A null src is caught and returns null.
            for (int col = 0; col < width; col++) {
                for (int row = height - 1; row >= 0; row--) {
                    dst[col * height + height - 1 - row] = src[width * row + col];
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return dst;
    }

    final void showSaveSuccessDialog(Context context) {
        // Nothing is shown without a context; the single button uses the common "known" string
        // with no click listener.
        if (context == null)
            return;
        new CartoonCommonDialog.Builder(context).setMessage("录制成功，已经保存至相册！").setPositiveButton(context.getString(R.string.common_known), null).create().show();
    }
}
