/*
 * Holds the metadata of one downloadable native-library package: ids, version, checksum, URL and
 * size. Equality is defined over these values. A string key built by LibraryPersistenceOperator
 * names the package on disk and identifies it inside LibraryVector.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

/** 
 * 表示核心库
 * 对应服务端接口的kerner，libs，zip实体类
 */
public class LibraryItem {

    /**
     * Fields default to empty strings, so a freshly created item has no null fields.
     */
    public String kernelId = "", zipId = "", version = "", crcValue = "", downloadUrl = "";

    public long fileSize = 0;

    public boolean isValidate() {
        // Valid only with a non-empty zipId and crcValue and a size of at least one byte;
        // kernelId, version and downloadUrl are not checked.
        return !TextUtils.isEmpty(zipId) && !TextUtils.isEmpty(crcValue) && fileSize >= 1 ;
    }

    @Override
    public String toString() {
        StringBuilder buider = new StringBuilder();
        buider.append("LibraryItem [ kernelId:").append(StringUtils.toStr(kernelId, ""));
        buider.append(", zipId: ").append(StringUtils.toStr(zipId, ""));
        buider.append(", version: ").append(StringUtils.toStr(version, ""));
        buider.append(", crcValue: ").append(StringUtils.toStr(crcValue, ""));
        buider.append(", downloadUrl: ").append(StringUtils.toStr(downloadUrl, ""));
        buider.append(", fileSize:").append(StringUtils.toStr(fileSize, "")); 
        buider.append(" ]");
        return buider.toString();
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the four string fields and leaves out fileSize, which still agrees
        // with equals because equal items share those strings.
        return kernelId.hashCode() + zipId.hashCode() + version.hashCode() + crcValue.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof LibraryItem)){
            return false;
        }
        LibraryItem r = (LibraryItem)obj;
        // TextUtils.equals treats two null fields as equal. downloadUrl is not compared, so the
        // same package offered at different URLs still matches.
        boolean eq =  TextUtils.equals(this.kernelId, r.kernelId) &&
                TextUtils.equals(this.zipId, r.zipId) &&
                TextUtils.equals(this.version, r.version) &&
                TextUtils.equals(this.crcValue, r.crcValue) &&
                this.fileSize == r.fileSize;
        return eq;
    }

    /**
     * 用于标识同一个库的唯一Id
     * 一个库由以下因子确定：
     *     zipId
     *     fileSize
     *     crcValue
     *     version
     */
    public String generateUniqueKey(){
        // Example: zipId a, version 1, crc c and size 10 give the key libs-a_1_c_10_.
        return LibraryPersistenceOperator.buildLibraryKey(this);
    }
}
