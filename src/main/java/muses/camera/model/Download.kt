/*
 * Serializable download record with FieldName keys; equality and hashing compare id, name and url,
 * all nullable.
 */
package muses.camera.model

import app.serialization.FieldName

abstract class Download {

    class DownloadItem : Download() {

        override fun toString(): String {
            // The private id is included, so two items whose name and url match can still print
            // differently.
            return "Download(id=$id, name=$name, url=$url)"
        }

        @FieldName("id")
        private var id: String? = null

        @FieldName("name")
        var name: String? = null

        @FieldName("url")
        var url: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DownloadItem) return false
            if (id != other.id) return false
            if (name != other.name) return false
            if (url != other.url) return false
            return true
        }

        override fun hashCode(): Int {
            // Nulls hash as 0 and each step multiplies by 31, so all-null fields give 0.
            var result = id?.hashCode() ?: 0
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (url?.hashCode() ?: 0)
            return result
        }
    }
}
