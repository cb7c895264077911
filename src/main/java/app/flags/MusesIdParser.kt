package app.flags

import java.io.File

/**
 * 从文件路径中提取 MUSES ID 的工具类。
 */
object MusesIdParser {

    /**
     * 解析 MUSES ID
     *
     * 取路径中最后一个以 "muses_" 开头的目录名，格式为 muses_{musesId}_{xxx}。
     *
     * @param path 包含 MUSES ID 信息的完整路径
     * @return 大于 0 的 MUSES ID，解析失败返回 null
     */
    fun parseMusesId(path: String?): Long? {
        // A null path yields null instead of throwing.
        if (path == null) return null

        // 1. 定义关键字
        val prefix = "muses_"

        // 2. 分割路径并找到目标目录块
        val pathParts = path.split(File.separator)

        // 逆序查找以 "muses_" 开头的目录节点
        val targetFolder = pathParts.findLast { it.startsWith(prefix) } ?: return null

        // 3. 按下划线继续分割
        val folderParts = targetFolder.split("_")

        // 4. 校验分割后的长度并提取
        // 格式要求：xxx_id_xxx -> 分割结果索引 1 为 ID
        return if (folderParts.size == 3) {
            // Only exactly three underscore parts pass, e.g. "muses_123_abc" gives 123;
            // "muses_0_x", "muses_a_b" or "muses_1_2_3" give null.
            folderParts[1].toLongOrNull()?.takeIf { it > 0 }
        } else {
            null
        }
    }
}
