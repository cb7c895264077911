/*
 * Holds the result of one image upload, including its URLs, file id, local path, format, static or
 * dynamic kind, pixel size and a delete flag, read and written through plain accessors with no
 * checks. The PIC_ constants are values for imageType and the PIC_TYPE_ constants are values for
 * staticType, yet the setters accept any int. It is Serializable, and each field is a String, an
 * int, an int array or a boolean, all of which Java can serialize.
 */
package org.velreren.video.module.qypage.exbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or changing
 * members changes that id and makes older serialized instances unreadable.
 */
public class UploadResultEntity implements Serializable {

    public static final int PIC_JPG = 1;
    public static final int PIC_GIF = 2;
    public static final int PIC_WEBP = 3;
    public static final int PIC_PNG = 4;

    /**
     * An int left unset is 0, so a new entity reports PIC_TYPE_STATIC as its staticType, while its
     * imageType of 0 matches none of the PIC_ formats, which start at 1.
     */
    public static final int PIC_TYPE_STATIC = 0;
    public static final int PIC_TYPE_DYNAMIC = 1;
    /**
     * 内部链接
     */
    private String innerUrl;
    /**
     * 外部链接
     */
    private String outerUrl;
    /**
     * 图片的唯一标志
     */
    private String fileId;
    /**
     * 图片的本地存储路径
     */
    private String path;
    /**
     * 图片类型
     */
    private int imageType;
    /**
     * 图片静态化的类型
     */
    private int staticType;
    private String swiftUrl;
    /**
     * 图片尺寸
     */
    private int[] size;

    private boolean isNeedDelete;

    public void setNeedDelete(boolean needDelete) {
        isNeedDelete = needDelete;
    }

    public boolean isNeedDelete() {
        return isNeedDelete;
    }

    public void setSwiftUrl(String swiftUrl) {
        this.swiftUrl = swiftUrl;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSwiftUrl() {
        return this.swiftUrl;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getInnerUrl() {
        return this.innerUrl;
    }

    public String getOuterUrl() {
        return this.outerUrl;
    }

    public String getPath() {
        return this.path;
    }


    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    /**
     * Keeps the caller's array reference, and getSize returns that same array, so a change made
     * through either one shows in the other.
     */
    public void setSize(int[] size) {
        this.size = size;
    }

    public void setStaticType(int staticType) {
        this.staticType = staticType;
    }

    public int getImageType() {
        return this.imageType;
    }

    public int getStaticType() {
        return this.staticType;
    }

    public int[] getSize() {
        return this.size;
    }
}
