/*
 * Carries one statistics record made of an id and four read-only strings.
 */
package app.constants

class QyStatisticsInfo(
    val id: Int,
    val remote: String,
    val url: String,
    val urlAppend: String,
    val info: String
) {
    /**
     * Builds a record without an id, which then defaults to 0.
     */
    constructor(remote: String, url: String, urlAppend: String, info: String) : this(
        0,
        remote,
        url,
        urlAppend,
        info
    )

    override fun toString(): String =
        "QyStatisticsInfo(id=$id, remote='$remote', url='$url', urlAppend='$urlAppend', info='$info')"
}
