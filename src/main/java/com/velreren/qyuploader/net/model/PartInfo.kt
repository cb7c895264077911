/*
 * Describes one part by number, range string and range MD5; only the object name suffix may be
 * null.
 */
package com.velreren.qyuploader.net.model

import app.serialization.FieldName

data class PartInfo(
    @FieldName("part_number")
    var partNumber: Int ,
    @FieldName("object_name_suffix")
    var objectNameSuffix: String? ,
    @FieldName("range")
    var range: String ,
    @FieldName("range_md5")
    var rangeMd5: String ,
)
