package app.stub2

import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity

/**
 * 素材库 IP 列表的排序与定位
 */
object DubHomeIpSorter {

    /**
     * The default entry (the one without a real id, null or 0) goes first; the others keep their
     * order. The list passed in is not changed.
     */
    @JvmStatic
    fun moveDefaultToFront(ipList: List<DubHomeIpEntity>): List<DubHomeIpEntity> {
        val (defaults, others) = ipList.partition { (it.id ?: 0L) == 0L }
        return defaults + others
    }

    /**
     * Index of the entry with [ipId] in [ipList]; 0 (the first entry) when [ipId] is null or not
     * in the list.
     */
    @JvmStatic
    fun indexOfId(ipList: List<DubHomeIpEntity>, ipId: Long?): Int {
        if (ipId == null) return 0
        val index = ipList.indexOfFirst { it.id == ipId }
        return if (index >= 0) index else 0
    }
}
