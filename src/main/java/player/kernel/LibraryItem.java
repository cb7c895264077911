/*
 * Mutable record of one downloadable library zip: ids, version, checksum, url, size and flags.
 * Validity and equality are computed from these public fields, and the base file name comes from
 * LibraryPaths.
 */
package player.kernel;

import android.text.TextUtils;

public class LibraryItem {
    public long fileSize;
    public String hcdnVersion;
    public boolean validate;
    public long lastModified;

    public String kernelId = "";
    public String zipId = "";
    public String version = "";
    public String md5Value = "";
    public String downloadUrl = "";

    public boolean isValid() {
        // Requires a non-empty zipId and md5Value and a size of at least one byte; for example,
        // fileSize 0 makes it invalid.
        if (TextUtils.isEmpty(this.zipId)) {
            return false;
        } else if (TextUtils.isEmpty(this.md5Value)) {
            return false;
        } else {
            return this.fileSize >= 1L;
        }
    }

    public String getFileBaseName() {
        return LibraryPaths.getBaseName(this);
    }

    @Override
    public boolean equals(Object otherObj) {
        LibraryItem other;

        if (otherObj != null && otherObj instanceof LibraryItem) {
            other = (LibraryItem) otherObj;
            // downloadUrl, hcdnVersion and validate are not compared. DownloadManager's
            // pending-list removal depends on this equality.
            return TextUtils.equals(this.kernelId, other.kernelId) && TextUtils.equals(this.zipId, other.zipId) && TextUtils.equals(this.version, other.version) && TextUtils.equals(this.md5Value, other.md5Value) && this.fileSize == other.fileSize && this.lastModified == other.lastModified;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses only string fields that equals compares, which keeps it consistent with equals. A
        // null string field makes it throw.
        return this.kernelId.hashCode() + this.zipId.hashCode() + this.version.hashCode() + this.md5Value.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryItem{kernelId='" + this.kernelId + '\'' + ", zipId='" + this.zipId + '\'' + ", version='" + this.version + '\'' + ", md5Value='" + this.md5Value + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", fileSize=" + this.fileSize + ", hcdnVersion='" + this.hcdnVersion + '\'' + ", validate=" + this.validate + ", lastModified=" + this.lastModified + '}';
    }
}
