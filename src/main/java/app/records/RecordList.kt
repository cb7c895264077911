/*
 * Wraps a nullable list of record strings that Gson reads from and writes to JSON. The parser
 * returns null for null or empty input and otherwise lets Gson build the object; toString
 * serializes it back with a new Gson instance. Equality and hashCode depend only on the records
 * list, so two instances with equal lists are interchangeable as keys.
 */
package app.records

import app.serialization.FieldName
import com.google.gson.Gson

public class RecordList(records: List<String>?) {
    companion object RecordListParser {
        public fun fromJson(json: String?): RecordList? {
            if (json == null || json.isEmpty()) {
                return null
            }
            val data: RecordList? = Gson().fromJson((json), RecordList::class.java)
            return data
        }
    }

    @FieldName("records")
    private var records: List<String>? = null

    init {
        this.records = records
    }

    public fun getRecords(): List<String>? {
        return records
    }

    override public fun equals(that: Any?): Boolean {
        if (this === that) return true
        if (that !is RecordList) return false
        if (this.records != that.records) return false
        return true
    }

    override fun hashCode(): Int {
        return if (null == this.records) 0 else this.records.hashCode()
    }

    override public fun toString(): String {
        return Gson().toJson(this)
    }
}
