/*
 * Query values for a vplay request with no setters, built either through Builder or through two
 * package-private constructors. Builder collects ids, content type, page and tracking strings, a
 * passport adapter and numeric flags, and build() passes itself to the VPlayParam(Builder)
 * constructor, which copies each field. copyFrom reads every getter of an existing param back into
 * a builder, so a caller such as VPlayHelper can change one value, like the content type, and
 * build a new param. Strings never set stay null and ints 0, except needCommonParam, which starts
 * as true.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;

public final class VPlayParam {
    private final String mAlbumId;
    private final String mTvId;
    private final String mPreTvId;
    private final String mContentType;
    private final String mH5Url;
    /**
     * 是否添加公共参数
     * true 添加
     * false 不添加
     */
    private final boolean mNeedCommonParam;

    private final String mRpage;
    private final String mBlock;
    private final String mS2;
    private final String mS3;
    private final String mYlt;
    /**
     * Not final but has no setter; assigned only by the Builder constructor, so params from the
     * two older constructors keep it null.
     */
    private IPassportAdapter mPassportAdapter;
    private int mAdId;
    private String mCldPreviewId;
    private int mUg;
    private String plistId;
    /**
     * Starts at 0 and is overwritten only by the Builder constructor.
     */
    private int multiLanguage = 0;

    /**
     * 构造查询配置参数，s3为空字串
     *
     * @param contentType 点播内容类型
     * @param albumId     影片id
     * @param tvId        集id
     * @param preTvId
     * @param h5Url
     * @param rpage
     * @param block
     * @param s2
     * @param ylt
     */
    @Deprecated
    VPlayParam(String contentType, String albumId, String tvId, String preTvId, String h5Url, String rpage, String block,
               String s2, String ylt) {
        // Leaves plistId, passport adapter, ad id, preview id, ug and multiLanguage at their
        // defaults, and always asks for common params.
        mAlbumId = albumId;
        mTvId = tvId;
        mPreTvId = preTvId;
        mContentType = contentType;
        mH5Url = h5Url;
        mYlt = ylt;
        mNeedCommonParam = true;

        mRpage = rpage;
        mBlock = block;
        mS2 = s2;
        // s3 is forced to an empty string, unlike the Builder path, where an s3 that was never set
        // stays null.
        mS3 = "";
    }

    /**
     * 构造查询配置参数
     *
     * @param contentType 点播内容类型
     * @param albumId     影片id
     * @param tvId        集id
     * @param preTvId
     * @param h5Url
     * @param rPage
     * @param block
     * @param s2
     * @param ylt
     * @param s3
     */
    VPlayParam(String contentType, String albumId, String tvId, String preTvId, String h5Url, String rPage, String block,
               String s2, String ylt, String s3) {
        // Same as the deprecated form except that s3 comes from the caller and may be null.
        mAlbumId = albumId;
        mTvId = tvId;
        mPreTvId = preTvId;
        mContentType = contentType;
        mH5Url = h5Url;
        mYlt = ylt;
        mNeedCommonParam = true;

        mRpage = rPage;
        mBlock = block;
        mS2 = s2;
        mS3 = s3;
    }

    /**
     * Field-by-field copy of the builder; later builder changes do not reach this param, though
     * the passport adapter is the same object the builder held.
     */
    VPlayParam(Builder builder) {
        mAlbumId = builder.mAlbumId;
        mTvId = builder.mTvId;
        mPreTvId = builder.mPreTvId;
        plistId = builder.plistId;
        mContentType = builder.mContentType;

        mH5Url = builder.mH5Url;
        mNeedCommonParam = builder.needCommonParam;
        mRpage = builder.mRpage;
        mBlock = builder.mBlock;
        mS2 = builder.mS2;
        mS3 = builder.mS3;
        this.mPassportAdapter  = builder.passportAdapter;
        this.mAdId = builder.adId;
        this.mYlt = builder.mYlt;
        this.mCldPreviewId = builder.cldPreviewId;
        this.mUg = builder.ug;
        this.multiLanguage = builder.multi_language;
    }

    public int getAdId() {
        return this.mAdId;
    }

    public String getAlbumId() {
        return this.mAlbumId;
    }

    public String getBlock() {
        return this.mBlock;
    }

    public String getCldPreviewId() {
        return this.mCldPreviewId;
    }

    public String getContentType() {
        return this.mContentType;
    }

    public String getH5Url() {
        return this.mH5Url;
    }

    public int getMultiLanguage() {
        return this.multiLanguage;
    }

    public IPassportAdapter getPassportAdapter() {
        return this.mPassportAdapter;
    }

    public String getPlistId() {
        return this.plistId;
    }

    public String getPreTvId() {
        return this.mPreTvId;
    }

    public String getRpage() {
        return this.mRpage;
    }

    public String getS2() {
        return this.mS2;
    }

    public String getS3() {
        return this.mS3;
    }

    public String getTvId() {
        return this.mTvId;
    }

    public int getUg() {
        return this.mUg;
    }

    public String getYlt() {
        return this.mYlt;
    }

    public boolean isNeedCommonParam() {
        return this.mNeedCommonParam;
    }


    @SuppressWarnings("WeakerAccess")
    public static final class Builder {
        private String mAlbumId;
        private String mTvId;
        private String mPreTvId;
        private String plistId;
        private String mContentType;
        private String mH5Url;
        /**
         * Defaults to true so a builder that never calls needCommonParam behaves like the
         * constructors above.
         */
        private boolean needCommonParam = true;
        private String mRpage;
        private String mBlock;
        private String mS2;
        private String mS3;
        private String mYlt;
        private IPassportAdapter passportAdapter;
        private int adId;
        private String cldPreviewId;
        private int ug;
        private int multi_language = 0;

        public Builder adId(int adId) {
            this.adId = adId;
            return this;
        }

        public Builder albumId(String val) {
            mAlbumId = val;
            return this;
        }

        public Builder block(String val) {
            mBlock = val;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new param from the builder's current
         * values.
         */
        public VPlayParam build() {
            return new VPlayParam(this);
        }

        public Builder cldPreviewId(String cldPreviewId) {
            this.cldPreviewId = cldPreviewId;
            return this;
        }

        public Builder contentType(String val) {
            mContentType = val;
            return this;
        }

        public Builder copyFrom(VPlayParam src) {
            // A null source fails here before any field is copied.
            PreconditionUtils.requireNonNull(src, "param couldn't be null.");

            // Every field of src is copied, nulls included, so values set on this builder
            // beforehand are overwritten; apply overrides after copyFrom.
            this.albumId(src.getAlbumId())
                .tvId(src.getTvId())
                .preTvId(src.getPreTvId())
                .plistId(src.getPlistId())
                .contentType(src.getContentType())
                .h5Url(src.getH5Url())
                .needCommonParam(src.isNeedCommonParam())
                .rpage(src.getRpage())
                .block(src.getBlock())
                .s2(src.getS2())
                .s3(src.getS3())
                .passportAdapter(src.getPassportAdapter())
                .adId(src.getAdId())
                .ylt(src.getYlt())
                .cldPreviewId(src.getCldPreviewId())
                .ug(src.getUg())
                .multiLanguage(src.getMultiLanguage());

            return this;
        }

        public Builder h5Url(String val) {
            mH5Url = val;
            return this;
        }

        public Builder multiLanguage(int val) {
            this.multi_language = val;
            return this;
        }

        public Builder needCommonParam(boolean val) {
            needCommonParam = val;
            return this;
        }

        public Builder passportAdapter(IPassportAdapter val) {
            this.passportAdapter = val;
            return this;
        }

        public Builder plistId(String val) {
            plistId = val;
            return this;
        }

        public Builder preTvId(String val) {
            mPreTvId = val;
            return this;
        }

        public Builder rpage(String val) {
            mRpage = val;
            return this;
        }

        public Builder s2(String val) {
            mS2 = val;
            return this;
        }

        public Builder s3(String val) {
            mS3 = val;
            return this;
        }

        public Builder tvId(String val) {
            mTvId = val;
            return this;
        }

        public Builder ug(int val) {
            this.ug = val;
            return this;
        }

        public Builder ylt(String val) {
            mYlt = val;
            return this;
        }
    }
}
