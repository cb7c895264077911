package com.velreren.qyuploader.net.model

import app.serialization.FieldName

/**
 * @des 上传模块请求参数
 */
data class UploadParams(
        @FieldName("upload_type") var uploadType: String, //上传方式
        @FieldName("master") var masterNode: Node,  // Master节点
        @FieldName("slaver") var slaveNode: Node?,   // slaver节点为可选
        @FieldName("parallel_upload") var parallelUpload: Int = 0       //并行上传，默认0
)
