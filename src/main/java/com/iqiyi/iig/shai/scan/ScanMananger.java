/*
 * Turns camera frames and still bitmaps into lists of ResponseBean scan results. For each frame, a
 * JSON of size, camera orientation and sensor readings goes with the bytes to
 * DetectionManager.detectSync. The JSON it returns is parsed into beans, and its faces are fed to
 * FaceTrackHelper. The tracked faces are then merged with the results ServerTask currently holds
 * and with the star video list. Bitmaps take an asynchronous path instead: local gesture and image
 * detection, then a JPEG upload whose parsed reply is appended before the caller's callback runs.
 * setScanConfig configures modes, loads sub-models and enables the detector, while open and close
 * start and stop the detector and sensor.
 */
package com.iqiyi.iig.shai.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.DetectionMode;
import com.iqiyi.iig.shai.detect.bean.DetectionConfig;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;
import com.iqiyi.iig.shai.logsystem.IQiyiAnalysis;
import com.iqiyi.iig.shai.scan.bean.ARResponse;
import com.iqiyi.iig.shai.scan.bean.ResponseBean;
import com.iqiyi.iig.shai.scan.bean.ScanConfig;
import com.iqiyi.iig.shai.util.APKVersionCodeUtils;
import com.iqiyi.iig.shai.util.JsonParseUtils;
import com.iqiyi.videoar.video_ar_sdk.LogUtil;
import com.iqiyi.iig.shai.util.UPThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫一扫管理类
 */
public class ScanMananger {

    private Context context;


    /**
     * Created in the constructor, and its library is initialised there with the license path;
     * every detect, model and lifecycle call below goes through it.
     */
    private DetectionManager detectionManager;
    private UploadHelper uploadHelper;
    /**
     * Stays null until setScanConfig; isConfigValid and initSubModels read it.
     */
    private ScanConfig scanConfig;

    /**
     * Supplies the sensorX/Y/Z values when request params are built with sensor data; closed in
     * close().
     */
    private SensorHelper sensorHelper;
    /**
     * Supplies the orientation and front-camera fields of the request params; detection returns
     * null when this or sensorHelper is null.
     */
    private CameraHelper cameraHelper;

    /**
     * Keeps faces across frames; mergeDetectionResults reports its tracked faces rather than the
     * raw faces of the current frame.
     */
    private FaceTrackHelper faceTrackHelper;
    private StarRelatedVideoHelper starVideoHelper = new StarRelatedVideoHelper();

    /**
     * Starts at construction time, so a focused frame within 1000 ms of construction already
     * triggers the too-frequent log in detection.
     */
    private long lastFocusTime = System.currentTimeMillis();
    /**
     * Uploads frames and holds the latest server recognition results, which mergeDetectionResults
     * adds to every frame's output.
     */
    private ServerTask serverTask;

    public ScanMananger(Context context, SensorHelper sensorHelper, CameraHelper cameraHelper, String licensePath) {
        this.context = context;
        this.sensorHelper = sensorHelper;
        this.cameraHelper = cameraHelper;
        this.detectionManager = new DetectionManager();
        this.uploadHelper = new UploadHelper(context);
        // A failed library init is only logged below; the manager is still fully built, and later
        // detection calls go ahead anyway.
        boolean iniResult = this.detectionManager.initLibrary(licensePath);
        this.faceTrackHelper = new FaceTrackHelper(context, uploadHelper);
        this.serverTask = new ServerTask(context);
        if (!iniResult) {
            Log.e("qyar", "init detectionLib fail");
        }
    }

    /**
     * Static, so it is shared by all instances; runDetection overwrites it with the raw SDK JSON
     * of the latest frame.
     */
    public static String faceResult;

    /**
     * 扫描图片接口
     */
    public interface DetectImageCallback {

        /**
         * Declared for failures, but detectionImage reports server errors through result() with
         * the local results instead.
         */
        void error(String error);

        /**
         * Receives local gesture and image results first, followed by any beans parsed from the
         * server reply.
         */
        void result(List<ResponseBean> result);

    }

    /**
     * 生成服务端请求参数
     */
    private String buildRequestParams(int width, int height, boolean withGlsensor, boolean withExif, boolean format) {
        // Any exception while building falls through to the empty-string return below, so callers
        // get "" rather than an exception.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("w", width);
            jsonObject.put("h", height);

            // With EXIF data the real camera orientations and front flag are sent; without it all
            // three are sent as 0.
            if (withExif) {
                jsonObject.put("camera_orientation", cameraHelper.getOrientation());
                jsonObject.put("orientation", cameraHelper.getCameraOrientation());

                jsonObject.put("front", cameraHelper.getisFront());
            } else {
                jsonObject.put("orientation", 0);
                jsonObject.put("camera_orientation", 0);
                jsonObject.put("front", 0);
            }

            // The caller's format flag becomes formatType 1 or 0; runDetection passes its
            // userForVideo argument here.
            jsonObject.put("formatType", format ? 1 : 0);

            if (withGlsensor) {
                jsonObject.put("sensorX", sensorHelper.getSensorX());
                jsonObject.put("sensorY", sensorHelper.getSensorY());
                jsonObject.put("sensorZ", sensorHelper.getSensorZ());
            } else {
                // Without sensor data the fixed values 0, 10, 0 are sent for X, Y and Z.
                jsonObject.put("sensorX", 0);
                jsonObject.put("sensorY", 10);
                jsonObject.put("sensorZ", 0);
            }
            return jsonObject.toString();

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 解析服务端返回的识别结果
     */
    private List<ResponseBean> parseServerResponse(String response) {

        // Returns null for an empty reply, a code other than "A00000" (compared ignoring case), a
        // missing data object or an empty recognization array. Otherwise it returns a list, which
        // may be empty.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        // Output order: one server bean per CARTOON entry, in array order, then at most one shared
        // bean holding every VIDEO and star entry.
        List<ResponseBean> responseBeans = new ArrayList<>();
        // Collects the VIDEO and PEOPLE entries from all iterations; it is added only at the end,
        // and only when it holds something.
        ResponseBean responseBeanCommon = new ResponseBean();
        responseBeanCommon.setFeature(DetectionFeature.QYAR_HUMAN_FACE_BASE);

        // This initial bean is only a placeholder; each CARTOON entry builds and adds a fresh one
        // below.
        ResponseBean responseBeanServer = new ResponseBean();
        responseBeanServer.setFeature(DetectionFeature.QYAR_SCAN_UPLOAD_SERVER);

        try {
            JSONObject jsonObject = new JSONObject(response);

            String code = jsonObject.optString("code", "");

            if (!"A00000".equalsIgnoreCase(code)) {
                return null;
            }

            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return null;
            }

            JSONArray recognization = data.optJSONArray("recognization");
            if (recognization == null || recognization.length() == 0) {
                return null;
            }

            for (int i = 0; i < recognization.length(); i++) {
                JSONObject temp = recognization.getJSONObject(i);


                String tempstr = temp.toString();
                // confidence is read as a long and defaults to 0, while feature defaults to -1,
                // which matches none of the three branches, so such an entry is skipped.
                long con = temp.optLong("confidence", 0);
                int feature = temp.optInt("feature", -1);
                String label = temp.optString("label", "");
                JSONObject detail = temp.optJSONObject("detail");

                // The three branches compare the same feature value, so each entry lands in at
                // most one of them.
                if (feature == ServerTask.SERVER_FOCUSED_FLAG.CARTOON.getValue()) {
                    // 动漫信息加入返回结果
                    responseBeanServer = new ResponseBean();
                    responseBeanServer.setFeature(DetectionFeature.QYAR_SCAN_UPLOAD_SERVER);
                    responseBeanServer.uploadServer = new ResponseBean.ServerTaskBean();
                    responseBeanServer.uploadServer.qipuid = detail.optLong("id", -1);
                    responseBeanServer.uploadServer.confidence = con;
                    responseBeanServer.uploadServer.feature = feature;
                    responseBeanServer.uploadServer.label = label;
                    // A new responseBeanServer object is built and added per CARTOON entry, so
                    // each CARTOON entry keeps its own values.
                    responseBeans.add(responseBeanServer);
                }

                // For example, two VIDEO entries, one with three contributors, add two
                // RelativeVideo items to responseBeanCommon.relativeVideos; the first carries
                // three RelativeStar items.
                if (feature == ServerTask.SERVER_FOCUSED_FLAG.VIDEO.getValue()) {
                    // 相关视频信息加入返回结果
                    ResponseBean.RelativeVideo relativeVideo = new ResponseBean.RelativeVideo();
                    relativeVideo.albumId = detail.optLong("albumId", -1);
                    relativeVideo.id = detail.optLong("id", -1);
                    relativeVideo.cover = detail.optString("cover", "");
                    relativeVideo.title = detail.optString("title", "");

                    // A missing contributorList leaves the list empty, and null array elements are
                    // skipped rather than failing the parse.
                    JSONArray contributor = detail.optJSONArray("contributorList");
                    if (contributor != null) {
                        for (int j = 0; j < contributor.length(); j++) {
                            JSONObject jsonObject1 = contributor.optJSONObject(j);
                            if (jsonObject1 == null) {
                                continue;
                            }
                            ResponseBean.RelativeVideo.RelativeStar relativeStar = new ResponseBean.RelativeVideo.RelativeStar();
                            relativeStar.id = jsonObject1.optLong("id", -1);
                            relativeStar.name = jsonObject1.optString("name", "");
                            // 角色信息
                            JSONArray characters = jsonObject1.optJSONArray("characters");
                            if (characters != null) {
                                for (int k = 0; k < characters.length(); k++) {
                                    String character = characters.getString(k);
                                    relativeStar.characters.add(character);
                                }
                            }
                            relativeVideo.contributorList.add(relativeStar);
                        }
                    }

                    relativeVideo.confidence = con;
                    relativeVideo.feature = feature;
                    relativeVideo.label = label;

                    // VIDEO results never become beans of their own; they only travel inside the
                    // shared face-feature bean.
                    responseBeanCommon.relativeVideos.add(relativeVideo);

                }

                if (feature == ServerTask.SERVER_FOCUSED_FLAG.PEOPLE.getValue()) {
                    // 明星信息加入返回结果
                    int type = detail.optInt("type", 2);
                    // type defaults to 2, so only entries that explicitly carry type 1 become star
                    // faces; other PEOPLE entries are dropped.
                    if (type == 1) {
                        ResponseBean.FaceScanBean faceScanBean = new ResponseBean.FaceScanBean();

                        // The id is stored as text, so a missing id becomes "-1".
                        faceScanBean.qipuId = detail.optLong("id", -1) + "";

                        faceScanBean.name = detail.optString("name", "");
                        faceScanBean.imageUrl = detail.optString("avatar", "");
                        faceScanBean.birthday = detail.optString("birthday", "");

                        JSONArray occupationArray = detail.optJSONArray("occupation");
                        JsonParseUtils.ArrayToArrayList(occupationArray, faceScanBean.occupation);

                        faceScanBean.circleId = detail.optString("circleId", "");
                        faceScanBean.relateVideos = detail.optString("relatedVideos", "");
                        faceScanBean.desc = detail.optString("desc", "");

                        JSONArray alias = detail.optJSONArray("alias");
                        JsonParseUtils.ArrayToArrayList(alias, faceScanBean.alias);

                        faceScanBean.constellation = detail.optString("constellation", "");
                        faceScanBean.englishName = detail.optString("englishName", "");

                        JSONArray region = detail.optJSONArray("region");
                        JsonParseUtils.ArrayToArrayList(region, faceScanBean.region);

                        JSONArray publications = detail.optJSONArray("publications");
                        if (publications != null) {
                            for (int j = 0; j < publications.length(); j++) {
                                JSONObject tp = publications.getJSONObject(j);
                                ARResponse.Publication pu = new ARResponse.Publication();
                                pu.id= tp.optLong("id",-1);
                                pu.channel= tp.optInt("channel",-1);
                                pu.title= tp.optString("title","");
                                JsonParseUtils.ArrayToArrayList(tp.optJSONArray("characters"),pu.characters);
                                JsonParseUtils.ArrayToArrayList(tp.optJSONArray("roles"),pu.roles);
                                faceScanBean.publications.add(pu);
                            }

                        }
                        faceScanBean.feature = feature;
                        faceScanBean.confidence = con;
                        faceScanBean.label = label;
                        faceScanBean.isStar = ResponseBean.SCAN_STATU.YES;
                        // faceRect and faceRectDisplay get the same server coordinates, read as
                        // ints. Local SDK faces, by contrast, take these two rects from different
                        // keys.
                        faceScanBean.faceRect = new RectF(detail.optInt("left", 0), detail.optInt("top", 0), detail.optInt("right", 0), detail.optInt("bottom", 0));
                        faceScanBean.faceRectDisplay = new RectF(detail.optInt("left", 0), detail.optInt("top", 0), detail.optInt("right", 0), detail.optInt("bottom", 0));

                        responseBeanCommon.faceScanBeans.add(faceScanBean);
                    }
                }
            }

            // Skips the shared bean when no star or video entry was found, so a reply with only
            // CARTOON entries yields just the CARTOON beans.
            if ((responseBeanCommon.faceScanBeans != null && responseBeanCommon.faceScanBeans.size() > 0)
                    || (responseBeanCommon.relativeVideos != null && responseBeanCommon.relativeVideos.size() > 0)) {
                responseBeans.add(responseBeanCommon);
            }
        } catch (Exception e) {
            // On a parse error, the CARTOON beans added so far are still returned, but the shared
            // bean is lost because it is only added at the end of the try.
            e.printStackTrace();
        }
        return responseBeans;
    }

    /**
     * 处理内部算法 结果和服务端结果
     */
    private List<ResponseBean> mergeDetectionResults(List<ResponseBean> sdkResult) {
        // Result order: server beans, then the non-face SDK beans in their original order, then
        // one face bean built from tracked faces.
        List<ResponseBean> responseBeans = new ArrayList<>();

        //服务端产生的结果
        List<ResponseBean.ServerTaskBean> serverResult = serverTask.getmServerResult();
        // The server beans reflect whatever ServerTask holds at this moment, not only results for
        // this frame.
        if (serverResult != null && serverResult.size() > 0) {
            for (int i = 0; i < serverResult.size(); i++) {
                ResponseBean.ServerTaskBean result = serverResult.get(i);
                ResponseBean responseBeanServer = new ResponseBean();
                responseBeanServer.setFeature(DetectionFeature.QYAR_SCAN_UPLOAD_SERVER);
                responseBeanServer.uploadServer = result;
                responseBeans.add(responseBeanServer);
            }
        }

        // When the SDK parse failed or found nothing, only server beans are returned; the star
        // list and the face bean are left untouched for this frame.
        if (sdkResult == null || sdkResult.size() == 0) {
            return responseBeans;
        }

        // The SDK's own face bean is dropped below and replaced with the tracker's faces, which
        // were already updated from this frame by updateFaceTracking.
        List<ResponseBean.FaceScanBean> faceResults = faceTrackHelper.getTrackedFaces();
        for (int j = 0; j < sdkResult.size(); j++) {
            ResponseBean responseBean = sdkResult.get(j);
            if (responseBean.getFeature() != DetectionFeature.QYAR_HUMAN_FACE_BASE) {
                responseBeans.add(responseBean);
            }
        }

        // The star list is updated even when no face is tracked; in that case it receives an empty
        // set.
        Set<String> qipuIds = collectQipuIds(faceResults);
        starVideoHelper.updateStarList(qipuIds);
        if (faceResults != null && faceResults.size() > 0) {
            ResponseBean responseBean = new ResponseBean();
            responseBean.feature = DetectionFeature.QYAR_HUMAN_FACE_BASE;
            responseBean.faceScanBeans = faceResults;

            responseBeans.add(responseBean);

            // Set after the bean is added, which still works because the list holds the same
            // object reference.
            responseBean.starRelativeVideo = starVideoHelper.getStarVideoList();

        }

        return responseBeans;
    }


    /**
     * 同步识别一帧数据，更新人脸跟踪并合并结果
     */
    private List<ResponseBean> runDetection(byte[] data, int format, int writh,
                                            int height, boolean withGlsensor, boolean withExif, boolean userForVideo) {
        // userForVideo is passed as the format flag, so formatType is 1 for video use and 0
        // otherwise.
        String reqParams = buildRequestParams(writh, height, withGlsensor, withExif, userForVideo);
        String detectionJson = detectionManager.detectSync(data, reqParams);

        faceResult = detectionJson;

        // A null here means the SDK JSON could not be parsed; updateFaceTracking then passes null
        // to the tracker instead of an empty list.
        List<ResponseBean> response = parseSdkResult(detectionJson);

        // Must run before mergeDetectionResults, which reads the tracker's faces and expects them
        // to include this frame.
        updateFaceTracking(data, reqParams, response);
        return mergeDetectionResults(response);
    }

    /**
     * 传入人脸结果给人脸tracker 更新
     */
    private void updateFaceTracking(byte[] data, String reqParams, List<ResponseBean> response) {
        List<ResponseBean.FaceScanBean> faceScanBeans;

        // A null response is passed on as null, while a parsed frame without faces gives an empty
        // list, so the tracker can tell a parse failure apart from a frame with no faces.
        if (response == null) {
            faceScanBeans = null;
        } else {
            faceScanBeans = new ArrayList<>();
            for (int i = 0; i < response.size(); i++) {
                if (response.get(i).getFeature() == DetectionFeature.QYAR_HUMAN_FACE_BASE) {
                    if (response.get(i).faceScanBeans != null && response.get(i).faceScanBeans.size() > 0) {
                        faceScanBeans.addAll(response.get(i).faceScanBeans);
                    }
                }
            }
        }

        // The raw frame and request params are passed too, so the tracker works on the same image
        // description the SDK used.
        faceTrackHelper.trackFaces(faceScanBeans, data, reqParams);
    }

    /**
     * Valid only with a non-empty license path plus either a non-empty modelBuffer map or both a
     * feature and a non-empty modelPath.
     */
    private boolean isConfigValid() {
        if (scanConfig == null) {
            return false;
        }

        boolean checkMap = false;

        if (scanConfig.modelBuffer != null && scanConfig.modelBuffer.size() > 0) {
            checkMap = true;
        }

        boolean checkSingle = false;
        if (scanConfig.feature != null && !TextUtils.isEmpty(scanConfig.modelPath)) {
            checkSingle = true;
        }

        if (!checkMap && !checkSingle) {
            return false;
        }

        if (TextUtils.isEmpty(this.scanConfig.licensePath)) {
            return false;
        }
        return true;
    }

    /**
     * sdk 返回的json字符串,解析成对象列表
     *
     * @param detectionJson json字符串
     * @return 识别结果
     */
    private List<ResponseBean> parseSdkResult(String detectionJson) {

        // Any exception, such as a non-numeric score string in Float.valueOf or a face without a
        // pos array, makes the whole frame return null, even if hands were already parsed.
        try {
            List<ResponseBean> responseBeans = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(detectionJson);

            //识别手势
            JSONArray handDetection = jsonObject.optJSONArray("hands");
            // All hands are collected into a single static-gesture bean; a rect is set only when
            // the entry has one.
            if (handDetection != null && handDetection.length() > 0) {
                ResponseBean responseBeanStatic = new ResponseBean();
                responseBeanStatic.setFeature(DetectionFeature.QYAR_HUMAN_HAND_STATIC_GESTURE);
                for (int i = 0; i < handDetection.length(); i++) {
                    ResponseBean.ObjectDetectionBean gesture = new ResponseBean.ObjectDetectionBean();

                    JSONObject temp = handDetection.getJSONObject(i);
                    gesture.score = Float.valueOf(temp.optString("score", "0"));
                    JSONObject rect = temp.optJSONObject("rect");
                    if (rect != null) {
                        gesture.objectRect = new RectF(Float.valueOf(rect.optString("l", "0")),
                                Float.valueOf(rect.optString("t", "0")),
                                Float.valueOf(rect.optString("r", "0")),
                                Float.valueOf(rect.optString("b", "0")));
                    }
                    gesture.classId = temp.optInt("classId", -1);
                    responseBeanStatic.gestures.add(gesture);
                }
                responseBeans.add(responseBeanStatic);
            }

            // Builds one face bean for the frame. If every face is skipped it is still added, with
            // an empty list, which updateFaceTracking ignores.
            JSONArray faces = jsonObject.optJSONArray("faces");

            if (faces != null && faces.length() != 0) {
                ResponseBean responseBeanFace = new ResponseBean();
                responseBeanFace.setFeature(DetectionFeature.QYAR_HUMAN_FACE_BASE);
                for (int i = 0; i < faces.length(); i++) {
                    ResponseBean.FaceScanBean faceScanBean = new ResponseBean.FaceScanBean();
                    JSONObject temp = faces.optJSONObject(i);

                    // 只处理 106 个关键点的人脸
                    JSONArray pos = temp.optJSONArray("pos");

                    // For example, a face with 68 points is skipped while other faces in the same
                    // array are still read.
                    if (pos.length() != 106) {
                        continue;
                    }
                    JSONObject rect_detect = temp.optJSONObject("rect_detect");
                    if (rect_detect != null) {
                        faceScanBean.faceRect = new RectF(Float.valueOf(rect_detect.optString("l", "0")),
                                Float.valueOf(rect_detect.optString("t", "0")),
                                Float.valueOf(rect_detect.optString("r", "0")),
                                Float.valueOf(rect_detect.optString("b", "0")));
                    }
                    JSONObject rect = temp.optJSONObject("rect");
                    if (rect != null) {
                        faceScanBean.faceRectDisplay = new RectF(Float.valueOf(rect.optString("l", "0")),
                                Float.valueOf(rect.optString("t", "0")),
                                Float.valueOf(rect.optString("r", "0")),
                                Float.valueOf(rect.optString("b", "0")));
                    }

                    // Faces without an ID get 0.
                    faceScanBean.faceId = temp.optInt("ID", 0);
                    responseBeanFace.faceScanBeans.add(faceScanBean);
                }

                responseBeans.add(responseBeanFace);

            }

            // A scans array is used only when it has exactly one entry; with zero, two or more
            // entries, neither scan bean is produced.
            JSONArray scan = jsonObject.optJSONArray("scans");
            if (scan != null && scan.length() == 1) {
                ResponseBean responseBeanScan = new ResponseBean();
                responseBeanScan.setFeature(DetectionFeature.QYAR_SCAN);

                JSONObject temp = scan.getJSONObject(0);
                responseBeanScan.classificationBean.score = Float.valueOf(temp.optString("score", "0"));
                responseBeanScan.classificationBean.classId = temp.optInt("classId", -1);

                responseBeans.add(responseBeanScan);

            }

            // The same single scans entry is read a second time to fill an image2D bean, so one
            // entry yields both a QYAR_SCAN and a QYAR_SCENE_IMAGE2D bean with equal score and
            // classId.
            scan = jsonObject.optJSONArray("scans");
            if (scan != null && scan.length() == 1) {
                ResponseBean responseBeanImage2D = new ResponseBean();
                responseBeanImage2D.setFeature(DetectionFeature.QYAR_SCENE_IMAGE2D);

                JSONObject temp = scan.getJSONObject(0);
                responseBeanImage2D.image2D.score = Float.valueOf(temp.optString("score", "0"));
                responseBeanImage2D.image2D.classId = temp.optInt("classId", -1);

                responseBeans.add(responseBeanImage2D);

            }


            return responseBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Duplicate ids collapse in the set. A face whose qipuId is null adds a null element, which
     * HashSet accepts.
     */
    private Set<String> collectQipuIds(List<ResponseBean.FaceScanBean> currentResult) {
        Set<String> qipuIds = new HashSet<>();

        if (currentResult == null || currentResult.size() == 0) {
            return qipuIds;
        }
        for (int k = 0; k < currentResult.size(); k++) {
            qipuIds.add(currentResult.get(k).qipuId);
        }
        return qipuIds;
    }

    /**
     * 初始化传入的自定义识别模型
     */
    private boolean initSubModels() {
        // Returns false with only a log when the config is missing or invalid; no license check or
        // model loading happens then.
        if (!isConfigValid()) {
            Log.e("qyar", this.getClass().getSimpleName() + " : initDetecgtion is null");
            return false;
        }

        // addSubModelPath runs next no matter which validity check passed, so with a buffer-only
        // config it receives whatever modelPath holds.
        this.detectionManager.checkLicence(this.scanConfig.licensePath);

        //初始化单个场景模型
        detectionManager.addSubModelPath(this.scanConfig.modelPath, this.scanConfig.feature);

        //初始化 id=>model集合
        if (this.scanConfig.modelBuffer != null) {

            Set<DetectionFeature> keys = this.scanConfig.modelBuffer.keySet();
            for (DetectionFeature key : keys) {
                List<ByteBuffer> buffers = this.scanConfig.modelBuffer.get(key);
                // Features mapped to an empty buffer list are skipped.
                if (buffers.size() == 0) {
                    continue;
                }

                // Every feature except QYAR_SCENE_IMAGE2D loads only its first buffer; the extra
                // buffers are only logged. Image2D loads all of its buffers, in list order.
                if (key != DetectionFeature.QYAR_SCENE_IMAGE2D) {
                    if (buffers.size() > 1) {
                        LogUtil.LogE("QYAR",
                                "feature = " + key.getName() + " has mutil buffer size = " + buffers.size());
                    }

                    detectionManager.addSubModelBuffer(context, buffers.get(0), key);
                    continue;
                }
                for (int i = 0; i < buffers.size(); i++) {
                    detectionManager.addSubModelBuffer(context, buffers.get(i), key);
                }
            }
        }
        return true;
    }


    /**
     * Drops the results held by ServerTask, so later frames carry no server beans until new ones
     * arrive, and clears the detection cache.
     */
    public void clearData() {
        serverTask.clearData();
        detectionManager.clearCache();
    }

    /**
     * 结束扫描
     */
    public boolean close() {

        // The sensor is closed before the detector; the method always returns true.
        sensorHelper.closeSensor();
        detectionManager.Close();

        return true;
    }


    /**
     * 开始扫描
     */
    public boolean open() {
        // Registers the top activity and logs a session for the QYAR_SCAN feature before the
        // detector opens.
        IQiyiAnalysis.setmContainer(APKVersionCodeUtils.getTopActivity(context));
        Set<DetectionFeature> features = new HashSet<DetectionFeature>();
        features.add(DetectionFeature.QYAR_SCAN);
        IQiyiAnalysis.getInstance().LogSession(features, "", true);
        detectionManager.Open(context);
        // Log level 3 is set after Open; the method always returns true.
        detectionManager.setLogLevel(3);
        return true;
    }

    /**
     * 设置配置
     */
    public boolean setScanConfig(ScanConfig scanConfig) {
        // Always returns true, whatever initSubModels reports.
        this.scanConfig = scanConfig;

        DetectionConfig config = new DetectionConfig();
        config.faceScale = scanConfig.faceScale;
        config.faceTrackNum = scanConfig.maxFaceNum;

        // VIDEO sets hand and scene detection to VIDEO mode and PIC sets them to IMAGE mode; any
        // other scanModel leaves both modes unset.
        if (scanConfig.scanModel == ScanConfig.SCAN_MODEL.VIDEO) {
            config.mHandDetectionMode = DetectionMode.VIDEO;
            config.mSeneDetectionMode = DetectionMode.VIDEO;
        } else if (scanConfig.scanModel == ScanConfig.SCAN_MODEL.PIC) {
            config.mHandDetectionMode = DetectionMode.IMAGE;
            config.mSeneDetectionMode = DetectionMode.IMAGE;
        }

        // The config is applied before the overall mode: VIDEO_BOX for video scanning, IMAGE for
        // pictures.
        detectionManager.setDetectionConfig(config);
        if (scanConfig.scanModel == ScanConfig.SCAN_MODEL.VIDEO) {
            detectionManager.setDetectionMode(DetectionMode.VIDEO_BOX);
        } else if (scanConfig.scanModel == ScanConfig.SCAN_MODEL.PIC) {
            detectionManager.setDetectionMode(DetectionMode.IMAGE);
        }

        // Models load after the config and mode are set, and detection is enabled only afterwards,
        // whatever the load result.
        initSubModels();
        detectionManager.enable(true);

        // The device id and the star-video interval go to the helpers that reach the server.
        uploadHelper.setDeviceId(scanConfig.devicesId);
        starVideoHelper.setDeviceId(scanConfig.devicesId);
        starVideoHelper.setInterval(scanConfig.interval);

        return true;
    }

    /**
     * Returns 0 at once; the result arrives later through the callback, delivered from inside
     * ServerTask's callback.
     */
    public int detectionImage(Bitmap bitmap, final DetectImageCallback callback) {

        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<ResponseBean> result = new ArrayList<>();
                // Local detection results come first in the list; only the first scan bean is used
                // for image2D.
                HumanDetectResult detection = detectionManager.detectImage(bitmap, 1, false, false);
                if (detection != null && detection.handStaticGestures != null && detection.handStaticGestures.size() > 0) {
                    ResponseBean responseBeanStatic = new ResponseBean();
                    responseBeanStatic.setFeature(DetectionFeature.QYAR_HUMAN_HAND_STATIC_GESTURE);
                    for (int i = 0; i < detection.handStaticGestures.size(); i++) {
                        ResponseBean.ObjectDetectionBean gesture = new ResponseBean.ObjectDetectionBean();
                        gesture.classId = detection.handStaticGestures.get(i).classId;
                        gesture.score = detection.handStaticGestures.get(i).score;
                        gesture.objectRect = new RectF(detection.handStaticGestures.get(i).rect);
                        responseBeanStatic.gestures.add(gesture);
                    }
                    result.add(responseBeanStatic);
                }
                if (detection != null && detection.scanBeans != null && detection.scanBeans.size() > 0) {
                    ResponseBean responseBeanImage2D = new ResponseBean();
                    responseBeanImage2D.setFeature(DetectionFeature.QYAR_SCENE_IMAGE2D);
                    responseBeanImage2D.image2D.classId = detection.scanBeans.get(0).classId;
                    responseBeanImage2D.image2D.score = detection.scanBeans.get(0).score;
                    result.add(responseBeanImage2D);
                }

                //上传服务端
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is compressed as JPEG at quality 90 and uploaded with empty params,
                // request type 2 and all three server flags.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] imgData = baos.toByteArray();
                Set<ServerTask.SERVER_FOCUSED_FLAG> focusedFlag = new HashSet<>();
                focusedFlag.add(ServerTask.SERVER_FOCUSED_FLAG.CARTOON);
                focusedFlag.add(ServerTask.SERVER_FOCUSED_FLAG.PEOPLE);
                focusedFlag.add(ServerTask.SERVER_FOCUSED_FLAG.VIDEO);
                serverTask.request(imgData, "", 2, focusedFlag, new ServerTask.ServerTaskCallBack() {
                    @Override
                    public void callback(String re) {
                        // With a null callback the reply is neither parsed nor delivered. When
                        // parsing yields null or nothing, only the local results are delivered.
                        if (callback != null) {
                            Log.e("qyar", "response == " + re);

                            List<ResponseBean> response = parseServerResponse(re);
                            if (response != null && response.size() > 0) {
                                result.addAll(response);
                            }
                            callback.result(result);
                        }
                    }

                    // On a server error the local results are still delivered, so the caller
                    // always gets one result call when its callback is non-null.
                    @Override
                    public void error(String re) {
                        Log.e("qyar", "response == error:" + re);
                        if (callback != null) {
                            callback.result(result);
                        }
                    }
                });
            }
        });


        return 0;
    }


    public void enableDebugServer() {
        uploadHelper.enableDebugServer();
        serverTask.enableDebugServer();
        starVideoHelper.enableDebugServer();
    }


    /**
     * Runs local detection first; a focused frame is then also uploaded, but only when
     * userForVideo is true. Its params carry sensor and EXIF data with formatType 0.
     */
    public List<ResponseBean> detection(byte[] data, int format, int width, int height, boolean userForVideo, boolean focused) {
        List<ResponseBean> responseBeans = detection(data, format, width, height);

        if (focused && userForVideo) {
            serverTask.request(data, buildRequestParams(width, height, true, true, false));
        }

        // Focus events less than 1000 ms apart are only logged, never blocked; the timestamp is
        // updated either way.
        if (focused) {
            LogUtil.LogD("qyar", "fouced time = " + System.currentTimeMillis() + " last = " + lastFocusTime + " delta = " + (System.currentTimeMillis() - lastFocusTime));
            if (System.currentTimeMillis() - lastFocusTime < 1000L) {
                LogUtil.LogE("qyar", "focued is too mach delta = " + (System.currentTimeMillis() - lastFocusTime));
            }
            lastFocusTime = System.currentTimeMillis();
            // Each focus event clears the faces the tracker is unsure of.
            faceTrackHelper.clearUnsureFaceWhenFocuse();

        }
        return responseBeans;
    }


    public List<ResponseBean> detection(byte[] data, int format, int width, int height) {
        // Both helpers are needed for the request params, so without them no detection runs and
        // null is returned.
        if (cameraHelper == null || sensorHelper == null) {
            Log.e("qyar", "scan detection is mCameraHelper == null || mSensorHelper == null");
            return null;
        }

        // Always sends sensor and EXIF data with formatType 0; format is passed along but not read
        // by runDetection.
        return runDetection(data, format, width, height, true, true, false);

    }


}
