/*
 * Base type for status repositories, each given at construction the RepoType it belongs to.
 */
package app.status

import com.iqiyi.videoview.player.status.RepoType

abstract class StatusRepo(private val type: RepoType) {

}
