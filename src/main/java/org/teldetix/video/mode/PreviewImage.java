/*
 * Describes a video's seek-preview thumbnails, where each large image holds a grid of small frames
 * and each frame covers one interval of playback time. parse fills an instance from JSON through
 * the chained setters, and the caller then sets duration and basePath and runs initIndexSize and
 * initItemCount before asking for indexes. getIndex picks the 1-based large image for a seek time,
 * the getSmall methods place the frame inside it, and getImageUrl and getSaveImgPath give where
 * that image is fetched from and stored.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class PreviewImage implements Serializable {
    private static final String TAG = "PreviewImage";
    public static final String AVIT_TYPE = "avif";
    public String mPreImgType = "";
    public String pre_img_url = ""; // 图片url
    public int mInterval = 10;      // 间隔
    public String mRule;            // 切割规则
    public int h_size;              // 横轴缩略图数量
    public int t_size;              // 竖轴缩略图数量
    public int mDuration;           // 时长
    public int indexSize;           // 大图数量
    public int mItemCount;          // 小图数量
    public String mBaseName;
    public String mBasePath;


    /**
     * Missing keys fall back to an empty rule, url and type and an interval of 10; the rule goes
     * through rule() so that the grid sizes get parsed.
     */
    public static PreviewImage parse(String bname, JSONObject jsonObject) {
        String rule = jsonObject.optString("rule", "");
        int interval = jsonObject.optInt("interval", 10);
        String preImgUrl = jsonObject.optString("pre_img_url", "");
        String preImgType = jsonObject.optString("pre_img_type", "");
        PlayerSdkLog.d(TAG, " parse img url = ", preImgUrl);
        PreviewImage previewImg = new PreviewImage();
        previewImg.baseName(bname).rule(rule)
                .interval(interval)
                .preImgUrl(preImgUrl)
                .preImgType(preImgType);
        return previewImg;
    }

    public PreviewImage baseName(String baseName) {
        mBaseName = baseName;
        return this;
    }

    public PreviewImage basePath(String basePath) {
        mBasePath = basePath;
        return this;
    }

    /**
     * 检查文件是否存在
     */
    public boolean checkImageExistsUsingIndex(int index) {
        File f = new File(getSaveImgPath(index));
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v("previewImg", " checkImageExistsUsingIndex exists : ", f.exists(), " path--->", f.getAbsolutePath());
        }
        return f.exists();
    }

    public PreviewImage duration(int duration) {
        mDuration = duration;
        return this;
    }

    /**
     * 获取图片url
     */
    public String getImageUrl(int index) {
        String retUrl = "";
        // Only indexes 1 to indexSize yield a URL, so initIndexSize must run first; index 0, or
        // any index while indexSize is still 0, gives an empty string.
        if (index > 0 && index <= indexSize) {
            String tmp = pre_img_url;
            int pos = tmp.lastIndexOf('.');
            if (pos == -1) {
                return "";
            }
            // The index goes before the extension: a url ending in preview.jpg with index 3
            // becomes preview_3.jpg.
            retUrl = tmp.substring(0, pos) + '_' + index + tmp.substring(pos, tmp.length());
        }

        return retUrl;
    }

    /**
     * 匹配大图索引值
     */
    public int getIndex(int seekTime) throws RuntimeException {
        int index = 0;
        // One large image spans interval times its frame count in seek time, or only t_size frames
        // for avif; an h_size or t_size of 0 makes this 0, and the modulo below then throws.
        int size = mInterval * t_size * h_size;
        if (AVIT_TYPE.equals(mPreImgType)) {
            size = mInterval * t_size;
        }

        if (mRule != null && mDuration > 0 && mInterval > 0) {
            // Times past the end clamp to mDuration and the division rounds up: interval 10 and
            // rule 10-10 give a size of 1000, so seekTime 2500 gives index 3 and seekTime 0 gives
            // 0.
            int time = (seekTime >= mDuration) ? mDuration : seekTime;
            int ext = (time % size == 0) ? 0 : 1;
            index = time / size + ext;
        } else {
            // When the fields are unset, debug builds throw and other builds return 0.
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException("please check rule duration and interval");
            }
        }

        return index;
    }

    /**
     * 获取下载文件保存的名称
     */
    public String getSaveImgName(int index) {
        return mBaseName + '_' + index + getSuffix();
    }

    /**
     * 获取文件存储路径
     */
    public String getSaveImgPath(int index) throws RuntimeException {
        if (TextUtils.isEmpty(mBasePath) && PlayerSdkLog.isDebug()) {
            throw new RuntimeException("please set basePath !");
        }

        // mBasePath is joined with no separator, so it must end with one: base path /cache/, base
        // name v1, a .jpg url and index 2 give /cache/v1/v1_2.jpg.
        return mBasePath + mBaseName + File.separator + getSaveImgName(index);
    }

    /**
     * 获取小图索引值
     */
    public int getSmallIndex(int seekTime) {
        int size = mInterval * t_size * h_size;
        // The offset inside the current large image, divided by mInterval to get a frame number:
        // interval 10, rule 10-10 and seekTime 2530 give offset 530 and frame 53, or for avif 2530
        // % 100 = 30 and frame 3.
        int smallIndex = seekTime % size;
        if (AVIT_TYPE.equals(mPreImgType)) {
            smallIndex = seekTime % (mInterval * t_size);
        }

        return smallIndex / mInterval;
    }

    /**
     * 获取小图纵坐标位置
     */
    public int getSmallYIndex(int seekTime) {
        int size = mInterval * t_size * h_size;

        int ext = seekTime % size;
        // With interval 10 and rule 5-4 the size is 200, so seekTime 530 gives frame 13, a Y of 13
        // % 4 = 1, and from getSmallXIndex an X of 13 % 5 = 3; neither method has an avif case.
        return (ext / mInterval) % t_size;
    }

    /**
     * 获取小图横坐标位置
     */
    public int getSmallXIndex(int seekTime) {
        int size = mInterval * t_size * h_size;
        int ext = seekTime % size;
        return (ext / mInterval) % h_size;
    }

    /**
     * 根据小图索引值获取纵坐标位置
     */
    public int getSmallYIndexBySmallIndex(int smallIndex) {
        return smallIndex % t_size;
    }

    /**
     * 根据小图索引值获得横坐标位置
     */
    public int getSmallXIndexBySmallIndex(int smallIndex) {
        return smallIndex % h_size;
    }

    /**
     * 获取url的后缀
     */
    public String getSuffix() {
        if (!TextUtils.isEmpty(pre_img_url) && pre_img_url.indexOf('.') != -1) {
            // The suffix keeps its dot, as in .jpg, and is empty when the url has no dot.
            return pre_img_url.substring(pre_img_url.lastIndexOf('.'), pre_img_url.length());
        }
        return "";
    }

    public boolean imageExists(int seekTime) {
        int index = getIndex(seekTime);
        File f = new File(getSaveImgPath(index));
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.v("previewImg", " check image exists : ", f.exists(), " path--->", f.getAbsolutePath());
        }
        return f.exists();
    }

    /**
     * 初始化indexsize的值
     */
    public void initIndexSize() {
        int size = mInterval * t_size * h_size;
        if (AVIT_TYPE.equals(mPreImgType)) {
            size = mInterval * t_size;
        }
        if (mRule != null && mDuration > 0 && mInterval > 0) {
            // Ceiling of duration over one large image's span: duration 2530 with size 1000 gives
            // 3 images. If the fields are unset, indexSize keeps its old value.
            int ext = (mDuration % size == 0) ? 0 : 1;
            indexSize =  mDuration /size + ext;
        } else {
            PlayerSdkLog.d(TAG, " please check rule duration and interval ");
        }
    }

    /**
     * 初始化小图数量
     */
    public void initItemCount() {
        if (mRule != null && mDuration > 0 && mInterval > 0) {
            // Ceiling of duration over interval: 2530 with interval 10 gives 253 frames.
            int ext = (mDuration % mInterval == 0) ? 0 : 1;
            mItemCount = mDuration / mInterval + ext;
        } else {
            PlayerSdkLog.d(TAG, " please check rule duration and interval ");
        }
    }

    public PreviewImage interval(int interval) {
        mInterval = interval;
        return this;
    }

    public PreviewImage preImgType(String prettype) {
        mPreImgType = prettype;
        return this;
    }

    public PreviewImage preImgUrl(String url) {
        pre_img_url = url;
        return this;
    }

    public PreviewImage rule(String rule) {
        mRule = rule;
        // The rule is read as h_size-t_size, using only the first two parts; a rule with no dash
        // leaves both sizes unchanged, and non-numeric parts make parseInt throw
        // NumberFormatException.
        if (rule != null && rule.contains("-")) {
            String[]  sizes = mRule.split("-");
            if (sizes != null && sizes.length > 1) {
                h_size = Integer.parseInt(sizes[0]);
                t_size = Integer.parseInt(sizes[1]);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "PreviewImage{" +
                "pre_img_url='" + pre_img_url + '\'' + "pre_img_type='" + mPreImgType + '\''+
                ", interval=" + mInterval + '\'' +
                ", rule='" + mRule + '\'' +
                '}';
    }
}
