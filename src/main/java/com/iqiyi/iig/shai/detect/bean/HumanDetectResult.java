package com.iqiyi.iig.shai.detect.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the engine found in one frame: the raw result text, faces, bodies, hands, the
 * segmentation masks, scanned targets and detected objects.
 */
public class HumanDetectResult {

    public String ori;
    public List<Face106Bean> faces;
    public List<BodySkeletonBean> bodySkeletons;
    public List<HandStaticGestureBean> handStaticGestures;
    public List<HandStaticGestureBean> handStaticGesturesV2;
    public BodySegmentBean bodySegment;
    public BodySegmentBean hairSegment;
    public BodySegmentBean skySegment;
    public BodySegmentBean saliencySegment;
    public BodySegmentBean saliencySegmentSmall;
    public BodySegmentBean cartoonSegment;
    public BodySegmentBean headSegment;
    public BodySegmentBean bodyBigSegment;
    public BodySegmentBean xhcSegment;
    /** Masks kept by name; only present ones have an entry. */
    public final Map<String, BodySegmentBean> segmentBeanMap = new HashMap<>();
    public List<ScanBean> scanBeans;
    public List<ObjectDetectionBean> objectDetections;

    /** True when the frame gave nothing: no faces, bodies, hands, masks, scans or objects. */
    public boolean isEmpty() {
        return isEmpty(faces) && isEmpty(bodySkeletons) && isEmpty(handStaticGestures)
                && isEmpty(handStaticGesturesV2) && isEmpty(scanBeans) && isEmpty(objectDetections)
                && bodySegment == null && hairSegment == null && skySegment == null
                && saliencySegment == null && saliencySegmentSmall == null && cartoonSegment == null
                && headSegment == null && bodyBigSegment == null && xhcSegment == null
                && segmentBeanMap.isEmpty();
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
