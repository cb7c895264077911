/*
 * Keeps one StatusRepo per RepoType: putRepo replaces any earlier entry for the type, and getRepo
 * casts the stored repo to the caller's requested type.
 */
package app.status

import com.iqiyi.videoview.player.status.RepoType

class StatusRepoManager {
    private val repos = mutableMapOf<RepoType, StatusRepo>()

    fun <T : StatusRepo> getRepo(type: RepoType) : T = repos[type] as T

    fun putRepo(type: RepoType, repo: StatusRepo) {
        repos.put(type, repo)
    }

    companion object {

    }
}
