/*
 * Gson-mapped record holding the total part count, a mutable part list and an optional cover
 * suffix. The no-arg constructor gives 0, an empty list and null.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName as nul

data class BraraLiaFinishInfo(
    @nul("total_part_num")
    var totalPartNum: Int,
    @nul("part_info")
    var partInfo: MutableList<PartInfo>,
    @nul("cover_object_name_suffix")
    var coverObjectNameSuffix: String?
) {
    constructor() : this(0, mutableListOf(), null)
}
